/*
 * Pages a ViewPager through views built in advance by the caller. Each view is itself the page
 * key, matched by identity, added to the container when instantiated and removed when destroyed.
 * Returning POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged.
 */
package com.valrira.student.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class PagerViewAdapter<T extends View> extends PagerAdapter {

    private List<T> views;

    public PagerViewAdapter(List<T> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page counts as changed, so after the caller edits the list, notifyDataSetChanged
        // reattaches the views from the new list.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
