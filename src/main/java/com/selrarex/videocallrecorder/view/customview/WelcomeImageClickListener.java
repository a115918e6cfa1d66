package com.selrarex.videocallrecorder.view.customview;

import android.content.Intent;
import android.view.View;

import com.selrarex.videocallrecorder.help.HelpActivity;

class WelcomeImageClickListener implements View.OnClickListener {
    final WelcomeImageAdapter adapter;

    WelcomeImageClickListener(WelcomeImageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // A tap on any welcome page stops the pager's auto-scroll and opens the help screen from
        // the adapter's context.
        ((AutoScrollViewPager) v.getParent()).stopAutoScroll();
        adapter.context.startActivity(new Intent(adapter.context, HelpActivity.class));

    }
}
