/*
 * Lists entries as rows of a text and a round image, with no click handling. The text comes from
 * each entry's md5 field, and the image URL from its name field; Picasso loads the image and crops
 * it to a circle with CircleTransform.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.model.UpdatePackage;
import com.valrira.student.R;
import com.squareup.picasso.Picasso;
import transform.CircleTransform;

import java.util.List;

public class VipStudentAdapter extends RecyclerView.Adapter {

    private Context context;

    /**
     * The caller's list itself; getItemCount and binding read it directly.
     */
    private List<UpdatePackage> vips;
    public VipStudentAdapter(Context context, List<UpdatePackage> list) {
        this.context=context;
        vips=list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        VipStudentViewHolder holder = new VipStudentViewHolder(layoutInflater.inflate(R.layout.item_recycler_vip_student, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VipStudentViewHolder mholder = (VipStudentViewHolder) holder;
        final UpdatePackage study = vips.get(position);

        mholder.nickText.setText(study.md5);
        // Picasso's into cancels any earlier load on the same ImageView, so a recycled row does
        // not end up showing the previous entry's image.
        Picasso.with(context).load(study.name).transform(new CircleTransform()).into(mholder.avatarImage);
    }

    @Override
    public int getItemCount() {
        return vips.size();
    }
    
     /**
      * Static because it uses no adapter fields, unlike the holders in the other adapters.
      */
     static class VipStudentViewHolder extends RecyclerView.ViewHolder {
        TextView nickText;
        ImageView avatarImage;
        public VipStudentViewHolder(View view) {
            super(view);
            nickText=(TextView)view.findViewById(R.id.tv_nick);
            avatarImage =(ImageView)view.findViewById(R.id.image_avatar);

        }
    }
}
