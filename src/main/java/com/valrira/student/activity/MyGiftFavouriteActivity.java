/*
 * Lists the user's favourite gifts in a two-column grid, removes a gift from favourites when its
 * heart is tapped, and opens the goods detail for a tapped gift. onCreate runs loadSession,
 * initViews and loadFavourites in that order. loadSession builds the Volley queue, reads the
 * session, the passed credits and the gifts list. initViews hands that list to the adapter, and
 * loadFavourites refills it in place. Removal goes through the Retrofit service instead of Volley
 * and updates the grid locally on success. Both click handlers look up gifts by adapter position.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.model.TaskItem;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.valrira.student.R;
import com.valrira.student.adapter.GiftMainAdapter;
import com.valrira.student.base.OldBaseActivity;
import com.valrira.student.util.IconFontLoader;
import com.valrira.student.util.ReloginHelper;
import com.valrira.student.util.ServerConfig;
import com.obvimex.libhttp.RetrofitClient;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.ErrorCode;
import com.obvimex.libhttp.callback.HttpCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * 我的收藏：收藏的礼品，点心形取消收藏，点礼品进入详情
 */
public class MyGiftFavouriteActivity extends OldBaseActivity {

    private Typeface typeface;
    private TextView iconBack;
    private TextView tvTitle;
    private RecyclerView giftRecycler;
    private FrameLayout blankLayout;
    private GiftMainAdapter giftAdapter;
    private List<TaskItem> gifts;
    /**
     * Created in loadSession and used only by loadFavourites; removal uses RetrofitClient instead.
     */
    private RequestQueue requestQueue = null;
    private String cookies;
    private String token;
    /**
     * Read from the "cridits" extra and forwarded unchanged to the goods detail. It is 0 when the
     * intent has no extras or the key is absent.
     */
    private int credits = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_favourite);
        loadSession();
        initViews();
        loadFavourites();
    }

    private void loadSession() {
        requestQueue = Volley.newRequestQueue(this);
        SharedPreferences loginInfo = getSharedPreferences("Login", MODE_PRIVATE);
        cookies = loginInfo.getString("Cookies", null);
        token = loginInfo.getString("token", null);
        // Created here, before initViews gives it to the adapter, so loadSession must run before
        // initViews.
        gifts = new ArrayList<>();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            credits = extras.getInt("cridits");
        }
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
        tvTitle.setText("我的收藏");
        blankLayout = (FrameLayout) findViewById(R.id.layout_blank);

        giftRecycler = (RecyclerView) findViewById(R.id.recyclerview_gift);
        //mode 2：收藏列表，已下架的礼品显示失效
        giftAdapter = new GiftMainAdapter(gifts, this, 2);
        giftRecycler.setAdapter(giftAdapter);
        giftRecycler.setItemAnimator(new DefaultItemAnimator());
        // Two gifts per row.
        giftRecycler.setLayoutManager(new GridLayoutManager(this, 2));
        giftAdapter.setOnFavouriteClickListener(new GiftMainAdapter.OnFavouriteClickListener() {
            @Override
            public void onFavouriteClick(ImageView imageView, int position) {
                // A gift's url field holds its pid, as filled in loadFavourites, so the pid is
                // what removal sends.
                removeFavourite(gifts.get(position).getUrl(), position);
            }
        });
        giftAdapter.setOnItemClickListener(new GiftMainAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent goodsIntent = new Intent(MyGiftFavouriteActivity.this, GoodsDetailActivity.class);
                Bundle goodsBundle = new Bundle();
                // The pid and the credits go to the detail screen under the same keys this screen
                // reads.
                goodsBundle.putString("pid", gifts.get(position).getUrl());
                goodsBundle.putInt("cridits", credits);
                goodsIntent.putExtras(goodsBundle);
                startActivity(goodsIntent);
            }
        });
    }

    private void loadFavourites() {
        // The token travels in the query string, and the cookie in the header set by getHeaders.
        String url = ServerConfig.baseUrl + "mobile/credits/favorite?token=" + token;
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // A response without an integer "code" throws JSONException, which
                            // ends in the catch and leaves the grid as it was.
                            int code = response.getInt("code");
                            if (code == 0) {
                                JSONArray dataArray = response.optJSONArray("data");
                                gifts.clear();
                                if (dataArray != null) {
                                    for (int i = 0; i < dataArray.length(); i++) {
                                        JSONObject obj = dataArray.getJSONObject(i);
                                        // 与搜索页相同的 TaskItem 用法：url=pid，description=标题，imageUrl=价格，name=图片
                                        TaskItem gift = new TaskItem();
                                        // getString throws for a missing key, so one gift without
                                        // pid, title, price or image_small ends the whole parse in
                                        // the catch before the adapter is notified.
                                        gift.setUrl(obj.getString("pid"));
                                        gift.setDescription(obj.getString("title"));
                                        gift.setImageUrl(obj.getString("price"));
                                        gift.setName(obj.getString("image_small"));
                                        // state is read with optInt, so a missing state gives 0
                                        // instead of aborting the parse.
                                        gift.setPosition(obj.optInt("state"));
                                        gift.setCount(1);
                                        gifts.add(gift);
                                    }
                                }
                                // The blank view shows only when the favourites list comes back
                                // empty.
                                blankLayout.setVisibility(gifts.size() == 0 ? View.VISIBLE : View.GONE);
                                giftAdapter.notifyDataSetChanged();
                            } else if (code == ErrorCode.LOGIN_OTHER_DEVICE) {
                                // Any other nonzero code falls through and changes nothing on
                                // screen.
                                ReloginHelper.showReloginWindow(MyGiftFavouriteActivity.this);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Network and HTTP failures show one fixed message, and the grid keeps
                        // what it had.
                        Toast.makeText(MyGiftFavouriteActivity.this, "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                // Sends the cookie read from the "Login" preferences in loadSession.
                headers.put("Cookie", cookies);
                return headers;
            }
        };
        requestQueue.add(request);
    }

    private void removeFavourite(String pid, final int position) {
        // The pid is appended to the path, so pid 42 calls mobile/credits/remove_favorite/42.
        RetrofitClient.getAPIService().postFavouriteGift("mobile/credits/remove_favorite/" + pid).enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                // position is the one captured when the heart was tapped. The empty check below
                // reads gifts after removeItem, so it sees the removal only if the adapter removes
                // the item from this same list.
                giftAdapter.removeItem(position);
                if (gifts.size() == 0) {
                    blankLayout.setVisibility(View.VISIBLE);
                }
                Toast.makeText(MyGiftFavouriteActivity.this, "已取消收藏", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // Every failure shows the same fixed text, and the gift stays in the grid.
                Toast.makeText(MyGiftFavouriteActivity.this, "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
