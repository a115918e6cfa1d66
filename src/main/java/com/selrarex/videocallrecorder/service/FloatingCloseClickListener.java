package com.selrarex.videocallrecorder.service;

import android.view.View;

/**
 * Stops the service, and its onDestroy removes the overlay and clears the show flag.
 */
class FloatingCloseClickListener implements View.OnClickListener {

    final FloatingViewService floatingService;

    FloatingCloseClickListener(FloatingViewService floatingViewService) {
        floatingService = floatingViewService;
    }

    @Override
    public void onClick(View v) {
        floatingService.stopSelf();
    }
}
