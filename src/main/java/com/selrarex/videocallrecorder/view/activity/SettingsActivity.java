/*
 * Shows SettingsFragment under a back button and keeps the floating widget service stopped while
 * this screen is in front. When the screen pauses with the widget setting on, the widget is
 * started again.
 */
package com.selrarex.videocallrecorder.view.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.fragment.app.FragmentTransaction;

import com.selrarex.job.FloatingJobManager;
import com.selrarex.videocallrecorder.R;
import com.selrarex.videocallrecorder.adsdk.AdBaseActivity;
import com.selrarex.videocallrecorder.service.FloatingViewService;
import com.selrarex.videocallrecorder.util.PreferenceStore;
import com.selrarex.videocallrecorder.view.App;
import com.selrarex.videocallrecorder.view.recordedlist.SettingsFragment;

public class SettingsActivity extends AdBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initAdActivity(R.layout.settings_activity, savedInstanceState);
        // A recreated screen gets its settings fragment back from the saved state.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.frame_layout, new SettingsFragment(), "settings");
            transaction.commit();
        }
        ImageView backBtn = findViewById(R.id.back_btn);
        backBtn.setOnClickListener(new SettingsBackClickListener(this));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        PreferenceStore store = PreferenceStore.getInstance(App.getAppContext());
        // The service is stopped only when the widget setting is on, the same condition onPause
        // uses to start it again.
        boolean showFloatingWidget = store.getBoolean("key_floating_show");
        if (showFloatingWidget)
            stopService(new Intent(this, FloatingViewService.class));
    }

    @Override
    protected void onPause() {
        super.onPause();
        PreferenceStore store = PreferenceStore.getInstance(App.getAppContext());
        boolean showFloatingWidget = store.getBoolean("key_floating_show");
        // Example: with the setting on, Android O or later schedules the job named floating_job,
        // and lower versions start the service directly.
        if (showFloatingWidget) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                FloatingJobManager.scheduleJob("floating_job");
            } else {
                startService(new Intent(this, FloatingViewService.class));
            }
        }

    }

    @Override
    protected void onDestroy() {
        // Releases the banner ad before the base class tears down the activity.
        destroyBannerAd();
        super.onDestroy();
    }
}
