/*
 * Fills a ranking list from UpdatePackage objects: each row shows a rank number, a user name, a
 * correct-rate text and a circular avatar loaded with Picasso. The list is held by reference, so
 * changes to it show once the caller notifies the adapter.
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
import com.squareup.picasso.Picasso;

import app.model.UpdatePackage;
import transform.CircleTransform;

import java.util.List;

public class RankAdapter3 extends BaseAdapter {
    private Context context;
    /**
     * getCount and getView read this list on every call rather than keeping a snapshot.
     */
    private List<UpdatePackage> items;

    private class RankHolder {
        TextView userName;
        TextView credits;
        TextView rank;
        TextView creditsIcon;
        ImageView userPic;
    }

    public RankAdapter3(Context context, List<UpdatePackage> items) {
        this.items = items;
        this.context = context;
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RankHolder holder;
        if (convertView == null) {
            holder = new RankHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_recyclerview_rank, null);
            holder.userName = (TextView) convertView.findViewById(R.id.textView_rank_userName);
            holder.credits = (TextView) convertView.findViewById(R.id.textView_rank_credits);
            holder.rank = (TextView) convertView.findViewById(R.id.textView_rank_rankNum);
            holder.creditsIcon = (TextView) convertView.findViewById(R.id.textView_rank_creditsIcon);
            // The credits icon is hidden once at inflation and no bind shows it again, so it also
            // stays hidden on recycled rows.
            holder.creditsIcon.setVisibility(View.GONE);
            holder.userPic = (ImageView) convertView.findViewById(R.id.imageView_rank_userPic);

            convertView.setTag(holder);
        } else {
            holder = (RankHolder) convertView.getTag();
        }
        // Rank is position + 2 (position 0 shows "2"), set on every bind so that a recycled row
        // shows the rank of the position it now holds.
        holder.rank.setText("" + (position + 2));

        UpdatePackage item = items.get(position);
        // HomeworkRankActivity stores the nick in md5, the correct rate in version and the avatar
        // URL in name.
        holder.userName.setText(item.md5);
        // version is placed between a fixed prefix and a percent sign, so a version of "85" reads
        // as the prefix followed by "85%".
        holder.credits.setText("正确率" + item.version + "%");

        // CircleTransform crops the avatar to a circle before it goes into the image view. Loading
        // into a recycled view replaces the earlier request for that view.
        Picasso.with(context).load(item.name).transform(new CircleTransform()).into(holder.userPic);
        return convertView;
    }
}
