/*
 * Holds the settings of one swipe-menu button, which XXListView reads when it builds the button
 * views.
 */
package com.valrira.student.view.xxlistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One button of a swipe menu: a background, a width and an icon and/or a title.
 */
public class SwipeMenuItem {

    private final Context context;
    private Drawable background;
    /**
     * Button width in pixels; the row's swipe distance is the sum of its buttons' widths.
     */
    private int width;
    /**
     * Drawable resource id; 0 means no icon.
     */
    private int icon;
    /**
     * null means no title.
     */
    private String title;
    /**
     * Text size in sp; 0 or less keeps the default size.
     */
    private int titleSize;
    /**
     * Passed as is to setTextColor, so it needs its alpha bits; 0 is transparent.
     */
    private int titleColor;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    Drawable getBackground() {
        return background;
    }

    int getWidth() {
        return width;
    }

    int getIcon() {
        return icon;
    }

    String getTitle() {
        return title;
    }

    int getTitleSize() {
        return titleSize;
    }

    int getTitleColor() {
        return titleColor;
    }
}
