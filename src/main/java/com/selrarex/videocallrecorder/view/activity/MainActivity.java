/*
 * Hosts the two-tab list of recorded and edited videos, picks which ad format to show, and asks
 * for storage and audio permissions when either is missing. onCreate builds the ViewPager through
 * setupViewPager, wires the toolbar buttons to small listener classes and loads the ad.
 * selectedTab is shared state: the page listener writes it, and MainSelectTabRunnable reads it to
 * move the pager. It is refreshed from the selected_tab extra on creation and on each new intent.
 * The static open methods start this screen or SettingsActivity from other contexts.
 */
package com.selrarex.videocallrecorder.view.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.selrarex.job.FloatingJobManager;
import com.selrarex.videocallrecorder.R;
import com.selrarex.videocallrecorder.adsdk.AdBaseActivity;
import com.selrarex.videocallrecorder.adsdk.AdSettings;
import com.selrarex.videocallrecorder.service.FloatingViewService;
import com.selrarex.videocallrecorder.util.AppLogger;
import com.selrarex.videocallrecorder.util.PreferenceStore;
import com.selrarex.videocallrecorder.util.RecordingUtils;
import com.selrarex.videocallrecorder.view.App;
import com.selrarex.videocallrecorder.view.adapter.MainPagerAdapter;
import com.selrarex.videocallrecorder.view.recordedlist.EditedVideoFragment;
import com.selrarex.videocallrecorder.view.recordedlist.RecorderVideoFragment;

public class MainActivity extends AdBaseActivity {
    ViewPager viewPager;
    private TabLayout tabLayout;
    private RecorderVideoFragment recorderFragment;
    private EditedVideoFragment editedFragment;
    /**
     * Index of the tab to show: 0 is the recorder list and 1 the edited list, in the order
     * setupViewPager adds them.
     */
    int selectedTab = 0;
    LinearLayout bannerContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initAdActivity receives the layout id, so the findViewById calls below depend on it
        // running first.
        initAdActivity(R.layout.main_layout, savedInstanceState);
        tabLayout = findViewById(R.id.tabs);
        viewPager = findViewById(R.id.viewpager);
        bannerContainer = findViewById(R.id.banner_container);
        setupViewPager(viewPager);
        RecordingUtils.initRecording(this);
        ImageView settingsBtn = findViewById(R.id.settings_btn);
        settingsBtn.setOnClickListener(new MainSettingsClickListener(this));
        ImageView editListBtn = findViewById(R.id.edit_list_btn);
        editListBtn.setOnClickListener(new MainEditClickListener(this));
        ImageView newBtn = findViewById(R.id.new_btn);
        newBtn.setOnClickListener(new MainNewClickListener(this));

        // Values 4 and 5 choose loadNativeBanner and loadNativeAdLayout; any other value falls
        // back to the standard banner in the same container.
        int adChoice = AdSettings.adChoice;
        if (adChoice == 4) {
            loadNativeBanner(this, findViewById(R.id.banner_container));
        } else if (adChoice == 5) {
            loadNativeAdLayout(findViewById(R.id.native_banner_ad_container), findViewById(R.id.banner_container));
        } else {
            showBannerAd(findViewById(R.id.banner_container));
        }

