/*
 * Shows a paged list of articles for either a tag or a search keyword, both passed in the intent.
 * init reads the mode, titles the screen and fetches the first page; onRefresh and onLoadMore
 * repeat the same fetch with the inherited page value. Both fetch methods hand a response's
 * article list to the base class through successAction, or report failure through
 * loadDataFailAction. On the first non-null response, successAction also inflates a header showing
 * the tag or the total count, highlighted in the main colour.
 */
package com.meldevio.realstuffshop.ui.page;

import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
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
import com.meldevio.realstuffshop.ui.widget.TitleLayout;
import com.meldevio.realstuffshop.utils.UIHelper;

import java.util.ArrayList;
import java.util.List;

public class SearchByTagKeywordActivity extends BaseListActivity {
    @BindView(R.id.tl) TitleLayout mTl;

    /** header   **/
    private View headerView;

    /** 参数   **/
    public static final String KEY_TYPE = "type";   // 1 标签搜索，其他 关键字搜索更多
    public static final String KEY_KEYWORD = "keyword";   // 关键字
    /**
     * 1 selects tag search and is the default when the extra is missing; any other value selects
     * keyword search.
     */
    private int type;
    /**
     * Used as the search term and in both the title and the header text.
     */
    private String keyword;

    /** 数据源 **/
    private List<ArticleEntity> mArticlesBeen;

    /** 数据数据交互 **/
    private final MobileLogic mMobileLogic = LogicManager.getLogic(MobileLogic.class);

    @Override
    public void init() {
        // Base initialisation runs before the extras are read.
        super.init();
        Intent intent = getIntent();
        if (intent != null) {
            type = intent.getIntExtra(KEY_TYPE, 1);   // 默认标签
            keyword = intent.getStringExtra(KEY_KEYWORD);
        }

        // The list backing the adapter; getAdapter builds its adapter over this field.
        mArticlesBeen = new ArrayList<>();
        if (type == 1) {
            mTl.setTvTitle("标签：" + keyword);
        } else {
            mTl.setTvTitle("搜索文章：" + keyword);
        }

        // Fetches right away, with whatever page value the base class holds.
        if (type == 1) {
            // 根据标签搜索
            getSearchByTag(page, keyword);
        } else {
            getSearchByKeywordMore(keyword, page);
        }
    }

    @Override
    public int getEmptyViewId() {
        return R.layout.search_empty;
    }

    @Override
    protected int getTitleViewId() {
        return R.layout.search_result_article;
    }

    @Override
    public BaseQuickAdapter getAdapter() {
        return new ArticlesAdapter(mArticlesBeen, 1, false, this);
    }

    @Override
    public void onRvItemClick(BaseQuickAdapter adapter, View view, int position) {
        AuthorDetail.ArticlesBean articleBean = (AuthorDetail.ArticlesBean) adapter.getItem(position);
        // Taps on a position with no item are ignored; otherwise the article's id opens its detail
        // page.
        if (null == articleBean) return;
        UIHelper.redirectToArticleDetail(mContext, articleBean.getId(), false);
    }

