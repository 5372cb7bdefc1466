/*
 * Drives the personal-page tab: it shows the user's nickname, avatar, background image and four
 * count labels, switches between day and night styling, opens the account-related screens, and
 * lets a signed-in user replace the background image. init() builds the helper objects and view
 * groups, applies the saved night-mode flag, fills the profile either signed in or signed out, and
 * then subscribes to app-wide events that reload the profile or counts. A new background goes
 * through four steps: the image picker returns a path in onActivityResult, the image is cropped,
 * the handler receives a compressed file, uploadFile sends it and updateInfo saves the returned
 * profile. The same screen also edits four integer timeout settings stored in SharePreferUtil.
 */
package com.meldevio.realstuffshop.ui.page.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.lifecycle.Observer;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.melnovex.utils.DensityUtils;
import com.umeng.analytics.MobclickAgent;
import com.meldevio.realstuffshop.R;
import com.meldevio.realstuffshop.app.Constants;
import com.meldevio.realstuffshop.app.PuziApplication;
import com.meldevio.realstuffshop.logic.LogicManager;
import com.meldevio.realstuffshop.logic.MobileLogic;
import com.meldevio.realstuffshop.net.api.base.CommonResponseBean;
import com.meldevio.realstuffshop.net.api.mobile.bean.PersonInfo;
import com.meldevio.realstuffshop.net.api.mobile.bean.PersonalData;
import com.meldevio.realstuffshop.net.http.observer.CommonObserver;
import com.meldevio.realstuffshop.ui.page.AboutActivity;
import com.meldevio.realstuffshop.ui.page.BannerActivity;
import com.meldevio.realstuffshop.ui.page.FeedbackActivity;
import com.meldevio.realstuffshop.ui.page.LoginActivity;
import com.meldevio.realstuffshop.ui.page.MyActivitiseActivity;
import com.meldevio.realstuffshop.ui.page.MyCollectedActivity;
import com.meldevio.realstuffshop.ui.page.MyFollowedActivity;
import com.meldevio.realstuffshop.ui.page.MyNiceActivity;
import com.meldevio.realstuffshop.ui.page.MyProfileActivity;
import com.meldevio.realstuffshop.ui.page.SubscribeActivity;
import com.meldevio.realstuffshop.ui.page.base.BaseFragment;
import com.meldevio.realstuffshop.utils.CommonUtils;
import com.meldevio.realstuffshop.utils.CompressAndSaveImage;
import com.meldevio.realstuffshop.utils.GlideUtils;
import com.meldevio.realstuffshop.utils.GlobalEvent;
import com.meldevio.realstuffshop.utils.RefreshUIHelper;
import com.meldevio.realstuffshop.utils.RememberSharePreferUtil;
import com.meldevio.realstuffshop.utils.SdcardUtils;
import com.meldevio.realstuffshop.utils.SharePreferUtil;
import com.meldevio.realstuffshop.utils.UCropUtils;
import com.meldevio.realstuffshop.utils.UIHelper;
import com.meldevio.realstuffshop.utils.UrlUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelector;

/**
 * 个人
 */
public class MineFragment extends BaseFragment {

