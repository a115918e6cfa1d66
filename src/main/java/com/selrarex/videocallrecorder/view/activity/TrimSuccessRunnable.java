/*
 * When run, shows a long success toast and then calls openEditedVideos() on the stored
 * VideoTrimmerActivity, in that order.
 */
package com.selrarex.videocallrecorder.view.activity;

import android.widget.Toast;

class TrimSuccessRunnable implements Runnable {
    final VideoTrimmerActivity activity;
    TrimSuccessRunnable(VideoTrimmerActivity videoTrimmerActivity) {
        this.activity = videoTrimmerActivity;
    }

    @Override
    public void run() {
        Toast.makeText(activity, "Video edit successfully", Toast.LENGTH_LONG).show();
        activity.openEditedVideos();
    }
}
