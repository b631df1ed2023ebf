/*
 * Displays the static user-agreement layout and reports it to Umeng as a page between onResume and
 * onPause.
 */
package com.valrira.student.activity;

import android.graphics.Typeface;
import android.os.Bundle;

import com.valrira.student.R;
import com.valrira.student.base.OldBaseActivity;
import com.umeng.analytics.MobclickAgent;

public class UseAgreement extends OldBaseActivity {
    private Typeface typeface;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_useagreement);
        typeface= Typeface.createFromAsset(getAssets(),"iconfont/iconfont.ttf");
        // The flag is set in onCreate, so it is already in place when the first onResume of the
        // base class runs.
        setSkipResumeHook(true);
    }
    @Override
    public void onResume()
    {
        // This page name must match the one passed to onPageEnd.
        MobclickAgent.onPageStart("用户协议页面");
        super.onResume();
    }

    @Override
    public void onPause()
    {
        MobclickAgent.onPageEnd("用户协议页面");
        super.onPause();
    }
}
