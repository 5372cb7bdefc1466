package com.meldevio.realstuffshop.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

import com.meldevio.realstuffshop.ui.behavior.AuthorBehavior;

/**
 * NestedScrollView that tells a listener whether a fling toward the top was fast enough
 * (faster than {@link AuthorBehavior#VELOCITY} px/s).
 */
public class MyNestedScrollView extends NestedScrollView {

    private DownMove mDownMove;

    public interface DownMove {
        void achieveVelocity();

        void unAchieveVelocity();
    }

    public MyNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDownMove(DownMove downMove) {
        mDownMove = downMove;
    }

    @Override
    public void fling(int velocityY) {
        if (mDownMove != null) {
            // A negative velocity scrolls toward the top: the finger moved down.
            if (velocityY < -AuthorBehavior.VELOCITY) {
                mDownMove.achieveVelocity();
            } else {
                mDownMove.unAchieveVelocity();
            }
        }
        super.fling(velocityY);
    }
}
