/*
 * Binds the event detail screen's six view fields to views under a root view and sends
 * register-button taps to the activity's onClick. The one-argument constructor uses the activity
 * window's decor view as the root. Each findRequired call throws, naming the field, if its id is
 * missing from the layout. unbind nulls every field and removes the click listener, and works only
 * once.
 */
package com.meldevio.realstuffshop.ui.page;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldevio.realstuffshop.R;
import com.meldevio.realstuffshop.ui.widget.TitleLayout;

public class ActivitiseDetailActivity_ViewBinding implements Unbinder {
    private ActivitiseDetailActivity target;

    private View view2131230890;

    public ActivitiseDetailActivity_ViewBinding(ActivitiseDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ActivitiseDetailActivity_ViewBinding(final ActivitiseDetailActivity target, View source) {
        this.target = target;

        View view;
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mTvAuthorTime = Utils.findRequiredViewAsType(source, R.id.tv_author_time, "field 'mTvAuthorTime'", TextView.class);
        target.mTvArticleReads = Utils.findRequiredViewAsType(source, R.id.tv_article_reads, "field 'mTvArticleReads'", TextView.class);
        target.mWb = Utils.findRequiredViewAsType(source, R.id.wb_container, "field 'mWb'", RelativeLayout.class);
        // The register button is both a field and a click source, so it is looked up once and then
        // cast to Button.
        view = Utils.findRequiredView(source, R.id.btn_register, "field 'mBtnRegister' and method 'onClick'");
        target.mBtnRegister = Utils.castView(view, R.id.btn_register, "field 'mBtnRegister'", Button.class);
        // The button is kept here so unbind can remove its listener after target has been cleared.
        view2131230890 = view;
        // The debouncing listener drops rapid repeat taps, so a burst of taps opens the register
        // screen once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
        target.mTl = Utils.findRequiredViewAsType(source, R.id.tl, "field 'mTl'", TitleLayout.class);
    }

    @Override
    public void unbind() {
        ActivitiseDetailActivity target = this.target;
        // A second unbind throws, because target was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTitle = null;
        target.mTvAuthorTime = null;
        target.mTvArticleReads = null;
        target.mWb = null;
        target.mBtnRegister = null;
        target.mTl = null;

        // Removing the listener ends the button's reference to the activity through the anonymous
        // click handler.
        view2131230890.setOnClickListener(null);
        view2131230890 = null;
    }
}
