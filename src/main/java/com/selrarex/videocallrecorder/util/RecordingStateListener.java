package com.selrarex.videocallrecorder.util;

/**
 * Told of each recording state change: 4 when a recording starts, 5 when it stops.
 */
public interface RecordingStateListener {

    void onRecordingStateChanged(int state);
}
