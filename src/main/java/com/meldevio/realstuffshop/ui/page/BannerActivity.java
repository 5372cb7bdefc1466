/*
 * Web page screen that loads the address passed in the URL intent extra into the container the
 * base web view activity asks for. When opened with type 1, it changes its title.
 */
package com.meldevio.realstuffshop.ui.page;

import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.meldevio.realstuffshop.R;
import com.meldevio.realstuffshop.ui.page.base.BaseWebViewActivity;
import com.meldevio.realstuffshop.ui.widget.TitleLayout;

/**
 * 横幅跳转
 * 可直接打开链接或申请投稿
 */
public class BannerActivity extends BaseWebViewActivity {

    @BindView(R.id.wb_container)
    RelativeLayout mWb;
    @BindView(R.id.tv_back)
    TextView mTvBack;
    @BindView(R.id.tl)
    TitleLayout mTl;

    /**
     * Intent extra key; a value of 1 switches the title, and any other value or no value keeps the
     * layout's default title.
     */
    public static final String KEY_TYPE = "type";
    public static final String URL = "URL";

    @Override
    protected String getUrl() {
        // Returns null when the extra is absent.
        return getIntent().getStringExtra(URL);
    }

    @Override
    public RelativeLayout getWebViewContainer() {
        return mWb;
    }

    @Override
    public void init() {
        if (getIntent().getIntExtra(KEY_TYPE, 0) == 1) {
            mTl.setTvTitle("投稿合作");
        }
    }

    @Override
    public ImageButton getTextView() {
        // The back control handed to the base class is the image button inside the title layout,
        // not mTvBack.
        return mTl.getImageButtonBack();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_banner;
    }

    @Override
    protected boolean isLoadUrl() {
        return true;
    }
}
