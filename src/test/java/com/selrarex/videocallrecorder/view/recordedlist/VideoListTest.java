/*
 * Seeds file rows through FileDao, each backed by a real file in the app's files directory, then
 * opens MainActivity and waits for its two RecorderVideoFragment lists to load. The tests take
 * fragment 0 as the recorded list and fragment 1 as the edited one. They check paging and refresh,
 * row taps and their permission flow, and the skipping of missing or empty files. await polls by
 * alternating real sleeps with advancing the main looper, so both background loading and the UI
 * updates it posts get to run. boot runs before each test so the app's static state starts over on
 * that test's application.
 */
package com.selrarex.videocallrecorder.view.recordedlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.selrarex.videocallrecorder.R;
import com.selrarex.videocallrecorder.dao.FileDao;
import com.selrarex.videocallrecorder.dao.FileRecord;
import com.evernote.android.job.JobManager;
import com.selrarex.job.AppJobCreator;
import com.selrarex.videocallrecorder.model.VideoAlbum;
import com.selrarex.videocallrecorder.service.TestDevice;
import com.selrarex.videocallrecorder.util.FileUtils;
import com.selrarex.videocallrecorder.util.ReceiverActions;
import com.selrarex.videocallrecorder.view.activity.MainActivity;
import com.selrarex.videocallrecorder.view.activity.VideoTrimmerActivity;
import com.selrarex.videocallrecorder.view.activity.VideoViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

/** The recorded and edited lists and their rows, from file_tbl / edit_file_tbl rows. */
@RunWith(RobolectricTestRunner.class)
public class VideoListTest {
    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    @Before
    public void freshProcess() {
        boot();
    }

    /** A new process: the app's static singletons start over on this test's application. */
    public static void boot() {
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        TestDevice.reset();
        // Each test gets a new JobManager bound to its own application, with the app's job creator
        // registered on it.
        JobManager.create(app()).addJobCreator(new AppJobCreator());
    }

    /** A row whose file holds the given bytes; -1 leaves the file missing. */
    static String row(String id, long date, int bytes, boolean edited) throws Exception {
        // Files are named after the id, so reusing an id within one test rewrites the same file.
        File file = new File(app().getFilesDir(), id + ".mp4");
        // Zero bytes creates an empty file; any negative count writes nothing, so the row's path
        // names no file.
        if (bytes >= 0) try (FileOutputStream out = new FileOutputStream(file)) { out.write(new byte[bytes]); }
        FileRecord r = new FileRecord();
        // The row points at the path whether or not the file exists, and its name equals the id,
        // which is what the name assertions compare against.
        r.setFileId(id); r.setFileName(id); r.setFilePath(file.getPath()); r.setCreateDate(date); r.setEdited(edited);
        new FileDao(app()).insertFile(r);
        return file.getPath();
    }

    /**
     * Polls at most 500 rounds. Each round sleeps 10 ms of real time for background threads and
     * then advances the main looper by 50 ms, giving about 5 s of real time before giving up.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // Checked once more after the loop, so a condition that never came true fails here instead
        // of passing silently.
        assertTrue(done.getAsBoolean());
    }

    static MainActivity open() {
        // visible() attaches the window, so the lists lay out and view holders exist for item() to
        // find.
        return Robolectric.buildActivity(MainActivity.class).setup().visible().get();
    }

    static RecorderVideoFragment list(FragmentActivity a, int i) {
        return (RecorderVideoFragment) a.getSupportFragmentManager().getFragments().get(i);
    }

    static int count(RecorderVideoFragment f) {
        // A fragment whose adapter is not set yet counts as 0 rows instead of throwing.
        return f.adapter == null ? 0 : f.adapter.getItemCount();
    }

    static View item(RecorderVideoFragment f, int position) {
        // Idles the looper first so that a pending layout places the row. A position that is not
        // laid out gives a null holder and so a NullPointerException.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return f.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The listed names, in list order. */
    static String names(RecorderVideoFragment f) {
        return f.videoList.stream().map(VideoAlbum::getName).collect(Collectors.joining(" "));
    }

    /** What a row shows: name, duration, size, date. */
    static String shown(RecorderVideoFragment f, int position) {
        View row = item(f, position);
        String text = "";
        for (int id : new int[]{R.id.video_name, R.id.video_duration, R.id.video_size, R.id.video_date}) {
            // Each field is followed by "|", so four fields read, for example, "r7|1:05|2.0
            // KB|date|".
            text += ((TextView) row.findViewById(id)).getText() + "|";
        }
        return text;
    }

