/*
 * Drives the app's launch in Robolectric with native graphics. The first test checks when the
 * splash screen hands over to MainActivity, then checks the tab labels and the attached
 * RecorderVideoFragment, and renders the main window into a PNG. The second test checks that
 * backing out of the splash and destroying it during the countdown leaves no started activity.
 * Time moves only when a test idles the paused main looper, so the splash delay is probed by
 * idling just before and just after it.
 */
package com.selrarex.videocallrecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.google.android.material.tabs.TabLayout;
import com.selrarex.videocallrecorder.view.App;
import com.selrarex.videocallrecorder.view.activity.MainActivity;
import com.selrarex.videocallrecorder.view.activity.SplashActivity;
import com.selrarex.videocallrecorder.view.recordedlist.RecorderVideoFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The app's start, as Android runs it: App is created, SplashActivity counts down five seconds, the
 * app-open-ad step answers "no ad", and MainActivity shows its two tabs. Saves a PNG of the main
 * screen to target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {
    @Test
    public void splashLeadsToMainScreenWithRecordedAndEditedTabs() throws Exception {
        // Robolectric does not start manifest content providers by itself, so the
        // ProcessLifecycleOwner initializer is set up here, before any activity is built.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // 4900 ms of simulated time is 100 ms short of the five-second countdown, so no activity
        // may have been requested yet; peek reads the queue without removing the entry.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertEquals(null, shadowOf(splash).peekNextStartedActivity());
        // Another 200 ms brings the total to 5100 ms, past the 5000 ms mark, so the countdown and
        // the no-ad answer both run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // get, unlike the peek above, takes the intent off the shadow's queue; its component names
        // the next screen.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // The captured intent is replayed to build MainActivity; visible() attaches the window so
        // the decor view is laid out and has a size to draw.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().visible().get();
        // Runs work posted during setup, such as fragment transactions, before the views are
        // inspected.
        shadowOf(Looper.getMainLooper()).idle();
        TabLayout tabs = main.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals(main.getString(R.string.recorder_video), String.valueOf(tabs.getTabAt(0).getText()));
        assertEquals(main.getString(R.string.edited_video), String.valueOf(tabs.getTabAt(1).getText()));
        boolean recordedShown = false;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            // The or-assignment keeps the flag true once any fragment matched. A fragment counts
            // only if it is a RecorderVideoFragment, is added and has inflated its view.
            recordedShown |= fragment instanceof RecorderVideoFragment && fragment.isAdded() && fragment.getView() != null;
        }
        assertTrue(recordedShown);

        View screen = main.getWindow().getDecorView();
        // The size comes from the laid-out decor view; createBitmap rejects a width or height of
        // zero, so this depends on visible() above.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // A relative path, resolved against the JVM's working directory.
        File png = new File("target", "main-screen.png");
        // mkdirs returns false when the folder already exists; its result is not needed, only that
        // the folder is there.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Main screen saved to " + png.getAbsolutePath());
    }

    /**
     * Back is pressed during the countdown and the whole lifecycle is torn down; six seconds
     * later, past the 5 s delay, no start intent may have been recorded.
     */
    @Test
    public void backDuringTheCountdownOpensNothing() {
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        splash.get().onBackPressed();
        // onBackPressed only marks the activity as finishing, so pause, stop and destroy are
        // driven explicitly; any clean-up in those callbacks therefore runs before the clock is
        // advanced.
        splash.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertNull(shadowOf(splash.get()).peekNextStartedActivity());
    }
}