    @BindView(R.id.tv_follow)
    TextView mTvFollow;
    @BindView(R.id.tv_collect)
    TextView mTvCollect;
    @BindView(R.id.tv_nice)
    TextView mTvNice;
    @BindView(R.id.tv_activity)
    TextView mTvActivity;
    @BindView(R.id.tv_night)
    TextView mTvNight;
    @BindView(R.id.tv_submit)
    TextView mTvSubmit;
    @BindView(R.id.tv_subscribe)
    TextView mTvSubscribe;
    @BindView(R.id.tv_feedback)
    TextView mTvFeedback;
    @BindView(R.id.tv_about)
    TextView mTvAbout;
    @BindView(R.id.tv_nick_name)
    TextView mTvNickName;
    @BindView(R.id.switch_night)
    Switch mSwitch;
    @BindView(R.id.cdv_night)
    CardView mCdvNight;
    @BindView(R.id.cdv_submit)
    CardView mCdvSubmit;
    @BindView(R.id.cdv_subscribe)
    CardView mCdvSubscribe;
    @BindView(R.id.cdv_feedback)
    CardView mCdvFeedback;
    @BindView(R.id.cdv_about)
    CardView mCdvAbout;
    @BindView(R.id.sdv_avatar)
    ImageView mSdvAvatar;
    @BindView(R.id.sdv_avatar_mask)
    ImageView mSdvAvatarMask;
    @BindView(R.id.sdv_bg)
    ImageView mSdvBg;
    @BindView(R.id.sdv_bg_mask)
    ImageView mSdvBgMask;
    @BindView(R.id.img_btn_setting)
    ImageButton mImgBtnSetting;
    @BindView(R.id.ll_bg)
    LinearLayout mLlBg;
    @BindView(R.id.ll_horizontal)
    LinearLayout mLlHorizontal;
    /**
     * The four count labels in the horizontal row, filled in initArgument; refreshUI gives them
     * the secondary text colour.
     */
    private List<TextView> mHorizontal;
    /**
     * The five menu-row labels, filled in initArgument; refreshUI gives them the primary text
     * colour.
     */
    private List<TextView> mVertical;
    /**
     * One map reused for analytics parameters; each put overwrites the same two keys, so it never
     * holds more than id and nickName.
     */
    private Map<String, String> mMap;

    /**
     * Request code for the image picker; onActivityResult handles a result only when the code
     * matches this value.
     */
    public final int REQUEST_IMAGE = 11223; //选择图片回调
    private SdcardUtils sdcardUtils;
    private CompressAndSaveImage mCompressAndSaveImage; //压缩并保存图片
    /**
     * Set in onActivityResult to the crop output file, then read again when the crop result is
     * compressed; it stays empty until an image has been picked.
     */
    private String compressAvatarPath = ""; //压缩图片路径
    private final MobileLogic mMobileLogic;

    public MineFragment() {
        // Only the logic object is taken in the constructor; views are not bound yet, so all view
        // work waits for init().
        this.mMobileLogic = LogicManager.getLogic(MobileLogic.class);
    }

