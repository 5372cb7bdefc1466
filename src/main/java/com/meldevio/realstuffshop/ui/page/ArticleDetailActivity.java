/*
 * Displays one article and lets a logged-in reader follow its author, collect it, like it and
 * share it. initData reads the article id, sets up both lists and observes shared follow events.
 * requestData, an override of BaseWebViewActivity, fetches the detail and fills the WebView,
 * header, tags, sharer avatars and recommendations, then starts ad loading and reading-time
 * reports. Bottom-bar and follow taps go through addAndDelete, which calls MobileLogic and, on the
 * answer, changes the shared `detail` through calculation, which redraws every count. `detail`
 * stays null until the first successful fetch, and several click paths read it.
 */
package com.meldevio.realstuffshop.ui.page;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ab.ads.abadinterface.ABAdSDK;
import com.ab.ads.abadinterface.ABNativeExpressAd;
import com.ab.ads.abadinterface.entity.ABAdSize;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.listener.ABNativeExpressAdListener;
import com.ab.ads.entity.AdExtraVo;
import com.blankj.utilcode.util.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melnovex.utils.DensityUtils;
import com.melnovex.utils.NetUtils;
import com.melnovex.utils.SizeUtils;
import com.melnovex.utils.TimeUtils;
import com.melnovex.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;
import com.meldevio.realstuffshop.R;
import com.meldevio.realstuffshop.app.PuziApplication;
import com.meldevio.realstuffshop.app.config.ConstantConfig;
import com.meldevio.realstuffshop.logic.LogicManager;
import com.meldevio.realstuffshop.logic.MobileLogic;
import com.meldevio.realstuffshop.net.api.base.CommonResponseBean;
import com.meldevio.realstuffshop.net.api.mobile.bean.ArticleDetail;
import com.meldevio.realstuffshop.net.api.mobile.bean.AuthorDetail;
import com.meldevio.realstuffshop.net.http.observer.CommonObserver;
import com.meldevio.realstuffshop.ui.adapter.ArticlesAdapter;
import com.meldevio.realstuffshop.ui.adapter.SharedAdapter;
import com.meldevio.realstuffshop.ui.adapter.bean.ArticleEntity;
import com.meldevio.realstuffshop.ui.decoration.DividerItemDecoration;
import com.meldevio.realstuffshop.ui.page.base.BaseWebViewActivity;
import com.meldevio.realstuffshop.ui.widget.CountNumberView;
import com.meldevio.realstuffshop.utils.AdUtils;
import com.meldevio.realstuffshop.utils.GlideUtils;
import com.meldevio.realstuffshop.utils.GlobalEvent;
import com.meldevio.realstuffshop.utils.RefreshUIHelper;
import com.meldevio.realstuffshop.utils.RememberSharePreferUtil;
import com.meldevio.realstuffshop.utils.ShareUtils;
import com.meldevio.realstuffshop.utils.SnapshotUtils;
import com.meldevio.realstuffshop.utils.UIHelper;
import com.meldevio.realstuffshop.utils.UIUtils;
import com.meldevio.realstuffshop.utils.UrlUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Shows one article: the body rendered in a WebView from HTML content, the author bar, tags,
 * avatars of sharers, recommendations with one inserted ad, and a bottom bar for collect, share
 * and like. The page content comes from loadDataWithBaseURL in requestData, and getUrl returns null.
 */
public class ArticleDetailActivity extends BaseWebViewActivity {

    /**
     * Intent extra key read in initData; when the intent lacks it, getIntExtra falls back to
     * article id 1.
     */
    public static final String ARTICLE_ID = "ARTICLE_ID";
    /**
     * Local codes used by showNumber, setIcon and calculation to pick a bottom-bar item; they are
     * separate from the MobileLogic type codes passed to addAndDelete.
     */
    public static final int COLLECT = 0;//收藏
    public static final int SHARE = 1;//分享
    public static final int NICE = 2;//点赞

    private int articleId = 1;//文章id
    /**
     * Stays -1 until the first successful fetch sets it, and a tap on the author bar is ignored
     * while it is -1.
     */
    private int authorId = -1;

