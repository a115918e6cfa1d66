package com.selrarex.videocallrecorder.adsdk;

import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;

/**
 * Toggles the given layout: onAdLoaded() makes it visible, onAdFailedToLoad(int) hides it with
 * GONE so it takes no space.
 */
class LayoutAdListener extends AdListener {
    final AdBaseActivity activity;
    final LinearLayout layout;

    LayoutAdListener(AdBaseActivity adBaseActivity, LinearLayout adLayout) {
        activity = adBaseActivity;
        layout = adLayout;
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        layout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        layout.setVisibility(View.GONE);
    }
}
