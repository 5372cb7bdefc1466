/*
 * Builds the home screen: a tab bar, a pager with four HomeSubFragment pages, a search button and
 * a status bar spacer. ButterKnife binds the views in onCreateView, and init uses them to set up
 * the status bar, the pager and the day or night tab colours. The tab bar and the pager follow
 * each other: a page swipe moves the selected tab, and a tab selection sets the pager item. The
 * initial night flag comes from the stored NIGHT_MODE preference, and later changes arrive through
 * the global day/night event, which reapplies backgrounds, icons, tab colours and the status bar
 * colour.
 */
package com.meldevio.realstuffshop.ui.page.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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

/**
 * Acts as its own tab listener so that tab selection can drive the pager.
 */
public class HomeFragment extends BaseFragment implements TabLayout.OnTabSelectedListener {


    /**
     * Fields are package-visible so that the binding class can assign them directly.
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
        return R.layout.fragment_home;
    }

    @Override
    public void init() {
        initStatusBar();
        initFragment();
        // NIGHT_MODE defaults to false, so the day text colours apply until the preference says
        // otherwise.
        setIconsTabTextColor(RememberSharePreferUtil.getBoolean("NIGHT_MODE", false));

        initEventMessage();
    }

    private void initFragment() {
        List<Fragment> list = new ArrayList<>();
        // Pager positions 0 to 3 hold pages created with arguments 1 to 4, in that order.
        list.add(HomeSubFragment.newInstance(1));
        list.add(HomeSubFragment.newInstance(2));
        list.add(HomeSubFragment.newInstance(3));
        list.add(HomeSubFragment.newInstance(4));
        CustomFragmentPagerAdapter mFragmentPagerAdapter = new CustomFragmentPagerAdapter(getChildFragmentManager(), list);
        mViewpager.setAdapter(mFragmentPagerAdapter);
        // With four pages, a limit of 4 keeps every page alive once it is created, so switching
        // tabs never rebuilds one.
        mViewpager.setOffscreenPageLimit(4);
        // Pager to tab direction; the following line wires tab to pager, which keeps them in step
        // both ways.
        mViewpager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));
        mTabLayout.addOnTabSelectedListener(this);
    }

    private void initStatusBar() {
        Context context = getContext();
        CommonUtils.statusBarAddView(mStatusBar, context);
    }

    @Override
    public void netErrorRefresh() {

    }

    @OnClick(R.id.img_btn_search)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_btn_search:
                // The click can arrive after the fragment is detached, when there is no context to
                // start the screen from.
                if (getContext() != null) {
                    UIHelper.showSearchIndexActivity(getContext());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Tab index and pager index match one to one.
        mViewpager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (view != null) {
            // Fills every @BindView field and connects the search button to onClick; this is
            // skipped when the base class returns no view.
            ButterKnife.bind(this, view);
        }
        return view;
    }

    public void initEventMessage() {
        GlobalEvent.getInstance().getGlobalViewModel().modifyDayNightMode.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                refreshUI(aBoolean);
            }
        });
    }

    private void refreshUI(boolean nightMode) {
        if (getActivity() != null) {
            // Backgrounds come from theme attributes of the current activity and are skipped when
            // detached, while tab colours and the status bar colour below are still updated.
            mView.setBackgroundResource(RefreshUIHelper.getResourceId(R.attr.clockSeparated, getActivity()));
            mImageButton.setBackgroundResource(RefreshUIHelper.getResourceId(R.attr.clockBackground, getActivity()));
            mTabLayout.setBackgroundResource(RefreshUIHelper.getResourceId(R.attr.clockBackground, getActivity()));
        }
        setIconsTabTextColor(nightMode);
        CommonUtils.changeStatusBarColor(mStatusBar);

    }

    private void setIconsTabTextColor(boolean DayNight) {
        if (getActivity() != null) {
            mImageButton.setImageResource(RefreshUIHelper.getResourceId(R.attr.searchIcon, getActivity()));
        }
        // A true DayNight flag picks the night selector; false picks the day selector.
        int resTextColor = DayNight ? R.color.night_home_tab_text_selector : R.color.home_tab_text_selector;
        mTabLayout.setTabTextColors(CommonUtils.getColorStateList(resTextColor));
    }
}
