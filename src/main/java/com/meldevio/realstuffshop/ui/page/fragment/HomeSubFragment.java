/*
 * Shows one category of articles as a paged list and, for type 1 only, a header with a looping
 * banner carousel and a flipping strip of hot-article titles. init reads the type from the
 * arguments, builds the ad placement maps and the header, and then loadAllData sends the banner,
 * hot-article and article-list requests. Refresh repeats all of these, while load-more fetches
 * only the list. After each list page an express ad request runs, and its results are inserted as
 * type-6 entries; after each banner response a banner ad is loaded and spliced into the carousel.
 * The carousel views, the banner data and two ad flags are shared between the network callbacks
 * and the ad callbacks, and visibility and lifecycle callbacks start and stop the header's motion.
 */
package com.meldevio.realstuffshop.ui.page.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.ab.ads.abadinterface.ABAdFactory;
import com.ab.ads.abadinterface.ABAdSDK;
import com.ab.ads.abadinterface.ABBannerAd;
import com.ab.ads.abadinterface.ABNativeExpressAd;
import com.ab.ads.abadinterface.entity.ABAdNativeData;
import com.ab.ads.abadinterface.entity.ABAdSize;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.enums.AdInteractType;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.listener.ABBannerAdListener;
import com.ab.ads.abadinterface.listener.adlistener.ABBannerInteractionListener;
import com.ab.ads.entity.AdExtraVo;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melnovex.utils.DensityUtils;
import com.meldevio.realstuffshop.R;
import com.meldevio.realstuffshop.app.PuziApplication;
import com.meldevio.realstuffshop.logic.LogicManager;
import com.meldevio.realstuffshop.logic.MobileLogic;
import com.meldevio.realstuffshop.net.api.base.CommonResponseBean;
import com.meldevio.realstuffshop.net.api.mobile.bean.Articles;
import com.meldevio.realstuffshop.net.api.mobile.bean.Banners;
import com.meldevio.realstuffshop.net.api.mobile.bean.SearchIndex;
import com.meldevio.realstuffshop.net.http.observer.CommonObserver;
import com.meldevio.realstuffshop.ui.adapter.ArticlesAdapter;
import com.meldevio.realstuffshop.ui.adapter.HomeSubViewpagerAdapter;
import com.meldevio.realstuffshop.ui.adapter.bean.ArticleEntity;
import com.meldevio.realstuffshop.ui.decoration.DividerItemDecoration;
import com.meldevio.realstuffshop.ui.listener.HomeSubHeaderListener;
import com.meldevio.realstuffshop.ui.page.base.BaseListFragment;
import com.meldevio.realstuffshop.ui.widget.AutoScrollViewPager;
import com.meldevio.realstuffshop.ui.widget.ZoomOutPageTransformer;
import com.meldevio.realstuffshop.utils.AdUtils;
import com.meldevio.realstuffshop.utils.ClickUtils;
import com.meldevio.realstuffshop.utils.GlideUtils;
import com.meldevio.realstuffshop.utils.GlobalEvent;
import com.meldevio.realstuffshop.utils.RefreshUIHelper;
import com.meldevio.realstuffshop.utils.UIHelper;
import com.meldevio.realstuffshop.utils.UIUtils;
import com.meldevio.realstuffshop.utils.UrlUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 功能：首页 文章列表 子fragment
 */
public class HomeSubFragment extends BaseListFragment {
    /**
     * Argument key under which newInstance stores the article type and getIntentData reads it
     * back.
     */
    public static final String TYPE = "TYPE";
    /**
     * Index in mBannerViews and mBannerDatas where the banner ad page is inserted and later
     * removed. In a looping carousel, index 0 holds the copy of the last banner, so index 1 places
     * the ad just before the first real banner.
     */
    private static final int bannerPos = 1;

