/*
 * Entry screen that forwards to SplashActivity when the has_choose_privacy_policy preference is
 * true, and otherwise shows the privacy policy dialog and stays open.
 */
package com.meldevio.realstuffshop.ui.page;

import android.content.Intent;

import com.meldevio.realstuffshop.R;
import com.meldevio.realstuffshop.ui.dialog.PrivacyPolicyDialog;
import com.meldevio.realstuffshop.ui.page.base.NoMVVMActivity;
import com.meldevio.realstuffshop.utils.RememberSharePreferUtil;

/**
 * 首次启动页/启动页跳转中转
 */
public class LaunchActivity extends NoMVVMActivity {

    @Override
    public void init() {
        // Defaults to false, so the dialog is shown whenever the preference has never been
        // written.
        if (RememberSharePreferUtil.getBoolean("has_choose_privacy_policy", false)) {
            // The incoming launchBundle is passed on unchanged so SplashActivity receives it.
            // Calling finish keeps this screen out of the back stack.
            startActivity(new Intent(LaunchActivity.this, SplashActivity.class)
                    .putExtra("launchBundle", getIntent().getBundleExtra("launchBundle")));
            finish();
        } else {
            checkPrivacyPolicy();
        }
    }

    private void checkPrivacyPolicy() {
        PrivacyPolicyDialog privacyPolicyDialog = new PrivacyPolicyDialog(this);
        privacyPolicyDialog.show();
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_launch;
    }

    @Override
    public void netErrorRefresh() {

    }
}
