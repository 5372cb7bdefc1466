/*
 * Binds and releases the three RecyclerView fields of SearchByKeywordFragment. The constructor
 * looks up each id in the source view through Utils.findRequiredViewAsType, which fails when a
 * view is missing or has the wrong type, and unbind sets the fields back to null.
 */
package com.meldevio.realstuffshop.ui.page.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldevio.realstuffshop.R;

public class SearchByKeywordFragment_ViewBinding implements Unbinder {
  private SearchByKeywordFragment target;

  public SearchByKeywordFragment_ViewBinding(SearchByKeywordFragment target, View source) {
    this.target = target;

    target.mRcvArticle = Utils.findRequiredViewAsType(source, R.id.rcv_article, "field 'mRcvArticle'", RecyclerView.class);
    target.mRcvAuthor = Utils.findRequiredViewAsType(source, R.id.rcv_author, "field 'mRcvAuthor'", RecyclerView.class);
    target.mRcvActivity = Utils.findRequiredViewAsType(source, R.id.rcv_activity, "field 'mRcvActivity'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SearchByKeywordFragment target = this.target;
    // target is cleared on the first unbind, so a second call throws instead of nulling the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRcvArticle = null;
    target.mRcvAuthor = null;
    target.mRcvActivity = null;
  }
}
