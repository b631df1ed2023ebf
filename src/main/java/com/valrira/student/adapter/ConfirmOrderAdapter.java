/*
 * Each row reads one string map. A suffix marks it as a course or a package, counts and price are
 * wrapped in fixed labels, and the original price is struck through. The cover loads through
 * Picasso or falls back to the default image. setItems edits the held list in place and refreshes
 * the view.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.valrira.student.R;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * The courses and packages of an order being confirmed, from the maps ResponseParser.parseOrderChapters
 * builds (name, img, is_package, videos, q_num, price, yprice).
 */
public class ConfirmOrderAdapter extends BaseAdapter {
    private Context context;
    /**
     * setItems changes this list in place, so it must be mutable. A fixed-size list such as one
     * from Arrays.asList makes clear or addAll throw UnsupportedOperationException.
     */
    private List<Map<String, String>> items;

    public ConfirmOrderAdapter(Context context, List<Map<String, String>> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * 更新列表
     * @param newItems 传入新数据
     * @param clear 为true时先清空原有数据
     */
    public void setItems(Collection<? extends Map<String, String>> newItems, boolean clear) {
        if (clear) {
            items.clear();
        }
        // With clear false, new entries are appended and duplicates are not filtered. For example,
        // 3 held items plus 2 new ones give 5 rows.
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private class OrderItemHolder {
        ImageView image;
        TextView name;
        TextView videos;
        TextView questions;
        TextView price;
        TextView yprice;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderItemHolder holder;
        if (convertView == null) {
            holder = new OrderItemHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_listview_confirm_order, parent, false);
            holder.image = (ImageView) convertView.findViewById(R.id.iv_order_item);
            holder.name = (TextView) convertView.findViewById(R.id.tv_order_item_name);
            holder.videos = (TextView) convertView.findViewById(R.id.tv_order_item_videos);
            holder.questions = (TextView) convertView.findViewById(R.id.tv_order_item_questions);
            holder.price = (TextView) convertView.findViewById(R.id.tv_order_item_price);
            holder.yprice = (TextView) convertView.findViewById(R.id.tv_order_item_yprice);
            // Set once at inflation because the paint stays with the recycled view. setFlags
            // replaces all the paint's flags with just these two.
            holder.yprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            convertView.setTag(holder);
        } else {
            holder = (OrderItemHolder) convertView.getTag();
        }
        Map<String, String> item = items.get(position);
        // is_package "0" is a course, anything else a package.
        if ("0".equals(item.get("is_package"))) {
            holder.name.setText(item.get("name") + "(课程)");
        } else {
            holder.name.setText(item.get("name") + "(套餐)");
        }
        // A missing key yields null, which string concatenation prints as "null"; for example,
        // 视频:null集.
        holder.videos.setText("视频:" + item.get("videos") + "集");
        holder.questions.setText("习题:" + item.get("q_num") + "题");
        holder.price.setText(item.get("price") + "超级币");
        // Shown as the raw value with no unit, unlike the current price on the line before.
        holder.yprice.setText(item.get("yprice"));
        String img = item.get("img");
        // A missing or empty img skips Picasso and sets the default image directly. This also
        // clears a cover left over from the row's previous item.
        if (img != null && img.length() > 0) {
            Picasso.with(context).load(img).placeholder(R.mipmap.default_img).into(holder.image);
        } else {
            holder.image.setImageResource(R.mipmap.default_img);
        }
        return convertView;
    }
}
