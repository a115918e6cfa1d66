package com.selrarex.videocallrecorder.adsdk;

import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.c_2;

/**
 * Toggles the given layout: a() makes it visible, a(int) hides it with GONE so it takes no space.
 */
class LayoutAdListener extends c_2 {
    final AdBaseActivity adManager;
    final LinearLayout layout;

    LayoutAdListener(AdBaseActivity adTask, LinearLayout adLayout) {
        adManager = adTask;
        layout = adLayout;
    }

    @Override
    public void a() {
        super.a();
        layout.setVisibility(View.VISIBLE);
    }

    @Override
    public void a(int i) {
        super.a(i);
        layout.setVisibility(View.GONE);
    }
}