    private LinearLayout mHeaderLayout;//主页列表的头布局
    private ViewFlipper mBannerFlipperFlash;//滚动新闻
    private AutoScrollViewPager mBannerViewPager;
    /**
     * viewPager的数据源
     */
    private final List<View> mBannerViews = new ArrayList<>();
    private HomeSubViewpagerAdapter mViewAdapter;
    private List<ArticleEntity> mArticlesBeans = new ArrayList<>();
    private ArticlesAdapter mAdapter;
    private List<Banners.BannersBean> mBannerDatas;

    private List<SearchIndex.HotArticlesBean> mHotArticlesBeans;

    /**
     * Set when any banner in the latest response has an empty description; every banner page then
     * hides its title, not only that one.
     */
    private boolean bannerTitleGone;

    /**
     * Page inflated for the banner ad; the SDK renders into its home_banner_layout container, and
     * this same view is inserted into the carousel and wrapped in a BannersBean.
     */
    private View mBannerAdView;
    /**
     * Replaced on each banner load after the previous banner is destroyed; onDestroyView destroys
     * the current one.
     */
    private ABAdFactory mBannerFactory;
    /**
     * True once an ad page has been added for the current banner response, so a further load
     * success replaces the page at bannerPos instead of adding a second one.
     */
    private boolean isAdLoadSucceeded = false;
    /**
     * Lets onAdShow add the ad's BannersBean to mBannerDatas only once per banner response;
     * loadBannerData resets it.
     */
    private boolean isAdBeanAdded = false;
    /**
     * Both listeners are built when the banner or hot-article response arrives, over its list.
     */
    private HomeSubHeaderListener mBannerOnClickListener;
    private HomeSubHeaderListener mFlashOnClickListener;
    /**
     * 文章类型
     * 默认为 1
     */
    private int type = 1;
    /**
     * Last express-ad list entry built by addExpressAdToList.
     */
    private ArticleEntity mAddItem;
    /**
     * Express-ad placement ids per platform, used by type 1 lists; the next map serves every other
     * type, and the banner map holds only the TT platform.
     */
    private Map<AdPlatform, String> unionPlacementIdMap;
    private Map<AdPlatform, String> unionPlacementIdMap2;
    private Map<AdPlatform, String> unionPlacementIdMap_Banner;
    public boolean hasBanner = false;
    /**
     * Single logic object that serves all three requests made here.
     */
    private final MobileLogic mMobileLogic = LogicManager.getLogic(MobileLogic.class);

    /**
     * Must run before any load, because loadBanner and the express ad request in loadListData pass
     * these maps.
     */
    private void initKeyMap() {
        unionPlacementIdMap = new HashMap<>();
        unionPlacementIdMap.put(AdPlatform.kTTPlatform, AdUtils.ttExpressPlatform);
        unionPlacementIdMap.put(AdPlatform.kGDTPlatform, AdUtils.gdtExpressPlatform);
        unionPlacementIdMap.put(AdPlatform.kKSPlatform, AdUtils.ksExpressPlatform);

        unionPlacementIdMap2 = new HashMap<>();
        unionPlacementIdMap2.put(AdPlatform.kTTPlatform, AdUtils.ttExpressPlatform2);
        unionPlacementIdMap2.put(AdPlatform.kGDTPlatform, AdUtils.gdtExpressPlatform2);
        unionPlacementIdMap2.put(AdPlatform.kKSPlatform, AdUtils.ksExpressPlatform2);

        unionPlacementIdMap_Banner = new HashMap<>();
        unionPlacementIdMap_Banner.put(AdPlatform.kTTPlatform, AdUtils.ttBannerPlatform);
    }

