/*
 * Binds the views of ArticleDetailActivity's layout into twenty fields and routes taps on six
 * views to the activity's single onClick(View). Each lookup is by id under the source view and
 * throws when a view is missing or has the wrong type. The clickable views are also kept in fields
 * of the binder itself. unbind first nulls the target's fields, and it still needs those saved
 * views to detach their listeners. unbind works once and throws if called again.
 */
package com.meldevio.realstuffshop.ui.page;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldevio.realstuffshop.R;
import com.meldevio.realstuffshop.ui.widget.CountNumberView;

public class ArticleDetailActivity_ViewBinding implements Unbinder {
  private ArticleDetailActivity target;

  /**
   * This and the five fields below hold the clickable views, one each, so unbind can remove their
   * listeners.
   */
  private View viewTvBtnCollect;

  private View viewTvBtnShare;

  private View viewRl;

  private View viewImageBtnBack;

  private View viewBtnFollow;

  private View viewLlNice;

  /**
   * Uses the decor view as the lookup root, so the activity's content view must already be in
   * place.
   */
  public ArticleDetailActivity_ViewBinding(ArticleDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ArticleDetailActivity_ViewBinding(final ArticleDetailActivity target, View source) {
    this.target = target;

    View view;
    target.mWb = Utils.findRequiredViewAsType(source, R.id.wb_container, "field 'mWb'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_btn_collect, "field 'mTvBtnCollect' and method 'onClick'");
    target.mTvBtnCollect = Utils.castView(view, R.id.tv_btn_collect, "field 'mTvBtnCollect'", TextView.class);
    viewTvBtnCollect = view;
    // Every listener passes the tapped view through, so onClick must branch on v's id to tell
    // apart collect, share, rl, back, follow and ll_nice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_btn_share, "field 'mTvBtnShare' and method 'onClick'");
    target.mTvBtnShare = Utils.castView(view, R.id.tv_btn_share, "field 'mTvBtnShare'", TextView.class);
    viewTvBtnShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The count is bound as CountNumberView, so the view at this id must be that class or a
    // subclass, or binding fails.
    target.mTvNice = Utils.findRequiredViewAsType(source, R.id.tv_nice, "field 'mTvNice'", CountNumberView.class);
    target.mIvNice = Utils.findRequiredViewAsType(source, R.id.iv_nice, "field 'mIvNice'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvAuthorTime = Utils.findRequiredViewAsType(source, R.id.tv_author_time, "field 'mTvAuthorTime'", TextView.class);
    target.mTvArticleReads = Utils.findRequiredViewAsType(source, R.id.tv_article_reads, "field 'mTvArticleReads'", TextView.class);
    target.mLlTag = Utils.findRequiredViewAsType(source, R.id.ll_tag, "field 'mLlTag'", LinearLayout.class);
    // mSdvAuthor is typed as ImageView, so any ImageView subclass placed at this id passes the
    // type check.
    target.mSdvAuthor = Utils.findRequiredViewAsType(source, R.id.sdv_author, "field 'mSdvAuthor'", ImageView.class);
    target.mTvAuthorName = Utils.findRequiredViewAsType(source, R.id.tv_author_name, "field 'mTvAuthorName'", TextView.class);
    // mRl is both a field and a click target, unlike mRlItmes below, which is only bound as a
    // field.
    view = Utils.findRequiredView(source, R.id.rl, "field 'mRl' and method 'onClick'");
    target.mRl = Utils.castView(view, R.id.rl, "field 'mRl'", RelativeLayout.class);
    viewRl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mRlItmes = Utils.findRequiredViewAsType(source, R.id.rl_items, "field 'mRlItmes'", RelativeLayout.class);
    target.mTvShares = Utils.findRequiredViewAsType(source, R.id.tv_shares, "field 'mTvShares'", TextView.class);
    view = Utils.findRequiredView(source, R.id.image_btn_back, "field 'mImageBtnBack' and method 'onClick'");
    target.mImageBtnBack = Utils.castView(view, R.id.image_btn_back, "field 'mImageBtnBack'", ImageButton.class);
    viewImageBtnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mRcvShared = Utils.findRequiredViewAsType(source, R.id.rcv_shared, "field 'mRcvShared'", RecyclerView.class);
    // Both lists are only found and assigned here; the activity must set their adapters and layout
    // managers.
    target.mRcvRecommend = Utils.findRequiredViewAsType(source, R.id.rcv_recommend, "field 'mRcvRecommend'", RecyclerView.class);
    target.mLlShare = Utils.findRequiredViewAsType(source, R.id.ll_share, "field 'mLlShare'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_follow, "field 'mBtnFollow' and method 'onClick'");
    target.mBtnFollow = Utils.castView(view, R.id.btn_follow, "field 'mBtnFollow'", Button.class);
    viewBtnFollow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Looked up by R.id.myNSV, whose name differs from the field's, so a layout change must keep
    // that exact id.
    target.mNestedScrollView = Utils.findRequiredViewAsType(source, R.id.myNSV, "field 'mNestedScrollView'", NestedScrollView.class);
    // ll_nice is bound for its click only: the activity has no field for it, so viewLlNice is the
    // only reference held to it.
    view = Utils.findRequiredView(source, R.id.ll_nice, "method 'onClick'");
    viewLlNice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Local copy, then null, so a repeated call hits the IllegalStateException before touching any
    // field.
    ArticleDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWb = null;
    target.mTvBtnCollect = null;
    target.mTvBtnShare = null;
    target.mTvNice = null;
    target.mIvNice = null;
    target.mTvTitle = null;
    target.mTvAuthorTime = null;
    target.mTvArticleReads = null;
    target.mLlTag = null;
    target.mSdvAuthor = null;
    target.mTvAuthorName = null;
    target.mRl = null;
    target.mRlItmes = null;
    target.mTvShares = null;
    target.mImageBtnBack = null;
    target.mRcvShared = null;
    target.mRcvRecommend = null;
    target.mLlShare = null;
    target.mBtnFollow = null;
    target.mNestedScrollView = null;

    // Listeners are cleared through the saved views rather than the target's fields, which are
    // already null at this point.
    viewTvBtnCollect.setOnClickListener(null);
    viewTvBtnCollect = null;
    viewTvBtnShare.setOnClickListener(null);
    viewTvBtnShare = null;
    viewRl.setOnClickListener(null);
    viewRl = null;
    viewImageBtnBack.setOnClickListener(null);
    viewImageBtnBack = null;
    viewBtnFollow.setOnClickListener(null);
    viewBtnFollow = null;
    viewLlNice.setOnClickListener(null);
    viewLlNice = null;
  }
}
