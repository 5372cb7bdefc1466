/*
 * Logs an analytics event for a tapped home-screen banner or hot article, then opens it. The
 * constructor stores the given list as banners or as hot articles, chosen by the class of its
 * first element. onClick picks a branch by the type field and reads the tapped view's tag, which
 * must be a link string for type 1 and an Integer id for type 2. With a null or empty list no
 * event is logged, but the tap still opens its target.
 */
package com.meldevio.realstuffshop.ui.listener;

import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.meldevio.realstuffshop.net.api.mobile.bean.Banners;
import com.meldevio.realstuffshop.net.api.mobile.bean.SearchIndex;
import com.meldevio.realstuffshop.utils.UIHelper;

import java.util.HashMap;
import java.util.List;

public class HomeSubHeaderListener implements View.OnClickListener {
    private int type = 1; //1为轮播图 2为热点新闻

    private List<Banners.BannersBean> mBannersBeans;
    private List<SearchIndex.HotArticlesBean> mHotArticlesBeans;

    public HomeSubHeaderListener(int type, List hotArticlesBeans) {
        this.type = type;

        if (hotArticlesBeans == null || hotArticlesBeans.size() <= 0) {
           return;
        }
        // Only the first element is checked, and the raw List is assigned without a check, so a
        // list of neither bean type leaves both fields null.
        if(hotArticlesBeans.get(0) instanceof SearchIndex.HotArticlesBean) {
            this.mHotArticlesBeans = hotArticlesBeans;
        } else if (hotArticlesBeans.get(0) instanceof Banners.BannersBean) {
            mBannersBeans = hotArticlesBeans;
        }
    }

    @Override
    public void onClick(View v) {
        // Any type other than 1 or 2 does nothing, not even navigation.
        switch (type) {
            case 1:
                if(mBannersBeans != null) {
                    for (int i = 0; i < mBannersBeans.size(); i++) {
                        // The loop does not break, so each banner whose link equals the tag logs
                        // an event; the suffix is the 1-based position, so a match at index 2
                        // sends "home_new_banner3".
                        if (v.getTag().toString().equals(mBannersBeans.get(i).getLink())) {
                            HashMap<String, String> params = new HashMap<>();
                            params.put("link", mBannersBeans.get(i).getLink());
                            params.put("title", mBannersBeans.get(i).getDescription());
                            MobclickAgent.onEvent(v.getContext(), "home_new_banner" + (i + 1), params);
                        }
                    }
                }
                // Navigation runs whether or not any banner matched the tag.
                UIHelper.redirectToBrowser(v.getContext(), v.getTag().toString(), false);
                break;
            case 2:
                if (mHotArticlesBeans != null) {
                    for (int i = 0; i < mHotArticlesBeans.size(); i++) {
                        // The tag is cast to Integer, so a view whose tag holds any other type
                        // throws ClassCastException here.
                        if ((Integer) v.getTag() == mHotArticlesBeans.get(i).getId()) {
                            HashMap<String, String> params = new HashMap<>();
                            params.put("id", "" + mHotArticlesBeans.get(i).getId());
                            params.put("title", mHotArticlesBeans.get(i).getTitle());
                            MobclickAgent.onEvent(v.getContext(), "home_new_hotnews", params);
                        }
                    }
                }
                UIHelper.redirectToArticleDetail(v.getContext(), (Integer) v.getTag(), false);
                break;
        }
    }
}
