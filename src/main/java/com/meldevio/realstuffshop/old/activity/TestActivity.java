/*
 * Renders an HTML fragment, passed in the intent extra named by code, in an SDK WebView bound by
 * ButterKnife, after prepending a style rule that scales images to the view width.
 */
package com.meldevio.realstuffshop.old.activity;

import android.os.Bundle;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melnovex.utils.ToastUtils;
import com.tencent.smtt.sdk.WebView;
import com.meldevio.realstuffshop.R;
import com.meldevio.realstuffshop.app.PuziApplication;
import com.meldevio.realstuffshop.ui.widget.TitleLayout;

public class TestActivity extends AppCompatActivity {

    @BindView(R.id.button)
    Button mButton;
    @BindView(R.id.tl)
    TitleLayout mTl;
    @BindView(R.id.wb)
    WebView mWb;

    /**
     * Intent extra key under which callers put the HTML body to display.
     */
    public static final String code = "code";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        // Binding must follow setContentView, since it looks views up in the inflated layout.
        ButterKnife.bind(this);

        StringBuilder sb = new StringBuilder();
        // Each img is shown inline and capped at the container width, with auto height so it keeps
        // its aspect ratio instead of overflowing sideways.
        sb.append("<style>img{" +
                "display: inline;" +
                "height: auto;" +
                "max-width: 100%;}" +
                "</style>").append(getIntent().getStringExtra(code));
        mWb.loadDataWithBaseURL(null, sb.toString(), "text/html", "UTF-8", null);


    }

    private void initData() {
        mTl.setRightOnClickListener(new TitleLayout.RightOnClickListener() {
            @Override
            public void onClick() {
                ToastUtils.getInstance().show(PuziApplication.getContext(), "点击了");
            }
        });

    }

    @OnClick(R.id.button)
    public void onClick() {
    }
}
