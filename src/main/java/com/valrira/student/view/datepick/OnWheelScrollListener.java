package com.valrira.student.view.datepick;

/**
 * Told when a WheelView starts being scrolled and when it has settled on an item.
 */
public interface OnWheelScrollListener {
    /**
     * Called on the first move of a drag, not on touch down.
     */
    void onScrollingStarted(WheelView wheel);

    /**
     * Called once the wheel has settled, when getCurrentItem holds the chosen item.
     */
    void onScrollingFinished(WheelView wheel);
}
