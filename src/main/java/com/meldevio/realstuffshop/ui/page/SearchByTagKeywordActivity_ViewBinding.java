/*
 * Binds SearchByTagKeywordActivity's title layout field to the view with id tl, throwing if the
 * layout lacks it. unbind clears that field, and a second unbind throws.
 */
package com.meldevio.realstuffshop.ui.page;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldevio.realstuffshop.R;
import com.meldevio.realstuffshop.ui.widget.TitleLayout;

public class SearchByTagKeywordActivity_ViewBinding implements Unbinder {
  private SearchByTagKeywordActivity target;

  public SearchByTagKeywordActivity_ViewBinding(SearchByTagKeywordActivity target) {
    // Binding an activity searches its window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public SearchByTagKeywordActivity_ViewBinding(SearchByTagKeywordActivity target, View source) {
    this.target = target;

    target.mTl = Utils.findRequiredViewAsType(source, R.id.tl, "field 'mTl'", TitleLayout.class);
  }

  @Override
  public void unbind() {
    SearchByTagKeywordActivity target = this.target;
    // The first unbind nulls target, so any later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTl = null;
  }
}
