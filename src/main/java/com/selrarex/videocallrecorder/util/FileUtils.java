package com.selrarex.videocallrecorder.util;

import android.media.MediaMetadataRetriever;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Facts about a recorded file for the lists and the trim screen: duration, size and date.
 */
public class FileUtils {

    /**
     * The video's length in whole seconds, 0 when the file cannot be read.
     */
    public static int getVideoDuration(String path, MediaMetadataRetriever retriever) {
        try {
            retriever.setDataSource(path);
            String durationMs = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return durationMs == null ? 0 : (int) (Long.parseLong(durationMs) / 1000);
        } catch (RuntimeException e) {
            // setDataSource throws for a missing or unreadable file.
            AppLogger.log("FileUtils", "getVideoDuration>>>" + e);
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // Declared from API 29 on; nothing is left to free.
            }
        }
    }

    /**
     * The duration as text: "m:ss", or "h:mm:ss" from one hour on.
     */
    public static String getDuration(String path, MediaMetadataRetriever retriever) {
        int seconds = getVideoDuration(path, retriever);
        int hours = seconds / 3600;
        int minutes = (seconds % 3600) / 60;
        int secs = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.US, "%d:%02d", minutes, secs);
    }

    /**
     * Bytes of the file, 0 when it does not exist.
     */
    public static long getFileSize(String path) {
        return new File(path).length();
    }

    public static String formatSize(long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        }
        String[] units = {"KB", "MB", "GB"};
        double size = bytes / 1024.0;
        int unit = 0;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f %s", size, units[unit]);
    }

    public static String formatDate(long timeMillis) {
        return new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.getDefault()).format(new Date(timeMillis));
    }
}