        // The request runs if either write storage or record audio is missing; read storage is
        // requested with them but not checked. Results come back through
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            // request code 11: storage and audio permissions
            ActivityCompat.requestPermissions(this,
                    new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.RECORD_AUDIO,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                    }, 11);
        }
    }

    @Override
    protected void onDestroy() {
        destroyBannerAd();
        releaseAds();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        AppLogger.log("MainScreen", "onNewIntent>>>>");
        super.onNewIntent(intent);
        // An intent without the extra keeps the current tab, because selectedTab is its own
        // default.
        selectedTab = intent.getIntExtra("selected_tab", selectedTab);
        selectTabDelayed();
        // With the floating widget setting on, each new intent starts the widget again: through a
        // scheduled job from Android O onward, and directly as a service below that.
        // SettingsActivity uses the same split in onPause.
        PreferenceStore store = PreferenceStore.getInstance(App.getAppContext());
        boolean showFloatingWidget = store.getBoolean("key_floating_show");
        if (showFloatingWidget) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                FloatingJobManager.scheduleJob("floating_job");
            } else {
                startService(new Intent(this, FloatingViewService.class));
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            PreferenceStore store = PreferenceStore.getInstance(MainActivity.this);
            // key_is_first works as a once-only flag: 0 means the rate prompt has not been shown
            // yet.
            long backPressCount = store.getLong("key_is_first");
            // Example: a stored 0 with rate 1 writes 1, shows the rate dialog and leaves
            // MainFinishRunnable to finish the screen. Any later back press, or a rate other than
            // 1, just goes back.
            if (backPressCount == 0 && AdSettings.rate == 1) {
                store.putLong("key_is_first", 1L);
                RecordingUtils.showRateDialog(MainActivity.this, R.string.rate_app, new MainFinishRunnable(this));
            } else {
                super.onBackPressed();
            }
        }
        // The back key is handled above; passing it on would make its key-up leave as well.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    private void setupViewPager(ViewPager viewPager) {
        AppLogger.log("MainScreen", "setupViewPager>>>>");
        MainPagerAdapter pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), MainActivity.this);
        recorderFragment = new RecorderVideoFragment();
        editedFragment = new EditedVideoFragment();

        pagerAdapter.addFragment(recorderFragment, getString(R.string.recorder_video));
        pagerAdapter.addFragment(editedFragment, getString(R.string.edited_video));

        viewPager.setAdapter(pagerAdapter);
        // A limit of 2 keeps both pages alive, so neither fragment is recreated when the user
        // switches tabs.
        viewPager.setOffscreenPageLimit(2);
        viewPager.addOnPageChangeListener(new MainPageChangeListener(this));
        tabLayout.setupWithViewPager(viewPager);

        // getTabAt returns a tab here because the index stays below getTabCount.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            tabLayout.getTabAt(i).setText(pagerAdapter.getPageTitle(i));
        }
        Intent intent = getIntent();
        // Reads the extra from the launch intent; onNewIntent repeats this for later intents.
        selectedTab = intent.getIntExtra("selected_tab", selectedTab);
        selectTabDelayed();
    }

    /**
     * Posts the selection to run 100 ms later on the pager's thread, after the calling code has
     * returned. The runnable reads selectedTab when it runs, so the latest value wins.
     */
    private void selectTabDelayed() {
        if (viewPager != null) {
            viewPager.postDelayed(new MainSelectTabRunnable(this), 100);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes every permission result, including request code 11 from onCreate, on to the
        // recorder fragment.
        if (recorderFragment != null) {
            recorderFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    /**
     * Alias for openVideoList.
     */
    public static void showVideoList(Context context) {
        openVideoList(context);
    }

    public static void openVideoList(Context context) {
        AppLogger.log("MainScreen", "startVideoListFragment");
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("selected_tab", 0);
        // NEW_TASK lets a non-activity context start this screen. REORDER_TO_FRONT brings an
        // existing instance forward, and that instance then receives onNewIntent with tab 0
        // instead of being recreated.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(intent);
    }

    public static void openSettingsNewTask(Context context) {
        AppLogger.log("MainScreen", "startSettingsFragment");
        Intent intent = new Intent(context, SettingsActivity.class);
        // setFlags replaces any earlier flags, while openVideoList adds to them; since the intent
        // is new, both end up the same.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(intent);
    }

    public static void openSettings(Activity activity) {
        AppLogger.log("MainScreen", "startSettingsFragment");
        activity.startActivity(new Intent(activity, SettingsActivity.class));
        // The slide transition applies to the launch just made, so this call must come after
        // startActivity.
        activity.overridePendingTransition(R.anim.slide_in_right_activity, R.anim.slide_out_left_activity);
    }
}
