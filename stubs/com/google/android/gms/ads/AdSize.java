package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' AdSize; BANNER is the 320x50 banner.
 */
public final class AdSize {
    public static final AdSize BANNER = new AdSize(50);

    final int height;

    private AdSize(int height) {
        this.height = height;
    }
}
