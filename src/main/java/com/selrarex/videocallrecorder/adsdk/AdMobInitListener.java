package com.selrarex.videocallrecorder.adsdk;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Passed to MobileAds.initialize in initAdActivity. The status it receives is ignored.
 */
class AdMobInitListener implements OnInitializationCompleteListener {
    final AdBaseActivity activity;

    AdMobInitListener(AdBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInitializationComplete(InitializationStatus initializationStatus) {
    }
}
