package com.valrira.student.view;

/**
 * Told of each scroll of an ObservableScrollView.
 */
public interface OnScrollViewListener {
    void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy);
}
