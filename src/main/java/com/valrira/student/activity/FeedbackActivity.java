/*
 * Lists the user's submitted feedback in a RecyclerView. The list is fetched when the screen
 * starts and again each time the activity restarts, for example on return from the submit screen
 * that the top bar's right button opens. A positive count from the server replaces the adapter's
 * items and hides the blank layout. A count of zero shows the blank layout instead. Umeng
 * analytics tracks the page between onResume and onPause.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.valrira.student.R;
import com.valrira.student.adapter.RvFeedbackAdapter;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.util.ColorDividerDecoration;
import com.valrira.student.view.IconTextView;
import com.valrira.student.view.TopBar;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.FeedbackBean;
import com.obvimex.libutil.DensityUtils;
import com.umeng.analytics.MobclickAgent;

import retrofit2.Call;

public class FeedbackActivity extends BaseActivity {
    @BindView(R.id.topbar) TopBar topbar;
    @BindView(R.id.rv_feedback) RecyclerView rvFeedback;
    @BindView(R.id.icon_blank) IconTextView iconBlank;
    @BindView(R.id.tv_blank) TextView tvBlank;
    @BindView(R.id.layout_blank) RelativeLayout layoutBlank;

    private RvFeedbackAdapter adapter;

    @Override public int getLayoutId() { return R.layout.activity_feedback; }

    @Override public void initViews() {
        adapter = new RvFeedbackAdapter(context);
        rvFeedback.setLayoutManager(new LinearLayoutManager(context));
        // The 8dp gap between items is converted to pixels for the divider decoration.
        int dividerHeight = DensityUtils.dp2px(context, 8);
        rvFeedback.addItemDecoration(
                new ColorDividerDecoration(context, LinearLayoutManager.VERTICAL, dividerHeight,
                        getResources().getColor(R.color.divider_wide)));
        rvFeedback.setAdapter(adapter);
    }

    @Override public void initData() {
        // Requests feedback with the arguments 1 and 10. The same request runs again on every
        // restart.
        apiService.getFeedback(1, 10)
                .enqueue(new HttpCallback<BaseResponse<FeedbackBean>>() {
            @Override public void onSuccess(
                    Call<BaseResponse<FeedbackBean>> call,
                    BaseResponse<FeedbackBean> response) {
                // Assumes getData() is non-null on success.
                int count = response.getData().getCount();
                if (count > 0) {
                    layoutBlank.setVisibility(View.GONE);
                    // Clearing before adding keeps a reload from duplicating items that are
                    // already shown.
                    adapter.clearData();
                    adapter.addData(response.getData().getSuggest());
                    // A full dataset refresh is used because the whole list may have been
                    // replaced.
                    adapter.notifyDataSetChanged();
                } else {
                    layoutBlank.setVisibility(View.VISIBLE);
                }
            }

            @Override public void onError(int code, String msg) {
                Toast.makeText(FeedbackActivity.this, "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override public void initListeners() {
        topbar.setRightOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Intent intent = new Intent(FeedbackActivity.this, SubmitFeedActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Reloading here lets feedback just submitted in SubmitFeedActivity appear when the user comes
     * back.
     */
    @Override protected void onRestart() {
        super.onRestart();
        initData();
    }

    /**
     * The page start here pairs with the page end in onPause under the same screen name.
     */
    @Override public void onResume() {
        MobclickAgent.onPageStart("FeedbackScreen");
        super.onResume();
    }

    @Override public void onPause() {
        MobclickAgent.onPageEnd("FeedbackScreen");
        super.onPause();
    }
}
