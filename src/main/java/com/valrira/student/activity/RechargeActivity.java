/*
 * Coin recharge screen. initViews sets the icon font and titles. initData asks apiService for the
 * account and fills in the phone, coin balance and avatar. initListeners wires taps to the
 * recharge history, online recharge, card recharge and an explanation dialog. Card recharge is
 * started for a result, and a result code of 1 reloads the account data so the balance shown stays
 * current. Page start and end are reported to analytics in onResume and onPause.
 */
package com.valrira.student.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.valrira.student.R;
import com.valrira.student.base.BaseActivity;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.RechargeBean;
import com.umeng.analytics.MobclickAgent;

import retrofit2.Call;

public class RechargeActivity extends BaseActivity {
    /**
     * These fields are filled by RechargeActivity_ViewBinding, which assigns them directly, so
     * they cannot be private.
     */
    @BindView(R.id.icon_back)
    TextView iconBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.layout_topbar)
    LinearLayout layoutTopbar;
    @BindView(R.id.balance_coin)
    TextView balanceCoin;
    @BindView(R.id.tv_coin_value)
    TextView tvCoinValue;
    @BindView(R.id.icon_activity_recharge)
    ImageView iconActivityRecharge;
    @BindView(R.id.tv_account)
    TextView tvAccount;
    @BindView(R.id.layout_account)
    RelativeLayout layoutAccount;
    @BindView(R.id.icon_help)
    TextView iconHelp;
    @BindView(R.id.layout_cridits_explain)
    RelativeLayout layoutCriditsExplain;
    @BindView(R.id.view)
    View view;
    @BindView(R.id.layout_sort)
    RelativeLayout layoutSort;
    @BindView(R.id.btn_online)
    LinearLayout btnOnline;
    @BindView(R.id.btn_card)
    LinearLayout btnCard;
    @BindView(R.id.icon_online)
    TextView iconOnline;
    @BindView(R.id.icon_card)
    TextView iconCard;
    private Typeface iconTypeface;

    @Override
    public int getLayoutId() {
        return R.layout.activity_recharge;
    }

    @Override
    public void initViews() {
        // The icon TextViews show glyphs from this font, so each one must get it before display.
        iconTypeface = Typeface.createFromAsset(getAssets(), "iconfont/iconfont.ttf");
        iconBack.setTypeface(iconTypeface);
        iconHelp.setTypeface(iconTypeface);
        iconOnline.setTypeface(iconTypeface);
        iconCard.setTypeface(iconTypeface);
        tvRight.setText("充值记录");
        tvTitle.setText("超级币充值");
    }

    @Override
    public void initData() {
        // Asynchronous request; onError does nothing, so on failure the views keep their layout
        // text.
        apiService.getRechargeInfo().enqueue(new HttpCallback<BaseResponse<RechargeBean>>() {
            @Override
            public void onError(int errCode, String errInfo) {
            }

            @Override
            public void onSuccess(Call<BaseResponse<RechargeBean>> call, BaseResponse<RechargeBean> body) {
                // Appending "" turns a numeric or null value into display text.
                tvAccount.setText(body.getData().getPhone()+"");
                tvCoinValue.setText(body.getData().getCoins()+"");
                imageLoader.loadImage(body.getData().getAvatar(), iconActivityRecharge);
            }
        });

    }

    @Override
    public void initListeners() {
        layoutCriditsExplain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showExplainDialog();
            }
        });
        iconBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // 充值记录的点击事件
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(RechargeActivity.this, RechargeHistoryActivity.class);
                startActivity(intent);
            }
        });
        // 在线充值的按钮的点击事件
        btnOnline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(RechargeActivity.this, OnlineRechargeActivity.class);
                startActivity(intent);
            }
        });
        // 卡密充值的点击事件
        btnCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(RechargeActivity.this, CardRechargeActivity.class);
                // Started for a result with request code 0; onActivityResult checks only the
                // result code.
                startActivityForResult(i,0);
            }
        });
    }

    // 超级币说明对话框
    private AlertDialog explainDialog;

    /**
     * Builds a new dialog on each call and keeps the latest one in explainDialog so the OK button
     * can dismiss it.
     */
    private void showExplainDialog() {
        explainDialog = new AlertDialog.Builder(this).create();
        Window window = explainDialog.getWindow();
        // show() runs before setContentView, so the custom layout replaces the dialog's default
        // content instead of being overwritten when it first appears.
        explainDialog.show();
        window.setContentView(R.layout.alertdialog_explain_coin);
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = window.getAttributes();
        // The dialog takes 84% of the screen width; on a 1080-pixel-wide display that is (int)
        // 907.2 = 907.
        params.width = (int) (display.getWidth() * 0.84);
        window.setAttributes(params);
        Button btn_ok = (Button) window.findViewById((R.id.btn_ok));

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                explainDialog.dismiss();
            }
        });

    }

    @Override
    public void onResume() {
        // Paired with onPageEnd in onPause under the same page name, so analytics measures the
        // time the screen was visible.
        MobclickAgent.onPageStart("充值页面"); //统计页面
        super.onResume();
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("充值页面");
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 1 reloads the balance. Other codes, such as a cancelled card recharge
        // returning 0, leave the screen as it is.
        switch (resultCode){
            case 1:
                initData();
                break;
        }
    }
}
