/*
 * Collects an email address and submits it through MobileLogic.subscribe. Both the submit button
 * and the keyboard's Done action call subscribe(), which first rejects empty input, then input
 * that RegexUtils.isEmail refuses, and only then sends the trimmed text. A response whose data is
 * true closes the page; false or a failure keeps it open with a toast.
 */
package com.meldevio.realstuffshop.ui.page;

import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.melnovex.utils.RegexUtils;
import com.melnovex.utils.ToastUtils;
import com.meldevio.realstuffshop.R;
import com.meldevio.realstuffshop.app.PuziApplication;
import com.meldevio.realstuffshop.logic.LogicManager;
import com.meldevio.realstuffshop.logic.MobileLogic;
import com.meldevio.realstuffshop.net.api.base.CommonResponseBean;
import com.meldevio.realstuffshop.net.http.observer.CommonObserver;
import com.meldevio.realstuffshop.ui.page.base.BaseActivity;

public class SubscribeActivity extends BaseActivity {
    @BindView(R.id.et_email)
    EditText mEtEmail;
    @BindView(R.id.btn_submit)
    Button mBtnSubmit;

    /**
     * Logic instance fetched from LogicManager; it performs the subscribe request.
     */
    private final MobileLogic mMobileLogic = LogicManager.getLogic(MobileLogic.class);


    @Override
    public int getLayoutId() {
        return R.layout.activity_subscribe;
    }

    @Override
    public void init() {

        initEvent();
    }

    private void initEvent() {
        mEtEmail.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                // Once the field gains focus, the window's soft input mode is set so the keyboard
                // stays visible.
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

            }
        });

        mEtEmail.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {

                subscribe();

            }
            // Returning false does not consume the action, so the default editor handling still
            // runs after subscribe.
            return false;
        });
    }

    @Override
    public void netErrorRefresh() {

    }

    @OnClick(R.id.btn_submit)
    public void onClick() {
        subscribe();
    }

    private void subscribe() {

        if (mEtEmail.getText().toString().trim().isEmpty()) {
            // The field's hint text serves as the prompt message for empty input.
            ToastUtils.getInstance().show(PuziApplication.getContext(), mEtEmail.getHint().toString());
            return;
        }

        // The trimmed text is both validated and sent.
        if (RegexUtils.isEmail(mEtEmail.getText().toString().trim())) {

            // The observer is registered with the activity's CompositeDisposable, which
            // BaseActivity clears in onDestroy.
            mMobileLogic.subscribe(mEtEmail.getText().toString().trim(), new CommonObserver<CommonResponseBean<Boolean>>(getDisposable()) {
                @Override
                public void onSuccess(CommonResponseBean<Boolean> returnBean) {
                    // data true shows a success toast and closes the page; false shows a failure
                    // toast and keeps the page open.
                    if (returnBean.data) {
                        ToastUtils.getInstance().show(PuziApplication.getContext(), "订阅成功");
                        finish();
                    } else
                        ToastUtils.getInstance().show(PuziApplication.getContext(), "订阅失败");
                }

                @Override
                public void onFailure(CommonResponseBean returnBean) {
                    // On failure the response's own message is shown as the toast.
                    ToastUtils.getInstance().show(PuziApplication.getContext(), returnBean.message);
                }

            });

        } else {
            ToastUtils.getInstance().show(PuziApplication.getContext(), "请填写正确的邮箱地址");
        }
    }
}
