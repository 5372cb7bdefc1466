/*
 * Builds the consent row from a layout: a checkbox, and a text made of a fixed prefix plus a
 * clickable file name that opens the privacy page. Pages call checkCanGoOn before going on, and it
 * lets them through only when the box is ticked.
 */
package com.meldevio.realstuffshop.ui.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ToastUtils;
import com.meldevio.realstuffshop.R;
import com.meldevio.realstuffshop.utils.IntentUtils;

/**
 * 登录、注册页的“我已阅读并同意《隐私政策指引》”勾选框，文件名可点击打开隐私政策页。
 */
public class ReadPrivacyView extends LinearLayout {

    private final CheckBox mCheckBox;

    public ReadPrivacyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.widget_read_privacy, this, true);
        mCheckBox = findViewById(R.id.widget_privacy_check);
        TextView text = findViewById(R.id.widget_privacy_text);

        String prefix = context.getString(R.string.widget_read_privacy_prefix);
        String fileName = context.getString(R.string.privacy_policy_file_name);
        SpannableStringBuilder builder = new SpannableStringBuilder(prefix).append(fileName);
        // The span covers only the appended file name, from the end of the prefix to the end of
        // the text; a 7-character prefix and an 8-character name give the range 7 to 15. It is
        // exclusive at both ends, so text inserted at the edges is not clickable.
        builder.setSpan(new CustomSpan(context, new OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.jumpPrivacyActivity(getContext());
            }
        }), prefix.length(), builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView would not pass touches to the span, so clicks
        // would do nothing.
        text.setMovementMethod(LinkMovementMethod.getInstance());
        text.setHighlightColor(ContextCompat.getColor(context, R.color.transparent));
        text.setText(builder);
    }

    /**
     * True when the box is ticked; otherwise asks the user to agree first and returns false.
     */
    public boolean checkCanGoOn() {
        if (mCheckBox.isChecked()) {
            return true;
        }
        ToastUtils.showShort(R.string.widget_read_privacy_toast);
        return false;
    }
}
