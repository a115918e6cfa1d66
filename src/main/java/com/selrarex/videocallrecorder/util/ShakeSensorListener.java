package com.selrarex.videocallrecorder.util;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

/**
 * Detects a shake from accelerometer events: a reading above 2.7 g counts as one shake; readings
 * within 500 ms of the last shake belong to it, and a pause of 3 s starts the count again.
 */
public class ShakeSensorListener implements SensorEventListener {

    private static final float SHAKE_THRESHOLD_GRAVITY = 2.7f;
    private static final long SHAKE_SLOP_MS = 500;
    private static final long SHAKE_COUNT_RESET_MS = 3000;

    private ShakeCallback callback;
    private long shakeTimestamp;
    private int shakeCount;

    public void setOnShakeListener(ShakeCallback shakeCallback) {
        callback = shakeCallback;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (callback == null) {
            return;
        }
        float gX = event.values[0] / SensorManager.GRAVITY_EARTH;
        float gY = event.values[1] / SensorManager.GRAVITY_EARTH;
        float gZ = event.values[2] / SensorManager.GRAVITY_EARTH;
        // Near 1 at rest, whatever the phone's position.
        double gForce = Math.sqrt(gX * gX + gY * gY + gZ * gZ);
        if (gForce > SHAKE_THRESHOLD_GRAVITY) {
            long now = SystemClock.elapsedRealtime();
            if (shakeCount > 0 && shakeTimestamp + SHAKE_SLOP_MS > now) {
                return;
            }
            if (shakeTimestamp + SHAKE_COUNT_RESET_MS < now) {
                shakeCount = 0;
            }
            shakeTimestamp = now;
            shakeCount++;
            callback.onShake(shakeCount);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // Accuracy does not change what counts as a shake.
    }
}
