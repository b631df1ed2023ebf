/*
 * Lists entries as rows of a name, a subject line and a round image, and reports row taps to the
 * listener. The name comes from title, the subject from remark, and the image URL from code;
 * Picasso loads the image and crops it with CircleTransform. The listener interface declared here
 * is also used by the exercise number grid.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.model.BannerItem;
import com.valrira.student.R;
import com.squareup.picasso.Picasso;
import transform.CircleTransform;

import java.util.List;

public class VipTeacherAdapter extends RecyclerView.Adapter {

    private Context context;

    private List<BannerItem> teachers;

    /**
     * Stays null until setOnItemClickListener is called; holder clicks call it directly, so it
     * must be set before taps.
     */
    private OnItemClickListener listener;
    public VipTeacherAdapter(Context context, List<BannerItem> list) {
        teachers = list;
        this.context = context;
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
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        VipTeacherViewHolder holder = new VipTeacherViewHolder(layoutInflater.inflate(R.layout.item_recycler_vip_teacher, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VipTeacherViewHolder mholder = (VipTeacherViewHolder) holder;
        BannerItem teacher = teachers.get(position);

        mholder.nameText.setText(teacher.title);
        mholder.subjectText.setText(teacher.remark);

        // Picasso is bound to the stored context, and into cancels a recycled row's earlier load.
        Picasso.with(context).load(teacher.code).transform(new CircleTransform()).into(mholder.avatarImage);
    }

    @Override
    public int getItemCount() {
        return teachers.size();
    }
    
     class VipTeacherViewHolder extends RecyclerView.ViewHolder {
        TextView nameText, subjectText;
        ImageView avatarImage;
        public VipTeacherViewHolder(View view) {
            super(view);

            nameText=(TextView)view.findViewById(R.id.tv_nick);
            subjectText=(TextView)view.findViewById(R.id.tv_subject);
            avatarImage =(ImageView)view.findViewById(R.id.image_avatar);
            // Installed once per holder; getAdapterPosition is read at click time, so the reported
            // position follows later data changes.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(v, getAdapterPosition());
                }
            });
        }
    }
}
