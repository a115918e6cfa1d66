/*
 * Opens EditedVideoActivity through MainActivity's openActivity when the edit list button is
 * clicked.
 */
package com.selrarex.videocallrecorder.view.activity;

import android.view.View;

class MainEditClickListener implements View.OnClickListener {
    final MainActivity activity;

    MainEditClickListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onClick(View v) {
        activity.openActivity(EditedVideoActivity.class);
    }
}
