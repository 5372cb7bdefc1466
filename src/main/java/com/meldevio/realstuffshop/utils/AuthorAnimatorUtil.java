/*
 * Slides a view vertically by its own height over 500 ms: down into place to show it, up out of
 * place to hide it. Each direction runs only from its matching resting position. Right after
 * starting, each reports the new shown/hidden state to an optional listener.
 */
package com.meldevio.realstuffshop.utils;

import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

import com.meldevio.realstuffshop.ui.behavior.AuthorBehavior;

public class AuthorAnimatorUtil {

    /**
     * Holds a LinearOutSlowInInterpolator, shared by both animations.
     */
    public static final LinearOutSlowInInterpolator FAST_OUT_SLOW_IN_INTERPOLATOR = new LinearOutSlowInInterpolator();

    //从上往下显示
    public static void scaleShow(final View view, ViewPropertyAnimatorListener mListener, AuthorBehavior.OnStateChangedListener stateChangedListener) {
        // Runs only when the view sits exactly one height above its origin. For a height of 120, y
        // must be -120, and translationYBy(120) brings it to 0. The float comparison is exact, so
        // a view caught mid-animation is skipped.
        if (view.getY() == -view.getHeight()) {
            view.setVisibility(View.VISIBLE);
            ViewCompat.animate(view)
                    .translationYBy(view.getHeight())
                    .setDuration(500)
                    .setListener(mListener)
                    .setInterpolator(FAST_OUT_SLOW_IN_INTERPOLATOR)
                    .start();
            if (stateChangedListener != null) {
                // The callback fires as soon as the animation starts, not when it ends.
                stateChangedListener.onChanged(true);
            }
        }
    }

    //从下往上隐藏
    public static void scaleHide(final View view, ViewPropertyAnimatorListener mListener, AuthorBehavior.OnStateChangedListener stateChangedListener) {
        // Runs only from y == 0. The view is moved up by its height but keeps its visibility.
        if (view.getY() == 0) {
            ViewCompat.animate(view)
                    .translationYBy(-view.getHeight())
                    .setDuration(500)
                    .setInterpolator(FAST_OUT_SLOW_IN_INTERPOLATOR)
                    .setListener(mListener)
                    .start();
            if (stateChangedListener != null) {
                stateChangedListener.onChanged(false);
            }
        }
    }

}
