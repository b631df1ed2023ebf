/*
 * Shows the user's credit summary and the credits of each source, fetched once when the screen
 * opens. onCreate must call initViews before loadCredits, because the response callback writes
 * into the text views and into the adapter that initViews creates. The adapter starts with two
 * empty lists and receives all rows through updateData when the response arrives.
 */
package com.valrira.student.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valrira.student.R;
import com.valrira.student.adapter.CreditListAdapter;
import com.valrira.student.base.OldBaseActivity;
import com.valrira.student.util.IconFontLoader;
import com.obvimex.libhttp.RetrofitClient;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.MyCreditsBean;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 积分明细：总积分、获得与消耗，以及各来源的积分
 */
public class CriditsDetailActivity extends OldBaseActivity {

    /**
     * Icon font applied to the back TextView in initViews.
     */
    private Typeface typeface;
    private TextView iconBack;
    private TextView tvTitle;
    private TextView tvTotal;
    private TextView tvGet;
    private TextView tvExpend;
    private ListView creditsListView;
    private CreditListAdapter creditAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cridits_detail);
        initViews();
        loadCredits();
    }

    private void initViews() {
        typeface = IconFontLoader.getIconTypeface();
        iconBack = (TextView) findViewById(R.id.icon_back);
        iconBack.setTypeface(typeface);
        iconBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("积分明细");
        tvTotal = (TextView) findViewById(R.id.tv_total);
        tvGet = (TextView) findViewById(R.id.tv_get);
        tvExpend = (TextView) findViewById(R.id.tv_expend);
        creditsListView = (ListView) findViewById(R.id.listview_credits);
        // The two lists run in parallel: credits.get(i) is shown with names.get(i), so they must
        // keep the same length and order.
        creditAdapter = new CreditListAdapter(this, new ArrayList<Integer>(), new ArrayList<String>());
        creditsListView.setAdapter(creditAdapter);
    }

    private void loadCredits() {
        RetrofitClient.getAPIService().getMyCreditsData().enqueue(new HttpCallback<BaseResponse<MyCreditsBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<MyCreditsBean>> call, BaseResponse<MyCreditsBean> response) {
                MyCreditsBean data = response.getData();
                // The total is shown as a bare number, while get and expend carry a label. For
                // example, get 120 shows 获得：120.
                tvTotal.setText(String.valueOf(data.getTotal()));
                tvGet.setText("获得：" + data.getGet());
                tvExpend.setText("消耗：" + data.getExpend());

                // 获得的记为正数，消耗的记为负数
                List<Integer> credits = new ArrayList<>();
                List<String> names = new ArrayList<>();
                credits.add(data.getTask());
                names.add("完成任务");
                credits.add(data.getExercises());
                names.add("练习");
                credits.add(data.getQuestion());
                names.add("提问");
                credits.add(data.getLottery());
                names.add("抽奖获得");
                credits.add(data.getRefund());
                names.add("退款返还");
                credits.add(-data.getDolottery());
                names.add("抽奖消耗");
                credits.add(-data.getRedeem());
                names.add("兑换礼品");
                // updateData swaps in these seven rows in the order they were added above.
                creditAdapter.updateData(credits, names);
            }

            @Override
            public void onError(int code, String msg) {
                // Every failure shows the same fixed text; msg is not shown, and the views keep
                // their layout contents.
                Toast.makeText(CriditsDetailActivity.this, "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
