/*
 * Wires TestActivity's views. The constructor finds each required view by id under a root, casts
 * it and stores it in the activity's field, and gives the button a debounced listener that calls
 * target.onClick. unbind undoes all of that and may run only once, since a second call throws.
 */
package com.meldevio.realstuffshop.old.activity;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.smtt.sdk.WebView;
import com.meldevio.realstuffshop.R;
import com.meldevio.realstuffshop.ui.widget.TitleLayout;

public class TestActivity_ViewBinding implements Unbinder {
  private TestActivity target;

  private View buttonView;

  public TestActivity_ViewBinding(TestActivity target) {
    // The window's decor view is used as the root, so ids are looked up across the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  public TestActivity_ViewBinding(final TestActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.button, "field 'mButton' and method 'onClick'");
    target.mButton = Utils.castView(view, R.id.button, "field 'mButton'", Button.class);
    // Kept so unbind can detach the listener set on it.
    buttonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick();
      }
    });
    target.mTl = Utils.findRequiredViewAsType(source, R.id.tl, "field 'mTl'", TitleLayout.class);
    target.mWb = Utils.findRequiredViewAsType(source, R.id.wb, "field 'mWb'", WebView.class);
  }

  @Override
  public void unbind() {
    TestActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mButton = null;
    target.mTl = null;
    target.mWb = null;

    buttonView.setOnClickListener(null);
    buttonView = null;
  }
}
