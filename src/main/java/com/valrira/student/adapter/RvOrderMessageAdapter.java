/*
 * Lists order messages in rows with a delete button, a mark-read button, a tap-to-open body and an
 * optional checkbox for batch edits. Rows are created through inflateViewHolder and filled by
 * bindItem from the list passed to the constructor. Partial rebinds with payloads go through
 * bindPayloads and only switch a row to the read look. Delete, mark-read and tap hand the message
 * id to the hosting OrderMessageActivity, which performs the action. setEditMode flips the shared
 * editMode flag and rebinds all rows so every checkbox shows or hides together.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.student.R;
import com.valrira.student.activity.MessageDetailActivity;
import com.valrira.student.activity.OrderMessageActivity;
import com.valrira.student.base.BaseActivity;
import com.obvimex.libhttp.model.MessageBean;

import java.util.ArrayList;
import java.util.List;

import recyclerview.BaseMultiTypeAdapter;

public class RvOrderMessageAdapter extends BaseMultiTypeAdapter {


    /**
     * Held by reference, not copied, so changes the caller makes to its list show up after a
     * notify call.
     */
    private List<MessageBean.OrderMessageBean> messages;
    private Context context;
    private boolean editMode;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        bindPayloads((MyViewHolder) holder, position, payloads);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, boolean clickable) {
        bindItem((MyViewHolder) holder, position, clickable);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return newViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean clickable) {
        return inflateViewHolder(parent, viewType, clickable);
    }


    public RvOrderMessageAdapter(Context context, List<MessageBean.OrderMessageBean> messages) {
        this.context = context;
        this.messages = messages;

    }

    public MyViewHolder newViewHolder(View itemView) {
        // menu false skips view binding, so holders made here keep all view fields null.
        return new MyViewHolder(itemView, false);
    }

    public MyViewHolder inflateViewHolder(ViewGroup parent, int viewType, boolean clickable) {
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.item_rv_order_with_menu, parent, false);
        // menu true binds every view and sets the delete button typeface; clickable and viewType
        // do not change the row.
        return new MyViewHolder(itemView, true);
    }

    public void bindPayloads(final MyViewHolder holder, int position, List<Object> payloads) {

        //payloads不为空时只更新已读状态
        if (payloads.isEmpty())
            onBindViewHolder(holder, position);
        else {
            //修改图标
            int color = context.getResources().getColor(R.color.font_a2);
            // These four settings match the read branch of bindItem, so a payload update looks the
            // same as a full rebind of a read message.
            holder.tvDesc.setTextColor(color);
            holder.tvTitle.setTextColor(color);
            holder.positive.setVisibility(View.GONE);
            holder.tvIcon.setImageResource(R.mipmap.order_readed);
        }

    }

    public void bindItem(final MyViewHolder holder, final int position, final boolean clickable) {
        final MessageBean.OrderMessageBean message = messages.get(position);
        Log.e("TAG", "newsdata" + message.toString());

        Log.e("TAG", "message" + message.getMessage());
        holder.tvDesc.setText(message.getMessage());
        holder.tvTitle.setText("订单消息");
        // Keeps the first 16 characters of the dateline; a dateline shorter than that makes
        // substring throw.
        holder.tvTime.setText(message.getDateline().substring(0, 16));
        //添加字体
        holder.negative.setTypeface(((BaseActivity) context).typeface);
        //根据消息是否已读显示不同的颜色
        if (message.getStatus().equals("0")) {
            //设置文字颜色
            holder.tvDesc.setTextColor(context.getResources().getColor(R.color.font_82));
            // Status "0" means unread: darker text, a visible mark-read button and the unread
            // icon. Every other status gets the grey read look.
            holder.tvTitle.setTextColor(context.getResources().getColor(R.color.font_33));
            holder.positive.setVisibility(View.VISIBLE);
            holder.tvIcon.setImageResource(R.mipmap.order);

        } else {
            //设置文字颜色
            int color = context.getResources().getColor(R.color.font_a2);
            holder.tvDesc.setTextColor(color);
            holder.tvTitle.setTextColor(color);
            holder.positive.setVisibility(View.GONE);
            holder.tvIcon.setImageResource(R.mipmap.order_readed);
        }


        // Requires the context to be an OrderMessageActivity; any other host makes the cast throw
        // on tap.
        holder.negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                message.setChecked(true);
                //删除消息
                ((OrderMessageActivity) context).deleteMessages(message.getId());
            }
        });
        holder.positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //标为已读
                message.setChecked(true);
                // The host receives the message id and a one-element list holding this row's
                // position, e.g. [3] for the fourth row.
                ArrayList<Integer> integerList = new ArrayList<>();
                integerList.add(position);
                ((OrderMessageActivity) context).markMessagesReaded(message.getId(), integerList);

            }
        });

        holder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the body marks only unread messages as read. It then always opens the
                // detail screen with the message text, the full dateline and type "order".
                if (message.getStatus().equals("0")) {
                    //标为已读
                    message.setChecked(true);
                    ArrayList<Integer> integerList = new ArrayList<>();
                    integerList.add(position);
                    ((OrderMessageActivity) context).markMessagesReaded(message.getId(), integerList);
                }
                Intent intent = new Intent(context, MessageDetailActivity.class);
                intent.putExtra("message", message.getMessage());
                intent.putExtra("date", message.getDateline());
                intent.putExtra("type", "order");
                context.startActivity(intent);
            }
        });


        // The listener is replaced before setChecked below, so a recycled holder's old listener
        // cannot write into the message it showed before. setChecked then only echoes the stored
        // value back into this message.
        holder.cbItem.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                message.setChecked(b);
            }
        });
        //处于编辑模式
        if (editMode) {
            // In edit mode the checkbox and its spacer view appear and the box mirrors the
            // message's checked flag. Outside edit mode both are hidden and the flag is left as
            // is.
            holder.cbItem.setVisibility(View.VISIBLE);
            holder.cbViewBlank.setVisibility(View.VISIBLE);
            if (message != null && message.isChecked()) {
                holder.cbItem.setChecked(true);
            } else {
                holder.cbItem.setChecked(false);
            }
        } else {
            holder.cbItem.setVisibility(View.GONE);
            holder.cbViewBlank.setVisibility(View.GONE);
        }

    }

    @Override
    public int getAdapterItemCount() {
        Log.e("TAG", "orderMessageList.size()" + messages.size());
        // The row count comes straight from the message list, so an empty list shows no rows.
        return messages.size();
    }


    static class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.negative)
        TextView negative;
        @BindView(R.id.positive)
        TextView positive;
        @BindView(R.id.cb_view_blank)
        View cbViewBlank;
        @BindView(R.id.tv_icon)
        ImageView tvIcon;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_desc)
        TextView tvDesc;
        @BindView(R.id.content_view)
        LinearLayout contentView;
        @BindView(R.id.cb_item)
        CheckBox cbItem;

        MyViewHolder(View itemView, boolean menu) {
            super(itemView);
            if (menu) {
                ButterKnife.bind(this, itemView);
                //添加字体
                negative.setTypeface(((BaseActivity) itemView.getContext()).typeface);
            }
        }
    }

    public void setEditMode(boolean edit) {
        editMode = edit;
        // notifyDataSetChanged rebinds every visible row so all checkboxes follow the new mode at
        // once.
        notifyDataSetChanged();
    }
}
