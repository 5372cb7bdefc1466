/*
 * Drives the phone-verification step shared by registration and password recovery. The intent's
 * type picks the mode. The get-code button asks MobileLogic to send a code, then starts a
 * 60-second lockout countdown. The next button, or the keyboard's done key, checks both inputs and
 * asks MobileLogic to validate the code; a valid code opens SetPWActivity with type, phone and
 * code. This screen stays open until the global registerFindPWSuccess event finishes it. Both
 * inputs share one text-watcher class that toggles their clear buttons, and each network call
 * shows a dialog first and hides it in every callback.
 */
package com.meldevio.realstuffshop.ui.page;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melnovex.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;
import com.meldevio.realstuffshop.R;
import com.meldevio.realstuffshop.app.PuziApplication;
import com.meldevio.realstuffshop.logic.LogicManager;
import com.meldevio.realstuffshop.logic.MobileLogic;
import com.meldevio.realstuffshop.net.api.base.CommonResponseBean;
import com.meldevio.realstuffshop.net.http.observer.CommonObserver;
import com.meldevio.realstuffshop.ui.page.base.BaseActivity;
import com.meldevio.realstuffshop.ui.widget.ReadPrivacyView;
import com.meldevio.realstuffshop.utils.GlobalEvent;

import java.util.HashMap;
import java.util.Map;

public class RegisterForgetActivity extends BaseActivity {

    @BindView(R.id.img_btn_back) ImageButton mImgBtnBack;
    @BindView(R.id.tv_title) TextView mTvTitle;
    @BindView(R.id.et_phone) EditText mEtPhone;
    @BindView(R.id.tv_get_code) TextView mTvGetCode;
    @BindView(R.id.et_code) EditText mEtCode;
    @BindView(R.id.btn_login) Button mBtnLogin;
    @BindView(R.id.readPrivacy) ReadPrivacyView mReadPrivacyView;
    @BindView(R.id.phone_cancel) ImageButton mPhoneCancel;
    @BindView(R.id.code_cancel) ImageButton mCodeCancel;

    /************************ 数据思考的结构划分 *************************/
    /**
     * 参数
     */
    public static final String KEY_TYPE = "type";         // 注册、找回密码 1、2

    /**
     * Mode read from KEY_TYPE in init: 1 for registration, which is the default when the extra is
     * missing, and 2 for password recovery. It sets the title text, the code type sent to the
     * server and the extra passed to SetPWActivity.
     */
    private int type;

    /**
     * 与其他模块的交互逻辑
     */
    private final MobileLogic mMobileLogic = LogicManager.getLogic(MobileLogic.class);

    /**
     * Holds the resend countdown so onDestroy can cancel it; null until the first successful code
     * request, and set back to null on destroy.
     */
    private CountDownTimer mCountDownTimer;