    /**
     * Called from the banner response after the banner pages are built, so the success callback
     * finds the looped pages already in mBannerViews. For example, on a 360dp-wide screen the
     * requested ad is 320 wide and 220 high.
     */
    private void loadBanner(String abPlatformId) {
        mBannerAdView = getLayoutInflater().inflate(R.layout.item_home_sub_banner_ad_pager_view, null, false);

        ABAdSize abAdSize = new ABAdSize();
        abAdSize.setWidth(UIUtils.getScreenWidthDp(PuziApplication.getContext()) - 40);
        abAdSize.setHeight(220);

        // The old banner is destroyed before the factory is replaced, so a refresh does not leave
        // the earlier ad alive.
        if (mBannerFactory != null) {
            mBannerFactory.destroyBannerAd();
        }
        mBannerFactory = ABAdSDK.createAdFactory(getActivity());

        FrameLayout fullLayout = mBannerAdView.findViewById(R.id.home_banner_layout);

        ABAdSlot mBannerSlot_data = new ABAdSlot.Builder()
                .setTimeout(5000)
                .setAbPlatformId(abPlatformId)
                .setUnionPlacementMap(unionPlacementIdMap_Banner)
                .setContainer(fullLayout)
                .setIsExpress(true)
                .setWidth(UIUtils.getScreenWidthDp(PuziApplication.getContext())
                        - 40)
                .setHeight(220f)
                .setUpdateTime(30)
                .setContext(getActivity())
                .build();

        mBannerFactory.loadBannerAd(mBannerSlot_data, new ABBannerAdListener() {
            @Override
            public void onAdLoadSucceeded(ABBannerAd ad, AdExtraVo adExtraVo) {
                LogUtils.d("banner load success");
                // A repeated success for the same response first drops the ad page it added at
                // bannerPos, so only one ad page remains.
                if (isAdLoadSucceeded) {
                    mBannerViews.remove(bannerPos);
                }
                isAdLoadSucceeded = true;
                // 添加到该展示广告的布局中

                if (mBannerViews.size() > 2) {//大于2表示循环了，头部还有个尾部广告位
                    mBannerViews.add(bannerPos, mBannerAdView);
                }else {
                    mBannerViews.add(mBannerAdView);
                }
                // Hands the changed page list to the pager adapter so the ad page appears.
                mViewAdapter.setList(mBannerViews);

                ad.setInteractionListener(new ABBannerInteractionListener() {
                    @Override
                    public void onAdClicked(View view, AdInteractType interactType, ABAdNativeData nativeData) {
                        LogUtils.d("banner onAdClicked");
                    }

                    @Override
                    public void onAdShow(View view, AdInteractType interactType) {
                        LogUtils.d("banner onAdShow");
                        // onAdShow can be called again when the page is shown again; the flag
                        // keeps the bean from being added twice.
                        if (isAdBeanAdded) {
                            return;
                        }

                        // The bean carries only the ad view and mirrors the ad page in
                        // mBannerDatas, using the same size-above-2 rule on that list, which holds
                        // no loop copies.
                        Banners.BannersBean bannerBean = new Banners.BannersBean();
                        bannerBean.setAdView(mBannerAdView);

                        if (mBannerDatas.size() > 2) {//大于2表示循环了，头部还有个尾部广告位
                            mBannerDatas.add(bannerPos, bannerBean);
                        } else {
                            mBannerDatas.add(bannerBean);
                        }
                        isAdBeanAdded = true;
                    }

                    @Override
                    public void onClose() {
                        LogUtils.d("banner onClose：");
                        // Closing takes the page at bannerPos out of the pager and the list, then
                        // moves smoothly back to the first page.
                        mViewAdapter.destroyItem(mBannerViewPager, bannerPos, mBannerAdView);
                        mBannerViews.remove(bannerPos);
                        mViewAdapter.setList(mBannerViews);
                        mBannerViewPager.setCurrentItem(0, true);
                    }
                });
            }

            @Override
            public void onAdLoadFailed(int code, String adError, AdExtraVo adExtraVo) {
                // A failed ad load is only logged; the carousel keeps its banner pages unchanged.
                LogUtils.e("banner请求错误:" + code + "  " + adError);
            }
        });

    }


    public HomeSubFragment() {
    }

