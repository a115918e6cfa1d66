/*
 * Tests VideoViewActivity, built with the extras "video_path" and "is_auto_start". With auto
 * start, the play button and thumbnail are gone and the VideoView gets the path at once; a
 * prepared player is kept and the video is started. Without it, a retrieved frame shows as the
 * thumbnail until play is tapped. The rotate button requests the orientation opposite to the
 * current configuration, and close finishes the screen. ProcessLifecycleOwner is set up before
 * each test.
 */
package com.selrarex.videocallrecorder.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.selrarex.videocallrecorder.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowVideoView;

/** Playback: auto start or thumbnail, the prepared player, rotate and close. */
@RunWith(RobolectricTestRunner.class)
public class VideoViewActivityTest {
    /**
     * Also the key under which the thumbnail test registers the frame the retriever returns.
     */
    private static final String PATH = "/sdcard/Movies/call1.mp4";

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
    }

    private static ActivityController<VideoViewActivity> player(boolean autoStart) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoViewActivity.class)
                .putExtra("video_path", PATH).putExtra("is_auto_start", autoStart);
        // setup runs the activity through create, start and resume, so the extras are read before
        // any check.
        return Robolectric.buildActivity(VideoViewActivity.class, intent).setup();
    }

    @Test
    public void autoStartPlaysAtOnce() {
        VideoViewActivity activity = player(true).get();
        assertEquals(View.GONE, activity.findViewById(R.id.play_btn).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.image_view_thumb).getVisibility());
        ShadowVideoView video = shadowOf(activity.videoView);
        assertEquals(PATH, video.getVideoURIString());
        MediaPlayer mediaPlayer = new MediaPlayer();
        // Robolectric's VideoView never prepares on its own, so the prepared listener is fired by
        // hand with a player the test owns.
        video.getOnPreparedListener().onPrepared(mediaPlayer);
        assertSame(mediaPlayer, activity.mediaPlayer);
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }

    @Test
    public void withoutAutoStartShowsThumbnailUntilPlayIsTapped() {
        // The frame a device's retriever gives for the thumbnail.
        ShadowMediaMetadataRetriever.addFrame(PATH, 1, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        VideoViewActivity activity = player(false).get();
        ImageView thumb = activity.findViewById(R.id.image_view_thumb);
        assertEquals(View.VISIBLE, thumb.getVisibility());
        assertNotNull(thumb.getDrawable());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.play_btn).getVisibility());
        // Without auto start, no URI is set until play is tapped.
        assertNull(shadowOf(activity.videoView).getVideoURIString());

        activity.findViewById(R.id.play_btn).performClick();
        assertEquals(View.GONE, thumb.getVisibility());
        assertEquals(PATH, shadowOf(activity.videoView).getVideoURIString());
    }

    @Test
    public void rotateTogglesOrientationAndCloseLeaves() {
        ActivityController<VideoViewActivity> controller = player(false);
        controller.get().findViewById(R.id.imb_rotate).performClick();
        // From portrait, rotate requests sensor landscape.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, controller.get().getRequestedOrientation());

        Configuration landscape = new Configuration(controller.get().getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // The configuration change may recreate the activity, so the returned instance is the one
        // checked.
        VideoViewActivity turned = controller.configurationChange(landscape).get();
        turned.findViewById(R.id.imb_rotate).performClick();
        // In landscape the same button requests sensor portrait, so the choice follows the current
        // configuration's orientation.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, turned.getRequestedOrientation());

        // No interstitial is ready through the stand-in, so close leaves at once.
        turned.findViewById(R.id.close_btn).performClick();
        assertTrue(turned.isFinishing());
    }
}
