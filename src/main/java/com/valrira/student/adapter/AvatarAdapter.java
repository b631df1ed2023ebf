/*
 * Binds a list of Label objects to grid cells. Each Label's text is loaded as an image by Picasso
 * and cropped round by CircleTransform. The cell's ImageView is kept as the view tag, so recycled
 * cells skip findViewById.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.valrira.student.R;

import app.model.Label;
import transform.CircleTransform;

import java.util.List;

/**
 * Round avatars of a video's rank list; each Label's text is the avatar URL. The list is held, so
 * the caller refills it and notifies.
 */
public class AvatarAdapter extends BaseAdapter {
    private Context context;
    private List<Label> avatars;

    public AvatarAdapter(Context context, List<Label> avatars) {
        this.context = context;
        this.avatars = avatars;
    }

    @Override
    public int getCount() {
        return avatars.size();
    }

    @Override
    public Object getItem(int position) {
        return avatars.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView avatarView;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_gridview_avatar, parent, false);
            avatarView = (ImageView) convertView.findViewById(R.id.image_avatar);
            // The tag holds the ImageView itself rather than a holder object, since it is the only
            // child the cell uses.
            convertView.setTag(avatarView);
        } else {
            avatarView = (ImageView) convertView.getTag();
        }
        // Every bind starts a new load, even into a recycled cell. Picasso cancels any earlier
        // request for the same ImageView, so fast scrolling does not paint a stale avatar.
        Picasso.with(context).load(avatars.get(position).text).transform(new CircleTransform()).into(avatarView);
        return convertView;
    }
}
