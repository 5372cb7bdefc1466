/*
 * Loads a paged list of activities of one type through MobileLogic and shows them in the list that
 * BaseListFragment manages, tagging each item as either item type 1 or item type 2 (ended) before
 * it is handed on. The flags isFirstEnd and showHeadered carry that tagging across pages and are
 * cleared only by onRefresh, so load-more pages continue the sequence that earlier pages started.
 * Tapping a row opens the activity's detail page. The register button starts
 * ActivitiseRegisterActivity only after the login check passes and only while the activity has not
 * ended.
 */
package com.meldevio.realstuffshop.ui.page.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.ab.ads.abadinterface.ABNativeExpressAd;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.meldevio.realstuffshop.R;
import com.meldevio.realstuffshop.logic.LogicManager;
import com.meldevio.realstuffshop.logic.MobileLogic;
import com.meldevio.realstuffshop.net.api.base.CommonResponseBean;
import com.meldevio.realstuffshop.net.api.mobile.bean.Activitise;
import com.meldevio.realstuffshop.net.http.observer.CommonObserver;
import com.meldevio.realstuffshop.ui.adapter.HotAndWelfareAdapter;
import com.meldevio.realstuffshop.ui.decoration.HotAndWelfareDividerItemDecoration;
import com.meldevio.realstuffshop.ui.page.ActivitiseRegisterActivity;
import com.meldevio.realstuffshop.ui.page.base.BaseListFragment;
import com.meldevio.realstuffshop.utils.GlobalEvent;
import com.meldevio.realstuffshop.utils.UIHelper;

import java.util.ArrayList;
import java.util.List;

public class HotAndWelfareFragment extends BaseListFragment {

    /**
     * Bundle key for the activity type; init falls back to 1 when the key is missing.
     */
    private static final String KEY_TYPE = "type";

    /**
     * The same list instance is given to the adapter in getAdapter, so it serves as the adapter's
     * data.
     */
    private final List<Activitise.ActivitiesBean> mBeanList = new ArrayList<>();

    private MobileLogic mMobileLogic = LogicManager.getLogic(MobileLogic.class);
    private HotAndWelfareAdapter mHotAndWelfareAdapter;

    /**
     * Sent with every request; it stays 0 if the fragment was created without an arguments bundle.
     */
    private int type;

    /**
     * Becomes true as soon as any item has been classified since the last refresh, and it persists
     * across load-more pages.
     */
    private boolean isFirstEnd;
    /**
     * Lets only the first type-2 item since the last refresh carry the end header.
     */
    private boolean showHeadered;

    public static HotAndWelfareFragment newInstance(final int type) {
        final Bundle bundle = new Bundle();
        bundle.putInt(KEY_TYPE, type);

        final HotAndWelfareFragment hotAndWelfareFragment = new HotAndWelfareFragment();
        hotAndWelfareFragment.setArguments(bundle);
        return hotAndWelfareFragment;
    }


    /**
     * An ended item gets type 2 only when some earlier item already set isFirstEnd; otherwise it
     * gets type 1. After a refresh, [ended, ended, ended] becomes 1, 2 with header, 2, while
     * [open, ended] becomes 1, 2 with header. The items are changed in place, and a null list is
     * returned as null.
     */
    private List classifyType(List<Activitise.ActivitiesBean> activitiseBeans) {
        if (activitiseBeans == null) {
            return null;
        }
        // Compared directly with getEndtime, so end times are treated as epoch milliseconds.
        long currentS = System.currentTimeMillis();
        for (int i = 0; i < activitiseBeans.size(); i++) {
            if (currentS > activitiseBeans.get(i).getEndtime()) {
                //如果当前时间大于活动时间 归到结束活动里面
                if (isFirstEnd) {
                    activitiseBeans.get(i).setItemType(2);
                    if (!showHeadered) {
                        activitiseBeans.get(i).setShowEndHeader(true);
                        showHeadered = true;
                    }
                } else {
                    activitiseBeans.get(i).setItemType(1);
                    isFirstEnd = true;
                }
            } else {
                activitiseBeans.get(i).setItemType(1);
                isFirstEnd = true;
            }

        }
        return activitiseBeans;
    }

