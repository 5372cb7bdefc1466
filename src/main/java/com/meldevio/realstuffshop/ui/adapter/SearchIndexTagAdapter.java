/*
 * Shows each search tag string as the text of one row. The caller chooses the item layout through
 * the constructor, and that layout must contain the tag text view.
 */
package com.meldevio.realstuffshop.ui.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.meldevio.realstuffshop.R;

import java.util.List;

public class SearchIndexTagAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public SearchIndexTagAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_tag, item);
    }
}
