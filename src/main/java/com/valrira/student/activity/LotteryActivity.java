/*
 * Runs a prize wheel screen for one video: it reads the login cookie, token, video id and
 * remaining draw count, then fetches up to three recent winners and the wheel layout, and asks the
 * server for a prize on each tap of the start image. The draw response turns the prize id into a
 * landing angle, using the group count stored by the winners response. It then chains the
 * constant-speed spin into a one-second landing rotation and a result dialog. The remaining draw
 * count lives in one field that only a successful draw lowers, and the close icon, back key and
 * dialog button all return it to the caller under result code 25. Both requests send the stored
 * cookies as a Cookie header and the token as a query parameter.
 */
package com.valrira.student.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.model.UpdatePackage;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.valrira.student.R;
import com.valrira.student.adapter.LotteryUserAdapter;
import com.valrira.student.base.OldBaseActivity;
import com.valrira.student.util.BitmapUtil;
import com.valrira.student.util.IconFontLoader;
import com.valrira.student.util.ServerConfig;
import com.valrira.student.view.MyListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 抽奖
 */
public class LotteryActivity extends OldBaseActivity {
    private ImageView bgImage;
    private RelativeLayout.LayoutParams bgLayoutParams;
    private ImageView panImage, startImage;
    private TextView closeIcon;
    private LotteryUserAdapter winnerAdapter;
    /**
     * The same list instance the adapter was built with, so the winners response fills it in place
     * and then notifies the adapter instead of handing it a new list.
     */
    private List<UpdatePackage> winners;
    private MyListView winnerListView;
    private AlertDialog resultDialog;
    private ImageView statusImage;
    private TextView resultText, prizeText;

    /**
     * One queue, built in initData, carries the winners request and every draw request.
     */
    private RequestQueue requestQueue = null;
    /**
     * Spin played on the wheel from the start tap until the draw response handling clears it; each
     * successful draw replaces its listener, so only the latest draw's end callback runs.
     */
    private Animation rotateAnimation;

