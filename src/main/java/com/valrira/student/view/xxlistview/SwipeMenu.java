package com.valrira.student.view.xxlistview;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons behind one row of an XXListView, in the order added (index 0 first).
 */
public class SwipeMenu {

    /**
     * Kept in insertion order; the button at index i is reported as index i to the menu click
     * listener.
     */
    private final List<SwipeMenuItem> menuItems = new ArrayList<>();
    private final int viewType;

    /**
     * Only the list builds menus, a fresh one for every row it binds.
     */
    SwipeMenu(int viewType) {
        this.viewType = viewType;
    }

    /** The view type of the row, as its adapter gives it. */
    public int getViewType() {
        return viewType;
    }

    public void addMenuItem(SwipeMenuItem item) {
        menuItems.add(item);
    }

    List<SwipeMenuItem> getMenuItems() {
        return menuItems;
    }
}
