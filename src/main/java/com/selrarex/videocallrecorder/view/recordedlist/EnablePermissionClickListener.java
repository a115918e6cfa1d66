package com.selrarex.videocallrecorder.view.recordedlist;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

/**
 * The "enable" action of the denied-permission Snackbar: opens this app's page in the system
 * settings, where the permissions can be granted.
 */
class EnablePermissionClickListener implements View.OnClickListener {
    final RecorderVideoFragment fragment;

    EnablePermissionClickListener(RecorderVideoFragment recorderVideoFragment) {
        this.fragment = recorderVideoFragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", fragment.activity.getPackageName(), null));
        fragment.activity.startActivity(intent);
    }
}
