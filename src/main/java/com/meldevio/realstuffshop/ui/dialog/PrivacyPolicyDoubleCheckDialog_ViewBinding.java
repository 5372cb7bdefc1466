/*
 * Binds PrivacyPolicyDoubleCheckDialog's text view and both buttons from a root view into its
 * fields. Clicks on either button go through debouncing listeners to onViewClicked. unbind clears
 * the fields and listeners once and throws IllegalStateException if called again.
 */
package com.meldevio.realstuffshop.ui.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldevio.realstuffshop.R;

public class PrivacyPolicyDoubleCheckDialog_ViewBinding implements Unbinder {
  private PrivacyPolicyDoubleCheckDialog target;

  private View btnSureView;
  private View btnNoView;

  @UiThread
  public PrivacyPolicyDoubleCheckDialog_ViewBinding(PrivacyPolicyDoubleCheckDialog target) {
    // The root is the dialog window's decor view, so the content view must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PrivacyPolicyDoubleCheckDialog_ViewBinding(final PrivacyPolicyDoubleCheckDialog target,
      View source) {
    this.target = target;

    // Any of these required lookups throws with its description string if the layout lacks the id.
    target.mTvPrivacyPolicy = Utils.findRequiredViewAsType(source, R.id.tv_privacy_policy, "field 'mTvPrivacyPolicy'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_sure, "field 'mBtnSure' and method 'onViewClicked'");
    target.mBtnSure = Utils.castView(view, R.id.btn_sure, "field 'mBtnSure'", Button.class);
    btnSureView = view;
    // A click arriving right after a handled one is dropped, so a double tap cannot both dismiss
    // and exit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_no, "field 'mBtnNo' and method 'onViewClicked'");
    target.mBtnNo = Utils.castView(view, R.id.btn_no, "field 'mBtnNo'", Button.class);
    btnNoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PrivacyPolicyDoubleCheckDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes a repeated unbind fail fast rather than touch nulled views.
    this.target = null;

    target.mTvPrivacyPolicy = null;
    target.mBtnSure = null;
    target.mBtnNo = null;

    // The listeners are detached through the kept view references so the buttons stop holding the
    // dialog.
    btnSureView.setOnClickListener(null);
    btnSureView = null;
    btnNoView.setOnClickListener(null);
    btnNoView = null;
  }
}
