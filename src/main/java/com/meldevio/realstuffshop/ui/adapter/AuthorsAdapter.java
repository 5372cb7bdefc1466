/*
 * Binds Authors.AuthorsBean items into either an author row (type 0) or an express ad row (type
 * 1). Author rows show the avatar, name, description and three counts. When showRecommend is set,
 * the first three positions get a recommend badge, and the row's text colors and icons follow the
 * stored NIGHT_MODE preference. Ad rows pass the entry's ABNativeExpressAd to setExpressData,
 * which renders it and attaches its view to the row's container on render success.
 */
package com.meldevio.realstuffshop.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.ads.abadinterface.ABNativeExpressAd;
import com.ab.ads.abadinterface.entity.ABAdNativeData;
import com.ab.ads.abadinterface.listener.adlistener.ABNativeExpressAdInteractionListener;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.meldevio.realstuffshop.R;
import com.meldevio.realstuffshop.net.api.mobile.bean.Authors;
import com.meldevio.realstuffshop.utils.CommonUtils;
import com.meldevio.realstuffshop.utils.GlideUtils;
import com.meldevio.realstuffshop.utils.RefreshUIHelper;
import com.meldevio.realstuffshop.utils.RememberSharePreferUtil;
import com.meldevio.realstuffshop.utils.UrlUtils;

import java.util.List;

/**
 * 作者列表的adapter
 */
public class AuthorsAdapter extends BaseMultiItemQuickAdapter<Authors.AuthorsBean, BaseViewHolder> {
    /**
     * Read on each bind, so a change shows only after rows are rebound.
     */
    boolean showRecommend;
    /**
     * Used to resolve the theme attributes.
     */
    Activity mActivity;
    public void setShowRecommend(boolean showRecommend){
        this.showRecommend = showRecommend;
    }
    public Activity getActivity() {
        return mActivity;
    }
    public AuthorsAdapter(List<Authors.AuthorsBean> data, Activity activity) {
        super(data);
        mActivity = activity;
        addItemType(0, R.layout.item_rcv_authors);
        // The keys 0 and 1 are the view types that convert switches on.
        addItemType(1, R.layout.item_express_ad);
    }

