/*
 * Looks up the title bar view in SearchMoreActivitiesActivity's layout and stores it in the
 * activity's mTl field. unbind clears it, and may run only once.
 */
package com.meldevio.realstuffshop.ui.page;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldevio.realstuffshop.R;
import com.meldevio.realstuffshop.ui.widget.TitleLayout;

public class SearchMoreActivitiesActivity_ViewBinding implements Unbinder {
  private SearchMoreActivitiesActivity target;

  public SearchMoreActivitiesActivity_ViewBinding(SearchMoreActivitiesActivity target) {
    // Uses the window's decor view as the root, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public SearchMoreActivitiesActivity_ViewBinding(SearchMoreActivitiesActivity target,
      View source) {
    this.target = target;

    // Throws if the id is missing or the view is not a TitleLayout.
    target.mTl = Utils.findRequiredViewAsType(source, R.id.tl, "field 'mTl'", TitleLayout.class);
  }

  @Override
  public void unbind() {
    SearchMoreActivitiesActivity target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTl = null;
  }
}
