/*
 * Shows a static rules page whose only interaction is a back area that closes the screen. It
 * reports the page to Umeng analytics under one page name, starting in onResume and ending in
 * onPause.
 */
package com.valrira.student.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrira.student.R;
import com.valrira.student.base.OldBaseActivity;
import com.valrira.student.util.IconFontLoader;
import com.umeng.analytics.MobclickAgent;

public class ExerciseRuleActivity extends OldBaseActivity {
    private Typeface iconTypeface;
    private TextView iconBack;
    private RelativeLayout layoutBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercise_rule);
        // The back control is a text glyph, so it needs the shared icon typeface to render as an
        // icon.
        iconTypeface = IconFontLoader.getIconTypeface();
        iconBack = (TextView) findViewById(R.id.icon_back);
        iconBack.setTypeface(iconTypeface);
        layoutBack = (RelativeLayout) findViewById(R.id.layout_back);
        layoutBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onResume() {
        // The page-start call is paired with the page-end call in onPause under the same name, so
        // each visible period is counted once.
        MobclickAgent.onPageStart("ExerciseRuleScreen");
        super.onResume();
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("ExerciseRuleScreen");
        super.onPause();
    }
}
