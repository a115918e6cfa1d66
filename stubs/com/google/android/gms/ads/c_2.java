package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' AdListener (c_2). The stand-in calls a() on load, a(int) on a
 * failed load (code 3, no fill) and c() when a shown interstitial closes; b(), d(), e() are the
 * open/click/impression callbacks, which nothing shown by a stand-in reaches. All do nothing unless
 * overridden, as in the SDK.
 */
public abstract class c_2 {
    public void a() {
    }

    public void a(int errorCode) {
    }

    public void b() {
    }

    public void c() {
    }

    public void d() {
    }

    public void e() {
    }
}
