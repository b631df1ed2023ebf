/*
 * Shows a credits prize wheel. initData loads the user's credits, the remaining draws for today,
 * the wheel image and a list of winners. A tap on the start button runs drawLottery, which asks
 * the server for a result and then hands it to rotateWheel to spin the wheel and announce the
 * outcome. The fields myInfo, remainingTimes and drawing are shared across these steps, and
 * drawing stays true from the request until the spin ends, which blocks a second draw in that
 * window.
 */
package com.valrira.student.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.valrira.student.R;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.util.SpannableTextUtils;
import com.valrira.student.view.LotteryAutoScrollView;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.DoLotteryBean;
import com.obvimex.libhttp.model.LotteryBean;

import retrofit2.Call;

public class CreditsLotteryActivity extends BaseActivity {

    @BindView(R.id.iv_title)
    ImageView ivTitle;
    @BindView(R.id.tv_my_credits)
    TextView tvMyCredits;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.iv_bg)
    ImageView ivBg;
    @BindView(R.id.btn_start)
    ImageView btnStart;
    @BindView(R.id.iv_wheel)
    ImageView ivWheel;
    @BindView(R.id.rl_wheel)
    RelativeLayout rlWheel;
    @BindView(R.id.tv_have_credits_num)
    TextView tvHaveCreditsNum;
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    @BindView(R.id.lasv)
    LotteryAutoScrollView lasv;

    /**
     * User info from the initial load; later adjusted locally after each draw, and read by the
     * draw checks and by updateCreditsText.
     */
    private LotteryBean.MyInfoBean myInfo;
    private int remainingTimes;//当天剩余的抽奖次数
    private boolean drawing;//正在抽奖

    @Override
    public int getLayoutId() {
        return R.layout.activity_credits_lottery;
    }

    @Override
    public void initViews() {
        imageLoader.loadImage(R.mipmap.bg_credits_lottery, ivBg);
    }

    @Override
    public void initData() {
        apiService.getCreditsLottery().enqueue(new HttpCallback<BaseResponse<LotteryBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<LotteryBean>> call, BaseResponse<LotteryBean> response) {
                //用户信息
                final LotteryBean data = response.getData();

                myInfo = data.getMy_info();
                // Seeds the local draw count, which each draw response then overwrites with the
                // server's value.
                remainingTimes = myInfo.getTimes();

                //转轮
                imageLoader.loadImageUrl(data.getLottery_image(),ivWheel);

                //用户积分，剩余抽奖次数
                updateCreditsText();

                //中奖信息
                lasv.setData(data.getLotlist());
            }

            @Override
            public void onError(int code, String message) {

            }
        });
    }

    @Override
    public void initListeners() {
        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawLottery();
            }
        });
    }

    /**
     * Runs one draw only when draws remain, credits are at least 200 and no draw is in progress.
     * Otherwise it toasts the first failing reason, checking draws before credits; a tap that
     * fails only because a draw is running shows nothing.
     */
    public void drawLottery() {
        if (remainingTimes > 0 && myInfo.getCredits() >= 200 && !drawing) {//能抽奖的必要条件

            // Set before the request goes out, so taps made while it is pending are ignored; it is
            // cleared on error or when the spin animation ends.
            drawing = true;

            apiService.getDoLottery().enqueue(new HttpCallback<BaseResponse<DoLotteryBean>>() {
                @Override
                public void onSuccess(Call<BaseResponse<DoLotteryBean>> call, BaseResponse<DoLotteryBean> response) {
                    final DoLotteryBean data = response.getData();

                    remainingTimes = data.getTimes();//更新次数
                    //更新积分
                    if (data.getType() != 1) {
                        myInfo.setCredits(data.getCredits());
                    } else {
                        int credits = data.getCredits() - data.getAmount();//type=1时先不计入奖励的数额
                        myInfo.setCredits(credits);
                    }

                    rotateWheel(data);//转动转轮

                }

                @Override
                public void onError(int code, String message) {
                    // Re-enables the button after a failed request, since no animation will run to
                    // clear the flag.
                    drawing = false;
                    Toast.makeText(CreditsLotteryActivity.this, message, Toast.LENGTH_LONG).show();
                }
            });

        } else if (remainingTimes <= 0) {
            Toast.makeText(CreditsLotteryActivity.this, "抽奖次数没有了，请明天再来吧", Toast.LENGTH_SHORT).show();
        } else if (myInfo.getCredits() < 200) {
            Toast.makeText(CreditsLotteryActivity.this, "积分不足，请赚点积分再来吧", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Rebuilds both text lines from myInfo and remainingTimes, so it must run after either value
     * changes to keep the screen in step.
     */
    private void updateCreditsText() {
        String rich = "我的积分：" + myInfo.getCredits();
        this.tvMyCredits.setText(SpannableTextUtils.colorizeDigits(rich, 0xfffed62d, 1.1f));

        String rich2 = "您今天还剩" + remainingTimes + "次抽奖机会，快来试试手气";
        this.tvHaveCreditsNum.setText(SpannableTextUtils.colorizeDigits(rich2, 0xfffed62d, 1.5f));
    }

    //转动转轮
    private void rotateWheel(final DoLotteryBean data) {

        int disorder = data.getDisorder();//根据disorder计算角度
        ivWheel.clearAnimation();
        // The spin always starts from 0 degrees, so where it stops depends only on disorder. Each
        // of the 10 slots is 36 degrees, and 1800 degrees adds five full turns; for disorder 3 the
        // end angle is 360 - 72 + 1800 = 2088, which rests at 288 degrees.
        ObjectAnimator rotationAnim = ObjectAnimator
                .ofFloat(ivWheel, "rotation", 0f, 360f - (disorder - 1) * 36 + (360 * 5));//每格36度，多转5圈
        rotationAnim.setDuration(5000);
        rotationAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        rotationAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Shows the credits and draw count already updated by the response while the wheel
                // turns.
                updateCreditsText();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                drawing = false;//抽奖已经结束
                //0没有中奖
                if (data.getType() == 0) {
                    Toast.makeText(CreditsLotteryActivity.this, "很遗憾您没有中奖，谢谢参与", Toast.LENGTH_SHORT).show();
                } else {//更新积分

                    // For every non-zero type the full credits from the response are now applied,
                    // which restores any amount held back for type 1.
                    myInfo.setCredits(data.getCredits());
                    updateCreditsText();
                    Toast.makeText(CreditsLotteryActivity.this, "恭喜你，获得了" + data.getName(), Toast.LENGTH_SHORT).show();
                }
            }
        });
        rotationAnim.start();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ivBg = null;
        ivTitle = null;
        // Stops any running spin before the view reference is dropped.
        ivWheel.clearAnimation();
        ivWheel = null;
    }
}
