/*
 * Shows the load-more row's state as a hint text, with a small spinner shown only while loading.
 * XRefreshView finds it through the list adapter and switches it with onStateReady,
 * onStateRefreshing and onStateComplete. Each of these makes the row visible again, so a footer
 * hidden by show(false) comes back on the next state change.
 */
package com.valrira.student.view.refreshview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valrira.student.R;

/**
 * The load-more row at the end of an XRefreshView list: a hint and, while loading, a spinner.
 */
public class XRefreshViewFooter extends LinearLayout {

    private final ProgressBar progressBar;
    private final TextView hintView;

    public XRefreshViewFooter(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // 12dp of padding above and below; the hint gets half of it on its left, to separate it
        // from the spinner.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(0, pad, 0, pad);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        progressBar = new ProgressBar(context);
        // The spinner is fixed at 20dp square.
        int size = (int) (20 * getResources().getDisplayMetrics().density);
        addView(progressBar, new LayoutParams(size, size));
        hintView = new TextView(context);
        hintView.setPadding(pad / 2, 0, 0, 0);
        addView(hintView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Starts in the ready state.
        onStateReady();
    }

    /** Waiting: pull up (or release) to load more. */
    void onStateReady() {
        show(true);
        progressBar.setVisibility(View.GONE);
        hintView.setText(R.string.xrefreshview_footer_hint_ready);
    }

    void onStateRefreshing() {
        show(true);
        progressBar.setVisibility(View.VISIBLE);
        hintView.setText(R.string.xrefreshview_footer_hint_loading);
    }

    /** Nothing more to load. */
    void onStateComplete() {
        show(true);
        progressBar.setVisibility(View.GONE);
        hintView.setText(R.string.xrefreshview_footer_hint_complete);
    }

    void show(boolean show) {
        // INVISIBLE rather than GONE, so a hidden footer keeps its height in the list.
        setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }
}
