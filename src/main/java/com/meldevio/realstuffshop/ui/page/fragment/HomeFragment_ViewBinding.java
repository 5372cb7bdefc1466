/*
 * Connects a HomeFragment to its inflated layout: the constructor finds each view by id in source
 * and stores it in the matching fragment field. The search button's view gets a debouncing click
 * listener that forwards to the fragment's onClick. unbind clears the fields and that listener,
 * and it can run only once per binding.
 */
package com.meldevio.realstuffshop.ui.page.fragment;

import android.view.View;
import android.widget.ImageButton;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.meldevio.realstuffshop.R;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the binding as cleared.
   */
  private HomeFragment target;

  /**
   * Kept only so that unbind can remove the click listener.
   */
  private View searchButtonView;

  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // A required lookup, which fails with the quoted field name when the id is missing from the
    // layout.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
    target.mViewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewpager'", ViewPager.class);
    // One lookup serves both the mImageButton field and the click handler.
    view = Utils.findRequiredView(source, R.id.img_btn_search, "field 'mImageButton' and method 'onClick'");
    target.mImageButton = Utils.castView(view, R.id.img_btn_search, "field 'mImageButton'", ImageButton.class);
    searchButtonView = view;
    // Repeated rapid clicks are suppressed before reaching the fragment's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mStatusBar = Utils.findRequiredView(source, R.id.status_bar, "field 'mStatusBar'");
    target.mView = Utils.findRequiredView(source, R.id.view, "field 'mView'");
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewpager = null;
    target.mImageButton = null;
    target.mStatusBar = null;
    target.mView = null;

    // Removing the listener drops the view's reference back to the fragment.
    searchButtonView.setOnClickListener(null);
    searchButtonView = null;
  }
}
