/*
 * Shows a splash layout during a five-second countdown while it starts the ads SDK and loads an
 * app open ad through MyApplication. When the countdown ends it asks the application to show the
 * ad. The completion callback then opens MainActivity and finishes this screen.
 */
package com.selrarex.videocallrecorder.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.MobileAds;
import com.selrarex.videocallrecorder.R;
import com.selrarex.videocallrecorder.adsdk.MyApplication;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class SplashActivity extends AppCompatActivity {
    /**
     * getAndSet makes the body of initAds run at most once for each activity instance.
     */
    private final AtomicBoolean adsStarted = new AtomicBoolean(false);

    private long remainingSeconds;
    private CountDownTimer countDownTimer;
    private void startCountdown(long millisInFuture) {
        countDownTimer = new CountDownTimer(millisInFuture, 1000) {
            @SuppressLint("SetTextI18n")
            @Override
            public void onFinish() {
                remainingSeconds = 0;

                ((MyApplication) getApplication())
                        .showAd(
                                SplashActivity.this,
                                new MyApplication.OnShowAdCompleteListener() {
                                    @Override
                                    public void onComplete() {
                                        // The main screen opens only through this callback: right
                                        // away when no ad is ready or showing is throttled,
                                        // otherwise after the ad closes or fails.
                                        openMainActivity();
                                    }
                                });
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up to whole seconds; with 4,300 ms left, toSeconds gives 4, and adding 1
                // makes 5.
                remainingSeconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) + 1;
            }
        };
        countDownTimer.start();
    }


    private void initAds(){
        if (adsStarted.getAndSet(true)) {
            return;
        }
        MobileAds.initialize(this);
        ((MyApplication) getApplication()).loadAd(this);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Gives the ad load started by initAds five seconds before showAd checks whether an ad is
        // available.
        startCountdown(5000);
        initAds();

    }

    @Override
    protected void onDestroy() {
        // A screen left during the countdown opens nothing and is not held by the timer.
        countDownTimer.cancel();
        super.onDestroy();
    }

    public void openMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }
}
