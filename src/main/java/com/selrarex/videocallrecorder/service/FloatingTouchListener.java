package com.selrarex.videocallrecorder.service;

import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

/**
 * Drags the overlay window, and treats a touch that barely moves as a tap that expands it.
 */
class FloatingTouchListener implements View.OnTouchListener {

    final FloatingViewService floatingService;
    final WindowManager.LayoutParams layoutParams;

    FloatingTouchListener(FloatingViewService floatingViewService, WindowManager.LayoutParams params) {
        floatingService = floatingViewService;
        layoutParams = params;
    }

    private int startParamX;
    private int startParamY;
    private float touchStartRawX;
    private float touchStartRawY;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            // Offsets are measured from the window position and raw screen point at touch-down.
            // Raw coordinates are used because the view itself moves during the drag.
            case MotionEvent.ACTION_DOWN:
                //remember the initial position.
                startParamX = layoutParams.x;
                startParamY = layoutParams.y;

                //get the touch location
                touchStartRawX = event.getRawX();
                touchStartRawY = event.getRawY();

                return true;
            case MotionEvent.ACTION_UP:
                int xDiff = (int) (event.getRawX() - touchStartRawX);
                int yDiff = (int) (event.getRawY() - touchStartRawY);
                //The check for xDiff <10 && yDiff< 10 because sometime elements moves a little while clicking.
                //So that is click event.
                if (Math.abs(xDiff) < 10 && Math.abs(yDiff) < 10) {
                    if (floatingService.isCollapsed()) {
                        floatingService.collapseView.setVisibility(View.GONE);
                        floatingService.expandedContainer.setVisibility(View.VISIBLE);
                    }
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                //Calculate the X and Y coordinates of the view.
                layoutParams.x = startParamX + (int) (event.getRawX() - touchStartRawX);
                layoutParams.y = startParamY + (int) (event.getRawY() - touchStartRawY);

                //Update the layout with new X & Y coordinates
                floatingService.windowManager.updateViewLayout(floatingService.floatingView, layoutParams);
                return true;
            default:
                break;
        }
        // Other actions are left unconsumed.
        return false;
    }
}
