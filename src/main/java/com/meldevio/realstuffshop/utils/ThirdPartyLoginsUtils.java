/*
 * Runs a third-party login through ShareSDK: authorize looks up the named platform, registers this
 * object as its listener, requests the user's info with showUser(null) and shows a progress bar.
 * ShareSDK then calls onComplete, onError or onCancel, and each forwards to an optional
 * AuthorizeListener before hiding the progress bar. On error the platform's stored account is also
 * removed. removeAccount clears the stored authorization for a named platform.
 */
package com.meldevio.realstuffshop.utils;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.meldevio.realstuffshop.ui.dialog.PuziProgressBar;

import java.util.HashMap;

/**
 * Description:使用shareSDK第三方登录
 */
public class ThirdPartyLoginsUtils implements PlatformActionListener {
    private Context mContext;
    /**
     * Platform from the latest authorize or removeAccount call; onError uses it to clear the
     * account.
     */
    private Platform plat;

    private PuziProgressBar progressDialog;

    private AuthorizeListener mAuthorizeListener;

    public ThirdPartyLoginsUtils(Context context) {
        this.mContext = context;
        ShareSDK.initSDK(context);
        progressDialog = new PuziProgressBar(mContext);
    }

    private void showProcessdDialog() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    private void hideProcessDialog() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void authorize(String plate) {
        plat = ShareSDK.getPlatform(mContext, plate);
        // For an unknown platform name it returns before showing the progress bar, and no callback
        // follows.
        if (plat == null) {
            return;
        }
        plat.setPlatformActionListener(this);
        plat.showUser(null);
        showProcessdDialog();
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        if (mAuthorizeListener != null) {
            mAuthorizeListener.onComplete(platform, i, hashMap);
        }
        hideProcessDialog();
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        if (mAuthorizeListener != null) {
            mAuthorizeListener.onError(platform, i, throwable);
        }
        // Drops the cached authorization after a failure so the next authorize does not reuse it.
        plat.removeAccount(true);
        hideProcessDialog();
    }

    @Override
    public void onCancel(Platform platform, int i) {
        if (mAuthorizeListener != null) {
            mAuthorizeListener.onCancel(platform, i);
        }
        hideProcessDialog();
    }

    public void removeAccount(String name) {
        plat = ShareSDK.getPlatform(mContext, name);
        plat.removeAccount(true);

    }


    public void setAuthorizeListener(AuthorizeListener authorizeListener) {
        mAuthorizeListener = authorizeListener;
    }

    /**
     * onComplete, onError and onCancel receive the exact arguments ShareSDK passed to this class.
     */
    public interface AuthorizeListener {
        void onComplete(Platform platform, int i, HashMap<String, Object> hashMap);

        void onError(Platform platform, int i, Throwable throwable);

        void onCancel(Platform platform, int i);

        void isAuthValid(Platform weibo, String name);
    }
}
