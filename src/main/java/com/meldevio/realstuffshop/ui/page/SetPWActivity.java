/*
 * Drives one screen shared by three account flows, chosen by an int in the launching Intent:
 * registration (1), password recovery (2) and password change (3). init reads the type and, except
 * for 3, the phone and verification code. initData then hides or relabels the rows that flow does
 * not need, and initEvent wires the focus, keyboard-done and text listeners. Submitting, from the
 * button or the done action on the repeat field, runs check with the same type and then calls the
 * matching MobileLogic request; each request shows a progress dialog and hides it in all three
 * callbacks. Registration and recovery both end in getPersonInfoAction, which stores the returned
 * profile and closes the page.
 */
package com.meldevio.realstuffshop.ui.page;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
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
import com.meldevio.realstuffshop.net.api.mobile.bean.PersonInfo;
import com.meldevio.realstuffshop.net.http.observer.CommonObserver;
import com.meldevio.realstuffshop.ui.page.base.BaseActivity;
import com.meldevio.realstuffshop.utils.CommonUtils;
import com.meldevio.realstuffshop.utils.GlobalEvent;
import com.meldevio.realstuffshop.utils.SharePreferUtil;

import java.util.HashMap;
import java.util.Map;

public class SetPWActivity extends BaseActivity {

    /**
     * 因为此页面共用，Intent Extra
     */
    public static final String KEY_PHONE = "phone";
    public static final String KEY_TYPE = "type";//1.注册，2，找回密码，3，修改密码
    /**
     * The verification code forwarded with the phone to the register and recovery requests; it is
     * not read in mode 3.
     */
    public static final String KEY_CODE = "code";
    @BindView(R.id.img_btn_back)
    ImageButton mImgBtnBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.et_nick_name)
    EditText mEtNickName;
    @BindView(R.id.et_password_old)
    EditText mEtPasswordOld;
    @BindView(R.id.et_password)
    EditText mEtPassword;
    @BindView(R.id.et_password_repeat)
    EditText mEtPasswordRepeat;
    @BindView(R.id.btn_submit)
    Button mBtnSubmit;
    @BindView(R.id.name_cancel)
    ImageButton mNameCancel;
    @BindView(R.id.rl_name)
    RelativeLayout mRlName;
    @BindView(R.id.pw_old_show_hide)
    ImageButton mPwOldShowHide;
    @BindView(R.id.pw_old_cancel)
    ImageButton mPwOldCancel;
    @BindView(R.id.rl_pw_old)
    RelativeLayout mRlPwOld;
    @BindView(R.id.pw_show_hide)
    ImageButton mPwShowHide;
    @BindView(R.id.pw_cancel)
    ImageButton mPwCancel;
    @BindView(R.id.rl_pw)
    RelativeLayout mRlPw;
    @BindView(R.id.pw_repeat_show_hide)
    ImageButton mPwRepeatShowHide;
    @BindView(R.id.pw_repeat_cancel)
    ImageButton mPwRepeatCancel;
    @BindView(R.id.rl_pw_repeat)
    RelativeLayout mRlPwRepeat;

    /**
     * Set once in init and read by check, submit, the back-button analytics and the success toast;
     * inside MyTextWatcher it is hidden by that class's own type field.
     */
    private int type;//type值,1.注册，2，找回密码，3，修改密码
    private String phone, code;
    /**
     * Every network call on this page goes through this object, with an observer tied to
     * getDisposable().
     */
    private final MobileLogic mMobileLogic = LogicManager.getLogic(MobileLogic.class);

    private void initEvent() {
        // One listener instance is shared by three fields; it acts only on gaining focus, so
        // losing focus leaves the soft-input mode as last set.
        View.OnFocusChangeListener listener = (v, hasFocus) -> {
            if (hasFocus) {
                //获得焦点时显示软键盘
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }
        };
        mEtNickName.setOnFocusChangeListener(listener);
        mEtPasswordOld.setOnFocusChangeListener(listener);
        mEtPassword.setOnFocusChangeListener(listener);
        // Only the repeat field submits on the keyboard's done action; returning false leaves the
        // event unconsumed, so the default editor-action handling still runs.
        mEtPasswordRepeat.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                submit();
            }
            return false;
        });
        // The ids 1 to 4 tie each watcher to the clear button it toggles; they are unrelated to
        // the page type values.
        mEtNickName.addTextChangedListener(new MyTextWatcher(1));
        mEtPasswordOld.addTextChangedListener(new MyTextWatcher(2));
        mEtPassword.addTextChangedListener(new MyTextWatcher(3));
        mEtPasswordRepeat.addTextChangedListener(new MyTextWatcher(4));
    }

    private void initData() {
        // Registration keeps the nickname row and the layout's own hints and hides only the
        // old-password row; recovery hides both rows; change shows the old-password row and hides
        // the nickname row. Any other type leaves the layout untouched.
        if (type == 1) {//注册
            mRlPwOld.setVisibility(View.GONE);
        } else if (type == 2) {//找回密码
            mTvTitle.setText("设置新密码");
            mEtPassword.setHint("新密码");
            mEtPasswordRepeat.setHint("重复新密码");
            mRlName.setVisibility(View.GONE);
            mRlPwOld.setVisibility(View.GONE);
        } else if (type == 3) {//修改密码
            mTvTitle.setText("修改密码");
            mEtPasswordOld.setHint("原密码");
            mEtPassword.setHint("新密码");
            mEtPasswordRepeat.setHint("重复新密码");
            mRlName.setVisibility(View.GONE);
        }

    }

    @Override
    public void init() {
        if (getIntent() != null) {
            // Defaults to 1, so a launch without the type extra behaves as registration.
            type = getIntent().getIntExtra(KEY_TYPE, 1);
            // In mode 3 phone and code stay null and are never sent, since the change request
            // takes only the two passwords.
            if (type != 3) {
                phone = getIntent().getStringExtra(KEY_PHONE);
                code = getIntent().getStringExtra(KEY_CODE);
            }
        }
        // initData must run after type is read, because every branch it takes depends on it.
        initData();
        initEvent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_set_pw;
    }

    @Override
    public void netErrorRefresh() {

    }

    @OnClick({R.id.img_btn_back, R.id.btn_submit, R.id.name_cancel, R.id.pw_cancel, R.id.pw_repeat_cancel,
            R.id.pw_show_hide, R.id.pw_repeat_show_hide, R.id.pw_old_cancel, R.id.pw_old_show_hide})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_btn_back:
                // The analytics event fires only for registration; phone goes into the map as read
                // from the Intent and may be null if that extra was absent.
                if (1 == type) {
                    Map<String, String> map = new HashMap<>();
                    map.put("phone", phone);
                    MobclickAgent.onEvent(mContext, "register_button_back_action", map);
                }
                finish();
                break;
            case R.id.btn_submit:
                submit();
                break;
            case R.id.name_cancel:
                // setText("") also triggers the field's MyTextWatcher, which hides the button as
                // well; the explicit call keeps the button hidden either way.
                mEtNickName.setText("");
                mNameCancel.setVisibility(View.INVISIBLE);
                break;
            case R.id.pw_old_cancel:
                mEtPasswordOld.setText("");
                mPwOldCancel.setVisibility(View.INVISIBLE);
                break;
            case R.id.pw_cancel:
                mEtPassword.setText("");
                mPwCancel.setVisibility(View.INVISIBLE);
                break;
            case R.id.pw_repeat_cancel:
                mEtPasswordRepeat.setText("");
                mPwRepeatCancel.setVisibility(View.INVISIBLE);
                break;
            case R.id.pw_show_hide:
                // The button's selected state records whether the password is shown: selected
                // pairs with input type 145 and unselected with 129, and each click flips both
                // together. The other two show/hide buttons follow the same pattern.
                if (mPwShowHide.isSelected()) {
                    mPwShowHide.setSelected(false);
                    mEtPassword.setInputType(129);
                } else {
                    mPwShowHide.setSelected(true);
                    mEtPassword.setInputType(145);
                }
                break;
            case R.id.pw_repeat_show_hide:
                if (mPwRepeatShowHide.isSelected()) {
                    mPwRepeatShowHide.setSelected(false);
                    mEtPasswordRepeat.setInputType(129);

                } else {
                    mPwRepeatShowHide.setSelected(true);
                    mEtPasswordRepeat.setInputType(145);
                }
                break;
            case R.id.pw_old_show_hide:
                if (mPwOldShowHide.isSelected()) {
                    mPwOldShowHide.setSelected(false);
                    mEtPasswordOld.setInputType(129);
                } else {
                    mPwOldShowHide.setSelected(true);
                    mEtPasswordOld.setInputType(145);
                }
                break;
            default:
                break;
        }
    }

    private void submit() {
        // check receives the same type, so the validation rules match the request built below.
        if (check(type)) {//注册，找回密码，修改密码
            if (type == 1) {
                register(phone, mEtPassword.getText().toString().trim(),
                        mEtNickName.getText().toString().trim(), code);
            } else if (type == 2) {
                findPW(phone, mEtPassword.getText().toString().trim(), code);
            } else {
                // The repeat field is sent as the new password; check has already required it to
                // equal the trimmed password field.
                modifyPW(mEtPasswordOld.getText().toString().trim(),
                        mEtPasswordRepeat.getText().toString().trim());
            }
        }
    }

    private void modifyPW(String oldPw, String newPw) {
        showDialog();
        mMobileLogic.modifyPW(oldPw, newPw, new CommonObserver<CommonResponseBean<Boolean>>(getDisposable()) {
            @Override
            public void onSuccess(CommonResponseBean<Boolean> bean) {
                // A true data flag means the change succeeded: the stored phone is posted as the
                // global modifyPassword value and passed to LoginActivity as its phone extra.
                // hideDialog runs on both branches.
                if (bean.data) {
                    ToastUtils.getInstance().show(PuziApplication.getContext(), "密码修改成功,请重新登录");
                    GlobalEvent.getInstance().getGlobalViewModel().modifyPassword.postValue(SharePreferUtil.getString("PHONE"));
                    startActivity(new Intent(mContext, LoginActivity.class)
                            .putExtra("phone", SharePreferUtil.getString("PHONE")));
                    // Clearing must come after both reads of PHONE above, or they would get
                    // whatever value remains after clearing.
                    SharePreferUtil.clearData();
                    finish();
                } else
                    ToastUtils.getInstance().show(PuziApplication.getContext(), "密码修改失败");
                hideDialog();
            }

            @Override
            public void onFailure(CommonResponseBean bean) {
                // onFailure shows the server's message; onFailed keeps the base observer's
                // handling through super. Every callback hides the dialog, so the dialog never
                // stays open after a response.
                com.blankj.utilcode.util.ToastUtils.showShort(bean.message);
                hideDialog();
            }

            @Override
            public void onFailed(String msg) {
                super.onFailed(msg);
                hideDialog();
            }
        });
    }

    private void findPW(String phone, String pw, String code) {
        showDialog();
        mMobileLogic.findPW(phone, pw, code,
                new CommonObserver<CommonResponseBean<PersonInfo>>(getDisposable()) {
                    @Override
                    public void onSuccess(CommonResponseBean<PersonInfo> bean) {
                        // If data is null, getPersonInfoAction does nothing, so the page stays
                        // open with no toast, and only the dialog is hidden.
                        PersonInfo info = bean.data;
                        getPersonInfoAction(info);
                        hideDialog();
                    }

                    @Override
                    public void onFailure(CommonResponseBean bean) {
                        com.blankj.utilcode.util.ToastUtils.showShort(bean.message);
                        hideDialog();
                    }

                    @Override
                    public void onFailed(String msg) {
                        super.onFailed(msg);
                        hideDialog();
                    }
                });
    }

    private void register(String phone, String pw, String nickname, String code) {
        showDialog();
        mMobileLogic.register(phone, pw, nickname, code,
                new CommonObserver<CommonResponseBean<PersonInfo>>(getDisposable()) {
                    @Override
                    public void onSuccess(CommonResponseBean<PersonInfo> bean) {
                        PersonInfo info = bean.data;
                        getPersonInfoAction(info);
                        hideDialog();
                    }

                    @Override
                    public void onFailure(CommonResponseBean bean) {
                        com.blankj.utilcode.util.ToastUtils.showShort(bean.message);
                        hideDialog();
                    }

                    @Override
                    public void onFailed(String msg) {
                        super.onFailed(msg);
                        hideDialog();
                    }
                });
    }

    /**
     * This is the success path shared by registration and recovery. It saves the profile and shows
     * a toast chosen by type: 1 gives the registration message, any other value the recovery one.
     * It then posts a new Object to registerFindPWSuccess, so observers receive a fresh value, and
     * finishes the page. Null info skips all of this.
     */
    private void getPersonInfoAction(PersonInfo info) {
        if (info != null) {
            CommonUtils.savePersonInfo(info);
            ToastUtils.getInstance().show(PuziApplication.getContext(), type == 1 ? "注册成功" : "找回密码成功");
            GlobalEvent.getInstance().getGlobalViewModel().registerFindPWSuccess.postValue(new Object());
            finish();
        }
    }

    /**
     * 输入合法性验证
     */
    private boolean check(int type) {
        // All four fields are trimmed, matching the trimmed values submit sends, so leading or
        // trailing spaces never count toward the length limits.
        String pw = mEtPassword.getText().toString().trim();
        String pwRepeat = mEtPasswordRepeat.getText().toString().trim();
        String nickname = mEtNickName.getText().toString().trim();
        String pwOld = mEtPasswordOld.getText().toString().trim();
        // Nickname rules apply only to registration: it must be non-empty, then at least 2
        // characters, so "a" fails and "ab" passes.
        if (type == 1) {
            if (TextUtils.isEmpty(nickname)) {
                ToastUtils.getInstance().show(PuziApplication.getContext(),
                        "请填写" + mEtNickName.getHint().toString());
                return false;
            } else if (nickname.length() < 2) {
                ToastUtils.getInstance().show(PuziApplication.getContext(), "昵称不能少于两个字符");
                return false;
            }
        }
        // In mode 3 the old password only has to be non-empty; no length limit applies to it.
        if (type == 3 && TextUtils.isEmpty(pwOld)) {
            ToastUtils.getInstance().show(PuziApplication.getContext(),
                    "请填写" + mEtPasswordOld.getHint().toString());
            return false;
        }

        // Checks run in order and stop at the first failure, so only one toast appears: empty
        // password, under 6 characters (5 fails, 6 passes), empty repeat, then mismatch. The
        // empty-field messages reuse the field hint, so they follow the hints initData set for
        // modes 2 and 3.
        if (TextUtils.isEmpty(pw)) {
            ToastUtils.getInstance().show(PuziApplication.getContext(),
                    "请填写" + mEtPassword.getHint().toString());
            return false;
        } else if (pw.length() < 6) {
            ToastUtils.getInstance().show(PuziApplication.getContext(), "密码不能少于6个字符");
            return false;
        } else if (TextUtils.isEmpty(pwRepeat)) {
            ToastUtils.getInstance().show(PuziApplication.getContext(),
                    "请填写" + mEtPasswordRepeat.getHint().toString());
            return false;
        } else if (!pw.equals(pwRepeat)) {
            ToastUtils.getInstance().show(PuziApplication.getContext(), "输入的两个密码不一致");
            return false;
        }
        return true;
    }

    /**
     * Shows a field's clear button while the field has text and hides it when the field is empty;
     * type selects which button.
     */
    class MyTextWatcher implements TextWatcher {
        int type;

        public MyTextWatcher(int type) {
            super();
            this.type = type;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // An id outside 1 to 4 matches no case and changes nothing.
            switch (type) {
                case 1:
                    mNameCancel.setVisibility(s.length() <= 0 ? View.INVISIBLE : View.VISIBLE);
                    break;
                case 2:
                    mPwOldCancel.setVisibility(s.length() <= 0 ? View.INVISIBLE : View.VISIBLE);
                    break;
                case 3:
                    mPwCancel.setVisibility(s.length() <= 0 ? View.INVISIBLE : View.VISIBLE);
                    break;
                case 4:
                    mPwRepeatCancel.setVisibility(s.length() <= 0 ? View.INVISIBLE : View.VISIBLE);
                    break;
            }

        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

}
