/*
 * Shows an author's profile page: a header with avatar, name, description and counts, a follow
 * button, and a single-page list of the author's articles driven by BaseListActivity. init reads
 * the author id and night-mode flag, then loads the author detail from MobileLogic; that response
 * fills the header, sets both follow buttons and hands the articles to the list. Scrolling the
 * NestedScrollView drives the toolbar, where cached view positions decide whether the original
 * title, a fading copy of the author name, or a follow button sliding into the toolbar is shown.
 * Follow and unfollow go through addAndDelete, which posts to a shared LiveData that this page
 * also observes, so a successful change reloads the page.
 */
package com.meldevio.realstuffshop.ui.page;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melnovex.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;
import com.meldevio.realstuffshop.R;
import com.meldevio.realstuffshop.app.PuziApplication;
import com.meldevio.realstuffshop.logic.LogicManager;
import com.meldevio.realstuffshop.logic.MobileLogic;
import com.meldevio.realstuffshop.net.api.base.CommonResponseBean;
import com.meldevio.realstuffshop.net.api.mobile.bean.AuthorDetail;
import com.meldevio.realstuffshop.net.http.observer.CommonObserver;
import com.meldevio.realstuffshop.ui.adapter.ArticlesAdapter;
import com.meldevio.realstuffshop.ui.adapter.bean.ArticleEntity;
import com.meldevio.realstuffshop.ui.behavior.AuthorHomeBehavior;
import com.meldevio.realstuffshop.ui.decoration.DividerItemDecoration;
import com.meldevio.realstuffshop.ui.page.base.BaseListActivity;
import com.meldevio.realstuffshop.utils.GlideUtils;
import com.meldevio.realstuffshop.utils.GlobalEvent;
import com.meldevio.realstuffshop.utils.RememberSharePreferUtil;
import com.meldevio.realstuffshop.utils.UIHelper;
import com.meldevio.realstuffshop.utils.UrlUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 作者主页
 */

public class AuthorHomeActivity extends BaseListActivity {

    /**
     * Intent extra key holding the author id as an int; initData falls back to 1 when the extra is
     * absent.
     */
    public static final String KEY_ID = "ID";

    @BindView(R.id.sdv_avatar)
    ImageView mSdvAvatar;
    @BindView(R.id.tv_author_name)
    TextView mTvAuthorName;
    @BindView(R.id.tv_author_description)
    TextView mTvAuthorDescription;
    @BindView(R.id.tv_author_articles)
    TextView mTvAuthorArticles;
    @BindView(R.id.tv_author_reads)
    TextView mTvAuthorReads;
    @BindView(R.id.tv_author_fans)
    TextView mTvAuthorFans;
    private View footView;

