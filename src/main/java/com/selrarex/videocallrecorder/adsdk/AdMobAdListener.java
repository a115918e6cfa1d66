/*
 * Listener for the AdMob interstitial that AdManager creates. When the ad closes, it records the
 * close time for AdManager's 15-second gap, starts loading the next ad and notifies the caller
 * stored by showAd.
 */
package com.selrarex.videocallrecorder.adsdk;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

/**
 * Only onAdClosed() acts; the other callbacks are empty.
 */
class AdMobAdListener extends AdListener {
    final AdManager adManager;

    AdMobAdListener(AdManager adManager) {
        this.adManager = adManager;
    }

    @Override
    public void onAdLoaded() {
    }

    @Override
    public void onAdOpened() {
    }

    @Override
    public void onAdClicked() {
    }

    @Override
    public void onAdImpression() {
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
    }

    @Override
    public void onAdClosed() {
        try {
            // Recorded first so isAdMobReady sees the gap even if a later step throws.
            this.adManager.lastAdShownTime = System.currentTimeMillis();
            if (this.adManager.admobInterstitial != null) {
                // Reloads the same interstitial object so one is ready for the next showAd.
                this.adManager.admobInterstitial.loadAd(new AdRequest.Builder().build());
            }
            if (this.adManager.listener != null) {
                // The callback is the one passed to the latest showAd call.
                this.adManager.listener.onComplete();
            }
        } catch (Exception exe) {
        }
    }
}
