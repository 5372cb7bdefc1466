/*
 * Binds MyProfileActivity's annotated fields to views found under a root view and sends clicks on
 * the avatar, sex, nickname, password and log-off cards to target.onClick. Each clickable view is
 * also kept in its own field so that unbind can detach the listener. unbind clears all bound
 * fields and listeners and may be called only once.
 */
package com.meldevio.realstuffshop.ui.page;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldevio.realstuffshop.R;

public class MyProfileActivity_ViewBinding implements Unbinder {
  private MyProfileActivity target;

  /**
   * These five fields exist only so unbind can remove their click listeners.
   */
  private View avatarClickView;

  private View sexClickView;

  private View nickNameClickView;

  private View changePwClickView;

  private View logOffClickView;

  public MyProfileActivity_ViewBinding(MyProfileActivity target) {
    // Without an explicit root, views are looked up from the activity's window decor view.
    this(target, target.getWindow().getDecorView());
  }

  public MyProfileActivity_ViewBinding(final MyProfileActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view is not of the
    // given type, so layout changes must keep these ids.
    target.mSdvAvatar = Utils.findRequiredViewAsType(source, R.id.sdv_avatar, "field 'mSdvAvatar'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.cdv_avatar, "field 'mCdvAvatar' and method 'onClick'");
    target.mCdvAvatar = Utils.castView(view, R.id.cdv_avatar, "field 'mCdvAvatar'", CardView.class);
    avatarClickView = view;
    // The debouncing listener drops clicks that come too soon after a previous one, which keeps
    // dialogs from opening twice on a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mTvId = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'mTvId'", TextView.class);
    target.mTvNickName = Utils.findRequiredViewAsType(source, R.id.et_nick_name, "field 'mTvNickName'", TextView.class);
    target.mTvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'mTvSex'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cdv_sex, "field 'mCdvSex' and method 'onClick'");
    target.mCdvSex = Utils.castView(view, R.id.cdv_sex, "field 'mCdvSex'", CardView.class);
    sexClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.cdv_nick_name, "field 'mCdvNickName' and method 'onClick'");
    target.mCdvNickName = Utils.castView(view, R.id.cdv_nick_name, "field 'mCdvNickName'", CardView.class);
    nickNameClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.cdv_change_pw, "field 'mCdvChangePw' and method 'onClick'");
    target.mCdvChangePw = Utils.castView(view, R.id.cdv_change_pw, "field 'mCdvChangePw'", CardView.class);
    changePwClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.cdv_log_off, "field 'mCdvLogOff' and method 'onClick'");
    target.mCdvLogOff = Utils.castView(view, R.id.cdv_log_off, "field 'mCdvLogOff'", CardView.class);
    logOffClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // mSpace is declared as a plain View, so no cast is needed.
    target.mSpace = Utils.findRequiredView(source, R.id.space, "field 'mSpace'");
  }

  @Override
  public void unbind() {
    MyProfileActivity target = this.target;
    // target is set to null below, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSdvAvatar = null;
    target.mCdvAvatar = null;
    target.mTvId = null;
    target.mTvNickName = null;
    target.mTvSex = null;
    target.mCdvSex = null;
    target.mCdvNickName = null;
    target.mCdvChangePw = null;
    target.mCdvLogOff = null;
    target.mSpace = null;

    // Listeners are removed so the views no longer call back into the activity after unbinding.
    avatarClickView.setOnClickListener(null);
    avatarClickView = null;
    sexClickView.setOnClickListener(null);
    sexClickView = null;
    nickNameClickView.setOnClickListener(null);
    nickNameClickView = null;
    changePwClickView.setOnClickListener(null);
    changePwClickView = null;
    logOffClickView.setOnClickListener(null);
    logOffClickView = null;
  }
}
