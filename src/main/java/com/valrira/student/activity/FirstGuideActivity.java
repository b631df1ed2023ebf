/*
 * Draws a guide overlay: a white rectangle at a position and size taken from intent extras, with a
 * tip image placed above it. A tap anywhere on the root layout closes the screen without a
 * transition animation.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrira.student.R;
import com.valrira.student.base.BaseActivity;
import com.obvimex.libutil.DensityUtils;

public class FirstGuideActivity extends BaseActivity {
    @BindView(R.id.activity_first_guide) RelativeLayout activityFirstGuide;

    private int[] locs;
    /**
     * The rectangle gets this fixed id so the tip image can be placed relative to it with
     * RelativeLayout.ABOVE.
     */
    int guideViewId = 11;

    @Override public int getLayoutId() { return R.layout.activity_first_guide; }

    @Override public void initViews() {
        Intent intent = getIntent();
        // The "loc" extra must hold at least two values, the left and top offsets. A missing array
        // makes the lookups below throw.
        locs = intent.getIntArrayExtra("loc");
        // A missing "width" or "height" extra yields 0, which gives the rectangle no visible area.
        int width = intent.getIntExtra("width", 0);
        int height = intent.getIntExtra("height", 0);

        View view = new View(this);
        view.setBackgroundColor(Color.WHITE);
        view.setId(guideViewId);

        RelativeLayout.LayoutParams mlp =
                new RelativeLayout.LayoutParams(width, height);
        Log.e("TAG","mLocs[0]"+locs[0]+"mLocs[1]"+locs[1]);
        // Margins from the root's top-left corner place the rectangle. For example, a loc of {40,
        // 300} puts its corner 40px right and 300px down.
        mlp.setMargins(locs[0], locs[1], 0, 0);

        activityFirstGuide.addView(view, mlp);

        ImageView imageView = new ImageView(context);
        imageView.setImageResource(R.mipmap.tips_share);
        RelativeLayout.LayoutParams imgLp =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        // The fixed dp size replaces WRAP_CONTENT, so the image is 125dp by 100dp whatever its
        // source size.
        imgLp.height = DensityUtils.dp2px(context, 100);
        imgLp.width = DensityUtils.dp2px(context, 125);
        // place the tip image directly above the highlighted view
        imgLp.addRule(RelativeLayout.ABOVE, guideViewId);
        activityFirstGuide.addView(imageView, imgLp);
    }

    @Override public void initData() {

    }

    @Override public void initListeners() {

    }

    @OnClick(R.id.activity_first_guide) public void onViewClicked() {
        finish();
        // Passing 0 for both animations closes the overlay with no transition animation.
        overridePendingTransition(0, 0);
    }
}
