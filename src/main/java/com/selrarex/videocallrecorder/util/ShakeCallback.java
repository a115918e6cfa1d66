package com.selrarex.videocallrecorder.util;

/**
 * Told by ShakeSensorListener of each shake, with the number of shakes in a row.
 */
public interface ShakeCallback {

    void onShake(int count);
}
