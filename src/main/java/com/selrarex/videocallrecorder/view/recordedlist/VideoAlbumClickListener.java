/*
 * Receives the adapter's row callbacks and acts on the fragment reached through the
 * RefreshListRunnable that created it. A video tap first records the path in selectedPath, then
 * opens the video if storage write and audio permissions are granted; otherwise it asks the
 * fragment for permissions with code 2323, and onRequestPermissionsResult opens selectedPath after
 * a grant. The stop action sends the stop broadcast.
 */
package com.selrarex.videocallrecorder.view.recordedlist;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.selrarex.videocallrecorder.view.adapter.VideoAlbumListener;

class VideoAlbumClickListener implements VideoAlbumListener {
    final RefreshListRunnable runnable;

    VideoAlbumClickListener(RefreshListRunnable refreshListRunnable) {
        runnable = refreshListRunnable;
    }

    @Override
    public void onVideoClick(String selectedPath) {
        runnable.fragment.selectedPath = selectedPath;
        if (ContextCompat.checkSelfPermission(runnable.fragment.activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(runnable.fragment.activity, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            runnable.fragment.openVideo(selectedPath);
        } else {
            runnable.fragment.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE}, 2323);
        }
    }

    @Override
    public void onStopClick() {
        runnable.fragment.sendStopBroadcast();
    }
}
