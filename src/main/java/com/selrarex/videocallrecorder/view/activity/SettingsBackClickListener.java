/*
 * Finishes SettingsActivity when the back button is clicked, calling finish directly instead of
 * onBackPressed.
 */
package com.selrarex.videocallrecorder.view.activity;

import android.view.View;

class SettingsBackClickListener implements View.OnClickListener {
    final SettingsActivity activity;

    SettingsBackClickListener(SettingsActivity settingsActivity) {
        activity = settingsActivity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
