package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' AdSize; h.g is the 320x50 banner.
 */
public final class h {
    public static final h g = new h(50);

    final int height;

    private h(int height) {
        this.height = height;
    }
}
