/*
 * Shows three ranking fragments as swipeable tabs. The views are injected through @BindView
 * fields, which the generated binding class fills. initData builds the fragment list and pairs it
 * with the title array in a pager adapter, then links the tab strip to the pager. The back icon
 * acts like the system back button.
 */
package com.valrira.student.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import com.valrira.student.R;
import com.valrira.student.adapter.TabFragmentAdapter;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.fragment.AdvanceRankFragment;
import com.valrira.student.fragment.StudyRankFragment;
import com.valrira.student.fragment.StudyRankFragment2;
import com.valrira.student.view.IconTextView;

import java.util.ArrayList;
import java.util.List;

public class HonorActivity extends BaseActivity {
    @BindView(R.id.icon_back)
    IconTextView iconBack;
    @BindView(R.id.tl_honor)
    TabLayout tlHonor;
    @BindView(R.id.vp_honor)
    ViewPager vpHonor;

    /**
     * The order here decides the tab order: fragments.get(i) is shown under titles[i].
     */
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_honor;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initData() {
        // The string array needs at least as many titles as there are fragments (three) to label
        // every tab.
        String[] titles = getResources().getStringArray(R.array.arrRankTitles);
        StudyRankFragment2 studyRank2Fragment = new StudyRankFragment2();
        fragments.add(studyRank2Fragment);
        StudyRankFragment studyRankFragment = new StudyRankFragment();
        fragments.add(studyRankFragment);
        AdvanceRankFragment advanceRankFragment = new AdvanceRankFragment();
        fragments.add(advanceRankFragment);

        // The pager adapter receives both the fragment list and the titles, and it supplies the
        // page titles the tabs display.
        TabFragmentAdapter adapter = new TabFragmentAdapter(getSupportFragmentManager(), fragments, titles);
        vpHonor.setAdapter(adapter);
        // Must come after setAdapter: setupWithViewPager builds one tab per page from the
        // adapter's titles, and keeps tab selection and swiping in sync.
        tlHonor.setupWithViewPager(vpHonor);
    }

    @Override
    public void initListeners() {
        iconBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
