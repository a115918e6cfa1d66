/*
 * Drives the trim flow through real activities under Robolectric. setUp copies the clip to the
 * path a recording named call1 would get and registers its 4000 ms duration with the shadow
 * retriever and player, which do not read the file. open builds the trim screen and plays the
 * prepared callback that a device would send. drag turns a fraction of the strip into touch events
 * on a handle. waitFor lets background work finish while the main looper runs what it posts.
 */
package com.selrarex.videoTrimmer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Looper;
import android.util.LongSparseArray;
import android.view.MotionEvent;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;
import androidx.recyclerview.widget.RecyclerView;

import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.selrarex.videoTrimmer.utils.TrimOutput;
import com.selrarex.videoTrimmer.view.SelectHandle;
import com.selrarex.videoTrimmer.view.TimeLineView;
import com.selrarex.videocallrecorder.R;
import com.selrarex.videocallrecorder.dao.FileDao;
import com.selrarex.videocallrecorder.dao.FileRecord;
import com.selrarex.videocallrecorder.util.RecordingUtils;
import com.selrarex.videocallrecorder.view.activity.EditedVideoActivity;
import com.selrarex.videocallrecorder.view.activity.MainActivity;
import com.selrarex.videocallrecorder.view.activity.VideoTrimmerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Trimming: clip.mp4 (4 s, 10 fps H.264 with a sync sample every second, plus AAC) from the
 * recorded list through the trim screen into the edited list, then the range rules, the error
 * paths and cancel.
 */
@RunWith(RobolectricTestRunner.class)
public class TrimVideoTest {
    private String clip;

    @Before
    public void setUp() throws Exception {
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        // Call type 0, so the clip lands in the movies folder itself, where recorded rows point.
        clip = RecordingUtils.buildOutputPath("call1");
        try (InputStream in = getClass().getResourceAsStream("clip.mp4")) {
            Files.copy(in, new File(clip).toPath());
        }
        ShadowMediaMetadataRetriever.addMetadata(clip, MediaMetadataRetriever.METADATA_KEY_DURATION, "4000");
        // Duration 4000 ms with no preparation delay, so prepare() in open returns at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip), new ShadowMediaPlayer.MediaInfo(4000, 0));
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds, each 20 ms of real time for worker threads and 100 ms of main-looper
        // time for the results they post; the assert fails the test if the condition never holds.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(done.getAsBoolean());
    }