    /**
     * Attached after initView has already called setChecked, so restoring the saved state at
     * start-up does not fire this listener or send an analytics event.
     */
    private void initEvent() {
        mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The flag is saved first, so initView and setDayNightIcons read the new mode the
                // next time the screen is built.
                RememberSharePreferUtil.putBoolean("NIGHT_MODE", isChecked);

                // An analytics event is sent only when night mode is turned on; signed-in users
                // also send their id and nickname through mMap.
                if (isChecked) {
                    if (UIHelper.isLogin()) {
                        mMap.put("id", SharePreferUtil.getString("id"));
                        mMap.put("nickName", SharePreferUtil.getString("NICK_NAME"));
                        MobclickAgent.onEvent(getContext(), "mine_night_mode", mMap);
                    } else {
                        MobclickAgent.onEvent(getContext(), "mine_night_mode");
                    }

                    // The theme is applied before refreshUI because refreshUI resolves every
                    // colour and resource attribute through the activity.
                    if (getActivity() != null) {
                        getActivity().setTheme(R.style.NightTheme);
                    }
                } else {
                    if (getActivity() != null) {
                        getActivity().setTheme(R.style.DayTheme);
                    }
                }

                refreshUI(isChecked);

                // Posts the new mode to the shared view model so that other screens observing it
                // can restyle as well.
                GlobalEvent.getInstance().getGlobalViewModel().modifyDayNightMode.postValue(isChecked);
            }
        });
    }

    /**
     * Re-reads the themed attributes and reapplies backgrounds, mask colours, text colours and
     * icons for the current theme, after initEvent has changed it.
     */
    private void refreshUI(boolean isChecked) {
        if (getActivity() != null) {
            mLlBg.setBackgroundResource(RefreshUIHelper.getResourceId(R.attr.clockBackground, getActivity()));
        }

        // Only direct children of mLlBg whose tag is the string "1" get the page background; other
        // children keep theirs or are handled in refreshCardView.
        for (int i = 0; i < mLlBg.getChildCount(); i++) {
            if (mLlBg.getChildAt(i).getTag() != null && "1".equals(mLlBg.getChildAt(i).getTag().toString())) {
                mLlBg.getChildAt(i).setBackgroundResource(RefreshUIHelper.getResourceId(R.attr.colorPageBg, getActivity()));
            }
        }

        // Both masks use the same maskColor attribute, but the background mask takes it as a
        // background and the avatar mask takes it as its image.
        mSdvBgMask.setBackgroundResource(RefreshUIHelper.getResourceId(R.attr.maskColor, getActivity()));
        mSdvAvatarMask.setImageResource(RefreshUIHelper.getResourceId(R.attr.maskColor, getActivity()));

        refreshCardView();

        // Relies on initArgument having filled both lists; before that they are null and this loop
        // would throw.
        for (TextView item : mHorizontal) {
            item.setTextColor(RefreshUIHelper.getColor(R.attr.colorTextSecond, getActivity()));
        }

        for (TextView item : mVertical) {
            item.setTextColor(RefreshUIHelper.getColor(R.attr.colorTextFirst, getActivity()));
        }

        // Passing true means the background image is reset only when the user has no custom BG_IMG
        // saved.
        setDayNightIcons(isChecked, true);
    }


    /**
     * Children tagged "2" are repainted with the clockBackground attribute of the current theme,
     * the same attribute mLlBg uses.
     */
    private void refreshCardView() {
        //5.0以下由代码设置cardView背景
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            return;
        }

        // The getActivity() check is per child, so with no activity the loop still runs but
        // changes nothing.
        for (int i = 0; i < mLlBg.getChildCount(); i++) {
            if (mLlBg.getChildAt(i).getTag() != null && "2".equals(mLlBg.getChildAt(i).getTag().toString()) && getActivity()!=null) {
                mLlBg.getChildAt(i).setBackgroundResource(RefreshUIHelper.getResourceId(R.attr.clockBackground, getActivity()));
            }
        }
    }

    /**
     * isChecked picks night or day assets; isChecked2 is false at start-up, which always sets the
     * default background, and true on a toggle, which keeps a custom background the user set.
     */
    private void setDayNightIcons(boolean isChecked, boolean isChecked2) {

        // Example: on a toggle with BG_IMG saved as a non-empty value, the condition is false and
        // the user's image stays; with BG_IMG empty it is replaced by the day or night default.
        if (!isChecked2 || "".equals(SharePreferUtil.getString("BG_IMG", ""))) {
            //初始化或未设置背景图时使用默认背景图
            GlideUtils.getInstance().disCenterCrop(mSdvBg.getContext(), isChecked ? R.mipmap.night_mine_img_bg : R.mipmap.mine_bg_default_day, mSdvBg);
        }

        // setCompoundDrawables draws each drawable at the bounds it already carries, unlike the
        // intrinsic-bounds variant, so sizing depends on what getTvDrawable returns.
        mTvFollow.setCompoundDrawables(null, RefreshUIHelper.getTvDrawable(isChecked ? R.mipmap.night_mine_ic_followed : R.mipmap.mine_ic_followed), null, null);
        mTvCollect.setCompoundDrawables(null, RefreshUIHelper.getTvDrawable(isChecked ? R.mipmap.night_mine_ic_collected : R.mipmap.mine_ic_collected), null, null);
        mTvNice.setCompoundDrawables(null, RefreshUIHelper.getTvDrawable(isChecked ? R.mipmap.night_mine_ic_nice : R.mipmap.mine_ic_nice), null, null);
        mTvActivity.setCompoundDrawables(null, RefreshUIHelper.getTvDrawable(isChecked ? R.mipmap.night_mine_ic_activties : R.mipmap.mine_ic_activties), null, null);

        // One arrow drawable is shared as the right-hand icon of the four menu rows that open
        // another page; the night row gets no arrow because it holds a switch.
        Drawable drawable = RefreshUIHelper.getTvDrawable(isChecked ? R.mipmap.night_ic_next_gray : R.mipmap.ic_next_gray);
        mTvNight.setCompoundDrawables(RefreshUIHelper.getTvDrawable(isChecked ? R.mipmap.night_mine_ic_night : R.mipmap.mine_ic_night), null, null, null);
        mTvSubmit.setCompoundDrawables(RefreshUIHelper.getTvDrawable(isChecked ? R.mipmap.night_mine_ic_submit : R.mipmap.mine_ic_submit), null, drawable, null);
        mTvSubscribe.setCompoundDrawables(RefreshUIHelper.getTvDrawable(isChecked ? R.mipmap.night_mine_ic_subscribe : R.mipmap.mine_ic_subscribe), null, drawable, null);
        mTvFeedback.setCompoundDrawables(RefreshUIHelper.getTvDrawable(isChecked ? R.mipmap.night_mine_ic_opinion : R.mipmap.mine_ic_opinion), null, drawable, null);
        mTvAbout.setCompoundDrawables(RefreshUIHelper.getTvDrawable(isChecked ? R.mipmap.night_mine_ic_about : R.mipmap.mine_ic_about), null, drawable, null);
    }

    /**
     * Needs initArgument first, because mCompressAndSaveImage is created there.
     */
    private void initDir() {
        sdcardUtils = new SdcardUtils();
        //初始化压缩图片的文件夹
        mCompressAndSaveImage.initImgDir();

    }

    /**
     * Sets the switch, icons and card colours from the saved mode, then resizes the header for the
     * status bar.
     */
    private void initView() {
        mSwitch.setChecked(RememberSharePreferUtil.getBoolean("NIGHT_MODE", false));
        setDayNightIcons(RememberSharePreferUtil.getBoolean("NIGHT_MODE", false), false);

        refreshCardView();

        // From KitKat on, the header background and its mask are stretched by the status-bar
        // height. Example: a 72 px bar with density 3 gives 72 + 130 × 3 = 462 px of height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && getContext() != null) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.getStatusBarHeight(getContext()) + DensityUtils.dp2px(PuziApplication.getContext(), 130.0f));
            mSdvBg.setLayoutParams(layoutParams);
            mSdvBgMask.setLayoutParams(layoutParams);

            RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The settings button is pushed down by the bar height and pinned to the right edge,
            // so it sits below the status bar.
            layoutParams2.setMargins(0, CommonUtils.getStatusBarHeight(getContext()), 0, 0);
            layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            mImgBtnSetting.setLayoutParams(layoutParams2);
        }
    }

    /**
     * Fills the header from values cached by the profile-saving helpers; the placeholders show
     * while loading and when a URL fails.
     */
    private void loginView() {
        mTvNickName.setText(SharePreferUtil.getString("NICK_NAME"));

        //头像
        GlideUtils.getInstance().disCircle(mSdvAvatar.getContext(), UrlUtils.getUrl(SharePreferUtil.getString("ICON")), mSdvAvatar, R.mipmap.mine_avater_default);
        //背景
        GlideUtils.getInstance().disCenterCrop(mSdvBg.getContext(), UrlUtils.getUrl(SharePreferUtil.getString("BG_IMG")), mSdvBg, mSwitch.isChecked() ? R.mipmap.night_mine_img_bg : R.mipmap.mine_bg_default_day);
    }

    /**
     * Shows the signed-out header: default avatar, the login/register prompt and the day or night
     * default background that matches the switch.
     */
    private void logOffView() {
        //头像
        GlideUtils.getInstance().disCircle(mSdvAvatar.getContext(), R.mipmap.mine_avater_default, mSdvAvatar, R.mipmap.mine_avater_default);
        mTvNickName.setText("登录 / 注册");
        GlideUtils.getInstance().disCenterCrop(mSdvBg.getContext(), mSwitch.isChecked() ? R.mipmap.night_mine_img_bg : R.mipmap.mine_bg_default_day, mSdvBg);
    }

    /**
     * Events are observed with the fragment as lifecycle owner, so callbacks stop when it is
     * destroyed. Login, password reset and profile edits reload the header and counts; sign-out
     * resets them; like, follow, collect and activity changes reload only the counts.
     */
    public void initGlobalEvent() {

        GlobalEvent.getInstance().getGlobalViewModel().registerFindPWSuccess.observe(this, new Observer<Object>() {
            @Override
            public void onChanged(Object o) {
                freshViewUpdateData();
            }
        });
        GlobalEvent.getInstance().getGlobalViewModel().loginSuccess.observe(this, new Observer<Object>() {
            @Override
            public void onChanged(Object o) {
                freshViewUpdateData();
            }
        });
        GlobalEvent.getInstance().getGlobalViewModel().modifyInfo.observe(this, new Observer<Object>() {
            @Override
            public void onChanged(Object o) {
                freshViewUpdateData();
            }
        });
        GlobalEvent.getInstance().getGlobalViewModel().logOffSuccess.observe(this, new Observer<Object>() {
            @Override
            public void onChanged(Object o) {
                logoffAction();
            }
        });
        GlobalEvent.getInstance().getGlobalViewModel().modifyCollect.observe(this, new Observer<Object>() {
            @Override
            public void onChanged(Object o) {
                updateMineData(true);
            }
        });
        GlobalEvent.getInstance().getGlobalViewModel().modifyActivity.observe(this, new Observer<Object>() {
            @Override
            public void onChanged(Object o) {
                updateMineData(true);
            }
        });
        GlobalEvent.getInstance().getGlobalViewModel().modifyFollow.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean o) {
                updateMineData(true);
            }
        });
        GlobalEvent.getInstance().getGlobalViewModel().modifyNice.observe(this, new Observer<Object>() {
            @Override
            public void onChanged(Object o) {
                updateMineData(true);
            }
        });


    }

    /**
     * The view is reset before the stored data is cleared, and the labels then revert to plain
     * titles without numbers.
     */
    private void logoffAction() {
        logOffView();
        SharePreferUtil.clearData();
        updateMineData(false);
    }

    /**
     * Refreshes the header from cached values at once, then requests fresh counts from the server.
     */
    private void freshViewUpdateData() {
        loginView();
        updateMineData(true);
    }


    /**
     * true fetches counts from the server; false shows the four titles with no numbers, as used
     * after sign-out.
     */
    private void updateMineData(boolean isLogin) {
        if (isLogin) {
            loadPersonData();
        } else {
            mTvActivity.setText("活动");
            mTvCollect.setText("收藏");
            mTvFollow.setText("关注");
            mTvNice.setText("点赞");
        }
    }

    /**
     * On success the counts are cached through CommonUtils and initData rebuilds the labels from
     * that cache; a null payload leaves the labels unchanged.
     */
    private void loadPersonData() {
        mMobileLogic.getPersonalData(new CommonObserver<CommonResponseBean<PersonalData>>(getDisposable()) {
            @Override
            public void onSuccess(CommonResponseBean<PersonalData> t) {
                PersonalData data = t.data;
                if (data != null) {
                    CommonUtils.savePeronalData(data);
                    initData();
                }
            }

            // A server-side error is only logged; the labels keep their previous text.
            @Override
            public void onFailure(CommonResponseBean response) {
                LogUtils.e(response.message);
            }

            @Override
            public void onFailed(String msg) {
                super.onFailed(msg);
            }
        });
    }


    /**
     * ButterKnife sends every listed view to this one handler; the switch on the view id decides
     * the page to open.
     */
    @OnClick({R.id.tv_follow, R.id.tv_collect, R.id.tv_nice, R.id.tv_activity, R.id.cdv_subscribe, R.id.cdv_feedback, R.id.cdv_submit, R.id.cdv_about, R.id.tv_nick_name, R.id.sdv_avatar, R.id.sdv_avatar_mask, R.id.sdv_bg, R.id.sdv_bg_mask, R.id.img_btn_setting})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_follow: {   //关注列表
                // The follow, collect, like, activity and feedback pages open only when
                // notLogin2Login returns true; subscribe and about open without that check.
                if (UIHelper.notLogin2Login(getContext())) {
                    startActivity(new Intent(getContext(), MyFollowedActivity.class));
                }
                break;
            }
            case R.id.tv_collect: { //我收藏的
                if (UIHelper.notLogin2Login(getContext())) {
                    startActivity(new Intent(getContext(), MyCollectedActivity.class));
                }
                break;
            }
            case R.id.tv_nice: { //我点赞的
                if (UIHelper.notLogin2Login(getContext())) {
                    startActivity(new Intent(getContext(), MyNiceActivity.class));
                }
                break;
            }
            case R.id.tv_activity: { //我的活动
                if (UIHelper.notLogin2Login(getContext())) {
                    startActivity(new Intent(getContext(), MyActivitiseActivity.class));
                }
                break;
            }
            case R.id.cdv_subscribe: { //订阅
                startActivity(new Intent(getContext(), SubscribeActivity.class));
                break;
            }
            case R.id.cdv_submit: { //我要投稿
                // The page-loading activity gets the page address under the "URL" extra and type
                // 1.
                startActivity(new Intent(getContext(), BannerActivity.class).putExtra("URL", "https://www.shop-site.example/hezuotougao/").putExtra("type", 1));
                break;
            }
            case R.id.cdv_feedback: { //意见反馈
                if (UIHelper.notLogin2Login(getContext())) {
                    startActivity(new Intent(getContext(), FeedbackActivity.class));
                }
                break;
            }
            case R.id.cdv_about: { //关于我们
                startActivity(new Intent(getContext(), AboutActivity.class));
                break;
            }
            // The nickname, avatar, its mask and the settings button all lead to the profile page
            // when signed in, or to the login page when not.
            case R.id.tv_nick_name:
            case R.id.sdv_avatar:
            case R.id.sdv_avatar_mask:
            case R.id.img_btn_setting: { //个人资料或登录
                if (UIHelper.isLogin()) {
                    startActivity(new Intent(getContext(), MyProfileActivity.class));
                } else {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                }
                break;
            }
            case R.id.sdv_bg_mask:
            case R.id.sdv_bg:{
                // A dialog needs a context, so nothing is shown once the fragment is detached.
                if(null == getContext()){
                    return;
                }

                // After confirmation the picker is started in single-image mode from this
                // fragment, so the result returns to this fragment's onActivityResult with
                // REQUEST_IMAGE.
                if(UIHelper.notLogin2Login(getContext())){
                    new AlertDialog.Builder(getContext()).setTitle("提示")
                            .setMessage("是否更换背景图片？")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    //选择单张图片
                                    MultiImageSelector.create(getContext())
                                            .single()
                                            .start(MineFragment.this, REQUEST_IMAGE);
                                    dialog.dismiss();
                                }
                            }).setNegativeButton("取消", null)
                            .show();
                }

                break;
            }

            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or unrelated results are ignored.
        if (requestCode == REQUEST_IMAGE && resultCode == Activity.RESULT_OK) { //图片回调
            // The picker was started in single mode, so only the first path is used.
            List<String> pathList = data.getStringArrayListExtra("select_result");
            // The crop output name carries the current time in milliseconds, so each pick writes a
            // new file; for example, millis 123 gives img_123.png in the app's image folder.
            compressAvatarPath = sdcardUtils.getSDPATH() + "com.meldevio.realstuffshop/image/" + String.format("img_%d.png", System.currentTimeMillis());
            // Cropping starts from the activity, so the crop result goes to the activity;
            // compressAvatarPath must still hold this path when the compression step runs.
            UCropUtils.startUCrop(getActivity(), pathList.get(0), compressAvatarPath, 69, 1.0f, 1.0f, 1080, 462);

        }

    }

    /**
     * 压缩图片的回调方法
     */
    public void cropImgCallback(int type) {
        //压缩图片
        mCompressAndSaveImage.compressImage(type, compressAvatarPath);
    }

    /**
     * Uploads the compressed file; the string the server returns is passed on as the new
     * background value.
     */
    private void uploadFile(String filePath) {
        mMobileLogic.upload(filePath, new CommonObserver<CommonResponseBean<String>>(getDisposable()) {
            @Override
            public void onSuccess(CommonResponseBean<String> t) {
                updateInfo(t.data);
            }

            @Override
            public void onFailure(CommonResponseBean response) {
                ToastUtils.showShort(response.message);
            }

            @Override
            public void onFailed(String msg) {
                super.onFailed(msg);
            }
        });

    }

    /**
     * Only the first argument carries a value from this screen; the other arguments are sent as
     * shown.
     */
    private void updateInfo(String bgImg) {

        mMobileLogic.modifyInfo(bgImg, "", "", -1, new CommonObserver<CommonResponseBean<PersonInfo>>(getDisposable()) {
            @Override
            public void onSuccess(CommonResponseBean<PersonInfo> t) {
                PersonInfo response = t.data;
                // A missing payload ends silently: no toast and no analytics event.
                if (response == null) {
                    return;
                }

                // The header is redrawn only when user info came back, from the BG_IMG value that
                // savePersonInfo has just written.
                if (response.getUserInfo() != null) {
                    CommonUtils.savePersonInfo(response);

                    GlideUtils.getInstance().disCenterCrop(mSdvBg.getContext(), UrlUtils.getUrl(SharePreferUtil.getString("BG_IMG")), mSdvBg);
                }

                // The success toast and the analytics event run even when user info was absent.
                com.melnovex.utils.ToastUtils.getInstance().show(PuziApplication.getContext(), "修改成功");
                mMap.put("id", SharePreferUtil.getString("id"));
                mMap.put("nickName", SharePreferUtil.getString("NICK_NAME"));
                MobclickAgent.onEvent(getContext(), "mine_change_bgimag", mMap);
            }

            @Override
            public void onFailure(CommonResponseBean response) {
                LogUtils.e(response.message);
                com.melnovex.utils.ToastUtils.getInstance().show(PuziApplication.getContext(), "图片上传失败");
            }

            @Override
            public void onFailed(String msg) {
                super.onFailed(msg);
            }
        });

    }

    /**
     * 处理压缩图片的回调消息
     */
    private final Handler handler = new Handler() {
        // Receives messages from the CompressAndSaveImage built in initArgument, which is given
        // this handler.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only messages with what equal to 69 are handled, and their obj is used as the path
            // of the file to upload; all others are ignored.
            if (msg.what == 69) {
                //上传文件，修改数据
                uploadFile((String) msg.obj);
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine;
    }

    /**
     * The screen does not reload anything after a network error.
     */
    @Override
    public void netErrorRefresh() {
        // do nothing
    }

    /**
     * Labels combine a title with the cached count, e.g. ACTIVITIES "3" gives "活动3"; until data is
     * cached, only what getString returns is appended.
     */
    private void initData() {
        mTvActivity.setText("活动" + SharePreferUtil.getString("ACTIVITIES"));
        mTvCollect.setText("收藏" + SharePreferUtil.getString("COLLECT"));
        mTvFollow.setText("关注" + SharePreferUtil.getString("FOLLOW"));
        mTvNice.setText("点赞" + SharePreferUtil.getString("NICE"));
    }

    /**
     * Order matters: initArgument creates the compressor and view lists that initDir, initView and
     * refreshUI need, and initView sets the switch before initEvent attaches its listener.
     */
    @Override
    protected void init() {
        initArgument();
        initDir();
        initView();
        initData();

        // Signed-in users get the cached header plus a server refresh; others get the signed-out
        // header.
        initEvent();
        if (UIHelper.isLogin()) {
            freshViewUpdateData();
        } else {
            logOffView();
        }

        // Subscribed after the first fill, so the screen is already set up when an event arrives.
        initGlobalEvent();
        // Each field shows its stored value, or the default shown when none was saved: 1500, 2000,
        // 2000 and 5000.
        abTimeout.setText(SharePreferUtil.getInt("ABTIMEOUT",1500) + "");
        gdtTimeout.setText(SharePreferUtil.getInt("GDTTIMEOUT",2000) + "");
        ttTimeout.setText(SharePreferUtil.getInt("TTTIMEOUT",2000) + "");
        Timeout.setText(SharePreferUtil.getInt("TOTALTIMEOUT",5000) + "");
        time_out_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The four values are parsed first, then saved, and the toast is shown last.
                int ab, gdt, tt, total;
                // Example: " 1500 " trims to 1500 and parses; an empty field or "1.5" throws
                // NumberFormatException, and then none of the four values is stored.
                try {
                    ab = Integer.parseInt(abTimeout.getText().toString().trim());
                    gdt = Integer.parseInt(gdtTimeout.getText().toString().trim());
                    tt = Integer.parseInt(ttTimeout.getText().toString().trim());
                    total = Integer.parseInt(Timeout.getText().toString().trim());
                } catch (NumberFormatException e) {
                    ToastUtils.showShort("保存失败");
                    return;
                }
                // Values are stored only after all four parsed, so a failed save leaves every
                // stored timeout unchanged.
                SharePreferUtil.putInt("ABTIMEOUT",ab);
                SharePreferUtil.putInt("GDTTIMEOUT",gdt);
                SharePreferUtil.putInt("TTTIMEOUT",tt);
                SharePreferUtil.putInt("TOTALTIMEOUT",total);
                ToastUtils.showShort("保存成功！！！");
            }
        });
    }


    /**
     * Builds the compressor around the handler, so compression results come back through the
     * handler's messages; it also creates the analytics map and the label lists used by refreshUI.
     */
    private void initArgument() {
        this.mCompressAndSaveImage = new CompressAndSaveImage(handler, Constants.OVERSIZE, "com.meldevio.realstuffshop", "image");

        this.mMap = new HashMap<>();
        // Order within each list is the on-screen order of the labels; refreshUI colours them all
        // the same, so only membership matters.
        this.mHorizontal = new ArrayList<>();
        mHorizontal.add(mTvFollow);
        mHorizontal.add(mTvCollect);
        mHorizontal.add(mTvNice);
        mHorizontal.add(mTvActivity);

        this.mVertical = new ArrayList<>();
        mVertical.add(mTvNight);
        mVertical.add(mTvSubmit);
        mVertical.add(mTvSubscribe);
        mVertical.add(mTvFeedback);
        mVertical.add(mTvAbout);
    }


    /**
     * These four fields and the button are bound from the same layout and used only in init() to
     * show and save the timeouts.
     */
    @BindView(R.id.gdt_time_out_et)
    EditText gdtTimeout;

    @BindView(R.id.ab_time_out_et)
    EditText abTimeout;

    @BindView(R.id.tt_time_out_et)
    EditText ttTimeout;

    /**
     * Holds the total timeout, stored under TOTALTIMEOUT.
     */
    @BindView(R.id.time_out_et)
    EditText Timeout;

    /**
     * Saves all four timeout fields when tapped, through the listener set in init().
     */
    @BindView(R.id.time_out_btn)
    Button time_out_btn;

    /**
     * 展示切换动画
     */
    private void showAnimation() {
        final View decorView = getActivity().getWindow().getDecorView();
        Bitmap cacheBitmap = getCacheBitmapFromView(decorView);
        if (decorView instanceof ViewGroup && cacheBitmap != null) {
            final View view = new View(getContext());
            view.setBackgroundDrawable(new BitmapDrawable(getResources(), cacheBitmap));
            ViewGroup.LayoutParams layoutParam = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            ((ViewGroup) decorView).addView(view, layoutParam);
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
            objectAnimator.setDuration(300);
            objectAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    ((ViewGroup) decorView).removeView(view);
                }
            });
            objectAnimator.start();
        }



    }

    private Bitmap getCacheBitmapFromView(View view) {
        final boolean drawingCacheEnabled = true;
        view.setDrawingCacheEnabled(drawingCacheEnabled);
        view.buildDrawingCache(drawingCacheEnabled);
        final Bitmap drawingCache = view.getDrawingCache();
        Bitmap bitmap = null;
        if (drawingCache != null) {
            bitmap = Bitmap.createBitmap(drawingCache);
            view.setDrawingCacheEnabled(false);
        }
        return bitmap;
    }
}
