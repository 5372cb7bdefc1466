/*
 * Binds the text fields, the three picture slots and the submit button of FeedbackActivity from a
 * root view, and sends clicks on the slots and the button to its onClick. unbind clears every
 * field, detaches the four listeners and throws if it is called again.
 */
package com.meldevio.realstuffshop.ui.page;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldevio.realstuffshop.R;

public class FeedbackActivity_ViewBinding implements Unbinder {
  private FeedbackActivity target;

  /**
   * Kept only so unbind can remove the listener from this view; the next three fields serve the
   * same purpose.
   */
  private View sdv1ClickView;

  private View sdv2ClickView;

  private View sdv3ClickView;

  private View btnSubmitClickView;

  /**
   * The decor view is the search root, so the content view must be set before this runs.
   */
  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
    this.target = target;

    View view;
    target.mEtContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'mEtContent'", EditText.class);
    // Found untyped so the same view can be stored in the field and also given the listener.
    view = Utils.findRequiredView(source, R.id.sdv1, "field 'mSdv1' and method 'onClick'");
    target.mSdv1 = Utils.castView(view, R.id.sdv1, "field 'mSdv1'", ImageView.class);
    sdv1ClickView = view;
    // The three slots and the submit button all call the same onClick, which switches on view id.
    // The debouncing listener ignores a repeat click until the main thread has handled the first
    // one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sdv2, "field 'mSdv2' and method 'onClick'");
    target.mSdv2 = Utils.castView(view, R.id.sdv2, "field 'mSdv2'", ImageView.class);
    sdv2ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sdv3, "field 'mSdv3' and method 'onClick'");
    target.mSdv3 = Utils.castView(view, R.id.sdv3, "field 'mSdv3'", ImageView.class);
    sdv3ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mEtEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'mEtEmail'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'mBtnSubmit' and method 'onClick'");
    target.mBtnSubmit = Utils.castView(view, R.id.btn_submit, "field 'mBtnSubmit'", Button.class);
    btnSubmitClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtContent = null;
    target.mSdv1 = null;
    target.mSdv2 = null;
    target.mSdv3 = null;
    target.mEtEmail = null;
    target.mBtnSubmit = null;

    // Removing the listeners stops the kept views from holding on to the activity after unbind.
    sdv1ClickView.setOnClickListener(null);
    sdv1ClickView = null;
    sdv2ClickView.setOnClickListener(null);
    sdv2ClickView = null;
    sdv3ClickView.setOnClickListener(null);
    sdv3ClickView = null;
    btnSubmitClickView.setOnClickListener(null);
    btnSubmitClickView = null;
  }
}
