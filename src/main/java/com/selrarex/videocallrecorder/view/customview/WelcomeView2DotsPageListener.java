/*
 * Two-dot version of the page indicator. Selecting page 0 or 1 marks that page's dot with
 * calling_single_dot_1 and the other dot with calling_single_dot_2. Scroll offsets and
 * scroll-state changes are ignored.
 */
package com.selrarex.videocallrecorder.view.customview;

import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.selrarex.videocallrecorder.R;

class WelcomeView2DotsPageListener implements ViewPager.OnPageChangeListener {
    final WelcomeView2 view;
    final ImageView dot1, dot2;

    WelcomeView2DotsPageListener(WelcomeView2 view, ImageView dot1, ImageView dot2) {
        this.view = view;
        this.dot1 = dot1;
        this.dot2 = dot2;
    }

    @Override
    public void onPageScrolled(int i, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int i) {
        // Any other position hits default and leaves both dots unchanged, so this listener fits a
        // pager of exactly two pages.
        switch (i) {
            case 0:
                dot1.setImageResource(R.drawable.calling_single_dot_1);
                dot2.setImageResource(R.drawable.calling_single_dot_2);
                break;
            case 1:
                dot1.setImageResource(R.drawable.calling_single_dot_2);
                dot2.setImageResource(R.drawable.calling_single_dot_1);
                break;

            default:
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
