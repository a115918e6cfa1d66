/*
 * Listener for a Facebook native banner loaded through loadNativeAdLayout. When the ad loads, and
 * it is still the activity's current ad and not invalidated, it hands rendering to the activity.
 * On error it hides the native layout and loads an AdMob banner into the given container.
 */
package com.selrarex.videocallrecorder.adsdk;

import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;

class NativeAdLayoutListener implements NativeAdListener {
    final AdBaseActivity activity;
    final NativeAdLayout adLayout;
    final LinearLayout container;

    NativeAdLayoutListener(AdBaseActivity activity, NativeAdLayout adLayout, LinearLayout container) {
        this.activity = activity;
        this.adLayout = adLayout;
        this.container = container;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // After logging, the fallback AdMob banner replaces whatever the container held, since
        // loadAdMobBanner clears it first.
        Log.e("FB_AD", "Native ad failed to load: " + adError.getErrorMessage());

        // Hide the native ad layout
        adLayout.setVisibility(View.GONE);
        // load admob as an alternative
        activity.loadAdMobBanner(container);
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Skips loads for an ad that was replaced by a newer loadNativeAdLayout or
        // loadNativeBanner call, since both share the field.
        if (activity.nativeBannerAd == null
                || activity.nativeBannerAd != ad) {
            return;
        }

        if (activity.nativeBannerAd.isAdInvalidated()) {
            // Ad is invalidated
            return;
        }
        // render ads here
        activity.renderNativeAd(adLayout);
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }

    @Override
    public void onMediaDownloaded(Ad ad) {

    }
}
