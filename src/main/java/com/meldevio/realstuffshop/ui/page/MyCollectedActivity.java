/*
 * Shows a paged list of the user's liked articles, using BaseListActivity for paging and load
 * handling. fetchData requests the current page from MobileLogic.mineAuthorDetailData with 1 as
 * its second argument. The response's article list is passed unchanged to loadDataSuccessAction.
 * Server failures are logged and, like transport failures, end in loadDataFailAction. A
 * modifyCollect global event sets a flag that the next onResume turns into one paging reset and
 * reload. Tapping a row opens the article's detail screen, and the empty view's reload button
 * posts collectNiceNoData and finishes.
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
import com.meldevio.realstuffshop.net.api.mobile.bean.AuthorDetail;
import com.meldevio.realstuffshop.net.http.observer.CommonObserver;
import com.meldevio.realstuffshop.ui.adapter.ArticlesAdapter;
import com.meldevio.realstuffshop.ui.adapter.bean.ArticleEntity;
import com.meldevio.realstuffshop.ui.decoration.DividerItemDecoration;
import com.meldevio.realstuffshop.ui.page.base.BaseListActivity;
import com.meldevio.realstuffshop.utils.GlobalEvent;
import com.meldevio.realstuffshop.utils.UIHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * des: 我喜欢的
 */
public class MyCollectedActivity extends BaseListActivity {
    private final MobileLogic mMobileLogic = LogicManager.getLogic(MobileLogic.class);

    private final List<ArticleEntity> mArticlesBeen = new ArrayList<>();

    /**
     * Raised by modifyCollect and cleared after the reload in onResume, so several events before
     * the user returns still cause only one reload.
     */
    private boolean autoNotify;

    @Override
    public void init() {
        super.init();

        initGlobalEvent();

        fetchData();
    }

    public void fetchData() {
        mMobileLogic.mineAuthorDetailData(page, 1, new CommonObserver<CommonResponseBean<AuthorDetail>>(getDisposable()) {
            @Override
            public void onSuccess(CommonResponseBean<AuthorDetail> mAuthorDetailCommonResponseBean) {
                // Unlike the activities list, items are not re-tagged with an item type before
                // being loaded.
                List<AuthorDetail.ArticlesBean> list = mAuthorDetailCommonResponseBean.data.getArticles();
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

    public void initGlobalEvent() {
        GlobalEvent.getInstance().getGlobalViewModel().modifyCollect.observe(this, o -> autoNotify = true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checking here rather than in the event callback delays the reload until the screen is
        // back in front.
        if (autoNotify) {
            // Resetting before fetchData makes the reload use the reset page value.
            pageReset();
            fetchData();
            autoNotify = false;
        }
    }

    @Override
    protected int getEmptyReloadId() {
        return R.id.btn_empty_refresh;
    }

    @Override
    protected void emptyReloadAction() {
        // The reload button on the empty view posts collectNiceNoData and closes the screen
        // instead of retrying.
        GlobalEvent.getInstance().getGlobalViewModel().collectNiceNoData.postValue(new Object());
        finish();
    }

    @Override
    protected int getTitleViewId() {
        return R.layout.activity_my_collected;
    }

    @Override
    public BaseQuickAdapter getAdapter() {
        // The values 1 and false go straight to ArticlesAdapter, which receives mArticlesBeen as
        // its data list.
        return new ArticlesAdapter(mArticlesBeen, 1, false, this);
    }

    @Override
    public void onRvItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Items are cast to AuthorDetail.ArticlesBean, the type fetchData loads; a position with
        // no item is ignored.
        AuthorDetail.ArticlesBean content = (AuthorDetail.ArticlesBean) adapter.getItem(position);
        if (null == content) {
            return;
        }
        UIHelper.redirectToArticleDetail(mContext, content.getId(), false);
    }

    @Override
    public void onRvItemChildClick(BaseQuickAdapter adapter, View view, int position) {
    }

    @Override
    public void addRvDecoration(RecyclerView mRvContent) {
        DividerItemDecoration itemDecoration = new DividerItemDecoration(mContext, 1,
                getResources().getDimensionPixelSize(R.dimen.divider_margin_article));
        mRvContent.addItemDecoration(itemDecoration);
    }

    @Override
    public void onRefresh() {
        // Refresh and load-more both call fetchData, so the inherited page value alone decides
        // which page is requested.
        fetchData();
    }

    @Override
    public void onLoadMore() {
        fetchData();
    }

    @Override
    public int getEmptyViewId() {
        return R.layout.my_collected_empty;
    }
}