    private Typeface typeface;
    /**
     * These are read from the Login preferences and are null when a key is missing; cookies is put
     * into the Cookie header as it is.
     */
    private String cookies;
    private String csrfCodeKey, csrfCodeValue;
    private String token;
    private String videoId;//视频的id
    /**
     * Remaining draws: starts from the intent extra, drops by one per successful draw, and is what
     * every exit path hands back to the caller.
     */
    private int lotteryCount;
    /**
     * Final wheel angle in degrees for the landing rotation. Because it is a field, a prize id
     * that matches no case keeps the previous draw's angle, or 0 before any draw.
     */
    private int targetDegree = 0;
    /**
     * Written by the winners response and read by the draw response; it stays 0 until the winners
     * response arrives, which sends a draw into the random-angle branch.
     */
    private int groupCount;//奖项的总组数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lottery);
        // initData must run first because it creates winnerAdapter and reads videoId and the draw
        // count. loadWinners must come after initViews because its response writes to
        // panImage and to the adapter bound to the list.
        initData();
        initViews();
        loadWinners(videoId);
    }

    /**
     * 初始化组件
     */
    @SuppressLint("NewApi")
    private void initViews() {
        typeface = IconFontLoader.getIconTypeface();

        Point size = new Point();
        this.getWindowManager().getDefaultDisplay().getSize(size);
        int width = size.x;
        // The background spans the full width and its height is 0.9 of the screen width, so a
        // 1080-pixel-wide screen gives a 972-pixel-tall background.
        int height = (int) (width * 0.9);

        bgLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, height);
        bgImage = (ImageView) findViewById(R.id.image_bg);//背景图
        bgImage.setImageBitmap(BitmapUtil.readBitmap(this, R.mipmap.lottery_bg));
        bgImage.setLayoutParams(bgLayoutParams);

        panImage = (ImageView) findViewById(R.id.image_pan);//转盘
        startImage = (ImageView) findViewById(R.id.image_start);//“开始”按钮
        rotateAnimation = AnimationUtils.loadAnimation(LotteryActivity.this, R.anim.anim_lottery_rotate);
        // Overrides whatever interpolator the animation resource set, so the wheel turns at one
        // constant speed for the whole spin.
        rotateAnimation.setInterpolator(new LinearInterpolator());//控制匀速旋转

        //头部
        closeIcon = (TextView) findViewById(R.id.icon_close);//关闭按钮
        // The close glyph is drawn with the icon font, so the text of this view must be a glyph of
        // that font.
        closeIcon.setTypeface(typeface);//icon图
        closeIcon.setOnClickListener(new View.OnClickListener() {// 设置关闭监听
            @Override
            public void onClick(View view) {
                // Leaves the screen the same way as the back key and the dialog button: the
                // remaining draw count goes back under result code 25 before finish().
                Intent i = new Intent();
                Bundle bundle = new Bundle();
                bundle.putInt("hasLotteryCount", lotteryCount);//返回给上一个Activity该视频的我的抽奖机会次数
                Log.e("TAG", "剩余抽奖数" + lotteryCount);
                i.putExtras(bundle);
                setResult(25, i);
                finish();
            }
        });

        startImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//点击中心的“开始”按钮
                // The gate checks only the local count. The count is lowered later, by the draw
                // response, so the spin starts before the server has accepted the draw.
                if (lotteryCount > 0) {//点击有效
                    // The spin starts at once. The draw handling stops it: after 3 seconds on
                    // success, or at once on an error code or a failed request.
                    panImage.startAnimation(rotateAnimation);//开始转动
                    drawPrize(videoId);//发请求得到抽奖结果
                } else {
                    Toast.makeText(LotteryActivity.this, "您的抽奖资格已用完", Toast.LENGTH_SHORT).show();
                }
            }
        });

        //中奖用户Listview
        winnerListView = (MyListView) findViewById(R.id.ListView_lotteryname);
        // The adapter is bound while its list is still empty; rows appear when the winners
        // response calls notifyDataSetChanged.
        winnerListView.setAdapter(winnerAdapter);
    }

    /**
     * 初始化Activity中数据
     */
    private void initData() {
        requestQueue = Volley.newRequestQueue(this);

        SharedPreferences perferences = getSharedPreferences("Login", MODE_PRIVATE);
        // Any of these four values is null when its key is absent from the Login preferences.
        cookies = perferences.getString("Cookies", null);//从SharedPreferences获取当前登录账户的cookies
        csrfCodeKey = perferences.getString("csrf_code_key", null);//从SharedPreferences获取CsrfCode的键值
        csrfCodeValue = perferences.getString("csrf_code_value", null);//从SharedPreferences获取CsrfCode的相应值
        token = perferences.getString("token", null);

        // The launching intent must carry extras. A missing count reads as 0, which makes every
        // start tap show the no-draws toast.
        Bundle bundle = this.getIntent().getExtras();
        lotteryCount = bundle.getInt("hasLotteryCount");
        Log.e("TAG", "拥有抽奖数" + lotteryCount);
        videoId = bundle.getString("vid");
        winners = new ArrayList<UpdatePackage>();
        // The adapter keeps a reference to winners, which is why initData has to run before
        // initViews binds it.
        winnerAdapter = new LotteryUserAdapter(this, winners);
    }

    /**
     * 显示获奖名单的方法
     *
     * @param videoId 视频ID
     */
    private void loadWinners(String videoId) {
        // The token travels in the query string and the cookies in a header (getHeaders below);
        // the logged URL leaves the token out.
        String url = ServerConfig.baseUrl + "question/lottery?video_id=" + videoId + "&token=" + token;
        Log.i("URL", ServerConfig.baseUrl + "question/lottery?video_id=" + videoId);

        StringRequest winnerRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                parseResponse(response);
            }

            public void parseResponse(String response) {
                Log.i("adadadada", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // optInt returns 0 when the key is absent, so a response with no code is
                    // handled as a success.
                    int code = jsonObject.optInt("code");
                    if (code == 0) {
                        JSONObject jsonObject_data = jsonObject.optJSONObject("data");
                        JSONArray jsonArray = jsonObject_data.optJSONArray("lotlist");
                        // At most the first three winners are shown. A shorter list, including an
                        // empty one, is taken as it is.
                        // UpdatePackage slots as LotteryUserAdapter reads them: md5 nick, name avatar, url prize, path time.
                        if (jsonArray.length() > 3) {//当中奖名单长度>3时，取前三个
                            for (int i = 0; i < 3; i++) {
                                JSONObject object = (JSONObject) jsonArray.get(i);
                                UpdatePackage winner = new UpdatePackage();
                                winner.md5 = object.optString("nick");
                                winner.name = object.optString("avatar");
                                winner.url = object.optString("lottery");
                                winner.path = object.optString("time");
                                // Rows are appended to the shared list, which is never cleared
                                // here; loadWinners is called only from onCreate.
                                winners.add(winner);
                            }
                        } else {//当中奖名单长度<=3时，直接取
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = (JSONObject) jsonArray.get(i);
                                UpdatePackage winner = new UpdatePackage();
                                winner.md5 = object.optString("nick");
                                winner.name = object.optString("avatar");
                                winner.url = object.optString("lottery");
                                winner.path = object.optString("time");
                                winners.add(winner);
                            }
                        }
                        Log.i("size", winners.size() + "");
                        // Notifying after the loop redraws the list once with all rows instead of
                        // once per row.
                        winnerAdapter.notifyDataSetChanged();

                        //从json中获取奖项种类数目
                        groupCount = jsonObject_data.optInt("groups");
                        // The group count picks the wheel image: 1, 2 or 3 loads the matching
                        // bitmap, and any other value, including a missing key read as 0, leaves
                        // the image from the layout. The same value later selects the prize-id
                        // table for the draw.
                        switch (groupCount) {
                            case 1:
                                panImage.setImageBitmap(BitmapUtil.readBitmap(LotteryActivity.this, R.mipmap.lottery_wheel1));
                                break;
                            case 2:
                                panImage.setImageBitmap(BitmapUtil.readBitmap(LotteryActivity.this, R.mipmap.lottery_wheel2));
                                break;
                            case 3:
                                panImage.setImageBitmap(BitmapUtil.readBitmap(LotteryActivity.this, R.mipmap.lottery_wheel3));
                                break;
                            default:
                                break;
                        }
                    } else {
                        // On a non-zero code the message is only logged; the list stays empty and
                        // groupCount stays 0.
                        String msg = jsonObject.optString("msg");
                        Log.e("TAG", msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network failure only a toast is shown; groupCount stays 0, so later draws
                // use the random-angle branch.
                Toast.makeText(LotteryActivity.this, "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // A new map on each call, holding just the Cookie header built from the stored
                // cookies.
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Cookie", cookies);
                return headers;
            }
        };
        requestQueue.add(winnerRequest);
    }

    /**
     * 抽奖
     *
     * @param videoId 视频ID
     */
    private void drawPrize(String videoId) {
        // Same base URL, video id and token scheme as the winners request, on the draw path.
        String url = ServerConfig.baseUrl + "question/getlottery?video_id=" + videoId + "&token=" + token;
        Log.i("uuurl", ServerConfig.baseUrl + "question/getlottery?video_id=" + videoId);
        StringRequest winnerRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                parseDrawResponse(response);
            }

            public void parseDrawResponse(String response) {
                Log.i("resp", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.optInt("code");
                    if (code == 0) {//成功返回抽奖结果
                        // The count drops only on code 0 and before the prize is read; an error
                        // code or a failed request leaves it unchanged.
                        lotteryCount = lotteryCount - 1;
                        Log.e("TAG", "剩余抽奖数" + lotteryCount);
                        final JSONObject jsonObject_data = jsonObject.optJSONObject("data");
                        final String msg = jsonObject_data.optString("msg");//返回提示

                        // getJSONObject and getString throw when the key is missing, which jumps
                        // straight to the catch block below.
                        JSONObject lots = jsonObject_data.getJSONObject("lots");
                        final String prizeName = lots.getString("name");//奖品名称
                        int pid = lots.optInt("id");//奖品id
                        // Each group maps ten consecutive prize ids (21–30, 1–10, 11–20). The
                        // first id lands in [0, 18) degrees. Each later id gets a 36-degree band
                        // that starts 36 degrees below the one before, from [306, 342) down to
                        // [18, 54). Example: group 2, pid 3, Math.random() = 0.5 gives (int) 18.0
                        // + 270 = 288 degrees.
                        if (groupCount == 1) {
                            switch (pid) {
                                case 21:
                                    targetDegree = (int) (Math.random() * 18);
                                    break;
                                case 22:
                                    targetDegree = (int) (Math.random() * 36) + 306;
                                    break;
                                case 23:
                                    targetDegree = (int) (Math.random() * 36) + 270;
                                    break;
                                case 24:
                                    targetDegree = (int) (Math.random() * 36) + 234;
                                    break;
                                case 25:
                                    targetDegree = (int) (Math.random() * 36) + 198;
                                    break;
                                case 26:
                                    targetDegree = (int) (Math.random() * 36) + 162;
                                    break;
                                case 27:
                                    targetDegree = (int) (Math.random() * 36) + 126;
                                    break;
                                case 28:
                                    targetDegree = (int) (Math.random() * 36) + 90;
                                    break;
                                case 29:
                                    targetDegree = (int) (Math.random() * 36) + 54;
                                    break;
                                case 30:
                                    targetDegree = (int) (Math.random() * 36) + 18;
                                    break;
                            }
                        } else if (groupCount == 2) {
                            switch (pid) {
                                case 1:
                                    targetDegree = (int) (Math.random() * 18);
                                    break;
                                case 2:
                                    targetDegree = (int) (Math.random() * 36) + 306;
                                    break;
                                case 3:
                                    targetDegree = (int) (Math.random() * 36) + 270;
                                    break;
                                case 4:
                                    targetDegree = (int) (Math.random() * 36) + 234;
                                    break;
                                case 5:
                                    targetDegree = (int) (Math.random() * 36) + 198;
                                    break;
                                case 6:
                                    targetDegree = (int) (Math.random() * 36) + 162;
                                    break;
                                case 7:
                                    targetDegree = (int) (Math.random() * 36) + 126;
                                    break;
                                case 8:
                                    targetDegree = (int) (Math.random() * 36) + 90;
                                    break;
                                case 9:
                                    targetDegree = (int) (Math.random() * 36) + 54;
                                    break;
                                case 10:
                                    targetDegree = (int) (Math.random() * 36) + 18;
                                    break;
                            }
                        } else if (groupCount == 3) {
                            switch (pid) {
                                case 11:
                                    targetDegree = (int) (Math.random() * 18);
                                    break;
                                case 12:
                                    targetDegree = (int) (Math.random() * 36) + 306;
                                    break;
                                case 13:
                                    targetDegree = (int) (Math.random() * 36) + 270;
                                    break;
                                case 14:
                                    targetDegree = (int) (Math.random() * 36) + 234;
                                    break;
                                case 15:
                                    targetDegree = (int) (Math.random() * 36) + 198;
                                    break;
                                case 16:
                                    targetDegree = (int) (Math.random() * 36) + 162;
                                    break;
                                case 17:
                                    targetDegree = (int) (Math.random() * 36) + 126;
                                    break;
                                case 18:
                                    targetDegree = (int) (Math.random() * 36) + 90;
                                    break;
                                case 19:
                                    targetDegree = (int) (Math.random() * 36) + 54;
                                    break;
                                case 20:
                                    targetDegree = (int) (Math.random() * 36) + 18;
                                    break;

                            }
                        } else {
                            // Any other group count, including 0 before the winners response,
                            // ignores the prize id and picks a whole angle from 0 to 358.
                            targetDegree = (int) (Math.random() * 359);
                        }

                        // The listener is attached to the spin that is already running, so it
                        // fires when that spin ends. Its end callback plays the landing rotation,
                        // then waits a further second and shows the dialog.
                        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                Log.i("degree", targetDegree + "");
                                // The server's data.msg is shown the moment the spin stops, before
                                // the wheel settles.
                                Toast.makeText(LotteryActivity.this, msg, Toast.LENGTH_SHORT).show();
                                // Rotates from 0 to targetDegree about the wheel's centre (pivot
                                // 0.5, 0.5 of its own size) over one second. Each draw starts
                                // again from 0, not from the angle the last draw left.
                                RotateAnimation rotateAnimation1 = new RotateAnimation(0, (float) targetDegree,
                                        RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                                rotateAnimation1.setDuration(1000);
                                // fillAfter keeps the wheel resting at targetDegree after the
                                // rotation ends instead of snapping back to 0.
                                rotateAnimation1.setFillAfter(true);
                                rotateAnimation1.setAnimationListener(new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {

                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        // Waits one more second with the wheel at rest, then opens
                                        // the dialog with the prize name captured from this
                                        // response.
                                        Handler h = new Handler();
                                        h.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                showResultDialog(prizeName);
                                            }
                                        }, 1000);
                                    }
                                });
                                panImage.setAnimation(rotateAnimation1);
                            }
                        });

                        // Three seconds after a successful response the spin is cleared from the
                        // wheel. Clearing it ends the spin and fires the end listener set above,
                        // which starts the landing rotation.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                panImage.clearAnimation();//3S后清除转盘的旋转动画
                            }
                        }, 3000);

                    } else {
                        // An error code stops the spin at once and shows the server's message; no
                        // landing rotation or dialog follows.
                        panImage.clearAnimation();//停止转盘的旋转动画
                        String msg = jsonObject.optString("msg");
                        Toast.makeText(LotteryActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request also stops the spin at once; the draw count is left as it was.
                panImage.clearAnimation();//停止转盘的旋转动画
                Toast.makeText(LotteryActivity.this, "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Cookie", cookies);
                return headers;
            }
        };
        requestQueue.add(winnerRequest);
    }

    /**
     * 按返回键监听，当点击返回Button时，将剩余抽奖数回传给上一个页面
     */
    @Override
    public void onBackPressed() {
        // Returns the remaining count like the close icon and the dialog button.
        Intent i = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("hasLotteryCount", lotteryCount);
        Log.e("TAG", "剩余抽奖数" + lotteryCount);
        i.putExtras(bundle);
        // setResult has to run before super.onBackPressed(), which finishes the activity; a result
        // set after that would not reach the caller.
        setResult(25, i);
        super.onBackPressed();
    }

    /**
     * 自定义一个AlertDialog，显示用户抽奖的结果
     */
    private void showResultDialog(String prize) {
        resultDialog = new AlertDialog.Builder(this).create();
        Window window = resultDialog.getWindow();
        // show() comes before setContentView on the window because AlertDialog installs its own
        // content when it is first shown, which would replace a layout set earlier.
        resultDialog.show();
        window.setContentView(R.layout.alertdialog_lottery_result);
        Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The dialog is 84% of the display width, e.g. a 1080-pixel display gives (int) 907.2 =
        // 907 pixels; the height keeps the value already in the window attributes.
        layoutParams.width = (int) (d.getWidth() * 0.84); // 宽度设置为屏幕的0.84
        window.setAttributes(layoutParams);

        Button okButton = (Button) window.findViewById(R.id.btn_ok);

        // These fields are reassigned every time a dialog is built, so they always point at the
        // newest dialog's views.
        statusImage = (ImageView) window.findViewById(R.id.image_status);
        resultText = (TextView) window.findViewById(R.id.tv_result);
        prizeText = (TextView) window.findViewById(R.id.tv_prize);

        // Only the exact no-prize name gets the sad image and an empty prize line; any other name
        // is shown as a win with the name under the heading.
        if (!prize.equals("谢谢参与")) {
            statusImage.setImageBitmap(BitmapUtil.readBitmap(this, R.mipmap.lottery_result_laugth));
            resultText.setText("恭喜你抽中了");
            prizeText.setText(prize);
        } else {
            statusImage.setImageBitmap(BitmapUtil.readBitmap(this, R.mipmap.lottery_result_cry));
            resultText.setText("差一点点哦~下次继续");
            prizeText.setText("");
        }

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirming the result leaves the screen, handing back the already lowered count
                // under result code 25.
                Intent i = new Intent();
                Bundle bundle = new Bundle();
                bundle.putInt("hasLotteryCount", lotteryCount);
                Log.e("TAG", "剩余抽奖数" + lotteryCount);
                i.putExtras(bundle);
                setResult(25, i);
                finish();
            }
        });
    }

    /**
     * umeng
     */
    @Override
    public void onResume() {
        // Page-start and page-end analytics calls are paired with resume and pause under the same
        // page name, so each visible period is counted once.
        MobclickAgent.onPageStart("LotteryScreen");
        super.onResume();
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("LotteryScreen");
        super.onPause();
    }
}
