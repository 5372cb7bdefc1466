/*
 * Shows the results of a keyword search as three stacked lists of articles, authors and
 * activities, all filled by one multi-search request. init reads the keyword from the arguments
 * and builds each adapter with a header that holds a title and a "more" link. It then attaches the
 * adapters and click listeners, shows the loading view and fetches. On success each list goes to
 * its adapter, and a section's header is hidden when that list is empty. reSearch reuses the same
 * adapters and headers with a new keyword, and type codes 0, 1 and 2 mean articles, authors and
 * activities in both listener classes.
 */
package com.meldevio.realstuffshop.ui.page.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.meldevio.realstuffshop.R;
import com.meldevio.realstuffshop.logic.LogicManager;
import com.meldevio.realstuffshop.logic.MobileLogic;
import com.meldevio.realstuffshop.net.api.base.CommonResponseBean;
import com.meldevio.realstuffshop.net.api.mobile.bean.Activitise;
import com.meldevio.realstuffshop.net.api.mobile.bean.Authors;
import com.meldevio.realstuffshop.net.api.mobile.bean.MultiSearchResult;
import com.meldevio.realstuffshop.net.http.observer.CommonObserver;
import com.meldevio.realstuffshop.ui.adapter.ArticlesAdapter;
import com.meldevio.realstuffshop.ui.adapter.AuthorsAdapter;
import com.meldevio.realstuffshop.ui.adapter.HotAndWelfareAdapter;
import com.meldevio.realstuffshop.ui.adapter.bean.ArticleEntity;
import com.meldevio.realstuffshop.ui.decoration.DividerItemDecoration;
import com.meldevio.realstuffshop.ui.page.SearchByTagKeywordActivity;
import com.meldevio.realstuffshop.ui.page.SearchMoreActivitiesActivity;
import com.meldevio.realstuffshop.ui.page.SearchMoreAuthorActivity;
import com.meldevio.realstuffshop.ui.page.base.BaseFragment;
import com.meldevio.realstuffshop.ui.widget.FullyLinearLayoutManager;
import com.meldevio.realstuffshop.utils.UIHelper;

import java.util.ArrayList;
import java.util.List;

public class SearchByKeywordFragment extends BaseFragment {
  @BindView(R.id.rcv_article) RecyclerView mRcvArticle;
  @BindView(R.id.rcv_author) RecyclerView mRcvAuthor;
  @BindView(R.id.rcv_activity) RecyclerView mRcvActivity;
  /**
   * Logic object from LogicManager; fetchData sends the search request through it.
   */
  private final MobileLogic mMobileLogic = LogicManager.getLogic(MobileLogic.class);
  /**
   * Empty lists handed to the adapters in initAdapter; results later replace the adapter data
   * through setNewData instead of being added to these lists.
   */
  private List<Authors.AuthorsBean> mAuthorsBeen;
  private List<ArticleEntity> mArticlesBeen;
  private List<Activitise.ActivitiesBean> mActivitiesBeen;
  private ArticlesAdapter mArticleAdapter;
  private AuthorsAdapter mAuthorsAdapter;
  private HotAndWelfareAdapter mActivityAdapter;
  /**
   * Argument key under which newInstance stores the keyword and init reads it back.
   */
  private static final String KEY_WORD = "word";
  /**
   * Current search term, set in init and replaced by reSearch; the "more" links read it when
   * clicked.
   */
  private String keyword;
  /**
   * Header views of the article, author and activity lists, each inflated from search_header;
   * fetchData switches them between VISIBLE and GONE.
   */
  private View mView, mViewAuthor, mViewActivity;
  /**
   * Each "more" link sits inside its section header and is set INVISIBLE when that section has no
   * results.
   */
  private TextView mArticleMore;
  private TextView mAuthorMore;
  private TextView mActivityMore;

