package com.torrivio.stylishman.smart.photosuit.photoeditor.View;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager that moves to the next page every interval milliseconds while auto-scroll is on. With
 * cycle on, the last page is followed by the first. With stopScrollWhenTouch on, a touch pauses
 * the scrolling until the finger is lifted.
 */
public class AutoScrollViewPager extends ViewPager {

    /**
     * In milliseconds, so 1500 gives a page change every 1.5 s.
     */
    public long interval = 1500;
    public boolean cycle = true;
    public boolean stopScrollWhenTouch = true;
    public boolean autoScroll = false;
    /**
     * Set only when a touch paused a running auto-scroll. Lifting the finger then restarts only
     * what the touch stopped.
     */
    public boolean stoppedByTouch = false;
    /**
     * Main-looper handler, so scrollTask changes pages on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Shows the next page, then schedules itself again.
     */
    public final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            // With no adapter or a single page nothing moves, but the task still reschedules
            // itself below.
            if (adapter != null && adapter.getCount() > 1) {
                int next = getCurrentItem() + 1;
                // Past the last page without cycle, the pager stays put and the task keeps
                // re-posting.
                if (next >= adapter.getCount()) {
                    if (cycle) {
                        setCurrentItem(0, true);
                    }
                } else {
                    setCurrentItem(next, true);
                }
            }
            schedule();
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void schedule() {
        // Removing first keeps at most one pending task, so repeated calls never speed the scroll
        // up.
        handler.removeCallbacks(scrollTask);
        handler.postDelayed(scrollTask, interval);
    }

    public void startAutoScroll() {
        autoScroll = true;
        schedule();
    }

    public void stopAutoScroll() {
        autoScroll = false;
        handler.removeCallbacks(scrollTask);
    }

    /**
     * Milliseconds between two pages; a running auto-scroll waits this long for its next page.
     */
    public void setInterval(long interval) {
        this.interval = interval;
        if (autoScroll) {
            schedule();
        }
    }

    public void setCycle(boolean cycle) {
        this.cycle = cycle;
    }

    public void setStopScrollWhenTouch(boolean stopScrollWhenTouch) {
        this.stopScrollWhenTouch = stopScrollWhenTouch;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (stopScrollWhenTouch) {
            int action = event.getActionMasked();
            // A touch while auto-scroll is off leaves stoppedByTouch false, so lifting the finger
            // won't start scrolling.
            if (action == MotionEvent.ACTION_DOWN && autoScroll) {
                stoppedByTouch = true;
                stopAutoScroll();
            } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && stoppedByTouch) {
                stoppedByTouch = false;
                startAutoScroll();
            }
        }
        // The event always reaches the pager, so swipes still work while the auto-scroll is
        // paused.
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onDetachedFromWindow() {
        // A removed pager stops posting; the auto-scroll resumes if it is attached again.
        handler.removeCallbacks(scrollTask);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoScroll) {
            schedule();
        }
    }
}
