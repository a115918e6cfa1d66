/*
 * Keeps the running application and the current screen-capture grant in static fields, so code
 * without a context of its own can reach both.
 */
package com.selrarex.videocallrecorder.view;

import android.content.Context;
import android.media.projection.MediaProjection;

import com.selrarex.videocallrecorder.adsdk.MyApplication;

/**
 * The application: MyApplication plus the one screen-capture grant that the recorder uses.
 */
public class App extends MyApplication {
    private static App instance;
    private static MediaProjection mediaProjection;

    public static App getInstance() {
        return instance;
    }

    public static Context getContext() {
        // Callers must run after onCreate: until then instance is null and this throws.
        return instance.getApplicationContext();
    }

    public static MediaProjection getMediaProjection() {
        return mediaProjection;
    }

    public static void setMediaProjection(MediaProjection projection) {
        mediaProjection = projection;
    }

    @Override
    public void onCreate() {
        // Set before super.onCreate, so getContext already works while the parent's onCreate runs.
        instance = this;
        super.onCreate();
    }
}