    @Override
    protected void convert(BaseViewHolder helper, Authors.AuthorsBean item) {
        // Applied before the switch, so it runs for ad rows as well as author rows.
        helper.getView(R.id.cdv).setBackgroundColor(RefreshUIHelper.getColor(R.attr.clockBackground, getActivity()));
        switch (helper.getItemViewType()) {
            case 1:
                ViewGroup view = helper.getView(R.id.express_ad_container);
                if (item.getExpressAd() != null) {
                    // The layout position is captured by the ad listener for logging.
                    setExpressData(item.getExpressAd(), helper.getLayoutPosition(), view);
                }
                break;
            case 0:
                ImageView imageView = helper.getView(R.id.sdv_author);
                // The avatar is loaded as a 70×70 dp circle with the default avatar image.
                GlideUtils.getInstance().disListCircle(imageView.getContext(), UrlUtils.getUrl(item.getIcon()), imageView, SizeUtils.dp2px(70), SizeUtils.dp2px(70), R.mipmap.mine_avater_default);
                helper.setText(R.id.tv_author_name, item.getName());
                helper.setText(R.id.tv_author_description, item.getDescription());
                // The counts are concatenated with "" to make text. Passing an int to setText
                // would make it a string resource id.
                helper.setText(R.id.tv_author_articles, item.getArticleNum() + "");
                helper.setText(R.id.tv_author_reads, item.getReadNum() + "");
                helper.setText(R.id.tv_author_fans, item.getWatchNum() + "");
                if (showRecommend) {
                    // Rows at layout positions 0, 1 and 2 show the badge, and later rows hide it
                    // so recycled views do not keep it.
                    if (helper.getLayoutPosition() < 3) {
                        helper.getView(R.id.iv_recommend).setVisibility(View.VISIBLE);
                    } else {
                        helper.getView(R.id.iv_recommend).setVisibility(View.GONE);
                    }


                }
                if (showRecommend) {
                    ((ImageView) helper.getView(R.id.sdv_author_mask)).setImageResource(RefreshUIHelper.getResourceId(R.attr.maskColor, getActivity()));
                    // The preference is read on every bind and picks the night or day variant of
                    // each icon.
                    boolean isNightMode = RememberSharePreferUtil.getBoolean("NIGHT_MODE", false);
                    TextView textView = helper.getView(R.id.tv_author_articles);
                    textView.setTextColor(RefreshUIHelper.getColor(R.attr.colorTextSecond, getActivity()));
                    textView.setCompoundDrawables(RefreshUIHelper.getTvDrawable(isNightMode ? R.mipmap.night_author_ic_article_gray
                            : R.mipmap.author_ic_article_gray), null, null, null);
                    TextView textView2 = helper.getView(R.id.tv_author_fans);
                    textView2.setTextColor(RefreshUIHelper.getColor(R.attr.colorTextSecond, getActivity()));
                    textView2.setCompoundDrawables(RefreshUIHelper.getTvDrawable(isNightMode ? R.mipmap.night_author_ic_fans_gray
                            : R.mipmap.author_ic_fans_gray), null, null, null);
                    // The badge image is set only for the first three rows, matching the
                    // visibility set above.
                    if (helper.getPosition() < 3) {
                        ((ImageView) helper.getView(R.id.iv_recommend)).setImageResource(isNightMode ? R.mipmap.night_author_tag_recommend : R.mipmap.author_tag_recommend);
                    }
                    ((TextView) helper.getView(R.id.tv_author_name)).setTextColor(RefreshUIHelper.getColor(R.attr.colorTextSecond, getActivity()));
                    ((TextView) helper.getView(R.id.tv_author_description)).setTextColor(CommonUtils.getColorId(RefreshUIHelper.getResourceId(R.attr.colorTextSecond, getActivity())));
                }
                // An item type other than 0 or 1 binds nothing beyond the background.
                break;

        }
    }

    // 设置模版广告数据
    public void setExpressData(ABNativeExpressAd expressAd, int position, ViewGroup container) {
        // 容器中已是该广告则不再处理
        if (container != null && container.getChildCount() > 0) {
            // Only the first child is compared, because this method leaves at most one view in the
            // container.
            View view = container.getChildAt(0);
            if (view == expressAd.getABNativeExpressView()) {
                return;
            }
        }
        if (container != null && container.getChildCount() > 0) {
            // An ad from a recycled row is removed before the new one is rendered.
            container.removeAllViews();
        }
        // The listener only logs clicks, shows and closes. Closing an ad does not remove its row.
        expressAd.setInteractionListener(new ABNativeExpressAdInteractionListener() {
            @Override
            public void onADClicked(ABNativeExpressAd expressAd, ABAdNativeData adInfo) {
                LogUtils.e("onADClicked: " + expressAd.toString());
            }

            @Override
            public void onADClosed(ABNativeExpressAd expressAd) {
                LogUtils.e("onADClosed: " + position + " ： " + expressAd.toString());
            }

            @Override
            public void onADShow(ABNativeExpressAd expressAd) {
                LogUtils.e("onADShow: " + expressAd.toString());
            }

            @Override
            public void onRenderSuccess(ABNativeExpressAd adView) {
                // The view is read from the captured expressAd, not from the callback argument. It
                // is detached from any earlier parent because a View can have only one parent.
                if (expressAd.getABNativeExpressView() != null) {
                    if (expressAd.getABNativeExpressView().getParent() != null) {
                        ((ViewGroup) expressAd.getABNativeExpressView().getParent())
                                .removeView(expressAd.getABNativeExpressView());
                    }
                    if (container != null) {
                        container.addView(expressAd.getABNativeExpressView());
                    }
                }
            }
        });
        // render runs after the listener is set, so the render result reaches onRenderSuccess.
        expressAd.render();
    }

}
