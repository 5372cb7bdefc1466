/*
 * Binds the views of the login screen to fields of a LoginActivity and sends clicks on ten of them
 * to that activity's single onClick method. The constructor looks up each view by id in a root
 * view and stores it in the activity's field. For each clickable view it also keeps its own
 * reference and attaches a ButterKnife debouncing listener. unbind reverses this: it nulls all
 * eighteen activity fields, then detaches and drops the ten listeners. The binding is meant to be
 * built once and unbound once, because a second unbind throws.
 */
package com.meldevio.realstuffshop.ui.page;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldevio.realstuffshop.R;
import com.meldevio.realstuffshop.ui.widget.ReadPrivacyView;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; it is set to null by unbind, which is how a repeated unbind
   * is detected.
   */
  private LoginActivity target;

  /**
   * This and the nine View fields below keep the clickable views so unbind can remove their
   * listeners after the activity's own fields are already nulled.
   */
  private View imgBtnBackView;

  private View btnLoginView;

  private View tvRegisterView;

  private View tvForgetPwView;

  private View tvWeiboView;

  private View tvWechatView;

  private View tvQqView;

  private View imgBtnPwShowHideView;

  private View phoneCancelView;

  private View pwCancelView;

  /**
   * Uses the window's decor view as the search root, so the activity's layout must already be set;
   * otherwise the first required lookup throws.
   */
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every id must be present in source, or findRequiredView throws an IllegalStateException whose
   * message includes the description string; castView likewise throws if the found view is not of
   * the requested type.
   */
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.img_btn_back, "field 'mImgBtnBack' and method 'onClick'");
    target.mImgBtnBack = Utils.castView(view, R.id.img_btn_back, "field 'mImgBtnBack'", ImageButton.class);
    imgBtnBackView = view;
    // The listener holds target through the anonymous class, and ButterKnife's debouncing listener
    // drops further clicks that come in quick succession before target.onClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All ten listeners call the same target.onClick(v), so that method has to tell the views
        // apart, for example by v's id.
        target.onClick(v);
      }
    });
    // Views with no click handling are found and cast in one call, and no separate View reference
    // is kept for them, since unbind has no listener to remove.
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", EditText.class);
    target.mEtPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'mEtPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'mBtnLogin' and method 'onClick'");
    target.mBtnLogin = Utils.castView(view, R.id.btn_login, "field 'mBtnLogin'", Button.class);
    btnLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_register, "field 'mTvRegister' and method 'onClick'");
    target.mTvRegister = Utils.castView(view, R.id.tv_register, "field 'mTvRegister'", TextView.class);
    tvRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forget_pw, "field 'mTvForgetPw' and method 'onClick'");
    target.mTvForgetPw = Utils.castView(view, R.id.tv_forget_pw, "field 'mTvForgetPw'", TextView.class);
    tvForgetPwView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_weibo, "field 'mTvWeibo' and method 'onClick'");
    target.mTvWeibo = Utils.castView(view, R.id.tv_weibo, "field 'mTvWeibo'", TextView.class);
    tvWeiboView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_wechat, "field 'mTvWechat' and method 'onClick'");
    target.mTvWechat = Utils.castView(view, R.id.tv_wechat, "field 'mTvWechat'", TextView.class);
    tvWechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_qq, "field 'mTvQq' and method 'onClick'");
    target.mTvQq = Utils.castView(view, R.id.tv_qq, "field 'mTvQq'", TextView.class);
    tvQqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The radio group and the radio buttons below are bound as plain fields only; no listeners for
    // them are attached here.
    target.mRbg = Utils.findRequiredViewAsType(source, R.id.rbg, "field 'mRbg'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.img_btn_pw_show_hide, "field 'mImgBtnPwShowHide' and method 'onClick'");
    target.mImgBtnPwShowHide = Utils.castView(view, R.id.img_btn_pw_show_hide, "field 'mImgBtnPwShowHide'", ImageButton.class);
    imgBtnPwShowHideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.phone_cancel, "field 'mPhoneCancel' and method 'onClick'");
    target.mPhoneCancel = Utils.castView(view, R.id.phone_cancel, "field 'mPhoneCancel'", ImageButton.class);
    phoneCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.pw_cancel, "field 'mPwCancel' and method 'onClick'");
    target.mPwCancel = Utils.castView(view, R.id.pw_cancel, "field 'mPwCancel'", ImageButton.class);
    pwCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mRbDev = Utils.findRequiredViewAsType(source, R.id.rb_dev, "field 'mRbDev'", RadioButton.class);
    target.mRbLocal = Utils.findRequiredViewAsType(source, R.id.rb_local, "field 'mRbLocal'", RadioButton.class);
    target.mRbTest = Utils.findRequiredViewAsType(source, R.id.rb_test, "field 'mRbTest'", RadioButton.class);
    target.mRbPro = Utils.findRequiredViewAsType(source, R.id.rb_pro, "field 'mRbPro'", RadioButton.class);
    // ReadPrivacyView is cast like a platform widget, so the layout element with this id must be
    // that custom type.
    target.mReadPrivacyView = Utils.findRequiredViewAsType(source, R.id.readPrivacy, "field 'mReadPrivacyView'", ReadPrivacyView.class);
  }

  @Override
  public void unbind() {
    // Copying to a local and clearing the field first makes any later unbind call hit the null
    // check below.
    LoginActivity target = this.target;
    // A second unbind fails fast here instead of nulling fields on an activity that may have been
    // bound again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments any activity code that still reads these fields gets null, so such
    // code must not run once unbind has been called.
    target.mImgBtnBack = null;
    target.mEtPhone = null;
    target.mEtPassword = null;
    target.mBtnLogin = null;
    target.mTvRegister = null;
    target.mTvForgetPw = null;
    target.mTvWeibo = null;
    target.mTvWechat = null;
    target.mTvQq = null;
    target.mRbg = null;
    target.mImgBtnPwShowHide = null;
    target.mPhoneCancel = null;
    target.mPwCancel = null;
    target.mRbDev = null;
    target.mRbLocal = null;
    target.mRbTest = null;
    target.mRbPro = null;
    target.mReadPrivacyView = null;

    // Removing each listener before dropping the reference stops clicks from reaching target after
    // unbind and releases the listener's hold on the activity.
    imgBtnBackView.setOnClickListener(null);
    imgBtnBackView = null;
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    tvRegisterView.setOnClickListener(null);
    tvRegisterView = null;
    tvForgetPwView.setOnClickListener(null);
    tvForgetPwView = null;
    tvWeiboView.setOnClickListener(null);
    tvWeiboView = null;
    tvWechatView.setOnClickListener(null);
    tvWechatView = null;
    tvQqView.setOnClickListener(null);
    tvQqView = null;
    imgBtnPwShowHideView.setOnClickListener(null);
    imgBtnPwShowHideView = null;
    phoneCancelView.setOnClickListener(null);
    phoneCancelView = null;
    pwCancelView.setOnClickListener(null);
    pwCancelView = null;
  }
}
