/*
 * Fills grid cells for credits-store gift products. Each bound cell loads the product's small
 * image from a fixed address prefix joined with the bean's image path, and shows the title, price
 * and sale count. It also sets the cell's top margin from its position. Holder views come from
 * ButterKnife binding in the holder constructor, and the products come from the base adapter's
 * item list.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.student.R;
import com.valrira.student.base.BaseRecyclerAdapter;
import com.obvimex.libhttp.model.CreditsGiftBean;
import com.obvimex.libutil.DensityUtils;

public class RvCreditsStoreAdapter extends BaseRecyclerAdapter<CreditsGiftBean.ProductsBean, RvCreditsStoreAdapter.CreditsGiftViewHolder> {

    public RvCreditsStoreAdapter(Context context) {
        super(context);
    }

    @Override
    public CreditsGiftViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_rv_credits_gift, parent, false);
        return new CreditsGiftViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CreditsGiftViewHolder holder, int position) {
        CreditsGiftBean.ProductsBean bean = (CreditsGiftBean.ProductsBean) getItems().get(position);
        // The bean holds only the image path, so the full address is the fixed prefix followed by
        // that path, with no separator added.
        imageLoader.loadImage("http://img.example/"+bean.getImage_small(),holder.ivGiftImg);
        holder.tvGiftName.setText(bean.getTitle());
        holder.tvGiftCredits.setText(bean.getPrice());
        holder.tvExchangeRecord.setText(bean.getSell_number() + "次兑换");

        // only the first grid row gets a top margin
        GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
        if(position == 0 || position == 1){
            params.topMargin = DensityUtils.dp2px(context,15);
        }else {
            params.topMargin = 0;
        }
        holder.itemView.setLayoutParams(params);
    }

    static class CreditsGiftViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_gift_img)
        ImageView ivGiftImg;
        @BindView(R.id.tv_gift_name)
        TextView tvGiftName;
        @BindView(R.id.tv_gift_credits)
        TextView tvGiftCredits;
        @BindView(R.id.tv_exchange_record)
        TextView tvExchangeRecord;

        CreditsGiftViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
