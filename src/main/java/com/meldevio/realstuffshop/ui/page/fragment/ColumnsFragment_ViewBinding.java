/*
 * Binds ColumnsFragment's title layout and status-bar view from the root view, failing if either
 * id is missing, and clears both on unbind.
 */
package com.meldevio.realstuffshop.ui.page.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldevio.realstuffshop.R;
import com.meldevio.realstuffshop.ui.widget.TitleLayout;

public class ColumnsFragment_ViewBinding implements Unbinder {
  private ColumnsFragment target;

  @UiThread
  public ColumnsFragment_ViewBinding(ColumnsFragment target, View source) {
    this.target = target;

    target.mTl = Utils.findRequiredViewAsType(source, R.id.tl, "field 'mTl'", TitleLayout.class);
    target.mStatusBar = Utils.findRequiredView(source, R.id.status_bar, "field 'mStatusBar'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ColumnsFragment target = this.target;
    // Unbinding twice throws, because the target reference is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTl = null;
    target.mStatusBar = null;
  }
}
