package com.selrarex.videocallrecorder.view.customview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

/**
 * A ViewPager that moves on one page every interval. With cycle on, the last page is followed by
 * the first; without it the scroll stops at the last page. A drag out past the first or the last
 * page tells the swipe-out listener. Pages slide with FixedSpeedScroller.
 */
public class AutoScrollViewPager extends ViewPager {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable scrollTask = this::scrollToNext;
    private final int touchSlop;
    private int interval;
    private boolean cycle;
    private AutoScrollFinishedListener swipeOutListener;
    private float downX;

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        try {
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            scroller.set(this, new FixedSpeedScroller(context, new DecelerateInterpolator()));
        } catch (ReflectiveOperationException e) {
            // the pager keeps its own scroller
        }
    }

    /**
     * Moves on one page every intervalMs milliseconds until stopAutoScroll.
     */
    public void startAutoScroll(int intervalMs) {
        interval = intervalMs;
        handler.removeCallbacks(scrollTask);
        handler.postDelayed(scrollTask, interval);
    }

    public void stopAutoScroll() {
        handler.removeCallbacks(scrollTask);
    }

    public void setCycle(boolean cycle) {
        this.cycle = cycle;
    }

    public void setOnSwipeOutListener(AutoScrollFinishedListener listener) {
        swipeOutListener = listener;
    }

    private void scrollToNext() {
        int next = getCurrentItem() + 1;
        if (next >= getAdapter().getCount()) {
            if (!cycle) {
                return;
            }
            next = 0;
        }
        setCurrentItem(next, true);
        handler.postDelayed(scrollTask, interval);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Seen here before a page's own click handling, so drags over clickable pages count too.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && swipeOutListener != null) {
            float dx = ev.getX() - downX;
            boolean pastLast = dx < -touchSlop && getCurrentItem() == getAdapter().getCount() - 1;
            boolean pastFirst = dx > touchSlop && getCurrentItem() == 0;
            if (pastLast || pastFirst) {
                swipeOutListener.onFinished();
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
