/*
 * On tap, passes the floating widget's service as the context to MainActivity.showVideoList; the
 * widget stays open and its state is not changed here.
 */
package com.selrarex.videocallrecorder.service;

import android.view.View;

import com.selrarex.videocallrecorder.view.activity.MainActivity;

class FloatingOpenAppClickListener implements View.OnClickListener {

    final FloatingViewService floatingService;

    FloatingOpenAppClickListener(FloatingViewService floatingViewService) {
        floatingService = floatingViewService;
    }

    @Override
    public void onClick(View v) {
        MainActivity.showVideoList(floatingService);
    }
}