    /**
     * Stores the type in the arguments; getIntentData reads it during init and falls back to 1
     * when it is absent.
     */
    public static HomeSubFragment newInstance(int type) {
        HomeSubFragment fragment = new HomeSubFragment();
        Bundle args = new Bundle();
        args.putInt(TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    private void getIntentData() {
        if (getArguments() != null) {
            type = getArguments().getInt(TYPE, 1);
        }
    }

    /**
     * 初始化头部
     */
    private void initHeardView() {
        // The header is inflated once. mHeaderLayout becomes the list header, and the pager and
        // flipper are kept for the later responses to fill.
        View mHeadView = getLayoutInflater().inflate(R.layout.fragment_home_hearder, null, false);
        mHeaderLayout = mHeadView.findViewById(R.id.ll_header);
        mBannerViewPager = mHeadView.findViewById(R.id.view_pager);
        mBannerFlipperFlash = mHeadView.findViewById(R.id.flipper_flash);

        // 设置 viewPager item 自动 滚动间隔时间 4秒
        mBannerViewPager.setCardSlidingInterval(4000);
        // A 10dp gap between pages, converted to pixels for this device.
        mBannerViewPager.setPageMargin(DensityUtils.dp2px(PuziApplication.getContext(), 10));
        mBannerViewPager.setPageTransformer(true, new ZoomOutPageTransformer(mBannerViewPager));
        // Touching the carousel halts its automatic scrolling.
        mBannerViewPager.setStopScrollWhenTouch(true);
        mBannerViewPager.setLifeCycle(getViewLifecycleOwner());
        // The adapter starts with no pages; loadBannerData supplies them with setList.
        mViewAdapter = new HomeSubViewpagerAdapter(getContext(), null);
        mBannerViewPager.setAdapter(mViewAdapter);
        // Keeps up to 4 pages on each side of the current one alive, so the looped copies and the
        // ad page are not rebuilt while scrolling.
        mBannerViewPager.setOffscreenPageLimit(4);
    }


    /**
     * 初始化新闻滚动条
     */
    private void initNewsFlash(List<SearchIndex.HotArticlesBean> hotArticlesBeans) {
        View mFlashView;
        // The field is nulled when an earlier response had no hot articles, so it is looked up
        // again from the header.
        if (mBannerFlipperFlash == null) {
            mBannerFlipperFlash = mHeaderLayout.findViewById(R.id.flipper_flash);
        }
        // Clears the previous items so a refresh replaces the strip instead of appending to it.
        mBannerFlipperFlash.removeAllViews();
        for (int i = 0; i < hotArticlesBeans.size(); i++) {
            mFlashView = getLayoutInflater().inflate(R.layout.item_home_sub_broad_cast, null, false);

            TextView AdContent = mFlashView.findViewById(R.id.tv_flash_content);
            AdContent.setText(hotArticlesBeans.get(i).getTitle());
            // The article id is stored as the view's tag; every item shares mFlashOnClickListener,
            // which the caller builds over this same list first.
            AdContent.setTag(hotArticlesBeans.get(i).getId());


            AdContent.setOnClickListener(mFlashOnClickListener);
            mBannerFlipperFlash.addView(mFlashView);
        }
        // With an empty list the field is nulled, so startFlipping, stopFlipping and refreshMyUI
        // all skip the strip until a non-empty response finds it again.
        if (hotArticlesBeans.size() == 0) {
            mBannerFlipperFlash = null;//数据为0不显示新闻滚动条
        } else {
            Animation animIn = AnimationUtils.loadAnimation(getContext(), R.anim.bottom_in_600);
            Animation animOut = AnimationUtils.loadAnimation(getContext(), R.anim.out_top_600);
            mBannerFlipperFlash.setInAnimation(animIn);
            mBannerFlipperFlash.setOutAnimation(animOut);
            mBannerFlipperFlash.startFlipping();
        }
    }

    /**
     * Builds one carousel page. Title visibility follows bannerTitleGone, the image is loaded
     * centre-cropped from the resolved URL, and the link is stored as the image tag for the shared
     * mBannerOnClickListener. When the fragment has no activity it returns, and that page is
     * simply absent.
     */
    private void addBannerView(final Banners.BannersBean bannersBean) {
        if (getActivity() == null) {
            return;
        }
        View mView = getActivity().getLayoutInflater().inflate(R.layout.item_home_sub_banner_pager_view, null, false);
        ImageView ivHomePager = mView.findViewById(R.id.iv_home_pager);
        TextView tvTitle = mView.findViewById(R.id.tv_title);
        if (bannerTitleGone) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
        }
        tvTitle.setText(bannersBean.getDescription());
        GlideUtils.getInstance().disCenterCrop(getContext(), UrlUtils.getUrl(bannersBean.getImage()), ivHomePager);
        ivHomePager.setTag(bannersBean.getLink());

        ivHomePager.setOnClickListener(mBannerOnClickListener);
        mBannerViews.add(mView);
    }

    @Override
    protected void init() {
        // The type must be read before super.init creates the adapter, before the header decision
        // and before any load, because all of them depend on it.
        getIntentData();
        super.init();
        initKeyMap();
        if (type == 1) {
            initHeardView();
            // mAdapter is assigned only in getAdapter, so that must have run by this point. Only
            // type 1 gets the header.
            mAdapter.addHeaderView(mHeaderLayout);
        }
        // The day/night observer is tied to this fragment's lifecycle.
        initEventMessage();
        // The first load; it needs the maps and, for type 1, the header views set up above.
        loadAllData();
    }

    @Override
    public void addRvDecoration(RecyclerView recyclerView) {
        // Adds dividers between articles, using the article divider margin.
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), 1, getResources().getDimensionPixelSize(R.dimen.divider_margin_article)));
    }

    @Override
    public void onRvItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Taps that ClickUtils.isDoubleClick(1000) reports as repeats are ignored.
        if (ClickUtils.isDoubleClick(1000)) {
            return;
        }
        ArticleEntity mArticlesBean = (ArticleEntity) adapter.getData().get(position);
        // 6 为信息流广告条目
        if (mArticlesBean.getSnapshotsType() == 6) {
            // Ad entries open nothing; their own views handle interaction.
            return;
        }
        // Every other entry opens the article detail page for its id.
        UIHelper.redirectToArticleDetail(
                getContext(),
                mArticlesBean.getId(),
                false);
    }

    @Override
    public void onRvItemChildClick(BaseQuickAdapter adapter, View view, int position) {
    }

    @Override
    public BaseQuickAdapter getAdapter() {
        // Created once, over the initial list and the current type, so getIntentData must already
        // have run.
        if (mAdapter == null) {
            mAdapter = new ArticlesAdapter(mArticlesBeans, type, true, getActivity());
        }
        return mAdapter;
    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh reloads the header data for type 1 as well as the list.
        loadAllData();
    }

    @Override
    public void onLoadMore() {
        // Load-more fetches only the article list, for the base class's current page.
        loadListData();
    }

    @Override
    public int getEmptyViewId() {
        return 0;
    }

    private void loadAllData(){
        // Banners and hot articles exist only for type 1.
        if (type == 1) {
            loadBannerData();//轮播图 只有 type 为 1 时才有
            // Clears the title-hiding flag so that the coming banner response alone decides it.
            bannerTitleGone = false;
            loadSearchIndexData();//新闻滚动数据
        }
        loadListData();//文章列表 所有文章类型都有的
        hasBanner = false;
    }

    private void loadListData() {
        // page is the base class's page counter; the same call serves the first page, refreshes
        // and load-more.
        mMobileLogic.getArticleList(type, page, new CommonObserver<CommonResponseBean<Articles>>(getDisposable()) {
            @Override
            public void onSuccess(CommonResponseBean<Articles> response) {
                Articles data = response.data;
                mArticlesBeans = data.getArticles();

                // The page's articles go to the base class, and then one express ad request
                // follows for every page: type 1 uses the first placement set and other types use
                // the second.
                loadDataSuccessAction(mArticlesBeans);
                if (type == 1) {
                    loadExpressNativeAd(AdUtils.expressPlatformId, unionPlacementIdMap);
                } else {
                    loadExpressNativeAd(AdUtils.expressPlatformId2, unionPlacementIdMap2);
                }
            }

            @Override
            public void onFailure(CommonResponseBean response) {
                loadDataFailAction();
                // Shows the server's message after the base class has handled the failed load.
                ToastUtils.showShort(response.message);
            }

            @Override
            public void onFailed(String message) {
                // The base observer handles the message first, then the list leaves its loading
                // state.
                super.onFailed(message);
                loadDataFailAction();
            }
        });
    }

    @Override
    protected void addExpressAdToList(int pos, ABNativeExpressAd mTTAd) {
        // Posted to the RecyclerView so the insert runs on its thread after pending work. The
        // entry has snapshotsType 6, which onRvItemClick skips, and pos is the data index supplied
        // by the base class.
        mRvList.post(new Runnable() {
            @Override
            public void run() {
                mAddItem = new ArticleEntity();
                mAddItem.setSnapshotsType(6);
                mAddItem.setExpressAd(mTTAd);
                mAdapter.addData(pos, mAddItem);
            }
        });
    }

    private void loadSearchIndexData() {
        mMobileLogic.getSearchIndex(new CommonObserver<CommonResponseBean<SearchIndex>>(getDisposable()) {
            @Override
            public void onSuccess(CommonResponseBean<SearchIndex> response) {
                SearchIndex data = response.data;
                // A response without data leaves the current strip unchanged.
                if (data != null) {
                    mHotArticlesBeans = data.getHotArticles();
                    // The listener is built before initNewsFlash, which attaches it to each item.
                    mFlashOnClickListener = new HomeSubHeaderListener(2, mHotArticlesBeans);
                    initNewsFlash(mHotArticlesBeans);
                }
            }

            @Override
            public void onFailure(CommonResponseBean response) {
                LogUtils.e(response.message);
            }

            @Override
            public void onFailed(String message) {
            }
        });
    }

    private void loadBannerData() {
        mMobileLogic.getBannerList(new CommonObserver<CommonResponseBean<Banners>>(getDisposable()) {
            @Override
            public void onSuccess(CommonResponseBean<Banners> response) {
                // Banner pages belong only to the type 1 header.
                if (type == 1) {
                    Banners data = response.data;
                    if (data == null) return;

                    mBannerDatas = data.getBanners();
                    // A new response allows the ad's bean to be added again.
                    isAdBeanAdded = false;

                    // A missing or empty list leaves the previous carousel exactly as it was.
                    if (mBannerDatas != null && mBannerDatas.size() > 0) {
                        // Null entries are removed, and any empty description hides the titles on
                        // all pages.
                        for (Iterator<Banners.BannersBean> iterator = mBannerDatas.iterator(); iterator.hasNext();) {
                            Banners.BannersBean banner = iterator.next();
                            if (banner != null && TextUtils.isEmpty(banner.getDescription())) {
                                bannerTitleGone = true;
                            }
                            if (banner == null) {
                                iterator.remove();
                            }
                        }
                        // Pages are rebuilt from scratch, so the old ad page is gone and the
                        // success flag must be cleared with it.
                        mBannerViews.clear();
                        isAdLoadSucceeded = false;
                        mBannerOnClickListener = new HomeSubHeaderListener(1, mBannerDatas);

                        // Looping layout: for n above 1 the pages are [copy of last, b0..bn-1,
                        // copy of first]. For example, 3 banners give [b2,b0,b1,b2,b0]. A single
                        // banner gets just one page.
                        if (mBannerDatas.size() > 1) {
                            addBannerView(mBannerDatas.get(mBannerDatas.size() - 1));
                        }
                        for (int i = 0; i < mBannerDatas.size(); i++) {
                            addBannerView(mBannerDatas.get(i));
                        }
                        if (mBannerDatas.size() > 1) {
                            addBannerView(mBannerDatas.get(0));
                        }

                        String abPlatform = AdUtils.bannerPlatform;
                        // The ad request comes after the pages are built, so its callback inserts
                        // into the finished list.
                        loadBanner(abPlatform);

                        // Auto-scroll is stopped while the list is swapped, reset to page 0 and
                        // then restarted.
                        if (mViewAdapter != null) {
                            mBannerViewPager.stopAutoScroll();
                            mViewAdapter.setList(mBannerViews);
                            mBannerViewPager.setCurrentItem(0);
                            mBannerViewPager.startAutoScroll();
                        }
                    }
                }
            }

            @Override
            public void onFailure(CommonResponseBean response) {
                LogUtils.e(response.message);
            }

            @Override
            public void onFailed(String message) {
            }
        });
    }


    @Override
    public void onStop() {
        // Stopping halts only the flipper; the pager is paused through onInVisible.
        super.onStop();
        if (type == 1) {
            stopFlipping();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (type == 1) {
            startFlipping();
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        if (type == 1) {
            startFlipping();
            startAutoScroll();
        }
    }

    @Override
    protected void onInVisible() {
        super.onInVisible();
        if (type == 1) {
            stopFlipping();
            stopAutoScroll();
        }
    }

    public void stopFlipping() {
        // Null when the fragment has no header or the last hot-article list was empty.
        if (mBannerFlipperFlash != null) {
            mBannerFlipperFlash.stopFlipping();
        }
    }

    public void startFlipping() {
        if (mBannerFlipperFlash != null) {
            mBannerFlipperFlash.startFlipping();
        }
    }

    public void stopAutoScroll() {
        // Null for types other than 1, whose header is never built.
        if (mBannerViewPager != null) {
            mBannerViewPager.stopAutoScroll();
        }
    }

    public void startAutoScroll() {
        if (mBannerViewPager != null) {
            mBannerViewPager.startAutoScroll();
        }
    }

    /**
     * 监听日间/夜间模式切换并刷新界面
     */
    public void initEventMessage() {
        // The observer refreshes the page on every value posted to the day/night event.
        GlobalEvent.getInstance().getGlobalViewModel().modifyDayNightMode.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean changed) {
                refreshMyUI(changed);
            }
        });
    }

    private void refreshMyUI(boolean changed) {
        // Only type 1 has header views to recolour. Pages or items lacking a title or mask view
        // are skipped, which is why each lookup is null-checked.
        if (1 == type && getActivity() != null) {
            for (int i = 0; i < mBannerViews.size(); i++) {
                TextView title = mBannerViews.get(i).findViewById(R.id.tv_title);
                if (title != null) {
                    title.setTextColor(RefreshUIHelper.getColor(R.attr.bannerTextColor, getActivity()));
                }
                View maskLayer = mBannerViews.get(i).findViewById(R.id.mask);
                if (maskLayer != null) {
                    maskLayer.setBackgroundResource(RefreshUIHelper.getResourceId(R.attr.maskColor, getActivity()));
                }
            }
            if (mBannerFlipperFlash != null) {
                for (int i = 0; i < mBannerFlipperFlash.getChildCount(); i++) {
                    TextView title = mBannerFlipperFlash.getChildAt(i).findViewById(R.id.tv_flash_content);
                    title.setTextColor(RefreshUIHelper.getColor(R.attr.colorTextFirst, getActivity()));
                }
            }
        }
        // The base class recolours the common page for every type.
        refreshCommonPageUI();
    }


    @Override
    public void onDestroyView() {
        // The banner ad is destroyed before the base class tears the view down.
        if (mBannerFactory != null) {
            mBannerFactory.destroyBannerAd();
        }

        super.onDestroyView();
    }
}
