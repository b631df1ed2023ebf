/*
 * Renders a formula in a transparent WebView. It fills a Chunk template with the formula and
 * config and loads the result as HTML. The engine value picks the katex or mathjax template when
 * the page is built, so it must be set before setText, as the constructor does. Touches still
 * reach WebView handling, but the view reports them as unhandled.
 */
package com.valrira.student.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.valrira.student.R;
import com.x5.template.Chunk;
import com.x5.template.Theme;

import com.x5.template.providers.AndroidTemplates;

public class MyMathView extends WebView {
    private String formula;
    private int engine;
    private String config;

    public MyMathView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings webSettings = getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        setBackgroundColor(Color.TRANSPARENT);
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.MathView, 0, 0);

        try {
            // Styleable index 1 holds the engine and index 0 the text. The engine is read first so
            // the initial text uses it.
            setEngine(a.getInteger(1, 0));
            setText(a.getString(0));
        } finally {
            a.recycle();
        }
    }

    private Chunk getChunk() {
        Theme engine = new Theme(new AndroidTemplates(getContext()));

        // katex is the default; only engine 1 switches to mathjax.
        String templateName = "katex";

        switch (this.engine) {
            case 1:
                templateName = "mathjax";
                break;
        }
        Chunk template = engine.makeChunk(templateName);
        return template;
    }

    public void setText(String formula) {
        this.formula = formula;

        Chunk template = getChunk();
        template.set("formula", this.formula);
        template.set("config", this.config);
        // Each call builds a new template and reloads the whole page.
        loadDataWithBaseURL(null, template.toString(), "text/html", "utf-8", "about:blank");
    }

    public String getText() {
        return formula;
    }

    public void setEngine(int engine) {
        switch (engine) {
            case 0://katex
                this.engine = 0;
                break;
            case 1://mathjax
                this.engine = 1;
                break;
            // Any value other than 0 or 1 falls back to katex.
            default:
                this.engine = 0;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // super.onTouchEvent still runs inside the log call. Returning false marks the event
        // unconsumed, and after a false on the down event the framework stops sending the rest of
        // that gesture here.
        Log.d("touchevent","touchevent" + super.onTouchEvent(event));
        return false;
    }
}
