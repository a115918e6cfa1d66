/*
 * Listener for a Facebook native banner loaded through loadNativeBanner. When the ad loads and is
 * still current, it renders a 100-pixel-high template view with fixed dark colours into the
 * container. On error it hides the container and loads an AdMob banner into it.
 */
package com.selrarex.videocallrecorder.adsdk;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdViewAttributes;
import com.facebook.ads.NativeBannerAdView;

class NativeBannerListener implements NativeAdListener {
    final AdBaseActivity activity;
    final LinearLayout container;
    final Context context;

    NativeBannerListener(AdBaseActivity activity, LinearLayout container, Context context) {
        this.activity = activity;
        this.container = container;
        this.context = context;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // The container is set GONE here and is not made visible again on this path, even though
        // the AdMob banner is added to it.
        Log.e("FB_AD", "Native ad failed to load: " + adError.getErrorMessage());

        // Hide the layout container
        container.setVisibility(View.GONE);
        // load admob as an alternative
        activity.loadAdMobBanner(container);
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Reference check so an older ad finishing after a newer request is ignored.
        if (activity.nativeBannerAd == null
                || activity.nativeBannerAd != ad) {
            return;
        }

        if (activity.nativeBannerAd.isAdInvalidated()) {
            // Ad is invalidated
            return;
        }

        // Made visible here because the error path may have set it to GONE.
        container.setVisibility(View.VISIBLE);

        // Inflate Native Banner Ad into Container
        container.removeAllViews();
        // Fixed styling: black background, white title and button, light gray description, black
        // button text.
        NativeAdViewAttributes attributes = new NativeAdViewAttributes()
                .setBackgroundColor(Color.BLACK)
                .setTitleTextColor(Color.WHITE)
                .setDescriptionTextColor(Color.LTGRAY)
                .setButtonColor(Color.WHITE)
                .setButtonTextColor(Color.BLACK);
        // Renders with the context given at load time rather than the activity.
        View adView = NativeBannerAdView.render(context, activity.nativeBannerAd,
                NativeBannerAdView.Type.HEIGHT_100, attributes);
        container.addView(adView);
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
