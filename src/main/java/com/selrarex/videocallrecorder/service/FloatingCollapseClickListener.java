/*
 * Collapses the floating widget on tap: the small collapsed view is shown and the expanded panel
 * hidden, the reverse of the tap handled in FloatingTouchListener.
 */
package com.selrarex.videocallrecorder.service;

import android.view.View;

class FloatingCollapseClickListener implements View.OnClickListener {

    final FloatingViewService floatingService;

    FloatingCollapseClickListener(FloatingViewService floatingViewService) {
        floatingService = floatingViewService;
    }

    @Override
    public void onClick(View v) {
        floatingService.collapseView.setVisibility(View.VISIBLE);
        floatingService.expandedContainer.setVisibility(View.GONE);
    }
}
