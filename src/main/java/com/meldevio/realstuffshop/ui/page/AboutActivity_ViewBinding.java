/*
 * Binds AboutActivity's three TextView fields to views under a root view, routes taps on the
 * privacy link to onViewClicked, and undoes all of it in unbind. The one-argument constructor uses
 * the activity window's decor view as the root. ButterKnife's findRequired calls throw if an id is
 * missing, and the error names the field. The clickable view is kept in a field so unbind can
 * remove its listener.
 */
package com.meldevio.realstuffshop.ui.page;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldevio.realstuffshop.R;

public class AboutActivity_ViewBinding implements Unbinder {
    private AboutActivity target;

    private View view2131231550;

    public AboutActivity_ViewBinding(AboutActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public AboutActivity_ViewBinding(final AboutActivity target, View source) {
        this.target = target;

        View view;
        target.mTvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'mTvVersion'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_privacy_link, "field 'mTvPrivacyLink' and method 'onViewClicked'");
        target.mTvPrivacyLink = Utils.castView(view, R.id.tv_privacy_link, "field 'mTvPrivacyLink'", TextView.class);
        view2131231550 = view;
        // The debouncing listener drops rapid repeat taps, so a burst of taps calls onViewClicked
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.mTvCopyright = Utils.findRequiredViewAsType(source, R.id.tv_copyright, "field 'mTvCopyright'", TextView.class);
    }

    @Override
    public void unbind() {
        AboutActivity target = this.target;
        // Clearing target before anything else means a second unbind throws instead of clearing
        // views twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvVersion = null;
        target.mTvPrivacyLink = null;
        target.mTvCopyright = null;

        // Removing the listener stops the view from holding the anonymous listener, which keeps a
        // reference to the activity.
        view2131231550.setOnClickListener(null);
        view2131231550 = null;
    }
}
