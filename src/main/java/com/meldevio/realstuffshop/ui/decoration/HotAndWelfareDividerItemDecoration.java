/*
 * Draws a divider under each visible child of a vertical RecyclerView, choosing per child between
 * two themed drawables. A child tagged with Integer 1 gets the dividerHotWelfare drawable and the
 * marginPxIng side inset; every other child gets listDivider and marginPx. getItemOffsets reserves
 * bottom space sized by the same choice, and onDraw paints into it. Horizontal orientation draws
 * nothing and reserves nothing.
 */
package com.meldevio.realstuffshop.ui.decoration;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.meldevio.realstuffshop.R;

public class HotAndWelfareDividerItemDecoration extends RecyclerView.ItemDecoration {
    public static final int HORIZONTAL_LIST = LinearLayout.HORIZONTAL;
    public static final int VERTICAL_LIST = LinearLayout.VERTICAL;
    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider,
            R.attr.dividerHotWelfare
    };

    private Drawable mDivider;
    private Drawable mDividerIng;
    private int mOrientation;
    private Context mContext;
    private int marginPx;
    private int marginPxIng;

    public HotAndWelfareDividerItemDecoration(Context context, int orientation, int marginPx, int marginPxIng) {
        initDrawable(context);
        setOrientation(orientation);
        mContext = context;
        this.marginPx = marginPx;
        this.marginPxIng = marginPxIng;
    }

    /**
     * Indices follow ATTRS order: 0 is listDivider and 1 is dividerHotWelfare. The TypedArray is
     * recycled after both reads.
     */
    private void initDrawable(Context context) {
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        mDivider = a.getDrawable(0);
        mDividerIng = a.getDrawable(1);
        a.recycle();
    }

    public void setOrientation(int orientation) {
        if (orientation != HORIZONTAL_LIST && orientation != VERTICAL_LIST) {
            throw new IllegalArgumentException("invalid orientation");
        }
        mOrientation = orientation;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent) {
        if (mOrientation == VERTICAL_LIST) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    /**
     * Reloads both drawables from the context stored at construction; no redraw is requested here.
     */
    public void refreshDraw(){
        initDrawable(mContext);
    }

    public void drawVertical(Canvas c, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        // As in the plain decoration, the last attached child gets no painted divider.
        for (int i = 0; i < childCount - 1; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int currentMarginPx = marginPx;
            Drawable currentDrawable = mDivider;
            // The tag is cast straight to Integer, so a child tag must be null or an Integer. A
            // non-Integer tag would throw ClassCastException here and in getItemOffsets.
            if (child.getTag() != null && ((Integer) child.getTag()) == 1){
                currentMarginPx = marginPxIng;
                currentDrawable = mDividerIng;
            }
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + currentDrawable.getIntrinsicHeight();
            // The inset is chosen per child. For example, with width 1080, marginPx 32 and
            // marginPxIng 0, a normal row's divider spans 32 to 1048 and a tagged row's spans the
            // full width.
            final int left = parent.getPaddingLeft() + currentMarginPx;
            final int right = parent.getWidth() - parent.getPaddingRight() - currentMarginPx;

            currentDrawable.setBounds(left, top, right, bottom);
            currentDrawable.draw(c);
        }
    }

    public void drawHorizontal(Canvas c, RecyclerView parent) {

    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        if (mOrientation == VERTICAL_LIST) {
            // If the view is not attached yet, the default drawable's height is reserved.
            View child = parent.getLayoutManager().findViewByPosition(itemPosition);
            Drawable currentDrawable = mDivider;
            if (child != null && child.getTag() != null && ((Integer) child.getTag()) == 1){
                currentDrawable = mDividerIng;
            }
            outRect.set(0, 0, 0, currentDrawable.getIntrinsicHeight());
        }
    }
}
