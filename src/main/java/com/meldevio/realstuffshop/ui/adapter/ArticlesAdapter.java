/*
 * Binds a list of ArticleEntity into three row layouts chosen by item type: 0 is a single-image
 * article row, 1 is a special-topic row showing up to three snapshot images, and 6 is an express
 * ad row. convert applies the theme background and branches on the view type. Article rows share
 * setCommonView for title, time, type name and theme colors. Ad rows hand the entry's
 * ABNativeExpressAd to setExpressData, which renders it and attaches its view to the row's
 * container once rendering succeeds. All theme values are resolved from attributes through the
 * Activity given to the constructor.
 */
package com.meldevio.realstuffshop.ui.adapter;

import android.app.Activity;
import android.os.Build;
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
import com.melnovex.utils.TimeUtils;
import com.meldevio.realstuffshop.R;
import com.meldevio.realstuffshop.ui.adapter.bean.ArticleEntity;
import com.meldevio.realstuffshop.utils.GlideUtils;
import com.meldevio.realstuffshop.utils.RefreshUIHelper;
import com.meldevio.realstuffshop.utils.SnapshotUtils;
import com.meldevio.realstuffshop.utils.UrlUtils;

import java.util.List;

/**
 * 文章列表的adapter
 */
public class ArticlesAdapter extends BaseMultiItemQuickAdapter<ArticleEntity, BaseViewHolder> {
    /**
     * Read only in setCommonView.
     */
    private int type = 1;//是否显示分类名 1是 其他否
    /**
     * When true, the mask views are tinted with maskColor and the mask's tag is set to the row's
     * view type.
     */
    private boolean fromHome;
    /**
     * Used to resolve the theme attributes on each bind.
     */
    private Activity mActivity;

    public Activity getActivity() {
        return mActivity;
    }

    public ArticlesAdapter(List<ArticleEntity> data, int type, boolean fromHome, Activity activity) {
        super(data);
        this.type = type;
        this.fromHome = fromHome;
        this.mActivity = activity;
        // The keys 0, 1 and 6 are the view types that convert switches on.
        addItemType(0, R.layout.item_rcv_articlese);
        addItemType(1, R.layout.item_rcv_articlese_special_topic);
        addItemType(6, R.layout.item_express_ad);
    }

    @Override
    protected void convert(BaseViewHolder helper, ArticleEntity item) {
        // The background is reapplied on every bind, so recycled rows pick up the current theme.
        helper.itemView.setBackgroundResource(RefreshUIHelper.getResourceId(R.attr.clockBackground, getActivity()));
        switch (helper.getItemViewType()) {
            case 6:
                ViewGroup view = helper.getView(R.id.express_ad_container);
                if (item.getExpressAd() != null) {
                    // A layout position below 0 makes setExpressData return without rendering.
                    setExpressData(item.getExpressAd(), helper.getLayoutPosition(), view);
                }
                break;
            case 0:
                ImageView imageView = helper.getView(R.id.sdv);
                setCommonView(helper, item);
                if (fromHome) {
                    // Tags the mask with this row's view type, 0.
                    helper.getView(R.id.mask).setTag(0);
                }
                // Loads the first snapshot center-cropped at 88×69 dp, with the default list image
                // as the placeholder resource in both slots.
                GlideUtils.getInstance().disListCenterCrop(imageView.getContext(),
                        SnapshotUtils.getFirstSnapshot(item), imageView,
                        SizeUtils.dp2px(88),
                        SizeUtils.dp2px(69),
                        R.mipmap.list_img_default,
                        R.mipmap.list_img_default);

                break;
            case 1:
                ImageView imageView1 = helper.getView(R.id.sdv);
                setCommonView(helper, item);
                if (fromHome) {
                    // Tags the mask with this row's view type, 1. The two extra masks get the same
                    // tint.
                    helper.getView(R.id.mask).setTag(1);
                    helper.getView(R.id.mask1).setBackgroundColor(RefreshUIHelper.getColor(R.attr.maskColor, getActivity()));
                    helper.getView(R.id.mask2).setBackgroundColor(RefreshUIHelper.getColor(R.attr.maskColor, getActivity()));
                }

                // Topic images are loaded at 100×78 dp, the same size for all three slots.
                GlideUtils.getInstance().disListCenterCrop(imageView1.getContext(),
                        SnapshotUtils.getFirstSnapshot(item), imageView1,
                        SizeUtils.dp2px(100),
                        SizeUtils.dp2px(78),
                        R.mipmap.list_img_default);

                // The snapshot count decides how many images load. With 0 or 1, only the first
                // slot is loaded; with 2, the first and second; with 3 or more, the first three.
                if (item.getSnapshots().size() <= 1) {
                    break;
                }

                ImageView sdv1 = helper.getView(R.id.sdv1);
                GlideUtils.getInstance().disListCenterCrop(imageView1.getContext(),
                        UrlUtils.getUrl(item.getSnapshots().get(1)), sdv1,
                        SizeUtils.dp2px(100),
                        SizeUtils.dp2px(78),
                        R.mipmap.list_img_default);


                // With exactly two snapshots, index 2 does not exist, so binding stops here.
                if (item.getSnapshots().size() == 2) {
                    break;
                }
                ImageView sdv2 = helper.getView(R.id.sdv2);
                GlideUtils.getInstance().disListCenterCrop(imageView1.getContext(),
                        UrlUtils.getUrl(item.getSnapshots().get(2)), sdv2,
                        SizeUtils.dp2px(100),
                        SizeUtils.dp2px(78),
                        R.mipmap.list_img_default);



                break;

        }
    }

