/*
 * Pages a ViewPager through views built in advance, with a title for each page. The page count
 * comes from titles, and the page at each index is views.get of that index, so views needs at
 * least as many entries as titles. POSITION_NONE makes every page rebuild on notifyDataSetChanged.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class TabPagerAdapter extends PagerAdapter {
    private List<String> titles;
    private List<View> views;
    private Context context;

    public TabPagerAdapter(Context context,List<String>titles, List<View> views){

        this.context=context;
        this.titles=titles;
        this.views = views;
    }

    @Override
    public int getItemPosition(Object object) {
        // Logs every time the pager asks for a page's position.
        Log.e("TAG","getItemPosition");
        return POSITION_NONE;
    }
    @Override
    public int getCount() {
        // Drives the page count; instantiateItem then indexes views with the same positions.
        return titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view==o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        container.addView(view);
        return view;
    }
}
