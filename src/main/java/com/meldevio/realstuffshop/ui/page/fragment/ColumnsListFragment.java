/*
 * Shows a paged list of authors fetched through MobileLogic, with native express ads mixed in as
 * extra rows. init fills the per-platform ad placement map, subscribes to day/night and follow
 * events, and then starts the first load. Refresh, load-more and follow changes all go through
 * loadData, which requests the page held in the inherited page field. A successful response goes
 * to loadDataSuccessAction and then asks for ads, and a failed one goes to loadDataFailAction. Ad
 * rows are AuthorsBean objects that carry only an express ad, and item clicks skip them.
 */
package com.meldevio.realstuffshop.ui.page.fragment;

import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.ab.ads.abadinterface.ABNativeExpressAd;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.meldevio.realstuffshop.R;
import com.meldevio.realstuffshop.logic.LogicManager;
import com.meldevio.realstuffshop.logic.MobileLogic;
import com.meldevio.realstuffshop.net.api.base.CommonResponseBean;
import com.meldevio.realstuffshop.net.api.mobile.bean.Authors;
import com.meldevio.realstuffshop.net.http.observer.CommonObserver;
import com.meldevio.realstuffshop.ui.adapter.AuthorsAdapter;
import com.meldevio.realstuffshop.ui.decoration.DividerItemDecoration;
import com.meldevio.realstuffshop.ui.page.base.BaseListFragment;
import com.meldevio.realstuffshop.utils.AdUtils;
import com.meldevio.realstuffshop.utils.GlobalEvent;
import com.meldevio.realstuffshop.utils.UIHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 栏目列表
 */
public class ColumnsListFragment extends BaseListFragment {
    /**
     * Default placement id, passed to loadExpressNativeAd together with the per-platform map.
     */
    private final String placementId = AdUtils.columnExpressPlatform;

    /**
     * Created lazily in getAdapter; addExpressAdToList uses it with no null check, so getAdapter
     * must have run before any ad is inserted.
     */
    private AuthorsAdapter mAdapter;
    private final List<Authors.AuthorsBean> mAuthorsBeen = new ArrayList<>();
    private final MobileLogic mMobileLogic = LogicManager.getLogic(MobileLogic.class);
    /**
     * Holds only the most recently inserted ad row, since each addExpressAdToList call replaces
     * it.
     */
    private Authors.AuthorsBean mAuthorsBean;

    /**
     * Maps each ad platform to its column placement id. It is filled in init before the first
     * loadData, so the map is complete when ads are first requested.
     */
    private Map<AdPlatform, String> unionPlacementIdMap = new HashMap<>();

    /**
     * Both observers use this fragment as lifecycle owner, so they are tied to its lifecycle and
     * are not called after it is destroyed.
     */
    public void initGlobalEvent() {
        GlobalEvent.getInstance().getGlobalViewModel().modifyDayNightMode.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                refreshMyUI(aBoolean);
            }
        });
        /*关注事件*/
        GlobalEvent.getInstance().getGlobalViewModel().modifyFollow.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // A follow change anywhere reloads the list from its first page so follow state
                // shown per author stays current.
                page = 1;
                onRefresh();
            }
        });
    }


    /**
     * The night flag is not used here; refreshCommonPageUI reapplies the current theme on its own.
     */
    private void refreshMyUI(Boolean isNightModel) {
        refreshCommonPageUI();
    }


    @Override
    protected void init() {
        super.init();
        unionPlacementIdMap.put(AdPlatform.kTTPlatform, AdUtils.ttColumnPlatform);
        unionPlacementIdMap.put(AdPlatform.kGDTPlatform, AdUtils.gdtColumnPlatform);
        unionPlacementIdMap.put(AdPlatform.kKSPlatform, AdUtils.ksColumnPlatform);

        // Subscriptions are set up before the first request, so a follow change during the initial
        // load triggers a reload.
        initGlobalEvent();

        loadData();

    }


    @Override
    public BaseQuickAdapter getAdapter() {
        // Built once and then reused, so every caller shares the same adapter over mAuthorsBeen.
        if (mAdapter == null) {
            mAdapter = new AuthorsAdapter(mAuthorsBeen, getActivity());
            mAdapter.setShowRecommend(true);
        }
        return mAdapter;
    }

    @Override
    public int getEmptyViewId() {
        return 0;
    }

    @Override
    public void onRvItemChildClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    public void onRvItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Every row, ad rows included, is an AuthorsBean, so this cast holds for any position.
        Authors.AuthorsBean authorsBean = (Authors.AuthorsBean) adapter.getItem(position);
        // Ad rows carry an express ad and no author, so they have nothing to open.
        if (authorsBean.getExpressAd() != null) {
            return;
        }
        UIHelper.redirectToAuthorHome(getContext(), authorsBean.getId(), false);
    }

    @Override
    public void addRvDecoration(RecyclerView rv) {
        // 添加分割线
        rv.addItemDecoration(new DividerItemDecoration(getContext(), 1, getResources().getDimensionPixelSize(R.dimen.divider_margin_author)));
    }

    @Override
    public void onRefresh() {
        // Does not reset page itself; the follow observer sets page to 1 before calling this.
        loadData();
    }

    @Override
    public void onLoadMore() {
        // Same request as a refresh; the two differ only in the page value loadData reads.
        loadData();
    }

    @Override
    protected void addExpressAdToList(int index, ABNativeExpressAd adView) {
        // A fresh bean for each ad, with only the ad and snapshot type 1 set; onRvItemClick
        // recognises it by the non-null ad.
        mAuthorsBean = new Authors.AuthorsBean();
        mAuthorsBean.setExpressAd(adView);
        mAuthorsBean.setSnapshotsType(1);
        // Inserted at the given index, which moves the authors after it down by one row.
        mAdapter.addData(index, mAuthorsBean);
    }



    /*请求列表*/
    public void loadData() {
        // The observer receives the fragment's disposable container through its constructor.
        CommonObserver<CommonResponseBean<Authors>> authorsObserver = new CommonObserver<CommonResponseBean<Authors>>(getDisposable()) {
            @Override
            public void onSuccess(CommonResponseBean<Authors> responseBean) {
                List<Authors.AuthorsBean> hList = responseBean.data.getAuthors();
                ColumnsListFragment.this.loadDataSuccessAction(hList);

                // Ads are requested after every successful page, so each load can add more ad
                // rows.
                ColumnsListFragment.this.loadExpressNativeAd(placementId, unionPlacementIdMap);
            }

            @Override
            public void onFailure(CommonResponseBean responseBean) {
                // A failure reported by the server shows its message, then resets the list loading
                // state.
                ToastUtils.showShort(responseBean.message);
                loadDataFailAction();
            }

            @Override
            public void onFailed(String error) {
                // super.onFailed handles the error string first, then the list state is reset as
                // for a server failure.
                super.onFailed(error);
                loadDataFailAction();
            }
        };
        // page is read when the call is made, so the caller must set it beforehand.
        mMobileLogic.getAuthorList(page, authorsObserver);
    }
}
