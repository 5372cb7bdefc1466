package com.meldevio.realstuffshop.ui.page;

import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melnovex.utils.AppUtils;
import com.meldevio.realstuffshop.R;
import com.meldevio.realstuffshop.app.PuziApplication;
import com.meldevio.realstuffshop.ui.page.base.BaseActivity;
import com.meldevio.realstuffshop.utils.IntentUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AboutActivity extends BaseActivity {
    @BindView(R.id.tv_version)
    TextView mTvVersion;
    @BindView(R.id.tv_privacy_link)
    TextView mTvPrivacyLink;
    @BindView(R.id.tv_copyright)
    TextView mTvCopyright;

    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    public void init() {
        // The version label comes from the installed package's version name.
        mTvVersion.setText("V " + AppUtils.getVersionName(PuziApplication.getContext()));
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy");
        String now = formatter.format(new Date(System.currentTimeMillis()));
        mTvCopyright.setText("Copyright 2015-" + now);
    }

    @Override
    public void netErrorRefresh() {

    }

    @OnClick(R.id.tv_privacy_link)
    public void onViewClicked() {
        IntentUtils.jumpPrivacyActivity(this);
    }
}
