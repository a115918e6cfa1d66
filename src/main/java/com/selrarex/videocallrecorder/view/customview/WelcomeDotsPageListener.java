/*
 * Page-change listener that keeps three indicator dots in step with the pager. The dot for the
 * selected page gets calling_single_dot_1, and the other two get calling_single_dot_2. Only
 * selection matters; scroll progress and scroll-state changes are ignored.
 */
package com.selrarex.videocallrecorder.view.customview;

import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.selrarex.videocallrecorder.R;

class WelcomeDotsPageListener implements ViewPager.OnPageChangeListener {
    final WelcomeView view;
    /**
     * Dot order matches page order: dot1 belongs to page 0, dot3 to page 2.
     */
    final ImageView dot1, dot2, dot3;

    WelcomeDotsPageListener(WelcomeView view, ImageView dot1, ImageView dot2, ImageView dot3) {
        this.view = view;
        this.dot1 = dot1;
        this.dot2 = dot2;
        this.dot3 = dot3;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Positions outside 0 to 2 fall to default and leave every dot as it was, so only the
        // first three pages are reflected.
        switch (position) {
            case 0:
                dot1.setImageResource(R.drawable.calling_single_dot_1);
                dot2.setImageResource(R.drawable.calling_single_dot_2);
                dot3.setImageResource(R.drawable.calling_single_dot_2);
                break;
            case 1:
                dot1.setImageResource(R.drawable.calling_single_dot_2);
                dot2.setImageResource(R.drawable.calling_single_dot_1);
                dot3.setImageResource(R.drawable.calling_single_dot_2);
                break;
            case 2:
                dot1.setImageResource(R.drawable.calling_single_dot_2);
                dot2.setImageResource(R.drawable.calling_single_dot_2);
                dot3.setImageResource(R.drawable.calling_single_dot_1);
                break;

            default:
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
