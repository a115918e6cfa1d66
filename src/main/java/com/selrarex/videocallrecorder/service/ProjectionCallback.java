package com.selrarex.videocallrecorder.service;

import android.media.projection.MediaProjection;

/**
 * Finishes the recording when the projection stops, and stops the service, whose onDestroy tells
 * the listeners. releaseProjection unregisters this callback before calling stop, so its own stop
 * does not re-enter.
 */
class ProjectionCallback extends MediaProjection.Callback {
    final ScreenRecorderService service;

    ProjectionCallback(ScreenRecorderService screenRecorderService) {
        service = screenRecorderService;
    }

    @Override
    public void onStop() {
        service.stopRecording("on stop");
        service.stopSelf();
    }
}
