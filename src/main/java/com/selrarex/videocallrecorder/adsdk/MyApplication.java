/*
 * Sets up the process on creation: it may post a notification when a stored preference is set,
 * registers a job creator, starts the mobile ads SDK and two background fetch tasks, and manages a
 * single app open ad. AppOpenAdManager holds the loaded ad, its load time and its loading and
 * showing flags, and loadAd and showAd expose it to activities. Activity-start callbacks record
 * the foreground activity, and each process ON_START event tries to show the ad on that activity.
 * lastLoadingTime is shared by the manager and isNeedToShowAd and limits how often an ad is shown.
 */
package com.selrarex.videocallrecorder.adsdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.evernote.android.job.JobManager;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.selrarex.videocallrecorder.R;

import java.util.Date;

import com.selrarex.videocallrecorder.util.NotificationHelper;
import com.selrarex.videocallrecorder.util.PreferenceStore;

public class MyApplication extends Application implements Application.ActivityLifecycleCallbacks, LifecycleObserver {
    private AppOpenAdManager appOpenAdManager;
    /**
     * Wall-clock milliseconds of the last ad show; 0 means nothing has been shown yet, which
     * isNeedToShowAd treats as allowed.
     */
    private long lastLoadingTime=0;
    @SuppressLint("StaticFieldLeak")
    private static Context appContext;
    /**
     * Last started activity, recorded only while no ad is showing; it stays null until the first
     * activity starts and is the target of showAdOnStart.
     */
    private Activity currentActivity;

