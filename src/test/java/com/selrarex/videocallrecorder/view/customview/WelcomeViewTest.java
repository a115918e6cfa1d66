/*
 * Builds MainActivity against a freshly reset database singleton, takes the view of the
 * RecorderVideoFragment it hosts, and then checks the tips pager by moving the main looper's clock
 * on in 3000 ms steps. After each step it checks which dot drawable each indicator shows, and at
 * the end it checks what a tap on a page starts.
 */
package com.selrarex.videocallrecorder.view.customview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.selrarex.videocallrecorder.R;
import com.selrarex.videocallrecorder.database.RecordDatabaseHelper;
import com.selrarex.videocallrecorder.help.HelpActivity;
import com.selrarex.videocallrecorder.view.activity.MainActivity;
import com.selrarex.videocallrecorder.view.recordedlist.RecorderVideoFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/**
 * The welcome tips on the empty recorded list: three pages that move on by themselves with three
 * dots; a tap on a page stops them and opens the help screen.
 */
@RunWith(RobolectricTestRunner.class)
public class WelcomeViewTest {

    @Test
    public void tipsScrollWithTheirDotsAndATapStopsThemAndOpensHelp() {
        // an empty list: the database of this test's app, not one that an earlier test filled
        ReflectionHelpers.setStaticField(RecordDatabaseHelper.class, "instance", null);
        // Robolectric does not run this provider on its own, so running it here sets up the
        // process lifecycle owner before the activity is built.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View list = null;
        // The fragment is matched by exact class. If several match, the last one wins; if none
        // does, list stays null and the findViewById call below throws.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.getClass() == RecorderVideoFragment.class) {
                list = fragment.requireView();
            }
        }
        WelcomeView tips = list.findViewById(R.id.welcome_tips);
        assertEquals(View.VISIBLE, tips.getVisibility());
        AutoScrollViewPager pager = tips.findViewById(R.id.welcome_pager);
        ImageView[] dots = {tips.findViewById(R.id.welcome_dot_1), tips.findViewById(R.id.welcome_dot_2),
                tips.findViewById(R.id.welcome_dot_3)};
        assertEquals(3, pager.getAdapter().getCount());

        // Starting from page 0, each 3000 ms step is expected to move one page on, so the third
        // step wraps from page 2 back to 0.
        for (int page : new int[] {1, 2, 0}) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
            assertEquals(page, pager.getCurrentItem());
            for (int i = 0; i < 3; i++) {
                // The current page's dot must show calling_single_dot_1 and every other dot
                // calling_single_dot_2; for example, on page 2, dots 0 and 1 show dot_2.
                int res = i == page ? R.drawable.calling_single_dot_1 : R.drawable.calling_single_dot_2;
                // The drawables are compared by constant state because getDrawable returns a new
                // object on each call, while drawables loaded from the same resource share their
                // state.
                assertEquals(main.getDrawable(res).getConstantState(), dots[i].getDrawable().getConstantState());
            }
        }

        // The pager's first child stands in for the tapped page.
        pager.getChildAt(0).performClick();
        assertEquals(HelpActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // After the tap, a further 3000 ms must leave the pager on page 0, where the loop ended,
        // which shows that auto-scrolling has stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(0, pager.getCurrentItem());
    }
}
