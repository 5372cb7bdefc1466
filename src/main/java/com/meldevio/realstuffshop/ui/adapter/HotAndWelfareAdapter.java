/*
 * Binds activity entries into two row layouts: type 1 for activities open to sign-up, and type 2
 * for past ones with an optional section header. Each row gets a banner from the first snapshot
 * and the activity name. Type 1 rows add a description, the provider and a register button, which
 * is enabled by comparing the end time with a clock read once at construction. With the flag set,
 * colors and backgrounds come from theme attributes resolved through the held activity.
 */
package com.meldevio.realstuffshop.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.meldevio.realstuffshop.R;
import com.meldevio.realstuffshop.net.api.mobile.bean.Activitise;
import com.meldevio.realstuffshop.utils.CommonUtils;
import com.meldevio.realstuffshop.utils.GlideUtils;
import com.meldevio.realstuffshop.utils.RefreshUIHelper;
import com.meldevio.realstuffshop.utils.UrlUtils;

import java.util.List;

public class HotAndWelfareAdapter extends BaseMultiItemQuickAdapter<Activitise.ActivitiesBean,BaseViewHolder> {
    /**
     * Read once in the constructor. An activity whose end time passes while this adapter lives
     * keeps an enabled button until a new adapter is built.
     */
    private final long now;

    public Activity getActivity() {
        return mActivity;
    }

    private final  Activity mActivity;
    private boolean fromHotAndWelfare;

    public void setFromHotAndWelfare(boolean fromHotAndWelfare) {
        this.fromHotAndWelfare = fromHotAndWelfare;
    }

    public HotAndWelfareAdapter(List<Activitise.ActivitiesBean> list, Activity activity) {
        super(list);
        // The library picks each row's layout from the item's own type value, so items must report
        // 1 or 2 to match these layouts.
        addItemType(1, R.layout.item_rcv_hotandwelfare_ing);
        addItemType(2, R.layout.item_rcv_hotandwelfare_end);
        now = System.currentTimeMillis();
        mActivity = activity;
    }
    @Override
    protected void convert(BaseViewHolder helper, Activitise.ActivitiesBean item) {

        helper.getView(R.id.cdv).setBackgroundColor(RefreshUIHelper.getColor(R.attr.clockBackground,getActivity()));
        if (fromHotAndWelfare) {
            helper.getView(R.id.mask).setBackgroundColor(RefreshUIHelper.getColor( R.attr.maskColor, getActivity()));
            ((TextView) helper.getView(R.id.tv_activity_name)).setTextColor(RefreshUIHelper.getColor(R.attr.colorTextFirst, getActivity()));
        }
        //设置图片
        ImageView imgBanner = helper.getView(R.id.sdv_activity);
        // A missing or empty snapshot list falls back to the default banner. Otherwise only the
        // first snapshot is loaded, and the same default is passed to the loader.
        if (item.getSnapshots() == null || item.getSnapshots().size() == 0) {
            imgBanner.setImageResource( R.mipmap.activity_banner_default);
        } else {
            GlideUtils.getInstance().disCenterCrop(imgBanner.getContext(),UrlUtils.getUrl( item.getSnapshots().get(0)), imgBanner,R.mipmap.activity_banner_default);
        }
        helper.setText(R.id.tv_activity_name, item.getName());
        switch (helper.getItemViewType()) {
            case 1:
                helper.setText(R.id.tv_activity_desc, item.getDescription());
                helper.setText(R.id.tv_activity_supply, "提供方：" + item.getProvider());
                Button btnRegister = helper.getView(R.id.btn_register);
                helper.addOnClickListener(R.id.btn_register);
                // For example, an end time of 999 against a stored clock of 1000 disables the
                // button and shows the ended label. An end time of 1000 still counts as open.
                if (now > item.getEndtime()) {
                    btnRegister.setEnabled(false);
                    btnRegister.setText("已结束");
                } else {
                    btnRegister.setEnabled(true);
                    btnRegister.setText("立即报名");
                }
                if (fromHotAndWelfare) {
                    ((TextView)helper.getView(R.id.tv_activity_desc)).setTextColor(RefreshUIHelper.getColor(R.attr.colorTextSecond, getActivity()));
                    ((TextView)helper.getView(R.id.tv_activity_supply)).setTextColor(RefreshUIHelper.getColor(R.attr.colorTextSecond, getActivity()));
                    btnRegister.setTextColor(CommonUtils.getColorStateList(RefreshUIHelper.getResourceId(R.attr.btnFilletColor, getActivity())));
                    btnRegister.setBackgroundResource(RefreshUIHelper.getResourceId(R.attr.btnFilletBg, getActivity()));
                }

                break;
            case 2:
                if (item.isShowEndHeader()) {
                    helper.getView(R.id.tv_header).setVisibility(View.VISIBLE);
                    if (fromHotAndWelfare)
                        ((TextView)helper.getView(R.id.tv_header)).setTextColor(RefreshUIHelper.getColor(R.attr.pastActivityTvColor, getActivity()));
                } else {
                    // GONE rather than INVISIBLE, so a recycled row that earlier showed the header
                    // takes up no space for it.
                    helper.getView(R.id.tv_header).setVisibility(View.GONE);
                }
                break;
        }
    }
}
