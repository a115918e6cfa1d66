/*
 * Run once by EditedVideoFragment a second after view creation; shows welcome2Card when the
 * fragment's videoList is empty and hides it when any video is loaded.
 */
package com.selrarex.videocallrecorder.view.recordedlist;

import android.view.View;

class EmptyStateRunnable implements Runnable {
    final EditedVideoFragment fragment;
    EmptyStateRunnable(EditedVideoFragment editedVideoFragment) {
        this.fragment = editedVideoFragment;
    }

    @Override
    public void run() {
        if (this.fragment.videoList.size() > 0) {
            this.fragment.welcome2Card.setVisibility(View.GONE);
        } else {
            this.fragment.welcome2Card.setVisibility(View.VISIBLE);
        }
    }
}
