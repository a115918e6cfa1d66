/*
 * Click handler whose only effect is to stop the auto-scroll of the pager it was built with,
 * whatever view was clicked.
 */
package com.selrarex.videocallrecorder.view.customview;

import android.view.View;

class WelcomeView2ClickListener implements View.OnClickListener{
    final WelcomeView2 view;
    final AutoScrollViewPager pager;

    WelcomeView2ClickListener(WelcomeView2 view, AutoScrollViewPager pager) {
        this.view = view;
        this.pager = pager;
    }

    @Override
    public void onClick(View v) {
        pager.stopAutoScroll();
    }
}
