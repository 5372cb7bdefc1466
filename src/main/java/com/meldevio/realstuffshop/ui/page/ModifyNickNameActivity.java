/*
 * Lets the user change their nickname. The field starts filled with the nickname stored in shared
 * preferences, and that stored value is kept as the baseline for deciding whether saving is
 * allowed. As the user types, a text watcher toggles the clear button and sets the save button's
 * clickability and colour. The save button and the keyboard's Done action both go through save(),
 * which sends the trimmed text through MobileLogic. On success the returned profile is stored, a
 * global modifyInfo event is posted and the screen closes; on failure a toast is shown and the
 * server message is logged.
 */
package com.meldevio.realstuffshop.ui.page;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.LogUtils;
import com.melnovex.utils.ToastUtils;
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

/**
 * des: 修改昵称
 */
public class ModifyNickNameActivity extends BaseActivity {

    private final MobileLogic mMobileLogic = LogicManager.getLogic(MobileLogic.class);

    /**
     * Nickname read from preferences at start. The watcher and save() compare the trimmed input
     * against it, so typing the original text back disables saving again.
     */
    private String oldNickName;

    @BindView(R.id.img_btn_back)
    ImageButton mImgBtnBack;

    @BindView(R.id.tv_save)
    TextView mTvSave;

    @BindView(R.id.et_nick_name)
    EditText mEtNickName;

    @BindView(R.id.img_btn_cancel)
    ImageButton mImgBtnCancel;


    private void initData() {
        // Filled before initEvent attaches the watcher, so this initial text triggers no
        // onTextChanged call.
        mEtNickName.setText(SharePreferUtil.getString("NICK_NAME"));
        oldNickName = SharePreferUtil.getString("NICK_NAME");
    }

    private void initEvent() {
        //输入框监听
        mEtNickName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button follows the raw length, while the save check below uses trimmed
                // text. For a stored "Tom", typing "Tom " shows the clear button but leaves save
                // unclickable.
                if (s.length() > 0) {
                    mImgBtnCancel.setVisibility(View.VISIBLE);
                } else {
                    mImgBtnCancel.setVisibility(View.GONE);
                }
                if (!oldNickName.equals(mEtNickName.getText().toString().trim())) {
                    mTvSave.setClickable(true);
                    mTvSave.setTextColor(getResources().getColor(R.color.colorTitleClickableText));
                } else {
                    mTvSave.setClickable(false);
                    mTvSave.setTextColor(getResources().getColor(R.color.colorTitleUnClickableText));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        //监听软键盘的显示
        mEtNickName.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                // Asks the window to keep the soft keyboard shown once the field gains focus.
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }
        });

        //监听软键盘完成按钮的点击事件
        mEtNickName.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                save();
            }
            // Returning false leaves the action unconsumed, so the editor's default Done handling
            // still runs after save() is called.
            return false;
        });
    }

    @Override
    public void init() {
        // initData must run first, because the watcher attached in initEvent dereferences
        // oldNickName on every text change.
        initData();
        initEvent();
    }

    @Override
    public void netErrorRefresh() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_modify_nick_name;
    }

    @OnClick({R.id.img_btn_back, R.id.tv_save, R.id.img_btn_cancel})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_btn_back:
                finish();
                break;
            case R.id.img_btn_cancel:
                // Clearing the text also fires the watcher, which hides the clear button and
                // re-evaluates the save button against oldNickName.
                mEtNickName.setText("");
                mImgBtnCancel.setVisibility(View.GONE);
                break;
            case R.id.tv_save:
                save();
                break;
            default:
                break;
        }
    }

    private void save() {
        // Checked again here because the keyboard Done action reaches save() whether or not the
        // save button is clickable; unchanged text does nothing.
        if (!mEtNickName.getText().toString().trim().equals(oldNickName)) {
            if (!mEtNickName.getText().toString().trim().isEmpty()) {
                // Only the third argument carries the trimmed text. The request is asynchronous
                // and the screen stays open until a callback arrives.
                mMobileLogic.modifyInfo("", "", mEtNickName.getText().toString().trim(), -1, new CommonObserver<CommonResponseBean<PersonInfo>>(getDisposable()) {
                    @Override
                    public void onSuccess(CommonResponseBean<PersonInfo> mPersonInfoCommonResponseBean) {
                        PersonInfo data = mPersonInfoCommonResponseBean.data;
                        // If the response has no data or no user info, nothing is stored and the
                        // screen stays open without any message.
                        if (data != null && data.getUserInfo() != null) {
                            CommonUtils.savePersonInfo(data);
                            // Posted before finish() so that observers of modifyInfo learn the
                            // stored profile has changed.
                            GlobalEvent.getInstance().getGlobalViewModel().modifyInfo.postValue(new Object());
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(CommonResponseBean commonResponseBean) {
                        ToastUtils.getInstance().show(PuziApplication.getContext(), "昵称修改失败");
                        LogUtils.e(commonResponseBean.message);
                    }
                });
            } else {
                // Whitespace-only input counts as empty, since the text is trimmed before the
                // check.
                ToastUtils.getInstance().show(PuziApplication.getContext(), "请填写昵称");
            }
        }
    }
}