    /**
     * Shared by type 0 and type 1 rows. It sets the text, the theme colors and the visibility of
     * the type name.
     */
    private void setCommonView(BaseViewHolder helper, ArticleEntity item) {
        helper.setText(R.id.tv_title, item.getTitle());
        helper.setText(R.id.tv_time, TimeUtils.milliseconds2String(item.getPosttime()));
        ((TextView) helper.getView(R.id.tv_title)).setTextColor(RefreshUIHelper.getColor(R.attr.colorTextFirst, getActivity()));
        ((TextView) helper.getView(R.id.tv_type_name)).setTextColor(RefreshUIHelper.getColor(R.attr.colorTextSecond, getActivity()));
        ((TextView) helper.getView(R.id.tv_time)).setTextColor(RefreshUIHelper.getColor(R.attr.colorTextSecond, getActivity()));
        if (type == 1) {
            helper.setText(R.id.tv_type_name, item.getTypeName());
        } else {
            helper.getView(R.id.tv_type_name).setVisibility(View.GONE);
        }

        //低于5.0
        if (Build.VERSION.SDK_INT < 21) {
            helper.getView(R.id.cdv).setBackgroundColor(RefreshUIHelper.getColor(R.attr.clockBackground, getActivity()));
        }
        if (fromHome) {
            // Only home lists tint the mask.
            helper.getView(R.id.mask).setBackgroundColor(RefreshUIHelper.getColor(R.attr.maskColor, getActivity()));
        }
    }


    // 设置模版广告数据
    public void setExpressData(ABNativeExpressAd expressAd, int position, ViewGroup container) {
        // A negative position, such as -1 for a row not in the layout, skips the ad entirely.
        if (position < 0) {
            return;
        }
        // 容器中已是该广告则不再处理
        if (container != null && container.getChildCount() > 0) {
            // Only the first child is compared, because after this method the container holds at
            // most the one ad view.
            View view = container.getChildAt(0);
            if (view == expressAd.getABNativeExpressView()) {
                return;
            }
        }
        if (container != null && container.getChildCount() > 0) {
            // A different ad left in a recycled container is cleared before the new one renders.
            container.removeAllViews();
        }
        // Each call that reaches here replaces the listener, and the new listener captures this
        // position and container.
        expressAd.setInteractionListener(new ABNativeExpressAdInteractionListener() {
            @Override
            public void onADClicked(ABNativeExpressAd expressAd, ABAdNativeData adInfo) {
                LogUtils.d("onADClicked: " + expressAd.toString());
            }

            @Override
            public void onADClosed(ABNativeExpressAd expressAd) {
                LogUtils.d("onADClosed: " + position + " ： " + expressAd.toString());
                // Closing forwards the captured position and the ad to removeADView.
                removeADView(position, expressAd);
            }

            @Override
            public void onADShow(ABNativeExpressAd expressAd) {
                LogUtils.d("onADShow: " + expressAd.toString());
            }

            @Override
            public void onRenderSuccess(ABNativeExpressAd adView) {
                // The rendered view may still sit in another parent, such as an earlier container.
                // A View can have only one parent, so it is detached first; otherwise addView
                // would throw IllegalStateException.
                if (adView.getABNativeExpressView() != null) {
                    if (adView.getABNativeExpressView().getParent() != null) {
                        ((ViewGroup) adView.getABNativeExpressView().getParent())
                                .removeView(adView.getABNativeExpressView());
                    }
                    if (container != null) {
                        container.addView(adView.getABNativeExpressView());
                    }
                }
            }
        });
        // render is called after the listener is set, so onRenderSuccess reaches it.
        expressAd.render();
    }

    public void removeADView(int position, ABNativeExpressAd expressAd) {

    }
}
