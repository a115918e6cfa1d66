package com.selrarex.videocallrecorder.adsdk;

/**
 * Passed to o.a in initAdActivity. The status it receives is ignored.
 */
class AdMobInitListener implements com.google.android.gms.ads.d.d {
    final AdBaseActivity activity;

    AdMobInitListener(AdBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(com.google.android.gms.ads.d.c initializationStatus) {
    }
}
