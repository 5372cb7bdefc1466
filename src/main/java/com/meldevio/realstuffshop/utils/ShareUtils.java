/*
 * Shows a bottom-sheet share menu and sends one piece of content (title, text, link, image URL) to
 * the chosen social platform through ShareSDK, or copies the link to the clipboard. The
 * constructor stores the content, uses a default icon URL when no image is given, and builds the
 * shared ShareParams, progress bar and dialog, wiring every menu item to onClick. onClick fills
 * the params for the tapped item, shows the progress bar and starts the share with this object as
 * listener. ShareSDK then calls onComplete, onError or onCancel, which hide the progress bar,
 * toast the outcome and forward it to an optional ShareStateListener.
 */
package com.meldevio.realstuffshop.utils;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.melnovex.utils.ToastUtils;
import com.meldevio.realstuffshop.R;
import com.meldevio.realstuffshop.app.PuziApplication;
import com.meldevio.realstuffshop.ui.dialog.PuziBottomDialog;
import com.meldevio.realstuffshop.ui.dialog.PuziProgressBar;

import java.util.HashMap;

/**
 * Description:分享相关工具类
 */
public class ShareUtils implements View.OnClickListener, PlatformActionListener {

    /**
     * Fallback image when picUrl is empty; onClick also compares against it to send a bundled
     * drawable instead for Moments sharing.
     */
    private final String defaultShareUrl = "https://www.sample-store.example/image/base/Icon-App-200x200.png";

    private String title;
    private String content;
    private String pic_url;
    private String url;
    /**
     * Local image file path used only by the Weibo branch; stays empty unless setPic_path is
     * called before the tap.
     */
    private String pic_path;

    private Context mContext;

    private PuziBottomDialog myBottomDialog;

    private Dialog dialog;

    /**
     * One ShareParams reused across clicks: onClick resets text, URL and title each time, but
     * title URL, site, site URL and image path set by an earlier branch remain for later shares.
     */
    private Platform.ShareParams sp;

    private PuziProgressBar progressDialog;

    private Platform platform;

    private ShareStateListener shareStateListener;

    public ShareUtils(Context context, String title, String content, String url, String picUrl) {
        ShareSDK.initSDK(context);
        this.mContext = context;
        this.title = title;
        this.content = content;
        this.url = url;
        this.pic_url = picUrl;
        // Both null and empty picUrl fall back, so pic_url is non-empty once construction ends.
        if (TextUtils.isEmpty(pic_url)) {
            pic_url = defaultShareUrl;
        }
        pic_path = "";
        sp = new Platform.ShareParams();
        progressDialog = new PuziProgressBar(context);
        progressDialog.setCancelable(true);
        // Runs last because it needs mContext and the listener wiring on this object.
        initDialog();
    }

    /**
     * 初始化自定义的dialog
     */
    private void initDialog() {
        myBottomDialog = new PuziBottomDialog(mContext, R.layout.bottom_dialog_share, -1, -1);
        this.dialog = myBottomDialog.getDialog();
        Window window = myBottomDialog.getWindow();
        // Each registered view routes to onClick, whose switch matches these ids.
        window.findViewById(R.id.tv_cancel).setOnClickListener(this);
        window.findViewById(R.id.tv_qq_friend).setOnClickListener(this);
        window.findViewById(R.id.tv_friend_ring).setOnClickListener(this);
        window.findViewById(R.id.tv_weibo).setOnClickListener(this);
        window.findViewById(R.id.tv_wx_friend).setOnClickListener(this);
        window.findViewById(R.id.tv_qq_zone).setOnClickListener(this);
        window.findViewById(R.id.tv_copy).setOnClickListener(this);
    }

    public void showDialog() {
        if (dialog != null) {
            dialog.show();
        }
    }


