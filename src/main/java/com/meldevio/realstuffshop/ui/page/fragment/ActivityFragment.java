/*
 * Builds a two-page tabbed screen whose pages are HotAndWelfareFragment instances created with 1
 * and 2, plus a search button that opens the search screen. The TabLayout and ViewPager are linked
 * both ways, matched by index: swipes move the selected tab and tab selection changes the page.
 * Colours come from the saved night-mode flag at init and are redrawn whenever the global
 * day/night LiveData changes.
 */
package com.meldevio.realstuffshop.ui.page.fragment;

import android.view.View;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.meldevio.realstuffshop.R;
import com.meldevio.realstuffshop.ui.adapter.CustomFragmentPagerAdapter;
import com.meldevio.realstuffshop.ui.page.base.BaseFragment;
import com.meldevio.realstuffshop.utils.CommonUtils;
import com.meldevio.realstuffshop.utils.GlobalEvent;
import com.meldevio.realstuffshop.utils.RefreshUIHelper;
import com.meldevio.realstuffshop.utils.RememberSharePreferUtil;
import com.meldevio.realstuffshop.utils.UIHelper;

import java.util.ArrayList;
import java.util.List;

public class ActivityFragment extends BaseFragment implements TabLayout.OnTabSelectedListener {

    /**
     * These fields are filled by ActivityFragment_ViewBinding, so they are valid only between
     * binding and unbind.
     */
    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.viewpager)
    ViewPager mViewpager;
    @BindView(R.id.img_btn_search)
    ImageButton mImageButton;
    @BindView(R.id.status_bar)
    View mStatusBar;
    @BindView(R.id.view)
    View mView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_activity;
    }

    @Override
    public void init() {
        initStatusBar();
        // List order gives position: index 0 backs the first tab, index 1 the second.
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(HotAndWelfareFragment.newInstance(1));
        fragmentList.add(HotAndWelfareFragment.newInstance(2));
        CustomFragmentPagerAdapter customFragmentPagerAdapter = new CustomFragmentPagerAdapter(getChildFragmentManager(), fragmentList);
        mViewpager.setAdapter(customFragmentPagerAdapter);
        // Swipes update the selected tab; the tab listener below handles the reverse direction.
        mViewpager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));
        // 将 ViewPager 和 TabLayout 关联起来
        mTabLayout.addOnTabSelectedListener(this);
        mImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getContext is null once the fragment is detached, so a late click does nothing.
                if (getContext() != null) {
                    UIHelper.showSearchIndexActivity(getContext());
                }
            }
        });
        // Applies the stored mode at startup; later switches arrive through initGlobalEvent.
        setIconsTabTextColor(RememberSharePreferUtil.getBoolean("NIGHT_MODE", false));
        initGlobalEvent();
    }

    private void initStatusBar() {
        CommonUtils.statusBarAddView(mStatusBar, getContext());
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Tab position maps directly to page index.
        mViewpager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /***
     * 全局事件 ： 这里是调整 日夜间模式
     */
    public void initGlobalEvent() {
        // Observed with this fragment as lifecycle owner, so updates stop when it is destroyed and
        // the latest value is delivered again when it becomes active.
        GlobalEvent.getInstance().getGlobalViewModel().modifyDayNightMode.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                refreshUI(aBoolean);
            }
        });
    }

    @Override
    public void netErrorRefresh() {
    }

    /**
     * Backgrounds are resolved from the current activity's theme attributes, so they are skipped
     * when detached; the tab colours and status bar are updated either way.
     */
    private void refreshUI(Boolean aBoolean) {
        if (getActivity() != null) {
            mImageButton.setBackgroundResource(RefreshUIHelper.getResourceId(R.attr.clockBackground, getActivity()));
            mTabLayout.setBackgroundResource(RefreshUIHelper.getResourceId(R.attr.clockBackground, getActivity()));
            mView.setBackgroundResource(RefreshUIHelper.getResourceId(R.attr.clockSeparated, getActivity()));
        }
        setIconsTabTextColor(aBoolean);
        CommonUtils.changeStatusBarColor(mStatusBar);
    }


    /**
     * true picks the night tab text selector and false the day one; the search icon comes from the
     * current theme's searchIcon attribute.
     */
    private void setIconsTabTextColor(boolean aBoolean) {
        if (getActivity() != null) {
            mImageButton.setImageResource(RefreshUIHelper.getResourceId(R.attr.searchIcon, getActivity()));
        }
        mTabLayout.setTabTextColors(CommonUtils.getColorStateList(aBoolean ? R.color.night_home_tab_text_selector
                : R.color.home_tab_text_selector));
    }
}
