/*
 * Profile screen that shows the cached avatar, id, nickname and sex, and lets the user change the
 * avatar, sex, nickname or password, or log out. Changing the avatar is a chain of steps: a
 * confirm dialog, a single-image picker (REQUEST_IMAGE), a crop into a timestamped file,
 * compression by CompressAndSaveImage, and a message to handler. From there uploadFile runs and
 * then modifyInfo with the uploaded icon. modifyInfo saves the returned profile and posts the
 * global modifyInfo event, and this screen observes that event to re-read its cached fields. A
 * password change event closes the screen.
 */
package com.meldevio.realstuffshop.ui.page;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.lifecycle.Observer;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.ab.ads.abadinterface.ABAdSDK;
import com.blankj.utilcode.util.LogUtils;
import com.melnovex.utils.ToastUtils;
import com.meldevio.realstuffshop.R;
import com.meldevio.realstuffshop.app.Constants;
import com.meldevio.realstuffshop.app.PuziApplication;
import com.meldevio.realstuffshop.logic.LogicManager;
import com.meldevio.realstuffshop.logic.MobileLogic;
import com.meldevio.realstuffshop.net.api.base.CommonResponseBean;
import com.meldevio.realstuffshop.net.api.mobile.bean.PersonInfo;
import com.meldevio.realstuffshop.net.http.observer.CommonObserver;
import com.meldevio.realstuffshop.net.http.utils.OkHttpClientUtil;
import com.meldevio.realstuffshop.ui.page.base.BaseActivity;
import com.meldevio.realstuffshop.utils.CommonUtils;
import com.meldevio.realstuffshop.utils.CompressAndSaveImage;
import com.meldevio.realstuffshop.utils.GlideUtils;
import com.meldevio.realstuffshop.utils.GlobalEvent;
import com.meldevio.realstuffshop.utils.SdcardUtils;
import com.meldevio.realstuffshop.utils.SharePreferUtil;
import com.meldevio.realstuffshop.utils.ThirdPartyLoginsUtils;
import com.meldevio.realstuffshop.utils.UCropUtils;
import com.meldevio.realstuffshop.utils.UrlUtils;
import com.yalantis.ucrop.UCrop;

import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

/**
 * desc 个人资料
 */
