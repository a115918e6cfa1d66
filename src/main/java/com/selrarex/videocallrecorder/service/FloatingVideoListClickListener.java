/*
 * On tap, calls MainActivity.openVideoList with the floating widget's service as context; the
 * widget's own views are left as they are.
 */
package com.selrarex.videocallrecorder.service;

import android.view.View;

import com.selrarex.videocallrecorder.view.activity.MainActivity;

class FloatingVideoListClickListener implements View.OnClickListener {

    final FloatingViewService floatingService;

    FloatingVideoListClickListener(FloatingViewService floatingViewService) {
        floatingService = floatingViewService;
    }

    @Override
    public void onClick(View v) {
        MainActivity.openVideoList(floatingService);
    }
}
