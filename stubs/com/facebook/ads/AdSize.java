package com.facebook.ads;

/**
 * Stand-in for Facebook Audience Network's AdSize: the 50 dp banner.
 */
public enum AdSize {
    BANNER_HEIGHT_50(50);

    final int height;

    AdSize(int height) {
        this.height = height;
    }
}
