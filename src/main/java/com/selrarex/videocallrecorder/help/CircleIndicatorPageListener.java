/*
 * Keeps four indicator dots in step with the help pager: when a page is selected, the dot for that
 * position gets the hover drawable and the other three get the plain one. Only selection acts;
 * scroll progress and scroll state are ignored, so the dots change in one step rather than
 * following a drag.
 */
package com.selrarex.videocallrecorder.help;

import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.selrarex.videocallrecorder.R;

class CircleIndicatorPageListener implements ViewPager.OnPageChangeListener {

    final HelpActivity activity;
    final ImageView circle1;
    final ImageView circle2;
    final ImageView circle3;
    final ImageView circle4;

    CircleIndicatorPageListener(HelpActivity activity, ImageView circle1, ImageView circle2, ImageView circle3, ImageView circle4) {
        this.activity = activity;
        this.circle1 = circle1;
        this.circle2 = circle2;
        this.circle3 = circle3;
        this.circle4 = circle4;
    }

    /**
     * Empty: the dots do not track drag progress.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int currentPage) {
        // Each case sets all four dots, so the previous page's highlight is always cleared; for
        // example, position 2 lights circle3 and resets circles 1, 2 and 4.
        switch (currentPage) {
            case 0:
                circle1.setImageResource(R.drawable.circle_small_hover);
                circle2.setImageResource(R.drawable.circle_small);
                circle3.setImageResource(R.drawable.circle_small);
                circle4.setImageResource(R.drawable.circle_small);
                break;
            case 1:
                circle1.setImageResource(R.drawable.circle_small);
                circle2.setImageResource(R.drawable.circle_small_hover);
                circle3.setImageResource(R.drawable.circle_small);
                circle4.setImageResource(R.drawable.circle_small);
                break;
            case 2:
                circle1.setImageResource(R.drawable.circle_small);
                circle2.setImageResource(R.drawable.circle_small);
                circle3.setImageResource(R.drawable.circle_small_hover);
                circle4.setImageResource(R.drawable.circle_small);
                break;
            case 3:
                circle1.setImageResource(R.drawable.circle_small);
                circle2.setImageResource(R.drawable.circle_small);
                circle3.setImageResource(R.drawable.circle_small);
                circle4.setImageResource(R.drawable.circle_small_hover);
                break;
            // A position outside 0 to 3 changes no dot, so the last highlight stays.
            default:

        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
