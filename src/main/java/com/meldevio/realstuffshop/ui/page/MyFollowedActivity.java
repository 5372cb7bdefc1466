/*
 * Shows a paged list of the authors the user follows, built on BaseListActivity. fetchData asks
 * MobileLogic.mineAuthorsData for the current page with 0 as the second argument and hands the
 * returned authors to loadDataSuccessAction. A server failure logs its message and, like a
 * transport failure, ends in loadDataFailAction. A modifyFollow global event only sets autoNotify,
 * and the next onResume resets paging and reloads once. Tapping an author opens that author's home
 * screen; the empty view's reload button posts followedNoData and closes this screen.
 */
package com.meldevio.realstuffshop.ui.page;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.meldevio.realstuffshop.R;
import com.meldevio.realstuffshop.logic.LogicManager;
import com.meldevio.realstuffshop.logic.MobileLogic;
import com.meldevio.realstuffshop.net.api.base.CommonResponseBean;
import com.meldevio.realstuffshop.net.api.mobile.bean.Authors;
import com.meldevio.realstuffshop.net.http.observer.CommonObserver;
import com.meldevio.realstuffshop.ui.adapter.AuthorsAdapter;
import com.meldevio.realstuffshop.ui.decoration.DividerItemDecoration;
import com.meldevio.realstuffshop.ui.page.base.BaseListActivity;
import com.meldevio.realstuffshop.utils.GlobalEvent;
import com.meldevio.realstuffshop.utils.UIHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * des: 作者
 */

public class MyFollowedActivity extends BaseListActivity {

    private final MobileLogic mMobileLogic = LogicManager.getLogic(MobileLogic.class);

    private final List<Authors.AuthorsBean> mAuthorsBeen = new ArrayList<>();

    /**
     * Set by modifyFollow and cleared in onResume after the reload starts, so repeated events
     * collapse into one reload.
     */
    private boolean autoNotify;

    @Override
    public void init() {
        super.init();

        initGlobalEvent();

        fetchData();
    }

    public void initGlobalEvent() {
        // The observer only raises the flag; the reload itself waits for onResume.
        GlobalEvent.getInstance().getGlobalViewModel().modifyFollow.observe(this, changed -> autoNotify = true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (autoNotify) {
            // Resetting before fetchData makes the reload request use the reset page value.
            pageReset();
            fetchData();
            autoNotify = false;
        }
    }

    public void fetchData() {
        mMobileLogic.mineAuthorsData(page, 0, new CommonObserver<CommonResponseBean<Authors>>(getDisposable()) {
            @Override
            public void onSuccess(CommonResponseBean<Authors> mAuthorsCommonResponseBean) {
                // The author list is handed over as returned, without re-tagging items.
                List<Authors.AuthorsBean> list = mAuthorsCommonResponseBean.data.getAuthors();
                loadDataSuccessAction(list);
            }

            @Override
            public void onFailure(CommonResponseBean commonResponseBean) {
                LogUtils.e(commonResponseBean.message);
                loadDataFailAction();
            }

            @Override
            public void onFailed(String s) {
                // Runs the base handling first, then marks the load as failed.
                super.onFailed(s);
                loadDataFailAction();
            }
        });
    }

    @Override
    protected int getEmptyReloadId() {
        return R.id.btn_empty_refresh;
    }

    @Override
    protected void emptyReloadAction() {
        // The empty view's reload button notifies observers of followedNoData and closes this
        // screen rather than retrying.
        GlobalEvent.getInstance().getGlobalViewModel().followedNoData.postValue(new Object());
        finish();
    }

    @Override
    protected int getTitleViewId() {
        return R.layout.activity_my_followed;
    }

    @Override
    public BaseQuickAdapter getAdapter() {
        return new AuthorsAdapter(mAuthorsBeen, this);
    }

    @Override
    public void onRvItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Items are cast to Authors.AuthorsBean, the type fetchData loads; a position with no item
        // is ignored.
        Authors.AuthorsBean item = (Authors.AuthorsBean) adapter.getItem(position);
        if (null == item) {
            return;
        }
        UIHelper.redirectToAuthorHome(mContext, item.getId(), false);
    }

    @Override
    public void onRvItemChildClick(BaseQuickAdapter adapter, View view, int position) {
    }

    @Override
    public void addRvDecoration(RecyclerView mRvContent) {
        DividerItemDecoration itemDecoration = new DividerItemDecoration(
                mContext,
                1,
                getResources().getDimensionPixelSize(R.dimen.divider_margin_author));
        mRvContent.addItemDecoration(itemDecoration);
    }

    @Override
    public void onRefresh() {
        // Refresh and load-more share fetchData; the page requested depends on the inherited page
        // value.
        fetchData();
    }

    @Override
    public void onLoadMore() {
        fetchData();
    }

    @Override
    public int getEmptyViewId() {
        return R.layout.my_followed_empty;
    }
}
