/*
 * Rebuilds the recorder's virtual display when the screen rotation changes. Sensor angle reports
 * that leave the display rotation unchanged do nothing; a change, say from 0 to 1, is stored in
 * service.rotation and the old display is released before a new one is made with the service's
 * current width and height.
 */
package com.selrarex.videocallrecorder.service;

import android.content.Context;
import android.view.OrientationEventListener;

class OrientationListener extends OrientationEventListener {
    final ScreenRecorderService service;

    OrientationListener(ScreenRecorderService screenRecorderService, Context context) {
        super(context);
        service = screenRecorderService;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        final int rotation = service.display.getRotation();
        if (rotation != service.rotation) {
            service.rotation = rotation;
            try {
                if (service.virtualDisplay != null) service.virtualDisplay.release();
                service.virtualDisplay = service.createVirtualDisplay();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
