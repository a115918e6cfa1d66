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
        // A tap on any welcome page opens the help screen from the adapter's context.
        adapter.context.startActivity(new Intent(adapter.context, HelpActivity.class));

    }
}
