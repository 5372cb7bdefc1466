/*
 * Shows a paged list of authors that match a keyword passed in through the launching intent. init
 * reads the keyword, sets the title and fetches a page. Refresh and load-more both call fetchData
 * with the inherited page value. Each successful response goes to the base class's success
 * handling, even when it has no data. The first response that has data, while the list is
 * attached, also adds a header showing the total count with the digits coloured. Tapping an item
 * opens that author's home page.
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
import com.meldevio.realstuffshop.ui.widget.TitleLayout;
import com.meldevio.realstuffshop.utils.UIHelper;

import java.util.ArrayList;
import java.util.List;

public class SearchMoreAuthorActivity extends BaseListActivity {
    /**
     * Intent extra key for the search keyword. If it is missing, keyword stays null and the title
     * concatenation shows the text null.
     */
    public static final String KEY_WORD="word";
    private final MobileLogic mMobileLogic = LogicManager.getLogic(MobileLogic.class);
    @BindView(R.id.tl)
    TitleLayout mTl;
    private String keyword;
    /**
     * Starts empty in init and is handed to the adapter created in getAdapter.
     */
    private List<Authors.AuthorsBean> mAuthorsBeen;
    /**
     * Stays null until the header has been added once, so repeated fetches never add a second
     * header.
     */
    private View headerView;

    @Override
    public void init() {
        super.init();
        Intent intent = getIntent();
        if(intent!=null){
            keyword = intent.getStringExtra(KEY_WORD);
        }
        mAuthorsBeen = new ArrayList<>();
        mTl.setTvTitle("搜索作者："+keyword);
        fetchData();
    }

    public void fetchData() {
        // page is inherited from the base list class and decides which page of authors is
        // requested.
        mMobileLogic.getAuthorSearchByKeywordMore(keyword,page, new CommonObserver<CommonResponseBean<Authors>>(getDisposable()) {

            @Override
            public void onSuccess(CommonResponseBean<Authors> bean) {
                Authors data = bean.data;
                List<Authors.AuthorsBean> authors = null;
                if(data!=null){
                    authors = data.getAuthors();
                }
                // Runs even when data is null, passing a null list, so the base class still
                // finishes its success handling.
                loadDataSuccessAction(authors);

                if(data == null) return; //数据为空后不再进行后续操作

                int count = data.getCount();

                // The header is inflated against the list's parent for layout params, so it waits
                // until the list has one.
                if(headerView ==null && mRvList!=null&&mRvList.getParent()!=null) {
                    headerView = getLayoutInflater().inflate(R.layout.search_header, (ViewGroup) mRvList.getParent(), false);
                    headerView.setTag("divider_ignore");
                    mAdapter.addHeaderView(headerView);
                    TextView tvHeader = headerView.findViewById(R.id.tv_header);
                    ForegroundColorSpan spanConfig = new ForegroundColorSpan(getResources().getColor(R.color.colorMain));
                    // For example, count 7 gives 共找到相关作者7个. The span covers the single character
                    // 7, the first digit in the text, so only the count is coloured.
                    String content = String.format("共找到相关作者%d个", count);
                    tvHeader.setText(content);
                    SpannableStringBuilder spannableString = new SpannableStringBuilder(content);
                    spannableString.setSpan(spanConfig, content.indexOf("" + count), content.indexOf("" + count) + ("" + count).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Replaces the plain text set above with the coloured version.
                    tvHeader.setText(spannableString);
                }
            }

            @Override
            public void onFailure(CommonResponseBean bean) {
                // The server's message is logged before the failure state is shown.
                LogUtils.e(bean.message);
                loadDataFailAction();
            }

            @Override
            public void onFailed(String message) {
                super.onFailed(message);
                // Both failure paths end in loadDataFailAction; this one also runs the observer's
                // own handling first.
                loadDataFailAction();
            }
        });
    }

    @Override
    public BaseQuickAdapter getAdapter() {
        return new AuthorsAdapter(mAuthorsBeen,this);
    }

    @Override
    public void onRvItemClick(BaseQuickAdapter adapter, View view, int position) {
        Authors.AuthorsBean item = (Authors.AuthorsBean) adapter.getItem(position);
        // A null item, as getItem can give for a position outside the data, is ignored.
        if(item == null) return;
        UIHelper.redirectToAuthorHome(mContext,item.getId(),false);
    }

    @Override
    public void addRvDecoration(RecyclerView rv) {
        int margin = getResources().getDimensionPixelSize(R.dimen.divider_margin_author);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(mContext, 1, margin);
        // Ignoring the first item is turned on, alongside the header's divider_ignore tag.
        itemDecoration.setIgnoreFirst(true);
        rv.addItemDecoration(itemDecoration);
    }

    @Override
    public void onRvItemChildClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    public void onRefresh() {
        // Refresh and load-more share fetchData, so which page loads rests on the base class's
        // page handling.
        fetchData();
    }

    @Override
    public void onLoadMore() {
        fetchData();
    }

    @Override
    public int getEmptyViewId() {
        return R.layout.search_empty;
    }
    @Override
    protected int getTitleViewId() {
        return R.layout.search_result_article;
    }
}
