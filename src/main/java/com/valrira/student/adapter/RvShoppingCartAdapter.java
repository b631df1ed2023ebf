/*
 * Shows the chapters of a shopping cart, each as a course or a package, with counts, a price and a
 * struck-through second price, and tracks a per-row selected flag. setData loads the list and
 * seeds selectedStates with allSelected for each index, and onBindViewHolder reads that map to
 * draw the select icon. Row clicks go to the base class listener along with the select icon view
 * and the position. This class never changes selectedStates after setData.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.student.R;
import com.valrira.student.base.BaseRecyclerAdapter;
import com.obvimex.libhttp.model.ShoppingCartBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RvShoppingCartAdapter extends BaseRecyclerAdapter<ShoppingCartBean.ContentsBean.ChaptersBean, RvShoppingCartAdapter.ViewHolder> {
    /**
     * The value every row takes on the next setData; changing it does not alter existing entries
     * by itself.
     */
    public boolean allSelected = true;//全选与全不选按钮使用
    /**
     * Keyed by row index, not by item, so it has to be rebuilt if rows move. onBindViewHolder
     * unboxes the value, so each bound position needs an entry.
     */
    public Map<Integer, Boolean> selectedStates = new HashMap<>();

    public RvShoppingCartAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_rv_shoppingcart, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void setData(List list) {
        addAll(list);
        // Every index of items after addAll is reset; for example, three items with allSelected
        // true give {0=true, 1=true, 2=true}.
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                selectedStates.put(i, allSelected);
            }
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final ShoppingCartBean.ContentsBean.ChaptersBean bean = items.get(position);
        // Is_package 0 hides the course count and any other value shows it. Both branches set the
        // visibility, so a recycled row never keeps the wrong state.
        if (bean.getIs_package() == 0) {   // 0为课程
            holder.tvNameItemShoppingcart.setText(bean.getName() + "(课程)");
            holder.tvCourseNum.setVisibility(View.GONE);
        } else {  //套餐
            holder.tvNameItemShoppingcart.setText(bean.getName() + "(套餐)");
            holder.tvCourseNum.setVisibility(View.VISIBLE);
            holder.tvCourseNum.setText("课程:" + bean.getCount() + "套");
        }
        holder.tvVideoNum.setText("视频:" + bean.getVideos() + "集");
        holder.tvQuestionNum.setText("习题:" + bean.getQ_num() + "题");
        holder.tvPrice.setText(bean.getPrice() + "超级币");
        holder.tvYprice.setText("" + bean.getYprice());
        // setFlags replaces the paint's other flags with strike-through plus anti-alias.
        holder.tvYprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        imageLoader.load(bean.getImg(), holder.ivItemShoppingcart);
        holder.ivShoppingcartSelect.setSelected(selectedStates.get(position));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is the value captured at bind time.
                listener.onItemClick(holder.ivShoppingcartSelect, position);
            }
        });
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_name_item_shoppingcart)
        TextView tvNameItemShoppingcart;
        @BindView(R.id.tv_sname_item_shoppingcart)
        TextView tvSnameItemShoppingcart;
        @BindView(R.id.iv_shoppingcart_select)
        ImageView ivShoppingcartSelect;
        @BindView(R.id.iv_item_shoppingcart)
        ImageView ivItemShoppingcart;
        @BindView(R.id.tv_course_num)
        TextView tvCourseNum;
        @BindView(R.id.tv_video_num)
        TextView tvVideoNum;
        @BindView(R.id.rl)
        RelativeLayout rl;
        @BindView(R.id.tv_question_num)
        TextView tvQuestionNum;
        @BindView(R.id.tv_price)
        TextView tvPrice;
        @BindView(R.id.tv_yprice)
        TextView tvYprice;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