    /**
     * Both adapters start on these empty lists; requestData later hands them new data through
     * setNewData.
     */
    private SharedAdapter mSharedAdapter;//分享列表适配器
    private final List<String> mImgShared = new ArrayList<>();
    private ArticlesAdapter mArticlesAdapter;
    private final List<ArticleEntity> mArticlesBeen = new ArrayList<>();//推荐列表数据

    private ShareUtils mShareUtils;//自定义的分享库
    /**
     * Read once in initData; it only chooses the night or day variant of the like icon set when
     * the like animation ends.
     */
    private boolean night;
    /**
     * Replaced on every successful requestData, including the reload after a share, so counts
     * changed by calculation are then overwritten by the server values.
     */
    private ArticleDetail detail;
    /**
     * Analytics parameters (article id and title) for the MobclickAgent events; built in
     * requestData, so it is null before the first load.
     */
    private HashMap<String, String> mArticleMap;
    private final MobileLogic mMobileLogic = LogicManager.getLogic(MobileLogic.class);

    @BindView(R.id.rl)
    RelativeLayout mRl;//作者信息
    @BindView(R.id.rl_items)
    RelativeLayout mRlItmes;//点赞分享栏（底部）

    @BindView(R.id.tv_title)
    TextView mTvTitle;//标题
    @BindView(R.id.tv_nice)
    CountNumberView mTvNice;//点赞数
    @BindView(R.id.iv_nice)
    ImageView mIvNice;//点赞控件
    @BindView(R.id.tv_btn_collect)
    TextView mTvBtnCollect;//收藏
    @BindView(R.id.tv_btn_share)
    TextView mTvBtnShare;//分享 底部
    @BindView(R.id.rcv_shared)
    RecyclerView mRcvShared;//中间的分享 小标题 头像
    @BindView(R.id.rcv_recommend)
    RecyclerView mRcvRecommend;//推荐
    @BindView(R.id.sdv_author)
    ImageView mSdvAuthor;//作者头像
    @BindView(R.id.tv_author_name)
    TextView mTvAuthorName;//作者名字
    @BindView(R.id.tv_author_time)
    TextView mTvAuthorTime;//作者发布时间
    @BindView(R.id.tv_article_reads)
    TextView mTvArticleReads;//作者发表时阅读量
    @BindView(R.id.ll_share)
    LinearLayout mLlShare;
    @BindView(R.id.tv_shares)
    TextView mTvShares;//分享
    @BindView(R.id.btn_follow)
    Button mBtnFollow;//关注
    @BindView(R.id.myNSV)
    NestedScrollView mNestedScrollView;//滚动容器
    @BindView(R.id.wb_container)
    RelativeLayout mWb;//WebView容器
    @BindView(R.id.ll_tag)
    LinearLayout mLlTag;//标签栏目

    @BindView(R.id.image_btn_back)
    ImageButton mImageBtnBack;

    /**
     * Hands BaseWebViewActivity the bound wb_container layout as the parent for its WebView.
     */
    @Override
    public RelativeLayout getWebViewContainer() {
        return mWb;
    }

    /** 是否已关注 */
    private void setFollow(boolean watch) {
        if (watch) {
            mBtnFollow.setText(getString(R.string.followed));
        } else {
            mBtnFollow.setText(getString(R.string.follow));
        }
        mBtnFollow.setSelected(watch);
    }

    /**
     * Each counter is shown in one of three forms: above 999 it reads "999+", at zero or below it
     * shows the item's label string, otherwise the number, e.g. 1500 gives "999+", 0 gives the
     * label and 42 gives "42". The share counter has no icon state, so setIcon is called only for
     * collect and like.
     */
    private void initBottomItems() {
        setIcon(COLLECT, detail.isCollect());
        if (detail.getCollectCount() > 999) {
            showNumber(COLLECT, true);
        } else if (detail.getCollectCount() <= 0) {
            showNumber(COLLECT, false);
        } else {
            mTvBtnCollect.setText(String.valueOf(detail.getCollectCount()));
        }

        if (detail.getCount() > 999) {
            showNumber(SHARE, true);
        } else if (detail.getCount() <= 0) {
            showNumber(SHARE, false);
        } else {
            mTvBtnShare.setText(String.valueOf(detail.getCount()));
        }

        setIcon(NICE, detail.isPraise());
        if (detail.getPraiseCount() > 999) {
            showNumber(NICE, true);
        } else if (detail.getPraiseCount() <= 0) {
            showNumber(NICE, false);
        } else {
            mTvNice.setText(String.valueOf(detail.getPraiseCount()));
        }
    }

