/*
 * Lists coupon tickets that can no longer be used, showing each ticket's value, its validity range
 * and its minimum-order text. The status string given at construction chooses one tag image for
 * every row: "expired" shows the expired tag, "used" shows the used tag, and any other value hides
 * the tag. The rows have no click handling.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrira.student.R;
import com.obvimex.libhttp.model.CouponValidBean;

import java.util.List;

public class CouponUnvalidAdapter extends RecyclerView.Adapter{

    private Context context;
    private List<CouponValidBean.UserTicket> tickets;

    /**
     * Fixed for the adapter's lifetime and read only in the holder constructor, so every row
     * carries the same tag; it must be non-null because equals is called on it.
     */
    private String status;

    public CouponUnvalidAdapter(Context context, List<CouponValidBean.UserTicket> list,String status){
        this.context=context;
        tickets=list;
        this.status = status;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater=LayoutInflater.from(parent.getContext());
        CouponUnvalidViewHolder holder=new CouponUnvalidViewHolder(layoutInflater.inflate(R.layout.item_recyclerview_coupon_unvalid,parent,false));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CouponUnvalidViewHolder mholder = (CouponUnvalidViewHolder) holder;
        final CouponValidBean.UserTicket ticket = tickets.get(position);
        mholder.valueText .setText(ticket.getVal());

        // Builds, for example, "有效期：A至B" from a create time A and an expire time B, with no date
        // formatting applied.
        mholder.timeText.setText("有效期："+ticket.getCreate_time()+"至"+ticket.getExpire_time());
        // A filter of "0" is displayed as a 0.1 threshold instead of 0; any other value is
        // inserted as is, so "50" gives "订单金额满50立减".
        if(ticket.getFilter().equals("0")){
            mholder.filterText.setText("订单金额满0.1立减");
        }else{
            mholder.filterText.setText("订单金额满"+ticket.getFilter()+"立减");
        }
    }

    @Override
    public int getItemCount() {
        return tickets.size();
    }
   
     class CouponUnvalidViewHolder extends RecyclerView.ViewHolder {
        TextView valueText, timeText, filterText, nameText;
        ImageView tagImage;
        public CouponUnvalidViewHolder(View view) {
            super(view);
            valueText = (TextView) view.findViewById(R.id.tv_val);
            timeText = (TextView) view.findViewById(R.id.tv_time);
            filterText = (TextView) view.findViewById(R.id.tv_filter);
            nameText = (TextView) view.findViewById(R.id.tv_name);
            tagImage = (ImageView) view.findViewById(R.id.image_tag);
            // The tag is chosen when the holder is created, not when it is bound, so recycled
            // holders keep the correct image without rebinding it.
            if(status.equals("expired")){
                tagImage.setImageResource(R.mipmap.tag_expired);
            }else if(status.equals("used")){
                tagImage.setImageResource(R.mipmap.tag_used);
            }else{
                tagImage.setVisibility(View.GONE);
            }
        }
    }
}
