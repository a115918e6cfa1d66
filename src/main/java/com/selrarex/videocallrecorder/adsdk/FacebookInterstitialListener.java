/*
 * Listener for AdManager's Facebook interstitial. On dismissal it records the time for the
 * 15-second gap, notifies the stored callback and reloads the same ad; the other events do
 * nothing.
 */
package com.selrarex.videocallrecorder.adsdk;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

class FacebookInterstitialListener implements InterstitialAdListener {
    final AdManager adManager;

    FacebookInterstitialListener(AdManager adManager) {
        this.adManager = adManager;
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        // Sets the time that isFacebookReady compares against.
        this.adManager.lastAdShownTime = System.currentTimeMillis();
        if (this.adManager.listener != null) {
            this.adManager.listener.onComplete();
        }
        // Unlike the AdMob listener, the callback runs before the reload, and there is no try
        // block here.
        if (this.adManager.facebookInterstitial != null) {
            this.adManager.facebookInterstitial.loadAd();
        }
    }

    @Override
    public void onError(Ad ad, AdError adError) {
    }

    @Override
    public void onAdLoaded(Ad ad) {
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }
}
