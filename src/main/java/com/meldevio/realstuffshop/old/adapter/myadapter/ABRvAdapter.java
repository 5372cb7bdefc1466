/*
 * Shows native ads from the ad SDK in a RecyclerView. Each row is inflated from an ad layout. On
 * bind the holder fills in the ad's description, title, a fixed ad label and first image, then
 * registers the row and title with the SDK, with a listener that only logs clicks and impressions.
 * Ads live in one list that addABAd prepends to and clearABAdList empties, and both trigger a full
 * refresh.
 */
package com.meldevio.realstuffshop.old.adapter.myadapter;

import android.app.Activity;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ab.ads.abadinterface.ABNativeAd;
import com.ab.ads.abadinterface.entity.Image;
import com.ab.ads.abadinterface.enums.ClickType;
import com.ab.ads.abadinterface.listener.ABAdNativeListener;
import com.ab.ads.abnativead.ABAdNativeContainer;
import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.meldevio.realstuffshop.R;
import com.meldevio.realstuffshop.utils.RefreshUIHelper;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ABRvAdapter extends RecyclerView.Adapter<ABRvAdapter.MyViewHolder> {
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        private static final String TAG = "[ABAdAdapter Holder]";
        private View itemView;
        private ImageView sdv;
        private TextView titleView;
        private TextView typeName;
        private TextView timeView;

        private ABAdNativeContainer mAdContainer;
        Activity context;

        public MyViewHolder(View itemView) {
            super(itemView);
            // The cast needs the row's context to be an Activity, which holds when the parent
            // RecyclerView sits in one, since rows are inflated from the parent's context.
            this.context = (Activity) itemView.getContext();
            this.itemView = itemView;
            this.sdv = itemView.findViewById(R.id.sdv);
            this.titleView = this.itemView.findViewById(R.id.tv_title);
            this.typeName = this.itemView.findViewById(R.id.tv_type_name);
            this.timeView = this.itemView.findViewById(R.id.tv_time);
            this.mAdContainer = this.itemView.findViewById(R.id.native_ad_container);
        }

        /**
         * Expects at least one image in the ad, since index 0 of the image list is read without a
         * size check.
         */
        private void setAdData(ABNativeAd ad) {
            if (itemView == null) return;
            LogUtils.d("getUrl：" + ((Image) ad.getImageList().get(0)).getUrl() + "\t" + ad.getTitle());
            titleView.setText(ad.getDesc());
            typeName.setText(ad.getTitle());
            timeView.setText("广告");
            // With a null URL no load starts, so a recycled row keeps the image of the ad it
            // showed before.
            if (((Image) ad.getImageList().get(0)).getUrl() != null) {
                Glide.with(itemView.getContext()).load(((Image) ad.getImageList().get(0)).getUrl()).into(sdv);
            }
            ABAdNativeListener eventListener = new ABAdNativeListener() {

                @Override
                public void onAdClicked(View view, ABNativeAd ad) {
                    LogUtils.d("------onAdClicked-------" + ad.getTitle());
                }

                @Override
                public void onAdShow(ABNativeAd ad) {
                    LogUtils.d("------onAdShow-------" + ad.getTitle());
                }
            };
            // ITEM maps to the whole row and TITLE to the title text; these are the views handed
            // to the SDK for click handling.
            final Map<ClickType, View> clickableViews = new HashMap<>();
            clickableViews.put(ClickType.ITEM, this.itemView);
            clickableViews.put(ClickType.TITLE, this.titleView);
            // The row root is cast to ViewGroup, so the layout's root must be one. Registration
            // runs on every bind, so a recycled row is tied to its new ad.
            ad.registerViewForInteraction((ViewGroup) itemView, clickableViews, eventListener, mAdContainer);

            if (Build.VERSION.SDK_INT < 21) {
                mAdContainer.setBackgroundColor(RefreshUIHelper.getColor(R.attr.clockBackground, context));
            }
        }
    }

    List<ABNativeAd> list = new LinkedList<>();

    @Override
    public ABRvAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; the parent is
        // passed only for layout params.
        View viewGroup = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rcv_articlese_ad_native, parent, false);
        ABRvAdapter.MyViewHolder holder = new ABRvAdapter.MyViewHolder(viewGroup);
        return holder;
    }

    @Override
    public void onBindViewHolder(ABRvAdapter.MyViewHolder holder, int position) {
        holder.setAdData(list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void clearABAdList() {
        list.clear();
        notifyDataSetChanged();
    }

    public void addABAd(List<ABNativeAd> listABAd) {
        // Prepends the batch in its own order, so adding [A, B] to [C] gives [A, B, C]. Every
        // existing position shifts, so the whole list is refreshed.
        list.addAll(0,listABAd);
        notifyDataSetChanged();
    }
}
