/*
 * Connects SetPWActivity's fields to views found by id under the window's decor view or under a
 * given root view. Clicks on the nine clickable views are routed to target.onClick through
 * DebouncingOnClickListener. The second constructor does every lookup and fails through Utils if
 * an id is absent or has the wrong type. The click views are kept in private fields so unbind can
 * detach their listeners. unbind may run only once: it drops the target reference, nulls every
 * bound field on the activity and removes each listener.
 */
package com.meldevio.realstuffshop.ui.page;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldevio.realstuffshop.R;

/**
 * 注册，找回密码,修改密码
 */
public class SetPWActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; a second unbind finds it null and throws.
   */
  private SetPWActivity target;

  /**
   * These fields are held only so unbind can remove the click listener set on each view.
   */
  private View imgBtnBackView;
  private View btnSubmitView;
  private View nameCancelView;
  private View pwOldShowHideView;
  private View pwOldCancelView;
  private View pwShowHideView;
  private View pwCancelView;
  private View pwRepeatShowHideView;
  private View pwRepeatCancelView;

  public SetPWActivity_ViewBinding(SetPWActivity target) {
    // Uses the activity's decor view as the root, so every bound id must be findable in the
    // activity's window.
    this(target, target.getWindow().getDecorView());
  }

  public SetPWActivity_ViewBinding(final SetPWActivity target, View source) {
    this.target = target;

    View view;
    // A view that is both a field and a click target is looked up once, cast to the field's type,
    // remembered, then given a listener; the description string names both the field and the
    // method in any missing-view error.
    view = Utils.findRequiredView(source, R.id.img_btn_back, "field 'mImgBtnBack' and method 'onClick'");
    target.mImgBtnBack = Utils.castView(view, R.id.img_btn_back, "field 'mImgBtnBack'", ImageButton.class);
    imgBtnBackView = view;
    // The debouncing listener filters rapid repeated clicks before doClick, so a double tap on
    // submit does not start two requests at once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Views with no click handler are fetched and cast in a single call and are not kept for
    // unbind.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mEtNickName = Utils.findRequiredViewAsType(source, R.id.et_nick_name, "field 'mEtNickName'", EditText.class);
    target.mEtPasswordOld = Utils.findRequiredViewAsType(source, R.id.et_password_old, "field 'mEtPasswordOld'", EditText.class);
    target.mEtPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'mEtPassword'", EditText.class);
    target.mEtPasswordRepeat = Utils.findRequiredViewAsType(source, R.id.et_password_repeat, "field 'mEtPasswordRepeat'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'mBtnSubmit' and method 'onClick'");
    target.mBtnSubmit = Utils.castView(view, R.id.btn_submit, "field 'mBtnSubmit'", Button.class);
    btnSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.name_cancel, "field 'mNameCancel' and method 'onClick'");
    target.mNameCancel = Utils.castView(view, R.id.name_cancel, "field 'mNameCancel'", ImageButton.class);
    nameCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mRlName = Utils.findRequiredViewAsType(source, R.id.rl_name, "field 'mRlName'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.pw_old_show_hide, "field 'mPwOldShowHide' and method 'onClick'");
    target.mPwOldShowHide = Utils.castView(view, R.id.pw_old_show_hide, "field 'mPwOldShowHide'", ImageButton.class);
    pwOldShowHideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.pw_old_cancel, "field 'mPwOldCancel' and method 'onClick'");
    target.mPwOldCancel = Utils.castView(view, R.id.pw_old_cancel, "field 'mPwOldCancel'", ImageButton.class);
    pwOldCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mRlPwOld = Utils.findRequiredViewAsType(source, R.id.rl_pw_old, "field 'mRlPwOld'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.pw_show_hide, "field 'mPwShowHide' and method 'onClick'");
    target.mPwShowHide = Utils.castView(view, R.id.pw_show_hide, "field 'mPwShowHide'", ImageButton.class);
    pwShowHideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.pw_cancel, "field 'mPwCancel' and method 'onClick'");
    target.mPwCancel = Utils.castView(view, R.id.pw_cancel, "field 'mPwCancel'", ImageButton.class);
    pwCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mRlPw = Utils.findRequiredViewAsType(source, R.id.rl_pw, "field 'mRlPw'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.pw_repeat_show_hide, "field 'mPwRepeatShowHide' and method 'onClick'");
    target.mPwRepeatShowHide = Utils.castView(view, R.id.pw_repeat_show_hide, "field 'mPwRepeatShowHide'", ImageButton.class);
    pwRepeatShowHideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.pw_repeat_cancel, "field 'mPwRepeatCancel' and method 'onClick'");
    target.mPwRepeatCancel = Utils.castView(view, R.id.pw_repeat_cancel, "field 'mPwRepeatCancel'", ImageButton.class);
    pwRepeatCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mRlPwRepeat = Utils.findRequiredViewAsType(source, R.id.rl_pw_repeat, "field 'mRlPwRepeat'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // Reading into a local lets the null check and the clearing of this.target happen before the
    // activity's fields are reset.
    SetPWActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any use of these fields in SetPWActivity sees null, so the activity must not
    // touch its views after unbind.
    target.mImgBtnBack = null;
    target.mTvTitle = null;
    target.mEtNickName = null;
    target.mEtPasswordOld = null;
    target.mEtPassword = null;
    target.mEtPasswordRepeat = null;
    target.mBtnSubmit = null;
    target.mNameCancel = null;
    target.mRlName = null;
    target.mPwOldShowHide = null;
    target.mPwOldCancel = null;
    target.mRlPwOld = null;
    target.mPwShowHide = null;
    target.mPwCancel = null;
    target.mRlPw = null;
    target.mPwRepeatShowHide = null;
    target.mPwRepeatCancel = null;
    target.mRlPwRepeat = null;

    // Listeners are removed through the saved views, not the activity fields, because those fields
    // were just set to null.
    imgBtnBackView.setOnClickListener(null);
    imgBtnBackView = null;
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
    nameCancelView.setOnClickListener(null);
    nameCancelView = null;
    pwOldShowHideView.setOnClickListener(null);
    pwOldShowHideView = null;
    pwOldCancelView.setOnClickListener(null);
    pwOldCancelView = null;
    pwShowHideView.setOnClickListener(null);
    pwShowHideView = null;
    pwCancelView.setOnClickListener(null);
    pwCancelView = null;
    pwRepeatShowHideView.setOnClickListener(null);
    pwRepeatShowHideView = null;
    pwRepeatCancelView.setOnClickListener(null);
    pwRepeatCancelView = null;
  }
}
