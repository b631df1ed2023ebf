/*
 * Shows a credit history as rows, each pairing a signed credit change with the name at the same
 * index of a parallel list. The row count comes from credits, so names must be at least as long.
 * updateData swaps both lists together and notifies the list that its data changed. getView reuses
 * recycled rows through a ViewHolder kept in the view's tag.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.student.R;

import java.util.List;

public class CreditListAdapter extends BaseAdapter {
    private Context context;
    private List<Integer> credits;
    private List<String> names;

    public CreditListAdapter(Context context, List<Integer> credits, List<String> names) {
        this.context = context;
        this.credits = credits;
        this.names = names;
    }

    @Override
    public int getCount() {
        return credits.size();
    }

    @Override
    public Object getItem(int position) {
        // Only the credit value is returned as the item; the paired name is not included.
        return credits.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.credit_list_item_layout, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        int credit = credits.get(position);
        String name = names.get(position);
        holder.tvName.setText(name);
        // A gain such as 5 shows the add icon, green text and "+5". A loss such as -3 shows the
        // consume icon, red text and "-3", since the minus sign is already part of the number.
        if (credit > 0) {
            holder.ivFlag.setImageResource(R.mipmap.add_credit_icon);
            holder.tvCredit.setTextColor(Color.parseColor("#4EB035"));
            holder.tvCredit.setText("+"+credit);
        } else if (credit < 0) {
            holder.ivFlag.setImageResource(R.mipmap.concume_credit_icon);
            holder.tvCredit.setTextColor(Color.parseColor("#FA565D"));
            holder.tvCredit.setText(String.valueOf(credit));
        }
        return convertView;
    }

    /**
     * Being static, a holder keeps no reference to the adapter; ButterKnife fills its annotated
     * fields from the row view in the constructor.
     */
    static class ViewHolder {
        @BindView(R.id.iv_flag)
        ImageView ivFlag;
        @BindView(R.id.tv_credit)
        TextView tvCredit;
        @BindView(R.id.tv_name)
        TextView tvName;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public void updateData(List<Integer> credits,List<String> names) {
        this.credits = credits;
        this.names = names;
        notifyDataSetChanged();
    }
}
