/*
 * Binds ModifyNickNameActivity's views. Each view is looked up by id under the given root and
 * assigned to the activity's field. The back, save and clear views also get a debouncing click
 * listener that forwards to the activity's onClick, while the nickname field is bound without a
 * listener. unbind() reverses this once, clearing the activity's fields and removing the three
 * click listeners.
 */
package com.meldevio.realstuffshop.ui.page;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldevio.realstuffshop.R;

/**
 * des: 修改昵称
 */
public class ModifyNickNameActivity_ViewBinding implements Unbinder {
    private ModifyNickNameActivity target;
    /**
     * The clickable views are kept here only so unbind() can detach their listeners later.
     */
    private View view2131231042;
    private View view2131231557;
    private View view2131231043;

    public ModifyNickNameActivity_ViewBinding(ModifyNickNameActivity target) {
        // Uses the window's decor view as the root, so every id is searched across the whole
        // activity window.
        this(target, target.getWindow().getDecorView());
    }

    public ModifyNickNameActivity_ViewBinding(final ModifyNickNameActivity target, View source) {
        this.target = target;

        View view;
        // The description string names the field and method that need this view; it is reported if
        // the view cannot be found under the root.
        view = Utils.findRequiredView(source, R.id.img_btn_back, "field 'mImgBtnBack' and method 'onClick'");
        target.mImgBtnBack = Utils.castView(view, R.id.img_btn_back, "field 'mImgBtnBack'", ImageButton.class);
        view2131231042 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_save, "field 'mTvSave' and method 'onClick'");
        target.mTvSave = Utils.castView(view, R.id.tv_save, "field 'mTvSave'", TextView.class);
        view2131231557 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Bound by type only, because the nickname field has no click handler to attach.
        target.mEtNickName = Utils.findRequiredViewAsType(source, R.id.et_nick_name, "field 'mEtNickName'", EditText.class);
        view = Utils.findRequiredView(source, R.id.img_btn_cancel, "field 'mImgBtnCancel' and method 'onClick'");
        target.mImgBtnCancel = Utils.castView(view, R.id.img_btn_cancel, "field 'mImgBtnCancel'", ImageButton.class);
        view2131231043 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        ModifyNickNameActivity target = this.target;
        // A second call throws, because target is set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mImgBtnBack = null;
        target.mTvSave = null;
        target.mEtNickName = null;
        target.mImgBtnCancel = null;

        // Removing the listeners drops the references the anonymous listeners hold to the
        // activity.
        view2131231042.setOnClickListener(null);
        view2131231042 = null;
        view2131231557.setOnClickListener(null);
        view2131231557 = null;
        view2131231043.setOnClickListener(null);
        view2131231043 = null;
    }
}
