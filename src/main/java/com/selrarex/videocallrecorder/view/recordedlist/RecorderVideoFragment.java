/*
 * Lists recorded videos from the database and starts or stops screen recording. Loading runs off
 * the UI thread: loadVideos and loadNextPage start a LoadVideosThread, which appends new rows to
 * videoList under the fragment's lock and then calls refreshList to post RefreshListRunnable,
 * which sorts and binds the list. Starting a recording walks a chain: runtime permissions
 * (answered in onRequestPermissionsResult), then screen capture consent (answered in
 * onActivityResult), then the start broadcast. Recording state events from RecordingStateNotifier,
 * registered in onCreateView, switch the button icon and trigger a reload.
 */
package com.selrarex.videocallrecorder.view.recordedlist;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;
import com.selrarex.videocallrecorder.R;
import com.selrarex.videocallrecorder.broadcastreceiver.RecordingBroadcastReceiver;
import com.selrarex.videocallrecorder.dao.FileDao;
import com.selrarex.videocallrecorder.model.VideoAlbum;
import com.selrarex.videocallrecorder.service.ScreenRecorderService;
import com.selrarex.videocallrecorder.util.AppLogger;
import com.selrarex.videocallrecorder.util.FileUtils;
import com.selrarex.videocallrecorder.util.ReceiverActions;
import com.selrarex.videocallrecorder.util.RecordingStateListener;
import com.selrarex.videocallrecorder.util.RecordingStateNotifier;
import com.selrarex.videocallrecorder.util.RecordingUtils;
import com.selrarex.videocallrecorder.view.App;
import com.selrarex.videocallrecorder.view.activity.VideoViewActivity;
import com.selrarex.videocallrecorder.view.adapter.VideoAlbumAdapter;
import com.selrarex.videocallrecorder.view.customview.WelcomeView;

import java.util.ArrayList;

public class RecorderVideoFragment extends Fragment implements View.OnClickListener, RecordingStateListener {
   
    /**
     * Built lazily by RefreshListRunnable on the first refresh with a non-empty list; it stays
     * null while nothing has loaded, which onRequestPermissionsResult checks before notifying.
     */
    VideoAlbumAdapter adapter;
    LinearLayoutManager layoutManager;
    RecyclerView recyclerView;
    /**
     * Shared between the load threads and the UI thread and guarded by this fragment's monitor.
     * Shown code only appends to it and sorts it, so a reload adds new rows without dropping
     * earlier ones.
     */
    protected ArrayList<VideoAlbum> videoList;
    /**
     * Set once screen capture consent is granted; requestRecording then skips the consent step and
     * broadcasts start directly.
     */
    private boolean projectionPermissionGranted;
    /**
     * Path of the last tapped video, kept so the 2323 permission result can open it after the
     * grant.
     */
    String selectedPath;
    /**
     * Last positive dy from onScrolled; VideoListScrollListener sets it to -1 after loading a
     * page, so one downward scroll loads at most one page.
     */
    int lastScrollDy;
    Activity activity;
    protected CardView welcome2Card;
    private FileDao fileDao;
    protected ImageView recordButton;
    /**
     * Passed to queryVideoList and to the adapter; a subclass must set it before onViewCreated
     * starts the first load.
     */
    protected boolean editedOnly;
    /**
     * Follows the service check or the latest state event; it picks the button action and icon and
     * is handed to the adapter.
     */
    boolean recording;
    MediaProjectionManager projectionManager;
    protected WelcomeView welcomeView;
    /**
     * True only until the first onViewCreated, which does the first load; setUserVisibleHint
     * reloads only once it is false.
     */
    protected boolean firstLoad;

