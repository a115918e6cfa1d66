package com.google.android.gms.ads.d;

/**
 * Stand-in for Google Mobile Ads' OnInitializationCompleteListener (d.d).
 */
public interface d {
    void a(c initializationStatus);
}