    /**
     * 事件监听
     */
    private void initEvent() {
        // 手机号输入框获得焦点时显示软键盘
        mEtPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Asks the window to keep the soft keyboard shown whenever the phone field
                    // gains focus; losing focus changes nothing.
                    getWindow().setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                    );
                }
            }
        });

        // 监听软键盘中完成键的点击，然后做下一步操作
        mEtCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    next();
                }

                // Returning false leaves the action unconsumed, so the input method's default done
                // handling still runs after next().
                return false;
            }
        });

        // 手机号输入
        mEtPhone.addTextChangedListener(new MyTextWatcher(1));

        // 验证码输入
        mEtCode.addTextChangedListener(new MyTextWatcher(2));
    }

    /**
     * 初始化数据
     */
    private void initData() {
        if (type == 2) {
            mTvTitle.setText("找回密码");
            mBtnLogin.setText("下一步");
        }
    }

    @Override
    public void init() {
        if (getIntent() != null) {
            type = getIntent().getIntExtra(KEY_TYPE, 1);   // 默认用户注册
        }

        // initData must run after type is read, because it only retitles the screen and relabels
        // the button when type is 2.
        initData();
        initEvent();    // 事件监听
        initGlobalEvent();
    }

    /**
     * 初始化全局事件
     */
    public void initGlobalEvent() {
        // 监听注册或找回密码成功
        GlobalEvent.getInstance().getGlobalViewModel().registerFindPWSuccess.observe(this, o -> {
            // Closes this screen once the later password step reports success; the observer is
            // registered with this activity as its owner.
            finish();
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_register_forget;
    }

    @Override
    public void netErrorRefresh() {

    }

    @Override
    protected void onDestroy() {
        // Cancelling before super.onDestroy stops further onTick and onFinish calls that would
        // touch the views of a destroyed activity.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        super.onDestroy();
    }

    @OnClick({R.id.img_btn_back, R.id.tv_get_code, R.id.btn_login, R.id.phone_cancel, R.id.code_cancel})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_btn_back: // 返回
                // Only the registration mode logs the back action, with the trimmed phone text as
                // an event attribute.
                if (1 == type) {
                    Map<String, String> m = new HashMap<>();
                    m.put("phone", mEtPhone.getText().toString().trim());
                    MobclickAgent.onEvent(mContext, "register_getcode_back_action", m);
                }

                this.finish();
                break;
            case R.id.tv_get_code: // 获取验证码
                if (check(1)) {
                    // The server code type is type minus one, as a string: registration (1) sends
                    // "0" and recovery (2) sends "1".
                    getCode(mEtPhone.getText().toString().trim(), (type - 1) + "");
                }
                break;
            case R.id.btn_login: // 下一步
                next();
                break;
            case R.id.phone_cancel:
                mEtPhone.setText("");
                // Clearing the text already fires the watcher, which hides this button for empty
                // text; this call sets the same state directly.
                mPhoneCancel.setVisibility(View.INVISIBLE);
                break;
            case R.id.code_cancel:
                mEtCode.setText("");
                mCodeCancel.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * 下一步操作
     */
    private void next() {
        // check(2) validates both phone and code; nothing is sent if it fails, and the failing
        // check has already shown its own toast.
        if (check(2)) {
            validateCode(mEtPhone.getText().toString().trim(), mEtCode.getText().toString().trim());
        }
    }

    /**
     * 输入框文字改变的listener
     */
    class MyTextWatcher implements TextWatcher {

        /**
         * Which field this watcher serves: 1 for phone, 2 for code. Inside this class it shadows
         * the activity's own type field.
         */
        int type;

        public MyTextWatcher(int type) {
            this.type = type;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            switch (type) {
                case 1:
                    // Shows the clear button only while the field holds at least one character, so
                    // emptying the field hides it again.
                    mPhoneCancel.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
                    break;
                case 2:
                    mCodeCancel.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
                    break;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /****************************** 数据获取及处理 *******************************/

    /**
     * 获取验证码（注册、找回密码）
     */
    private void getCode(String phone, String type) {
        // The dialog stays up until one of the three callbacks below hides it; each callback path
        // calls hideDialog once.
        showDialog();
        mMobileLogic.getCode(phone, type, new CommonObserver<CommonResponseBean<Boolean>>(getDisposable()) {
            @Override
            public void onSuccess(CommonResponseBean<Boolean> commonResponseBean) {
                if (commonResponseBean.data) {
                    // The countdown starts only when data is true, so a refused request leaves the
                    // button clickable for a retry.
                    getSecurityCode();
                    // An empty message on success gets a fixed voice-call prompt; any other
                    // message is shown as the server sent it.
                    if ("".equals(commonResponseBean.message)) {
                        ToastUtils.getInstance().show(PuziApplication.getContext(), "语音验证码发送成功，请注意接听来电");
                    } else {
                        ToastUtils.getInstance().show(PuziApplication.getContext(), commonResponseBean.message);
                    }
                } else {
                    ToastUtils.getInstance().show(PuziApplication.getContext(), commonResponseBean.message);
                } // 其他错误

                hideDialog();
            }

            @Override
            public void onFailure(CommonResponseBean commonResponseBean) {
                ToastUtils.getInstance().show(PuziApplication.getContext(), commonResponseBean.message);
                hideDialog();
            }

            @Override
            public void onFailed(String throwable) {
                // CommonObserver's own onFailed handling runs first, then the dialog is hidden.
                super.onFailed(throwable);
                hideDialog();
            }
        });
    }

    /**
     * 验证验证码
     *
     * @param phone
     * @param code
     */
    private void validateCode(String phone, String code) {
        showDialog();
        mMobileLogic.validateCode(phone, code,
                new CommonObserver<CommonResponseBean<Boolean>>(getDisposable()) {
                    @Override
                    public void onSuccess(CommonResponseBean<Boolean> commonResponseBean) {
                        if (commonResponseBean.data) {
                            // 验证成功，进入设置密码
                            Intent intent = new Intent(mContext, SetPWActivity.class);
                            // Passes the same mode, phone and code on so the password screen can
                            // finish the flow; this screen stays open and closes on the global
                            // success event.
                            intent.putExtra("type", type);
                            intent.putExtra("phone", mEtPhone.getText().toString().trim());
                            intent.putExtra("code", mEtCode.getText().toString().trim());
                            startActivity(intent);
                        } else {
                            // 验证失败
                            ToastUtils.getInstance().show(PuziApplication.getContext(), "验证码错误");
                        }

                        hideDialog();
                    }

                    @Override
                    public void onFailure(CommonResponseBean commonResponseBean) {
                        hideDialog();
                        com.blankj.utilcode.util.ToastUtils.showShort(commonResponseBean.message);
                    }

                    @Override
                    public void onFailed(String throwable) {
                        super.onFailed(throwable);
                        hideDialog();
                    }
                });
    }

    /****************************** 工具类 *******************************/

    /**
     * 获取验证码后开始倒计时
     */
    private void getSecurityCode() {
        // Makes the code button unclickable for the whole countdown; only onFinish restores it.
        mTvGetCode.setClickable(false);
        // Runs for 60 seconds with a tick each second. With 45,500 ms left the label shows 45,
        // because of integer division.
        mCountDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // While the activity is finishing, ticks skip every view update and the timer
                // cancels itself.
                if (!isFinishing()) {
                    mTvGetCode.setText((millisUntilFinished / 1000) + "s后重新获取");
                    mTvGetCode.setEnabled(false);
                    mTvGetCode.setTextColor(getResources().getColor(R.color.colorTextSecond));
                }

                if (isFinishing()) {
                    this.cancel();
                }
            }

            @Override
            public void onFinish() {
                if (!isFinishing()) {
                    mTvGetCode.setClickable(true);
                    mTvGetCode.setEnabled(true);
                    mTvGetCode.setText("获取验证码");
                    mTvGetCode.setTextColor(getResources().getColor(R.color.colorMain));
                }
            }
        }.start();
    }

    /**
     * 进行检查
     *
     * @return true 代表检查成功
     */
    private boolean check(int index) {
        // If the privacy view says the user cannot go on, the check fails before either field is
        // looked at.
        if (!mReadPrivacyView.checkCanGoOn()) return false;

        if (index == 1) {
            // Index 1 (get code) tests emptiness on the untrimmed text, then the trimmed length.
            // Ten digits fail the 11-character minimum; longer entries pass, since only a minimum
            // is enforced.
            if (TextUtils.isEmpty(mEtPhone.getText().toString())) {
                ToastUtils.getInstance().show(PuziApplication.getContext(), "请填写手机号码");
                return false;
            } else if (mEtPhone.getText().toString().trim().length() < 11) {
                ToastUtils.getInstance().show(PuziApplication.getContext(), "请填写正确的手机号码");
                return false;
            }
        } else {
            // Index 2 (next) repeats the phone checks on trimmed text, so spaces-only input counts
            // as empty here. It then requires a non-empty trimmed code.
            if (TextUtils.isEmpty(mEtPhone.getText().toString().trim())) {
                ToastUtils.getInstance().show(PuziApplication.getContext(), "请填写手机号码");
                return false;
            } else if (mEtPhone.getText().toString().trim().length() < 11) {
                ToastUtils.getInstance().show(PuziApplication.getContext(), "请填写正确的手机号码");
                return false;
            }

            if (TextUtils.isEmpty(mEtCode.getText().toString().trim())) {
                ToastUtils.getInstance().show(PuziApplication.getContext(), "请填写验证码");
                return false;
            }
        }

        return true;
    }
}