    private VideoTrimmerActivity open(Intent intent) throws Exception {
        VideoTrimmerActivity activity = Robolectric.buildActivity(VideoTrimmerActivity.class, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        // What the device's player answers once the video is ready.
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(clip);
        player.prepare();
        // The shadow VideoView never prepares by itself, so the activity's listener gets a player
        // prepared on the clip, whose duration is the 4000 ms from setUp.
        shadowOf((VideoView) activity.findViewById(R.id.video_loader)).getOnPreparedListener().onPrepared(player);
        return activity;
    }

    /** Drags a handle (0 start, 1 end) to a fraction of the strip. */
    private static void drag(VideoTrimmerActivity activity, int index, float fraction) {
        RangeSelectView range = activity.findViewById(R.id.range_view);
        int width = SelectHandle.getHandleWidth(range.handles);
        float from = range.handles.get(index).getX() + width / 2f;
        // Maps the fraction onto the track between the two handles, then aims at the handle's
        // centre; e.g. strip 400 px, handles 20 px, start handle at 0.375: 0 + 0.375 × 360 + 10 =
        // 145 px.
        float to = index * width + fraction * (range.getWidth() - 2 * width) + width / 2f;
        // Down lands on the handle's current centre so that handle is grabbed; time and y are
        // fixed because only x matters.
        range.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, from, 5, 0));
        range.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, to, 5, 0));
        range.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, to, 5, 0));
    }

    private static LongSparseArray<Bitmap> framesOf(TimeLineView strip) {
        // The strip's loaded frames sit in a private field, read here by reflection; it stays null
        // until loading ends.
        try {
            Field frames = TimeLineView.class.getDeclaredField("frames");
            frames.setAccessible(true);
            return (LongSparseArray<Bitmap>) frames.get(strip);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static Intent trimIntent(String path, int seconds) {
        // The extras the trim screen reads: source path, base name and the longest range in
        // seconds.
        return new Intent(RuntimeEnvironment.getApplication(), VideoTrimmerActivity.class)
                .putExtra("video_path", path).putExtra("video_name", "call1").putExtra("video_total_dur", seconds);
    }

    @Test
    public void trimsRangeFromRecordedListIntoEditedList() throws Exception {
        FileRecord recorded = new FileRecord();
        recorded.setFileId("call1");
        recorded.setFileName("call1");
        recorded.setFilePath(clip);
        recorded.setCreateDate(1);
        // A stored record is what makes the recorded list show one row.
        new FileDao(RuntimeEnvironment.getApplication()).insertFile(recorded);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        RecyclerView recordedList = main.findViewById(R.id.recycle_view_video);
        waitFor(() -> recordedList.getChildCount() == 1);
        recordedList.getChildAt(0).findViewById(R.id.trim_btn).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The trim button passes the 4000 ms duration as 4 whole seconds.
        assertEquals(4, intent.getIntExtra("video_total_dur", 0));

        // A 4 × 4 frame at time 0, so the strip's scaling to its own height can be seen in its
        // width.
        ShadowMediaMetadataRetriever.addFrame(clip, 0, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        VideoTrimmerActivity trimmer = open(intent);
        // The strip gets the device retriever's first frame, scaled to a square of the strip's height.
        TimeLineView strip = trimmer.findViewById(R.id.time_line_view);
        waitFor(() -> framesOf(strip) != null);
        assertEquals(trimmer.getResources().getDimensionPixelOffset(R.dimen.frames_video_height), framesOf(strip).get(0).getWidth());
        drag(trimmer, 0, 0.375f);
        // Start at 0.375 × 4 s = 1.5 s and end at 0.75 × 4 s = 3 s; the info text shows whole
        // seconds, so 1.5 s reads 00:01.
        drag(trimmer, 1, 0.75f);
        assertEquals("00:01 - 00:03 (8 KB)", ((TextView) trimmer.findViewById(R.id.text_info)).getText().toString());
        trimmer.findViewById(R.id.btn_save).performClick();
        waitFor(trimmer::isFinishing);

        // 1.5 s moved back to the sync sample at 1 s; 3 s is kept: 20 video frames, 2 s.
        assertEquals(RecordingUtils.buildOutputPath("call1_edited"), TrimOutput.path);
        Movie out = MovieCreator.build(TrimOutput.path);
        // Both the video track and the audio track are kept.
        assertEquals(2, out.getTracks().size());
        Track video = out.getTracks().get(0);
        assertEquals("vide", video.getHandler());
        assertEquals(20, video.getSamples().size());
        assertEquals(2.0, (double) video.getDuration() / video.getTrackMetaData().getTimescale(), 0.001);
        assertTrue(new File(TrimOutput.path).length() < new File(clip).length());

        // A finished save opens the edited screen.
        Intent edited = shadowOf(trimmer).getNextStartedActivity();
        assertEquals(EditedVideoActivity.class.getName(), edited.getComponent().getClassName());
        EditedVideoActivity editedScreen = Robolectric.buildActivity(EditedVideoActivity.class, edited).setup().visible().get();
        RecyclerView editedList = editedScreen.findViewById(R.id.recycle_view_video);
        waitFor(() -> editedList.getChildCount() == 1);
        TextView name = editedList.getChildAt(0).findViewById(R.id.video_name);
        assertTrue(name.getText().toString().startsWith("Edited_video_"));
    }

    @Test
    public void rangeKeepsWithinMaxDurationAndStartBeforeEnd() throws Exception {
        // The max duration (2 s) is shorter than the video (4 s).
        VideoTrimmerActivity activity = open(trimIntent(clip, 2));
        HgLVideoTrimmer trimmer = activity.findViewById(R.id.timeLine);
        assertEquals(0, trimmer.startMs);
        assertEquals(2000, trimmer.endMs);
        // Asking for the full 4 s is held at 2000 ms, the max duration after a start of 0.
        drag(activity, 1, 1f);
        assertEquals(2000, trimmer.endMs);
        drag(activity, 0, 0.75f);
        // The start, asked for at 3 s, stops MIN_RANGE_MS before the 2000 ms end.
        assertEquals(2000 - HgLVideoTrimmer.MIN_RANGE_MS, trimmer.startMs);
        drag(activity, 1, 0.875f);
        // The end is asked for at 0.875 × 4 s = 3.5 s and ends up at 3000 ms.
        assertEquals(3000, trimmer.endMs);
        drag(activity, 0, 0f);
        // Asking for 0 is held at 1000 ms, since the end at 3000 ms may be at most 2 s away.
        assertEquals(1000, trimmer.startMs);
        // The video shows the range's first frame.
        assertEquals(1000, ((VideoView) activity.findViewById(R.id.video_loader)).getCurrentPosition());
    }

    @Test
    public void failedTrimUnplayableVideoAndCancel() throws Exception {
        File missing = new File(clip + ".gone");
        // The player still prepares on the clip in open; only the trim reads the missing file.
        VideoTrimmerActivity activity = open(trimIntent(missing.getPath(), 4));
        activity.findViewById(R.id.btn_save).performClick();
        waitFor(() -> "Failed to trim!!!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        // A failed trim leaves the screen open and starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());

        shadowOf((VideoView) activity.findViewById(R.id.video_loader)).getOnErrorListener()
                .onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Failure: cannot play this video (1)", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.btn_cancel).performClick();
        // Cancel closes the screen without saving.
        assertTrue(activity.isFinishing());
    }
}
