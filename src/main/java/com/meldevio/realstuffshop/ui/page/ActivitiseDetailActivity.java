/*
 * Shows one event's details: name, time and provider, an HTML body in a WebView, a register
 * button, and a share action in the title bar. initData reads the id from the intent and sets up
 * sharing. requestData then fetches the detail and renders it. For a logged-in user it also
 * reports the read and starts a reading-time report every 30 seconds until onDestroy disposes it.
 * The detail field stays null until that fetch succeeds, so sharing and registering do nothing
 * before then.
 */
package com.meldevio.realstuffshop.ui.page;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.LogUtils;
import com.melnovex.utils.TimeUtils;
import com.meldevio.realstuffshop.R;
import com.meldevio.realstuffshop.app.config.ConstantConfig;
import com.meldevio.realstuffshop.logic.LogicManager;
import com.meldevio.realstuffshop.logic.MobileLogic;
import com.meldevio.realstuffshop.net.api.base.CommonResponseBean;
import com.meldevio.realstuffshop.net.api.mobile.bean.Activitise;
import com.meldevio.realstuffshop.net.api.mobile.bean.ActivitiseDetail;
import com.meldevio.realstuffshop.net.http.observer.CommonObserver;
import com.meldevio.realstuffshop.ui.page.base.BaseWebViewActivity;
import com.meldevio.realstuffshop.ui.widget.TitleLayout;
import com.meldevio.realstuffshop.utils.ShareUtils;
import com.meldevio.realstuffshop.utils.UIHelper;
import com.meldevio.realstuffshop.utils.UrlUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class ActivitiseDetailActivity extends BaseWebViewActivity {

    @BindView(R.id.tl)
    TitleLayout mTl;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_author_time)
    TextView mTvAuthorTime;
    @BindView(R.id.tv_article_reads)
    TextView mTvArticleReads;
    @BindView(R.id.wb_container)
    RelativeLayout mWb;
    @BindView(R.id.btn_register)
    Button mBtnRegister;
    /**
     * 跳转参数
     */
    public static final String KEY_ACTIVITY_ID = "activity_id";
    private final MobileLogic mMobileLogic = LogicManager.getLogic(MobileLogic.class);
    private int activityId;
    /**
     * Set only in the detail request's onSuccess; the share and register handlers check it for
     * null.
     */
    private ActivitiseDetail detail;
    private ShareUtils mShareUtils;
    /**
     * Handle to the periodic reading-time stream; it is replaced whenever reportReadingTime runs
     * and disposed in onDestroy.
     */
    private Disposable mCountdownDisposable;

    @Override
    public int getLayoutId() {
        return R.layout.activity_activitise_detail;
    }

    @Override
    public void init() {

    }

    @Override
    public RelativeLayout getWebViewContainer() {
        return mWb;
    }

    @Override
    protected String getUrl() {
        return null;
    }

    @Override
    protected void requestData() {
        mMobileLogic.getActivityDetail(activityId, new CommonObserver<CommonResponseBean<ActivitiseDetail>>(getDisposable()) {
            @Override
            public void onFailure(CommonResponseBean bean) {

            }

            @Override
            public void onSuccess(CommonResponseBean<ActivitiseDetail> commonResponseBean) {
                detail = commonResponseBean.data;
                // The body is an HTML fragment, not a URL; the prepended style caps image width at
                // the view width and scales height to match.
                String html = "<style>" + "img{display: inline;height: auto;max-width: 100%;}" + "</style>" + detail.getActivity().getContent();
                webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);

                mTvTitle.setText(detail.getActivity().getName());
                // Two labelled parts separated by four spaces: the start time, formatted from
                // milliseconds by TimeUtils, then the provider.
                mTvAuthorTime.setText(String.format("%s    %s", "活动时间：" + TimeUtils.milliseconds2String(detail.getActivity().getStarttime()), "提供方：" + detail.getActivity().getProvider()));

                // A remaining time of zero or less disables the button and relabels it; otherwise
                // the button keeps the state set by the layout.
                if(detail.getActivity().getRemainmsec() <= 0) {
                    mBtnRegister.setEnabled(false);
                    mBtnRegister.setText("已结束");
                }

                // Both the read report and the reading-time loop run only for logged-in users.
                if (UIHelper.isLogin()) {
                    reportData(MobileLogic.READ_ACTIVITY, detail.getActivity().getId());
                    reportReadingTime();
                }
            }
        });
    }

    /**
     * Sends a report of the given type for an event id; only failures that arrive as a response
     * bean are logged.
     */
    private void reportData(int type, int activityId) {
        mMobileLogic.reportData(type, activityId, new CommonObserver<CommonResponseBean<Boolean>>(getDisposable()) {
            @Override
            public void onFailure(CommonResponseBean bean) {
                LogUtils.e(bean.message);
            }

            @Override
            public void onSuccess(CommonResponseBean<Boolean> commonResponseBean) {

            }

            @Override
            public void onFailed(String errorMessage) {

            }
        });
    }

    @Override
    protected void initData() {
        // Without the extra, the id defaults to 1.
        activityId = getIntent().getIntExtra(ActivitiseDetailActivity.KEY_ACTIVITY_ID, 1);
        initEvent();
    }

    private void initEvent() {
        mTl.setRightOnClickListener(new TitleLayout.RightOnClickListener() {
            @Override
            public void onClick() {
                // Nothing happens before the detail has loaded. The first click after loading builds
                // ShareUtils, whose dialog shows as it is built; later clicks call showDialog.
                if (mShareUtils == null && detail != null) {
                    mShareUtils = new ShareUtils(ActivitiseDetailActivity.this, detail.getActivity().getName(), detail.getActivity().getDescription(), UrlUtils.getUrl("/activity/" + detail.getActivity().getId()), "");
                    mShareUtils.setShareStateListener(new ShareUtils.ShareStateListener() {
                        @Override
                        public void cancel() {

                        }

                        @Override
                        public void success() {
                            // Sharing is reported only on success; cancel and fail do nothing.
                            reportData(MobileLogic.SHARE_ACTIVITY, detail.getActivity().getId());
                        }

                        @Override
                        public void fail() {

                        }
                    });
                } else if (mShareUtils != null) {
                    mShareUtils.showDialog();
                }
            }
        });
    }

    @OnClick(R.id.btn_register)
    public void onClick() {
        // Registration continues only when this login check returns true. It then passes the
        // event's id and type as a Parcelable under "BEAN" in a Bundle stored as the "data" extra,
        // so the register screen must read the same keys.
        if (UIHelper.notLogin2Login(mContext)) {
            if(detail != null) {
                Activitise.ActivitiesBean bean = new Activitise.ActivitiesBean();
                bean.setId(detail.getActivity().getId());
                bean.setType(detail.getActivity().getType());
                Intent intent = new Intent(this, ActivitiseRegisterActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("BEAN", bean);
                intent.putExtra("data", bundle);
                startActivity(intent);
            }
        }
    }

    @Override
    protected boolean isLoadUrl() {
        return false;
    }

    @Override
    protected boolean isBanner() {
        return false;
    }

    private void reportReadingTime() {
        // Disposing any earlier stream keeps a repeated successful request from starting a second
        // report loop.
        if(mCountdownDisposable != null) {
            mCountdownDisposable.dispose();
        }

        // The first report goes out at once and then one every 30 seconds; after 95 seconds four
        // have been sent (at 0, 30, 60 and 90). Reports are issued on the main thread.
        Observable.interval(0, 30, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The handle is stored as soon as the stream is subscribed, before the
                        // first tick, so a later dispose always reaches this stream.
                        mCountdownDisposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        realReportReading();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void realReportReading() {
        // detail is dereferenced without a check; this holds because the loop starts only after
        // onSuccess has set detail.
        mMobileLogic.reportReadingTime(ConstantConfig.REPORT_READING_TYPE_ACTIVITY, detail.getActivity().getId(), new CommonObserver<CommonResponseBean<Object>>(getDisposable()) {
            @Override
            public void onFailure(CommonResponseBean bean) {
                LogUtils.e("详情页上报阅读时间请求错误：" + bean.message);
            }

            @Override
            public void onSuccess(CommonResponseBean<Object> commonResponseBean) {

            }

            @Override
            public void onFailed(String errorMessage) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stopping the loop here ends reading-time reports once the page is destroyed.
        if(mCountdownDisposable != null) {
            mCountdownDisposable.dispose();
        }
        super.onDestroy();
    }
}
