/*
 * Runnable that starts MainActivity from the given splash screen and then finishes the splash, so
 * Back cannot return to it.
 */
package com.selrarex.videocallrecorder.adsdk;

import android.content.Intent;

import com.selrarex.videocallrecorder.view.activity.MainActivity;
import com.selrarex.videocallrecorder.view.activity.SplashActivity;

class SplashNavigator implements Runnable {
    final SplashActivity activity;

    SplashNavigator(SplashActivity splashActivity) {
        activity = splashActivity;
    }

    @Override
    public void run() {
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
