package com.meldevio.realstuffshop.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * 自动轮播的 ViewPager。
 * <ul>
 * <li>After {@link #startAutoScroll()} it moves to the next page every card sliding interval,
 * until {@link #stopAutoScroll()}. It pauses while touched (if asked to), while its lifecycle
 * owner is paused and while detached from the window.</li>
 * <li>Pages of three or more are taken as a loop [last, 1..n, first]: settling on the first copy
 * jumps silently to the real last page, settling on the last copy to the real first one.</li>
 * </ul>
 */
public class AutoScrollViewPager extends ViewPager {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private int mInterval = 3000;
    private boolean mStopScrollWhenTouch = true;
    private boolean mAutoScroll;
    private boolean mPaused;
    private boolean mTouching;
    private int mScrollState = SCROLL_STATE_IDLE;

    private final Runnable mScrollTask = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            int count = adapter == null ? 0 : adapter.getCount();
            if (count > 1) {
                int next = getCurrentItem() + 1;
                setCurrentItem(next >= count ? 0 : next, true);
            }
            schedule();
        }
    };

    public AutoScrollViewPager(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // A jump made without scrolling (setCurrentItem(i) or new data) settles at once.
                if (mScrollState == SCROLL_STATE_IDLE) {
                    post(AutoScrollViewPager.this::jumpIfOnLoopCopy);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                mScrollState = state;
                if (state == SCROLL_STATE_IDLE) {
                    jumpIfOnLoopCopy();
                }
            }
        });
    }

    private void jumpIfOnLoopCopy() {
        PagerAdapter adapter = getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        if (count < 3) {
            return;
        }
        int current = getCurrentItem();
        if (current == 0) {
            setCurrentItem(count - 2, false);
        } else if (current == count - 1) {
            setCurrentItem(1, false);
        }
    }

    /** Time between two automatic page moves, in ms. */
    public void setCardSlidingInterval(int interval) {
        mInterval = interval;
        if (mAutoScroll) {
            schedule();
        }
    }

    public void setStopScrollWhenTouch(boolean stopScrollWhenTouch) {
        mStopScrollWhenTouch = stopScrollWhenTouch;
    }

    /** Pauses the auto scroll while the owner is paused, and ends it when the owner is destroyed. */
    public void setLifeCycle(LifecycleOwner owner) {
        owner.getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_RESUME) {
                    mPaused = false;
                    schedule();
                } else if (event == Lifecycle.Event.ON_PAUSE) {
                    mPaused = true;
                    schedule();
                } else if (event == Lifecycle.Event.ON_DESTROY) {
                    source.getLifecycle().removeObserver(this);
                    stopAutoScroll();
                }
            }
        });
    }

    public void startAutoScroll() {
        mAutoScroll = true;
        schedule();
    }

    public void stopAutoScroll() {
        mAutoScroll = false;
        schedule();
    }

    /** Puts the next move in the queue when scrolling is on and not paused; drops it otherwise. */
    private void schedule() {
        mHandler.removeCallbacks(mScrollTask);
        if (mAutoScroll && !mPaused && !mTouching && isAttachedToWindow()) {
            mHandler.postDelayed(mScrollTask, mInterval);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mStopScrollWhenTouch) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                mTouching = true;
                schedule();
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                mTouching = false;
                schedule();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeCallbacks(mScrollTask);
        super.onDetachedFromWindow();
    }
}
