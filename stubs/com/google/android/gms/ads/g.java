package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' AdRequest.Builder under its short name: new g().a() is build().
 */
public class g {
    public AdRequest a() {
        return new AdRequest.Builder().build();
    }
}
