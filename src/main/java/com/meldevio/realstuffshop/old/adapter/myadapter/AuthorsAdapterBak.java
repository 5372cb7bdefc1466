/*
 * Binds author beans into rows with the author's name, description, and article, read and watch
 * counts. When showRecommend is on, the first three positions show a recommend badge and the rest
 * hide it. In that mode the row's text colors also change, and the article and fans icons switch
 * to night or day variants chosen from the NIGHT_MODE preference. The activity given at
 * construction resolves theme attributes for colors.
 */
package com.meldevio.realstuffshop.old.adapter.myadapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.meldevio.realstuffshop.R;
import com.meldevio.realstuffshop.net.api.mobile.bean.Authors;
import com.meldevio.realstuffshop.utils.CommonUtils;
import com.meldevio.realstuffshop.utils.RefreshUIHelper;
import com.meldevio.realstuffshop.utils.RememberSharePreferUtil;

import java.util.List;

public class AuthorsAdapterBak extends BaseQuickAdapter<Authors.AuthorsBean, BaseViewHolder> {
    boolean showRecommend;
    Activity mActivity;

    /**
     * Does not notify the adapter, so rows already bound keep their look until they are bound
     * again.
     */
    public void setShowRecommend(boolean showRecommend) {
        this.showRecommend = showRecommend;
    }

    public Activity getActivity() {
        return mActivity;
    }

    public AuthorsAdapterBak(int layoutResId, List<Authors.AuthorsBean> data, Activity activity) {
        super(layoutResId, data);
        this.mActivity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, Authors.AuthorsBean item) {
        ViewGroup viewGroup = helper.getView(R.id.authors_container);


        // Each count is turned into text by string concatenation.
        helper.setText(R.id.tv_author_name, item.getName())
                .setText(R.id.tv_author_description, item.getDescription())
                .setText(R.id.tv_author_articles, item.getArticleNum() + "")
                .setText(R.id.tv_author_reads, item.getReadNum() + "")
                .setText(R.id.tv_author_fans, item.getWatchNum() + "");

        if (showRecommend) {
            // Positions 0 to 2 get the badge, and position 3 hides it. Both branches set
            // visibility because recycled rows may carry the other state. With showRecommend off,
            // the badge keeps whatever visibility the layout or the last binding gave it.
            if (helper.getPosition() < 3) {
                helper.getView(R.id.iv_recommend).setVisibility(View.VISIBLE);
            } else {
                helper.getView(R.id.iv_recommend).setVisibility(View.GONE);
            }
        }

        if (Build.VERSION.SDK_INT < 21) {
            helper.getView(R.id.cdv).setBackgroundColor(RefreshUIHelper.getColor(R.attr.clockBackground, getActivity()));
        }

        if (showRecommend) {
            boolean isNight = RememberSharePreferUtil.getBoolean("NIGHT_MODE", false);
            TextView authorArticles = helper.getView(R.id.tv_author_articles);
            authorArticles.setTextColor(RefreshUIHelper.getColor(R.attr.colorTextSecond, getActivity()));
            // setCompoundDrawables draws with the drawable's current bounds, so the drawable must
            // already have bounds set for the icon to show.
            Drawable drawableArticle = RefreshUIHelper.getTvDrawable(isNight ? R.mipmap.night_author_ic_article_gray : R.mipmap.author_ic_article_gray);
            authorArticles.setCompoundDrawables(drawableArticle, null, null, null);

            TextView authorFans = helper.getView(R.id.tv_author_fans);
            authorFans.setTextColor(RefreshUIHelper.getColor(R.attr.colorTextSecond, getActivity()));
            Drawable drawableFans = RefreshUIHelper.getTvDrawable(isNight ? R.mipmap.night_author_ic_fans_gray : R.mipmap.author_ic_fans_gray);
            authorFans.setCompoundDrawables(drawableFans, null, null, null);

            // Only the top three rows get their badge image swapped, since the others were hidden
            // above.
            if (helper.getPosition() < 3) {
                ((ImageView) helper.getView(R.id.iv_recommend)).setImageResource(isNight ? R.mipmap.night_author_tag_recommend : R.mipmap.author_tag_recommend);
            }
            ((TextView) helper.getView(R.id.tv_author_name)).setTextColor(RefreshUIHelper.getColor(R.attr.colorTextSecond, getActivity()));
            ((TextView) helper.getView(R.id.tv_author_description)).setTextColor(CommonUtils.getColorId(RefreshUIHelper.getResourceId(R.attr.colorTextSecond, getActivity())));
        }
    }
}
