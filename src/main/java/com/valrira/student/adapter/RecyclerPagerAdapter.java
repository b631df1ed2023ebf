/*
 * Each page is a prebuilt RecyclerView taken from the list. instantiateItem attaches it to the
 * pager and returns it as the page key, destroyItem detaches it, and isViewFromObject matches
 * pages by identity.
 */
package com.valrira.student.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages one RecyclerView each, with a title per page.
 */
public class RecyclerPagerAdapter extends PagerAdapter {
    private List<RecyclerView> views;
    /**
     * Indexed by page position alongside views, so it needs at least as many entries as views.
     * Otherwise getPageTitle throws ArrayIndexOutOfBoundsException.
     */
    private String[] titles;

    public RecyclerPagerAdapter(List<RecyclerView> views, String[] titles) {
        this.views = views;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        // The same RecyclerView instance is added each time the page is built. That works because
        // destroyItem has removed it first, since a view can have only one parent.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
