/*
 * Shows the privacy policy page in the web view provided by BaseWebViewActivity. The page address
 * is built from a relative path through UrlUtils and loaded as a URL without a banner. The web
 * view is placed inside the rl_container layout.
 */
package com.meldevio.realstuffshop.ui.page;

import android.widget.RelativeLayout;

import com.meldevio.realstuffshop.R;
import com.meldevio.realstuffshop.ui.page.base.BaseWebViewActivity;
import com.meldevio.realstuffshop.utils.UrlUtils;

/**
 * desc 隐私政策<br>
 */
public class PrivacyPolicyActivity extends BaseWebViewActivity {

    private RelativeLayout mRl_container;

    @Override
    public int getLayoutId() {
        return R.layout.activity_privacy_policy;
    }

    private void initUi() {
        mRl_container = findViewById(R.id.rl_container);
    }

    @Override
    protected void initWebView() {
        initUi();
        super.initWebView();
    }

    @Override
    public void init() {
        initUi();
    }

    @Override
    protected boolean isBanner() {
        return false;
    }

    @Override
    protected String getUrl() {
        return UrlUtils.getUrl("/private.html");
    }

    @Override
    protected boolean isLoadUrl() {
        return true;
    }

    @Override
    public RelativeLayout getWebViewContainer() {
        return mRl_container;
    }
}
