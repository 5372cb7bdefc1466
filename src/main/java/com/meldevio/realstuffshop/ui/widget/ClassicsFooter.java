/*
 * Draws the load-more footer for a SmartRefreshLayout: the layout reports state changes, finish
 * and the no-more-data flag, and the footer maps each to a text and a spinner visibility. Once the
 * no-more-data flag is set, the text is frozen: state changes are ignored and finishing only hides
 * the spinner, until the flag is cleared.
 */
package com.meldevio.realstuffshop.ui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.meldevio.realstuffshop.R;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

/**
 * 列表底部“加载更多”：一行文字和一个转圈，随上拉、加载、完成、失败和没有更多数据而变。
 * The "no more data" text is static so a page can set it before its list is built; while null,
 * the default in widget_values.xml is shown.
 */
public class ClassicsFooter extends SimpleComponent implements RefreshFooter {

    /**
     * Read only when the flag turns on, so setting it later does not change a footer already
     * showing the no-more-data text; being static, it is shared by every footer.
     */
    public static String REFRESH_FOOTER_NOTHING = null;

    /** How long the finish or failure text stays, in ms. */
    private static final int FINISH_DURATION = 400;

    private final TextView mTitle;
    private final ProgressBar mProgress;
    private boolean mNoMoreData;

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // Translate makes the footer move along with the content while it is pulled into view.
        mSpinnerStyle = SpinnerStyle.Translate;
        LayoutInflater.from(context).inflate(R.layout.widget_classics_footer, this, true);
        mTitle = findViewById(R.id.widget_footer_title);
        mProgress = findViewById(R.id.widget_footer_progress);
        mTitle.setText(R.string.widget_footer_pulling);
    }

    /** Colour of the text and the spinner. */
    public ClassicsFooter setAccentColor(int color) {
        mTitle.setTextColor(color);
        mProgress.setIndeterminateTintList(ColorStateList.valueOf(color));
        return this;
    }

    /** Background first, then text colour, as SmartRefreshLayout hands its primary colours. */
    @Override
    public void setPrimaryColors(int... colors) {
        if (colors.length > 0) {
            setBackgroundColor(colors[0]);
        }
        if (colors.length > 1) {
            setAccentColor(colors[1]);
        }
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // While no data is left, the layout's state changes must not overwrite the no-more-data
        // text.
        if (mNoMoreData) {
            return;
        }
        switch (newState) {
            case None:
            case PullUpToLoad:
                mTitle.setText(R.string.widget_footer_pulling);
                mProgress.setVisibility(View.GONE);
                break;
            // Changes only the text, so the spinner keeps whatever visibility the last state gave
            // it, which is hidden after a pull.
            case ReleaseToLoad:
                mTitle.setText(R.string.widget_footer_release);
                break;
            case LoadReleased:
            case Loading:
                mTitle.setText(R.string.widget_footer_loading);
                mProgress.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        mProgress.setVisibility(View.GONE);
        if (mNoMoreData) {
            // Zero asks the layout to close the footer at once, since there is no finish text to
            // show.
            return 0;
        }
        mTitle.setText(success ? R.string.widget_footer_finish : R.string.widget_footer_failed);
        return FINISH_DURATION;
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        // Acts only on a real change, so repeated calls with the same flag keep the current text;
        // true is returned in every case.
        if (mNoMoreData != noMoreData) {
            mNoMoreData = noMoreData;
            mProgress.setVisibility(View.GONE);
            if (!noMoreData) {
                mTitle.setText(R.string.widget_footer_pulling);
            } else if (REFRESH_FOOTER_NOTHING != null) {
                mTitle.setText(REFRESH_FOOTER_NOTHING);
            } else {
                mTitle.setText(R.string.widget_footer_nothing);
            }
        }
        return true;
    }
}
