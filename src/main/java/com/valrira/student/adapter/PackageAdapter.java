/*
 * Lists course packages: each PackageItem row shows an image scaled to the screen width, buyer,
 * course, video and exercise counts, a price with a struck-through original price, and a buy
 * button. Tapping the row body opens the package detail screen with the item's id. Tapping buy on
 * an item not yet bought submits an order and, on success, opens the order confirmation screen
 * with the returned order id. The constructor reads login values from the "Login" shared
 * preferences and computes the image size once.
 */
package com.valrira.student.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.valrira.student.R;
import com.valrira.student.activity.ConfirmOrderActivity;
import com.valrira.student.activity.PackageDetailActivity;
import com.valrira.student.application.APP;
import com.valrira.student.util.BitmapLruCache;
import com.valrira.student.util.IconFontLoader;
import com.obvimex.libhttp.RetrofitClient;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.SubmitOrderBean;
import com.obvimex.libutil.DensityUtils;

import app.model.PackageItem;

import java.util.List;

import retrofit2.Call;

@SuppressLint("NewApi")
public class PackageAdapter extends ArrayAdapter<PackageItem> {
    /**
     * Loader over the shared queue, used by every row's NetworkImageView.
     */
    private ImageLoader imageLoader;
    private Typeface typeface;
    /**
     * One params object, computed in the constructor and set on each inflated image, so all
     * package images share the same height.
     */
    private LinearLayout.LayoutParams layoutParams;
    private RequestQueue requestQueue = null;
    private Context context;
    private String cookie;
    private String csrfKey;
    private String csrfValue;
    private String token;

    private class PackageHolder {
        TextView title;
        TextView peopleIcon;
        TextView buyers;
        TextView courseIcon;
        TextView courseCount;
        TextView videoCount;
        TextView exerciseIcon;
        TextView exerciseCount;
        TextView desc;
        TextView price;
        TextView originalPrice;
        Button buyButton;
        LinearLayout content;

        NetworkImageView packageImage;
    }

    public PackageAdapter(Context context, List<PackageItem> items) {
        super(context, 0, items);
        // Adapters use the app's shared Volley queue; each adapter owns its own bitmap cache for
        // package images.
        this.requestQueue = APP.getRequestQueue();
        this.imageLoader = new ImageLoader(requestQueue, new BitmapLruCache());

        // These values are read once at construction; later changes to the stored login are not
        // seen by this adapter.
        SharedPreferences sharedPreferences = context.getSharedPreferences("Login", Context.MODE_PRIVATE);
        cookie = sharedPreferences.getString("Cookies", null);
        csrfKey = sharedPreferences.getString("csrf_code_key", null);
        csrfValue = sharedPreferences.getString("csrf_code_value", null);
        token = sharedPreferences.getString("token", null);

        Point screenSize = new Point();
        ((Activity) context).getWindowManager().getDefaultDisplay().getSize(screenSize);
        // Height is 0.56 of the screen width minus 30 dp, truncated to int. For example, a 1080 px
        // width with 30 dp equal to 90 px gives (1080 − 90) × 0.56 = 554.4, so 554 px.
        int imageH = (int) ((screenSize.x - DensityUtils.dp2px(context, 30.0F)) * 0.56);
        layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                imageH);

        typeface = IconFontLoader.getIconTypeface();//生成icon字体
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PackageHolder holder;

