/*
 * Binds and releases ActivityFragment's view fields following ButterKnife's Unbinder pattern. The
 * constructor looks up each id in the given root view and fails if one is missing or of the wrong
 * type; unbind nulls every field and may be called only once.
 */
package com.meldevio.realstuffshop.ui.page.fragment;

import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.meldevio.realstuffshop.R;

public class ActivityFragment_ViewBinding implements Unbinder {
  private ActivityFragment target;

  @UiThread
  public ActivityFragment_ViewBinding(ActivityFragment target, View source) {
    this.target = target;

    // Each required lookup throws IllegalStateException naming the field when its id is absent
    // from the source view.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
    target.mViewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewpager'", ViewPager.class);
    target.mImageButton = Utils.findRequiredViewAsType(source, R.id.img_btn_search, "field 'mImageButton'", ImageButton.class);
    target.mStatusBar = Utils.findRequiredView(source, R.id.status_bar, "field 'mStatusBar'");
    target.mView = Utils.findRequiredView(source, R.id.view, "field 'mView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityFragment target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewpager = null;
    target.mImageButton = null;
    target.mStatusBar = null;
    target.mView = null;
  }
}
