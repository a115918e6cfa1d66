/*
 * Scroller that stretches or shrinks every startScroll duration by a settable factor, so a pager's
 * page-change animation can run slower or faster.
 */
package com.selrarex.videocallrecorder.view.customview;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class FixedSpeedScroller extends Scroller {
    private double durationFactor = 1.0;

    public void setDurationFactor(double durationFactor) {
        this.durationFactor = durationFactor;
    }

    public FixedSpeedScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // Factor 2.0 turns 250 ms into 500; the int cast drops any fraction.
        super.startScroll(startX, startY, dx, dy, (int) (duration * durationFactor));
    }
}
