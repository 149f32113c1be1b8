// Stand-in for the quick RecyclerView adapter library com.chad.library.adapter.base (BaseRecyclerViewAdapterHelper), which no registry serves; written from this app's callers.
package com.chad.library.adapter.base.entity;

/**
 * An item that tells a BaseMultiItemQuickAdapter which row kind it is.
 */
public interface MultiItemEntity {
    int getItemType();
}