    @Override
    public void onRvItemChildClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    public void addRvDecoration(RecyclerView rv) {
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mContext, 1,
                getResources().getDimensionPixelSize(R.dimen.divider_margin_article));
        dividerItemDecoration.setIgnoreFirst(true);
        rv.addItemDecoration(dividerItemDecoration);
    }

    @Override
    public void onRefresh() {
        // Refresh and load-more send the same request as init; only the inherited page value can
        // make them differ, and this class never changes it.
        if (type == 1) {
            // 根据标签搜索
            getSearchByTag(page, keyword);
        } else {
            getSearchByKeywordMore(keyword, page);
        }
    }

    @Override
    public void onLoadMore() {
        if (type == 1) {
            getSearchByTag(page, keyword);
        } else {
            getSearchByKeywordMore(keyword, page);
        }
    }

    /****************************** 数据交互以及处理 *******************************/

    /**
     * 根据关键字搜索文章
     * @param keyword
     * @param page
     */
    private void getSearchByKeywordMore(String keyword, int page) {
        // 搜索关键字下的文章
        mMobileLogic.getAuthorDetailSearchByKeywordMore(keyword,
                page,
                new CommonObserver<CommonResponseBean<AuthorDetail>>(getDisposable()) {
                    @Override
                    public void onSuccess(CommonResponseBean<AuthorDetail> authorDetailCommonResponseBean) {
                        // Success passes the body to successAction, which does nothing if it is
                        // null.
                        successAction(authorDetailCommonResponseBean.data);
                    }

                    @Override
                    public void onFailure(CommonResponseBean commonResponseBean) {
                        // Server-reported failures are logged and toasted before the base class
                        // marks the load as failed.
                        LogUtils.e(commonResponseBean.message);
                        ToastUtils.showShort(commonResponseBean.message);
                        loadDataFailAction();
                    }

                    @Override
                    public void onFailed(String message) {
                        // Transport failures go through CommonObserver's handling, then mark the
                        // load as failed the same way.
                        super.onFailed(message);
                        loadDataFailAction();
                    }
                });
    }

    /**
     * 根据标签搜索文章
     * @param page
     * @param tag
     */
    private void getSearchByTag(int page, String tag) {
        // 搜索标签下的文章
        mMobileLogic.getSearchByTag(page,
                tag,
                new CommonObserver<CommonResponseBean<AuthorDetail>>(getDisposable()) {
                    @Override
                    public void onSuccess(CommonResponseBean<AuthorDetail> authorDetailCommonResponseBean) {
                        successAction(authorDetailCommonResponseBean.data);
                    }

                    @Override
                    public void onFailure(CommonResponseBean commonResponseBean) {
                        LogUtils.e(commonResponseBean.message);
                        ToastUtils.showShort(commonResponseBean.message);
                        loadDataFailAction();
                    }

                    @Override
                    public void onFailed(String message) {
                        super.onFailed(message);
                        loadDataFailAction();
                    }
                });
    }

    /**
     * 请求成功后的处理
     * @param authorDetail
     */
    private void successAction(AuthorDetail authorDetail) {
        // A null body skips both the list update and the header.
        if (null != authorDetail) {
            loadDataSuccessAction(authorDetail.getArticles());
            int articleCount = authorDetail.getCount();
            // header的设置
            if (null == headerView && null != mRvList && null != mRvList.getParent()) {
                // Inflating against the list's parent without attaching gives the header that
                // parent's layout parameters.
                headerView = getLayoutInflater().inflate(R.layout.search_header, (ViewGroup) mRvList.getParent(), false);
                mAdapter.addHeaderView(headerView);
                TextView tvHeader = headerView.findViewById(R.id.tv_header);

                // 文字颜色修改
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.colorMain));
                if (type == 1) {
                    String title = "\"" + keyword + "\"";
                    String tag = "与" + title + "相关文章";
                    tvHeader.setText(tag);
                    SpannableStringBuilder spannableString = new SpannableStringBuilder(tag);

                    // Colours the quoted keyword, quotes included. For keyword ab the text is
                    // 与"ab"相关文章; the quoted title starts at index 1 and the span covers 1 to 5.
                    spannableString.setSpan(colorSpan, tag.indexOf(title), tag.indexOf(title) + title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvHeader.setText(spannableString);
                } else {
                    // For 12 articles the text reads 共找到相关文章12篇. Because the prefix has no digits,
                    // indexOf finds the count itself at index 7, and the span covers 7 to 9.
                    String tag = String.format("共找到相关文章%d篇", articleCount);
                    tvHeader.setText(tag);
                    SpannableStringBuilder spannableString = new SpannableStringBuilder(tag);

                    spannableString.setSpan(colorSpan, tag.indexOf(articleCount + ""), tag.indexOf(articleCount + "") + ("" + articleCount).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvHeader.setText(spannableString);
                }
            }
        }
    }
}