  /**
   * Puts the keyword in the arguments Bundle rather than a field, so init can read it from
   * getArguments.
   */
  public static SearchByKeywordFragment newInstance(String keyWord){
    final Bundle args = new Bundle();
    args.putString(KEY_WORD, keyWord);
    final SearchByKeywordFragment f = new SearchByKeywordFragment();
    f.setArguments(args);
    return f;
  }

  /**
   * Reruns the search for the current keyword; unlike reSearch it does not call showLoading first.
   */
  @Override
  public void netErrorRefresh() {
    fetchData();
  }

  /**
   * Order matters here: the lists must exist before initAdapter wraps them, the headers and "more"
   * views must exist before initEvent adds listeners to them, and the adapters must be attached
   * before fetchData delivers results.
   */
  @Override protected void init() {
    if (getArguments() != null) {
      // Without arguments the keyword stays null and is still passed to the request.
      keyword = (String) getArguments().get(KEY_WORD);
    }
    mArticlesBeen = new ArrayList<>();
    mAuthorsBeen = new ArrayList<>();
    mActivitiesBeen = new ArrayList<>();
    initAdapter();
    initRcv();
    initEvent();
    showLoading();
    fetchData();
  }

  private void fetchData() {
    // The observer is built with the base class's getDisposable() container, and one call returns
    // all three result lists.
    mMobileLogic.getSearchByKeywordMore(keyword, new CommonObserver<CommonResponseBean<MultiSearchResult>>(getDisposable()) {
      @Override public void onSuccess(CommonResponseBean<MultiSearchResult> bean) {
        MultiSearchResult multiSearchEntity = bean.data;
        // A null payload changes no list and no empty view; it only clears the loading view.
        if (multiSearchEntity != null) {
          List<ArticleEntity> articles = multiSearchEntity.getArticles();
          List<Authors.AuthorsBean> authors = multiSearchEntity.getAuthors();
          List<Activitise.ActivitiesBean> activities = multiSearchEntity.getActivities();
          // The empty layout appears only when all three lists are empty; for example, 0 articles,
          // 2 authors and 0 activities dismisses it and shows only the author section.
          if(articles.size() == 0 && authors.size() == 0 && activities.size() == 0){
            showEmpty();
          } else {
            dismissEmpty();
          }
          if(articles.size() != 0) {
            mView.setVisibility(View.VISIBLE);
            mArticleMore.setVisibility(View.VISIBLE);
            mArticleAdapter.setNewData(articles);
          } else {
            mArticleMore.setVisibility(View.INVISIBLE);
            mView.setVisibility(View.GONE);
            // Empty lists are still passed to setNewData, so rows from an earlier keyword are
            // cleared after reSearch.
            mArticleAdapter.setNewData(articles);
          }
          if(authors.size() != 0) {
            mAuthorMore.setVisibility(View.VISIBLE);
            mViewAuthor.setVisibility(View.VISIBLE);
            mAuthorsAdapter.setNewData(authors);
          } else {
            mAuthorMore.setVisibility(View.INVISIBLE);
            mViewAuthor.setVisibility(View.GONE);
            mAuthorsAdapter.setNewData(authors);
          }
          if(activities.size() != 0) {
            mViewActivity.setVisibility(View.VISIBLE);
            mActivityMore.setVisibility(View.VISIBLE);
            // Only non-empty activity lists go through classifyType, which tags each item with
            // type 2 before the adapter gets it.
            mActivityAdapter.setNewData(classifyType(activities));
          } else {
            mViewActivity.setVisibility(View.GONE);
            mActivityMore.setVisibility(View.INVISIBLE);
            mActivityAdapter.setNewData(activities);
          }
        }
        dismissLoading();
      }

      // On a failure that carries a response bean, the load-more state of all three adapters is
      // closed before the error view is shown.
      @Override public void onFailure(CommonResponseBean bean) {
        mArticleAdapter.loadMoreComplete();
        mAuthorsAdapter.loadMoreComplete();
        mActivityAdapter.loadMoreComplete();
        dismissLoading();
        showError();
      }

      @Override
      public void onFailed(String message) {
        // On a failure that carries only a message, the superclass handling runs first; the
        // adapters' load-more state is left as it is.
        super.onFailed(message);
        dismissLoading();
        showError();
      }
    });
  }

