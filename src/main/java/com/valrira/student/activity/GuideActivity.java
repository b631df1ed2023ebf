/*
 * Shows the four-page intro in a ViewPager. On creation it saves today's day of the year as
 * "lastTime" and an interval of 3 as "intervalTime", then fills the pager with four guide
 * fragments in order. It also flags the base activity to skip its resume hook.
 */
package com.valrira.student.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;

import com.valrira.student.R;
import com.valrira.student.adapter.TabFragmentAdapter;
import com.valrira.student.base.OldBaseActivity;
import com.valrira.student.fragment.GuidePage1Fragment;
import com.valrira.student.fragment.GuidePage2Fragment;
import com.valrira.student.fragment.GuidePage3Fragment;
import com.valrira.student.fragment.GuidePage4Fragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;

import prefs.PrefsUtil;

public class GuideActivity extends OldBaseActivity  {

    private ViewPager viewPager;
    private ArrayList<Fragment> fragments;
    private TabFragmentAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        Calendar calendar = Calendar.getInstance();
        Log.d("CALENDAR", "" + calendar);
        //记录当前是一年中的第几天
        PrefsUtil.put(GuideActivity.this, "lastTime", calendar.get(Calendar.DAY_OF_YEAR));
        //间隔的时间
        PrefsUtil.put(GuideActivity.this, "intervalTime", 3);


        // 初始化Fragments
        viewPager = (ViewPager) findViewById(R.id.viewPager_guide);
        Fragment guide1 = new GuidePage1Fragment();
        Fragment guide2 = new GuidePage2Fragment();
        Fragment guide3 = new GuidePage3Fragment();
        Fragment guide4 = new GuidePage4Fragment();


        // The list order is the page order: the first page is index 0.
        fragments = new ArrayList<>();
        fragments.add(guide1);
        fragments.add(guide2);
        fragments.add(guide3);
        fragments.add(guide4);


        // 初始化Adapter
        pagerAdapter = new TabFragmentAdapter(getSupportFragmentManager(), fragments, null);

        viewPager.setAdapter(pagerAdapter);
        setSkipResumeHook(true);
    }

    @Override
    public void onResume() {
        // This is tracked under its own page name and ended in onPause.
        MobclickAgent.onPageStart("GuideScreen"); //统计页面
        super.onResume();
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("GuideScreen");
        super.onPause();
    }

}
