/*
 * Gathers the grants that screen recording needs, then hands off to the recording receiver.
 * onCreate asks for storage and audio if either is missing, and otherwise goes straight to the
 * screen capture consent. onRequestPermissionsResult continues to that consent on success.
 * onActivityResult stores the granted MediaProjection in App and broadcasts ACTION_START with the
 * call type. A denial at either step, or a successful handoff, closes the screen.
 */
package com.selrarex.videocallrecorder.view.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.selrarex.videocallrecorder.broadcastreceiver.RecordingBroadcastReceiver;
import com.selrarex.videocallrecorder.util.AppLogger;
import com.selrarex.videocallrecorder.util.ReceiverActions;
import com.selrarex.videocallrecorder.view.App;

public class WindowPermissionActivity extends Activity {

    /**
     * Read once in onCreate and passed unchanged in the start broadcast; 0 when the extra is
     * missing.
     */
    int callType;
    /**
     * Set before the capture intent is launched, and used again in onActivityResult to turn the
     * result into a MediaProjection.
     */
    MediaProjectionManager projectionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Intent data = getIntent();
        callType = data.getIntExtra("extra_call_type", 0);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) !=
                        PackageManager.PERMISSION_GRANTED) {
            // request code 11: storage and audio permissions
            ActivityCompat.requestPermissions(this,
                    new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.RECORD_AUDIO,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                    }, 11);
        } else {
            projectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            // request code 1001: screen capture permission
            startActivityForResult(projectionManager.createScreenCaptureIntent(), 1001);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Capture consent is requested only when write storage and record audio are both granted.
        if (requestCode == 11) {
            // The length check guards index 1. Example: {GRANTED, GRANTED, DENIED} proceeds,
            // because read storage at index 2 is not checked.
            if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                projectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
                startActivityForResult(projectionManager.createScreenCaptureIntent(), 1001);
            } else {
                // Any denial of the first two permissions closes the screen without recording.
                finish();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1001:
                // A cancelled consent dialog returns a result other than RESULT_OK, so the toast
                // shows and the screen closes.
                if (resultCode != Activity.RESULT_OK) {
                    Toast.makeText(this, "Screen Cast Permission Denied", Toast.LENGTH_SHORT).show();
                    finish();
                    break;
                }
                // The projection is stored in App before the broadcast is sent, so it is in place
                // when the receiver handles ACTION_START.
                App.setMediaProjection(projectionManager.getMediaProjection(resultCode, data));
                // Explicit intent to the receiver class, carrying ACTION_START and the call
                // type.
                Intent newIntent = new Intent(this, RecordingBroadcastReceiver.class);
                newIntent.putExtra("extra_call_type", callType);
                newIntent.setAction(ReceiverActions.ACTION_START);
                sendBroadcast(newIntent);
                // The screen closes right after sending, without waiting for the receiver.
                finish();
                break;
            default:
                // Other request codes are only logged, and the screen stays open.
                AppLogger.log("WindowPermissionActivity", "Unknown request code: " + requestCode);
                break;
        }
    }
}
