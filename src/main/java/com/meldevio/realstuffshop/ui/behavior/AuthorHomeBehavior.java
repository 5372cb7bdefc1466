/*
 * Turns vertical nested scrolls inside a CoordinatorLayout into direction callbacks for whoever
 * owns the toolbar. Positive consumed or unconsumed distance calls up(), negative distance calls
 * down(), and nothing happens while no listener is set.
 */
package com.meldevio.realstuffshop.ui.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;

public class AuthorHomeBehavior extends CoordinatorLayout.Behavior<Toolbar> {
    private SrollDirection mSrollDirection;

    public AuthorHomeBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, Toolbar child,
                                       View directTargetChild, View target, int axes) {
        // Exact equality refuses a nested scroll that reports both axes.
        return axes == ViewCompat.SCROLL_AXIS_VERTICAL;
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, Toolbar child,
                               View target, int dxConsumed, int dyConsumed, int dxUnconsumed,
                               int dyUnconsumed) {
        // dyConsumed 垂直方向消耗的距离 dyUnconsumed 垂直方向剩余的距离 <0 向下滚动 >0向上滚动
        if (dyConsumed > 0 || dyUnconsumed > 0) {
            if (mSrollDirection != null) {
                mSrollDirection.up();
            }
        } else if (dyConsumed < 0 || dyUnconsumed < 0) {
            if (mSrollDirection != null)
                mSrollDirection.down();
        }
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, Toolbar child, View dependency) {
        // Any NestedScrollView sibling becomes a dependency, so CoordinatorLayout lays it out
        // before this toolbar.
        return dependency instanceof NestedScrollView;
    }

    public void setSrollDirection(SrollDirection srollDirection) {
        this.mSrollDirection = srollDirection;
    }

    /**
     * Throws IllegalArgumentException unless the view is a CoordinatorLayout child whose behavior
     * is this type. Otherwise it returns that instance.
     */
    public static <V extends View> AuthorHomeBehavior from(V view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (!(params instanceof CoordinatorLayout.LayoutParams)) {
            throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
        }
        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) params).getBehavior();
        if (!(behavior instanceof AuthorHomeBehavior)) {
            throw new IllegalArgumentException("The view is not associated with ScaleDownShowBehavior");
        }
        return (AuthorHomeBehavior) behavior;
    }


    public interface SrollDirection {
        void up();

        void down();
    }


}
