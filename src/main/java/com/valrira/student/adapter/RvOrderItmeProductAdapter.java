/*
 * Shows the products of one order as rows, each a course or a package, and opens the matching
 * detail screen when a row is tapped. onCreateViewHolder and onBindViewHolder forward to
 * createItem and bindItem. Those inflate the row, read the product at the position from the data
 * list kept by the base adapter, fill the bound views and load the image. The is_package flag
 * decides both the labels and which screen a tap starts.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.student.R;
import com.valrira.student.activity.PackageDetailActivity;
import com.valrira.student.activity.VideoDetailActivity;
import com.valrira.student.base.BaseRecyclerAdapter;
import com.obvimex.libhttp.model.OrderBean;

public class RvOrderItmeProductAdapter extends BaseRecyclerAdapter {

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((OrderItemViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItem(parent, viewType);
    }

    public RvOrderItmeProductAdapter(Context context) {
        super(context);
    }


    public OrderItemViewHolder createItem(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.adapter_list_product_course, parent, false);
        OrderItemViewHolder viewHolder = new OrderItemViewHolder(view);
        return viewHolder;
    }

    public void bindItem(OrderItemViewHolder holder, int position) {

        final OrderBean.ProductBean product = (OrderBean.ProductBean) getDataList().get(position);
        holder.tvTitle.setText(product.getTitle());
        // Counts are wrapped in fixed labels, e.g. 12 videos and 30 questions give "视频：12集" and
        // "习题：30题".
        holder.tvVideo.setText("视频：" + product.getVideos()+"集");
        holder.tvExercise.setText("习题：" + product.getQ_num()+"题");

        // "0" marks a single course and shows its subject, while "1" marks a package and shows its
        // chapter count. Any other value leaves tvSubject and tvType showing whatever the recycled
        // view last showed.
        switch (product.getIs_package()) {
            case "0":
                holder.tvSubject.setText("科目：" + product.getSubject());
                holder.tvType.setText("课程");
                break;
            case "1":
                holder.tvSubject.setText("课程：" + product.getChapters_num() + "个");
                holder.tvType.setText("套餐");
                break;
        }

        imageLoader.load(product.getImg(), holder.ivCourse);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only "0" opens the course screen, with the product id under "cid". Every other
                // flag value opens the package screen with the same id under "sid".
                if (product.getIs_package().equals("0")) {

                    Intent intent = new Intent(context, VideoDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("cid", product.getP_id());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                } else {

                    Intent intent = new Intent(context, PackageDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("sid", product.getP_id());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            }
        });

    }

    static class OrderItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_type)
        TextView tvType;
        @BindView(R.id.tv_video)
        TextView tvVideo;
        @BindView(R.id.tv_exercise)
        TextView tvExercise;
        @BindView(R.id.tv_subject)
        TextView tvSubject;
        @BindView(R.id.iv_course)
        ImageView ivCourse;

        OrderItemViewHolder(View view) {
            super(view);
            // Binding here fills all six fields once per holder, so bindItem can use them on every
            // reuse.
            ButterKnife.bind(this, view);
        }
    }

    ;
}
