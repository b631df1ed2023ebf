/*
 * Serves a fixed list of fragments to a ViewPager, one page per fragment in list order, with an
 * optional array of tab titles. When the titles array is given, it must be at least as long as the
 * fragment list.
 */
package com.valrira.student.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * tab_fragment的adapter
 *
 *
 */
public class TabFragmentAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments = null;
    private String[] titles = null;

    public TabFragmentAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // With no titles array, every tab title is null.
        return (titles != null) ? titles[position] : null;
    }
}
