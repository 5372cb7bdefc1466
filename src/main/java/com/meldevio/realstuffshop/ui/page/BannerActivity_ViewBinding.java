/*
 * Binds the web view container, the back text and the title layout of BannerActivity from a root
 * view. unbind clears them again and throws if it is called a second time.
 */
package com.meldevio.realstuffshop.ui.page;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldevio.realstuffshop.R;
import com.meldevio.realstuffshop.ui.widget.TitleLayout;

public class BannerActivity_ViewBinding implements Unbinder {
  private BannerActivity target;

  /**
   * Searches from the window's decor view, so the content view must already be set.
   */
  @UiThread
  public BannerActivity_ViewBinding(BannerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BannerActivity_ViewBinding(BannerActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, so a layout change
    // shows up here rather than later as a null field.
    target.mWb = Utils.findRequiredViewAsType(source, R.id.wb_container, "field 'mWb'", RelativeLayout.class);
    target.mTvBack = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'mTvBack'", TextView.class);
    target.mTl = Utils.findRequiredViewAsType(source, R.id.tl, "field 'mTl'", TitleLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BannerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWb = null;
    target.mTvBack = null;
    target.mTl = null;
  }
}
