/*
 * Runs a floating overlay widget with a collapsed icon and an expanded button panel, drawn over
 * other apps through the WindowManager. onCreate inflates and attaches the view, then wires each
 * button to a small listener class; those listeners and the drag listener reach back into the
 * package-private fields windowManager, floatingView, collapseView, expandedContainer and
 * recording. The service also listens for recording state changes to keep its record icons in
 * step, and onDestroy detaches the overlay and unregisters itself.
 */
package com.selrarex.videocallrecorder.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.selrarex.job.FloatingJobManager;
import com.selrarex.videocallrecorder.R;
import com.selrarex.videocallrecorder.util.AppLogger;
import com.selrarex.videocallrecorder.util.RecordingStateListener;
import com.selrarex.videocallrecorder.util.RecordingStateNotifier;

public class FloatingViewService extends Service implements RecordingStateListener {

    WindowManager windowManager;
    View floatingView;
    View collapseView;
    View expandedContainer;
    private ImageView collapsedIcon;
    private ImageView closeButton;
    private ImageView recordButton;
    private ImageView videoListButton;
    private ImageView settingsButton;
    private ImageView collapseButton;
    /**
     * Read by the record button to choose between start and stop; written only in
     * onRecordingStateChanged.
     */
    boolean recording = false;

    @Override
    public IBinder onBind(Intent intent) {
        AppLogger.log("FloatingViewService", "onBind");

        // Returns null, so a client that binds gets no interface.
        return null;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Registered before the view is attached, so even a failed attach leaves a listener that
        // onDestroy removes.
        RecordingStateNotifier.getInstance().addListener(this);
        AppLogger.log("FloatingViewService", "onCreate");

        // No parent is given because the WindowManager becomes the view's parent in addView.
        floatingView = LayoutInflater.from(this).inflate(R.layout.layout_floating_widget, null);

        WindowManager.LayoutParams params;
        // TYPE_PHONE serves older releases; from O on, apps must use TYPE_APPLICATION_OVERLAY for
        // such windows. FLAG_NOT_FOCUSABLE lets key input reach the app underneath.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT
            );
        } else {
            params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT
            );
        }

        // With TOP|LEFT gravity, x and y are offsets from the top-left corner, which
        // FloatingTouchListener changes while dragging; the widget starts 100 pixels down at the
        // left edge.
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.x = 0;
        params.y = 100;


        //Add the view to the window
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

        try {
            // addView throws a runtime exception when the overlay cannot be shown, for example
            // without permission to draw over other apps.
            windowManager.addView(floatingView, params);
        } catch (RuntimeException e) {
            e.printStackTrace();
            // Not attached, so onDestroy has no overlay to remove.
            floatingView = null;
            stopSelf();
            return;
        }
        collapseView = floatingView.findViewById(R.id.collapse_view);
        collapsedIcon = floatingView.findViewById(R.id.collapsed_iv);
        expandedContainer = floatingView.findViewById(R.id.expanded_container);

        closeButton = floatingView.findViewById(R.id.close_btn);
        closeButton.setOnClickListener(new FloatingCloseClickListener(this));

        recordButton = floatingView.findViewById(R.id.record_btn);
        recordButton.setOnClickListener(new FloatingRecordClickListener(this));

        videoListButton = floatingView.findViewById(R.id.video_list_btn);
        videoListButton.setOnClickListener(new FloatingVideoListClickListener(this));

        settingsButton = floatingView.findViewById(R.id.settings_btn);
        settingsButton.setOnClickListener(new FloatingSettingsClickListener(this));

        //Set the close button
        collapseButton = floatingView.findViewById(R.id.close_button);
        collapseButton.setOnClickListener(new FloatingCollapseClickListener(this));

        ImageView imageOpenButton = floatingView.findViewById(R.id.open_button);
        imageOpenButton.setOnClickListener(new FloatingOpenAppClickListener(this));

        // A new service has recording false, so the start icons are shown until the notifier
        // reports otherwise.
        updateRecordIcons(recording);

        // The drag listener shares this params object, so its x and y edits are what
        // updateViewLayout applies.
        floatingView.findViewById(R.id.root_container).setOnTouchListener(new FloatingTouchListener(this, params));
    }

    final boolean isCollapsed() {
        // A missing view counts as collapsed; otherwise the collapse view's visibility alone
        // decides, and FloatingTouchListener expands only from this state.
        return (floatingView == null) || floatingView.findViewById(R.id.collapse_view).getVisibility() == View.VISIBLE;
    }


    @Override
    public void onRebind(Intent intent) {
        AppLogger.log("FloatingViewService", "onRebind");
    }

    @Override
    public void onDestroy() {
        AppLogger.log("FloatingViewService", "onDestroy");
        super.onDestroy();
        // The scheduled restart job is cancelled. The show flag is cleared by the close button
        // only, so a widget stopped by the settings screen comes back when it is left.
        removeFloatingView();
        FloatingJobManager.cancelJob("floating_job");
        RecordingStateNotifier.getInstance().removeListener(this);
    }

    private void removeFloatingView() {
        if (floatingView != null) {
            windowManager.removeView(floatingView);
        }
    }

    @Override
    public void onRecordingStateChanged(int newState) {
        switch (newState) {
            // recording started
            case 4:
                recording = true;
                updateRecordIcons(true);
                break;
            // recording stopped
            case 5:
                recording = false;
                updateRecordIcons(false);
                break;
            default:
                break;
        }
    }

    /**
     * Both the collapsed icon and the record button get the same drawable, so either form of the
     * widget shows the current state.
     */
    private void updateRecordIcons(boolean recording) {
        if (recording) {
            collapsedIcon.setImageResource(R.drawable.stop_rec);
            recordButton.setImageResource(R.drawable.stop_rec);
        } else {
            collapsedIcon.setImageResource(R.drawable.start_recording);
            recordButton.setImageResource(R.drawable.start_recording);
        }
    }
}
