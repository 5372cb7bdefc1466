/*
 * A generic ViewPager adapter that keeps its own copy of the item list and leaves page view
 * creation to subclasses through initItem. instantiateItem adds the created view to the container
 * and returns the view itself as the page key. isViewFromObject matches that key by identity, and
 * destroyItem removes the same view.
 */
package com.meldevio.realstuffshop.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePagerAdapter<T> extends PagerAdapter {

    public Context mContext;

    public List<T> mList = new ArrayList<>();

    /**
     * Refreshed on every getCount call.
     */
    public int mSize;

    public BasePagerAdapter(Context context, List<T> list) {
        mContext = context;
        setList(list);
    }

    /**
     * Must return a new, unattached View for the given page, since instantiateItem adds it to the
     * container.
     */
    public abstract View initItem(int position);

    public void setList(List<T> list) {
        // A null list is ignored, which keeps the current items and skips the notify.
        if (list != null) {
            mList.clear();
            // The items are copied into mList, so later changes to the caller's list do not reach
            // the pager until setList is called again.
            mList.addAll(list);
            // PagerAdapter requires this call whenever the data changes, so the pager re-queries
            // getCount.
            notifyDataSetChanged();
        }
    }


    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public int getCount() {
        mSize = mList.size();
        return mSize;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = initItem(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

}
