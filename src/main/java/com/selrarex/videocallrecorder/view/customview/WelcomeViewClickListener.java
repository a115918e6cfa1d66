/*
 * Click handler that first stops the pager's auto-scroll and then starts the help activity from
 * the welcome view's own context. Every view it is attached to triggers the same two steps.
 */
package com.selrarex.videocallrecorder.view.customview;

import android.content.Intent;
import android.view.View;

import com.selrarex.videocallrecorder.help.HelpActivity;

class WelcomeViewClickListener implements View.OnClickListener {
    final WelcomeView view;
    final AutoScrollViewPager pager;

    WelcomeViewClickListener(WelcomeView view, AutoScrollViewPager pager) {
        this.view = view;
        this.pager = pager;
    }

    @Override
    public void onClick(View v) {
        pager.stopAutoScroll();
        Intent intent = new Intent(view.getContext(), HelpActivity.class);
        view.getContext().startActivity(intent);
    }
}
