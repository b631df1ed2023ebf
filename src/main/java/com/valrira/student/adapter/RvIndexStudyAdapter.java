/*
 * Shows study entries from IndexSubjectStudyData as cells that are each a third of the screen
 * wide. Each cell has a name drawn in the entry's own colour and an icon chosen by screen density.
 * RecyclerView's create and bind callbacks delegate to createItemViewHolder and bindViewHolder.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.student.R;
import com.valrira.student.base.BaseRecyclerAdapter;
import com.obvimex.libhttp.model.IndexSubjectStudyData;
import com.obvimex.libutil.DensityUtils;

import display.ScreenUtil;

import java.util.List;

public class RvIndexStudyAdapter extends BaseRecyclerAdapter {


    public RvIndexStudyAdapter(Context context, List beanList) {
        super(context, beanList);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_rv_index_study, parent, false);
        // Screen width is divided by three with integer division. A 1080-pixel screen gives 360
        // per cell, and so does 1081. The root's params are reused, which relies on the parent
        // being passed to inflate.
        int weight = ScreenUtil.getScreenWidth(context)/3;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = weight;
        view.setLayoutParams(params);

        return new ViewHolder(view);
    }

    public void bindViewHolder(ViewHolder holder, int position) {
        IndexSubjectStudyData.StudyBean bean = (IndexSubjectStudyData.StudyBean) items.get(position);
        holder.tvStudy.setText(bean.getName());
        // Color.parseColor throws IllegalArgumentException for a null or unrecognised colour
        // string, so getColor must return a value such as #RRGGBB.
        holder.tvStudy.setTextColor(Color.parseColor(bean.getColor()));
        // Only densities strictly above 3 take the 3x icon. A density of exactly 3.0 takes the 2x
        // icon.
        if (DensityUtils.getDensity(context)>3){
            imageLoader.display(bean.getIcon3x(),holder.ivStudy);
        }else {
            imageLoader.display(bean.getIcon2x(),holder.ivStudy);
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_study)
        ImageView ivStudy;
        @BindView(R.id.tv_study)
        TextView tvStudy;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