  /**
   * Shows loading itself because init is not repeated; the adapters, headers and listeners from
   * the first search stay in place.
   */
  public void reSearch(String keyword) {
    this.keyword = keyword;
    showLoading();
    fetchData();
  }

  /**
   * All three sections follow one pattern: wrap the empty list, inflate search_header, set its
   * title, keep its tv_more view, add it as the adapter's header, and add a divider decoration set
   * to ignore the first row, which is the header.
   */
  private void initAdapter() {
    mArticleAdapter = new ArticlesAdapter(mArticlesBeen, 1, false, getActivity());
    if(getActivity() != null) {
      // Inflating against the RecyclerView's parent with attachToRoot false gives the header that
      // parent's layout params without adding it to the view tree; addHeaderView places it.
      mView = getActivity().getLayoutInflater()
          .inflate(R.layout.search_header, (ViewGroup) mRcvArticle.getParent(), false);
    }
    TextView mTextView = mView.findViewById(R.id.tv_header);
    mTextView.setText("相关文章");
    mArticleMore = mView.findViewById(R.id.tv_more);
    mArticleAdapter.addHeaderView(mView);
    if(getContext() != null) {
      DividerItemDecoration decoration = new DividerItemDecoration(getContext(), 1, getResources().getDimensionPixelSize(R.dimen.divider_margin_article));
      decoration.setIgnoreFirst(true);
      mRcvArticle.addItemDecoration(decoration);
    }
    // The author section repeats the article setup with its own divider margin dimension.
    mAuthorsAdapter = new AuthorsAdapter(mAuthorsBeen, getActivity());
    mViewAuthor = getActivity().getLayoutInflater().inflate(R.layout.search_header, (ViewGroup) mRcvAuthor.getParent(), false);
    TextView mTextView1 = mViewAuthor.findViewById(R.id.tv_header);
    mTextView1.setText("相关作者");
    mAuthorMore = mViewAuthor.findViewById(R.id.tv_more);
    mAuthorsAdapter.addHeaderView(mViewAuthor);
    DividerItemDecoration decoration = new DividerItemDecoration(getContext(), 1, getResources().getDimensionPixelSize(R.dimen.divider_margin_author));
    decoration.setIgnoreFirst(true);
    mRcvAuthor.addItemDecoration(decoration);
    // The activity section repeats the same setup with its own divider margin dimension.
    mActivityAdapter = new HotAndWelfareAdapter(mActivitiesBeen, getActivity());
    mViewActivity = getActivity().getLayoutInflater().inflate(R.layout.search_header, (ViewGroup) mRcvActivity.getParent(), false);
    TextView mTextView2 = mViewActivity.findViewById(R.id.tv_header);
    mTextView2.setText("相关活动");
    mActivityMore = mViewActivity.findViewById(R.id.tv_more);
    mActivityAdapter.addHeaderView(mViewActivity);
    DividerItemDecoration decoration1 = new DividerItemDecoration(getContext(), 1, getResources().getDimensionPixelSize(R.dimen.divider_margin_activities));
    decoration1.setIgnoreFirst(true);
    mRcvActivity.addItemDecoration(decoration1);
  }

  /**
   * Each list gets its own FullyLinearLayoutManager and has nested scrolling turned off.
   */
  private void initRcv() {
    mRcvArticle.setAdapter(mArticleAdapter);
    mRcvArticle.setLayoutManager(new FullyLinearLayoutManager(getContext()));
    mRcvArticle.setNestedScrollingEnabled(false);
    mRcvAuthor.setAdapter(mAuthorsAdapter);
    mRcvAuthor.setLayoutManager(new FullyLinearLayoutManager(getContext()));
    mRcvAuthor.setNestedScrollingEnabled(false);
    mRcvActivity.setAdapter(mActivityAdapter);
    mRcvActivity.setLayoutManager(new FullyLinearLayoutManager(getContext()));
    mRcvActivity.setNestedScrollingEnabled(false);
  }

