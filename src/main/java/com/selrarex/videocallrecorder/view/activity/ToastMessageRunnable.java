/*
 * A Runnable that, when run, shows the stored message as a short toast on the stored
 * VideoTrimmerActivity; run it on that activity's UI thread.
 */
package com.selrarex.videocallrecorder.view.activity;

import android.widget.Toast;

class ToastMessageRunnable implements Runnable {
    final VideoTrimmerActivity activity;
    final String message;
    ToastMessageRunnable(VideoTrimmerActivity videoTrimmerActivity, String message) {
        super();
        this.activity = videoTrimmerActivity;
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
