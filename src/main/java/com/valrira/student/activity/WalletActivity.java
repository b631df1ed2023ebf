/*
 * Wallet screen that shows the user's coin balance and links to the recharge flows.
 * WalletActivity_ViewBinding fills the ButterKnife fields. initViews sets the bar texts and
 * initData requests the balance asynchronously. initListeners wires the back arrow, the history
 * link, online and card recharge, coupon redemption and the coin explanation overlay. Coupon codes
 * are sent from a dialog that stays open until the server accepts them.
 */
package com.valrira.student.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.valrira.student.R;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.util.dialogUtils.MyDailogBuilder;
import com.valrira.student.view.IconTextView;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.RechargeBean;

import retrofit2.Call;

public class WalletActivity extends BaseActivity {


    @BindView(R.id.icon_back)
    TextView iconBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.tv_balance_value)
    TextView tvBalanceValue;
    @BindView(R.id.layout_topbar)
    LinearLayout layoutTopbar;
    @BindView(R.id.tv_online_recharge)
    TextView tvOnlineRecharge;
    @BindView(R.id.tv_card_recharge)
    TextView tvCardRecharge;
    @BindView(R.id.tv_add_coupon)
    TextView tvAddCoupon;
    @BindView(R.id.tv_blank)
    TextView tvBlank;
    @BindView(R.id.icon_help)
    IconTextView iconHelp;
    @BindView(R.id.ll)
    LinearLayout ll;
    /**
     * Replaced by a fresh dialog each time showExplainDialog runs, so only the latest one can be
     * reached for dismiss.
     */
    private android.app.AlertDialog explainDialog;


    @Override
    public int getLayoutId() {
        return R.layout.activity_my_wallet;
    }

    @Override
    public void initViews() {
        iconBack.setTypeface(typeface);
        tvRight.setText("充值记录");
        tvTitle.setText("我的钱包");
    }

    @Override
    public void initData() {
        // The balance is filled in when the response arrives; on error the callback does nothing,
        // so tvBalanceValue keeps whatever the layout shows.
        apiService.getRechargeInfo()
                .enqueue(new HttpCallback<BaseResponse<RechargeBean>>() {
                    @Override
                    public void onSuccess(Call<BaseResponse<RechargeBean>> call, BaseResponse<RechargeBean> response) {
                        tvBalanceValue.setText(String.valueOf(response.getData().getCoins()));
                    }

                    @Override
                    public void onError(int code, String msg) {

                    }
                });

    }

    @Override
    public void initListeners() {
        iconBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The whole ll container, not only the help icon, opens the explanation overlay.
        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showExplainDialog();
            }
        });
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(context, RechargeHistoryActivity.class);
                startActivity(intent);
            }
        });

        tvOnlineRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(context, OnlineRechargeActivity.class);
                startActivity(intent);
            }
        });

        tvCardRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(context, CardRechargeActivity.class);
                // Card recharge is started for a result under request code 0, while the online
                // recharge above is started without one.
                startActivityForResult(intent, 0);
            }
        });

        tvAddCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Inflated with no parent, since the dialog builder attaches it through setView.
                View editView = LayoutInflater.from(context).inflate(R.layout.dialog_edit_text, null, false);
                final EditText e=(EditText)editView.findViewById(R.id.et);
                e.setHint("请输入优惠券兑换码");

                new MyDailogBuilder(context)
                        .setTitle("添加优惠券") //设置标题
                        .setView(editView,false)
                        .setCanceledOnTouchOutside(true) //设置是否可以点击外部取消对话框
                        .addCancelButton()
                        .setPositiveButton("添加", new MyDailogBuilder.DialogConfirmListener() {
                            @Override
                            public void onConfirm(final android.app.AlertDialog dialog) {
                                // Surrounding spaces are trimmed; an empty code shows a toast and
                                // returns with the dialog still open.
                                String code = e.getText().toString().trim();
                                if (code.length() == 0) {
                                    Toast.makeText(context,"请输入有效优惠券码",Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                apiService.postValidCoupon(code).enqueue(new HttpCallback<BaseResponse>() {
                                    @Override
                                    public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                                        // The dialog closes only on success; on error it stays
                                        // open and the server's message is toasted so the user can
                                        // correct the code.
                                        dialog.dismiss();
                                        Toast.makeText(context,"兑换成功",Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onError(int errorCode, String message) {
                                        Toast.makeText(context,message,Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        })
                        .create()
                        .show();
            }
        });
    }

    /**
     * 观察币浮层
     */
    private void showExplainDialog() {
        // A new dialog is built on every call, using the dialog_center style.
        explainDialog = new android.app.AlertDialog.Builder(context, R.style.dialog_center).create();
        Window window = explainDialog.getWindow();
        // show() comes before setContentView because AlertDialog installs its own layout when
        // first shown, which would replace any content set earlier.
        explainDialog.show();
        window.setContentView(R.layout.alertdialog_explain_coin);
        // The OK button is looked up in the window after the custom layout is in place, so it
        // exists at this point.
        Button btnOk= (Button) window.findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                explainDialog.dismiss();
            }
        });
    }




}
