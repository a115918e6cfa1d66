/*
 * Receives native ad callbacks for EditedVideoActivity and, when an ad loads, passes it to the
 * activity's renderAd; the other callbacks do nothing.
 */
package com.selrarex.videocallrecorder.view.activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;

class EditedAdListener implements NativeAdListener {
    final EditedVideoActivity activity;

    EditedAdListener(EditedVideoActivity editedVideoActivity) {
        activity = editedVideoActivity;
    }

    @Override
    public void onMediaDownloaded(Ad ad) {

    }

    @Override
    public void onError(Ad ad, AdError adError) {
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Ignores a load for any ad other than the activity's current nativeAd, and skips
        // rendering an ad that is already invalidated.
        if (activity.nativeAd == null || activity.nativeAd != ad) {
            return;
        }
        if (activity.nativeAd.isAdInvalidated()) {
            return;
        }
        // Inflate Native Ad into Container
        activity.renderAd(activity.nativeAd);
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        // Native ad impression
    }
}
