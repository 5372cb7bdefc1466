/*
 * Draws a divider below each laid-out child of a vertical RecyclerView, using the theme's
 * listDivider drawable inset by marginPx on both sides. getItemOffsets reserves bottom space equal
 * to the drawable's intrinsic height, and onDraw paints the divider into that gap. When
 * ignoreFirst is set, both skip layout position 0, and getItemOffsets also skips a child whose tag
 * string equals the no_data_tag resource. Horizontal orientation is accepted but draws nothing and
 * reserves no space.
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

public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    public static final int HORIZONTAL_LIST = LinearLayout.HORIZONTAL;
    public static final int VERTICAL_LIST = LinearLayout.VERTICAL;
    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };
    /**
     * When true, the item at layout position 0 gets neither a reserved gap nor a painted divider.
     */
    private boolean ignoreFirst;
    public void setIgnoreFirst(boolean ignoreFirst) {
        this.ignoreFirst = ignoreFirst;
    }

    private Drawable mDivider;
    private int mOrientation;
    private Context mContext;
    private int marginPx;

    /**
     * The same marginPx is used for both the left and the right inset; the drawable is read once
     * here and only replaced by refreshDraw.
     */
    public DividerItemDecoration(Context context, int orientation, int marginPx) {
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        mDivider = a.getDrawable(0);
        a.recycle();
        setOrientation(orientation);
        mContext = context;
        this.marginPx = marginPx;
    }

    /**
     * Only LinearLayout.HORIZONTAL or VERTICAL pass; any other value throws before the field is
     * written, so the previous orientation stays in effect.
     */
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
     * Only swaps the drawable; nothing is invalidated here, so the new divider shows on the list's
     * next draw.
     */
    public void refreshDraw(){
        final TypedArray a = mContext.obtainStyledAttributes(ATTRS);
        mDivider = a.getDrawable(0);
        a.recycle();
    }


    public void drawVertical(Canvas c, RecyclerView parent) {
        // Example: width 1080, no padding, marginPx 32 gives a divider spanning x 32 to 1048.
        final int left = parent.getPaddingLeft() + marginPx;
        final int right = parent.getWidth() - parent.getPaddingRight() - marginPx;
        final int childCount = parent.getChildCount();
        // The loop stops before the last attached child, so no divider is painted under the last
        // visible view even though getItemOffsets reserved its gap.
        for (int i = 0; i < childCount - 1; i++) {
            final View child = parent.getChildAt(i);
            if (ignoreFirst && parent.getChildLayoutPosition(child) == 0) {
                continue;
            }
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The divider starts just below the child's bottom margin, which is where the offset
            // from getItemOffsets places the gap.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + mDivider.getIntrinsicHeight();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

    public void drawHorizontal(Canvas c, RecyclerView parent) {

    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        if (mOrientation == VERTICAL_LIST) {
            if (ignoreFirst && itemPosition == 0){
                return;
            }
            // findViewByPosition returns null for a view not yet laid out; in that case the tag
            // check is skipped and space is reserved.
            View child = parent.getLayoutManager().findViewByPosition(itemPosition);
            if (child != null && child.getTag() != null
                    && mContext.getResources().getString(R.string.no_data_tag)
                    .equals(child.getTag().toString())){
                return;
            }
            // Only the bottom edge gets an offset, matching where drawVertical paints.
            outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
        }
    }
}
