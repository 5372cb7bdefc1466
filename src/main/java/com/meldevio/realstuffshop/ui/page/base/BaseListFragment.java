/*
 * Fragment counterpart of the paged list base: it has the same page cursor, refresh and load-more
 * wiring and result handling. Here views come from subLayout, and theme lookups are skipped when
 * getActivity() returns null. It also fetches native express ads into an unused pool and moves
 * each one to a used pool as it hands it to the subclass for a fixed list slot. A refresh empties
 * both pools, so ad slots start over with the new first page. refreshCommonPageUI re-reads theme
 * colors and redraws the footer, background, decorations and rows in place.
 */
package com.meldevio.realstuffshop.ui.page.base;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ab.ads.abadinterface.ABAdSDK;
import com.ab.ads.abadinterface.ABNativeExpressAd;
import com.ab.ads.abadinterface.entity.ABAdSize;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.listener.ABNativeExpressAdListener;
import com.ab.ads.entity.AdExtraVo;
import com.blankj.utilcode.util.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.meldevio.realstuffshop.R;
import com.meldevio.realstuffshop.app.PuziApplication;
import com.meldevio.realstuffshop.ui.decoration.DividerItemDecoration;
import com.meldevio.realstuffshop.ui.decoration.HotAndWelfareDividerItemDecoration;
import com.meldevio.realstuffshop.ui.widget.ClassicsFooter;
import com.meldevio.realstuffshop.utils.RefreshUIHelper;
import com.meldevio.realstuffshop.utils.UIUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 列表页面封装
 */
public abstract class BaseListFragment extends BaseFragment {

    protected int page = 1;
    private int pageBeforeRefresh = 1;
    protected SmartRefreshLayout mRefreshLayout;
    protected ClassicsFooter mFreshFooter;
    protected RecyclerView mRvList;
    /**
     * Private here, so subclasses reach list data through the adapter they return from getAdapter.
     */
    private BaseQuickAdapter mAdapter;

    //广告
    protected final List<ABNativeExpressAd> adNotUseLists = Collections.synchronizedList(new ArrayList<>());//未使用过的广告池
    /**
     * The size of this pool is the count of ads already placed, and it alone decides the slot of
     * the next ad.
     */
    protected final List<ABNativeExpressAd> adUsedLists = Collections.synchronizedList(new ArrayList<>());//已经使用过的广告池


    @Override
    protected void init() {
        // Loading shows before setup; both result handlers close it through dismissLoading.
        showLoading();
        initView();
    }

    private void initView() {
        mRefreshLayout = subLayout.findViewById(R.id.refreshLayout);
        mRvList = subLayout.findViewById(R.id.rv_list);
        MaterialHeader header = subLayout.findViewById(R.id.fresh_header);
        mFreshFooter = subLayout.findViewById(R.id.fresh_footer);
        header.setColorSchemeColors(getResources().getColor(R.color.colorMain));
        //设置footer上的文字
        ClassicsFooter.REFRESH_FOOTER_NOTHING = getString(R.string.no_more_ganhuo);
        setFooterColor();
        initRefreshLayout();
        initRecycleview();
    }

    private void setFooterColor() {
        // Theme attributes are resolved against the activity, so footer colors are left unchanged
        // while the fragment has none.
        if(getActivity() != null){
            //Footer的文字颜色和背景,取自当前主题
            mFreshFooter.setAccentColor(RefreshUIHelper.getColor(R.attr.colorTextFirst, getActivity()));
            mFreshFooter.setBackgroundResource(RefreshUIHelper.getResourceId(R.attr.clockBackground, getActivity()));
        }
    }

    @Override
    public void netErrorRefresh(){
        refreshAction();
    }

