/*
 * Shows a paged list of the user's activities on top of BaseListActivity, which supplies the page
 * field, pageReset and the load callbacks. Each load calls MobileLogic.mineActivityData with the
 * current page. Results are tagged with item type 2 and handed to loadDataSuccessAction, and both
 * failure callbacks end in loadDataFailAction. A modifyActivity global event only raises a flag,
 * and the next onResume then resets paging and reloads once. Tapping a row opens that activity's
 * detail screen, while the empty view's reload button posts activitiesNoData and closes the
 * screen.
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
import com.meldevio.realstuffshop.net.api.mobile.bean.Activitise;
import com.meldevio.realstuffshop.net.http.observer.CommonObserver;
import com.meldevio.realstuffshop.ui.adapter.HotAndWelfareAdapter;
import com.meldevio.realstuffshop.ui.decoration.DividerItemDecoration;
import com.meldevio.realstuffshop.ui.page.base.BaseListActivity;
import com.meldevio.realstuffshop.utils.GlobalEvent;
import com.meldevio.realstuffshop.utils.UIHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * des: 我的活动
 */
public class MyActivitiseActivity extends BaseListActivity {

    private final MobileLogic mMobileLogic = LogicManager.getLogic(MobileLogic.class);

    /**
     * Passed to the adapter when it is created; nothing in this class adds to it directly.
     */
    private final List<Activitise.ActivitiesBean> mBeanList = new ArrayList<>();

    /**
     * Set by the global event and consumed in onResume. Several events raised while the user is
     * elsewhere still cause only one reload when this screen returns.
     */
    private boolean autoNotify;

    @Override
    public void init() {
        super.init();

        initGlobalEvent();

        fetchData();
    }

    private void fetchData() {
        mMobileLogic.mineActivityData(page, 2, new CommonObserver<CommonResponseBean<Activitise>>(getDisposable()) {
            @Override
            public void onSuccess(CommonResponseBean<Activitise> mActivitiseCommonResponseBean) {
                Activitise data = mActivitiseCommonResponseBean.data;
                // classifyType passes a null activity list through as null.
                List<Activitise.ActivitiesBean> list = classifyType(data.getActivities());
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

    /**
     * Tags every item in place with item type 2 and returns the same list object; null in gives
     * null out.
     */
    private List classifyType(List<Activitise.ActivitiesBean> list) {
        if (list == null) {
            return null;
        }
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setItemType(2);
        }
        return list;
    }

    @Override
    public BaseQuickAdapter getAdapter() {
        return new HotAndWelfareAdapter(mBeanList, this);
    }

    public void initGlobalEvent() {
        GlobalEvent.getInstance().getGlobalViewModel().modifyActivity.observe(this, o -> autoNotify = true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (autoNotify) {
            // Resetting before fetchData makes the reload use the reset page value instead of the
            // current one.
            pageReset();
            fetchData();
            autoNotify = false;
        }
    }

    @Override
    public void onRvItemClick(BaseQuickAdapter adapter, View view, int position) {
        // A position with no item is ignored.
        Activitise.ActivitiesBean data = (Activitise.ActivitiesBean) adapter.getItem(position);
        if (null == data) {
            return;
        }
        UIHelper.redirectToActivityDetail(mContext, data.getId(), false);
    }

    @Override
    public void onRvItemChildClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    public void addRvDecoration(RecyclerView mRvContent) {
        DividerItemDecoration itemDecoration = new DividerItemDecoration(
                mContext,
                1,
                getResources().getDimensionPixelSize(R.dimen.divider_margin_activities));
        mRvContent.addItemDecoration(itemDecoration);
    }

    @Override
    protected void emptyReloadAction() {
        // The empty view's reload button does not retry: it notifies observers of activitiesNoData
        // and closes this screen.
        GlobalEvent.getInstance().getGlobalViewModel().activitiesNoData.postValue(new Object());
        finish();
    }

    @Override
    protected int getTitleViewId() {
        return R.layout.activity_my_activities;
    }

    @Override
    public void onRefresh() {
        // Refresh and load-more share fetchData. Which page is requested depends only on the
        // inherited page value at the time of the call.
        fetchData();
    }

    @Override
    public void onLoadMore() {
        fetchData();
    }

    @Override
    protected int getEmptyReloadId() {
        return R.id.btn_empty_refresh;
    }

    @Override
    public int getEmptyViewId() {
        return R.layout.my_activity_empty;
    }

}
