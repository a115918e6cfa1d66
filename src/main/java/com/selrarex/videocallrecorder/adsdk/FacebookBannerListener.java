/*
 * Listener for the Facebook banner in AdBaseActivity; it hides the banner container when loading
 * fails and does nothing on the other events.
 */
package com.selrarex.videocallrecorder.adsdk;

import android.view.View;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

class FacebookBannerListener implements AdListener {
    final AdBaseActivity activity;
    final LinearLayout container;

    FacebookBannerListener(AdBaseActivity activity, LinearLayout container) {
        this.activity = activity;
        this.container = container;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // GONE removes the space the container took when it was made visible before loading.
        this.container.setVisibility(View.GONE);
    }

    @Override
    public void onAdLoaded(Ad ad) {
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }
}
