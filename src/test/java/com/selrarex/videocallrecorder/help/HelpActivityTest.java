/*
 * Drives HelpActivity's auto-scrolling pager with simulated time and synthetic touches. idle
 * advances the paused main looper by a given number of milliseconds. assertDot checks that only
 * the dot of the given page shows the hover drawable. drag sends a three-event horizontal swipe at
 * y 100. The tests cover the 2 s page period and its wrap from the last page to the first, the
 * skip button closing the screen and stopping the scroll, and a swipe past either end closing the
 * screen while a swipe between pages does not.
 */
package com.selrarex.videocallrecorder.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.widget.ImageView;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.selrarex.videocallrecorder.R;
import com.selrarex.videocallrecorder.view.customview.AutoScrollViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * HelpActivity: four pages moving on every 2 s and cycling, the dots following the page, and the
 * two ways out (skip, a swipe out past an end).
 */
@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

    @Before
    public void startProcess() {
        // The process-lifecycle provider starts before each activity is built, since Robolectric
        // does not start providers by itself.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void assertDot(HelpActivity help, int lit) {
        int[] ids = {R.id.circle_1, R.id.circle_2, R.id.circle_3, R.id.circle_4};
        for (int i = 0; i < ids.length; i++) {
            ImageView dot = help.findViewById(ids[i]);
            int res = i == lit ? R.drawable.circle_small_hover : R.drawable.circle_small;
            // Separately loaded drawables are distinct objects, so they are compared by their
            // ConstantState, which drawables loaded from the same resource share. The message
            // names the dot that failed.
            assertEquals("dot " + i, help.getDrawable(res).getConstantState(), dot.getDrawable().getConstantState());
        }
    }

    private static void drag(AutoScrollViewPager pager, float fromX, float toX) {
        // Down, a move halfway and up, with event times 0, 50 and 100 ms, all at y 100; idle(0)
        // then runs the work the pager posted to settle the page.
        pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, toX, 100, 0));
        idle(0);
    }

    @Test
    public void fourPagesScrollEveryTwoSecondsAndCycleWithTheDots() {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        AutoScrollViewPager pager = help.findViewById(R.id.view_pager);
        assertEquals(4, pager.getAdapter().getCount());
        assertDot(help, 0);

        // At 1900 ms the pager is still on page 0; the step to page 1 comes at 2000 ms.
        idle(1900);
        assertEquals(0, pager.getCurrentItem());
        idle(100);
        assertEquals(1, pager.getCurrentItem());
        assertDot(help, 1);
        // 4000 ms more is two periods, moving from page 1 to page 3.
        idle(4000);
        assertEquals(3, pager.getCurrentItem());
        assertDot(help, 3);
        // One more period wraps from page 3, the last, back to page 0.
        idle(2000);
        assertEquals(0, pager.getCurrentItem());
        assertDot(help, 0);
    }

    @Test
    public void skipStopsTheScrollAndCloses() {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        AutoScrollViewPager pager = help.findViewById(R.id.view_pager);
        help.findViewById(R.id.skip_btn).performClick();
        assertTrue(help.isFinishing());
        // Four seconds would move two pages if scrolling were still on; the page stays at 0.
        idle(4000);
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void aSwipeOutPastAnEndClosesButATurnToAnotherPageDoesNot() {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        AutoScrollViewPager pager = help.findViewById(R.id.view_pager);
        // Dragging 280 px left on page 0 turns to page 1 and leaves the activity open.
        drag(pager, 300, 20);
        assertEquals(1, pager.getCurrentItem());
        assertFalse(help.isFinishing());

        // After a jump to the last page without animation, the same leftward drag has no page to
        // go to and closes the screen.
        pager.setCurrentItem(3, false);
        drag(pager, 300, 20);
        assertTrue(help.isFinishing());

        HelpActivity again = Robolectric.buildActivity(HelpActivity.class).setup().get();
        // On a fresh activity, a rightward drag on page 0 also closes the screen.
        drag(again.findViewById(R.id.view_pager), 20, 300);
        assertTrue(again.isFinishing());
    }
}
