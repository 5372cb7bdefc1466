/*
 * Shows a list of avatar strings. A non-empty string is loaded as a circular 35 dp image. An empty
 * string falls back to a local resource only when an article detail is present and its icon list
 * holds at least 13 entries.
 */
package com.meldevio.realstuffshop.ui.adapter;

import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.meldevio.realstuffshop.R;
import com.meldevio.realstuffshop.net.api.mobile.bean.ArticleDetail;
import com.meldevio.realstuffshop.utils.GlideUtils;
import com.meldevio.realstuffshop.utils.UrlUtils;

import java.util.List;

public class SharedAdapter extends BaseQuickAdapter<String,BaseViewHolder>{
    private ArticleDetail mDetail;


    public SharedAdapter(int layoutResId, @Nullable List<String> data, ArticleDetail detail) {
        super(layoutResId, data);
        mDetail = detail;
    }

    /**
     * Only rows bound after this call see the new detail. Visible rows change only when they are
     * rebound.
     */
    public void setDetail(ArticleDetail detail) {
        mDetail = detail;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // A null entry returns early, so the recycled view keeps whatever image it showed before.
        if (item == null)
            return;
        ImageView imgShared = helper.getView(R.id.sdv_share);
        if (!item.isEmpty()) {
            GlideUtils.getInstance().disListCircle(imgShared.getContext(), UrlUtils.getUrl(item),  imgShared, SizeUtils.dp2px(35), SizeUtils.dp2px(35), R.mipmap.mine_avater_default);
        } else {
            // If either condition fails, the view is left unchanged.
            if (mDetail != null && mDetail.getIcons().size() >= 13) {
                imgShared.setImageURI(Uri.parse("android.resource://" + AppUtils.getAppPackageName() + "/2131558402"));
            }
        }
    }
}