  /**
   * The type codes passed here select the branch in each listener: 0 for articles, 1 for authors
   * and 2 for activities.
   */
  private void initEvent() {
    mRcvArticle.addOnItemTouchListener(new MyOnItemClickListener(0));
    mRcvAuthor.addOnItemTouchListener(new MyOnItemClickListener(1));
    mRcvActivity.addOnItemTouchListener(new MyOnItemClickListener(2));
    mArticleMore.setOnClickListener(new MyOnClickListener(0));
    mAuthorMore.setOnClickListener(new MyOnClickListener(1));
    mActivityMore.setOnClickListener(new MyOnClickListener(2));
  }

  /**
   * Opens the full result screen of one section; keyword is read at click time, so a reSearch made
   * before the click is reflected.
   */
  class MyOnClickListener implements View.OnClickListener {
    int type;
    public MyOnClickListener(int type) {
      this.type = type;
    }

    @Override public void onClick(View v) {
      switch (type) {
        case 0:
          Intent intent = new Intent(getContext(), SearchByTagKeywordActivity.class);
          // The article screen gets the keyword under "keyword" with type 2, while the author and
          // activity screens read it under "word".
          intent.putExtra("type", 2);
          intent.putExtra("keyword", keyword);
          startActivity(intent);
          break;
        case 1:
          Intent authorIntent = new Intent(getContext(), SearchMoreAuthorActivity.class);
          authorIntent.putExtra("word", keyword);
          startActivity(authorIntent);
          break;
        case 2:
          Intent activityIntent = new Intent(getContext(), SearchMoreActivitiesActivity.class);
          activityIntent.putExtra("word", keyword);
          startActivity(activityIntent);
          break;
        default:
          break;
      }
    }
  }

  class MyOnItemClickListener extends OnItemClickListener {
    int type;
    public MyOnItemClickListener(int type) {
      this.type = type;
    }

    /**
     * Opens the detail screen for the tapped row's item id, sending false as the last argument in
     * each branch.
     */
    @Override public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
      switch (type) {
        case 0:
          // Article rows are taken from getData() by position with no null check, while the author
          // and activity branches use getItem and return when it yields null.
          ArticleEntity article = (ArticleEntity) adapter.getData().get(position);
          UIHelper.redirectToArticleDetail(getContext(), article.getId(), false);
          break;
        case 1:
          Authors.AuthorsBean authorsBean = (Authors.AuthorsBean) adapter.getItem(position);
          if(authorsBean == null) return;
          UIHelper.redirectToAuthorHome(getContext(), authorsBean.getId(), false);
          break;
        case 2:
          Activitise.ActivitiesBean activitiesBean = (Activitise.ActivitiesBean) adapter.getItem(position);
          if(activitiesBean == null) return;
          UIHelper.redirectToActivityDetail(getContext(), activitiesBean.getId(), false);
          break;
        default:
          break;
      }
    }
  }

  // Tags every activity with item type 2 so the adapter picks the matching layout
  private List classifyType(List<Activitise.ActivitiesBean> nearBy) {
    // Tags the list in place and returns the same instance, so the adapter receives the caller's
    // list; null comes back as null.
    if(nearBy == null) return null;
    for (int i = 0; i < nearBy.size(); i++) {
      nearBy.get(i).setItemType(2);
    }
    return nearBy;
  }
  /**
   * Layout the base class uses for the empty state that fetchData switches with showEmpty and
   * dismissEmpty.
   */
  @Override protected int getEmptyLayoutId() {
    return R.layout.search_empty;
  }

  /**
   * Fragment layout that holds the three RecyclerViews bound by id above.
   */
  @Override public int getLayoutId() {
    return R.layout.fragment_search_by_keyword;
  }
}
