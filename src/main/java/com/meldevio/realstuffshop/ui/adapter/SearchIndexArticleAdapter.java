/*
 * Lists hot articles as rows with a title, a number and a rank badge. Both the number and the
 * badge come from the row holder's position rather than from the item.
 */
package com.meldevio.realstuffshop.ui.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.meldevio.realstuffshop.R;
import com.meldevio.realstuffshop.net.api.mobile.bean.SearchIndex;

import java.util.List;

public class SearchIndexArticleAdapter extends BaseQuickAdapter<SearchIndex.HotArticlesBean, BaseViewHolder> {

    public SearchIndexArticleAdapter(int layoutResId, @Nullable List<SearchIndex.HotArticlesBean> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, SearchIndex.HotArticlesBean item) {
        helper.setText(R.id.tv_title, item.getTitle());
        // The position becomes text through string concatenation, so position 2 shows "2" and gets
        // the second badge.
        helper.setText(R.id.tv_number, helper.getPosition() + "");
        ImageView imgNumber = helper.getView(R.id.img_number);
        // Only positions 1 to 3 set a badge here. Every other row shows no badge.
        if (helper.getPosition() == 1) {
            imgNumber.setImageResource(R.drawable.search_index_first_shape);
        } else if (helper.getPosition() == 2) {
            imgNumber.setImageResource(R.drawable.search_index_second_shape);
        } else if (helper.getPosition() == 3) {
            imgNumber.setImageResource(R.drawable.search_index_third_shape);
        } else {
            // Clearing the drawable matters because holders are reused. A row recycled from
            // position 1 would otherwise keep the first badge.
            imgNumber.setImageDrawable(null);
        }
    }

}
