/*
 * Looks up the title bar view in SearchMoreAuthorActivity's layout and stores it in the activity's
 * mTl field. unbind clears it, and may run only once.
 */
package com.meldevio.realstuffshop.ui.page;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldevio.realstuffshop.R;
import com.meldevio.realstuffshop.ui.widget.TitleLayout;

public class SearchMoreAuthorActivity_ViewBinding implements Unbinder {
  private SearchMoreAuthorActivity target;

  public SearchMoreAuthorActivity_ViewBinding(SearchMoreAuthorActivity target) {
    // Uses the window's decor view as the root, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public SearchMoreAuthorActivity_ViewBinding(SearchMoreAuthorActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not a TitleLayout.
    target.mTl = Utils.findRequiredViewAsType(source, R.id.tl, "field 'mTl'", TitleLayout.class);
  }

  @Override
  public void unbind() {
    SearchMoreAuthorActivity target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTl = null;
  }
}
