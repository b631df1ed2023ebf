/*
 * Shows the user's orders as five OrderFragment pages in a ViewPager linked to a TabLayout, with
 * tab titles from the arrOrder string array. initData builds the pages and opens the one whose
 * position comes from the Intent's "type" extra. When a fragment reports a cancel, delete or
 * repurchase through OrderFragment.OrderActionListener, the activity asks chosen pages to reload
 * with reloadIfStarted. It reloads positions 3, 1 and 0 after a cancel, 3, 4 and 0 after a delete,
 * and 3, 0 and 1 after a repurchase.
 */
package com.valrira.student.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.valrira.student.R;
import com.valrira.student.adapter.TabFragmentAdapter;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.fragment.OrderFragment;
import com.valrira.student.util.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

public class OrderActivity extends BaseActivity implements OrderFragment.OrderActionListener {
    @BindView(R.id.tab_my_order)
    TabLayout tabMyOrder;
    @BindView(R.id.vp_my_order)
    ViewPager vpMyOrder;
    private List<Fragment> fragments;
    private String[] titles;

    @Override
    public int getLayoutId() {
        // Sets the light status bar mode here, as a side effect of supplying the layout id.
        StatusBarUtil.setStatusBarLightMode(true, this);
        return R.layout.activity_new_my_order;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initData() {
        //配置titles

        titles = getResources().getStringArray(R.array.arrOrder);
        fragments = new ArrayList<>();

        // Pages are addressed by list position, and the last two swap their arguments: position 3
        // holds newInstance(4) and position 4 holds newInstance(3). The callbacks below therefore
        // refer to positions, not arguments.
        fragments.add(OrderFragment.newInstance(0));
        fragments.add(OrderFragment.newInstance(1));
        fragments.add(OrderFragment.newInstance(2));
        fragments.add(OrderFragment.newInstance(4));
        fragments.add(OrderFragment.newInstance(3));

        //关联ViewPager和Fragment
        TabFragmentAdapter fragmentPagerAdapter = new TabFragmentAdapter(getSupportFragmentManager(), fragments, titles);
        vpMyOrder.setAdapter(fragmentPagerAdapter);
        // Builds the tabs from the pager's adapter, one per page, and keeps tab and page selection
        // in step.
        tabMyOrder.setupWithViewPager(vpMyOrder);

        //设置标签文字颜色
        tabMyOrder.setTabTextColors(getResources().getColor(R.color.font_82), getResources().getColor(R.color.font_blue));

        //根据传入的type显示指定页面

        String type = getIntent().getStringExtra("type");
        getIntent();

        // The launching Intent must carry "type" as a string holding a page position from 0 to 4;
        // a missing or non-numeric value makes parseInt throw.
        vpMyOrder.setCurrentItem(Integer.parseInt(type));
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void onOrderCanceled() {
        // Relies on initData having filled fragments before any fragment can call back.
        if (fragments.get(3) != null) {
            OrderFragment myOrderFragment = (OrderFragment) fragments.get(3);
            myOrderFragment.reloadIfStarted();
        }

        if (fragments.get(1) != null) {
            OrderFragment myOrderFragment = (OrderFragment) fragments.get(1);
            myOrderFragment.reloadIfStarted();
        }
        if (fragments.get(0) != null) {
            OrderFragment myOrderFragment = (OrderFragment) fragments.get(0);
            myOrderFragment.reloadIfStarted();
        }
    }

    @Override
    public void onOrderDeleted() {
        if (fragments.get(3) != null) {
            OrderFragment myOrderFragment = (OrderFragment) fragments.get(3);
            myOrderFragment.reloadIfStarted();
        }

        if (fragments.get(4) != null) {
            OrderFragment myOrderFragment = (OrderFragment) fragments.get(4);
            myOrderFragment.reloadIfStarted();
        }
        if (fragments.get(0) != null) {
            OrderFragment myOrderFragment = (OrderFragment) fragments.get(0);
            myOrderFragment.reloadIfStarted();
        }
    }

    @Override
    public void onOrderRepurchased() {
        if (fragments.get(3) != null) {
            OrderFragment myOrderFragment = (OrderFragment) fragments.get(3);
            myOrderFragment.reloadIfStarted();
        }
        if (fragments.get(0) != null) {
            OrderFragment myOrderFragment = (OrderFragment) fragments.get(0);
            myOrderFragment.reloadIfStarted();
        }

        if (fragments.get(1) != null) {
            OrderFragment myOrderFragment = (OrderFragment) fragments.get(1);
            myOrderFragment.reloadIfStarted();
        }
    }
}
