package com.selrarex.videocallrecorder.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.selrarex.videocallrecorder.R;
import com.selrarex.videocallrecorder.adsdk.MyApplication;
import com.selrarex.videocallrecorder.view.activity.MainActivity;

/**
 * The app's one notification (shown when key_noti_show is on): it says whether a recording runs
 * and opens the recorded list when tapped.
 */
public class NotificationHelper {

    private static final String CHANNEL_ID = "recorder_status";
    private static final int NOTIFICATION_ID = 1;

    /**
     * Creates the notification channel, which Android O and later need before a notification.
     */
    public static void prepare() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Context context = MyApplication.getAppContext();
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
            context.getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
    }

    public static void show(boolean recording, Context context) {
        Intent openIntent = new Intent(context, MainActivity.class);
        openIntent.putExtra("selected_tab", 0);
        openIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, openIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(recording ? R.drawable.stop_rec : R.drawable.start_recording)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(recording ? R.string.noti_recording : R.string.noti_idle))
                .setContentIntent(contentIntent);
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .notify(NOTIFICATION_ID, builder.build());
    }

    /**
     * Brings the shown notification up to date with the recording state, when key_noti_show is on.
     */
    static void refresh(boolean recording, Context context) {
        if (PreferenceStore.getInstance(context).getBoolean("key_noti_show")) {
            prepare();
            show(recording, context);
        }
    }
}
