/*
 * Lets a user sign in with a phone number and password, or through QQ, WeChat or Weibo
 * authorization, then stores the returned profile and closes the screen. init fills the fields and
 * wires the text watchers and global LiveData observers. Password login runs check and then
 * MobileLogic.login. A third-party tap starts ThirdPartyLoginsUtils.authorize, which continues
 * through onComplete and the two thirdPartyLogin overloads. Both paths end in getPersonInfoAction,
 * which saves preferences, posts loginSuccess and finishes. The loginType field is shared state:
 * the third-party path sets it, password login resets it, and removeAccountInfo reads it to clear
 * the matching stored authorization.
 */
package com.meldevio.realstuffshop.ui.page;

import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.ab.ads.abadinterface.ABAdSDK;
import com.blankj.utilcode.util.LogUtils;
import com.melnovex.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;
import com.meldevio.realstuffshop.R;
import com.meldevio.realstuffshop.app.PuziApplication;
import com.meldevio.realstuffshop.logic.LogicManager;
import com.meldevio.realstuffshop.logic.MobileLogic;
import com.meldevio.realstuffshop.net.api.base.CommonResponseBean;
import com.meldevio.realstuffshop.net.api.mobile.bean.PersonInfo;
import com.meldevio.realstuffshop.net.http.observer.CommonObserver;
import com.meldevio.realstuffshop.ui.page.base.BaseActivity;
import com.meldevio.realstuffshop.ui.widget.ReadPrivacyView;
import com.meldevio.realstuffshop.utils.CommonUtils;
import com.meldevio.realstuffshop.utils.GlobalEvent;
import com.meldevio.realstuffshop.utils.MyAESUtils;
import com.meldevio.realstuffshop.utils.RememberSharePreferUtil;
import com.meldevio.realstuffshop.utils.SharePreferUtil;
import com.meldevio.realstuffshop.utils.ThirdPartyLoginsUtils;
import com.meldevio.realstuffshop.utils.UrlUtils;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends BaseActivity implements ThirdPartyLoginsUtils.AuthorizeListener
{
    public static final String KEY_LOGIN_SUCCESS = "login_success";
    /**
     * Used as the intent extra that initVeiw reads to prefill the phone field, and also as the key
     * under which the trimmed phone goes into mMap for analytics events.
     */
    public static final String KEY_PHONE = "phone";
    @BindView(R.id.img_btn_pw_show_hide)
    ImageButton mImgBtnPwShowHide;
    @BindView(R.id.et_phone)
    EditText mEtPhone;
    @BindView(R.id.phone_cancel)
    ImageButton mPhoneCancel;
    @BindView(R.id.et_password)
    EditText mEtPassword;
    @BindView(R.id.pw_cancel)
    ImageButton mPwCancel;
    @BindView(R.id.tv_register)
    TextView mTvRegister;
    @BindView(R.id.tv_forget_pw)
    TextView mTvForgetPw;
    @BindView(R.id.btn_login)
    Button mBtnLogin;
    @BindView(R.id.tv_qq)
    TextView mTvQq;
    @BindView(R.id.tv_wechat)
    TextView mTvWechat;
    @BindView(R.id.tv_weibo)
    TextView mTvWeibo;
    @BindView(R.id.img_btn_back)
    ImageButton mImgBtnBack;

    @BindView(R.id.rbg)
    RadioGroup mRbg;
    @BindView(R.id.rb_dev)
    RadioButton mRbDev;
    @BindView(R.id.rb_test)
    RadioButton mRbTest;
    @BindView(R.id.rb_pro)
    RadioButton mRbPro;
    @BindView(R.id.rb_local)
    RadioButton mRbLocal;

    @BindView(R.id.readPrivacy)
    ReadPrivacyView mReadPrivacyView;
    private ThirdPartyLoginsUtils mThirdPartyLogin;
    /**
     * One map is reused for every analytics event; each handler overwrites the single KEY_PHONE
     * entry just before sending, so it only ever holds the latest phone.
     */
    private Map<String, String> mMap;
    /**
     * -1 means password login or no third-party attempt yet; 1 is Weibo, 2 QQ, 3 WeChat. It is set
     * in thirdPartyLogin(Platform, String), saved as THIRD_LOGIN_TYPE and read by
     * removeAccountInfo.
     */
    private int loginType = -1;
    /**
     * The identifier sent to the server for a third-party login: the Weibo user id, the WeChat
     * unionid, or the QQ token.
     */
    private String mUserID;
    private final MobileLogic mMobileLogic = LogicManager.getLogic(MobileLogic.class);

    private void initEvent()
    {
        mEtPassword.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                // The keyboard's done key submits only when the privacy view allows it. Unlike the
                // login button, this path sends no analytics event. Returning false leaves the
                // editor's default handling in place.
                if (actionId == EditorInfo.IME_ACTION_DONE && mReadPrivacyView.checkCanGoOn())
                {// 软键盘的完成键被按下，在此实现登录功能
                    login();
                }
                return false;
            }
        });
        // The numbers 1 and 2 tell MyTextWatcher which clear button to toggle.
        mEtPhone.addTextChangedListener(new MyTextWatcher(1));
        mEtPassword.addTextChangedListener(new MyTextWatcher(2));
    }

    private void initVeiw()
    {
        // The remembered phone is set first, so an intent extra, when present, overrides it.
        mEtPhone.setText(RememberSharePreferUtil.getString("PHONE"));
        // Forced visible because the watchers are only added later in initEvent, so the setText
        // calls here do not update it, even when the remembered phone is empty.
        mPhoneCancel.setVisibility(View.VISIBLE);
        if (getIntent() != null && getIntent().getStringExtra(KEY_PHONE) != null)
        {
            mEtPhone.setText(getIntent().getStringExtra(KEY_PHONE));
        }
        // The environment radio group is kept hidden on this screen.
        mRbg.setVisibility(View.GONE);
    }

    private void initRadioButton()
    {
        // Exact string match against the current base URL checks the matching environment button;
        // any other value leaves every button unchecked.
        switch (UrlUtils.getBaseUrl())
        {
            case "https://test-www.shop.example":
                mRbTest.setChecked(true);
                break;
            case "http://192.168.5.80:8081":
                mRbLocal.setChecked(true);
                break;
            case "https://www.shop.example":
                mRbPro.setChecked(true);
                break;
            case "http://dev-www.shop.example":
                mRbDev.setChecked(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void init()
    {
        // The map must exist before any click handler runs. initVeiw runs before initEvent so its
        // setText calls are not seen by the text watchers.
        mMap = new HashMap<>();
        initVeiw();
        initEvent();
        initGlobalEvent();
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_login;
    }

    @Override
    public void netErrorRefresh()
    {

    }

    public void initGlobalEvent()
    {
        // Both observers are bound to this activity's lifecycle; a register or find-password
        // success simply closes the login screen.
        GlobalEvent.getInstance().getGlobalViewModel().registerFindPWSuccess.observe(this, new Observer<Object>()
        {
            @Override
            public void onChanged(@Nullable Object o)
            {
                finish();
            }
        });
        GlobalEvent.getInstance().getGlobalViewModel().modifyPassword.observe(this, new Observer<Object>()
        {
            @Override
            public void onChanged(@Nullable Object o)
            {
                // The posted value is cast to String and placed in the phone field; a value of
                // another type would throw ClassCastException here.
                mEtPhone.setText((String) o);
            }
        });
    }

    /**
     * type is false for password login and true for third-party login. On null data nothing is
     * saved; the caller still hides the dialog and the screen stays open.
     */
    private void getPersonInfoAction(boolean type, PersonInfo data)
    {
        if (data != null)
        {
            SharePreferUtil.putBoolean("IS_THIRD_LOGIN", type);
            CommonUtils.savePersonInfo(data);
            // Runs for third-party logins too, so whatever is currently in the phone and password
            // fields is remembered.
            RememberSharePreferUtil.putString("PHONE", mEtPhone.getText().toString().trim());//记录用户名
            MyAESUtils.encryptToSP("PW", mEtPassword.getText().toString().trim());
            // Requires data.getUserInfo() to be non-null; the id shown here is the same one passed
            // to ABAdSDK.
            ToastUtils.getInstance().show(PuziApplication.getContext(), "登录成功\n" + data.getUserInfo().getId());
            ABAdSDK.setUserId("" + data.getUserInfo().getId());
            // postValue is used so the event can be posted from any thread.
            GlobalEvent.getInstance().getGlobalViewModel().loginSuccess.postValue(new Object());
            finish();
        }
    }


    @OnClick({R.id.img_btn_pw_show_hide, R.id.phone_cancel, R.id.pw_cancel, R.id.tv_register, R.id.tv_forget_pw, R.id.btn_login, R.id.tv_qq, R.id.tv_wechat, R.id.tv_weibo, R.id.img_btn_back})
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.img_btn_pw_show_hide:
                // The button's selected state tracks visibility: selected means the password is
                // shown. Only the switch to visible records the login_pw event.
                if (mImgBtnPwShowHide.isSelected())
                {//隐藏密码
                    mImgBtnPwShowHide.setSelected(false);
                    mEtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else
                {//显示密码
                    mImgBtnPwShowHide.setSelected(true);
                    mEtPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    mMap.put(KEY_PHONE, mEtPhone.getText().toString().trim());
                    MobclickAgent.onEvent(mContext, "login_pw", mMap);
                }
                break;

            case R.id.phone_cancel:
                mEtPhone.setText("");
                // The watcher would hide the button on an empty field anyway; this makes the state
                // explicit.
                mPhoneCancel.setVisibility(View.INVISIBLE);
                break;

            case R.id.pw_cancel:
                mEtPassword.setText("");
                mPwCancel.setVisibility(View.INVISIBLE);
                break;

            case R.id.tv_register:
                mMap.put(KEY_PHONE, mEtPhone.getText().toString().trim());
                MobclickAgent.onEvent(mContext, "login_register", mMap);
                // The type extra selects the mode of RegisterForgetActivity: 1 for register here,
                // 2 for forgot password below.
                startActivity(new Intent(this, RegisterForgetActivity.class).putExtra("type", 1));

                break;
            case R.id.tv_forget_pw:
                mMap.put(KEY_PHONE, mEtPhone.getText().toString().trim());
                MobclickAgent.onEvent(mContext, "login_forget", mMap);
                startActivity(new Intent(this, RegisterForgetActivity.class).putExtra("type", 2));

                break;
            case R.id.btn_login:
                // The privacy check returns before any analytics or network work.
                if (!mReadPrivacyView.checkCanGoOn())
                {
                    return;
                }
                mMap.put(KEY_PHONE, mEtPhone.getText().toString().trim());
                MobclickAgent.onEvent(mContext, "login_login", mMap);
                login();
                break;

            case R.id.tv_qq:
                if (!mReadPrivacyView.checkCanGoOn())
                {
                    return;
                }
                MobclickAgent.onEvent(mContext, "login_qq");
                // One ThirdPartyLoginsUtils is created lazily and reused by all three platforms,
                // with this activity as its listener.
                if (mThirdPartyLogin == null)
                {
                    mThirdPartyLogin = new ThirdPartyLoginsUtils(mContext);
                    mThirdPartyLogin.setAuthorizeListener(this);
                }
                // The outcome arrives through the AuthorizeListener callbacks onComplete, onError
                // or onCancel.
                mThirdPartyLogin.authorize(QQ.NAME);
                break;
            case R.id.tv_wechat:
                if (!mReadPrivacyView.checkCanGoOn())
                {
                    return;
                }
                MobclickAgent.onEvent(mContext, "login_wx");

                if (mThirdPartyLogin == null)
                {
                    mThirdPartyLogin = new ThirdPartyLoginsUtils(mContext);
                    mThirdPartyLogin.setAuthorizeListener(this);
                }
                mThirdPartyLogin.authorize(Wechat.NAME);
                break;
            case R.id.tv_weibo:
                if (!mReadPrivacyView.checkCanGoOn())
                {
                    return;
                }
                MobclickAgent.onEvent(mContext, "login_wb");
                if (mThirdPartyLogin == null)
                {
                    mThirdPartyLogin = new ThirdPartyLoginsUtils(mContext);
                    mThirdPartyLogin.setAuthorizeListener(this);
                }
                mThirdPartyLogin.authorize(SinaWeibo.NAME);
                break;
            case R.id.img_btn_back:
                mMap.put(KEY_PHONE, mEtPhone.getText().toString().trim());
                MobclickAgent.onEvent(mContext, "login_back_action", mMap);
                finish();
                break;
            default:
                break;
        }
    }

    private void login()
    {
        // check shows its own toast on bad input, so a failed check sends no request.
        if (check())
        {
            // Resetting to -1 stops a later removeAccountInfo from clearing an earlier third-party
            // account.
            loginType = -1;//初始化登录方式
            // Every callback below hides this dialog, whatever the outcome.
            showDialog();
            mMobileLogic.login(mEtPhone.getText().toString().trim(), mEtPassword.getText().toString().trim(),
                    new CommonObserver<CommonResponseBean<PersonInfo>>(getDisposable())
                    {
                        @Override
                        public void onSuccess(CommonResponseBean<PersonInfo> bean)
                        {
                            getPersonInfoAction(false, bean.data);
                            hideDialog();
                        }

                        @Override
                        public void onFailure(CommonResponseBean bean)
                        {
                            // Server-side failure is only logged here, with no toast, unlike the
                            // third-party path.
                            LogUtils.e(bean.message);
                            hideDialog();
                        }

                        @Override
                        public void onFailed(String msg)
                        {
                            // The superclass handles the transport failure message; this override
                            // only adds hiding the dialog.
                            super.onFailed(msg);
                            hideDialog();
                        }

                    });
        }

    }

    @Override
    public void isAuthValid(Platform platform, String authInfo)
    {

    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable)
    {
        // showToast posts to the UI thread, so it works on whatever thread the callback arrives.
        showToast("授权失败");
        removeAccountInfo();
    }

    @Override
    public void onCancel(Platform platform, int i)
    {
        showToast("授权取消");
        removeAccountInfo();
    }

    /**
     * 删除账号记录信息
     */
    private void removeAccountInfo()
    {
        // Nothing to remove if no third-party login was ever started.
        if (mThirdPartyLogin == null)
        {
            return;
        }
        // loginType is only set after onComplete, so on an error or cancel it still holds the last
        // completed third-party attempt, or -1, which removes nothing.
        switch (loginType)
        {
            case 3:
                mThirdPartyLogin.removeAccount(Wechat.NAME);
                break;
            case 1:
                mThirdPartyLogin.removeAccount(SinaWeibo.NAME);
                break;
            case 2:
                mThirdPartyLogin.removeAccount(QQ.NAME);
                break;
            default:
                break;
        }
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap)
    {
        // Logs every field the platform returned.
        for (Map.Entry<String, Object> entry : hashMap.entrySet())
        {
            Object obj = entry.getKey();
            Object ob = entry.getValue();
            LogUtils.e(obj + "： " + ob);
        }
        // Stays empty unless the platform is WeChat and supplies a unionid; an empty value is then
        // sent as the user id.
        String unionid = "";
        if (platform.getName().equals(Wechat.NAME) && hashMap.get("unionid") != null)
        {
            unionid = (String) hashMap.get("unionid");
        }
        // Only the user-info action continues to the server login; other completed actions stop
        // here.
        if (i == Platform.ACTION_USER_INFOR)
        {
            thirdPartyLogin(platform, unionid);
        }
    }

    private void thirdPartyLogin(Platform platform, String unionid)
    {
        if (platform == null)
        {
            return;
        }
        final PlatformDb platDB = platform.getDb();
        // Weibo gives type 1 with the platform user id, WeChat type 3 with the unionid, and any
        // other platform, in practice QQ, type 2 with the token.
        if (platform.getName().equals(SinaWeibo.NAME))
        {
            loginType = 1;
            mUserID = platDB.getUserId();
        } else
        {
            if (platform.getName().equals(Wechat.NAME))
            {
                loginType = 3;
                mUserID = unionid;
            } else
            {
                loginType = 2;
                mUserID = platDB.getToken();
            }
        }
        LogUtils.e("gender:" + platDB.getUserGender());
        LogUtils.e("icon:" + platDB.getUserIcon());
        LogUtils.e("userId:" + mUserID);
        LogUtils.e("userName:" + platDB.getUserName());
        // The type is saved before the UI-thread work, so it is stored even if that work fails.
        SharePreferUtil.putInt("THIRD_LOGIN_TYPE", loginType);
        // Preferences and the server request run on the UI thread, where the dialog is shown.
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                SharePreferUtil.putString("ID_T", mUserID);
                SharePreferUtil.putString("ICON_T", platDB.getUserIcon());
                SharePreferUtil.putString("NICK_NAME_T", platDB.getUserName());
                // A null gender or "m" gives 0; anything else gives 1. For example, "f" gives 1
                // and an empty string also gives 1.
                SharePreferUtil
                        .putInt("SEX_T", platDB.getUserGender() == null || platDB.getUserGender().equals("m") ? 0 : 1);
                thirdPartyLogin(mUserID, loginType, platDB.getUserIcon(), platDB.getUserName(),
                        platDB.getUserGender() == null || platDB.getUserGender().equals("m") ? 0 : 1);
            }
        });
    }

    /**
     * 第三方登录
     *
     * @param userID   用户ID
     * @param type     1: weibo 2: qq 3:wx
     * @param icon     头像
     * @param userName 用户昵称
     * @param sex      0: 男 1: 女
     */
    private void thirdPartyLogin(String userID, int type, String icon, String userName, int sex)
    {
        // Sends the collected platform data to the server and finishes through
        // getPersonInfoAction(true, ...) on success.
        showDialog();
        mMobileLogic.thirdPartyLogin(userID, type, icon, userName, sex,
                new CommonObserver<CommonResponseBean<PersonInfo>>(getDisposable())
                {
                    @Override
                    public void onSuccess(CommonResponseBean<PersonInfo> bean)
                    {
                        getPersonInfoAction(true, bean.data);
                        hideDialog();
                    }

                    @Override
                    public void onFailure(CommonResponseBean bean)
                    {
                        // On server rejection the stored platform authorization is removed, so the
                        // next tap authorizes again.
                        ToastUtils.getInstance().show(PuziApplication.getContext(), "出错啦，请稍后重试");
                        removeAccountInfo();
                        LogUtils.e(bean.message);
                        hideDialog();
                    }

                    @Override
                    public void onFailed(String msg)
                    {
                        super.onFailed(msg);
                        hideDialog();
                    }
                });

    }

    private void showToast(final String msg)
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                ToastUtils.getInstance().show(PuziApplication.getContext(), msg);
            }
        });
    }

    /**
     * type 1 controls the phone clear button and type 2 the password clear button; any other value
     * does nothing.
     */
    class MyTextWatcher implements TextWatcher
    {
        int type;

        public MyTextWatcher(int i)
        {
            this.type = i;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            if (type == 1)
            {
                // The clear button is visible only while the field has text.
                mPhoneCancel.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
            } else if (type == 2)
            {
                mPwCancel.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable s)
        {

        }
    }

    /**
     * Checks run in order: empty phone, phone shorter than 11 characters, then empty password,
     * stopping at the first failure. Only a lower bound is checked, so a 10-character phone gets
     * the second message, while a 12-character one or one with letters passes.
     */
    private boolean check()
    {
        if (TextUtils.isEmpty(mEtPhone.getText().toString().trim()))
        {
            ToastUtils.getInstance().show(PuziApplication.getContext(), "请填写手机号码");
            return false;
        } else if (mEtPhone.getText().toString().trim().length() < 11)
        {
            ToastUtils.getInstance().show(PuziApplication.getContext(), "请填写正确的手机号码");
            return false;
        } else if (TextUtils.isEmpty(mEtPassword.getText().toString().trim()))
        {
            ToastUtils.getInstance().show(PuziApplication.getContext(), "请填写密码");
            return false;
        }
        return true;
    }
}
