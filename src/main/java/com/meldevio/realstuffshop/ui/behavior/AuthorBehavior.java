/*
 * Moves an author bar that sits in a CoordinatorLayout in response to a custom nested scroll view.
 * The scroll view's listener tracks whether the scroll offset is still within the author bar
 * height. When back at the top, it slides a visible bar up out of view. Nested scroll callbacks
 * then hide the bar when content scrolls one way and show it when content scrolls the other way,
 * but only once the offset has passed that height. setNestedScrollView must be called first,
 * because only its listener ever clears the placeholder flag.
 */
package com.meldevio.realstuffshop.ui.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.core.widget.NestedScrollView;

import com.blankj.utilcode.util.LogUtils;
import com.meldevio.realstuffshop.R;
import com.meldevio.realstuffshop.ui.widget.MyNestedScrollView;
import com.meldevio.realstuffshop.utils.AuthorAnimatorUtil;

public class AuthorBehavior extends CoordinatorLayout.Behavior<RelativeLayout> {
    private OnStateChangedListener mOnStateChangedListener;
    private Context mContext;
    public final static int VELOCITY = 2000;
    public AuthorBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    /**
     * Stays true from the start of a hide animation until it ends or is cancelled, so further
     * downward scrolling during the hide does not start it again.
     */
    private boolean isAnimatingOut = false;
    private MyNestedScrollView mNestedScrollView;
    private boolean placeholderVisible = true;//滚动偏移是否仍在作者栏高度以内
    public void setNestedScrollView(MyNestedScrollView nestedScrollView, final RelativeLayout rl) {
        mNestedScrollView = nestedScrollView;
        mNestedScrollView.setDownMove(mDownMove);
        mNestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                int offset = mNestedScrollView.computeVerticalScrollOffset();
                // The bar height is read in pixels from a dimension resource. With 150 px, an
                // offset of 150 still counts as within, while 151 lets the nested scroll callbacks
                // act.
                if (offset <= mContext.getResources().getDimensionPixelSize(R.dimen.article_detail_author_height)) {
                    placeholderVisible = true;
                    if (offset == 0) {
                        if (rl.getVisibility() == View.VISIBLE) {
                            LogUtils.e("offset:" + 0);
                            LogUtils.e("rl.getVisibility():" + rl.getVisibility());
                            LogUtils.e("rl.getY():" + rl.getY());
                            LogUtils.e("rl.getHeight()：" + rl.getHeight());
                            // Setting the bar INVISIBLE makes the later upward-scroll check see it
                            // as not visible, so it can be shown again. It also stops this block
                            // from running twice.
                            rl.setVisibility(View.INVISIBLE);
                            // For example, a bar 120 px high at a y of -40 gives a distance of 80.
                            // The animation then shifts it 80 px further up, to y -120, just out
                            // of view.
                            float distance = rl.getHeight() - Math.abs(rl.getY());//关键，布局孩子A的 在对应滚动条坐标y轴 超出 自身高度的距离
                            ViewCompat.animate(rl).translationYBy(-distance);
                        }
                    }
                } else {
                    placeholderVisible = false;
                }

            }
        });

    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, final RelativeLayout child,
                               View target, int dxConsumed, int dyConsumed, int dxUnconsumed,
                               int dyUnconsumed) {
        // RecyclerView向下滑动dyConsumed>0,被RecyclerView消费掉的y轴滑动距离。
        // RecyclerView向下滑动dyUnconsumed>0,未被RecyclerView消费掉的y轴滑动距离。

        // RecyclerView向上滑动dyConsumed<0,被RecyclerView消费掉的y轴滑动距离。
        // RecyclerView向上滑动dyUnconsumed=0,都被RecyclerView消费掉了。所以y轴未滑动的距离为0

        if (placeholderVisible) {
            return;
        }
        if (firstIn) {
            firstIn = false;
            // Runs on the first callback past the threshold and places the bar's top at minus its
            // own height, fully above the parent's top.
            child.setY(-child.getHeight());//第一次，让A自己藏起来
        }

        // A hide needs the bar visible with no hide already running. A show needs the bar not
        // visible, that is, GONE after a finished hide or INVISIBLE after the reset at offset 0.
        if ((dyConsumed > 0 || dyUnconsumed > 0) && !isAnimatingOut && child.getVisibility() == View.VISIBLE) {
            //下滑
            AuthorAnimatorUtil.scaleHide(child, viewPropertyAnimatorListener, mOnStateChangedListener);
        } else if ((dyConsumed < 0 || dyUnconsumed < 0) && child.getVisibility() != View.VISIBLE) {
            //上滑
            AuthorAnimatorUtil.scaleShow(child, null, mOnStateChangedListener);
        }
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.mOnStateChangedListener = listener;
    }

    /**
     * Returns the behavior stored on a view's layout params. Throws IllegalArgumentException when
     * the view is not a CoordinatorLayout child or carries another behavior type.
     */
    public static <V extends View> AuthorBehavior from(V view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (!(params instanceof CoordinatorLayout.LayoutParams)) {
            throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
        }
        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) params).getBehavior();
        if (!(behavior instanceof AuthorBehavior)) {
            throw new IllegalArgumentException("The view is not associated with ScaleDownShowBehavior");
        }
        return (AuthorBehavior) behavior;
    }

    public interface OnStateChangedListener {
        void onChanged(boolean visible);
    }

    private ViewPropertyAnimatorListener viewPropertyAnimatorListener = new ViewPropertyAnimatorListener() {
        @Override
        public void onAnimationStart(View view) {
            isAnimatingOut = true;
        }

        @Override
        public void onAnimationEnd(View view) {
            isAnimatingOut = false;
            view.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationCancel(View view) {
            // A cancelled hide clears the flag but leaves visibility unchanged, so a later
            // downward scroll can start the hide again.
            isAnimatingOut = false;
        }
    };


    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, RelativeLayout child,
                                       View directTargetChild, View target, int axes) {
        // Exact equality refuses a nested scroll that reports both axes. Only purely vertical
        // scrolls reach onNestedScroll.
        return axes == ViewCompat.SCROLL_AXIS_VERTICAL;
    }

    private MyDownMove mDownMove = new MyDownMove();


    private boolean achieveVelocity;

    private boolean firstIn = true;//第一次，显示之前，让A自己藏起来

    private class MyDownMove implements MyNestedScrollView.DownMove {
        @Override
        public void achieveVelocity() {
            achieveVelocity = true;
        }

        @Override
        public void unAchieveVelocity() {
            achieveVelocity = false;
        }
    }

}
