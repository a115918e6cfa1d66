package com.selrarex.videocallrecorder.util;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The one list of RecordingStateListeners (the recorded list, the floating widget). ReceiverActions
 * passes each state change to all of them.
 */
public class RecordingStateNotifier {

    private static final RecordingStateNotifier INSTANCE = new RecordingStateNotifier();

    // A listener may remove itself while being told, so the list is copied on write.
    private final List<RecordingStateListener> listeners = new CopyOnWriteArrayList<>();

    public static RecordingStateNotifier getInstance() {
        return INSTANCE;
    }

    public void addListener(RecordingStateListener listener) {
        listeners.add(listener);
    }

    public void removeListener(RecordingStateListener listener) {
        listeners.remove(listener);
    }

    public void notifyStateChanged(int state) {
        for (RecordingStateListener listener : listeners) {
            listener.onRecordingStateChanged(state);
        }
    }
}
