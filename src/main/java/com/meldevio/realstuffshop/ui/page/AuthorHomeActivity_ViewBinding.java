/*
 * Binds the views of an author home screen into fields of AuthorHomeActivity, and sends clicks on
 * the two follow buttons and the back button to its onClick method. The constructor looks up each
 * view by resource id under a root view and fails at once if a required view is missing or has the
 * wrong type. It also keeps the three clickable views. unbind reverses all of this: it clears
 * every field and listener, and it can run only once per binding.
 */
package com.meldevio.realstuffshop.ui.page;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldevio.realstuffshop.R;

public class AuthorHomeActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind and null afterwards, which is how a second unbind call is detected.
   */
  private AuthorHomeActivity target;

  /**
   * Kept only so unbind can detach the click listener from this view; the next two fields serve
   * the same purpose.
   */
  private View btnInFollowView;

  private View imgBtnBackView;

  private View btnFollowView;

  /**
   * Searches from the window's decor view, so it must run after the activity's content view is
   * set, or every required lookup throws.
   */
  @UiThread
  public AuthorHomeActivity_ViewBinding(AuthorHomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AuthorHomeActivity_ViewBinding(final AuthorHomeActivity target, View source) {
    this.target = target;

    View view;
    target.mSdvAvatar = Utils.findRequiredViewAsType(source, R.id.sdv_avatar, "field 'mSdvAvatar'", ImageView.class);
    target.mTvAuthorName = Utils.findRequiredViewAsType(source, R.id.tv_author_name, "field 'mTvAuthorName'", TextView.class);
    target.mTvAuthorArticles = Utils.findRequiredViewAsType(source, R.id.tv_author_articles, "field 'mTvAuthorArticles'", TextView.class);
    target.mTvAuthorReads = Utils.findRequiredViewAsType(source, R.id.tv_author_reads, "field 'mTvAuthorReads'", TextView.class);
    target.mTvAuthorFans = Utils.findRequiredViewAsType(source, R.id.tv_author_fans, "field 'mTvAuthorFans'", TextView.class);
    // Looked up untyped first so the same View can be cast into the field and also receive the
    // listener; the message names both uses if the view is missing.
    view = Utils.findRequiredView(source, R.id.btn_in_follow, "field 'mBtnInFollow' and method 'onClick'");
    target.mBtnInFollow = Utils.castView(view, R.id.btn_in_follow, "field 'mBtnInFollow'", Button.class);
    btnInFollowView = view;
    // All three clickable views share target.onClick, which must tell them apart by view id. The
    // debouncing listener ignores a repeat click until the main thread has handled the first one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvAuthorDescription = Utils.findRequiredViewAsType(source, R.id.tv_author_description, "field 'mTvAuthorDescription'", TextView.class);
    target.mRcv = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRcv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.img_btn_back, "field 'mImgBtnBack' and method 'onClick'");
    target.mImgBtnBack = Utils.castView(view, R.id.img_btn_back, "field 'mImgBtnBack'", ImageButton.class);
    imgBtnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTxTitleName = Utils.findRequiredViewAsType(source, R.id.tx_titleName, "field 'mTxTitleName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_follow, "field 'mBtnFollow' and method 'onClick'");
    target.mBtnFollow = Utils.castView(view, R.id.btn_follow, "field 'mBtnFollow'", Button.class);
    btnFollowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTxTitleNameNew = Utils.findRequiredViewAsType(source, R.id.tx_titleName_new, "field 'mTxTitleNameNew'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // Bound as a plain View, so any view type is accepted for this id.
    target.mViewLine = Utils.findRequiredView(source, R.id.view_line, "field 'mViewLine'");
    target.mNestedScrollView = Utils.findRequiredViewAsType(source, R.id.nsv, "field 'mNestedScrollView'", NestedScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AuthorHomeActivity target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSdvAvatar = null;
    target.mTvAuthorName = null;
    target.mTvAuthorArticles = null;
    target.mTvAuthorReads = null;
    target.mTvAuthorFans = null;
    target.mBtnInFollow = null;
    target.mTvAuthorDescription = null;
    target.mRcv = null;
    target.mImgBtnBack = null;
    target.mTxTitleName = null;
    target.mBtnFollow = null;
    target.mTxTitleNameNew = null;
    target.mToolbar = null;
    target.mViewLine = null;
    target.mNestedScrollView = null;

    // The listeners are removed so the views no longer reach the activity through the anonymous
    // listener classes.
    btnInFollowView.setOnClickListener(null);
    btnInFollowView = null;
    imgBtnBackView.setOnClickListener(null);
    imgBtnBackView = null;
    btnFollowView.setOnClickListener(null);
    btnFollowView = null;
  }
}
