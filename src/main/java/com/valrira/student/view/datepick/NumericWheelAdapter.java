package com.valrira.student.view.datepick;

import android.content.Context;

/**
 * The numbers minValue to maxValue for a WheelView, each shown through a format (e.g. "%d 年").
 */
public class NumericWheelAdapter {

    private final Context context;
    private final int minValue;
    private final int maxValue;
    private final String format;

    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
        this.context = context;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    /**
     * Both ends count: minValue 1 and maxValue 12 give 12 items.
     */
    int getItemsCount() {
        return maxValue - minValue + 1;
    }

    CharSequence getItemText(int index) {
        // Index 0 maps to minValue. The index is not range-checked here.
        int value = minValue + index;
        return format != null ? String.format(format, value) : Integer.toString(value);
    }
}
