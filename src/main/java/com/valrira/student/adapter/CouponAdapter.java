/*
 * Lists Coupon objects with their value, expiry and minimum-spend text. A tag image appears only
 * on the row at selectedPosition. setSelectedPosition redraws the list only when the position
 * actually changes.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrira.student.R;

import java.util.List;

import model.Coupon;

/**
 * Coupons to pick from while confirming an order; the selected one shows the tag. The first coupon
 * starts selected, as the order screen preselects it.
 */
public class CouponAdapter extends BaseAdapter {
    private Context context;
    private List<Coupon> coupons;
    /**
     * An index into coupons with no bounds check, so a value past the end leaves every tag hidden.
     */
    private int selectedPosition = 0;

    public CouponAdapter(Context context, List<Coupon> coupons) {
        this.context = context;
        this.coupons = coupons;
    }

    public void setSelectedPosition(int selectedPosition) {
        // Skipping an unchanged position avoids a needless redraw of every visible row.
        if (selectedPosition != this.selectedPosition) {
            this.selectedPosition = selectedPosition;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return coupons.size();
    }

    @Override
    public Object getItem(int position) {
        return coupons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private class CouponHolder {
        TextView valueText;
        TextView timeText;
        TextView filterText;
        ImageView tagImage;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CouponHolder holder;
        if (convertView == null) {
            holder = new CouponHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_recyclerview_coupon_valid, parent, false);
            holder.valueText = (TextView) convertView.findViewById(R.id.tv_val);
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
            holder.filterText = (TextView) convertView.findViewById(R.id.tv_filter);
            holder.tagImage = (ImageView) convertView.findViewById(R.id.image_tag);
            convertView.setTag(holder);
        } else {
            holder = (CouponHolder) convertView.getTag();
        }
        Coupon coupon = coupons.get(position);
        holder.valueText.setText(coupon.getValue());
        holder.timeText.setText("有效期至" + coupon.getExpireTime());
        // A filter of "0" means no minimum, shown as "满0.1" as the coupon lists do.
        if ("0".equals(coupon.getFilter())) {
            holder.filterText.setText("订单金额满0.1立减");
        } else {
            // The filter text goes straight into the sentence; for example, a filter of "50" reads
            // 订单金额满50立减.
            holder.filterText.setText("订单金额满" + coupon.getFilter() + "立减");
        }
        // Both outcomes set the visibility, because a recycled row may still show the tag from its
        // previous position.
        holder.tagImage.setVisibility(position == selectedPosition ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
