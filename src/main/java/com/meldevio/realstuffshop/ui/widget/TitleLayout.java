/*
 * Inflates a title bar and configures it from layout attributes once, in the constructor; later
 * changes go through setTvTitle, setRightOnClickListener or the back button itself. Back finishes
 * the activity found by unwrapping the view's context, while the right button forwards to a
 * listener that may be unset, in which case a tap does nothing.
 */
package com.meldevio.realstuffshop.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldevio.realstuffshop.R;

/**
 * 通用标题栏：返回按钮、标题、右侧按钮和底部分割线。
 * Layout attributes: tlTitle (text), tlShowBack (default true), tlShowRight (default false),
 * tlRightIcon (drawable). The back button finishes the host activity unless a page sets its own
 * listener on {@link #getImageButtonBack()}.
 */
public class TitleLayout extends LinearLayout {

    private final TextView mTvTitle;
    private final ImageButton mImgBtnBack;
    private final ImageButton mImgBtnRight;
    private RightOnClickListener mRightOnClickListener;

    public interface RightOnClickListener {
        void onClick();
    }

    public TitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.widget_title_layout, this, true);
        mTvTitle = findViewById(R.id.tx_titleName);
        mImgBtnBack = findViewById(R.id.tl_btn_back);
        mImgBtnRight = findViewById(R.id.img_btn_right);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleLayout);
        mTvTitle.setText(a.getString(R.styleable.TitleLayout_tlTitle));
        mImgBtnBack.setVisibility(a.getBoolean(R.styleable.TitleLayout_tlShowBack, true) ? VISIBLE : GONE);
        mImgBtnRight.setVisibility(a.getBoolean(R.styleable.TitleLayout_tlShowRight, false) ? VISIBLE : GONE);
        // 0 means no icon attribute was given, so the layout's own image stays.
        int rightIcon = a.getResourceId(R.styleable.TitleLayout_tlRightIcon, 0);
        if (rightIcon != 0) {
            mImgBtnRight.setImageResource(rightIcon);
        }
        // Recycled after the last read; the array must not be read afterwards.
        a.recycle();

        mImgBtnBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view's context may be a wrapper, such as a themed one, so it is unwrapped
                // rather than cast.
                Activity activity = findActivity(getContext());
                if (activity != null) {
                    activity.finish();
                }
            }
        });
        mImgBtnRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRightOnClickListener != null) {
                    mRightOnClickListener.onClick();
                }
            }
        });
    }

    private static Activity findActivity(Context context) {
        // Walks base contexts until an Activity appears; a context that is not a wrapper ends the
        // walk with null, as when an application context's chain is followed to its non-wrapper
        // base.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public void setTvTitle(String title) {
        mTvTitle.setText(title);
    }

    /**
     * Replaces any earlier listener; null turns a tap on the right button into a no-op.
     */
    public void setRightOnClickListener(RightOnClickListener listener) {
        mRightOnClickListener = listener;
    }

    public ImageButton getImageButtonBack() {
        return mImgBtnBack;
    }
}
