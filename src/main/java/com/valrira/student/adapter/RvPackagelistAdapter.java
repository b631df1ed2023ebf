/*
 * Shows a list of packages with an image, counts, a discounted and an original price and a buyer
 * count, and opens the package detail screen on tap. The constructor stores the list in the base
 * adapter. onCreateViewHolder and onBindViewHolder forward to createItem and bindItem, which read
 * the package at each position from dataList. Setup that holds for every reuse of a row is done
 * once in createItem, and per-item values are set in bindItem.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.student.R;
import com.valrira.student.activity.PackageDetailActivity;
import com.valrira.student.base.BaseRecyclerAdapter;
import com.obvimex.libhttp.model.PagckageBean;

import java.util.List;

public class RvPackagelistAdapter extends BaseRecyclerAdapter {


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItem(parent, viewType);
    }

    public RvPackagelistAdapter(Context context, List data) {
        super(context);
        setDataList(data);
    }

    public ViewHolder createItem(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_rv_package, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // The strike-through is set once when the holder is made, since the same view stays the
        // original price field across every rebind.
        holder.tvSuperCoinPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        return holder;
    }

    public void bindItem(ViewHolder holder, int position) {

        // Each element of the list must be a PagckageBean, or the cast throws.
        final PagckageBean packageBean = (PagckageBean) dataList.get(position);
        holder.tvTitle.setText(packageBean.getTitle());
        imageLoader.load(packageBean.getImg(), holder.ivPackagePic);
        holder.tvCourseNum.setText(String.valueOf(packageBean.getCourse_num()));
        holder.tvVideoNum.setText(String.valueOf(packageBean.getVideo_num()));
        holder.tvExerciseNum.setText(String.valueOf(packageBean.getQuestion_num()));
        holder.tvFavorableSuperCoinPrice.setText(packageBean.getPrice());
        holder.tvSuperCoinPrice.setText(String.valueOf(packageBean.getYprice()));
        // The package_buyer resource is a format pattern that receives the buyer count, e.g. a
        // count of 25 is inserted where the pattern's placeholder sits.
        holder.tvPackageBuyerNum.setText(String.format(context.getString(R.string.package_buyer), packageBean.getBuyer_num()));
        holder.llPackage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The id is read at tap time from the bean captured for this binding. It is passed
                // to the detail screen under "sid", the same key the order product adapter uses
                // for packages.
                String id = packageBean.getId();
                Intent intent = new Intent(context, PackageDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("sid", id);
                intent.putExtras(bundle);
                context.startActivity(intent);

            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ll_package)
        LinearLayout llPackage;
        @BindView(R.id.iv_package_pic)
        ImageView ivPackagePic;
        @BindView(R.id.tv_package_buyer_num)
        TextView tvPackageBuyerNum;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_course)
        TextView tvCourse;
        @BindView(R.id.tv_course_num)
        TextView tvCourseNum;
        @BindView(R.id.tv_video)
        TextView tvVideo;
        @BindView(R.id.tv_video_num)
        TextView tvVideoNum;
        @BindView(R.id.tv_exercise)
        TextView tvExercise;
        @BindView(R.id.tv_exercise_num)
        TextView tvExerciseNum;
        @BindView(R.id.tv_favorable_super_coin_price)
        TextView tvFavorableSuperCoinPrice;
        @BindView(R.id.tv_super_coin_price)
        TextView tvSuperCoinPrice;

        ViewHolder(View itemView) {
            super(itemView);
            // Binding in the constructor fills all twelve fields before createItem touches
            // tvSuperCoinPrice.
            ButterKnife.bind(this, itemView);
        }
    }

}
