/*
 * Opens EditedVideoActivity, the same target as the edit list button, when the new button is
 * clicked.
 */
package com.selrarex.videocallrecorder.view.activity;

import android.view.View;

class MainNewClickListener implements View.OnClickListener {
    final MainActivity activity;

    MainNewClickListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onClick(View v) {
        activity.openActivity(EditedVideoActivity.class);
    }
}
