/*
 * Serves a ViewPager from a list of views the caller builds beforehand, one stored view per page.
 */
package com.meldevio.realstuffshop.ui.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import java.util.List;

public class HomeSubViewpagerAdapter  extends BasePagerAdapter<View> {

    public HomeSubViewpagerAdapter(Context mContext, List<View> mData) {
        super(mContext, mData);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE marks every page as changed, so notifyDataSetChanged makes the pager
        // destroy and re-create all of its pages.
        return POSITION_NONE;
    }

    @Override
    public View initItem(int position) {
        return mList.get(position);
    }


}
