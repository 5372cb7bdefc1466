/*
 * Wires MineFragment's views using ButterKnife's runtime helpers. The constructor looks up each id
 * in source, casts the view to the field's type and stores it on the target. Fourteen of the views
 * also get a debouncing click listener that forwards to the same target.onClick. Those fourteen
 * views are also kept in this class's own fields, so unbind can detach their listeners after it
 * has nulled every field it set on the target. The binding is single-use: a second unbind throws.
 */
package com.meldevio.realstuffshop.ui.page.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldevio.realstuffshop.R;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind checks it to detect a second call.
   */
  private MineFragment target;

  /**
   * Each of these fields holds a view that has a click listener, so unbind can remove the listener
   * later; views that are bound without a listener are not kept here.
   */
  private View avatarView;
  private View submitView;
  private View subscribeView;
  private View feedbackView;
  private View aboutView;
  private View nickNameView;
  private View bgView;
  private View settingView;
  private View followView;
  private View collectView;
  private View niceView;
  private View activityView;
  private View bgMaskView;
  private View avatarMaskView;

  /**
   * Must be called with the inflated root that contains every id below. findRequiredView throws if
   * an id is absent, and castView throws if the view is not of the requested class, so a layout
   * change that drops or retypes one of these views fails here rather than later.
   */
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    // Reused for each clickable view: first stored on the target, then in the matching local
    // field, then given its listener.
    View view;
    // The description string appears only in the exception message raised when the id cannot be
    // found.
    view = Utils.findRequiredView(source, R.id.sdv_avatar, "field 'mSdvAvatar' and method 'onClick'");
    target.mSdvAvatar = Utils.castView(view, R.id.sdv_avatar, "field 'mSdvAvatar'", ImageView.class);
    avatarView = view;
    // Every clickable view sends its clicks to the one target.onClick, so that method has to tell
    // the sources apart by v.getId(). DebouncingOnClickListener drops a repeated click that
    // arrives before it re-enables itself on the next main-thread post.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cdv_submit, "field 'mCdvSubmit' and method 'onClick'");
    target.mCdvSubmit = Utils.castView(view, R.id.cdv_submit, "field 'mCdvSubmit'", CardView.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cdv_subscribe, "field 'mCdvSubscribe' and method 'onClick'");
    target.mCdvSubscribe = Utils.castView(view, R.id.cdv_subscribe, "field 'mCdvSubscribe'", CardView.class);
    subscribeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cdv_feedback, "field 'mCdvFeedback' and method 'onClick'");
    target.mCdvFeedback = Utils.castView(view, R.id.cdv_feedback, "field 'mCdvFeedback'", CardView.class);
    feedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cdv_about, "field 'mCdvAbout' and method 'onClick'");
    target.mCdvAbout = Utils.castView(view, R.id.cdv_about, "field 'mCdvAbout'", CardView.class);
    aboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Bound without a listener, so it has no matching field here and unbind only nulls it on the
    // target.
    target.mCdvNight = Utils.findRequiredViewAsType(source, R.id.cdv_night, "field 'mCdvNight'", CardView.class);
    view = Utils.findRequiredView(source, R.id.tv_nick_name, "field 'mTvNickName' and method 'onClick'");
    target.mTvNickName = Utils.castView(view, R.id.tv_nick_name, "field 'mTvNickName'", TextView.class);
    nickNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sdv_bg, "field 'mSdvBg' and method 'onClick'");
    target.mSdvBg = Utils.castView(view, R.id.sdv_bg, "field 'mSdvBg'", ImageView.class);
    bgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_btn_setting, "field 'mImgBtnSetting' and method 'onClick'");
    target.mImgBtnSetting = Utils.castView(view, R.id.img_btn_setting, "field 'mImgBtnSetting'", ImageButton.class);
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_follow, "field 'mTvFollow' and method 'onClick'");
    target.mTvFollow = Utils.castView(view, R.id.tv_follow, "field 'mTvFollow'", TextView.class);
    followView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_collect, "field 'mTvCollect' and method 'onClick'");
    target.mTvCollect = Utils.castView(view, R.id.tv_collect, "field 'mTvCollect'", TextView.class);
    collectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_nice, "field 'mTvNice' and method 'onClick'");
    target.mTvNice = Utils.castView(view, R.id.tv_nice, "field 'mTvNice'", TextView.class);
    niceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_activity, "field 'mTvActivity' and method 'onClick'");
    target.mTvActivity = Utils.castView(view, R.id.tv_activity, "field 'mTvActivity'", TextView.class);
    activityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // From here to mLlHorizontal the views are plain lookups that have no click handling.
    target.mSwitch = Utils.findRequiredViewAsType(source, R.id.switch_night, "field 'mSwitch'", Switch.class);
    target.mLlBg = Utils.findRequiredViewAsType(source, R.id.ll_bg, "field 'mLlBg'", LinearLayout.class);
    target.mTvNight = Utils.findRequiredViewAsType(source, R.id.tv_night, "field 'mTvNight'", TextView.class);
    target.mTvSubmit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'mTvSubmit'", TextView.class);
    target.mTvSubscribe = Utils.findRequiredViewAsType(source, R.id.tv_subscribe, "field 'mTvSubscribe'", TextView.class);
    target.mTvFeedback = Utils.findRequiredViewAsType(source, R.id.tv_feedback, "field 'mTvFeedback'", TextView.class);
    target.mTvAbout = Utils.findRequiredViewAsType(source, R.id.tv_about, "field 'mTvAbout'", TextView.class);
    target.mLlHorizontal = Utils.findRequiredViewAsType(source, R.id.ll_horizontal, "field 'mLlHorizontal'", LinearLayout.class);
    // The two mask views forward clicks to onClick just like the views they are named after.
    view = Utils.findRequiredView(source, R.id.sdv_bg_mask, "field 'mSdvBgMask' and method 'onClick'");
    target.mSdvBgMask = Utils.castView(view, R.id.sdv_bg_mask, "field 'mSdvBgMask'", ImageView.class);
    bgMaskView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sdv_avatar_mask, "field 'mSdvAvatarMask' and method 'onClick'");
    target.mSdvAvatarMask = Utils.castView(view, R.id.sdv_avatar_mask, "field 'mSdvAvatarMask'", ImageView.class);
    avatarMaskView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These timeout fields are looked up as EditText or Button only; none of them gets a listener.
    target.abTimeout = Utils.findRequiredViewAsType(source, R.id.ab_time_out_et, "field 'abTimeout'", EditText.class);
    target.gdtTimeout = Utils.findRequiredViewAsType(source, R.id.gdt_time_out_et, "field 'gdtTimeout'", EditText.class);
    target.ttTimeout = Utils.findRequiredViewAsType(source, R.id.tt_time_out_et, "field 'ttTimeout'", EditText.class);
    target.time_out_btn = Utils.findRequiredViewAsType(source, R.id.time_out_btn, "field 'time_out_btn'", Button.class);
    // This field is named with a capital letter, so the target must declare it exactly as Timeout.
    target.Timeout = Utils.findRequiredViewAsType(source, R.id.time_out_et, "field 'Timeout'", EditText.class);
  }

  @Override
  public void unbind() {
    MineFragment target = this.target;
    // Guards against a double unbind: the first call clears target, so a second call fails here
    // before it touches any view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets below, so the binding drops its reference to the fragment
    // even while those resets are still running.
    this.target = null;

    // Every field that the constructor set on the target is nulled, 28 in all, so the fragment no
    // longer holds the views after unbind.
    target.mSdvAvatar = null;
    target.mCdvSubmit = null;
    target.mCdvSubscribe = null;
    target.mCdvFeedback = null;
    target.mCdvAbout = null;
    target.mCdvNight = null;
    target.mTvNickName = null;
    target.mSdvBg = null;
    target.mImgBtnSetting = null;
    target.mTvFollow = null;
    target.mTvCollect = null;
    target.mTvNice = null;
    target.mTvActivity = null;
    target.mSwitch = null;
    target.mLlBg = null;
    target.mTvNight = null;
    target.mTvSubmit = null;
    target.mTvSubscribe = null;
    target.mTvFeedback = null;
    target.mTvAbout = null;
    target.mLlHorizontal = null;
    target.mSdvBgMask = null;
    target.mSdvAvatarMask = null;
    target.abTimeout = null;
    target.gdtTimeout = null;
    target.ttTimeout = null;
    target.time_out_btn = null;
    target.Timeout = null;

    // Removing each listener breaks the link from the view back to the target through the
    // anonymous listener; the local reference is then dropped as well.
    avatarView.setOnClickListener(null);
    avatarView = null;
    submitView.setOnClickListener(null);
    submitView = null;
    subscribeView.setOnClickListener(null);
    subscribeView = null;
    feedbackView.setOnClickListener(null);
    feedbackView = null;
    aboutView.setOnClickListener(null);
    aboutView = null;
    nickNameView.setOnClickListener(null);
    nickNameView = null;
    bgView.setOnClickListener(null);
    bgView = null;
    settingView.setOnClickListener(null);
    settingView = null;
    followView.setOnClickListener(null);
    followView = null;
    collectView.setOnClickListener(null);
    collectView = null;
    niceView.setOnClickListener(null);
    niceView = null;
    activityView.setOnClickListener(null);
    activityView = null;
    bgMaskView.setOnClickListener(null);
    bgMaskView = null;
    avatarMaskView.setOnClickListener(null);
    // After this line the binding holds no views and no target; it cannot be reused, and any
    // further unbind call throws.
    avatarMaskView = null;
  }
}
