package com.selrarex.videocallrecorder.service;

import android.view.View;

import com.selrarex.videocallrecorder.util.PreferenceStore;
import com.selrarex.videocallrecorder.view.App;

/**
 * Clears the show flag, so the widget is not brought back after a recording, and stops the
 * service, whose onDestroy removes the overlay.
 */
class FloatingCloseClickListener implements View.OnClickListener {

    final FloatingViewService floatingService;

    FloatingCloseClickListener(FloatingViewService floatingViewService) {
        floatingService = floatingViewService;
    }

    @Override
    public void onClick(View v) {
        PreferenceStore.getInstance(App.getInstance()).putBoolean("key_floating_show", false);
        floatingService.stopSelf();
    }
}
