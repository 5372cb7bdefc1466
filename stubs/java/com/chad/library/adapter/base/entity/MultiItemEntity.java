// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base), which is not
// served: the item interface of its multi-type adapters, written from the app's callers.
package com.chad.library.adapter.base.entity;

/**
 * A list item that tells a multi-type adapter which layout it takes.
 */
public interface MultiItemEntity {
    int getItemType();
}
