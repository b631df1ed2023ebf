/*
 * Lets a user pick a recharge tier from a three-column grid or type an amount. It shows the
 * payable sum and the super coins that sum buys, and opens PayActivity with the chosen amount as
 * "payMoney". Each onResume asks the server for recharge info, and the reply sets two flags:
 * whether the once-only 488 package was already bought, and whether the request time kept in
 * TokenStore falls outside a fixed promotion window. Outside the window, tiers use normal prices
 * and give coins equal to the amount. Inside it, tiers use promotion prices plus gift coins. The
 * grid callback, the text watcher and the server reply all write selectedMoney, selectedIndex and
 * the two labels, and the pay button reads selectedMoney.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.student.R;
import com.valrira.student.adapter.RvRechargeMoneyAdapter;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.util.DateUtils;
import com.valrira.student.util.SpannableTextUtils;
import com.valrira.student.view.DividerItemDecoration;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.RechargeBean;
import com.obvimex.libhttp.token.TokenStore;
import com.obvimex.libutil.DensityUtils;

import retrofit2.Call;

public class OnlineRechargeActivity extends BaseActivity implements RvRechargeMoneyAdapter.OnRechargeSelectListener {
    @BindView(R.id.rv_recharge_money)
    RecyclerView rvRechargeMoney;
    @BindView(R.id.icon_back)
    TextView iconBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.layout_topbar)
    LinearLayout layoutTopbar;
    @BindView(R.id.line)
    View line;
    @BindView(R.id.btn_pay)
    Button btnPay;
    @BindView(R.id.tv_totalmoney)
    TextView tvTotalmoney;
    @BindView(R.id.tv_supermoney)
    TextView tvSupermoney;
    @BindView(R.id.paybar)
    RelativeLayout paybar;
    @BindView(R.id.icon_recharge)
    TextView iconRecharge;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.et_recharge)
    EditText etRecharge;
    @BindView(R.id.ll_online_recharge)
    LinearLayout llOnlineRecharge;
    @BindView(R.id.tv_introduction)
    TextView tvIntroduction;
    @BindView(R.id.tv_recharge_online)
    TextView tvRechargeOnline;
    /**
     * Built on the first successful server reply, so it is null until then; the text watcher
     * checks for that before clearing the highlight.
     */
    private RvRechargeMoneyAdapter adapter;
    //请求时间是否在活动时间外
    private boolean outsidePromoPeriod = false;
    /**
     * Compared with the two parsed window bounds; a time equal to either bound counts as inside
     * the window.
     */
    private long requestTime;//请求的时间
    /**
     * Set from the reply's getHasecharged488(): zero gives false, any other value gives true.
     */
    private boolean hasChargedSpecial = false;//是否充值过特价
    /**
     * Stays true until the first successful reply builds the grid; later replies only pass new
     * flags to the adapter through updateState.
     */
    private boolean firstLoad = true;
    /**
     * Static, but reset in onCreate, so a new screen starts with nothing chosen. 0 means nothing
     * is chosen.
     */
    private static int selectedMoney = 0;//用户选定或输入的金额
    /**
     * Index into the three parallel tier arrays. It starts at 0 and changes only when a tier is
     * picked or a typed amount equals a tier price, so it can still hold an earlier tier when the
     * typed amount matches none. onResume reads it to convert a shown tier between normal and
     * promotion pricing.
     */
    private int selectedIndex;//选定金额的索引
    /**
     * Normal tier prices, used outside the promotion. The three arrays hold nine entries each and
     * share one index: tier i costs rechargeAmounts[i] normally, and during the promotion it costs
     * superCoinPrices[i] and also gives giftAmounts[i] coins.
     */
    private static final int[] rechargeAmounts = new int[]{100, 300, 500, 1000, 2000, 3000, 4000, 5000, 6000};
    /**
     * Promotion prices; entry 2 is 488, the amount the pay button refuses once hasChargedSpecial
     * is set.
     */
    private static final int[] superCoinPrices = new int[]{98, 298, 488, 998, 1998, 2998, 3998, 4998, 5898};
    /**
     * Gift coins added during the promotion: for tier 1, paying 298 gives 150 more, shown as a
     * total of 448.
     */
    private static final int[] giftAmounts = new int[]{40, 150, 400, 600, 1300, 2500, 3000, 4000, 5898};

    @Override
    public int getLayoutId() {
        return R.layout.activity_onlinerecharge;
    }

    @Override
    public void initViews() {
        // Applies the inherited typeface to both icon text views.
        iconBack.setTypeface(typeface);
        iconRecharge.setTypeface(typeface);
        tvTitle.setText("在线充值");
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListeners() {

        iconBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Only a positive selectedMoney reaches PayActivity. 488 is refused with a toast once
        // hasChargedSpecial is set, whether or not the promotion is running. A negative typed
        // amount matches neither branch and does nothing.
        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //自定义金额输入
                if (selectedMoney > 0) {
                    //如果有金额就进行充值
                    if (selectedMoney != 488) {
                        Intent goPayActivity = new Intent(OnlineRechargeActivity.this, PayActivity.class);
                        goPayActivity.putExtra("payMoney", selectedMoney);
                        startActivity(goPayActivity);
                    } else {
                        if (hasChargedSpecial) {
                            Toast.makeText(OnlineRechargeActivity.this, "该优惠仅限购一次", Toast.LENGTH_SHORT).show();
                        } else {
                            Intent goPayActivity = new Intent(OnlineRechargeActivity.this, PayActivity.class);
                            goPayActivity.putExtra("payMoney", selectedMoney);
                            startActivity(goPayActivity);
                        }
                    }
                    //没有金额说明用户没有选中金额
                } else if (selectedMoney == 0) {
                    Toast.makeText(context, "请选择或输入金额", Toast.LENGTH_SHORT).show();
                }

            }
        });

        etRecharge.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
               // Any edit, including the setText(null) from onRechargeSelected, drops the grid
               // highlight, so a typed amount replaces a picked tier.
               if (adapter != null) {
                   adapter.setSelectedIndex(-1);
               }
                String strEtRecharge = etRecharge.getText().toString();
                if (!SpannableTextUtils.isEmpty(strEtRecharge)) {
                    //将输入的金额转换为int类型，然后赋值给selectedMoney
                    try {
                        // Text that is not a whole number, or lies outside the int range, throws;
                        // the handler then clears the amount and both labels.
                        selectedMoney = Integer.parseInt(String.valueOf(etRecharge.getText()));
                    } catch (NumberFormatException e) {
                        selectedMoney = 0;
                        tvTotalmoney.setText("");
                        tvSupermoney.setText("");
                        return;
                    }
                    tvTotalmoney.setText(etRecharge.getText() + "元");//应付金额与输入金额相同

                    // Outside the promotion one coin is given per unit paid, so only the tier
                    // index is recorded, for onResume's later price conversion.
                    if (outsidePromoPeriod) {
                        String str = null;

                        //判断输入的金额是否等于可选金额中的任一个，如果是则记下其索引。
                        int length = rechargeAmounts.length;
                        for (int i = 0; i < length; ++i) {
                            if (selectedMoney == rechargeAmounts[i]) {
                                selectedIndex = i;
                                break;
                            }
                        }
                        tvSupermoney.setTextSize(13);
                        str = String.format("(%s超级币)", etRecharge.getText());
                        tvSupermoney.setText(str);
                    } else {
                        boolean isLevel = false;//用于判断输入金额是否是固定项

                        //表示用户输入的金额
                        int superCoin = Integer.parseInt(etRecharge.getText().toString());

                        String strtvSuperMoney = null;

                        int length = superCoinPrices.length;
                        int total = 0;//输入或选定的金额加上赠送的超级币总和
                        int gotCoin = 0;//可获取的超级币
                        // Typing a promotion price selects its tier: 298 sets index 1, gift 150
                        // and total 448.
                        for (int i = 0; i < length; ++i) {
                            if (superCoin == superCoinPrices[i]) {
                                isLevel = true;
                                selectedIndex = i;
                                //获取可得到超级币
                                gotCoin = giftAmounts[i];
                                //获取输入金额加上赠送金额
                                total = superCoin + gotCoin;
                                strtvSuperMoney = "(赠%s超级币，合计%s超级币)";
                                break;
                            }
                        }

                        if (isLevel == true) {

                            // Text size 9 marks a promotion-tier reading and 13 a plain one;
                            // onResume compares the label's pixel size against these to decide
                            // whether to convert the shown tier.
                            tvSupermoney.setTextSize(9);
                            tvSupermoney.setText(String.format(strtvSuperMoney, gotCoin, total));
                        } else {
                            tvSupermoney.setTextSize(13);
                            strtvSuperMoney = String.format("(%s超级币)", superCoin);
                            tvSupermoney.setText(strtvSuperMoney);
                        }

                    }

                } else {
                    // Empty input resets selectedMoney to 0, which makes the pay button ask for an
                    // amount.
                    selectedMoney = 0;
                    tvTotalmoney.setText("");
                    tvSupermoney.setText("");
                }
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields through the generated OnlineRechargeActivity_ViewBinding.
        ButterKnife.bind(this);
        selectedMoney = 0;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The button stays disabled until the recharge info arrives; onError keeps it disabled.
        btnPay.setEnabled(false);
        Call<BaseResponse<RechargeBean>> call = apiService.getRechargeInfo();
        call.enqueue(new HttpCallback<BaseResponse<RechargeBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<RechargeBean>> call, BaseResponse<RechargeBean> response) {
                // Turns typing back on after onError set TYPE_NULL.
                if (etRecharge.getInputType() != InputType.TYPE_CLASS_TEXT) {
                    etRecharge.setInputType(InputType.TYPE_CLASS_TEXT);
                }
                //如果服务器没有调整好则这里的按钮无效
                btnPay.setEnabled(true);
                RechargeBean data = response.getData();
                if (data != null) {
                    // A reply without data keeps the previous hasChargedSpecial value.
                    if (data.getHasecharged488()==0) {
                        hasChargedSpecial = false;
                    } else {
                        hasChargedSpecial = true;
                    }
                }

                requestTime = TokenStore.getTokenStore().getRequestTime();
                //判断请求时间是否在活动时间（10月1日0:0:0-10月8日23:59:59）外
                if (requestTime < DateUtils.parseDate("2017-10-1-0-0-0") || requestTime > DateUtils.parseDate("2017-10-8-23-59-59")) {
                    outsidePromoPeriod = true;
                } else {
                    outsidePromoPeriod = false;
                }


                // When the screen still shows a promotion tier from an earlier reply, the amount
                // switches to the normal price. For example, with index 1 and 298 shown,
                // selectedMoney becomes 300 and both labels show 300. getTextSize returns pixels,
                // so 9 is converted with dpToPx before the comparison.
                if (outsidePromoPeriod) {
                    //活动时间外
                    if (tvSupermoney.getTextSize() == DensityUtils.dpToPx(OnlineRechargeActivity.this, 9.0F)
                            && !TextUtils.isEmpty(tvSupermoney.getText())
                            && !TextUtils.isEmpty(tvTotalmoney.getText())
                            && selectedMoney == superCoinPrices[selectedIndex]) {
                        // Only when selectedMoney is the promotion price of the recorded tier; the
                        // charged amount then follows the normal price shown.
                        String str = String.valueOf(rechargeAmounts[selectedIndex]);//相同的正式价格和可获得超级币
                        selectedMoney = rechargeAmounts[selectedIndex];
                        tvSupermoney.setText(String.format("(%s超级币)", str));
                        tvTotalmoney.setText(str);
                    }
                    // The marker size is set after the check, so the next reply compares against
                    // this period's size.
                    tvSupermoney.setTextSize(13);
                    llOnlineRecharge.setBackgroundResource(R.mipmap.recharge_online);
                    tvRechargeOnline.setVisibility(View.VISIBLE);
                    iconRecharge.setVisibility(View.VISIBLE);
                    tvIntroduction.setText(getString(R.string.recharge_explain));
                    iconRecharge.setTypeface(typeface);
                } else {
                    //活动时间内
                    if (tvSupermoney.getTextSize() == DensityUtils.dpToPx(OnlineRechargeActivity.this, 13.0F)
                            && !TextUtils.isEmpty(tvSupermoney.getText())
                            && !TextUtils.isEmpty(tvTotalmoney.getText())
                            && selectedMoney == rechargeAmounts[selectedIndex]) {
                        // The reverse conversion on entering the promotion: index 1 with 300 shown
                        // becomes 298, with gift 150 and total 448.
                        int superCoin = giftAmounts[selectedIndex];
                        // Adds the tier's promotion price, which is also shown on the next
                        // line.
                        selectedMoney = superCoinPrices[selectedIndex];
                        int total = superCoin + selectedMoney;
                        tvSupermoney.setText(String.format("(赠%s超级币，合计%s超级币)", superCoin, total));
                        tvTotalmoney.setText(String.valueOf(superCoinPrices[selectedIndex]));
                    }
                    tvSupermoney.setTextSize(9);

                    tvRechargeOnline.setVisibility(View.GONE);
                    iconRecharge.setVisibility(View.GONE);
                    llOnlineRecharge.setBackgroundResource(R.mipmap.recharge_bg);
                    tvIntroduction.setText("说明（活动期间）: 488元档只能购买一次，其他档可以购买多次");
                }


                //判断是否是首次加载，如果是则初始化列表，否则刷新状态
                if (firstLoad) {
                    // This runs only once, so the divider decoration is added a single time. The
                    // adapter receives both flags and reports picks back through
                    // onRechargeSelected.
                    rvRechargeMoney.setLayoutManager(new GridLayoutManager(context, 3));
                    adapter = new RvRechargeMoneyAdapter(context, outsidePromoPeriod, hasChargedSpecial);
                    adapter.setOnRechargeSelectListener(OnlineRechargeActivity.this);
                    rvRechargeMoney.setAdapter(adapter);
                    rvRechargeMoney.addItemDecoration(new DividerItemDecoration(context));
                    adapter.setSelectedIndex(-1);
                    firstLoad=false;
                } else {
                    // Later replies only pass the possibly changed flags to the existing adapter.
                    adapter.updateState(outsidePromoPeriod, hasChargedSpecial);
                }

            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // Blocks typing and paying until a later resume gets a successful reply; the
                // chosen amount and the labels stay as they were.
                if (etRecharge.getInputType() != InputType.TYPE_NULL) {
                    etRecharge.setInputType(InputType.TYPE_NULL);
                }
                btnPay.setEnabled(false);
                Toast.makeText(OnlineRechargeActivity.this, "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();
            }

        });
    }


    /**
     * 选择并传递选择的金额作为实际购买金额
     *
     * @param money
     */
    @Override
    public void onRechargeSelected(int money, int index) {
        //正常显示金额
        if (outsidePromoPeriod) {
            // Clearing the input fires the text watcher, which zeroes selectedMoney, empties the
            // labels and clears the grid highlight. That is why setText(null) must run before the
            // new amount and labels are written.
            selectedIndex = index;
            etRecharge.setText(null);
            selectedMoney = money;
            tvTotalmoney.setText(selectedMoney + "元");
            tvSupermoney.setTextSize(13);
            String s = String.format("(%s超级币)", selectedMoney);
            tvSupermoney.setText(s);
        } else if (!hasChargedSpecial) {
            //如果活动期间没有购买过特价套餐
            selectedIndex = index;
            etRecharge.setText(null);
            selectedMoney = money;
            tvTotalmoney.setText(selectedMoney + "元");
            tvSupermoney.setTextSize(9);

            // Example: index 2 with money 488 gives 400 gift coins and a total of 888.
            int superCoin = giftAmounts[index];
            int total = superCoin + selectedMoney;
            String str = String.format("(赠%s超级币，合计%s超级币)", superCoin, total);
            tvSupermoney.setText(str);

        } else {
            //活动期间购买过488档套餐
            if (index == 2) {
                //点击2号记录禁止使用
                Toast.makeText(OnlineRechargeActivity.this, "该优惠仅限购一次", Toast.LENGTH_SHORT).show();
            } else {
                // Other tiers work as in the branch above; index 2, the 488 tier, only shows the
                // toast and leaves the earlier selection and labels unchanged.
                selectedIndex = index;
                etRecharge.setText(null);
                selectedMoney = money;
                tvTotalmoney.setText(selectedMoney + "元");
                tvSupermoney.setTextSize(9);

                int superCoin = giftAmounts[index];
                int total = superCoin + selectedMoney;
                String str = String.format("(赠%s超级币，合计%s超级币)", superCoin, total);
                tvSupermoney.setText(str);
            }

        }

    }


}