    /**
     * With an unknown type, tv stays null and nothing changes; with over999 false it writes the
     * label string, not a number.
     */
    private void showNumber(int type, boolean over999) {
        TextView tv = null;
        String article = "";
        switch (type) {
            case COLLECT:
                tv = mTvBtnCollect;
                article = getString(R.string.collect);
                break;
            case SHARE:
                tv = mTvBtnShare;
                article = getString(R.string.share);
                break;
            case NICE:
                tv = mTvNice;
                article = getString(R.string.like);
                break;
            default:
                break;
        }
        if (over999 && tv != null) {
            tv.setText("999+");
        } else {
            if (tv != null) {
                tv.setText(article);
            }
        }
    }

    /**
     * Only COLLECT and NICE have a visual state; a SHARE type does nothing here.
     */
    private void setIcon(int type, boolean selected) {
        if (type == COLLECT) {
            mTvBtnCollect.setSelected(selected);
        } else if (type == NICE) {
            mIvNice.setSelected(selected);
            if (selected) {
                // The like count takes the fixed like colour when selected and the theme's third
                // text colour otherwise, so it follows the day or night theme.
                mTvNice.setTextColor(ContextCompat.getColor(mContext, R.color.colorNice));
            } else {
                mTvNice.setTextColor(RefreshUIHelper.getColor(R.attr.colorTextThird, this));
            }
        }
    }

    /**
     * Moves the chosen counter by one (add gives +1, otherwise -1), sets the collect or praise
     * flag to add, then redraws the whole bottom bar from detail. SHARE changes only the count,
     * because the detail holds no per-user share flag that this code sets.
     */
    private void calculation(int type, boolean add) {
        int num = add ? 1 : -1;
        switch (type) {
            case COLLECT:
                detail.setCollectCount(detail.getCollectCount() + num);
                detail.setCollect(add);
                break;
            case SHARE:
                detail.setCount(detail.getCount() + num);
                break;
            case NICE:
                detail.setPraiseCount(detail.getPraiseCount() + num);
                detail.setPraise(add);
                break;
            default:
                break;
        }
        initBottomItems();
    }

    private void showTips(String tips) {
        // Uses the application context, so the toast does not depend on this activity's lifetime.
        ToastUtils.getInstance().show(PuziApplication.getContext(), tips);
    }