    @Override
    public void onClick(View v) {
        // Common fields are refreshed before the switch, so every branch, including cancel and
        // copy, rewrites them on the shared params.
        sp.setText(content);
        sp.setUrl(url);
        sp.setTitle(title);
        if (!TextUtils.isEmpty(pic_url)) {
            sp.setImageUrl(pic_url);
        }
        switch (v.getId()) {
            case R.id.tv_cancel: {
                dialog.dismiss();
                break;
            }
            case R.id.tv_qq_friend: {
                // QQ uses the shared params plus a title URL so the title links to url.
                showProcessdDialog();
                platform = ShareSDK.getPlatform(QQ.NAME);
                platform.setPlatformActionListener(this);
                sp.setTitleUrl(url);
                platform.share(sp);
                break;
            }
            case R.id.tv_qq_zone: {
                showProcessdDialog();
                // QZone sends content as its title instead of title, and adds a site name and site
                // URL to the shared params.
                sp.setTitle(content);
                sp.setTitleUrl(url);
                sp.setImageUrl(pic_url);
                sp.setSite("示例商店");
                sp.setSiteUrl("http://www.sample-store.example/");
                platform = ShareSDK.getPlatform(QZone.NAME);
                platform.setPlatformActionListener(this);
                platform.share(sp);
                break;
            }
            case R.id.tv_wx_friend: {
                showProcessdDialog();
                // This local params object shadows the field, so WeChat gets a fresh webpage share
                // with content as both text and title and none of the field's earlier values.
                Wechat.ShareParams sp = new Wechat.ShareParams();
                sp.setShareType(Platform.SHARE_WEBPAGE);
                sp.setText(content);
                sp.setTitle(content);
                sp.setUrl(url);
                sp.setImageUrl(pic_url);
                platform = ShareSDK.getPlatform(Wechat.NAME);
                platform.setPlatformActionListener(this);
                platform.share(sp);
                break;
            }

            case R.id.tv_friend_ring: {
                showProcessdDialog();
                WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
                sp.setShareType(Platform.SHARE_WEBPAGE);
                sp.setText(content);
                sp.setTitle(content);
                sp.setUrl(url);
                // When the default icon URL is in use, the bundled share_default drawable is sent
                // as bitmap data in place of the remote URL.
                if (pic_url != null && pic_url.equals(defaultShareUrl)) {
                    sp.setImageData(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.share_default));
                } else {
                    sp.setImageUrl(pic_url);
                }
                platform = ShareSDK.getPlatform(WechatMoments.NAME);
                platform.setPlatformActionListener(this);
                platform.share(sp);
                break;
            }
            case R.id.tv_weibo: {
                showProcessdDialog();
                // Attaches the local image only if setPic_path supplied one.
                if (!TextUtils.isEmpty(pic_path)) {
                    sp.setImagePath(pic_path);
                }
                platform = ShareSDK.getPlatform(SinaWeibo.NAME);
                platform.setPlatformActionListener(this);
                // The link is appended to the text with no separator; content "Look" and url "u"
                // give "Looku".
                sp.setText(content + url);
                platform.share(sp);
                break;
            }
            case R.id.tv_copy: {
                // Copy needs no network, so no progress bar is shown, and the share menu stays
                // open afterwards.
                ClipboardManager clip = (ClipboardManager) mContext
                        .getSystemService(Context.CLIPBOARD_SERVICE); // 获取系统剪贴板
                clip.setText(url); // 复制URL到剪贴板
                ToastUtils.getInstance().show(PuziApplication.getContext(), "复制成功");
                break;
            }
        }
    }

    /**
     * Guarded so repeated taps do not show the progress bar twice.
     */
    public void showProcessdDialog() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void hideProcessDialog() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void setShareStateListener(ShareStateListener shareStateListener) {
        this.shareStateListener = shareStateListener;
    }

    public void setPic_path(String pic_path) {
        this.pic_path = pic_path;
    }

    //     分享回调方法
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // The share menu is dismissed on success only when a ShareStateListener has been set;
        // otherwise it stays open.
        hideProcessDialog();
        ToastUtils.getInstance().show(PuziApplication.getContext(), "分享成功");
        if (shareStateListener != null) {
            shareStateListener.success();
            dialog.dismiss();
        }
    }

    public void onError(Platform platform, int i, Throwable throwable) {
        // Neither onError nor onCancel dismisses the share menu.
        hideProcessDialog();
        ToastUtils.getInstance().show(PuziApplication.getContext(), "分享失败");
        if (shareStateListener != null) {
            shareStateListener.fail();
        }
    }

    public void onCancel(Platform platform, int i) {
        hideProcessDialog();
        ToastUtils.getInstance().show(PuziApplication.getContext(), "分享取消");
        if (shareStateListener != null) {
            shareStateListener.cancel();
        }
    }

    /**
     * Outcome callback registered through setShareStateListener; one of its methods runs for each
     * result ShareSDK reports.
     */
    public interface ShareStateListener {
        void success();

        void fail();

        void cancel();

    }
}
