/*
 * Wires SearchIndexActivity's views from its layout into the activity's fields. Clicks on the back
 * and cancel buttons are routed to the activity's onClick through debouncing listeners. It keeps
 * those two button views so unbind can detach their listeners and drop every reference, and unbind
 * may run only once.
 */
package com.meldevio.realstuffshop.ui.page;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldevio.realstuffshop.R;

public class SearchIndexActivity_ViewBinding implements Unbinder {
  private SearchIndexActivity target;

  /**
   * Held only so unbind can remove this button's click listener.
   */
  private View view7f080142;

  private View view7f080143;

  public SearchIndexActivity_ViewBinding(SearchIndexActivity target) {
    // Uses the window's decor view as the root, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public SearchIndexActivity_ViewBinding(final SearchIndexActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and the text names the field and method in that
    // error.
    view = Utils.findRequiredView(source, R.id.img_btn_back, "field 'mImgBtnBack' and method 'onClick'");
    target.mImgBtnBack = Utils.castView(view, R.id.img_btn_back, "field 'mImgBtnBack'", ImageButton.class);
    view7f080142 = view;
    // The debouncing listener drops rapid repeat clicks before forwarding to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mEtKeyword = Utils.findRequiredViewAsType(source, R.id.et_keyword, "field 'mEtKeyword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.img_btn_cancel, "field 'mImgBtnCancel' and method 'onClick'");
    target.mImgBtnCancel = Utils.castView(view, R.id.img_btn_cancel, "field 'mImgBtnCancel'", ImageButton.class);
    view7f080143 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    SearchIndexActivity target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgBtnBack = null;
    target.mEtKeyword = null;
    target.mImgBtnCancel = null;
    target.mContent = null;

    // Removing the listeners stops the views from holding the anonymous listeners that reference
    // the activity.
    view7f080142.setOnClickListener(null);
    view7f080142 = null;
    view7f080143.setOnClickListener(null);
    view7f080143 = null;
  }
}
