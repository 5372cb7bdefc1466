/*
 * Binds SubscribeActivity's email field and submit button from a source view, and routes debounced
 * clicks on the button to target.onClick. unbind nulls the fields, removes the click listener and
 * may run only once.
 */
package com.meldevio.realstuffshop.ui.page;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldevio.realstuffshop.R;

public class SubscribeActivity_ViewBinding implements Unbinder {
  private SubscribeActivity target;

  private View btnSubmitView;

  public SubscribeActivity_ViewBinding(SubscribeActivity target) {
    // With only the activity given, its window decor view serves as the source for the lookups.
    this(target, target.getWindow().getDecorView());
  }

  public SubscribeActivity_ViewBinding(final SubscribeActivity target, View source) {
    this.target = target;

    View view;
    target.mEtEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'mEtEmail'", EditText.class);
    // A single required lookup serves both the field assignment and the click listener. The
    // description names both of them, for use when the view is missing.
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'mBtnSubmit' and method 'onClick'");
    target.mBtnSubmit = Utils.castView(view, R.id.btn_submit, "field 'mBtnSubmit'", Button.class);
    btnSubmitView = view;
    // DebouncingOnClickListener forwards clicks to target.onClick through doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    SubscribeActivity target = this.target;
    // A second unbind throws because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtEmail = null;
    target.mBtnSubmit = null;

    // Removes the listener so the button no longer calls the released activity.
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
  }
}
