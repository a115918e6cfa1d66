package com.selrarex.videocallrecorder.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.ImageView;

import com.selrarex.videocallrecorder.R;
import com.selrarex.videocallrecorder.service.ScreenRecorderService;
import com.selrarex.videocallrecorder.view.App;

import java.io.File;

/**
 * What a recording needs around it: the start delay, the video size, where files go, what happens
 * to a finished file, the rate dialog, and whether the recorder service runs.
 */
public class RecordingUtils {

    /**
     * The start delay in seconds from key_start_time; 0 while it is unset.
     */
    public static int parseStartTime(String value) {
        return TextUtils.isEmpty(value) ? 0 : Integer.parseInt(value);
    }

    /**
     * {width, height}: the key_video_res_new setting ("WxH", e.g. "1280x720") when one is chosen,
     * else the screen's real size.
     */
    public static int[] getScreenSize(Context context) {
        String resolution = PreferenceStore.getInstance(context).getString("key_video_res_new");
        if (resolution != null) {
            String[] parts = resolution.split("x");
            return new int[]{Integer.parseInt(parts[0]), Integer.parseInt(parts[1])};
        }
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(metrics);
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    public static String buildOutputPath(String name) {
        return buildOutputPath(name, 0);
    }

    /**
     * An .mp4 file in the app's movies folder; call type 1 recordings (calls) go to its "Audio"
     * folder, as their rows are named "Audio_".
     */
    public static String buildOutputPath(String name, int callType) {
        File folder = recordingsFolder(App.getContext());
        if (callType == 1) {
            folder = new File(folder, "Audio");
        }
        folder.mkdirs();
        return new File(folder, name + ".mp4").getAbsolutePath();
    }

    private static File recordingsFolder(Context context) {
        return context.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
    }

    /**
     * Creates the recordings folder when the app opens.
     */
    public static void initRecording(Activity activity) {
        recordingsFolder(activity).mkdirs();
    }

    /**
     * A finished recording is handed to the media scanner, so galleries and players list it.
     */
    public static void handleRecordedFile(Context context, String path) {
        AppLogger.log("RecordingUtils", "handleRecordedFile>>>" + path);
        MediaScannerConnection.scanFile(context, new String[]{path}, new String[]{"video/mp4"}, null);
    }

    /**
     * Asks for a rating. "Rate now" stores key_is_rating and opens the app's store page; either
     * choice then runs onDone.
     */
    public static void showRateDialog(final Activity activity, int messageId, final Runnable onDone) {
        new AlertDialog.Builder(activity)
                .setMessage(messageId)
                .setPositiveButton(R.string.rate_now, (dialog, which) -> {
                    PreferenceStore.getInstance(activity).putBoolean("key_is_rating", true);
                    try {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + activity.getPackageName())));
                    } catch (ActivityNotFoundException e) {
                        AppLogger.log("RecordingUtils", "no store app");
                    }
                    onDone.run();
                })
                .setNegativeButton(R.string.rate_later, (dialog, which) -> onDone.run())
                .show();
    }

    /**
     * Shows the video's first frame; the view is left as it is when the file cannot be read.
     */
    public static void loadThumbnail(String path, ImageView imageView) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            Bitmap frame = retriever.getFrameAtTime();
            if (frame != null) {
                imageView.setImageBitmap(frame);
            }
        } catch (RuntimeException e) {
            AppLogger.log("RecordingUtils", "loadThumbnail>>>" + e);
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // Declared from API 29 on; nothing is left to free.
            }
        }
    }

    @SuppressWarnings("deprecation")
    public static boolean isServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) App.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    @SuppressWarnings("deprecation")
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The widget's record button asked for a recording: the notification (when shown) says so at
     * once, before the delayed start.
     */
    public static void markRecordingStarted() {
        NotificationHelper.refresh(true, App.getContext());
    }

    public static void markRecordingStopped() {
        NotificationHelper.refresh(false, App.getContext());
    }

    /**
     * Stops ScreenRecorderService directly; its onDestroy finishes the file and tells the listeners.
     */
    public static void stopRecording() {
        Context context = App.getContext();
        context.stopService(new Intent(context, ScreenRecorderService.class));
    }
}
