/*
 * Lists usable coupon tickets and marks at most one as selected by showing its tag image. Binding
 * fills in the value, the validity range and the minimum-order text the same way as the
 * unusable-coupon list, then shows the tag only on the ticket whose id equals selectedId. Row taps
 * go to the registered listener with the adapter position. The adapter never changes the selection
 * on its own; a new selection arrives through setSelectedId, which redraws every row.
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

public class CouponValidAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<CouponValidBean.UserTicket> tickets;

    private OnItemClickListener listener;

    /**
     * Id of the ticket to mark; null or an id matching no ticket leaves every tag hidden, because
     * String.equals returns false for both.
     */
    private String selectedId ;
    public CouponValidAdapter(Context context, List<CouponValidBean.UserTicket> list,String selectedId) {
        this.context = context;
        tickets = list;
        this.selectedId = selectedId;
    }

    /**
     * 定义一个接口，提供设置监听器的方法
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setSelectedId(String selectedId) {
        // Compares references rather than contents, so passing the same String object skips the
        // redraw, while an equal string from another object still triggers one.
        if (selectedId != this.selectedId) {
            this.selectedId = selectedId;
            // A full rebind is needed because two rows change at once: the old selection's tag
            // must hide and the new one's must show.
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        CouponValidViewHolder holder = new CouponValidViewHolder(layoutInflater.inflate(R.layout.item_recyclerview_coupon_valid, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CouponValidViewHolder mholder = (CouponValidViewHolder) holder;
        final CouponValidBean.UserTicket ticket = tickets.get(position);
        mholder.valueText.setText(ticket.getVal());

        mholder.timeText.setText("有效期：" + ticket.getCreate_time() + "至" + ticket.getExpire_time());
        if (ticket.getFilter().equals("0")) {
            mholder.filterText.setText("订单金额满0.1立减");
        } else {
            mholder.filterText.setText("订单金额满" + ticket.getFilter() + "立减");
        }

        // Visibility is set in both directions on every bind because holders are recycled; a
        // reused holder would otherwise keep the tag from its previous ticket.
        if(ticket.getId().equals(selectedId)){
            mholder.tagImage.setVisibility(View.VISIBLE);
        }else{
            mholder.tagImage.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return tickets.size();
    }

    class CouponValidViewHolder extends RecyclerView.ViewHolder {
        TextView valueText, timeText, filterText, nameText;
        ImageView tagImage;

        public CouponValidViewHolder(View view) {
            super(view);
            valueText = (TextView) view.findViewById(R.id.tv_val);
            timeText = (TextView) view.findViewById(R.id.tv_time);
            filterText = (TextView) view.findViewById(R.id.tv_filter);
            nameText = (TextView) view.findViewById(R.id.tv_name);
            tagImage = (ImageView) view.findViewById(R.id.image_tag);
            // Installed once per holder; the position is read at click time, so it follows the
            // row's current place in the list.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(v, getAdapterPosition());
                }
            });
        }
    }
}
