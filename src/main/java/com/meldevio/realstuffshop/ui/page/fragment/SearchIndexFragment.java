/*
 * Shows the search landing page, with a list of hot articles under a header and a three-column
 * grid of hot tags, both filled by one request. init creates empty lists, then the adapters,
 * layout managers and click listeners, then fetches. Tapping an article opens its detail by id.
 * Tapping a tag opens SearchByTagKeywordActivity with that tag as the keyword.
 */
package com.meldevio.realstuffshop.ui.page.fragment;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.meldevio.realstuffshop.R;
import com.meldevio.realstuffshop.logic.LogicManager;
import com.meldevio.realstuffshop.logic.MobileLogic;
import com.meldevio.realstuffshop.net.api.base.CommonResponseBean;
import com.meldevio.realstuffshop.net.api.mobile.bean.SearchIndex;
import com.meldevio.realstuffshop.net.http.observer.CommonObserver;
import com.meldevio.realstuffshop.ui.adapter.SearchIndexArticleAdapter;
import com.meldevio.realstuffshop.ui.adapter.SearchIndexTagAdapter;
import com.meldevio.realstuffshop.ui.page.SearchByTagKeywordActivity;
import com.meldevio.realstuffshop.ui.page.base.BaseFragment;
import com.meldevio.realstuffshop.ui.widget.FullyLinearLayoutManager;
import com.meldevio.realstuffshop.utils.UIHelper;

import java.util.ArrayList;
import java.util.List;

public class SearchIndexFragment extends BaseFragment {
  @BindView(R.id.rcv_article) RecyclerView mRcvArticle;
  @BindView(R.id.rcv_tag) RecyclerView mRcvTag;
  /**
   * Container hidden by fetchData when the response has no hot tags.
   */
  @BindView(R.id.ll_header) LinearLayout mLlHeader;
  private final MobileLogic mMobileLogic = LogicManager.getLogic(MobileLogic.class);
  private List<SearchIndex.HotArticlesBean> mHotArticlesBeens;
  private List<String> mTags;
  private SearchIndexArticleAdapter mArticleAdapter;
  private SearchIndexTagAdapter mTagAdapter;

  /**
   * Reruns the request; fetchData shows the loading view itself.
   */
  @Override
  public void netErrorRefresh() {
    fetchData();
  }

  @Override protected void init() {
    mHotArticlesBeens = new ArrayList<>();
    mTags = new ArrayList<>();
    initAdapter();
    initRcv();
    initEvent();
    fetchData();
  }

  private void fetchData() {
    // showLoading is called inside fetchData here, so the first load and every retry show it.
    showLoading();
    mMobileLogic.getSearchIndex(new CommonObserver<CommonResponseBean<SearchIndex>>(getDisposable()) {
      @Override public void onSuccess(CommonResponseBean<SearchIndex> bean) {
        SearchIndex searchIndexEntity = bean.data;
        // With no hot articles the header is removed rather than hidden; initAdapter adds it only
        // once, so a later response with articles shows them without the header.
        if(searchIndexEntity.getHotArticles().size() != 0) {
          mArticleAdapter.setNewData(searchIndexEntity.getHotArticles());
        } else {
          mArticleAdapter.removeAllHeaderView();
        }
        if(searchIndexEntity.getHotTags().size() != 0) {
          mTagAdapter.setNewData(searchIndexEntity.getHotTags());
        } else {
          // With no tags only mLlHeader is hidden; it is never set visible again, and the tag grid
          // keeps its empty list.
          mLlHeader.setVisibility(View.GONE);
        }
        dismissLoading();
      }

      @Override public void onFailure(CommonResponseBean bean) {
        // On a failure that carries a response bean, its message is logged before the error view
        // is shown.
        LogUtils.e(bean.message);
        showError();
        dismissLoading();
      }

      @Override
      public void onFailed(String message) {
        super.onFailed(message);
        showError();
        dismissLoading();
      }
    });
  }

  private void initAdapter() {
    mArticleAdapter = new SearchIndexArticleAdapter(R.layout.item_rcv_search_index_article, mHotArticlesBeens);
    // The header is created and added only when the fragment has an activity; otherwise the
    // article list has no header.
    if(getActivity() != null) {
      View mView = getActivity().getLayoutInflater()
          .inflate(R.layout.search_index_header, (ViewGroup) mRcvArticle.getParent(), false);
      TextView mTextView = mView.findViewById(R.id.tv_header);
      mTextView.setText("热门文章");
      mArticleAdapter.addHeaderView(mView);
    }
    mTagAdapter = new SearchIndexTagAdapter(R.layout.item_rcv_search_index_tag, mTags);
  }

  private void initRcv() {
    mRcvArticle.setAdapter(mArticleAdapter);
    mRcvArticle.setLayoutManager(new FullyLinearLayoutManager(getContext()));
    mRcvArticle.setNestedScrollingEnabled(false);
    mRcvTag.setAdapter(mTagAdapter);
    // The tags are laid out three per row.
    mRcvTag.setLayoutManager(new GridLayoutManager(getContext(), 3));
    mRcvTag.setNestedScrollingEnabled(false);
  }

  private void initEvent() {
    mRcvArticle.addOnItemTouchListener(new OnItemClickListener() {
      @Override public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The tapped row is read from getData() by position and cast to the hot-article type.
        SearchIndex.HotArticlesBean article = (SearchIndex.HotArticlesBean) adapter.getData().get(position);
        UIHelper.redirectToArticleDetail(getContext(), article.getId(), false);
      }
    });
    mRcvTag.addOnItemTouchListener(new OnItemClickListener() {
      @Override public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
        String keywords = (String) adapter.getData().get(position);
        Intent intent = new Intent(getContext(), SearchByTagKeywordActivity.class);
        // A tag tap sends type 1, while the keyword results page sends type 2 from its article
        // "more" link to the same screen.
        intent.putExtra("type", 1);
        intent.putExtra("keyword", keywords);
        startActivity(intent);
      }
    });
  }
  /**
   * Fragment layout that holds the two RecyclerViews and mLlHeader.
   */
  @Override public int getLayoutId() {
    return R.layout.fragment_search_index;
  }
}