    public RecorderVideoFragment() {
        super();
        videoList = new ArrayList<>();
        projectionPermissionGranted = false;
        recording = false;
        firstLoad = true;
        editedOnly = false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host context is not an Activity.
        this.activity = (Activity) context;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    /**
     * When the page becomes visible again, re-reads the recording state from the running service
     * and reloads the first page. Skipped before the first onViewCreated, so it never starts a
     * load before fileDao exists.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        AppLogger.log("FB_ADS", "isVisibleToUser:" + isVisibleToUser);
        if (isVisibleToUser && !firstLoad) {
            if (RecordingUtils.isServiceRunning(ScreenRecorderService.class)) {
                recording = true;
            } else {
                recording = false;
            }
            updateRecordButton(recording);
            try {
                loadVideos(false);
            } catch (Exception ignore) {
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Created before the first loadVideos call because the load thread queries through it.
        this.fileDao = new FileDao(this.activity);
        // Cleared right after, so this path loads once per instance; later reloads come from
        // setUserVisibleHint(...) or from events.
        if (firstLoad) {
            loadVideos(false);
        }
        firstLoad = false;
        // The running service is the source of the recording flag on each view creation.
        if (RecordingUtils.isServiceRunning(ScreenRecorderService.class)) {
            recording = true;
        } else {
            recording = false;
        }
        updateRecordButton(recording);
        // Shown until RefreshListRunnable hides it on a non-empty list; EditedVideoFragment hides
        // it again right after this call.
        welcomeView.setVisibility(View.VISIBLE);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.recorded_fragment, viewGroup, false);
        welcomeView = view.findViewById(R.id.welcome_tips);
        welcomeView.setRecordedVideoListFragment(this);
        welcome2Card = view.findViewById(R.id.welcome2_tips);
        recyclerView = view.findViewById(R.id.recycle_view_video);
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        recordButton = view.findViewById(R.id.recorded_btn);
        recordButton.setOnClickListener(this);
        // Registered for recording state events here and unregistered in onDestroyView().
        RecordingStateNotifier.getInstance().addListener(this);
        // The scroll listener calls loadNextPage at the bottom of the list; the swipe listener
        // reloads the first page.
        recyclerView.addOnScrollListener(new VideoListScrollListener(this));
        SwipeRefreshLayout refreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setOnRefreshListener(new VideoListRefreshListener(this, refreshLayout));
        return view;
    }

    final void loadNextPage() {
        // The next page starts one past the index from findLastVisibleItemPosition(), with the same 5 passed
        // as endLimit.
        loadVideoRange(layoutManager.findLastVisibleItemPosition() + 1, 5);
    }

    /**
     * Always requests the first range (0, 5); since loadVideosFromDb skips ids already present,
     * repeating it only adds rows that are new.
     */
    public void loadVideos(boolean z) {
        loadVideoRange(0, 5);
    }

    /**
     * Each call starts a separate thread; concurrent loads wait on the fragment's monitor in
     * loadVideosFromDb.
     */
    private void loadVideoRange(int startLimit, int endLimit) {
        LoadVideosThread loadVideosThread = new LoadVideosThread(this, startLimit, endLimit);
        loadVideosThread.start();
    }


    /**
     * Called from the load thread; the view work is posted to the UI thread and dropped while no
     * activity is attached.
     */
    final void refreshList() {
        if (this.activity != null) {
            this.activity.runOnUiThread(new RefreshListRunnable(this));
        }
    }

    /**
     * A tap stops an active recording or begins the start chain in requestRecording.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.recorded_btn) {
            if (this.recording) {
                sendStopBroadcast();
            } else {
                requestRecording();
            }
        }
    }

    private void requestRecording() {
        // Order: storage and audio permissions (request 10), then screen capture consent (request
        // 1001), then the start broadcast.
        if (ContextCompat.checkSelfPermission(this.activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this.activity, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            // Consent is asked once per fragment instance; its answer arrives in onActivityResult
            // with code 1001.
            if (!this.projectionPermissionGranted) {
                this.projectionManager = (MediaProjectionManager) this.activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
                startActivityForResult(this.projectionManager.createScreenCaptureIntent(), 1001);
                return;
            }
            sendStartBroadcast();
            return;
        }
        // Requested through the host activity with request code 10.
        ActivityCompat.requestPermissions(this.activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE}, 10);
    }


    /**
     * Sends an explicit ACTION_START broadcast to RecordingBroadcastReceiver, then backs out of
     * the host activity through onBackPressed.
     */
    private void sendStartBroadcast() {
        Intent intent = new Intent(App.getContext(), RecordingBroadcastReceiver.class);
        intent.setAction(ReceiverActions.ACTION_START);
        this.activity.sendBroadcast(intent);
        this.activity.onBackPressed();
    }

    /**
     * Sends ACTION_STOP to RecordingBroadcastReceiver and also calls RecordingUtils.stopRecording
     * directly; used by the record button and by the adapter's stop action.
     */
    final void sendStopBroadcast() {
        Intent intent = new Intent(App.getContext(), RecordingBroadcastReceiver.class);
        intent.setAction(ReceiverActions.ACTION_STOP);
        this.activity.sendBroadcast(intent);
        RecordingUtils.stopRecording();
    }

    /**
     * Opens VideoViewActivity with the path under video_path and is_auto_start set to true.
     */
    void openVideo(String path) {
        Intent intent = new Intent(this.activity, VideoViewActivity.class);
        intent.putExtra("video_path", path);
        intent.putExtra("is_auto_start", true);
        this.activity.startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1001: screen capture permission request
        if (requestCode == 1001) {
            if (resultCode == Activity.RESULT_OK) {
                this.projectionPermissionGranted = true;
                // Null when this instance did not run requestRecording, since only that method set
                // it before this point.
                if (this.projectionManager == null) {
                    this.projectionManager = (MediaProjectionManager) this.activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
                }
                try {
                    // The projection is stored on App before the start broadcast; if getting it
                    // throws, a toast shows and no broadcast is sent.
                    App.setMediaProjection(this.projectionManager.getMediaProjection(resultCode, data));
                    sendStartBroadcast();
                } catch (Exception e) {
                    Toast.makeText(this.activity, "Failed to record", Toast.LENGTH_LONG).show();
                }

            } else {
                Toast.makeText(this.activity, "Screen Cast Permission Denied", Toast.LENGTH_SHORT).show();
            }
        } else {
            AppLogger.log("FB_ADS", "Unknown request code: " + requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 10: permissions for recording, 2323: permissions for opening a video
        if (requestCode == 10) {
            // The first two results, WRITE_EXTERNAL_STORAGE and RECORD_AUDIO, are checked; a
            // shorter result array counts as denied.
            if (grantResults.length <= 1 || grantResults[0] != PackageManager.PERMISSION_GRANTED || grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                try {
                    // Offers an Enable action handled by EnablePermissionClickListener; an
                    // indefinite Snackbar stays until dismissed or acted on.
                    Snackbar.make(activity.findViewById(android.R.id.content), getString(R.string.permission), Snackbar.LENGTH_INDEFINITE).setAction(getString(R.string.enable), new EnablePermissionClickListener(this)).show();
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(activity, "Please enable permission from settings", Toast.LENGTH_LONG).show();
                }
            } else {
                // Both granted: re-enters requestRecording, which now passes the permission check
                // and moves on to screen capture consent, or straight to start if consent was
                // already granted.
                requestRecording();
            }
        } else if (requestCode == 2323 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Refreshes the rows before opening the video the tap handler saved in selectedPath.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            openVideo(selectedPath);
        }
    }

    /**
     * Runs on the load thread, holding the fragment's lock, which RefreshListRunnable takes too,
     * so overlapping loads and the refresh never touch videoList at once. Adds only rows not
     * already in videoList and skips files whose size is not positive. The cursor is closed on
     * every path; Exceptions are printed and swallowed, and other Throwables are rethrown after
     * closing.
     */
    final synchronized void loadVideosFromDb(int startLimit, int endLimit) {
        Cursor cursor = null;
        try {
            // Rows for the given range, with editedOnly passed as the filter flag.
            cursor = this.fileDao.queryVideoList(startLimit, endLimit, editedOnly);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String fileId = cursor.getString(cursor.getColumnIndex("file_id"));
                    String fileName = cursor.getString(cursor.getColumnIndex("file_name"));
                    // Only rows whose file_id is not yet in videoList are read further.
                    if (!isAlreadyLoaded(fileId)) {
                        String filePath = cursor.getString(cursor.getColumnIndex("file_path"));
                        long creDate = cursor.getLong(cursor.getColumnIndex("cre_date"));
                        long size = FileUtils.getFileSize(filePath);
                        boolean visibility = cursor.getInt(cursor.getColumnIndex("visibility")) == 1;
                        AppLogger.log("FB_ADS", "getVideoListFromDirectory>>size:" + size + ":visibility:" + visibility);
                        if (size > 0) {
                            // Every album added here gets type 1, so VideoAlbumComparator ties on
                            // type and orders by created date alone, newest first.
                            VideoAlbum videoAlbum = new VideoAlbum(1);
                            // A new retriever per row, used only to read the duration.
                            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                            // An empty or null file_name falls back to the file id.
                            if (TextUtils.isEmpty(fileName)) {
                                fileName = fileId;
                            }
                            videoAlbum.setName(fileName);
                            videoAlbum.setId(fileId);
                            videoAlbum.setVisible(visibility);
                            videoAlbum.setDuration(FileUtils.getDuration(filePath, mediaMetadataRetriever));
                            videoAlbum.setSize(FileUtils.formatSize(size));
                            videoAlbum.setPath(filePath);
                            // The raw timestamp is kept for sorting; the formatted date is for
                            // display.
                            videoAlbum.setCreatedDate(creDate);
                            videoAlbum.setDate(FileUtils.formatDate(creDate));
                            AppLogger.log("FB_ADS", "VideoAlbum:" + videoAlbum.toString());
                            this.videoList.add(videoAlbum);
                        }
                    }
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }

    }

    /**
     * Linear, case-insensitive scan with one log line per element; with 20 albums loaded, checking
     * a page of 5 rows costs up to 100 comparisons. Albums with a null id never match.
     */
    private boolean isAlreadyLoaded(String id) {
        for (VideoAlbum videoAlbum : this.videoList) {
            AppLogger.log("FB_ADS", "isExist>>>" + videoAlbum.getName() + ": id:" + id);
            if (videoAlbum.getId() != null && videoAlbum.getId().equalsIgnoreCase(id)) {
                AppLogger.log("FB_ADS", "isExist>>>return");
                return true;
            }
        }
        return false;
    }

    /**
     * Stores the flag and swaps the icon; any exception while setting the image is ignored,
     * leaving the flag already set.
     */
    private void updateRecordButton(boolean isRecording) {
        this.recording = isRecording;
        try {
            if (isRecording) {
                this.recordButton.setImageResource(R.drawable.stop_rec);
            } else {
                this.recordButton.setImageResource(R.drawable.start_recording);
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * State 4 marks the button as recording and 5 as not recording; both reload the first page so
     * the list reflects the change, and other states are ignored.
     */
    @Override
    public void onRecordingStateChanged(int state) {
        switch (state) {
            case 4:
                updateRecordButton(true);
                loadVideos(false);
                return;
            case 5:
                updateRecordButton(false);
                loadVideos(false);
                return;
            default:
                return;
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistered before super.onDestroyView(), matching the registration in onCreateView.
        RecordingStateNotifier.getInstance().removeListener(this);
        super.onDestroyView();
    }

}
