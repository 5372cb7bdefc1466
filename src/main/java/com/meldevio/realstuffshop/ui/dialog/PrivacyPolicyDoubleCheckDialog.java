/*
 * Shows a second, non-cancelable confirmation after the user declines the privacy policy. btn_no
 * dismisses it and ends the process with System.exit(0). btn_sure dismisses it and shows a new
 * PrivacyPolicyDialog on the same context, so the two dialogs can alternate any number of times.
 * On show, the width is set to the screen width minus 40dp per side.
 */
package com.meldevio.realstuffshop.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melnovex.utils.ScreenUtils;
import com.melnovex.utils.SizeUtils;
import com.meldevio.realstuffshop.R;

public class PrivacyPolicyDoubleCheckDialog extends Dialog {
    @BindView(R.id.tv_privacy_policy)
    TextView mTvPrivacyPolicy;
    @BindView(R.id.btn_sure)
    Button mBtnSure;
    @BindView(R.id.btn_no)
    Button mBtnNo;
    private final Context mContext;

    public PrivacyPolicyDoubleCheckDialog(@NonNull Context context) {
        this(context, R.style.normal_dialog);
    }

    public PrivacyPolicyDoubleCheckDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_privacy_policy_double_check);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // Binding must follow setContentView so the button ids resolve.
        ButterKnife.bind(this);
    }

    @Override
    public void show() {
        super.show();
        Window window = this.getWindow();
        if (window != null) {
            window.setLayout(ScreenUtils.getScreenWidth(mContext) - SizeUtils.dp2px(mContext, 40) * 2, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

    }

    @OnClick({R.id.btn_no, R.id.btn_sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_no:
                // The dialog is dismissed before the process exits, taking its window down first.
                dismiss();
                // 退出
                System.exit(0);
                break;
            case R.id.btn_sure:
                dismiss();
                // A new instance is built on each return, so the consent dialog's onCreate setup,
                // including the span, runs again.
                new PrivacyPolicyDialog(mContext).show();
                break;
        }
    }
}