    /**
     * 初始化recycleView
     */
    private void initRecycleview() {
        mRvList.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = getAdapter();
        mRvList.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                onRvItemClick(adapter, view, position);
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                onRvItemChildClick(adapter,view,position);
            }
        });

        //设置空布局
        if (getEmptyViewId() <= 0) {
            mAdapter.setEmptyView(R.layout.empty, mRvList);
        } else {
            // Unlike the activity, no reload control is wired into a custom empty view here.
            mAdapter.setEmptyView(getEmptyViewId(), mRvList);
        }
        //设置reocycleView Decoration
        if (getContext() != null) {
            // Decorations are added only while a context is available.
            addRvDecoration(mRvList);
        }

    }

    /**
     * 初始化刷新控件
     */
    private void initRefreshLayout() {
        if(getActivity() != null){
            mRefreshLayout.setBackgroundResource(RefreshUIHelper.getResourceId(R.attr.clockBackground, getActivity()));
        }

        //是否可以加载更多
        mRefreshLayout.setEnableLoadMore(isEnableLoadMore());

        //是否可以刷新
        mRefreshLayout.setEnableRefresh(isEnableFresh());

        //设置监听事件
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshAction();
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // page is raised first, so onLoadMore requests the new number; a failure lowers it
                // again in fetchListErrorHandle.
                page++;
                BaseListFragment.this.onLoadMore();
            }
        });
    }

    private void refreshAction(){
        // The saved value lets a failed refresh restore page when the adapter still shows items.
        pageBeforeRefresh = page;
        page = 1;
        adUsedLists.clear();
        adNotUseLists.clear();
        onRefresh();
    }

    //数据请求成功,更新列表加载状态
    protected void loadDataSuccessAction(List lists){
        // Any result, even an empty one, clears the error view and loading state. An empty first
        // page clears the adapter; an empty later page marks the end of data.
        dismissError();
        dismissLoading();
        if(lists == null || lists.size() == 0){
            if(page == 1){
                mRefreshLayout.finishRefresh();
                mAdapter.setNewData(null);
            }else {
                mRefreshLayout.finishLoadMoreWithNoMoreData();
            }
        }else {
            if(page == 1){
                mAdapter.setNewData(lists);
                mRefreshLayout.finishRefresh();
            }else {
                mAdapter.addData(lists);
                mRefreshLayout.finishLoadMore();
            }

        }
    }

    @Override
    public void showErrorCallback() {
        // Both gestures stay off while the error view is shown, and dismissErrorCallback restores
        // them from the two enable hooks.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setEnableLoadMore(false);
    }

    @Override
    public void dismissErrorCallback() {
        mRefreshLayout.setEnableRefresh(isEnableFresh());
        mRefreshLayout.setEnableLoadMore(isEnableLoadMore());
    }

    //数据请求失败,更新列表加载状态
    protected void loadDataFailAction(){
        fetchListErrorHandle();
        dismissLoading();
    }

    private void fetchListErrorHandle() {
        // For example, a failed load-more of page 4 returns page to 3. A failed refresh takes page
        // from 1 to 0; if the adapter still holds items, page returns to its value before the
        // refresh, otherwise the error view shows.
        page -= 1;
        if(page == 0){
            mRefreshLayout.finishRefresh(false);
            if(mAdapter.getData().size() == 0){
                showError();
            }else {
                page = pageBeforeRefresh;
            }
        }else {
            mRefreshLayout.finishLoadMore(false);
        }
    }

    /**
     * 加载信息流模板广告,并插入到列表中
     */
    protected void loadExpressNativeAd(String abPlatformId, Map<AdPlatform, String> placementMap) {
        new ABAdSize().setWidth(UIUtils.getScreenWidthDp(PuziApplication.getContext()) - 12.0F);
        // Two ads are requested, each as wide as the screen in dp minus 12.
        ABAdSlot adSlot = new ABAdSlot.Builder()
                .setTimeout(5000)
                .setAbPlatformId(abPlatformId)
                .setUnionPlacementMap(placementMap)
                .setContext(getActivity())
                .setWidth(UIUtils.getScreenWidthDp(PuziApplication.getContext()) - 12.0F)
                .setAdCount(2)
                .build();
        ABAdSDK.createAdFactory(getActivity()).loadNativeExpressAd(adSlot, new ABNativeExpressAdListener() {
            @Override
            public void onAdLoadSucceeded(List<ABNativeExpressAd> list, AdExtraVo adExtraVo) {
                // New ads join the unused pool even if none can be placed now. Leftovers wait
                // there until a later callback places them or a refresh clears them.
                if (list != null && list.size() > 0) {
                    adNotUseLists.addAll(list);
                }
                // Without an adapter nothing is inserted, and the fetched ads stay pooled.
                if (mAdapter == null) {
                    return;
                }
                // At most two ads are placed per callback, and the loop also stops when the unused
                // pool runs out.
                for (int i = 0; i < 2 && adNotUseLists.size() != 0; i++) {
                    // The slot depends only on the used count. For example, with 3 ads used it is
                    // 3 / 2 * 10 + 8 = 18.
                    int usedCount = adUsedLists.size();
                    //广告依次插入到第3、8、13、18...的位置
                    int position = usedCount / 2 * 10 + (usedCount % 2 == 0 ? 3 : 8);
                    // A slot at or past the current data size ends placement and leaves the ad
                    // unused. Example: with 6 items and 1 ad used, slot 8 is out of range, so the
                    // loop stops.
                    if (position >= mAdapter.getData().size()) {
                        break;
                    }
                    // The ad moves to the used pool before it is inserted, so the next pass
                    // computes the following slot.
                    ABNativeExpressAd ad = adNotUseLists.remove(0);
                    adUsedLists.add(ad);
                    addExpressAdToList(position, ad);
                }
            }

            @Override
            public void onAdLoadFailed(int code, String message, AdExtraVo adExtraVo) {
                // On failure the pools stay as they were, and only the message is logged.
                LogUtils.e("信息流模版渲染广告错误: " + message);
            }
        });
    }

    /**
     * 插入广告到指定位置
     */
    protected abstract void addExpressAdToList(int position,ABNativeExpressAd abNativeExpressAd);

    //---------子类覆盖方法----------

    /**
     * 列表来源
     */
    public abstract BaseQuickAdapter getAdapter();

    /**
     * 设定空状态
     */
    public abstract int getEmptyViewId();

    /**
     * 刷新事件处理
     */
    public abstract void onRefresh();

    /**
     * 加载更多事件处理
     */
    public abstract void onLoadMore();

    /**
     * 点击事件处理
     */
    public abstract void onRvItemClick (BaseQuickAdapter adapter, View view, int position);

    public abstract void onRvItemChildClick(BaseQuickAdapter adapter, View view, int position);

    /**
     * 是否可以刷新
     */
    public boolean isEnableFresh(){
        return true;
    }

    /**
     * 是否可以加载更多
     */
    public boolean isEnableLoadMore(){
        return true;
    }

    /**
     * ItemDecoration封装
     */
    public abstract void addRvDecoration(RecyclerView recyclerView);

    @Override
    public int getLayoutId() {
        return R.layout.swipe_recycleview;
    }

    @Override
    protected void refreshCommonPageUI() {
        super.refreshCommonPageUI();
        setFooterColor();
        if(getActivity() != null){
            mRefreshLayout.setBackgroundResource(RefreshUIHelper.getResourceId(R.attr.clockBackground, getActivity()));
        }
        RecyclerView recyclerView = mRvList;
        // Only the first item decoration is refreshed, and only if it is one of the two divider
        // types; any other decoration is left as it is.
        if(recyclerView.getItemDecorationCount() != 0){
            RecyclerView.ItemDecoration decoration = recyclerView.getItemDecorationAt(0);
            if(decoration instanceof DividerItemDecoration){
                ((DividerItemDecoration)decoration).refreshDraw();
            }else if(decoration instanceof HotAndWelfareDividerItemDecoration){
                ((HotAndWelfareDividerItemDecoration)decoration).refreshDraw();
            }
        }
        // Invalidating decorations and notifying the adapter makes the dividers and rows redraw
        // with the current theme values.
        recyclerView.invalidateItemDecorations();
        mAdapter.notifyDataSetChanged();
    }
}
