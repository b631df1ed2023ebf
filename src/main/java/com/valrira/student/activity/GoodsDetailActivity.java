/*
 * Shows one credits gift and lets the user pick a quantity, toggle it as a favourite and go on to
 * exchange it. onCreate runs initData first, which reads the login cookie and token from the
 * "Login" preferences, the gift id and the user's credits from the intent extras, and works out
 * the image height. It then runs initViews, which wires the widgets and fires a Volley GET for the
 * gift detail. The response fills in the name, price, image and favourite state, and price then
 * gates the quantity buttons. The exchange button is enabled only while quantity times price is
 * within the credits passed in, and with no token the exchange and favourite taps open the login
 * screen instead.
 */
package com.valrira.student.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.valrira.student.R;
import com.valrira.student.base.OldBaseActivity;
import com.valrira.student.util.BitmapLruCache;
import com.valrira.student.util.IconFontLoader;
import com.valrira.student.util.ReloginHelper;
import com.valrira.student.util.ServerConfig;
import com.valrira.student.view.LoadingView;
import com.obvimex.libhttp.RetrofitClient;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.ErrorCode;
import com.obvimex.libhttp.callback.HttpCallback;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class GoodsDetailActivity extends OldBaseActivity {
    private Typeface iconTypeface;
    private RequestQueue requestQueue = null;
    private ImageLoader imageLoader;
    private Button addButton, exchangeButton, minusButton;
    private NetworkImageView goodsImage;
    private ImageView favouriteIcon;
    private LinearLayout.LayoutParams imageLayoutParams;
    private String giftId;
    private TextView backIcon, creditsIcon, giftName, giftDesc, creditsText, numText,
            amountText, titleText, disabledText;
    private int userCredits = 0;
    private FrameLayout loadingLayout;
    private RelativeLayout favouriteLayout;
    private String cookies;
    private String token;
    private boolean favourite;
    private Animation addOneAnimation;
    private AnimationSet favouriteAnimation;
    private String imageUrl;
    private String price;
    private AnimationSet restoreAnimation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goodsdetail);
        // initData must run before initViews, because initViews uses imageLayoutParams and giftId,
        // and both are set only in initData.
        initData();//初始化数据
        initViews();//初始化控件并加载礼品详情
    }


    private void initViews() {

        iconTypeface = IconFontLoader.getIconTypeface();//加载字体库文件
        //设置返回键
        backIcon = (TextView) findViewById(R.id.icon_back);
        backIcon.setTypeface(iconTypeface);
        creditsIcon = (TextView) findViewById(R.id.icon_cridits);
        creditsIcon.setTypeface(iconTypeface);

        giftName = (TextView) findViewById(R.id.tv_gift_name);
        giftDesc = (TextView) findViewById(R.id.tv_gift_desc);
        creditsText = (TextView) findViewById(R.id.tv_cridits);
        numText = (TextView) findViewById(R.id.tv_num);
        amountText = (TextView) findViewById(R.id.tv_amount_value);
        goodsImage = (NetworkImageView) findViewById(R.id.iv_good);
        // The height comes from initData; the width is always MATCH_PARENT.
        goodsImage.setLayoutParams(imageLayoutParams);
        titleText = (TextView) findViewById(R.id.tv_title);
        titleText.setText("礼品详情");
        disabledText = (TextView) findViewById(R.id.tv_enable_false);
        favouriteIcon = (ImageView) findViewById(R.id.image_favourite);

        loadingLayout = (FrameLayout) findViewById(R.id.layout_loading);

        LoadingView loadingView = (LoadingView) findViewById(R.id.loadingview);

        //动画2000ms
        loadingView.setDuration(2000);

        //设置小球颜色
        loadingView.setmTwoBallColor(0xff1997eb);
        loadingView.setOneBallColor(0xffFFFFFF);

        //设置两个小球间距离
        loadingView.setDistance(dp2px(this, 15));

        loadingView.setMaxRadius(dp2px(this, 7));

        //设置参数为小球的半径
        loadingView.setMinRadius(dp2px(this, 3));


        favouriteLayout = (RelativeLayout) findViewById(R.id.layout_favourite);
        favouriteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null token means no login was found. The token is read only in initData, so it
                // keeps its value for the life of this activity.
                if (token == null) {
                    Intent intent = new Intent(GoodsDetailActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    // favourite is false until the detail response sets it, so a tap before the
                    // response arrives always tries to add.
                    if (favourite) {
                        removeFavourite(favouriteIcon, giftId);
                    } else {
                        addFavourite(favouriteIcon, giftId);
                    }
                }
            }
        });

        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        addButton = (Button) findViewById(R.id.btn_add);
        minusButton = (Button) findViewById(R.id.btn_minus);
        exchangeButton = (Button) findViewById(R.id.btn_exchange);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Price stays null until the detail response arrives, so a tap before then does
                // nothing. There is no upper limit; a large quantity times price can
                // overflow int.
                if (price == null) {
                    return;
                }
                // The quantity is held only as the text of numText and is parsed back on each tap.
                // For example, with price "50" and 120 credits, going to 2 gives a total of 100,
                // which is within 120, so exchange is enabled; going to 3 gives 150, so exchange
                // is disabled and the hint is shown.
                int num = Integer.parseInt(numText.getText().toString()) + 1;
                int cost = Integer.parseInt(price);
                numText.setText(num + "");
                amountText.setText((num * cost) + "");
                if ((num * cost) <= userCredits) {
                    disabledText.setVisibility(View.GONE);
                    exchangeButton.setBackgroundResource(R.drawable.btn_no_angle_selecter);
                    exchangeButton.setEnabled(true);
                } else {
                    disabledText.setVisibility(View.VISIBLE);
                    exchangeButton.setBackgroundResource(R.drawable.btn_gray_selecter);
                    exchangeButton.setEnabled(false);
                }
            }
        });

        minusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (price == null) {
                    return;
                }
                // The quantity floors at 1. A tap at 1 leaves it at 1 but still rewrites the total
                // and the button state.
                int num = Integer.parseInt(numText.getText().toString());
                if (num > 1) {
                    num--;
                }
                int cost = Integer.parseInt(price);
                amountText.setText((num * cost) + "");
                numText.setText(num + "");
                if ((num * cost) <= userCredits) {
                    disabledText.setVisibility(View.GONE);
                    exchangeButton.setBackgroundResource(R.drawable.btn_no_angle_selecter);
                    exchangeButton.setEnabled(true);
                } else {
                    disabledText.setVisibility(View.VISIBLE);
                    exchangeButton.setBackgroundResource(R.drawable.btn_gray_selecter);
                    exchangeButton.setEnabled(false);
                }
            }
        });
        exchangeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (token != null) {
                    int ownerCost = Integer.parseInt(amountText.getText().toString());
                    // Every extra is passed as a string. criditsNum is the total currently shown,
                    // not the unit price.
                    Intent intent = new Intent(GoodsDetailActivity.this, CriditsOrderActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("pid", giftId);
                    bundle.putString("exchangeNum", numText.getText().toString());
                    bundle.putString("criditsNum", amountText.getText().toString());
                    bundle.putString("imageURL", imageUrl);
                    bundle.putString("productName", giftName.getText().toString());
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(GoodsDetailActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
            }

        });

        // This runs last, after every listener is attached, because the response handler writes to
        // widgets that were looked up above.
        loadGiftDetail(giftId);
    }


    @SuppressLint("NewApi")
    private void initData() {

        // Each instance of this screen gets its own request queue. The image loader caches bitmaps
        // in memory and is handed to the NetworkImageView when the detail arrives.
        requestQueue = Volley.newRequestQueue(GoodsDetailActivity.this);//新建一个请求队列
        imageLoader = new ImageLoader(requestQueue, new BitmapLruCache());

        SharedPreferences sharedPreferences =
                getSharedPreferences("Login", Context.MODE_PRIVATE);
        cookies = sharedPreferences.getString("Cookies", null);
        token = sharedPreferences.getString("token", null);

        // The intent must carry an extras bundle with a "pid" string. A missing "cridits" int
        // reads as 0, which leaves the exchange button disabled for any positive price.
        giftId = this.getIntent().getExtras().getString("pid");
        userCredits = this.getIntent().getExtras().getInt("cridits");
        //初始化图片尺寸
        Point outSize = new Point();
        this.getWindowManager().getDefaultDisplay().getSize(outSize);

        // The image is 0.77 times as tall as the screen width minus a margin. For example, on a
        // 1080 px wide screen where dp2px(this, 25) returns 75, the height is (1080 - 75) * 0.77 =
        // 773.85, which the cast truncates to 773.
        int imageheight = (int) ((outSize.x - dp2px(this, 25)) * 0.77);

        imageLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, imageheight);

    }


    /**
     * New animation objects are built on each call. The first set grows the icon from 0 to 1.4
     * times its size about its centre while fading it to half opacity over 1000 ms. Its end
     * listener then attaches the restore set, which goes from 1.4 back to 1.0 and from half to
     * full opacity over 400 ms. Both sets keep their final state through setFillAfter.
     */
    private void playAddAnimation(final ImageView imageView) {
        addOneAnimation = AnimationUtils.loadAnimation(GoodsDetailActivity.this, R.anim.anim_add_one);

        favouriteAnimation = new AnimationSet(true);
        ScaleAnimation scaleAnim = new ScaleAnimation(0.0f, 1.4f, 0.0f, 1.4f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation anim4 = new AlphaAnimation(1, 0.5f);
        anim4.setDuration(1000);
        scaleAnim.setDuration(1000);
        favouriteAnimation.addAnimation(anim4);
        favouriteAnimation.addAnimation(scaleAnim);
        favouriteAnimation.setFillAfter(true);

        favouriteAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // restoreAnimation is assigned further down in this method, before any animation
                // can end, so it is set by the time this runs.
                imageView.setAnimation(restoreAnimation);
            }
        });
        restoreAnimation = new AnimationSet(true);
        ScaleAnimation scaleAnim2 = new ScaleAnimation(1.4f, 1.0f, 1.4f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation anim5 = new AlphaAnimation(0.5f, 1);
        anim5.setDuration(400);
        scaleAnim2.setDuration(400);
        restoreAnimation.addAnimation(anim5);
        restoreAnimation.addAnimation(scaleAnim2);
        restoreAnimation.setFillAfter(true);
        restoreAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });

    }

    /**
     * The token goes in the query string and the login cookie goes in the Cookie header. Code 0
     * fills the screen. ErrorCode.LOGIN_OTHER_DEVICE opens the re-login window. Any other code
     * changes nothing except hiding the loading overlay.
     */
    private void loadGiftDetail(String giftId) {
        String url =
                ServerConfig.baseUrl + "mobile/credits/detail?id=" + giftId + "&token=" + token;

        // The logged URL leaves out the token part.
        Log.i("url", ServerConfig.baseUrl + "mobile/credits/detail?id=" + giftId);


        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
                new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        try {
                            int code = jsonObject.getInt("code");
                            if (code == 0) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                giftName.setText(data.getString("title"));
                                // price must be a decimal integer string, because it is parsed
                                // with Integer.parseInt below and in both quantity handlers. Until
                                // this line runs, those handlers return early.
                                price = data.getString("price");
                                // The total is set to a single unit's price.
                                amountText.setText(price);
                                creditsText.setText(data.getString("price"));
                                goodsImage.setImageUrl(data.getString("image"), imageLoader);
                                imageUrl = data.getString("image");
                                // optInt gives 0 when "favorite" is missing, so a missing field
                                // counts as not favourited.
                                if (data.optInt("favorite") == 1) {
                                    favourite = true;
                                    favouriteIcon.setImageResource(R.mipmap.icon_favourite_yes);
                                } else {
                                    favourite = false;
                                    favouriteIcon.setImageResource(R.mipmap.icon_favourite_no);
                                }
                                // This is the same gate as the quantity handlers, applied to one
                                // unit.
                                if (Integer.parseInt(price) <= userCredits) {
                                    disabledText.setVisibility(View.GONE);
                                    exchangeButton.setBackgroundResource(R.drawable.btn_no_angle_selecter);
                                    exchangeButton.setEnabled(true);
                                } else {
                                    disabledText.setVisibility(View.VISIBLE);
                                    exchangeButton.setBackgroundResource(R.drawable.btn_gray_selecter);
                                    exchangeButton.setEnabled(false);
                                }
                            } else if (code == ErrorCode.LOGIN_OTHER_DEVICE) {
                                ReloginHelper.showReloginWindow(GoodsDetailActivity.this);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // This sits after the try/catch, so the loading overlay is hidden whatever
                        // the code was and even when the JSON fails to parse.
                        loadingLayout.setVisibility(View.GONE);
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(GoodsDetailActivity.this, "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();
                // On a network failure the fields keep their layout defaults and price stays null,
                // so the quantity buttons do nothing.
                loadingLayout.setVisibility(View.GONE);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Cookie", cookies);
                return headers;
            }
        };
        requestQueue.add(request);

    }


    /**
     * On success the favourite icon is swapped and the pop animation is played. On error only a
     * toast is shown, and the favourite flag is left as it was.
     */
    private void addFavourite(final ImageView imageView, String giftId) {
        RetrofitClient.getAPIService().postFavouriteGift("mobile/credits/add_favorite/" + giftId).
                enqueue(new HttpCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(Call<BaseResponse> call, BaseResponse baseResponse) {
                        // Clearing first drops any animation still attached from an earlier
                        // toggle, including a fill-after scale, before the new one is attached.
                        imageView.clearAnimation();
                        playAddAnimation(imageView);
                        imageView.setImageResource(R.mipmap.icon_favourite_yes);
                        imageView.setAnimation(favouriteAnimation);
                        favourite = true;
                        Toast.makeText(GoodsDetailActivity.this, "成功收藏", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(int i, String s) {
                        Toast.makeText(GoodsDetailActivity.this, "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                });
    }


    /**
     * This posts through the same API method as addFavourite with a different path. On success it
     * swaps the icon back without any animation.
     */
    private void removeFavourite(final ImageView imageView, String giftId) {
        RetrofitClient.getAPIService().postFavouriteGift("mobile/credits/remove_favorite/" + giftId).
                enqueue(new HttpCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(Call<BaseResponse> call, BaseResponse baseResponse) {
                        imageView.setImageResource(R.mipmap.icon_favourite_no);
                        favourite = false;
                        Toast.makeText(GoodsDetailActivity.this, "已取消收藏", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(int i, String s) {
                        Toast.makeText(GoodsDetailActivity.this, "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void onResume() {
        // Page tracking starts before super.onResume and is ended in onPause, so each visit is
        // counted as one page view.
        MobclickAgent.onPageStart("GoodsDetailScreen"); //统计页面
        super.onResume();
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("GoodsDetailScreen");
        super.onPause();
    }
}
