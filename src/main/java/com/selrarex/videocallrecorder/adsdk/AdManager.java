/*
 * Process-wide singleton that owns one interstitial, AdMob or Facebook, chosen by
 * AdSettings.adChoice: 2 uses Facebook, and 1, 3, 4 and 5 use AdMob. loadAd creates and loads the
 * interstitial once, isAdReady checks network, load state and a 15-second gap since the last
 * close, and showAd stores the caller's callback before showing. The listener classes write
 * lastAdShownTime, reload the ad and call that stored callback when the ad is dismissed.
 */
package com.selrarex.videocallrecorder.adsdk;

import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdRequest;
import com.selrarex.videocallrecorder.R;
import com.selrarex.videocallrecorder.util.RecordingUtils;
import com.selrarex.videocallrecorder.view.App;

public class AdManager {
    /**
     * Created lazily by getInstance without synchronisation, so callers are expected to use it
     * from one thread.
     */
    private static AdManager instance;

    com.google.android.gms.ads.InterstitialAd admobInterstitial;
    InterstitialAd facebookInterstitial;

    AdCallback listener;
    /**
     * Set by the listeners when an interstitial is closed; 0 means none has been shown yet.
     */
    long lastAdShownTime = 0;

    private AdManager() {
    }

    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    //Load Ad
    public void loadAd() {
        // Other adChoice values load nothing, and isAdReady then returns false.
        switch (AdSettings.adChoice) {
            case 1:
            case 3:
            case 4:
            case 5:
                loadAdMob();
                break;
            case 2:
                loadFacebookAd();
                break;
        }
    }

    private void loadAdMob() {
        // Creates the interstitial only once; later reloads are done by AdMobAdListener after each
        // close.
        if (admobInterstitial == null) {
            admobInterstitial = new com.google.android.gms.ads.InterstitialAd(App.getContext());
            admobInterstitial.setAdUnitId(App.getContext().getString(R.string.ADMOB_INTERSTITIAL_ID));
            admobInterstitial.loadAd(new AdRequest.Builder().build());
            admobInterstitial.setAdListener(new AdMobAdListener(this));
        }

    }

    private void loadFacebookAd() {
        // As with AdMob, created once; FacebookInterstitialListener reloads it after dismissal.
        if (facebookInterstitial == null) {
            facebookInterstitial = new InterstitialAd(App.getContext(),
                    App.getContext().getString(R.string.fb_interstetial));
            facebookInterstitial.setAdListener(new FacebookInterstitialListener(this));
            facebookInterstitial.loadAd();
        }
    }


    public boolean isAdReady() {
        boolean isAdReady = false;
        switch (AdSettings.adChoice) {
            case 1:
            case 3:
            case 4:
            case 5:
                isAdReady = isAdMobReady();
                break;
            case 2:
                isAdReady = isFacebookReady();
                break;
        }
        return isAdReady;
    }

    private boolean isAdMobReady() {
        // A missing interstitial starts a load and reports not ready for this call.
        if (admobInterstitial == null) {
            loadAd();
            return false;
        }
        boolean isAdReady;
        long currentTime = System.currentTimeMillis();
        long timeGap = currentTime - lastAdShownTime;
        // True when no ad has been shown yet or at least 15000 ms have passed since the last
        // close, e.g. a close 9 s ago gives false, 20 s ago gives true.
        boolean isTimeLimitRespected = !(lastAdShownTime != 0 && timeGap < 15000);
        isAdReady = RecordingUtils.isNetworkAvailable(App.getContext())
                && admobInterstitial != null && admobInterstitial.isLoaded() && isTimeLimitRespected;
        return isAdReady;
    }

    private boolean isFacebookReady() {
        if (facebookInterstitial == null) {
            loadAd();
            return false;
        }
        long currentTime = System.currentTimeMillis();
        long timeGap = currentTime - lastAdShownTime;
        boolean isTimeLimitRespected = !(lastAdShownTime != 0 && timeGap < 15000);

        return RecordingUtils.isNetworkAvailable(App.getContext())
                && facebookInterstitial != null && facebookInterstitial.isAdLoaded() && isTimeLimitRespected;

    }

    public void showAd(AdCallback listener) {
        // The callback is stored before showing so the close listener can call it; if nothing is
        // shown, the callback is not called.
        this.listener = listener;
        switch (AdSettings.adChoice) {
            case 1:
            case 3:
            case 4:
            case 5:
                showAdMob();
                break;
            case 2:
                showFacebookInterstitial();
                break;
        }
    }

    private void showAdMob() {
        if (admobInterstitial != null) {
            admobInterstitial.show();
        }
    }

    private void showFacebookInterstitial() {
        if (facebookInterstitial != null) {
            facebookInterstitial.show();
        }
    }

    /**
     * Clears only the reference; the Facebook interstitial is kept.
     */
    public void releaseAdMob() {
        if (admobInterstitial != null) {
            admobInterstitial = null;
        }
    }

}
