package com.valrira.student.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * A RecyclerPagerAdapter for a WrappingViewPager: the page shown is handed to the pager, which
 * takes its height.
 */
public class WrappingRecyclerPagerAdapter extends RecyclerPagerAdapter {
    private int currentPosition = -1;

    public WrappingRecyclerPagerAdapter(List<RecyclerView> views, String[] titles) {
        super(views, titles);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // The pager calls this again and again for the page already shown, so a new page is handed
        // over only when the position changes.
        if (position != currentPosition) {
            currentPosition = position;
            ((WrappingViewPager) container).setContentView((View) object);
        }
    }
}
