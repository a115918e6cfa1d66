/*
 * Opens SettingsActivity with the slide transition when the main screen's settings button is
 * clicked.
 */
package com.selrarex.videocallrecorder.view.activity;

import android.view.View;

class MainSettingsClickListener implements View.OnClickListener {
    final MainActivity activity;

    MainSettingsClickListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onClick(View v) {
        MainActivity.openSettings(activity);
    }
}
