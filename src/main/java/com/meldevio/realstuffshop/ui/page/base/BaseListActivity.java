/*
 * Base activity for a paged, pull-to-refresh list. It inflates a shared refresh-plus-RecyclerView
 * layout, wires the refresh and load-more gestures to subclass hooks, and turns each load result
 * into adapter and footer state. The field page is the shared cursor: load-more raises it before
 * onLoadMore runs, and refresh sets it to 1 after saving the old value. The success and failure
 * handlers read it to tell a first page from a later one. Subclasses supply the adapter, empty
 * view, decorations and data requests, and report each request through loadDataSuccessAction or
 * loadDataFailAction so the refresh layout stops its animation.
 */
package com.meldevio.realstuffshop.ui.page.base;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ab.ads.abadinterface.ABNativeExpressAd;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.meldevio.realstuffshop.R;
import com.meldevio.realstuffshop.ui.widget.ClassicsFooter;
import com.meldevio.realstuffshop.utils.RefreshUIHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 列表页面封装
 */
public abstract class BaseListActivity extends BaseActivity {

    /**
     * Page number of the request in flight or last loaded. The result handlers compare it with 1
     * to choose between replacing and appending data.
     */
    protected int page = 1;
    /**
     * Value of page saved when a refresh starts, so a failed refresh can return to the page
     * already shown.
     */
    private int pageBeforeRefresh = 1;
    protected SmartRefreshLayout mRefreshLayout;
    protected ClassicsFooter mFreshFooter;
    protected RecyclerView mRvList;
    protected BaseQuickAdapter mAdapter;

    //广告
    protected final List<ABNativeExpressAd> adNotUseLists = Collections.synchronizedList(new ArrayList<>());//未使用过的广告池
    /**
     * Every refresh empties both ad pools. This class only clears them; filling and reading them
     * is left to subclasses.
     */
    protected final List<ABNativeExpressAd> adUsedLists =  Collections.synchronizedList(new ArrayList<>());//已经使用过的广告池

    @Override
    public void init() {
        // The loading dialog opens before the views are set up, and both result handlers close it.
        showDialog();
        initView();
    }

    /**
     * When a subclass returns a title layout, it is inflated and put at index 0 of ll_root so it
     * sits above the list. With the default 0, nothing is added.
     */
    @Override
    protected void beforeBind() {
        //可以有头部
        if (getTitleViewId() != 0) {
            LinearLayout rootView = findViewById(R.id.ll_root);
            View titleView = getLayoutInflater().inflate(getTitleViewId(), null);
            rootView.addView(titleView, 0);
        }
    }

    private void initView() {
        mRefreshLayout = findViewById(R.id.refreshLayout);
        mRvList = findViewById(R.id.rv_list);
        MaterialHeader header = findViewById(R.id.fresh_header);
        mFreshFooter = findViewById(R.id.fresh_footer);
        // The no-more-data text set next is a static field of ClassicsFooter, so it applies to
        // every footer, not only this one.
        header.setColorSchemeColors(getResources().getColor(R.color.colorMain));
        //设置footer上的文字
        ClassicsFooter.REFRESH_FOOTER_NOTHING = getString(R.string.no_more_ganhuo);
        setFooterColor();
        initRefreshLayout();
        initRecycleview();
    }

    private void setFooterColor() {
        //Footer的文字颜色和背景,取自当前主题
        mFreshFooter.setAccentColor(RefreshUIHelper.getColor(R.attr.colorTextFirst, this));
        mFreshFooter.setBackgroundResource(RefreshUIHelper.getResourceId(R.attr.clockBackground, this));
    }

    /**
     * 初始化recycleView
     */
    private void initRecycleview() {
        mRvList.setLayoutManager(new LinearLayoutManager(this));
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
            // A zero or negative id falls back to the shared empty layout.
            mAdapter.setEmptyView(R.layout.empty, mRvList);
        } else {
            // With a reload control id, the empty layout is inflated here so the click listener
            // can be attached before the adapter gets it. The reload id must name a view inside
            // that layout.
            if(getEmptyReloadId() != 0){
                View emptyView = getLayoutInflater().inflate(getEmptyViewId(),null);
                View view = emptyView.findViewById(getEmptyReloadId());
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        emptyReloadAction();
                    }
                });
                mAdapter.setEmptyView(emptyView);
            }else {
                mAdapter.setEmptyView(getEmptyViewId(), mRvList);
            }
        }
        //设置reocycleView Decoration
        addRvDecoration(mRvList);

    }

    /**
     * 初始化刷新控件
     */
    private void initRefreshLayout() {
        mRefreshLayout.setBackgroundResource(RefreshUIHelper.getResourceId(R.attr.clockBackground, this));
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
                // page is raised before onLoadMore, so the subclass requests the number now held
                // in page. A failed request lowers it again in fetchListErrorHandle.
                page++;
                BaseListActivity.this.onLoadMore();
            }
        });
    }

    /**
     * 重新刷新事件
     */
    private void refreshAction(){
        // Example: after pages 1 to 3 are loaded, page is 3. A refresh saves 3 and requests page
        // 1; if that fails, page returns to 3 and the next load-more asks for 4.
        pageBeforeRefresh = page;
        page = 1;
        adUsedLists.clear();
        adNotUseLists.clear();
        onRefresh();
    }

    /**
     * 刷新事件,主要用于网络重新刷新使用
     */
    @Override
    public void netErrorRefresh(){
        refreshAction();
    }

    /**
     * While the error view is up, both gestures are off. dismissErrorCallback restores them from
     * isEnableFresh and isEnableLoadMore, so overrides of those also govern recovery.
     */
    @Override
    public void showErrorCallback() {
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setEnableLoadMore(false);
    }

    @Override
    public void dismissErrorCallback() {
        mRefreshLayout.setEnableRefresh(isEnableFresh());
        mRefreshLayout.setEnableLoadMore(isEnableLoadMore());
    }

    //数据请求成功,更新列表加载状态
    protected void loadDataSuccessAction(List lists){
        // Any result, even an empty one, clears the error view and dialog. On page 1, an empty
        // list clears the adapter so its empty view shows. On a later page, an empty list marks
        // the end of data, and page keeps the number of that empty page.
        dismissError();
        hideDialog();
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

    //数据请求失败,更新列表加载状态
    protected void loadDataFailAction(){
        fetchListErrorHandle();
        hideDialog();
    }

    /**
     * 页码重置
     */
    protected void pageReset(){
        page = 1;
    }

    private void fetchListErrorHandle() {
        // This rolls back the page that failed. For example, a failed load-more of page 3 leaves
        // page at 2. A failed refresh returns page to its value before the refresh, and the error
        // view appears only if nothing is on screen.
        page -= 1;
        if(page == 0){
            page = pageBeforeRefresh;
            mRefreshLayout.finishRefresh(false);
            if(mAdapter.getData().size() == 0){
                showError();
            }
        }else {
            mRefreshLayout.finishLoadMore(false);
        }
    }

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

    /**
     * 此方法可以被子类覆盖,使当前列表带有头部
     */
    protected int getTitleViewId(){
        return 0;
    }

    /**
     * 此方法可以被子类覆盖,设定空布局中用于重新加载的控件id
     */
    protected int getEmptyReloadId(){
        return 0;
    }

    /**
     * Runs when the reload control in a custom empty view is clicked. It does nothing unless a
     * subclass overrides it.
     */
    protected void emptyReloadAction(){

    }

}
