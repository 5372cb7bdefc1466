/*
 * Shows a non-cancelable consent dialog whose body text has a clickable span over the
 * privacy-policy document name, which opens the privacy page. Accepting runs the application's
 * permission setup, stores has_choose_privacy_policy as true, starts SplashActivity with the
 * current intent's launchBundle, and finishes the host. Declining swaps this dialog for
 * PrivacyPolicyDoubleCheckDialog, which can bring this one back. The context must be an Activity,
 * because it is cast to one on accept.
 */
package com.meldevio.realstuffshop.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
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
import com.meldevio.realstuffshop.app.PuziApplication;
import com.meldevio.realstuffshop.ui.page.SplashActivity;
import com.meldevio.realstuffshop.ui.widget.CustomSpan;
import com.meldevio.realstuffshop.utils.IntentUtils;
import com.meldevio.realstuffshop.utils.RememberSharePreferUtil;

public class PrivacyPolicyDialog extends Dialog {

    @BindView(R.id.tv_privacy_policy)
    TextView mTvPrivacyPolicy;
    @BindView(R.id.btn_sure)
    Button mBtnSure;
    @BindView(R.id.btn_no)
    Button mBtnNo;
    private final Context mContext;

    public PrivacyPolicyDialog(@NonNull Context context) {
        this(context, R.style.normal_dialog);
    }

    public PrivacyPolicyDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_privacy_policy);
        // Together with the next line, this ignores back presses and outside taps, so the two
        // buttons are the only way out.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // Binding must follow setContentView so the ids resolve inside the dialog's window.
        ButterKnife.bind(this);

        String pvText1 = mContext.getString(R.string.privacy_policy_text1);
        String pvGuideText2 = mContext.getString(R.string.privacy_policy_file_name);

        // 《隐私政策指引》字段的开始位置
        int start2 = pvText1.indexOf(pvGuideText2);


        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(
                pvText1
        );


        // The span covers the range from start2 to start2 plus the name's length. If the name is
        // absent from the text, indexOf yields -1 and setSpan throws IndexOutOfBoundsException.
        spannableStringBuilder.setSpan(new CustomSpan(mContext, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.jumpPrivacyActivity(mContext);
            }

        }), start2, start2 + pvGuideText2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        // LinkMovementMethod routes taps to the span's click listener. The transparent highlight
        // keeps the pressed span from being tinted.
        mTvPrivacyPolicy.setMovementMethod(LinkMovementMethod.getInstance());
        mTvPrivacyPolicy.setHighlightColor(mContext.getResources().getColor(R.color.transparent));
        mTvPrivacyPolicy.setText(spannableStringBuilder);
    }

    @OnClick({R.id.btn_no, R.id.btn_sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_no:
                // The follow-up dialog is created with the same context, so it can later build a
                // fresh PrivacyPolicyDialog on the same Activity.
                new PrivacyPolicyDoubleCheckDialog(mContext).show();
                dismiss();
                break;
            case R.id.btn_sure:
                // The application-level setup runs and the choice is saved before SplashActivity
                // starts; the host is finished only after the new activity has been requested.
                PuziApplication.permissionInit();
                RememberSharePreferUtil.putBoolean("has_choose_privacy_policy",true);
                mContext.startActivity(new Intent(mContext, SplashActivity.class)
                        .putExtra("launchBundle", ((Activity) mContext).getIntent().getBundleExtra("launchBundle")));
                dismiss();
                ((Activity)mContext).finish();
                break;
        }
    }


    @Override
    public void show() {
        super.show();
        Window window = this.getWindow();
        if (window != null) {
            // The width is the screen width minus 40dp on each side. For example, a 1080px screen
            // at density 3 gives 1080 − 2×120 = 840px, with height wrapping the content.
            window.setLayout(ScreenUtils.getScreenWidth(mContext) - SizeUtils.dp2px(mContext, 40) * 2, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

    }
}
