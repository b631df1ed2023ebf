/*
 * Shows the user's exchange history: each ExchangeHistoryItem becomes a row with a title, a price,
 * the exchange time and a gift image fetched over the network through Volley. The constructor
 * prepares an image loader and the icon typeface. getView inflates a row once, keeps its views in
 * a holder tag, and rebinds text and image on every call.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.valrira.student.R;
import com.valrira.student.activity.ExchangeHistoryActivity;
import com.valrira.student.application.APP;
import com.valrira.student.util.BitmapLruCache;
import com.valrira.student.util.IconFontLoader;

import java.util.List;

public class ExchangeHistoryAdapter extends ArrayAdapter<ExchangeHistoryActivity.ExchangeHistoryItem> {
    private Context context;
    private Typeface typeface;
    private ImageLoader imageLoader;

    public ExchangeHistoryAdapter(Context context, List<ExchangeHistoryActivity.ExchangeHistoryItem> items) {
        super(context, 0, items);
        this.context = context;
        // Images go through the app's shared request queue; each adapter builds its own bitmap
        // cache, so images are cached per adapter, not shared across screens.
        imageLoader = new ImageLoader(APP.getRequestQueue(), new BitmapLruCache());

        typeface = IconFontLoader.getIconTypeface();//生成icon字体
    }

    private class ExchangeHolder {
        TextView title;
        TextView price;
        TextView time;
        TextView iconCredits;
        TextView iconArrow;
        NetworkImageView image;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ExchangeHolder holder;

        if (convertView == null) {
            holder = new ExchangeHolder();

            convertView = LayoutInflater.from(getContext()).inflate(R.layout.adapter_list_criditsorder, null);
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.iconCredits = (TextView) convertView.findViewById(R.id.icon_cridits);
            holder.iconArrow = (TextView) convertView.findViewById(R.id.icon_toright);
            // Typefaces are applied only at inflation; a recycled row keeps them, so binding does
            // not need to set them again.
            holder.iconCredits.setTypeface(typeface);
            holder.iconArrow.setTypeface(typeface);
            holder.image = (NetworkImageView) convertView.findViewById(R.id.img_gift);

            convertView.setTag(holder);
        } else {
            holder = (ExchangeHolder) convertView.getTag();
        }

        ExchangeHistoryActivity.ExchangeHistoryItem item = getItem(position);
        holder.title.setText(item.title);
        // The price string is shown as given and is not formatted here.
        holder.price.setText(item.price);
        // The raw time string is shown after a fixed label prefix, unformatted.
        holder.time.setText("兑换时间：" + item.time);

        // Passing the adapter's loader on each bind lets a recycled NetworkImageView switch to
        // this row's URL instead of keeping the previous row's image.
        holder.image.setImageUrl(item.image,imageLoader);

        return convertView;
    }
}