    public static Context getAppContext() {
        return MyApplication.appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(this);
        // Must be assigned before the next line, because PreferenceStore is built from
        // getAppContext().
        appContext = getApplicationContext();
        PreferenceStore pref = PreferenceStore.getInstance(MyApplication.getAppContext());
        if (pref.getBoolean("key_noti_show")) {
            NotificationHelper.prepare();
            NotificationHelper.show(false, MyApplication.getAppContext());
        }

        JobManager.create(this).addJobCreator(new com.selrarex.job.AppJobCreator());
        // Created before the observer is registered, because onStart and onActivityStarted both
        // dereference this manager.
        appOpenAdManager=new AppOpenAdManager();
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });
        // The remote ad settings, fetched once per start.
        new FetchAdIndexTask().execute();
        new FetchAdRateTask().execute();
        Log.v("MyApplication","new>>>>");
    }

    /**
     * Owns one app open ad at a time. A load fills appOpenAd and stamps adLoadTime, and a show
     * sets isShowingAd until the ad is dismissed or fails, after which the reference is dropped
     * and a new load starts.
     */
    private class AppOpenAdManager {
        private AppOpenAd appOpenAd = null;
        private boolean isLoadingAd = false;
        private boolean isShowingAd = false;
        private long adLoadTime = 0;

        public AppOpenAdManager() {
        }

        private boolean isAdAvailable() {
            // An ad that loaded five hours ago is reported unavailable, since the window is four
            // hours.
            return appOpenAd != null && isLoadTimeWithinHours(4);
        }

        private void loadAd(final Context context) {
            // Prevents overlapping requests and skips reloading while a fresh ad is already held.
            if (isLoadingAd || isAdAvailable()) {
                return;
            }
            isLoadingAd = true;
            AdRequest request = new AdRequest.Builder().build();

            AppOpenAd.load(
                    context, (MyApplication.this.getResources().getString(R.string.ADMOB_open_ad)), request,
                    new AppOpenAd.AppOpenAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {

                            // Clearing the flag lets a later loadAd call try again.
                            isLoadingAd = false;

                            Log.d("AppOpenAdManager", "onAdFailedToLoad: "+loadAdError.getMessage());
                        }

                        @Override
                        public void onAdLoaded(@NonNull AppOpenAd ad) {
                            appOpenAd = ad;
                            isLoadingAd = false;
                            // Starts the four-hour freshness window checked by isAdAvailable.
                            adLoadTime = (new Date()).getTime();

                            Log.d("MyApplication", "onAdLoaded."+"loadTime:"+adLoadTime);
                        }
                    });
        }


        /**
         * Passes an empty listener, so a show triggered by the process start has nothing to do
         * when it completes.
         */
        private void showAdOnStart(Activity currentActivity){
            showAdIfAvailable(
                        currentActivity,
                        new MyApplication.OnShowAdCompleteListener() {
                            @Override
                            public void onComplete() {

                            }
                        });

        }

        /**
         * Shows the ad if one isn't already showing.
         */
        private void showAdIfAvailable(
                @NonNull final Activity activity,
                @NonNull final MyApplication.OnShowAdCompleteListener onShowAdCompleteListener) {
            // If the app open ad is already showing, do not show the ad again.
            if (isShowingAd) {
                Log.d("AppOpenAdManager", "The app open ad is already showing.");
                onShowAdCompleteListener.onComplete();
                return;
            }

            // If the app open ad is not available yet, invoke the callback then load the ad.
            if (!isAdAvailable()) {

                Log.d("AppOpenAdManager", "The app open ad is not ready yet.");
                onShowAdCompleteListener.onComplete();
                loadAd(currentActivity);
                return;
            }




            // Checked after availability, so an ad shown less than five minutes ago blocks this
            // show, but the loaded ad is kept for a later attempt.
            if(!isNeedToShowAd()){
                onShowAdCompleteListener.onComplete();
                return;
            }

            Log.d("AppOpenAdManager", "Will show ad.");

            appOpenAd.setFullScreenContentCallback(
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Called when fullscreen content is dismissed.
                            // Set the reference to null so isAdAvailable() returns false.
                            appOpenAd = null;
                            // Clearing the flag lets onActivityStarted record activities again.
                            isShowingAd = false;
                            Log.d("AppOpenAdManager", "onAdDismissedFullScreenContent.");

                            onShowAdCompleteListener.onComplete();
                            // Preloads the next ad so one can be ready at the next start.
                            loadAd(activity);

                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // Called when fullscreen content failed to show.
                            // Set the reference to null so isAdAvailable() returns false.
                            appOpenAd = null;
                            isShowingAd = false;

                            Log.d("AppOpenAdManager", "onAdFailedToShowFullScreenContent: " + adError.getMessage());

                            onShowAdCompleteListener.onComplete();
                            loadAd(activity);
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Called when fullscreen content is shown.
                            Log.d("AppOpenAdManager", "onAdShowedFullScreenContent.");
                        }
                    });



            // Set before show() so that activity starts during the ad do not replace
            // currentActivity and repeated calls return early.
            isShowingAd = true;
            adLoadTime=(new Date()).getTime();

            // Starts the five-minute interval that isNeedToShowAd measures against.
            lastLoadingTime=System.currentTimeMillis();
            Log.v("MyApplication","LastloadingTime:"+lastLoadingTime);

            appOpenAd.show(activity);

        }

        /**
         * Checks whether the ad was loaded less than the given number of hours ago.
         */
        private boolean isLoadTimeWithinHours(long hours) {
            // With hours = 4 the limit is 3,600,000 × 4 = 14,400,000 ms; an adLoadTime of 0 gives
            // a difference far above that, so the result is false.
            long dateDifference = (new Date()).getTime() - adLoadTime;
            long numMilliSecondsPerHour = 3600000;
            return (dateDifference < (numMilliSecondsPerHour * hours));
        }
    }

    /**
     * Lets activities start a load early; it does nothing while a load is running or a fresh ad is
     * held.
     */
    public void loadAd(Activity activity){
        appOpenAdManager.loadAd(activity);
    }

    /**
     * Each early return in showAdIfAvailable calls the listener at once; otherwise it is called
     * when the ad is dismissed or fails to show.
     */
    public void showAd(Activity activity,OnShowAdCompleteListener onShowAdCompleteListener){
        appOpenAdManager.showAdIfAvailable(activity,onShowAdCompleteListener);
    }

    @Override
    public void onActivityCreated (Activity activity, Bundle savedInstanceState){}

    @Override
    public void onActivityStarted (Activity activity){

        // Only track the current activity while no app open ad is showing.
        if(!appOpenAdManager.isShowingAd) {
            currentActivity = activity;
        }
    }
    @Override
    public void onActivityResumed (Activity activity){
    }

    @Override
    public void onActivityPaused (Activity activity){

    }

    @Override
    public void onActivityStopped (Activity activity){

    }

    @Override
    public void onActivitySaveInstanceState (Activity activity, Bundle outState){

    }

    @Override
    public void onActivityDestroyed (Activity activity){

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // Runs each time the process comes to the foreground, as delivered through the generated
        // lifecycle adapter.
        appOpenAdManager.showAdOnStart(currentActivity);

    }

    /**
     * Callback that tells the caller the ad flow has ended, whether or not an ad was shown.
     */
    public interface OnShowAdCompleteListener {
        void onComplete();
    }

    // An ad is shown at most once every five minutes.
    private boolean isNeedToShowAd(){
        long currentTime=System.currentTimeMillis();
        long diff=(currentTime-lastLoadingTime);

        Log.v("MyApplication","isNeedToShowAd"+":diff"+diff+":loadTime:"+lastLoadingTime);

        // A value of 0 allows a show; otherwise a diff of 299,999 ms returns false and 300,000 ms
        // returns true.
        if(lastLoadingTime==0||(diff)>=(5*60*1000)){
            return true;
        }else{
            return false;
        }

    }
}
