/*
 * Binds stream partner beans into cards: the product name plus five fields, each written as a
 * fixed label followed by the bean's value. Colors come from theme attributes resolved with the
 * activity. The constructor does not take the activity, so it must be supplied through setActivity
 * before rows are bound. After the plain text is set, each field is set again as a span that
 * paints its label in the first text color while the value keeps the second.
 */
package com.meldevio.realstuffshop.old.adapter.myadapter;

import android.app.Activity;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.meldevio.realstuffshop.R;
import com.meldevio.realstuffshop.old.entity.ExChangeStream;
import com.meldevio.realstuffshop.utils.RefreshUIHelper;

import java.util.List;

public class ExchangeStreamAdapter extends BaseQuickAdapter<ExChangeStream.StreamPartnersBean, BaseViewHolder> {

public Activity getActivity() {
        return mActivity;
        }

public void setActivity(Activity activity) {
        mActivity = activity;
        }

/**
 * Used by every color lookup in convert; stays null until setActivity is called.
 */
private Activity mActivity;

public ExchangeStreamAdapter(int layoutResId, List<ExChangeStream.StreamPartnersBean> data) {
        super(layoutResId, data);
        }

@Override
protected void convert(BaseViewHolder helper, ExChangeStream.StreamPartnersBean item) {


        helper.setText(R.id.tv_app_name, item.getProductName());
        TextView tv_app_name = helper.getView(R.id.tv_app_name);
        TextView tv_app_stage = helper.getView(R.id.tv_app_stage);
        TextView tv_app_platform = helper.getView(R.id.tv_app_platform);
        TextView tv_app_type = helper.getView(R.id.tv_app_type);
        TextView tv_app_cooperation = helper.getView(R.id.tv_app_cooperation);
        TextView tv_app_contact = helper.getView(R.id.tv_app_contact);

        tv_app_stage.setText("产品阶段：" + item.getProductStage());
        tv_app_platform.setText("平台：" + item.getPlatform());
        tv_app_type.setText("所属类型：" + item.getProductType());
        tv_app_cooperation.setText("合作方式：" + item.getContent());
        tv_app_contact.setText("联系方式：" + item.getContact());

        // Below API 21 the card's background is set from the clockBackground theme attribute.
        if (Build.VERSION.SDK_INT < 21) {
        helper.getView(R.id.cdv).setBackgroundColor(RefreshUIHelper.getColor(R.attr.clockBackground, getActivity()));
        }


        // The name uses the first text color and every field the second; the spans below then
        // recolor just each field's label.
        tv_app_name.setTextColor(RefreshUIHelper.getColor(R.attr.colorTextFirst, getActivity()));
        tv_app_stage.setTextColor(RefreshUIHelper.getColor(R.attr.colorTextSecond, getActivity()));
        tv_app_platform.setTextColor(RefreshUIHelper.getColor(R.attr.colorTextSecond, getActivity()));
        tv_app_type.setTextColor(RefreshUIHelper.getColor(R.attr.colorTextSecond, getActivity()));
        tv_app_cooperation.setTextColor(RefreshUIHelper.getColor(R.attr.colorTextSecond, getActivity()));
        tv_app_contact.setTextColor(RefreshUIHelper.getColor(R.attr.colorTextSecond, getActivity()));

        ForegroundColorSpan colorSpan = new ForegroundColorSpan(RefreshUIHelper.getColor(R.attr.colorTextFirst, getActivity()));
        // Built from the plain text set above, so each span's end must equal its label's length,
        // including the full-width colon.
        SpannableStringBuilder spannableStrBuilder = new SpannableStringBuilder(tv_app_stage.getText().toString());
        // The stage label is four characters plus the colon, so the span covers 0 to 5. Changing a
        // label's wording means changing its end index.
        spannableStrBuilder.setSpan(colorSpan, 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_app_stage.setText(spannableStrBuilder);


        SpannableStringBuilder spannableStrBuilder2 = new SpannableStringBuilder(tv_app_platform.getText().toString());
        // The platform label is two characters plus the colon, so its span ends at 3 rather than
        // 5.
        spannableStrBuilder2.setSpan(colorSpan, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_app_platform.setText(spannableStrBuilder2);

        SpannableStringBuilder spannableStrBuilder3 = new SpannableStringBuilder(tv_app_type.getText().toString());
        spannableStrBuilder3.setSpan(colorSpan, 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_app_type.setText(spannableStrBuilder3);


        SpannableStringBuilder spannableStrBuilder4 = new SpannableStringBuilder(tv_app_cooperation.getText().toString());
        spannableStrBuilder4.setSpan(colorSpan, 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_app_cooperation.setText(spannableStrBuilder4);


        SpannableStringBuilder spannableStrBuilder5 = new SpannableStringBuilder(tv_app_contact.getText().toString());
        spannableStrBuilder5.setSpan(colorSpan, 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_app_contact.setText(spannableStrBuilder5);

        }
        }
