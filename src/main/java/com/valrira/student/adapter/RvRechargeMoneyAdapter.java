/*
 * Shows nine fixed recharge amounts in a RecyclerView and reports which one the user picks. The
 * row count and prices come from the static arrays, not from the base adapter's item list, and one
 * index into all three arrays means one tier. Two flags pick the look: showPlainPrices shows the
 * list price with no corner icons; otherwise the row shows the discount price with a bonus icon
 * and, for some tiers, a bottom-left badge. selectedIndex marks the chosen row, whose text view is
 * disabled; setSelectedIndex, clicks and updateState each change state and then ask for a full
 * rebind.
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

/**
 * 在线充值界面充值金额Adapter
 */
public class RvRechargeMoneyAdapter extends BaseRecyclerAdapter<Object, RvRechargeMoneyAdapter.ViewHolder> {

    /**
     * The three arrays are parallel and must keep the same length, as getItemCount uses this one
     * for all of them; index 2, for example, is 500 list, 488 discount, and the third icon.
     */
    private static final int RECHARGE_PRICES[] = new int[]{100, 300, 500, 1000, 2000, 3000, 4000, 5000, 6000};

    private static final int DISCOUNT_PRICES[] = new int[]{98, 298, 488, 998, 1998, 2998, 3998, 4998, 5898};

    private static final int SUPER_COIN_ICONS[] = new int[]{R.mipmap.give_40_super_coin_icon, R.mipmap.give_150_super_coin_icon, R.mipmap.give_400_super_coin_icon, R.mipmap.give_600_super_coin_icon,
            R.mipmap.give_1300_super_coin_icon, R.mipmap.give_2500_super_coin_icon, R.mipmap.give_3000_super_coin_icon, R.mipmap.give_4000_super_coin_icon, R.mipmap.give_5898_super_coin_icon};

    private OnRechargeSelectListener selectListener;

    /**
     * true shows RECHARGE_PRICES with no flags, false shows DISCOUNT_PRICES with icons; it can be
     * changed later through updateState.
     */
    private boolean showPlainPrices = false;

    //400档设置是否限制一次
    private boolean purchaseRestricted = false;

    /**
     * Index of the highlighted row; it starts at 0, so the first tier shows as selected until
     * something changes it.
     */
    private int selectedIndex;

    public RvRechargeMoneyAdapter(Context context, boolean showPlainPrices, boolean purchaseRestricted) {
        super(context);
        this.showPlainPrices = showPlainPrices;
        this.purchaseRestricted = purchaseRestricted;
    }

    /**
     * Moves the selection without a click and without calling the listener, then rebinds all rows.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_recharge_money, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return RECHARGE_PRICES.length;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Plain mode hides both flags, because a recycled holder may still show them from discount
        // mode.
        if (showPlainPrices) {
            if (holder.ivBottomLeftFlag.getVisibility() == View.VISIBLE) {
                holder.ivBottomLeftFlag.setVisibility(View.GONE);
            }
            if (holder.ivTopRightFlag.getVisibility() == View.VISIBLE) {
                holder.ivTopRightFlag.setVisibility(View.GONE);
            }

            holder.tvRecharge.setText(RECHARGE_PRICES[position] + "元");
            // The selected row is disabled so it reads as chosen; every other row must be
            // re-enabled explicitly, because holders are reused.
            if (selectedIndex == position) {
                holder.tvRecharge.setEnabled(false);
            } else {
                holder.tvRecharge.setEnabled(true);
            }

            // setOnRechargeSelectListener must be called before any row is clicked. The rebind
            // runs on the next layout pass, so selectedIndex, set after the request, is already in
            // place when the rows redraw; the clicked view is disabled at once.
            holder.tvRecharge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectListener.onRechargeSelected(RECHARGE_PRICES[position], position);
                    notifyDataSetChanged();

                    selectedIndex = position;

                    view.setEnabled(false);
                }
            });
        } else {
            if (holder.ivTopRightFlag.getVisibility() == View.GONE) {
                holder.ivTopRightFlag.setVisibility(View.VISIBLE);
            }
            holder.ivTopRightFlag.setImageResource(SUPER_COIN_ICONS[position]);

            // Index 5 gets the recommend badge and index 2 gets a badge chosen by
            // purchaseRestricted. Every other index has the badge hidden, so recycled rows never
            // keep a stale one.
            if (position == 5) {
                holder.ivBottomLeftFlag.setVisibility(View.VISIBLE);
                holder.ivBottomLeftFlag.setImageResource(R.mipmap.recommed_icon);
            } else if (position == 2) {
                // For index 2 both images are replaced in either branch, so the top-right icon set
                // just above is overwritten; changing the flag and rebinding swaps both images.
                holder.ivBottomLeftFlag.setVisibility(View.VISIBLE);
                /**
                 * 400档特殊处理
                 */
                if (purchaseRestricted) {
                    //400元档次不能购买的时候
                    holder.ivTopRightFlag.setImageResource(R.mipmap.give_400_cannot_buy_super_coin_icon);
                    holder.ivBottomLeftFlag.setImageResource(R.mipmap.cannot_buy_one_time);
                } else {
                    holder.ivTopRightFlag.setImageResource(R.mipmap.give_400_super_coin_icon);
                    holder.ivBottomLeftFlag.setImageResource(R.mipmap.purchase_one_time_icon);
                }
            } else {
                holder.ivBottomLeftFlag.setVisibility(View.GONE);
            }

            holder.tvRecharge.setText(DISCOUNT_PRICES[position] + "元");
            if (selectedIndex == position) {
                holder.tvRecharge.setEnabled(false);
            } else {
                holder.tvRecharge.setEnabled(true);
            }

            holder.tvRecharge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectListener.onRechargeSelected(DISCOUNT_PRICES[position], position);
                    // When index 2 is restricted, the listener still gets the price, but the
                    // selection stays where it was and the row stays enabled. For example, with
                    // selectedIndex 0, clicking index 2 reports 488 and row 0 stays selected.
                    if(position==2){//400挡特殊处理
                        if(!purchaseRestricted) {
                            notifyDataSetChanged();

                            selectedIndex = position;

                            view.setEnabled(false);
                        }
                    }else{
                        notifyDataSetChanged();

                        selectedIndex = position;

                        view.setEnabled(false);
                    }

                }
            });
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_recharge)
        TextView tvRecharge;
        @BindView(R.id.iv_top_right_flag)
        ImageView ivTopRightFlag;
        @BindView(R.id.iv_left_bottom_flag)
        ImageView ivBottomLeftFlag;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    /**
     * Receives the price shown in the current mode, either list or discount, plus the row index.
     */
    public interface OnRechargeSelectListener {
        void onRechargeSelected(int price, int position);
    }

    public void setOnRechargeSelectListener(OnRechargeSelectListener listener) {
        this.selectListener = listener;
    }

    /**
     * Each flag is compared with its current value, and a rebind is requested only if it changed.
     * If neither changed, nothing is redrawn; if both changed, two requests are made.
     */
    public void updateState(boolean showPlainPrices, boolean purchaseRestricted) {
        if (this.showPlainPrices != showPlainPrices) {//价格刷新
            this.showPlainPrices = showPlainPrices;
            notifyDataSetChanged();
        }
        if (this.purchaseRestricted != purchaseRestricted) {//限购状态刷新
            this.purchaseRestricted = purchaseRestricted;
            notifyDataSetChanged();
        }

    }

}
