/*
 * Page count and titles come from the titles list. Each instantiated page is a fresh empty View
 * added to the container and returned as its own key, which isViewFromObject matches by identity.
 */
package com.valrira.student.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * A pager of titles only: each page is an empty view, so the pager just drives an indicator.
 */
public class TextPagerAdapter extends PagerAdapter {
    private List<String> titles;

    public TextPagerAdapter(List<String> titles) {
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A new View is made on every call and never reused. destroyItem removes it again when the
        // pager drops the page.
        View view = new View(container.getContext());
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
