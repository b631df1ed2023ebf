/*
 * Lists subjects from IndexSubjectStudyData, each row holding an icon and a subject name.
 * RecyclerView's create and bind callbacks delegate to createItemViewHolder and bindViewHolder.
 * All rows share one layout and one holder type.
 */
package com.valrira.student.adapter;

import android.content.Context;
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


import java.util.List;

public class RvIndexSubjectAdapter extends BaseRecyclerAdapter{



    public RvIndexSubjectAdapter(Context context, List beanList) {
        super(context, beanList);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ViewHolder) holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent,viewType);
    }

    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType){
        // Inflated with no parent, so no layout params from the RecyclerView are applied to the
        // row's root.
        View view  = inflater.inflate(R.layout.item_rv_index_subject, null);
        return new ViewHolder(view);
    }

    public void bindViewHolder(ViewHolder holder, int position){
        // items must hold SubjectBean objects. Any other type throws ClassCastException.
        IndexSubjectStudyData.SubjectBean bean = (IndexSubjectStudyData.SubjectBean) items.get(position);

        // Densities above 3 use the 3x icon and all others the 2x icon. Both branches pass 25.5 dp
        // converted to pixels as a third argument.
        if (DensityUtils.getDensity(context)>3){
            imageLoader.display(bean.getIcon3x(),holder.iconSubject, DensityUtils.dp2px(context,25.5F));
        }else {
            imageLoader.display(bean.getIcon2x(),holder.iconSubject, DensityUtils.dp2px(context,25.5F));
        }
        holder.tvSubject.setText(bean.getSubject());

    }


    static class ViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.icon_subject)
        ImageView iconSubject;
        @BindView(R.id.tv_subject)
        TextView tvSubject;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this,view);
        }
    }
}
