// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.github.CymChad, not served): an item that
// tells a BaseMultiItemQuickAdapter which of its layouts it uses.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
