package com.selrarex.videocallrecorder.view.adapter;

/**
 * What a row of VideoAlbumAdapter asks of its list: play a video, or stop the running recording.
 */
public interface VideoAlbumListener {
    void onVideoClick(String path);

    void onStopClick();
}
