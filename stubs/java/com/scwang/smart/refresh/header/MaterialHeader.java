// Stand-in for SmartRefreshLayout's material header (com.scwang.smart.refresh.header.
// MaterialHeader; the served header 2.x is built on the old support library): a spinner circle
// that is pulled down over the content and turns while refreshing, written on the served
// 3.0.0-alpha kernel's RefreshHeader API.
package com.scwang.smart.refresh.header;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

/**
 * Draws a white circle with a coloured arc in front of the content: onMoving stores the pull
 * offset and percent, from which the arc grows to 270 degrees; onStartAnimator starts an endless
 * one-second turn, which onFinish, the None state or detaching stops, and the None state clears
 * the offset so nothing is drawn.
 */
public class MaterialHeader extends SimpleComponent implements RefreshHeader {

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private final float radius;
    private int[] colors = {0xFF2196F3};
    private int offset;
    private float percent;
    private boolean refreshing;
    private float rotation;
    private ValueAnimator spinner;

    public MaterialHeader(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // Drawn in front of the content, which stays where it is.
        mSpinnerStyle = SpinnerStyle.FixedFront;
        float density = getResources().getDisplayMetrics().density;
        radius = 20 * density;
        setMinimumHeight(Math.round(70 * density));
        setWillNotDraw(false);
        circlePaint.setColor(Color.WHITE);
        circlePaint.setShadowLayer(2 * density, 0, density, 0x40000000);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(3 * density);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /** The spinner's colours; while refreshing each turn takes the next one. */
    public MaterialHeader setColorSchemeColors(int... colors) {
        if (colors != null && colors.length > 0) {
            this.colors = colors.clone();
            invalidate();
        }
        return this;
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {
        kernel.requestDefaultTranslationContentFor(this, false);
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        this.offset = offset;
        this.percent = percent;
        invalidate();
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout layout, int height, int maxDragHeight) {
        refreshing = true;
        if (spinner == null) {
            spinner = ValueAnimator.ofFloat(0f, 360f);
            spinner.setDuration(1000);
            spinner.setRepeatCount(ValueAnimator.INFINITE);
            spinner.setInterpolator(new LinearInterpolator());
            spinner.addUpdateListener(animation -> {
                rotation = (float) animation.getAnimatedValue();
                invalidate();
            });
        }
        spinner.start();
    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        stopSpinner();
        return 0;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        if (newState == RefreshState.None) {
            stopSpinner();
            offset = 0;
            percent = 0;
            invalidate();
        }
    }

    private void stopSpinner() {
        refreshing = false;
        rotation = 0;
        if (spinner != null) {
            spinner.cancel();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopSpinner();
        super.onDetachedFromWindow();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (offset <= 0 && !refreshing) {
            return;
        }
        // The circle comes down with the pull and stops at the header's bottom edge.
        float cx = getWidth() / 2f;
        float cy = Math.min(offset, getHeight()) - radius - radius / 4;
        canvas.drawCircle(cx, cy, radius, circlePaint);
        float arcRadius = radius * 0.55f;
        arcBounds.set(cx - arcRadius, cy - arcRadius, cx + arcRadius, cy + arcRadius);
        float sweep;
        float start;
        if (refreshing) {
            // Each second of play moves to the next colour: with three colours at 2500 ms, turns
            // is 2 and the third colour is used.
            int turns = spinner == null ? 0 : (int) (spinner.getCurrentPlayTime() / spinner.getDuration());
            arcPaint.setColor(colors[turns % colors.length]);
            start = rotation - 90;
            sweep = 270;
        } else {
            arcPaint.setColor(colors[0]);
            start = -90 + 180 * Math.min(percent, 1f);
            sweep = 270 * Math.min(percent, 1f);
        }
        canvas.drawArc(arcBounds, start, sweep, false, arcPaint);
    }
}
