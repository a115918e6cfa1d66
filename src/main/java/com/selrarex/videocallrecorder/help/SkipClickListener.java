/*
 * Handles a tap on the help screen's skip text: the pager's auto scrolling is stopped first, then
 * the activity goes back through onBackPressed.
 */
package com.selrarex.videocallrecorder.help;

import android.view.View;

import com.selrarex.videocallrecorder.view.customview.AutoScrollViewPager;

class SkipClickListener implements View.OnClickListener {

    final HelpActivity activity;
    final AutoScrollViewPager pager;

    SkipClickListener(HelpActivity activity, AutoScrollViewPager viewPager) {
        this.activity = activity;
        pager = viewPager;
    }

    @Override
    public void onClick(View v) {
        pager.stopAutoScroll();
        activity.onBackPressed();
    }
}