    @Test
    public void recordedListPagesOnScrollAndRefreshes() throws Exception {
        // Six rows of 2048 bytes dated 1000 to 6000; r7 below gets the newest date and a 65000 ms
        // duration.
        for (int i = 1; i <= 6; i++) row("r" + i, i * 1000L, 2048, false);
        ShadowMediaMetadataRetriever.addMetadata(row("r7", 7000, 2048, false), MediaMetadataRetriever.METADATA_KEY_DURATION, "65000");
        MainActivity main = open();
        RecorderVideoFragment recorded = list(main, 0);
        await(() -> count(recorded) == 5);
        // The list is sorted newest first and the first page holds five rows, so r2 and r1 must
        // wait for the next page.
        assertEquals("r7 r6 r5 r4 r3", names(recorded));
        // The 65000 ms duration shows as 1:05 and the 2048 bytes as 2.0 KB.
        assertEquals("r7|1:05|2.0 KB|" + FileUtils.formatDate(7000) + "|", shown(recorded, 0));

        // Scrolling to the end loads the next page from the row after the last one shown.
        recorded.recyclerView.smoothScrollBy(0, 5000);
        await(() -> count(recorded) == 7);
        assertEquals("r7 r6 r5 r4 r3 r2 r1", names(recorded));

        // Pull to refresh reads from offset 0 again: only the new row is added, sorted first.
        row("r8", 8000, 10, false);
        SwipeRefreshLayout refresh = main.findViewById(R.id.swipeRefreshLayout);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(refresh, "mListener")).onRefresh();
        await(() -> count(recorded) == 8);
        assertEquals("r8 r7 r6 r5 r4 r3 r2 r1", names(recorded));
    }

    /** Answers the screen's pending permission request as the system's dialog does. */
    static void answer(Activity screen, boolean grant) {
        // Robolectric records a permission request as a started activity, so the next started
        // intent carries the requested names.
        Intent ask = shadowOf(screen).getNextStartedActivity();
        String[] names = ask.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] results = new int[names.length];
        // 0 and -1 are PackageManager.PERMISSION_GRANTED and PERMISSION_DENIED, with one result
        // for each requested name.
        Arrays.fill(results, grant ? 0 : -1);
        // On a grant the permissions are also given to the application, so the app's later
        // permission checks pass.
        if (grant) shadowOf(app()).grantPermissions(names);
        shadowOf(screen).receiveResult(ask, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
    }

    static Intent started(Class<?> type) {
        // Takes the next recorded start from the application, so each call consumes one entry.
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void rowTapPlaysTrimOpensTrimmerStopItemStops() throws Exception {
        String path = row("a1", 1000, 100, false);
        String edit = row("e1", 2000, 100, true);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "42000");
        MainActivity main = open();
        RecorderVideoFragment recorded = list(main, 0);
        RecorderVideoFragment edited = list(main, 1);
        await(() -> count(recorded) == 1 && count(edited) == 1);

        // Without the storage/audio permissions the tap asks for them; the grant plays that row.
        answer(main, false);
        item(edited, 0).performClick();
        answer(main, true);
        Intent play = started(VideoViewActivity.class);
        assertEquals(edit, play.getStringExtra("video_path"));
        assertTrue(play.getBooleanExtra("is_auto_start", false));

        item(recorded, 0).findViewById(R.id.trim_btn).performClick();
        Intent trim = started(VideoTrimmerActivity.class);
        assertEquals(path, trim.getStringExtra("video_path"));
        assertEquals("a1", trim.getStringExtra("video_name"));
        // The 42000 ms from the metadata reaches the trimmer as 42 whole seconds.
        assertEquals(42, trim.getIntExtra("video_total_dur", 0));
        // The edited list's rows have no trim action.
        assertEquals(View.GONE, item(edited, 0).findViewById(R.id.trim_btn).getVisibility());

        // While recording the first row offers a stop item.
        ReceiverActions.notifyRecordingStarted(app());
        // The recording notice takes effect asynchronously, so the stop item is awaited instead of
        // checked at once.
        await(() -> item(recorded, 0).findViewById(R.id.stop_item).getVisibility() == View.VISIBLE);
        item(recorded, 0).findViewById(R.id.stop_item).performClick();
        List<Intent> sent = shadowOf(app()).getBroadcastIntents();
        // Only the last broadcast is checked, because earlier ones may also be in the list.
        assertEquals(ReceiverActions.ACTION_STOP, sent.get(sent.size() - 1).getAction());
    }

    @Test
    public void missingAndEmptyFilesAreSkippedAndEmptyEditedListShowsItsCard() throws Exception {
        // Three rows: "gone" has no file and "empty" has a zero-byte file, so only "ok" should be
        // listed.
        row("ok", 3000, 10, false);
        row("gone", 4000, -1, false);
        row("empty", 5000, 0, false);
        MainActivity main = open();
        RecorderVideoFragment recorded = list(main, 0);
        RecorderVideoFragment edited = list(main, 1);
        await(() -> count(recorded) == 1);
        assertEquals("ok", names(recorded));
        // A further second of looper time lets the edited list, which has no rows, finish loading
        // and show its card.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, edited.welcome2Card.getVisibility());
    }
}
