/*
 * Shows medals in a grid followed by one trailing placeholder cell. Each real medal's icon is
 * taken from the arrMedal resource array using the medal's id. The icon view is disabled when the
 * medal is not owned. The cell after the last medal shows a fixed text, a fixed image and a
 * disabled icon.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.student.R;
import com.valrira.student.base.BaseRecyclerAdapter;
import com.obvimex.libhttp.model.MedalData;

import java.util.List;

public class RvMedalAdapter extends BaseRecyclerAdapter {

    private int spanCount;
    /**
     * Static, so every RvMedalAdapter shares it. Each construction replaces it with a fresh array
     * from that adapter's context resources.
     */
    private static TypedArray medalIcons;

    public RvMedalAdapter(Context context, List<MedalData.MedalBean.BaseMedalBean> beanList,int spanCount) {
        super(context, beanList);
        this.spanCount = spanCount;
        medalIcons = context.getResources().obtainTypedArray(R.array.arrMedal);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ViewHolder) holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent,viewType);
    }

    // one extra slot for the "coming soon" placeholder
    @Override
    public int getItemCount() {
        // With five medals the count is six and position 5 is the placeholder. An empty list still
        // yields one cell.
        return super.getItemCount() + 1;
    }

    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType){
        // Inflated with no parent and attachToRoot false, so the root gets no layout params from
        // the grid.
        View view  = inflater.inflate(R.layout.item_rv_medal,
                null, false);
        return new ViewHolder(view);
    }

    public void bindViewHolder(ViewHolder holder, int position){
        // super.getItemCount is the real medal count. Positions below it are medals, and the
        // single position equal to it is the placeholder.
        if (position < super.getItemCount()){
            MedalData.MedalBean.BaseMedalBean baseMedalBean = (MedalData.MedalBean.BaseMedalBean) items.get(position);
            holder.tvMedal.setText(baseMedalBean.getName());
            int medalId= baseMedalBean.getId();
            // The medal id is used directly as an index into arrMedal, so each id must be a valid
            // index in that array.
            holder.ivMedal.setImageDrawable(medalIcons.getDrawable(medalId));
            Log.e("TAG", "baseMedalBean.getIsown()" + baseMedalBean.getIsown() );
            // Any non-zero isown counts as owned. Only 0 disables the icon view.
            holder.ivMedal.setEnabled(baseMedalBean.getIsown()!=0);
        }else {
            holder.tvMedal.setText("敬请期待");
            holder.ivMedal.setImageResource(R.mipmap.decoration_coming_soon);
            // The placeholder is disabled in every case, the same state an unowned medal gets.
            holder.ivMedal.setEnabled(false);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.iv_medal)
        ImageView ivMedal;
        @BindView(R.id.tv_medal)
        TextView tvMedal;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this,view);
        }
    }
  
}
