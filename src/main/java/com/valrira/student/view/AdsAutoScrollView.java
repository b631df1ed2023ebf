/*
 * Shows the titles of a list of information items in a ViewFlipper, one single-line TextView per
 * item, rotating them with the in and out animations every 3000 ms. setData rebuilds all children
 * from the list it is given. Each title's tap handler reads onItemClickListener only when tapped,
 * so the listener may be set before or after setData.
 */
package com.valrira.student.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.obvimex.libhttp.model.InfomationBean;
import com.valrira.student.R;

import java.util.List;

/**
 * A one-line news ticker: shows the title of each item in turn, flipping every 3 s. A tap on a
 * title is passed to the item click listener with the item's index and data.
 */
public class AdsAutoScrollView extends ViewFlipper {

    private OnAdItemClickListener onItemClickListener;

    public AdsAutoScrollView(Context context) {
        this(context, null);
    }

    public AdsAutoScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInAnimation(context, R.anim.anim_viewflipper_in);
        setOutAnimation(context, R.anim.anim_viewflipper_out);
        setFlipInterval(3000);
    }

    /** Replaces the items shown. */
    public void setData(final List<InfomationBean.DataBeanX.DataBean> data) {
        // Flipping is stopped before the children are replaced, so the flipper does not advance
        // while the old views are removed.
        stopFlipping();
        removeAllViews();
        for (int i = 0; i < data.size(); i++) {
            // These are final copies, so each anonymous listener captures its own position and
            // item rather than the loop counter.
            final int index = i;
            final InfomationBean.DataBeanX.DataBean item = data.get(i);
            TextView textView = new TextView(getContext());
            textView.setText(item.getTitle());
            // A single line with an end ellipsis keeps a long title to one row, ending in '…'
            // where it is cut.
            textView.setSingleLine(true);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(index, item);
                    }
                }
            });
            // MATCH_PARENT both ways lets each title fill the flipper, so CENTER_VERTICAL centres
            // it in the full height.
            addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // With zero or one item there is nothing to rotate, so flipping stays off. One item stays
        // in place, and an empty list leaves the view blank.
        if (data.size() > 1) {
            startFlipping();
        }
    }

    public void setOnItemClickListener(OnAdItemClickListener listener) {
        onItemClickListener = listener;
    }

    public interface OnAdItemClickListener {
        void onItemClick(int position, InfomationBean.DataBeanX.DataBean item);
    }
}
