/*
 * Shows the credit total, the earned and spent sums, and the credits of each source. initViews
 * creates the views and an empty CreditListAdapter that initData later fills. initData shows the
 * passed total at once and then replaces all three numbers and the list when getMyCreditsData
 * answers. If that request fails, the passed total remains and the list stays empty.
 */
package com.valrira.student.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valrira.student.R;
import com.valrira.student.adapter.CreditListAdapter;
import com.valrira.student.base.BaseActivity;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.MyCreditsBean;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 我的积分: the credit total (extra "credits" until credits/my answers), what was earned and
 * spent, and the credits per source in a CreditListAdapter list.
 */
public class MyCreditsActivity extends BaseActivity {

    private TextView iconBack;
    private TextView tvTitle;
    private TextView tvTotal;
    private TextView tvGet;
    private TextView tvExpend;
    private ListView lvCredits;
    /**
     * Starts with two empty parallel lists, one of values and one of labels, and is filled only
     * through updateData in bindCredits.
     */
    private CreditListAdapter creditListAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_credits;
    }

    @Override
    public void initViews() {
        iconBack = (TextView) findViewById(R.id.icon_back);
        iconBack.setTypeface(typeface);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("我的积分");
        tvTotal = (TextView) findViewById(R.id.tv_credits_total);
        tvGet = (TextView) findViewById(R.id.tv_credits_get);
        tvExpend = (TextView) findViewById(R.id.tv_credits_expend);
        lvCredits = (ListView) findViewById(R.id.lv_credits);
        creditListAdapter = new CreditListAdapter(context, new ArrayList<Integer>(), new ArrayList<String>());
        lvCredits.setAdapter(creditListAdapter);
    }

    @Override
    public void initData() {
        String credits = getIntent().getStringExtra("credits");
        // A missing extra shows 0 until the server answers.
        tvTotal.setText(credits == null ? "0" : credits);
        apiService.getMyCreditsData().enqueue(new HttpCallback<BaseResponse<MyCreditsBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<MyCreditsBean>> call, BaseResponse<MyCreditsBean> response) {
                bindCredits(response.getData());
            }

            @Override
            public void onError(int code, String message) {
                // Shows the server's message; the passed total and the empty list remain.
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void initListeners() {
        iconBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Earned credits are listed as positive values, spent ones (lottery draws, exchanges) as
     * negative values.
     */
    private void bindCredits(MyCreditsBean bean) {
        tvTotal.setText(String.valueOf(bean.getTotal()));
        // Earned and spent sums are shown as bare numbers without labels. For example, an expend
        // of 50 shows 50.
        tvGet.setText(String.valueOf(bean.getGet()));
        tvExpend.setText(String.valueOf(bean.getExpend()));
        List<Integer> credits = new ArrayList<>();
        List<String> names = new ArrayList<>();
        // Rows follow this order: question comes before exercises, and the labels differ from
        // CriditsDetailActivity's list.
        credits.add(bean.getTask());
        names.add("完成任务");
        credits.add(bean.getQuestion());
        names.add("答疑");
        credits.add(bean.getExercises());
        names.add("每日一练");
        credits.add(bean.getLottery());
        names.add("抽奖获得");
        credits.add(bean.getRefund());
        names.add("退款返还");
        credits.add(-bean.getDolottery());
        names.add("抽奖消耗");
        credits.add(-bean.getRedeem());
        names.add("积分兑换");
        // credits.get(i) is shown with names.get(i), so each add of a value must be paired with an
        // add of its label.
        creditListAdapter.updateData(credits, names);
    }
}
