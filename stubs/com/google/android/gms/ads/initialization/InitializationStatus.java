package com.google.android.gms.ads.initialization;

/**
 * Stand-in for Google Mobile Ads' InitializationStatus: the stand-in reports no adapters.
 */
public class InitializationStatus {
}
