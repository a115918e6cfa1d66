/*
 * Lets the user trim one video and saves the result as an edited entry in the file database.
 * openTrimmer puts the path, name and measured duration into the intent, and onCreate hands these
 * to the trimmer view. The view reports back through the trim and video listener methods. A
 * successful trim inserts a FileRecord whose path comes from the static TrimOutput.path, then runs
 * the success runnable on the UI thread. openEditedVideos shows a ready interstitial before moving
 * on to EditedVideoActivity.
 */
package com.selrarex.videocallrecorder.view.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.selrarex.videoTrimmer.HgLVideoTrimmer;
import com.selrarex.videoTrimmer.interfaces.OnHgLVideoListener;
import com.selrarex.videoTrimmer.interfaces.OnTrimVideoListener;
import com.selrarex.videoTrimmer.utils.TrimOutput;
import com.selrarex.videocallrecorder.R;
import com.selrarex.videocallrecorder.adsdk.AdBaseActivity;
import com.selrarex.videocallrecorder.dao.FileDao;
import com.selrarex.videocallrecorder.dao.FileRecord;
import com.selrarex.videocallrecorder.util.FileUtils;
import com.selrarex.videocallrecorder.util.RecordingUtils;

import java.text.SimpleDateFormat;

public class VideoTrimmerActivity extends AdBaseActivity implements OnTrimVideoListener, OnHgLVideoListener {
    private HgLVideoTrimmer trimmer;
    private ProgressDialog progressDialog;
    private String destinationPath;
    private FileDao fileDao;
    private String videoName;

    public static void openTrimmer(Activity activity, String filePath, String fileName) {
        Intent intent = new Intent(activity, VideoTrimmerActivity.class);
        intent.putExtra("video_path", filePath);
        intent.putExtra("video_name", fileName);
        // The duration is measured here, before the new screen starts, with a new
        // MediaMetadataRetriever for each call.
        intent.putExtra("video_total_dur", FileUtils.getVideoDuration(filePath, new MediaMetadataRetriever()));
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initAdActivity(R.layout.activity_trimmer, savedInstanceState);
        Intent data = getIntent();
        String videoPath = "";
        fileDao = new FileDao(this);

        // 10 is used when there is no intent or the extra is absent.
        int totalDur = 10;
        if (data != null) {
            videoPath = data.getStringExtra("video_path");
            videoName = data.getStringExtra("video_name");
            // Built from the video name with _edited appended; for example, call becomes
            // call_edited.
            destinationPath = RecordingUtils.buildOutputPath(videoName + "_edited");
            totalDur = data.getIntExtra("video_total_dur", 10);
        }
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        trimmer = findViewById(R.id.timeLine);
        if (trimmer != null) {
            try {
                // Scaled by 1000 before being passed; for example, the default 10 becomes 10000.
                trimmer.setMaxDuration(totalDur * 1000);
                trimmer.setOnTrimVideoListener(this);
                trimmer.setOnHgLVideoListener(this);
                trimmer.setDestinationPath(destinationPath);
                trimmer.setVideoURI(Uri.parse(videoPath));
                trimmer.setVideoInformationVisibility(true);
            } catch (Exception e) {

            }
        }
        showBannerAd(findViewById(R.id.container_view));
    }

    @Override
    public void onTrimStarted() {
        progressDialog.show();
    }

    @Override
    public void onTrimResult(final Uri contentUri) {
        // The dialog closes before either outcome. Both runnables go through runOnUiThread, which
        // runs them at once on the main thread and posts them otherwise.
        progressDialog.cancel();
        if (contentUri == null) {
            runOnUiThread(new TrimFailedRunnable(this));
        } else {
            FileRecord model = new FileRecord();
            long createDate = System.currentTimeMillis();
            // The name carries only the day, so two trims on one day share a name; the millisecond
            // id keeps them apart.
            model.setFileName("Edited_video_" + new SimpleDateFormat("dd-MM-yyyy").format(createDate));
            model.setFileId("edited_" + createDate);
            model.setCreateDate(createDate);
            // The stored path is read from TrimOutput.path, not from contentUri.
            model.setFilePath(TrimOutput.path);
            model.setEdited(true);
            fileDao.insertFile(model);
            runOnUiThread(new TrimSuccessRunnable(this));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("tg", "resultCode = " + resultCode + " data " + data);
    }

    @Override
    public void onVideoPrepared() {

    }

    @Override
    public void onTrimCancelled() {
        progressDialog.cancel();
        // Cancelling releases the trimmer before the screen closes.
        trimmer.destroy();
        finish();
    }

    @Override
    public void onError(final String message) {
        progressDialog.cancel();

        // The failure text gets the prefix Failure: and is shown through ToastMessageRunnable on
        // the UI thread.
        runOnUiThread(new ToastMessageRunnable(this, "Failure: " + message));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static output path so its value does not carry over into a later trimmer
        // screen.
        TrimOutput.path = "";
    }

    /**
     * With an interstitial ready, VideoTrimAdListener takes over. Otherwise EditedVideoActivity
     * opens at once and this screen finishes.
     */
    final void openEditedVideos() {
        if (isInterstitialReady()) {
            showInterstitial(new VideoTrimAdListener(this));
        } else {
            openActivity(EditedVideoActivity.class);
            finish();
        }
    }
}
