// Stand-in for the quick RecyclerView adapter library com.chad.library.adapter.base (BaseRecyclerViewAdapterHelper), which no registry serves; written from this app's callers.
package com.chad.library.adapter.base.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A group item whose sub items BaseQuickAdapter.expand/collapse insert into or remove from the
 * flat data list right after the group.
 */
public abstract class AbstractExpandableItem<T> {
    private boolean expanded;
    private final List<T> subItems = new ArrayList<>();

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public List<T> getSubItems() {
        return subItems;
    }

    public void addSubItem(T item) {
        subItems.add(item);
    }
}
