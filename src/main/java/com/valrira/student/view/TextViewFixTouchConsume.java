/*
 * A TextView that can show HTML and always reports itself as unfocused. When consumeTouch is true,
 * onTouchEvent still runs the TextView's own handling but returns touchHandled in place of that
 * result.
 */
package com.valrira.student.view;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

public class TextViewFixTouchConsume extends TextView {

    /**
     * Selects what onTouchEvent returns: true returns touchHandled, false returns the TextView's
     * own result.
     */
    boolean consumeTouch = true;

    boolean touchHandled;

    public TextViewFixTouchConsume(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewFixTouchConsume(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean hasFocus() {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Cleared before each event, so only a set made while this event is handled counts.
        touchHandled = false;
        boolean superVal = super.onTouchEvent(event);
        return consumeTouch ? touchHandled : superVal;
    }

    public void setTextViewHTML(String html) {
        // Parses the markup into styled text; copying it into a SpannableStringBuilder makes the
        // text set here a mutable spannable.
        Spanned sequence = Html.fromHtml(html);
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(sequence);
        setText(strBuilder);
    }
}
