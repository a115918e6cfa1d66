package com.selrarex.videocallrecorder.adsdk;

import com.google.android.gms.ads.c_2;
import com.google.android.gms.ads.g;

/**
 * Only c() acts; the other callbacks are empty.
 */
class AdMobAdListener extends c_2 {
    final AdManager adManager;

    AdMobAdListener(AdManager adManager) {
        this.adManager = adManager;
    }

    @Override
    public void a() {
    }

    @Override
    public void b() {
    }

    @Override
    public void d() {
    }

    @Override
    public void e() {
    }

    @Override
    public void a(int i) {
    }

    @Override
    public void c() {
        try {
            // The stamp starts the 15 s gap checked by isAdMobReady.
            this.adManager.lastAdShownTime = System.currentTimeMillis();
            if (this.adManager.admobInterstitial != null) {
                // Requests again on the same interstitial so it can be shown next time.
                this.adManager.admobInterstitial.a(new g().a());
            }
            // Exceptions are swallowed, so the listener is skipped if an earlier step throws.
            if (this.adManager.listener != null) {
                this.adManager.listener.onComplete();
            }
        } catch (Exception exe) {
        }
    }
}
