/*
 * Binds and releases the article list, the tag list and the header LinearLayout of
 * SearchIndexFragment. The constructor resolves each id through Utils.findRequiredViewAsType,
 * which fails on a missing or mistyped view, and unbind nulls all three fields.
 */
package com.meldevio.realstuffshop.ui.page.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldevio.realstuffshop.R;

public class SearchIndexFragment_ViewBinding implements Unbinder {
  private SearchIndexFragment target;

  public SearchIndexFragment_ViewBinding(SearchIndexFragment target, View source) {
    this.target = target;

    target.mRcvArticle = Utils.findRequiredViewAsType(source, R.id.rcv_article, "field 'mRcvArticle'", RecyclerView.class);
    target.mRcvTag = Utils.findRequiredViewAsType(source, R.id.rcv_tag, "field 'mRcvTag'", RecyclerView.class);
    target.mLlHeader = Utils.findRequiredViewAsType(source, R.id.ll_header, "field 'mLlHeader'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SearchIndexFragment target = this.target;
    // Clearing target on the first call makes a repeated unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRcvArticle = null;
    target.mRcvTag = null;
    target.mLlHeader = null;
  }
}