        if (convertView == null) {
            holder = new PackageHolder();
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.adapter_list_package, null);

            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.packageImage = (NetworkImageView) convertView.findViewById(R.id.image_package);
            // Layout params are set only when the row is inflated; recycled rows already carry
            // them.
            holder.packageImage.setLayoutParams(layoutParams);
            holder.peopleIcon = (TextView) convertView.findViewById(R.id.icon_people);
            holder.peopleIcon.setTypeface(typeface);
            holder.buyers = (TextView) convertView.findViewById(R.id.tv_buyer);
            holder.courseIcon = (TextView) convertView.findViewById(R.id.icon_course);
            holder.courseIcon.setTypeface(typeface);
            holder.courseCount = (TextView) convertView.findViewById(R.id.tv_course);
            holder.videoCount = (TextView) convertView.findViewById(R.id.tv_video);
            holder.exerciseIcon = (TextView) convertView.findViewById(R.id.icon_exercise);
            holder.exerciseIcon.setTypeface(typeface);
            holder.exerciseCount = (TextView) convertView.findViewById(R.id.tv_exercise);
            holder.desc = (TextView) convertView.findViewById(R.id.tv_desc);
            holder.price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.originalPrice = (TextView) convertView.findViewById(R.id.tv_yprice);
            // Strike-through is set on the paint once per inflated view, so it stays on recycled
            // rows too. setFlags replaces all paint flags, which is why anti-alias is included in
            // the same mask.
            holder.originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);//加中划线
            holder.originalPrice.getPaint().setAntiAlias(true);//抗锯齿
            holder.buyButton = (Button) convertView.findViewById(R.id.btn_buy);
            holder.content = (LinearLayout) convertView.findViewById(R.id.layout_content);

            convertView.setTag(holder);
        } else {
            holder = (PackageHolder) convertView.getTag();

        }

        // Declared final so the click listeners below can capture the item bound to this row.
        final PackageItem item = getItem(position);

        //绑定数据
        holder.title.setText(item.title);
        holder.buyers.setText(item.buyers + "人已购买");
        holder.packageImage.setImageUrl(item.imageUrl, imageLoader);
        // The default and error images are the same placeholder, shown while loading and when the
        // URL fails.
        holder.packageImage.setDefaultImageResId(R.mipmap.default_img);
        holder.packageImage.setErrorImageResId(R.mipmap.default_img);

        holder.courseCount.setText("课程" + item.courseCount + "个");
        holder.videoCount.setText("视频" + item.videoCount + "集");
        holder.exerciseCount.setText("习题" + item.exerciseCount + "题");

        holder.desc.setText(item.desc);
        holder.price.setText(item.price);
        holder.originalPrice.setText("超级币" + item.originalPrice);

        // Only bought equal to 1 counts as bought; any other value, including 0, shows the buy
        // state. Both branches set text, colour, background and clickability because a recycled
        // button keeps the last row's look.
        if (item.bought == 1) {
            holder.buyButton.setText("已购买");
            holder.buyButton.setTextColor(Color.rgb(51, 51, 51));
            holder.buyButton.setBackgroundResource(R.drawable.btn_edge_up);
            holder.buyButton.setClickable(false);
        } else {
            holder.buyButton.setText("购买");
            holder.buyButton.setTextColor(0xFF1997EB);
            holder.buyButton.setBackgroundResource(R.drawable.btn_roundrect_blue_stoke_angle10_selector);
            holder.buyButton.setClickable(true);
            // A fresh listener is attached on each bind, so a recycled button submits the order
            // for the item it now shows.
            holder.buyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String id = item.id;
                    submitOrder(id);
                }
            });
        }

        // Also set on every bind so the listener matches the current item; the detail screen gets
        // the package id under the "sid" key.
        holder.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String id = item.id;
                Intent intent = new Intent(context, PackageDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("sid", id);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Sends the order request for the package id asynchronously; the callback runs later, after
     * getView has returned.
     */
    private void submitOrder(String id) {
        RetrofitClient.getAPIService().postSubmitOrder("",id).enqueue(new HttpCallback<BaseResponse<SubmitOrderBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<SubmitOrderBean>> call, BaseResponse<SubmitOrderBean> response) {
                Log.i("====>", "提交成功");
                // The response's numeric id is turned into a string and passed to the confirmation
                // screen under the "id" key.
                String orderId = String.valueOf(response.getData().getId());
                //进入确定订单页面
                Intent intent = new Intent(context, ConfirmOrderActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("id", orderId);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }

            @Override
            public void onError(int errorCode, String msg) {
                // Every error code gets the same short toast asking to retry, and no screen is
                // opened.
                Toast.makeText(context, "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
