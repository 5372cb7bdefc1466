/*
 * Shows a paged list of activities that match a keyword passed in through the launching intent.
 * init reads the keyword, sets the title and fetches a page. Refresh and load-more both call
 * fetchData with the inherited page value. On success, every item is given item type 2 before the
 * list goes to the base class's success handling. A header holding the total count, with the count
 * digits coloured, is added the first time a response arrives and the list is attached. Tapping an
 * item opens that activity's detail page.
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.meldevio.realstuffshop.R;
import com.meldevio.realstuffshop.logic.LogicManager;
import com.meldevio.realstuffshop.logic.MobileLogic;
import com.meldevio.realstuffshop.net.api.base.CommonResponseBean;
import com.meldevio.realstuffshop.net.api.mobile.bean.Activitise;
import com.meldevio.realstuffshop.net.http.observer.CommonObserver;
import com.meldevio.realstuffshop.ui.adapter.HotAndWelfareAdapter;
import com.meldevio.realstuffshop.ui.decoration.DividerItemDecoration;
import com.meldevio.realstuffshop.ui.page.base.BaseListActivity;
import com.meldevio.realstuffshop.ui.widget.TitleLayout;
import com.meldevio.realstuffshop.utils.UIHelper;

import java.util.ArrayList;
import java.util.List;

public class SearchMoreActivitiesActivity extends BaseListActivity {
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
    private List<Activitise.ActivitiesBean> mBeanList;
    /**
     * Stays null until the header has been added once. The null check keeps refreshes and later
     * pages from adding a second header.
     */
    private View headerView;

    @Override
    public void init() {
        super.init();
        Intent intent = getIntent();
        if(intent!=null){
            keyword = intent.getStringExtra(KEY_WORD);
        }
        mBeanList = new ArrayList<>();
        mTl.setTvTitle("搜索活动："+keyword);
        fetchData();
    }

    public void fetchData() {
        // page is inherited from the base list class, so the page requested depends on its state
        // when this runs.
        mMobileLogic.getActivitySearchByKeywordMore(keyword,page, new CommonObserver<CommonResponseBean<Activitise>>(getDisposable()) {

            @Override
            public void onSuccess(CommonResponseBean<Activitise> bean) {
                Activitise data = bean.data;
                // With no data, neither the success nor the failure action runs, and the list is
                // left as it was.
                if(data==null) return;
                List<Activitise.ActivitiesBean> activities = data.getActivities();

                // Items are tagged in place before the base class receives them.
                loadDataSuccessAction(classifyType(activities));

                int count = data.getCount();

                // The header is inflated against the list's parent for layout params, so it waits
                // until the list has one.
                if(headerView ==null && mRvList!=null&&mRvList.getParent()!=null) {
                    headerView = getLayoutInflater().inflate(R.layout.search_header, (ViewGroup) mRvList.getParent(), false);
                    headerView.setTag("divider_ignore");
                    mAdapter.addHeaderView(headerView);
                    TextView tvHeader = headerView.findViewById(R.id.tv_header);
                    ForegroundColorSpan spanConfig = new ForegroundColorSpan(getResources().getColor(R.color.colorMain));
                    // For example, count 12 gives 共找到相关活动12个. The span starts where 12 first
                    // appears and runs for its two characters, so only the digits get colorMain.
                    // The prefix holds no digits, so the first match is the count.
                    String content = String.format("共找到相关活动%d个", count);
                    tvHeader.setText(content);
                    SpannableStringBuilder spannableString = new SpannableStringBuilder(content);
                    spannableString.setSpan(spanConfig, content.indexOf("" + count), content.indexOf("" + count) + ("" + count).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Replaces the plain text set above with the coloured version.
                    tvHeader.setText(spannableString);
                }
            }

            @Override
            public void onFailure(CommonResponseBean bean) {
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

    /**
     * Sets item type 2 on every element in place and returns the same list; a null list is
     * returned as null.
     */
    private List classifyType(List<Activitise.ActivitiesBean> list){
        if(list == null) return null;
        for(int i=0;i<list.size();i++){
            list.get(i).setItemType(2);
        }
        return list;
    }

    @Override
    public BaseQuickAdapter getAdapter() {
        HotAndWelfareAdapter adapter = new HotAndWelfareAdapter(mBeanList, this);
        return adapter;
    }

    @Override
    public void onRvItemClick(BaseQuickAdapter adapter, View view, int position) {
        Activitise.ActivitiesBean item = (Activitise.ActivitiesBean) adapter.getItem(position);
        // A null item, as getItem can give for a position outside the data, is ignored.
        if(item == null) return;
        UIHelper.redirectToActivityDetail(mContext, item.getId(),false);
    }

    @Override
    public void addRvDecoration(RecyclerView rv) {
        int margin = getResources().getDimensionPixelSize(R.dimen.divider_margin_activities);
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
