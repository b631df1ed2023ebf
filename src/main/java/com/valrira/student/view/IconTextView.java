/*
 * Every constructor applies the typeface from IconFontLoader after the superclass has been set up,
 * so text set on this view from layout or code is drawn with that font's glyphs.
 */
package com.valrira.student.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.valrira.student.util.IconFontLoader;

/**
 * A TextView drawn in the icon font (assets/iconfont/iconfont.ttf).
 */
public class IconTextView extends TextView {

    public IconTextView(Context context) {
        super(context);
        init();
    }

    public IconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public IconTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Runs after super, so it replaces any typeface that the XML attributes applied.
        setTypeface(IconFontLoader.getIconTypeface());
    }
}
