/*
 * When run, shows a long failure toast on the stored VideoTrimmerActivity and does nothing else,
 * so no screen change follows.
 */
package com.selrarex.videocallrecorder.view.activity;

import android.widget.Toast;

class TrimFailedRunnable implements Runnable {
    final VideoTrimmerActivity activity;
    TrimFailedRunnable(VideoTrimmerActivity videoTrimmerActivity) {
        this.activity = videoTrimmerActivity;
    }

    @Override
    public void run() {
        Toast.makeText(activity, "Failed to trim!!!", Toast.LENGTH_LONG).show();
    }
}
