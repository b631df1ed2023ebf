/*
 * Hosts two statistics pages, video and test, in a ViewPager driven by a title tab bar, plus a
 * second tab bar of time ranges. onViewCreated adds one time tab per label in the arrTongjiTimes
 * array; onActivityCreated builds the pager from child fragments and links the title tabs to it.
 * Selecting a time tab sends a broadcast whose "pattern" extra names the range, for receivers such
 * as the child fragments to react to. The annotated views are filled by
 * StatisticsFragment_ViewBinding.
 */
package com.valrira.student.fragment;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.valrira.student.R;
import com.valrira.student.base.BaseFragment;
import com.valrira.student.adapter.TabFragmentAdapter;
import com.valrira.student.util.TabLayoutUtils;

import app.ui.listener.TabSelectedAdapter;

import java.util.ArrayList;
import java.util.List;

public class StatisticsFragment extends BaseFragment {
    @BindView(R.id.tl_statistics)
    TabLayout tlStatistics;
    @BindView(R.id.tl_times)
    TabLayout tlTimes;
    @BindView(R.id.vp_statistics)
    ViewPager vpStatistics;

    /**
     * Fragment order matches the arrTongjiTitles array: index 0 is the video statistics page and
     * index 1 the test page.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private String[] titles;
    private String[] timeLabels;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_statistics, container, false);
    }

    @Override
    public void onViewCreated(View view) {
        timeLabels = getResources().getStringArray(R.array.arrTongjiTimes);
        // Tabs are added in array order, so a tab's position equals its label index, and that
        // index is what the switch in initListener maps.
        for (int i = 0; i < timeLabels.length; i++) {
            TabLayout.Tab tab = tlTimes.newTab();
            tab.setText(timeLabels[i]);
            tlTimes.addTab(tab);
        }
    }

    @Override
    public void onActivityCreated() {
        fragments.add(new VideoStaticticsFragment());
        fragments.add(new TestStaticticsFragment());
        titles = getResources().getStringArray(R.array.arrTongjiTitles);
        // The child fragment manager is used because these pages live inside this fragment.
        vpStatistics.setAdapter(new TabFragmentAdapter(getChildFragmentManager(), fragments, titles));
        tlStatistics.setupWithViewPager(vpStatistics);
        // Insets the tab indicator strip by 60 on each side.
        TabLayoutUtils.setTabStripMargins(tlStatistics, 60, 60);
    }

    @Override
    public void initListener() {
        tlTimes.addOnTabSelectedListener(new TabSelectedAdapter() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Positions 0 to 6 map to all, today, week, month, threemonth, halfyear and year;
                // selecting position 2 sends "week", and any higher position sends no pattern
                // extra.
                int pos = tab.getPosition();
                Intent intent = new Intent();
                switch (pos) {
                    case 0:
                        intent.putExtra("pattern", "all");
                        break;
                    case 1:
                        intent.putExtra("pattern", "today");
                        break;
                    case 2:
                        intent.putExtra("pattern", "week");
                        break;
                    case 3:
                        intent.putExtra("pattern", "month");
                        break;
                    case 4:
                        intent.putExtra("pattern", "threemonth");
                        break;
                    case 5:
                        intent.putExtra("pattern", "halfyear");
                        break;
                    case 6:
                        intent.putExtra("pattern", "year");
                        break;
                }
                // Every receiver registered for this action gets the selected range.
                intent.setAction("org.itair.statictics.receiver");
                getActivity().sendBroadcast(intent);

            }
        });
    }
}
