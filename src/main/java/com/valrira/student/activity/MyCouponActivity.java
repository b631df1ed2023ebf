/*
 * Hosts three coupon tabs (valid, expired, used) in a ViewPager linked to a TabLayout, and shows a
 * rules dialog from the title bar. initData reads the token and, in "order" mode, the preselected
 * coupon id and the amount. setupTabs passes amount, type and checkedId only to the valid-coupon
 * fragment. That fragment supplies the rules text through the CouponRulesListener callback. If the
 * dialog is opened before the callback has run, its rules body is empty.
 */
package com.valrira.student.activity;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.valrira.student.R;
import com.valrira.student.adapter.TabFragmentAdapter;
import com.valrira.student.base.OldBaseActivity;
import com.valrira.student.fragment.CouponExpiredFragment;
import com.valrira.student.fragment.CouponExpiredFragment2;
import com.valrira.student.fragment.CouponValidFragment;

import java.util.ArrayList;
import java.util.List;

public class MyCouponActivity extends OldBaseActivity implements CouponValidFragment.CouponRulesListener {
    /**
     * The titles are matched to fragments by index, so this order must follow the order of
     * fragments.add calls in setupTabs.
     */
    private static final String[] TAB_TITLES = new String[]{"有效", "过期", "已使用"};
    private TextView backIcon, titleView, rulesButton;
    private TabFragmentAdapter pagerAdapter;
    private CouponValidFragment availableFragment;
    private CouponExpiredFragment expiredFragment;
    private CouponExpiredFragment2 usedFragment;
    private String token;
    private Typeface iconTypeface;
    private ViewPager viewPager;
    private String type;
    private String checkedCouponId;
    /**
     * The amount stays 0 unless the activity is started in "order" mode with an "amount" extra.
     */
    private int amount;
    private List<Fragment> fragments = new ArrayList<Fragment>();
    private String rulesText;
    private TabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycoupon);
        initData();
        initViews();
        // setupTabs must run after initViews, because it uses viewPager and tabLayout, which are
        // assigned there.
        setupTabs();
    }


    private void initData() {

        SharedPreferences sharedPreferences = getSharedPreferences("Login", MODE_PRIVATE);
        token = sharedPreferences.getString("token", null);
        Bundle banners = getIntent().getExtras();
        if (banners != null) {
            type = banners.getString("type");
            // If extras exist but have no "type", this throws. Log.i gets a string form of
            // "checkedId", because a null message is not allowed.
            if (type.equals("order")) {
                checkedCouponId = banners.getString("checkedId");
                Log.i("getcouponId", String.valueOf(this.checkedCouponId));
                // getInt returns 0 when "amount" is absent.
                amount = banners.getInt("amount");
            }
        }
    }

    private void initViews() {
        iconTypeface = Typeface.createFromAsset(getAssets(), "iconfont/iconfont.ttf");
        backIcon = (TextView) findViewById(R.id.icon_back);
        backIcon.setTypeface(iconTypeface);
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        titleView = (TextView) findViewById(R.id.tv_title);
        rulesButton = (TextView) findViewById(R.id.tv_right);
        titleView.setText("优惠券");
        rulesButton.setText("使用规则");
        rulesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showRulesDialog();
            }
        });
        viewPager = (ViewPager) findViewById(R.id.viewPager_coupon);
        tabLayout = (TabLayout) findViewById(R.id.tl);
    }


    private void setupTabs() {

        availableFragment = new CouponValidFragment();
        expiredFragment = new CouponExpiredFragment();
        usedFragment = new CouponExpiredFragment2();
        // Only the valid-coupon fragment receives arguments. type and checkedId are null when the
        // activity starts without extras.
        Bundle bundle = new Bundle();
        bundle.putInt("amount", this.amount);
        bundle.putString("type", this.type);
        bundle.putString("checkedId", this.checkedCouponId);
        availableFragment.setArguments(bundle);
        fragments.add(availableFragment);
        fragments.add(expiredFragment);
        fragments.add(usedFragment);
        pagerAdapter = new TabFragmentAdapter(getSupportFragmentManager(), fragments, TAB_TITLES);
        viewPager.setAdapter(pagerAdapter);
        // The tabs are built from the pager adapter's page titles, so each tab follows its page.
        tabLayout.setupWithViewPager(viewPager);
    }

    //显示对话框
    private void showRulesDialog() {

        final AlertDialog alertDialog = new AlertDialog.Builder(this, R.style.dialog_common).create();
        final Window win = alertDialog.getWindow();
        // The dialog is shown before setContentView because AlertDialog installs its default
        // content on first show. Setting the custom layout afterward replaces that content.
        alertDialog.show();
        win.setContentView(R.layout.alertdialog_coupon_rules);
        TextView closeButton = (TextView) win.findViewById(R.id.icon_close);
        closeButton.setTypeface(iconTypeface);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        TextView ruleText = (TextView) win.findViewById(R.id.tv_rules);
        // A null rulesText shows an empty text, which happens if onRulesLoaded has not run yet.
        ruleText.setText(rulesText);
    }

    @Override
    public void onRulesLoaded(String rules) {
        // The text is only stored here. The dialog reads it each time it is opened, so later calls
        // take effect on the next opening.
        this.rulesText = rules;
    }

}
