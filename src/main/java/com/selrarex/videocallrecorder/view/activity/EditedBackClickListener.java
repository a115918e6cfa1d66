/*
 * Sends a click on the edited-video screen's back button to the activity's onBackPressed, the same
 * path the system back key takes.
 */
package com.selrarex.videocallrecorder.view.activity;

import android.view.View;

class EditedBackClickListener implements View.OnClickListener {
    final EditedVideoActivity activity;

    EditedBackClickListener(EditedVideoActivity editedVideoActivity) {
        activity = editedVideoActivity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
