/*
 * Shows a paged list of articles that the signed-in user has marked as nice. It requests five
 * articles at a time through MobileLogic and passes the results to the list base class. Refresh,
 * load-more and the reload after a global modifyNice event all go through fetchData. On the reload
 * path, the inherited page counter is reset first. The empty-state button closes the screen after
 * posting a collectNiceNoData event.
 */
package com.meldevio.realstuffshop.ui.page;

import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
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
 * desc 我点赞的文章
 */
public class MyNiceActivity extends BaseListActivity {
    /**
     * Set by the modifyNice observer and cleared in onResume, so any number of events while away
     * trigger only one reload.
     */
    private boolean autoNotify;
    /**
     * Backing list for the adapter created in getAdapter.
     */
    private final List<ArticleEntity> mArticlesBeen = new ArrayList<>();
    private final MobileLogic mMobileLogic = LogicManager.getLogic(MobileLogic.class);

    @Override
    public void init() {
        super.init();
        initGlobalEvent();
        // Loads the first page as soon as the base list setup has run.
        fetchData();
    }

    public void fetchData() {
        // page is the inherited counter that pageReset clears, and 5 is the page size. This class
        // never advances page itself, so refresh and load-more differ only in what the base class
        // does to it.
        mMobileLogic.mineAuthorDetailData(page, 5, new CommonObserver<CommonResponseBean<AuthorDetail>>(getDisposable()) {
            @Override
            public void onSuccess(CommonResponseBean<AuthorDetail> t) {
                List<AuthorDetail.ArticlesBean> been = t.data.getArticles();
                // The article list from the response goes straight to the base class, which fills
                // the list.
                loadDataSuccessAction(been);
            }

            @Override
            public void onFailure(CommonResponseBean t) {
                // A server-reported failure is logged and then handled like a transport failure.
                LogUtils.e(t.message);
                loadDataFailAction();
            }

            @Override
            public void onFailed(String e) {
                // Keeps CommonObserver's default handling before notifying the list of the
                // failure.
                super.onFailed(e);
                loadDataFailAction();
            }
        });
    }

    public void initGlobalEvent() {
        // Observed with this activity as lifecycle owner, so the event only sets a flag, and the
        // reload itself waits for onResume.
        GlobalEvent.getInstance().getGlobalViewModel().modifyNice.observe(this, new Observer<Object>() {
            @Override
            public void onChanged(Object object) {
                autoNotify = true;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (autoNotify) {
            // The page is reset before fetching so that the reload starts from the first page
            // instead of appending.
            pageReset();
            fetchData();
            autoNotify = false;
        }
    }

    @Override
    public void onRefresh() {
        fetchData();
    }

    @Override
    public void onLoadMore() {
        fetchData();
    }

    @Override
    public BaseQuickAdapter getAdapter() {
        // The adapter wraps mArticlesBeen, so items the base class adds to that list are the ones
        // displayed.
        return new ArticlesAdapter(mArticlesBeen, 1, false, this);
    }

    @Override
    public void addRvDecoration(RecyclerView recyclerView) {
        recyclerView.addItemDecoration(new DividerItemDecoration(mContext, LinearLayoutManager.VERTICAL,
                getResources().getDimensionPixelSize(R.dimen.divider_margin_article)));
    }

    @Override
    public void onRvItemClick(BaseQuickAdapter adapter, View view, int position) {
        // getItem can yield null, for example for a position outside the data, and then the click
        // is ignored.
        AuthorDetail.ArticlesBean articlesBean = (AuthorDetail.ArticlesBean) adapter.getItem(position);
        if (articlesBean == null) return;
        UIHelper.redirectToArticleDetail(mContext, articlesBean.getId(), false);
    }

    @Override
    public void onRvItemChildClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    protected void emptyReloadAction() {
        // Tells observers elsewhere that this list had no data, then leaves the screen instead of
        // reloading.
        GlobalEvent.getInstance().getGlobalViewModel().collectNiceNoData.postValue(new Object());
        finish();
    }

    @Override
    protected int getEmptyReloadId() {
        // Id of the button in the empty layout that triggers emptyReloadAction.
        return R.id.btn_empty_refresh;
    }

    @Override
    public int getEmptyViewId() {
        return R.layout.my_nice_empty;
    }

    @Override
    protected int getTitleViewId() {
        return R.layout.activity_my_nice;
    }
}
