/*
 * Wires RegisterForgetActivity's annotated fields to views in its layout and routes clicks on the
 * back, get-code, next and two clear buttons to the activity's onClick. The constructor looks up
 * each view by id, casts it to the field's type and keeps the five clickable views so unbind can
 * detach their listeners. unbind works once: it nulls the activity's fields and the kept views,
 * and a second call throws.
 */
package com.meldevio.realstuffshop.ui.page;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldevio.realstuffshop.R;
import com.meldevio.realstuffshop.ui.widget.ReadPrivacyView;

public class RegisterForgetActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; unbind clears it and uses null here to detect a repeated call.
   */
  private RegisterForgetActivity target;

  /**
   * Kept only so unbind can remove the click listener from each clickable view.
   */
  private View imgBtnBackView;
  private View tvGetCodeView;
  private View btnLoginView;
  private View phoneCancelView;
  private View codeCancelView;

  public RegisterForgetActivity_ViewBinding(RegisterForgetActivity target) {
    // Binding an activity searches its window's decor view, which holds the whole content layout.
    this(target, target.getWindow().getDecorView());
  }

  public RegisterForgetActivity_ViewBinding(final RegisterForgetActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception naming the field and method when the id is missing from
    // the layout, rather than leaving the field null.
    view = Utils.findRequiredView(source, R.id.img_btn_back, "field 'mImgBtnBack' and method 'onClick'");
    target.mImgBtnBack = Utils.castView(view, R.id.img_btn_back, "field 'mImgBtnBack'", ImageButton.class);
    imgBtnBackView = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks before forwarding to the
    // activity's single onClick, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without a click binding are looked up and cast in one call and are not kept.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_get_code, "field 'mTvGetCode' and method 'onClick'");
    target.mTvGetCode = Utils.castView(view, R.id.tv_get_code, "field 'mTvGetCode'", TextView.class);
    tvGetCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mEtCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'mEtCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'mBtnLogin' and method 'onClick'");
    target.mBtnLogin = Utils.castView(view, R.id.btn_login, "field 'mBtnLogin'", Button.class);
    btnLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mReadPrivacyView = Utils.findRequiredViewAsType(source, R.id.readPrivacy, "field 'mReadPrivacyView'", ReadPrivacyView.class);
    view = Utils.findRequiredView(source, R.id.phone_cancel, "field 'mPhoneCancel' and method 'onClick'");
    target.mPhoneCancel = Utils.castView(view, R.id.phone_cancel, "field 'mPhoneCancel'", ImageButton.class);
    phoneCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.code_cancel, "field 'mCodeCancel' and method 'onClick'");
    target.mCodeCancel = Utils.castView(view, R.id.code_cancel, "field 'mCodeCancel'", ImageButton.class);
    codeCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RegisterForgetActivity target = this.target;
    // A second unbind throws, because target has already been nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgBtnBack = null;
    target.mTvTitle = null;
    target.mEtPhone = null;
    target.mTvGetCode = null;
    target.mEtCode = null;
    target.mBtnLogin = null;
    target.mReadPrivacyView = null;
    target.mPhoneCancel = null;
    target.mCodeCancel = null;

    // Detaching the listeners drops the references they hold to the activity.
    imgBtnBackView.setOnClickListener(null);
    imgBtnBackView = null;
    tvGetCodeView.setOnClickListener(null);
    tvGetCodeView = null;
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    phoneCancelView.setOnClickListener(null);
    phoneCancelView = null;
    codeCancelView.setOnClickListener(null);
    codeCancelView = null;
  }
}