    public void initGlobalEvent() {
        // Observing with the fragment as lifecycle owner means updates stop once the fragment is
        // destroyed.
        GlobalEvent.getInstance().getGlobalViewModel().modifyDayNightMode.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isDay) {
                refreshMyUI(isDay);
            }
        });
    }

    //刷新页面
    private void refreshMyUI(Boolean isDay) {
        refreshCommonPageUI();

    }

    @Override
    protected void addExpressAdToList(int currentCount, ABNativeExpressAd nativeExpressAd) {

    }

    @Override
    protected void init() {
        super.init();
        // Without arguments, type keeps its previous value.
        if (getArguments() != null)
            type = getArguments().getInt(KEY_TYPE, 1);

        initGlobalEvent();

        // The first page is requested as soon as the fragment is initialised.
        loadData();

    }

    @Override
    public void onRefresh() {
        // Both flags are cleared so the first page after a refresh is classified from scratch,
        // including the single end header.
        isFirstEnd = false;
        showHeadered = false;
        loadData();
    }

    @Override
    public void onLoadMore() {
        // The flags are kept, so the new page's items are classified as a continuation of the
        // earlier pages.
        loadData();
    }

    @Override
    public int getEmptyViewId() {
        return 0;
    }

    @Override
    public BaseQuickAdapter getAdapter() {
        // Created lazily only once, so repeated calls return the same adapter bound to mBeanList.
        if (mHotAndWelfareAdapter == null) {
            mHotAndWelfareAdapter = new HotAndWelfareAdapter(mBeanList, getActivity());
            mHotAndWelfareAdapter.setFromHotAndWelfare(true);
        }
        return mHotAndWelfareAdapter;
    }

    @Override
    public void onRvItemClick(BaseQuickAdapter adapter, View view, int position) {
        Activitise.ActivitiesBean activitiesBean = (Activitise.ActivitiesBean) adapter.getData().get(position);
        UIHelper.redirectToActivityDetail(getContext(), activitiesBean.getId(), false);
    }


    @Override
    public void onRvItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        final int viewId = view.getId();
        if (R.id.btn_register == viewId) {
            // Continues only when notLogin2Login returns true; otherwise nothing further happens
            // here.
            if (UIHelper.notLogin2Login(getContext())) {
                Activitise.ActivitiesBean activitiesBean = (Activitise.ActivitiesBean) adapter.getData().get(position);
                // Uses the same millisecond comparison as classifyType, so taps on ended
                // activities are ignored silently.
                if (System.currentTimeMillis() > activitiesBean.getEndtime()) {
                    return;
                }
                final Intent activitiseRegisterIntent = new Intent(getContext(), ActivitiseRegisterActivity.class);
                final Bundle activitiseBundle = new Bundle();
                // The receiving activity must read the bean under "BEAN" inside the bundle stored
                // under extra "data".
                activitiseBundle.putParcelable("BEAN", activitiesBean);
                activitiseRegisterIntent.putExtra("data", activitiseBundle);
                startActivity(activitiseRegisterIntent);
            }
        }
    }

    @Override
    public void addRvDecoration(RecyclerView rvList) {
        rvList.addItemDecoration(new HotAndWelfareDividerItemDecoration(getContext(), RecyclerView.VERTICAL, getResources().getDimensionPixelSize(R.dimen.divider_margin_activities), 0));
    }

    /**
     * 加载数据
     */
    public void loadData() {
        // page comes from the base class, so load-more requests whatever page number it currently
        // holds.
        mMobileLogic.getActivityList(page, type, new CommonObserver<CommonResponseBean<Activitise>>(getDisposable()) {
            @Override
            public void onSuccess(CommonResponseBean<Activitise> activitiseCommonResponseBean) {
                List<Activitise.ActivitiesBean> activitiesBeans = activitiseCommonResponseBean.data.getActivities();
                // When the response has no activity list, a null is passed on to
                // loadDataSuccessAction.
                loadDataSuccessAction(classifyType(activitiesBeans));
            }

            @Override
            public void onFailure(CommonResponseBean errorResponse) {
                // A server-side error shows its message and then signals the base class that the
                // load failed.
                ToastUtils.showShort(errorResponse.message);
                loadDataFailAction();
            }

            @Override
            public void onFailed(String msg) {
                // The parent observer handles the message first, and then the base class is told
                // that the load failed.
                super.onFailed(msg);
                loadDataFailAction();
            }
        });
    }

}
