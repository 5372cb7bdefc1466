/*
 * Shows a title bar, whose right button opens the search screen, below a status-bar spacer view.
 * After init, each change on the global day/night LiveData repaints the title bar background,
 * title text colour, separator line, search icon and status bar from current theme attributes.
 */
package com.meldevio.realstuffshop.ui.page.fragment;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import butterknife.BindView;

import com.meldevio.realstuffshop.R;
import com.meldevio.realstuffshop.ui.page.base.BaseFragment;
import com.meldevio.realstuffshop.ui.widget.TitleLayout;
import com.meldevio.realstuffshop.utils.CommonUtils;
import com.meldevio.realstuffshop.utils.GlobalEvent;
import com.meldevio.realstuffshop.utils.RefreshUIHelper;
import com.meldevio.realstuffshop.utils.UIHelper;

public class ColumnsFragment extends BaseFragment {

    /**
     * Filled by ColumnsFragment_ViewBinding.
     */
    @BindView(R.id.status_bar)
    View mStatusBar;
    @BindView(R.id.tl)
    TitleLayout mTl;

    @Override
    protected void init() {
        initStatusBar();
        initViewListener();
        initGloablEvent();
    }

    private void initGloablEvent() {
        // Observed with the fragment as owner, so callbacks stop once it is destroyed.
        GlobalEvent.getInstance().getGlobalViewModel().modifyDayNightMode.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                refreshMyUI(aBoolean);
            }
        });
    }

    private void initViewListener() {
        mTl.setRightOnClickListener(new TitleLayout.RightOnClickListener() {
            @Override
            public void onClick() {
                UIHelper.showSearchIndexActivity(getContext());
            }
        });
    }

    private void initStatusBar() {
        CommonUtils.statusBarAddView(mStatusBar, getContext());
    }

    /**
     * The title layout's inner views are found by id on each call and styled from attributes of
     * the activity's current theme.
     */
    private void refreshMyUI(Boolean aBoolean) {
        mTl.findViewById(R.id.tl_title).setBackgroundResource(RefreshUIHelper.getResourceId(R.attr.clockBackground, getActivity()));
        ((TextView) mTl.findViewById(R.id.tx_titleName)).setTextColor(RefreshUIHelper.getColor(R.attr.colorTextFirst, getActivity()));
        mTl.findViewById(R.id.line).setBackgroundResource(RefreshUIHelper.getResourceId(R.attr.clockSeparated, getActivity()));
        setIcons(aBoolean);
        CommonUtils.changeStatusBarColor(mStatusBar);
    }

    /**
     * The icon comes from the theme's searchIcon attribute; the flag itself is not consulted.
     */
    private void setIcons(Boolean aBoolean) {
        ((ImageButton) mTl.findViewById(R.id.img_btn_right)).setImageResource(RefreshUIHelper.getResourceId(R.attr.searchIcon, getActivity()));
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_columns;
    }

    @Override
    public void netErrorRefresh() {

    }
}
