/*
 * Shows question-bank subjects, one tile per MyQuestionSubjectData. Each tile gets that subject's
 * image drawn as the background of its layout and its question count as text. Holders only bind
 * their two views, and no click handling is set up here.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.student.R;
import com.valrira.student.base.BaseRecyclerAdapter;
import com.obvimex.libhttp.model.MyQuestionSubjectData;
import com.obvimex.libutil.DensityUtils;

import java.util.List;

public class RvMyQuestionAdapter extends BaseRecyclerAdapter<MyQuestionSubjectData, RvMyQuestionAdapter.ViewHolder> {

    public RvMyQuestionAdapter(Context context, List<MyQuestionSubjectData> data) {
        super(context, data);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the layout_ attributes on the item's root view are not applied.
        View convertView = inflater.inflate(R.layout.item_rv_myquestion_store, null, false);
        ViewHolder viewHolder = new ViewHolder(convertView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MyQuestionSubjectData mData = dataList.get(position);
        // The background is requested at 108 by 133 dp, converted to pixels for the device's
        // density.
        imageLoader.loadBackground(mData.getImg3x(), holder.llBg,
                DensityUtils.dp2px(context, 108.0F), DensityUtils.dp2px(context, 133.0F));
        // Appending an empty string turns the count into text before it reaches setText.
        holder.tvSubjectQuestionCount.setText(mData.getCounts() + "");
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_subject_question_count)
        TextView tvSubjectQuestionCount;
        @BindView(R.id.ll_bg)
        LinearLayout llBg;

        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }
}