    @Override
    protected void requestData() {
        // On success, everything on the page is rebuilt from the response, so calling this again,
        // as shareArticle does, refreshes the page in place.
        mMobileLogic.getArticleDetail(articleId, new CommonObserver<CommonResponseBean<ArticleDetail>>(getDisposable()) {
            @Override
            public void onSuccess(CommonResponseBean<ArticleDetail> response) {
                detail = response.data;
                if (webView != null) {//如果webView不为空则加载数据
                    // A style rule is put in front of the HTML content so images scale down to the
                    // WebView width; a null base URL means the content is loaded without a page
                    // address.
                    webView.loadDataWithBaseURL(null, "<style>img{display: inline;height: auto;max-width: 100%;}</style>" + detail.getArticle().getContent(), "text/html", "UTF-8", null);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // setNestedScrollingEnabled exists on View only from API 21; turning it
                        // off leaves scrolling to the outer NestedScrollView that holds the
                        // WebView.
                        webView.setNestedScrollingEnabled(false);
                    }
                }
                mTvTitle.setText(detail.getArticle().getTitle());//标题
                mTvAuthorTime.setText(String.format("%s", TimeUtils.milliseconds2String(detail.getArticle().getPosttime())));//作者发布时间
                mTvArticleReads.setText(getString(R.string.read_num) + detail.getArticle().getReadNum());
                // INVISIBLE keeps the read count's space in the layout while hiding the text set
                // just above.
                mTvArticleReads.setVisibility(View.INVISIBLE);//阅读量隐藏
                List<String> tagList = detail.getArticle().getTags();
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 0, DensityUtils.dp2px(PuziApplication.getContext(),10), 0);
                // Old tags are cleared first so that a second successful fetch does not append a
                // second set.
                mLlTag.removeAllViews();
                for (int i = 0; i < tagList.size(); i++) {
                    TextView textView = new TextView(mContext);
                    // One LayoutParams object with a 10dp right margin is shared by every tag
                    // view.
                    textView.setLayoutParams(params);
                    textView.setClickable(true);
                    // The tag string is stored on the view so the shared click handler can read it
                    // back as the search keyword, sent with type 1.
                    textView.setTag(tagList.get(i));
                    textView.setText(tagList.get(i));
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(ArticleDetailActivity.this, SearchByTagKeywordActivity.class);
                            intent.putExtra("type", 1);
                            intent.putExtra("keyword", (String) view.getTag());
                            startActivity(intent);
                        }
                    });
                    textView.setTextColor(getResources().getColor(R.color.colorMain));
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
                    mLlTag.addView(textView);
                }
                mArticleMap = new HashMap<>();
                mArticleMap.put("id", detail.getArticle().getId() + "");
                mArticleMap.put("title", detail.getArticle().getTitle());

                /** 作者图片名字 */
                GlideUtils.getInstance().disCircle(mSdvAuthor.getContext(), UrlUtils.getUrl(detail.getAuthor().getIcon()), mSdvAuthor, R.mipmap.mine_avater_default);
                mTvAuthorName.setText(detail.getAuthor().getName());
                // From here on, the author-bar click can open the author's page.
                authorId = detail.getAuthor().getId();
                initBottomItems();
                setFollow(detail.isWatch());

                // The sharers section is shown only when the share count is positive; the avatar
                // grid fills only if the icon list is also non-empty.
                if (detail.getCount() > 0) {
                    mLlShare.setVisibility(View.VISIBLE);
                    int size = detail.getIcons().size();
                    mTvShares.setText(String.format(getString(R.string.total_x_people_share_article), detail.getCount()));
                    ColorStateList mColors = ColorStateList.valueOf(RefreshUIHelper.getColor(R.attr.colorTextFirst, ArticleDetailActivity.this));
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(mColors.getDefaultColor());
                    SpannableStringBuilder builder = new SpannableStringBuilder(mTvShares.getText().toString());
                    AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(SizeUtils.sp2px(mContext, 14));//大号字体
                    // The size and colour spans cover from index 2 to index 2 plus the count's
                    // digit count plus 1 in the formatted text, e.g. a count of 25 gives the range
                    // 2 to 5. The range only lines up if the formatted string puts the number at
                    // index 2.
                    builder.setSpan(absoluteSizeSpan, 2, 2 + ("" + detail.getCount()).length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.setSpan(colorSpan, 2, 2 + ("" + detail.getCount()).length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mTvShares.setText(builder);
                    if (size != 0) {
                        // The grid has 7 columns, so 14 cells make two rows. With exactly 13 icons
                        // an empty string is appended as the 14th entry, and with more than 13 the
                        // entry at index 13 is replaced by an empty string. How an empty entry is
                        // drawn is up to SharedAdapter.
                        if (size == 13) {
                            detail.getIcons().add("");
                        } else if (size > 13) {
                            detail.getIcons().set(13, "");
                        }
                        mSharedAdapter.setDetail(detail);
                        mSharedAdapter.setNewData(detail.getIcons());
                    }
                } else {
                    mLlShare.setVisibility(View.GONE);
                }
                List<AuthorDetail.ArticlesBean> recommends = detail.getRecommendation();
                // The recommendations are copied into a new list so the adapter can later insert
                // the ad item without touching the detail's own list.
                mArticlesAdapter.setNewData(new ArrayList<>(recommends));
                // The ad is requested only after setNewData, so its index-2 insertion checks the
                // list that was just set.
                loadExpressNativeAd(AdUtils.articleExpressPlatform);
                // Read reports and the reading-time timer start only for a logged-in user.
                if (UIHelper.isLogin()) {
                    reportData(MobileLogic.READ_ARTICLE, detail.getArticle().getId());
                    reportReadingTime();
                }
                // 如果数据加载成功，则显示内容页面;
                showPage(SUCCESS_PAGE);
            }

            @Override
            public void onFailure(CommonResponseBean response) {
                // A server-side error also shows the fail page and its message as a toast;
                // onFailed covers the other case and calls super first.
                showPage(FAIL_PAGE);
                LogUtils.e(response.message);
                com.blankj.utilcode.util.ToastUtils.showShort(response.message);
            }

            @Override
            public void onFailed(String message) {
                super.onFailed(message);
                // 如果出错,则显示错误页面
                showPage(FAIL_PAGE);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_article_detail;
    }

    @Override
    public void init() {

    }

    /**
     * Sends a report to the server and ignores the result on success; a failure is only logged.
     */
    public void reportData(int type, int value) {
        mMobileLogic.reportData(type, value, new CommonObserver<CommonResponseBean<Boolean>>(getDisposable()) {
            @Override
            public void onSuccess(CommonResponseBean<Boolean> response) {

            }

            @Override
            public void onFailure(CommonResponseBean response) {
                LogUtils.e(response.message);
            }
        });
    }

    @Override
    protected void initData() {
        if (getIntent() != null) {
            articleId = getIntent().getIntExtra(ARTICLE_ID, 1);
        }
        night = RememberSharePreferUtil.getBoolean("NIGHT_MODE", false);
        initAdapter();
        initRcv();
        initGlobalEvent();
    }

    private void initAdapter() {
        mSharedAdapter = new SharedAdapter(R.layout.item_rcv_article_detail_shared, mImgShared, null);
        mArticlesAdapter = new ArticlesAdapter(mArticlesBeen, 1, false, this);
    }

    private void initRcv() {
        mRcvShared.setAdapter(mSharedAdapter);
        // Seven columns match the 14-entry layout prepared for the sharer avatars in requestData.
        mRcvShared.setLayoutManager(new GridLayoutManager(PuziApplication.getContext(), 7));
        // Both lists sit inside the NestedScrollView, so their own nested scrolling is turned off
        // and the outer view scrolls the whole page.
        mRcvShared.setNestedScrollingEnabled(false);
        mRcvRecommend.setAdapter(mArticlesAdapter);
        mRcvRecommend.setLayoutManager(new LinearLayoutManager(mContext));
        mRcvRecommend.setNestedScrollingEnabled(false);
        mRcvRecommend.addItemDecoration(new DividerItemDecoration(mContext, 1, getResources().getDimensionPixelSize(R.dimen.divider_margin_activities)));
        mArticlesAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                AuthorDetail.ArticlesBean articlesBean = (AuthorDetail.ArticlesBean) adapter.getItem(position);
                if (articlesBean == null) {
                    return;
                }
                // Items with snapshotsType 6 are the ad rows inserted by loadExpressNativeAd, so a
                // tap on them opens no article.
                if (6 == articlesBean.getSnapshotsType()) {
                    return;
                }
                UIHelper.redirectToArticleDetail(mContext, articlesBean.getId(), false);
            }
        });
    }

    @OnClick({R.id.rl, R.id.image_btn_back, R.id.tv_btn_share, R.id.tv_btn_collect, R.id.ll_nice, R.id.btn_follow})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_btn_back://左上角的关闭按钮
                // mArticleMap is null until the first successful load, so a back tap before then
                // sends no event.
                if (mArticleMap != null) {
                    MobclickAgent.onEvent(mContext, "articleDetail_back_action", mArticleMap);
                }
                finish();
                break;
            // Needs authorId other than -1, which also means requestData has set detail, so the
            // author name read below comes from a loaded detail.
            case R.id.rl://作者栏
                //跳转到作者主页
                if (authorId != -1) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("id", authorId + "");
                    map.put("name", detail.getAuthor().getName());
                    MobclickAgent.onEvent(mContext, "articleDetail_author", map);
                    UIHelper.redirectToAuthorHome(mContext, authorId, false);
                }
                break;
            case R.id.tv_btn_share://底部分享按钮
                // The first tap builds the share helper, whose dialog shows as it is built, and its
                // listener; later taps call showDialog. Taps before the detail has loaded do
                // nothing.
                if (mShareUtils == null && detail != null) {//判断是否有了实例 如果没实例并且详情不为null
                    MobclickAgent.onEvent(mContext, "articleDetail_share", mArticleMap);
                    /*  初始化分享内容  */
                    mShareUtils = new ShareUtils(this, detail.getArticle().getTitle(),
                            detail.getArticle().getDescription(), UrlUtils.getUrl("/" + detail.getArticle().getSignId() + "/"),
                            SnapshotUtils.getFirstSnapshot(detail.getArticle()));
                    /* 设置分享状态监听 */
                    mShareUtils.setShareStateListener(new ShareUtils.ShareStateListener() {
                        @Override
                        public void success() {
                            shareArticle(detail.getArticle().getId());
                        }

                        @Override
                        public void fail() {
                        }

                        @Override
                        public void cancel() {
                        }
                    });
                } else if (mShareUtils != null) {
                    mShareUtils.showDialog();
                }
                break;
            case R.id.tv_btn_collect:
                // The collect button's selected state decides whether this adds or removes; the
                // count and icon change only after the server confirms, inside addAndDelete.
                if (UIHelper.notLogin2Login(mContext)) {
                    addAndDelete(!mTvBtnCollect.isSelected(), MobileLogic.COLLECT, detail.getArticle().getId());
                }
                break;
            case R.id.ll_nice:
                if (UIHelper.notLogin2Login(mContext)) {
                    // Without a network connection the tap only shows a toast and neither the
                    // request nor the animation starts.
                    if (!NetUtils.isConnected(PuziApplication.getContext())) {
                        showTips("请检查网络连接");
                        return;
                    }
                    // The like request is sent at once, and the local count and icon flip when the
                    // in-animation ends; addAndDelete undoes that flip if the server answers false
                    // or fails.
                    addAndDelete(!mIvNice.isSelected(), MobileLogic.LIKE, detail.getArticle().getId());
                    ScaleAnimation inAnimation = (ScaleAnimation) AnimationUtils.loadAnimation(this, R.anim.nice_tv_in);
                    inAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // The icon is still in its state from before the tap, so selected
                            // means the like is being removed: the count goes down, e.g. 10 to 9,
                            // while unselected raises it by one.
                            if (mIvNice.isSelected()) {
                                mIvNice.setImageResource(night ? R.mipmap.night_ic_nice_yellow : R.mipmap.ic_nice_yellow);
                                calculation(NICE, false);
                            } else {
                                mIvNice.setImageResource(night ? R.mipmap.night_ic_nice_selected : R.mipmap.ic_nice_selected);
                                calculation(NICE, true);
                            }
                            Animation outAnimation = AnimationUtils.loadAnimation(ArticleDetailActivity.this, R.anim.nice_tv_out);
                            mIvNice.startAnimation(outAnimation);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    mIvNice.startAnimation(inAnimation);
                }
                break;
            case R.id.btn_follow://关注
                if (UIHelper.notLogin2Login(mContext)) {
                    if (detail != null) {
                        // Like collect, follow reads the button's selected state to choose between
                        // follow and unfollow.
                        addAndDelete(!mBtnFollow.isSelected(), MobileLogic.FOLLOW, detail.getAuthor().getId());
                    }
                }
                break;
        }
    }

    /**
     * 关注和取消关注
     * <p>
     * type 关注用户 0   收藏文章 1  点赞 5
     */
    private void addAndDelete(boolean add, final int type, int id) {
        // Sends an add or remove for one type and id. The switch matches literal type values 0, 1
        // and 5, so only MobileLogic type constants with those values lead to a UI update. Follow
        // and collect change the UI only when the answer is true; like was already changed in the
        // UI, so this path only reverts it.
        mMobileLogic.addAndDelete(add, type, id, new CommonObserver<CommonResponseBean<Boolean>>(getDisposable()) {
            @Override
            public void onSuccess(CommonResponseBean<Boolean> response) {
                switch (type) {
                    case 0://关注
                        if (add) {
                            if (response.data) {
                                showTips("关注成功");
                                setFollow(true);
                                // Posting to the shared view model also reaches this page's own
                                // observer from initGlobalEvent, which calls setFollow again with
                                // the same value.
                                GlobalEvent.getInstance().getGlobalViewModel().modifyFollow.postValue(true);
                                HashMap<String, String> map = new HashMap<>();
                                map.put("id", authorId + "");
                                map.put("name", detail.getAuthor().getName());
                                MobclickAgent.onEvent(mContext, "articleDetail_author_follow", map);
                            } else {
                                showTips("出错了，请稍后再试");
                            }
                        } else {//取消关注
                            if (response.data) {
                                setFollow(false);
                                GlobalEvent.getInstance().getGlobalViewModel().modifyFollow.postValue(false);
                                HashMap<String, String> map = new HashMap<>();
                                map.put("id", authorId + "");
                                map.put("name", detail.getAuthor().getName());
                                MobclickAgent.onEvent(mContext, "articleDetail_author_unfollow", map);
                            } else {
                                showTips("出错了，请稍后再试");
                            }
                        }
                        break;
                    case 1://收藏
                        if (add) {
                            if (response.data) {
                                showTips("收藏成功");
                                calculation(COLLECT, true);
                                // An empty Object is posted only to signal that collections
                                // changed; the value itself carries no data.
                                GlobalEvent.getInstance().getGlobalViewModel().modifyCollect.postValue(new Object());
                                MobclickAgent.onEvent(mContext, "articleDetail_collect", mArticleMap);
                            } else {
                                showTips("出错了，请稍后再试");
                            }
                        } else {//取消收藏
                            if (response.data) {
                                calculation(COLLECT, false);
                                GlobalEvent.getInstance().getGlobalViewModel().modifyCollect.postValue(new Object());
                                MobclickAgent.onEvent(mContext, "articleDetail_uncollect", mArticleMap);
                            } else {
                                showTips("出错了，请稍后再试");
                            }
                        }
                        break;
                    case 5:
                        if (add) {
                            if (response.data) {
                                GlobalEvent.getInstance().getGlobalViewModel().modifyNice.postValue(new Object());
                                MobclickAgent.onEvent(mContext, "articleDetail_nice", mArticleMap);
                            } else {
                                // The like was shown before the answer, so a false answer puts the
                                // count and icon back; the remove branch below does the opposite.
                                calculation(NICE, false);
                            }
                        } else {//取消点赞
                            if (response.data) {
                                GlobalEvent.getInstance().getGlobalViewModel().modifyNice.postValue(new Object());
                                MobclickAgent.onEvent(mContext, "articleDetail_unnice", mArticleMap);
                            } else {
                                calculation(NICE, true);
                            }
                        }
                        break;
                }
            }

            @Override
            public void onFailure(CommonResponseBean response) {
                LogUtils.e(response.message);
                // Only likes are rolled back on failure, because only they were changed before the
                // server answered.
                if (type == 5) {
                    calculation(NICE, !add);
                }
            }
        });
    }

    /**
     * 分享成功的接口
     */
    private void shareArticle(int id) {
        // Called from the share dialog's success callback. On success it starts a full reload and
        // also raises the share count by one at once; when the reload arrives, its server counts
        // replace the local one.
        mMobileLogic.articleShare(id, new CommonObserver<CommonResponseBean<Object>>(getDisposable()) {
            @Override
            public void onSuccess(CommonResponseBean<Object> response) {
                requestData();
                calculation(SHARE, true);
            }

            @Override
            public void onFailure(CommonResponseBean response) {
                LogUtils.e(response.message);
            }
        });
    }

    public void initGlobalEvent() {
        // Tied to this activity's lifecycle, so updates stop when it is destroyed; any post to
        // modifyFollow, including the ones from addAndDelete, updates the follow button.
        GlobalEvent.getInstance().getGlobalViewModel().modifyFollow.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean follow) {
                setFollow(follow);
            }
        });
    }

    /**
     * Handle of the reading-time timer; kept so a new timer can cancel the old one and onDestroy
     * can stop it.
     */
    private Disposable countdownDisposable;

    /**
     *    上报阅读时长
     */
    private void reportReadingTime(){
        // requestData runs again after a share, so the previous timer is cancelled first to keep
        // only one running.
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }
        // The interval starts at 0, so the first report goes out at once and another follows every
        // 30 seconds, delivered on the main thread.
        Observable.interval(0, 30, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // The handle is stored on subscription, before the first tick, so dispose
                        // can stop it at any later point.
                        countdownDisposable = disposable;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        //上报阅读时长
                        ArticleDetailActivity.this.report();
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }
                });
    }

    private void report() {
        MobileLogic mobileLogic = LogicManager.getLogic(MobileLogic.class);
        // Reads detail at each tick, so after a reload the report uses the current detail's
        // article id.
        mobileLogic.reportReadingTime(ConstantConfig.REPORT_READING_TYPE_ARTICLE, detail.getArticle().getId(), new CommonObserver<CommonResponseBean<Object>>(getDisposable()) {
            @Override
            public void onSuccess(CommonResponseBean<Object> response) {
            }

            @Override
            public void onFailure(CommonResponseBean response) {
                LogUtils.e(response.message);

            }

            // Overriding onFailed with an empty body skips the CommonObserver handling that
            // requestData gets through its super call.
            @Override
            public void onFailed(String message) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stops the 30-second timer so it no longer calls report after the activity is gone.
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }
        super.onDestroy();
    }

    /**
     * 信息流文章模板渲染广告
     */
    private void loadExpressNativeAd(String platformId) {
        // Maps each ad network to its own placement id, passed to the ABAdSDK slot next to the AB
        // test platform id given by the caller.
        Map<AdPlatform, String> unionPlacementMap = new HashMap<>();
        unionPlacementMap.put(AdPlatform.kTTPlatform,  AdUtils.ttArticleExpressPlatform);//穿山甲platformId
        unionPlacementMap.put(AdPlatform.kGDTPlatform, AdUtils.gdtArticleExpressPlatform);//广点通platformId
        unionPlacementMap.put(AdPlatform.kKSPlatform, AdUtils.ksArticleExpressPlatform);

        // The ad width is the screen width in dp minus 12, used both for the size object and the
        // slot width.
        float width = UIUtils.getScreenWidthDp(this) - 12f;
        ABAdSize expressSize = new ABAdSize();
        expressSize.setWidth(width);

        //调用ABSDK广告加载
        ABAdSlot adSlot = new ABAdSlot.Builder()
                .setTimeout(5000)
                // abTest 映射 代码位 ID
                .setAbPlatformId(platformId)
                .setContext(this)
                // 联盟 代码位 ID
                .setUnionPlacementMap(unionPlacementMap)
                // 广告个数
                .setAdCount(1)
                .setWidth(width)
                .build();

        // Requests a single native express ad with a 5000 timeout; a failure is only logged and
        // the recommendation list stays as it is.
        ABAdSDK.createAdFactory(this).loadNativeExpressAd(adSlot, new ABNativeExpressAdListener() {
            @Override
            public void onAdLoadSucceeded(List<ABNativeExpressAd> adList, AdExtraVo extraVO) {
                // An empty or null list adds nothing to the recommendations.
                if (adList == null || adList.size() == 0) {
                    return;
                }
                final AuthorDetail.ArticlesBean item = new AuthorDetail.ArticlesBean();
                // Type 6 marks the item as an ad, so the item click handler in initRcv ignores it.
                item.setSnapshotsType(6);
                item.setExpressAd(adList.get(0));
                // The insertion is posted to the RecyclerView so it runs on the UI thread in the
                // view's message queue.
                mRcvRecommend.post(new Runnable() {
                    @Override
                    public void run() {
                        // The ad becomes the third row only when at least two recommendations
                        // exist, e.g. with 5 items it lands between the second and the third, and
                        // with 1 item it is dropped.
                        if (mArticlesAdapter.getData().size() >= 2) {
                            mArticlesAdapter.addData(2, item);
                        }
                    }
                });
            }

            @Override
            public void onAdLoadFailed(int errorCode, String errorMessage, AdExtraVo extraVO) {
                LogUtils.e("信息流模版渲染广告错误: " +  errorMessage);
            }
        });

    }

    @Override
    protected String getUrl() {
        return null;
    }

    @Override
    protected boolean isBanner() {
        return false;
    }

    @Override
    protected boolean isLoadUrl() {
        return false;
    }
}
