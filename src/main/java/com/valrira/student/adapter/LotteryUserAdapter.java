/*
 * Shows lottery winners as rows with a nickname, a prize text and a circular avatar, reusing
 * UpdatePackage beans as the row data. The fields are mapped by position rather than by name: md5
 * fills the nickname, url fills the prize text and name supplies the avatar image address.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrira.student.R;
import com.squareup.picasso.Picasso;

import app.model.UpdatePackage;
import transform.CircleTransform;

import java.util.List;

public class LotteryUserAdapter extends ArrayAdapter<UpdatePackage> {

    /**
     * Kept for the Picasso call. It is the same context passed to the superclass.
     */
    private Context context;

    public LotteryUserAdapter(Context context, List<UpdatePackage> persons) {
        super(context, 0, persons);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LotteryUserHolder holder;
        // No recycled row, so the layout is inflated and its children are cached in a holder
        // stored as the tag. Otherwise the cached holder comes back through getTag.
        if (convertView == null) {
            holder = new LotteryUserHolder();
            convertView = LayoutInflater.from(getContext()).inflate(
                    R.layout.adapter_list_lotteryuser, null   );
            holder.nickView = (TextView) convertView
                    .findViewById(R.id.tv_nick);
            holder.lotteryView =  (TextView) convertView
                    .findViewById(R.id.tv_lottery);
            holder.avatarView = (ImageView) convertView
                    .findViewById(R.id.avatar);
            convertView.setTag(holder);
        } else {

            holder = (LotteryUserHolder) convertView.getTag();
        }
        //对每个item填充数据
        UpdatePackage person = getItem(position);
        // md5 and url are shown as plain text in the nickname and lottery views.
        holder.nickView.setText(person.md5);
        holder.lotteryView.setText(person.url);
        // name is used as the image address, and Picasso replaces any earlier request for this
        // recycled ImageView.
        Picasso.with(context).load(person.name).transform(new CircleTransform()).into(holder.avatarView);

        return convertView;
    }

    private class LotteryUserHolder{
        TextView nickView;
        TextView lotteryView;
        ImageView avatarView;
    }
}