    @BindView(R.id.btn_follow)
    Button mBtnFollow;
    @BindView(R.id.img_btn_back)
    ImageButton mImgBtnBack;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tx_titleName)
    TextView mTxTitleName;
    @BindView(R.id.tx_titleName_new)
    TextView mTxTitleNameNew;
    @BindView(R.id.nsv)
    NestedScrollView mNestedScrollView;
    @BindView(R.id.btn_in_follow)
    Button mBtnInFollow;
    @BindView(R.id.rv_list)
    RecyclerView mRcv;

    /**
     * Header geometry in pixels, filled once on the first scroll event (see mesure) and compared
     * against the scroll offset after that.
     */
    private int mToolbarHeight;
    private int mNameTop;
    private int mNameHeight;
    private int mNameBottom;
    private int mFollowHeight;

    private int mFollowTop;
    private int mViewLineHeight;
    private int mFollowBottom;
    private int id;
    private final List<ArticleEntity> mArticlesBeen = new ArrayList<>();
    private ArticlesAdapter mAdapter;
    private AuthorDetail mAuthorDetail;
    /**
     * Top of the toolbar follow button in its resting position; it is both the final Y the button
     * slides to and part of the pin threshold mFollowTop + mToolbarHeight - mTitleFollowTop.
     */
    private int mTitleFollowTop;
    /**
     * Set once the geometry fields are captured, so later scroll events reuse them and layout
     * changes after that are not measured again.
     */
    private boolean mesure;
    /**
     * Scroll direction reported by AuthorHomeBehavior; it chooses which edge of the name band the
     * title fade is measured from.
     */
    private boolean up;
    private boolean appbarOpen = true;
    /**
     * Night mode flag read once from preferences; it picks the night text colour (160,160,180)
     * over the day grey (89,89,89) wherever title colours are set.
     */
    private boolean night;
    @BindView(R.id.view_line)
    View mViewLine;
    /**
     * Author id and name attached to each follow or unfollow analytics event; null until the first
     * successful load.
     */
    private HashMap<String, String> mAuthorMap;
    private final MobileLogic mMobileLogic = LogicManager.getLogic(MobileLogic.class);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void init() {
        super.init();
        // initData must run before requestData because the request uses id, and the scroll colours
        // depend on night.
        initData();
        initView();
        initEvent();
        initGlobalEvent();
        requestData();
    }

    public void initGlobalEvent() {
        // Any post to modifyFollow, including the one addAndDelete sends from this page, triggers
        // a full reload so counts and follow state match the server.
        GlobalEvent.getInstance().getGlobalViewModel().modifyFollow.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(final @Nullable Boolean aBoolean) {
                requestData();
            }
        });
    }

    private void initEvent() {
        // The cast assumes the toolbar's layout params carry an AuthorHomeBehavior; here the
        // behavior only reports direction into up.
        AuthorHomeBehavior behavior = (AuthorHomeBehavior) AuthorHomeBehavior.from(mToolbar);
        behavior.setSrollDirection(new AuthorHomeBehavior.SrollDirection() {
            @Override
            public void up() {
                up = true;
            }

            @Override
            public void down() {
                up = false;
            }
        });
        mNestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {

            @Override
            public void onScrollChange(final NestedScrollView v, final int scrollX, final int scrollY, final int oldScrollX, final int oldScrollY) {
                if (!mesure) {
                    mNameTop = mTvAuthorName.getTop();
                    mNameBottom = mTvAuthorName.getBottom();
                    mNameHeight = mTvAuthorName.getHeight();
                    mFollowTop = mBtnInFollow.getTop();
                    mFollowBottom = mBtnInFollow.getBottom();
                    mFollowHeight = mBtnInFollow.getHeight();
                    mToolbarHeight = mToolbar.getHeight();
                    mTitleFollowTop = mBtnFollow.getTop();
                    mViewLineHeight = mViewLine.getHeight();
                    mesure = true;
                }
                // Uses the view's own offset rather than the scrollY argument; the branches below
                // check, in order, the top of the page, the pin threshold, then the name band and
                // the follow band.
                int y = mNestedScrollView.computeVerticalScrollOffset();
                // At the very top the toolbar button is hidden, the original title returns at full
                // opacity and the divider is shown.
                if (y == 0) {
                    mBtnFollow.setVisibility(View.INVISIBLE);
                    mBtnFollow.setY(mTitleFollowTop);
                    showTitle(true);
                    setDefaultAlpha();
                    setViewLineInvisible(false);
                } else {
                    // Pinned state: with mFollowTop 300, toolbar 56 and mTitleFollowTop 10, any
                    // offset of 346 or more parks the toolbar button at its resting Y and shows
                    // the name title at full opacity.
                    if (y >= mFollowTop + mToolbarHeight - mTitleFollowTop) {
                        mBtnFollow.setVisibility(View.VISIBLE);
                        mBtnFollow.setY(mTitleFollowTop);
                        showTitle(false);
                        setDefaultAlpha();
                        setViewLineInvisible(false);
                    } else {
                        if (y >= mNameTop && y <= mNameBottom) {
                            showTitle(false);
                            if (up) {
                                // Scrolling up fades the name title in across the name band: with
                                // mNameTop 200 and height 60, y 230 gives (30 / 60) * 255 = 127
                                // after truncation.
                                float alpha = (float) (y - mNameTop) / mNameHeight * 255;
                                int blue = (int) alpha;
                                int colorDef = Color.argb(blue, 89, 89, 89);
                                int colorNight = Color.argb(blue, 160, 160, 180);
                                if (night) {
                                    mTxTitleNameNew.setTextColor(colorNight);
                                } else {
                                    mTxTitleNameNew.setTextColor(colorDef);
                                }
                            } else {
                                // Scrolling down measures from the name's bottom edge instead; a
                                // result of exactly zero leaves the current colour untouched.
                                float alpha = (float) (y - mNameBottom) / mNameHeight * 255;
                                int blue = (int) alpha;
                                if (blue != 0) {
                                    int colorDef = Color.argb(blue, 89, 89, 89);
                                    int colorNight = Color.argb(blue, 160, 160, 180);
                                    if (night) {
                                        mTxTitleNameNew.setTextColor(colorNight);
                                    } else {
                                        mTxTitleNameNew.setTextColor(colorDef);
                                    }
                                }
                            }
                        } else if (y < mNameTop) {
                            showTitle(true);
                            // Above the name the original title fades out as the name approaches:
                            // with mNameTop 200, y 100 gives alpha 127 and values near 200
                            // approach 0.
                            float alpha = (float) (mNameTop - y) / mNameTop * 255;
                            int blue = (int) alpha;
                            int colorDef = Color.argb(blue, 89, 89, 89);
                            int colorNight = Color.argb(blue, 160, 160, 180);
                            if (night) {
                                mTxTitleName.setTextColor(colorNight);
                            } else {
                                mTxTitleName.setTextColor(colorDef);
                            }
                        }
                        // Within the follow band the toolbar button slides up with the content:
                        // with the numbers above, y 300 places it at 56 (the toolbar bottom) and y
                        // 346 at 10, its resting top.
                        if (y >= mFollowTop && y <= mFollowTop + mToolbarHeight - mTitleFollowTop) {
                            mBtnFollow.setVisibility(View.VISIBLE);
                            mBtnFollow.setY(mFollowTop - y + mToolbarHeight);
                        }
                        // The divider under the toolbar is hidden only while the offset lies
                        // inside the in-page follow button's vertical span.
                        setViewLineInvisible(y <= mFollowBottom && y >= mFollowTop);
                    }
                }
            }
        });
    }

    /**
     * A true argument hides the line and false shows it; the visibility checks skip repeated
     * setVisibility calls on every scroll event.
     */
    private void setViewLineInvisible(boolean visible) {
        if (visible) {
            if (mViewLine.getVisibility() != View.INVISIBLE) {
                mViewLine.setVisibility(View.INVISIBLE);
            }
        } else {
            if (mViewLine.getVisibility() != View.VISIBLE) {
                mViewLine.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Applies one alpha to both the button background and its text, keeping the grey text for the
     * selected (followed) state or white otherwise.
     */
    private void setFollowBtnAlpha(int alphaValue) {
        Drawable followBackground = mBtnFollow.getBackground();
        followBackground.setAlpha(alphaValue);
        if (mBtnFollow.isSelected()) {
            mBtnFollow.setTextColor(Color.argb(alphaValue, 153, 153, 153));
        } else {
            mBtnFollow.setTextColor(Color.argb(alphaValue, 255, 255, 255));
        }
    }

    /**
     * true restores the original title and hides the toolbar follow button; false swaps in the
     * name title, which the callers then colour or fade.
     */
    private void showTitle(boolean isShow) {
        if (isShow) {//显示初始的titleName
            mBtnFollow.setVisibility(View.INVISIBLE);
            mTxTitleName.setVisibility(View.VISIBLE);
            mTxTitleNameNew.setVisibility(View.INVISIBLE);
        } else {//显示改变后的TextTitleNew

            if (mTxTitleName.getVisibility() != View.INVISIBLE) {
                mTxTitleName.setVisibility(View.INVISIBLE);
            }
            if (mTxTitleNameNew.getVisibility() != View.VISIBLE) {
                mTxTitleNameNew.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Resets both titles to full opacity in the current theme colour, undoing any partial fade
     * left from the name band.
     */
    private void setDefaultAlpha() {
        int colorDef = Color.argb(255, 89, 89, 89);
        int colorNight = Color.argb(255, 160, 160, 180);
        if (night) {
            mTxTitleName.setTextColor(colorNight);
            mTxTitleNameNew.setTextColor(colorNight);
        } else {
            mTxTitleName.setTextColor(colorDef);
            mTxTitleNameNew.setTextColor(colorDef);
        }
    }


    private void initData() {
        Intent intent = this.getIntent();
        if (intent != null) {
            // With an intent but no extra the id defaults to 1; without an intent, id keeps its
            // initial 0.
            id = intent.getIntExtra(KEY_ID, 1);
        }
        night = RememberSharePreferUtil.getBoolean("NIGHT_MODE", false);
    }


    private void initView() {
        // Lets the outer NestedScrollView handle all scrolling so header and list move together
        // and its scroll listener sees every offset.
        mRcv.setNestedScrollingEnabled(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_author_home;
    }

    @Override
    public boolean isEnableFresh() {
        // Pull-to-refresh is off; data reloads only through init and the modifyFollow observer.
        return false;
    }


    @Override
    public BaseQuickAdapter getAdapter() {
        // Created lazily once and bound to mArticlesBeen, so later loads reuse the same adapter
        // and backing list.
        if (mAdapter == null) {
            mAdapter = new ArticlesAdapter(mArticlesBeen, 1, false, this);
        }
        return mAdapter;
    }

    @Override
    public void onRvItemClick(final BaseQuickAdapter adapter, final View view, final int position) {
        // Returns without navigating when the position has no item.
        AuthorDetail.ArticlesBean articlesBean = (AuthorDetail.ArticlesBean) adapter.getItem(position);
        if (articlesBean == null) {
            return;
        }
        UIHelper.redirectToArticleDetail(this, articlesBean.getId(), false);
    }

    @Override
    public void onRvItemChildClick(final BaseQuickAdapter adapter, final View view, final int position) {

    }

    @Override
    public void addRvDecoration(final RecyclerView rv) {
        rv.addItemDecoration(new DividerItemDecoration(this, 1, getResources().getDimensionPixelSize(R.dimen.divider_margin_article)));
    }

    @Override
    public void onRefresh() {
        requestData();
    }

    @Override
    public void onLoadMore() {

    }

    private void requestData() {

        // getDisposable ties the request's subscription to the activity's disposables.
        mMobileLogic.getAuthorMain(id, new CommonObserver<CommonResponseBean<AuthorDetail>>(getDisposable()) {
            @Override
            public void onSuccess(final CommonResponseBean<AuthorDetail> authorDetailCommonResponseBean) {
                // Fills the header, the toolbar name title and both follow buttons from the author
                // record, then rebuilds the analytics map from the same record.
                mAuthorDetail = authorDetailCommonResponseBean.data;
                List<AuthorDetail.ArticlesBean> articles = mAuthorDetail.getArticles();
                GlideUtils.getInstance().disCircle(mSdvAvatar.getContext(), UrlUtils.getUrl(mAuthorDetail.getAuthor().getIcon()), mSdvAvatar, R.mipmap.mine_avater_default);
                mTvAuthorName.setText(mAuthorDetail.getAuthor().getName());
                mTxTitleNameNew.setText(mAuthorDetail.getAuthor().getName());
                mTvAuthorDescription.setText(mAuthorDetail.getAuthor().getDescription());
                mTvAuthorArticles.setText(String.valueOf(mAuthorDetail.getAuthor().getArticleNum()));
                mTvAuthorFans.setText(String.valueOf(mAuthorDetail.getAuthor().getWatchNum()));
                setFollow(mAuthorDetail.isWatch());
                mAuthorMap = new HashMap<String, String>();
                mAuthorMap.put("id", mAuthorDetail.getAuthor().getId() + "");
                mAuthorMap.put("author", mAuthorDetail.getAuthor().getName());
                // The whole article list arrives in one response, so load-more is closed before
                // the articles are handed to the base list.
                mRefreshLayout.finishLoadMoreWithNoMoreData();
                loadDataSuccessAction(articles);
            }

            @Override
            public void onFailure(final CommonResponseBean bean) {
                LogUtils.e(bean.message);
                // Both failure paths leave the header as it was and defer to the base list's
                // failure handling; only the server-error path logs the message.
                loadDataFailAction();
            }

            @Override
            public void onFailed(final String message) {
                loadDataFailAction();
            }
        });
    }

    private void showTips(String message) {
        ToastUtils.getInstance().show(PuziApplication.getContext(), message);
    }

    @Override
    public int getEmptyViewId() {
        // The author_detail_foot layout serves as the list's empty view.
        return R.layout.author_detail_foot;
    }

    /**
     * Keeps both buttons in the same text ("已关注" when followed, "关注" otherwise) and selected
     * state; handleFollow reads mBtnFollow's selected flag to choose follow or unfollow.
     */
    private void setFollow(boolean isWatch) {
        if (isWatch) {
            mBtnFollow.setText("已关注");
            mBtnInFollow.setText("已关注");
        } else {
            mBtnFollow.setText("关注");
            mBtnInFollow.setText("关注");
        }
        mBtnFollow.setSelected(isWatch);
        mBtnInFollow.setSelected(isWatch);
    }

    @OnClick({R.id.img_btn_back, R.id.btn_follow, R.id.btn_in_follow})
    public void onClick(View view) {
        // Back closes the page; each follow button passes whether it is the toolbar copy, which
        // only changes the analytics event name.
        switch (view.getId()) {
            case R.id.img_btn_back:
                finish();
                break;
            case R.id.btn_follow:
                handleFollow(true);
                break;
            case R.id.btn_in_follow:
                handleFollow(false);
                break;
        }
    }

    private void handleFollow(boolean isTitle) {
        // Nothing happens unless UIHelper.notLogin2Login returns true and the detail has loaded,
        // since the author id and analytics map both come from it.
        if (UIHelper.notLogin2Login(mContext) && mAuthorDetail != null) {
            // Selected means already followed, so a tap unfollows; otherwise it follows.
            if (mBtnFollow.isSelected()) {
                if (isTitle) {
                    MobclickAgent.onEvent(mContext, "authorHome_title_unfollow", mAuthorMap);
                } else {
                    MobclickAgent.onEvent(mContext, "authorHome_unfollow", mAuthorMap);
                }
                addAndDelete(false, MobileLogic.FOLLOW, mAuthorDetail.getAuthor().getId());
            } else {
                if (isTitle) {
                    MobclickAgent.onEvent(mContext, "authorHome_title_follow", mAuthorMap);
                } else {
                    MobclickAgent.onEvent(mContext, "authorHome_follow", mAuthorMap);
                }
                addAndDelete(true, MobileLogic.FOLLOW, mAuthorDetail.getAuthor().getId());
            }
        }
    }

    /**
     * 关注与取消关注
     */
    public void addAndDelete(final boolean isAdd, final int targetType, final int targetId) {

        // data true means the server applied the change: follow shows a success toast, unfollow
        // updates silently, and both post to modifyFollow, which reloads this page through
        // initGlobalEvent; data false shows a generic retry toast and leaves the buttons
        // unchanged.
        mMobileLogic.addAndDelete(isAdd, targetType, targetId, new CommonObserver<CommonResponseBean<Boolean>>(getDisposable()) {
            @Override
            public void onSuccess(final CommonResponseBean<Boolean> collectResponse) {
                if (isAdd) {
                    if (collectResponse.data) {
                        showTips("关注成功");
                        setFollow(true);
                        //通知刷新关注界面
                        GlobalEvent.getInstance().getGlobalViewModel().modifyFollow.postValue(true);
                    } else {
                        showTips("出错了，请稍后再试");
                    }
                } else {
                    if (collectResponse.data) {
                        setFollow(false);
                        //通知刷新关注界面
                        GlobalEvent.getInstance().getGlobalViewModel().modifyFollow.postValue(false);
                    } else {
                        showTips("出错了，请稍后再试");
                    }
                }
            }

            @Override
            public void onFailure(final CommonResponseBean bean) {
                LogUtils.e(bean.message);
                // A server-side error shows the returned message as a short toast.
                com.blankj.utilcode.util.ToastUtils.showShort(bean.message);
            }
        });
    }


}
