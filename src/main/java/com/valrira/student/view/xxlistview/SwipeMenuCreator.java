package com.valrira.student.view.xxlistview;

/**
 * Fills the swipe menu of a row of an XXListView; menu.getViewType() tells the row's view type.
 */
public interface SwipeMenuCreator {
    /**
     * Called on every bind of every row; adding no item leaves that row with no menu.
     */
    void create(SwipeMenu menu);
}