public class MyProfileActivity extends BaseActivity {
    /**
     * Request code of the image picker; onActivityResult tells it apart from UCrop.REQUEST_CROP.
     */
    public final int REQUEST_IMAGE = 1001;
    private CompressAndSaveImage mCompressAndSaveImage;
    private SdcardUtils sdcardUtils;
    /**
     * Set when the crop is launched and read when the crop result returns, so the compression step
     * works on the cropped file. It is empty until an image has been picked.
     */
    private String compressAvatarPath = "";
    @BindView(R.id.sdv_avatar)
    ImageView mSdvAvatar;
    @BindView(R.id.cdv_avatar)
    CardView mCdvAvatar;
    @BindView(R.id.tv_id)
    TextView mTvId;
    @BindView(R.id.et_nick_name)
    TextView mTvNickName;
    @BindView(R.id.tv_sex)
    TextView mTvSex;
    @BindView(R.id.cdv_sex)
    CardView mCdvSex;
    @BindView(R.id.cdv_nick_name)
    CardView mCdvNickName;
    @BindView(R.id.cdv_change_pw)
    CardView mCdvChangePw;
    @BindView(R.id.cdv_log_off)
    CardView mCdvLogOff;
    @BindView(R.id.space)
    View mSpace;
    /**
     * Index order matches the sex value: 0 is 男 and 1 is 女. It is used both for the choice dialog
     * and to index the server's getSex().
     */
    private final String[] sexs = {"男", "女"};
    private final MobileLogic mMobileLogic = LogicManager.getLogic(MobileLogic.class);

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_profile;
    }

    private void initView() {
        // Accounts that signed in through a third party have no password to change, so the row and
        // its spacer are hidden. onClick checks the same flag again.
        if (SharePreferUtil.getBoolean("IS_THIRD_LOGIN", false)) {
            mSpace.setVisibility(View.GONE);
            mCdvChangePw.setVisibility(View.GONE);
        }
    }

    private void initPersonInfo() {
        // Fields are filled from cached preferences rather than a request, and the default avatar
        // is used when the icon does not load.
        GlideUtils.getInstance().disCircle(this, UrlUtils.getUrl(SharePreferUtil.getString("ICON")), mSdvAvatar, R.mipmap.mine_avater_default);
        mTvId.setText(SharePreferUtil.getString("id"));
        mTvNickName.setText(SharePreferUtil.getString("NICK_NAME"));
        mTvSex.setText(SharePreferUtil.getString("SEX"));
    }

    private void initDir() {
        // Relies on mCompressAndSaveImage already being built, which is why init constructs it
        // first.
        sdcardUtils = new SdcardUtils();
        mCompressAndSaveImage.initImgDir();
    }

    /**
     * Receives the compression result. A message whose what is UCrop.REQUEST_CROP carries the
     * compressed file path as a String in obj.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == UCrop.REQUEST_CROP) {
                String path = (String) msg.obj;
                uploadFile(path);
            }
        }
    };

    @Override
    public void init() {
        // Gets the handler so that the compressed image path comes back to this screen. It must be
        // created before initDir.
        mCompressAndSaveImage = new CompressAndSaveImage(handler, Constants.OVERSIZE, "com.meldevio.realstuffshop", "image");
        initDir();
        initPersonInfo();
        initView();
        initGlobalEvent();
    }

    public void initGlobalEvent() {
        // modifyInfo below posts this event after saving, so the screen's own edits and edits made
        // elsewhere both refresh the fields.
        GlobalEvent.getInstance().getGlobalViewModel().modifyInfo.observe(this, new Observer<Object>() {
            @Override
            public void onChanged(Object object) {
                initPersonInfo();
            }
        });
        GlobalEvent.getInstance().getGlobalViewModel().modifyPassword.observe(this, new Observer<Object>() {
            @Override
            public void onChanged(Object object) {
                finish();
            }
        });
    }

    @OnClick({R.id.cdv_avatar, R.id.cdv_nick_name, R.id.cdv_change_pw, R.id.cdv_sex, R.id.cdv_log_off})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cdv_avatar:
                new AlertDialog.Builder(this)
                        .setTitle("提示")
                        .setMessage("是否更换头像？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Single-selection picker; its result comes back to
                                // onActivityResult under REQUEST_IMAGE.
                                MultiImageSelector.create(mContext)
                                        .single()
                                        .start(MyProfileActivity.this, REQUEST_IMAGE);
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
                break;
            case R.id.cdv_nick_name:
                startActivity(new Intent(this, ModifyNickNameActivity.class));
                break;
            case R.id.cdv_change_pw:
                if (!SharePreferUtil.getBoolean("IS_THIRD_LOGIN", false)) {
                    // type 3 is passed to SetPWActivity to select its mode.
                    startActivity(new Intent(this, SetPWActivity.class).putExtra("type", 3));
                }
                break;
            case R.id.cdv_sex:
                new AlertDialog.Builder(this)
                        .setTitle("性别选择")
                        .setSingleChoiceItems(sexs, SharePreferUtil.getString("SEX", "男").equals("男") ? 0 : 1, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // which is the chosen index (0 or 1) and is sent as the sex, with
                                // empty strings for the other fields.
                                modifyInfo("", "", "", which);
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
                break;
            case R.id.cdv_log_off:
                new AlertDialog.Builder(this)
                        .setTitle("提示")
                        .setMessage("是否退出登录？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                logOff();
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
                break;
        }
    }

    /**
     * Used for both sex changes and avatar changes. On success it saves the profile, posts
     * modifyInfo and redraws the avatar and sex from the returned data rather than from the
     * arguments.
     */
    private void modifyInfo(String nickName, String icon, String phone, int sex) {
        mMobileLogic.modifyInfo(nickName, icon, phone, sex, new CommonObserver<CommonResponseBean<PersonInfo>>(getDisposable()) {
            @Override
            public void onSuccess(CommonResponseBean<PersonInfo> t) {
                PersonInfo personInfo = t.data;
                if (personInfo != null && personInfo.getUserInfo() != null) {
                    CommonUtils.savePersonInfo(personInfo);
                    GlobalEvent.getInstance().getGlobalViewModel().modifyInfo.postValue(new Object());
                    GlideUtils.getInstance().disCircle(mSdvAvatar.getContext(), UrlUtils.getUrl(personInfo.getUserInfo().getIcon()), mSdvAvatar, R.mipmap.mine_avater_default);
                    // The returned sex must be 0 or 1 to index sexs. The avatar path sends -1, but
                    // this line shows whatever sex the server returns.
                    mTvSex.setText(sexs[personInfo.getUserInfo().getSex()]);
                }
            }

            @Override
            public void onFailure(CommonResponseBean t) {
                LogUtils.e(t.message);
                ToastUtils.getInstance().show(PuziApplication.getContext(), "修改失败");
            }
        });
    }

    private void logOff() {
        // The progress dialog is hidden in each of the three callbacks.
        showDialog();
        mMobileLogic.logOff(new CommonObserver<CommonResponseBean<Boolean>>(getDisposable()) {
            @Override
            public void onSuccess(CommonResponseBean<Boolean> t) {
                hideDialog();
                if (t.data) {
                    // The local account is cleared only after the server confirms, then the screen
                    // closes.
                    exitAccountAction(true);
                    finish();
                } else {
                    ToastUtils.getInstance().show(PuziApplication.getContext(), "出错了，请稍后再试");
                }
            }

            @Override
            public void onFailure(CommonResponseBean t) {
                hideDialog();
                LogUtils.e(t.message);
                ToastUtils.getInstance().show(PuziApplication.getContext(), "出错了，请稍后再试");
            }

            @Override
            public void onFailed(String e) {
                super.onFailed(e);
                hideDialog();
            }
        });
    }

    /**
     * Static so that any screen can clear the local session. THIRD_LOGIN_TYPE 3, 1 and 2 remove
     * the Wechat, SinaWeibo and QQ authorizations; any other type skips that step. Cookies are
     * cleared, logOffSuccess is posted and the ad SDK user id is set to empty in every case.
     */
    public static void exitAccountAction(boolean needToast) {
        boolean thirdAccount = SharePreferUtil.getBoolean("IS_THIRD_LOGIN");
        if (thirdAccount) {
            int thirdType = SharePreferUtil.getInt("THIRD_LOGIN_TYPE");
            switch (thirdType) {
                case 3://微信
                    new ThirdPartyLoginsUtils(PuziApplication.getContext()).removeAccount(Wechat.NAME);
                    break;
                case 1://新浪微博
                    new ThirdPartyLoginsUtils(PuziApplication.getContext()).removeAccount(SinaWeibo.NAME);
                    break;
                case 2://qq
                    new ThirdPartyLoginsUtils(PuziApplication.getContext()).removeAccount(QQ.NAME);
                    break;
            }
        }
        OkHttpClientUtil.getCookieJar().removeCookies();
        if (needToast)
            ToastUtils.getInstance().show(PuziApplication.getContext(), "退出成功");
        GlobalEvent.getInstance().getGlobalViewModel().logOffSuccess.postValue(new Object());
        ABAdSDK.setUserId("");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK) {
            // The picker returns a list under select_result, and with single mode only the first
            // entry is used.
            List<String> strings = data.getStringArrayListExtra("select_result");
            String oldImagePath = strings.get(0);
            // The crop output path is a new file per attempt under the app's image folder, named
            // img_ plus the current millisecond count and .png.
            String targetFile = sdcardUtils.getSDPATH() + "com.meldevio.realstuffshop" + "/image/" + String.format("img_%d.png", System.currentTimeMillis());
            compressAvatarPath = targetFile;
            UCropUtils.startUCrop(this, oldImagePath, targetFile, UCrop.REQUEST_CROP, 1, 1, 140, 140);
        }

        // This is a separate if rather than an else, and the else branch reports a UCrop error
        // whatever the request code.
        if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            // Compresses the cropped file at compressAvatarPath, and the result reaches handler,
            // which calls uploadFile.
            mCompressAndSaveImage.compressImage(requestCode, compressAvatarPath);
        } else if (resultCode == UCrop.RESULT_ERROR) {
            LogUtils.e(UCrop.getError(data));
            ToastUtils.getInstance().show(PuziApplication.getContext(), "出错了，请稍后再试");
        }
    }

    private void uploadFile(String path) {
        showDialog();
        mMobileLogic.upload(path, new CommonObserver<CommonResponseBean<String>>(getDisposable()) {
            @Override
            public void onSuccess(CommonResponseBean<String> t) {
                hideDialog();
                // The uploaded file's returned string becomes the new icon. Sex -1 is sent because
                // only the avatar is changing.
                modifyInfo("", t.data, "", -1);
            }

            @Override
            public void onFailure(CommonResponseBean t) {
                ToastUtils.getInstance().show(PuziApplication.getContext(), "图片上传失败");
                hideDialog();
            }

            @Override
            public void onFailed(String e) {
                super.onFailed(e);
                hideDialog();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending compression message so no upload starts after the screen is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void netErrorRefresh() {

    }
}
