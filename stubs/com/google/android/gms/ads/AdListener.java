package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' AdListener. The stand-in calls onAdLoaded() on a fill,
 * onAdFailedToLoad(3) on "no fill" and onAdClosed() when a shown interstitial closes; nothing
 * shown by a stand-in reaches onAdOpened(), onAdClicked() or onAdImpression(). All do nothing
 * unless overridden, as in the SDK.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }

    public void onAdClicked() {
    }

    public void onAdImpression() {
    }
}
