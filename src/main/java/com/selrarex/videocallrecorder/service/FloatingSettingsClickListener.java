/*
 * On tap, calls MainActivity.openSettingsNewTask with the floating widget's service as context;
 * nothing in the widget itself changes.
 */
package com.selrarex.videocallrecorder.service;

import android.view.View;

import com.selrarex.videocallrecorder.view.activity.MainActivity;

class FloatingSettingsClickListener implements View.OnClickListener {

    final FloatingViewService floatingService;

    FloatingSettingsClickListener(FloatingViewService floatingViewService) {
        floatingService = floatingViewService;
    }

    @Override
    public void onClick(View v) {
        MainActivity.openSettingsNewTask(floatingService);
    }
}
