package com.google.android.gms.ads.d;

/**
 * Stand-in for Google Mobile Ads' InitializationStatus (d.c): the stand-in reports no adapters.
 */
public class c {
}
