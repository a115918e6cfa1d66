/*
 * Runs on the UI thread after each load. Under the fragment's monitor it sorts videoList with
 * VideoAlbumComparator, shows the list, hides the welcome view and binds the data. The first
 * non-empty run creates and attaches the adapter; later runs pass the current recording flag and
 * list and call notifyDataSetChanged. An empty list changes nothing.
 */
package com.selrarex.videocallrecorder.view.recordedlist;

import android.view.View;

import com.selrarex.videocallrecorder.view.adapter.VideoAlbumAdapter;

import java.util.Collections;

class RefreshListRunnable implements Runnable {
    final RecorderVideoFragment fragment;

    RefreshListRunnable(RecorderVideoFragment recorderVideoFragment) {
        this.fragment = recorderVideoFragment;
    }

    @Override
    public void run() {
        // Under the lock that loadVideosFromDb holds while it appends.
        synchronized (this.fragment) {
            if (this.fragment.videoList.size() > 0) {
                Collections.sort(this.fragment.videoList, new VideoAlbumComparator(this));
                this.fragment.recyclerView.setVisibility(View.VISIBLE);
                if (this.fragment.videoList.size() > 0) {
                    this.fragment.welcomeView.setVisibility(View.GONE);
                }
                if (this.fragment.adapter == null) {
                    // Clicks and stop taps reach the fragment through VideoAlbumClickListener,
                    // which holds this runnable.
                    this.fragment.adapter = new VideoAlbumAdapter(this.fragment.activity, new VideoAlbumClickListener(this), this.fragment.recording, this.fragment.editedOnly);
                    this.fragment.adapter.setVideoList(this.fragment.videoList);
                    this.fragment.recyclerView.setAdapter(this.fragment.adapter);
                    return;
                }
                this.fragment.adapter.setRecording(this.fragment.recording);
                this.fragment.adapter.setVideoList(this.fragment.videoList);
                this.fragment.adapter.notifyDataSetChanged();
            }
        }
    }
}
