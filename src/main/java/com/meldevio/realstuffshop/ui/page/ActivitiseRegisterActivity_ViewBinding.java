/*
 * Binds the views of ActivitiseRegisterActivity's layout into its fields and connects the register
 * button's clicks to its onClick. The constructor looks up every view by id under the source view
 * and fails if one is missing or has the wrong type. It keeps the button so that unbind can later
 * detach its listener. unbind reverses the binding once, and a second call throws.
 */
package com.meldevio.realstuffshop.ui.page;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldevio.realstuffshop.R;

public class ActivitiseRegisterActivity_ViewBinding implements Unbinder {
  private ActivitiseRegisterActivity target;

  /**
   * Kept only so unbind can remove the click listener after the target's fields have been nulled.
   */
  private View viewBtnRegister;

  /**
   * Uses the window's decor view as the lookup root, so the activity's content layout must already
   * be set when this runs.
   */
  public ActivitiseRegisterActivity_ViewBinding(ActivitiseRegisterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ActivitiseRegisterActivity_ViewBinding(final ActivitiseRegisterActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws when the id is absent or the view has another type, so a layout edit that
    // drops or retypes one of these views fails at bind time rather than later.
    target.mEtName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'mEtName'", EditText.class);
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", EditText.class);
    target.mEtEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'mEtEmail'", EditText.class);
    target.mEtCompanyName = Utils.findRequiredViewAsType(source, R.id.et_company_name, "field 'mEtCompanyName'", EditText.class);
    target.mEtPosition = Utils.findRequiredViewAsType(source, R.id.et_position, "field 'mEtPosition'", EditText.class);
    target.mEtAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'mEtAddress'", EditText.class);
    target.mEtWeibo = Utils.findRequiredViewAsType(source, R.id.et_weibo, "field 'mEtWeibo'", EditText.class);
    target.mEtQq = Utils.findRequiredViewAsType(source, R.id.et_qq, "field 'mEtQq'", EditText.class);
    // The button is looked up once as a plain View and then cast, so the same instance serves as
    // the field and as the listener holder.
    view = Utils.findRequiredView(source, R.id.btn_register, "field 'mBtnRegister' and method 'onClick'");
    target.mBtnRegister = Utils.castView(view, R.id.btn_register, "field 'mBtnRegister'", Button.class);
    viewBtnRegister = view;
    // The debouncing listener ignores a tap that arrives while an earlier one is still pending, so
    // rapid taps do not each call onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    // The eight indicators are bound here, and init later collects them into mLines in the same
    // order, tv0 to tv7.
    target.tv0 = Utils.findRequiredViewAsType(source, R.id.tv_0, "field 'tv0'", TextView.class);
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv_1, "field 'tv1'", TextView.class);
    target.tv2 = Utils.findRequiredViewAsType(source, R.id.tv_2, "field 'tv2'", TextView.class);
    target.tv3 = Utils.findRequiredViewAsType(source, R.id.tv_3, "field 'tv3'", TextView.class);
    target.tv4 = Utils.findRequiredViewAsType(source, R.id.tv_4, "field 'tv4'", TextView.class);
    target.tv5 = Utils.findRequiredViewAsType(source, R.id.tv_5, "field 'tv5'", TextView.class);
    target.tv6 = Utils.findRequiredViewAsType(source, R.id.tv_6, "field 'tv6'", TextView.class);
    target.tv7 = Utils.findRequiredViewAsType(source, R.id.tv_7, "field 'tv7'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local and the field is cleared before the views, so a repeated
    // unbind stops at the null check instead of clearing twice.
    ActivitiseRegisterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtName = null;
    target.mEtPhone = null;
    target.mEtEmail = null;
    target.mEtCompanyName = null;
    target.mEtPosition = null;
    target.mEtAddress = null;
    target.mEtWeibo = null;
    target.mEtQq = null;
    target.mBtnRegister = null;
    target.tv0 = null;
    target.tv1 = null;
    target.tv2 = null;
    target.tv3 = null;
    target.tv4 = null;
    target.tv5 = null;
    target.tv6 = null;
    target.tv7 = null;

    // Removing the listener drops the anonymous listener's reference to the activity.
    viewBtnRegister.setOnClickListener(null);
    viewBtnRegister = null;
  }
}
