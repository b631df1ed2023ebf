/*
 * Lists a user's orders. Each row shows the order id, creation time, price in super coins, status
 * label, a nested product list and the action buttons that fit its status. onBindViewHolder fills
 * the text and builds a fresh product adapter. updateButtons maps the status code through
 * getStatusText to the set of visible buttons, and setupListeners then wires every button. Pay,
 * refund and refund-way taps start activities with the order or refund id. Cancel, delete and
 * buy-again go to the ItemActionListener, the first two only after a confirmation dialog.
 */
package com.valrira.student.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.ui.listener.ItemActionListener;

import com.valrira.student.R;
import com.valrira.student.activity.ConfirmOrderActivity;
import com.valrira.student.activity.RefundWayActivity;
import com.valrira.student.activity.RequestRefundActivity;
import com.valrira.student.base.BaseListAdapter;
import com.valrira.student.util.SpannableTextUtils;
import com.valrira.student.util.dialogUtils.MyDailogBuilder;
import com.obvimex.libhttp.APIService;
import com.obvimex.libhttp.RetrofitClient;
import com.obvimex.libhttp.model.OrderBean;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RvOrderAdapter extends BaseListAdapter<OrderBean, RvOrderAdapter.OrderViewHolder> {

    private APIService apiService;
    /**
     * Receives the order id for cancel (onEdit), buy again (onRemove) and delete (onSelect). The
     * handlers call it without a null check, so it must be set before any of those buttons is
     * tapped.
     */
    private ItemActionListener listener;

    public void setItemActionListener(ItemActionListener listener) {
        this.listener = listener;
    }

    public RvOrderAdapter(Context context) {
        super(context);
        apiService = RetrofitClient.getAPIService();
    }

    @Override
    public OrderViewHolder getViewHolder(View view) {
        // Holders made here pass false, so ButterKnife does not bind them and their view fields
        // stay null.
        return new OrderViewHolder(view, false);
    }

    @Override
    public OrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean disableMore) {
        View convertView = inflater.inflate(R.layout.item_rv_fragment_order, parent, false);
        // Passing true binds the view fields, which onBindViewHolder needs.
        OrderViewHolder orderViewHolder = new OrderViewHolder(convertView, true);
        return orderViewHolder;
    }

    @Override
    public void onBindViewHolder(OrderViewHolder holder, int position, boolean disableMore) {
        final OrderBean order = getData().get(position);
        holder.tvOrderid.setText(String.format("订单号:%s", order.getOrderid()));
        holder.tvCreattime.setText(String.format("下单时间:%s", order.getCreate_time()));
        holder.tvOrderPrice.setText(SpannableTextUtils.colorizeDigits(String.format("超级币:%s", order.getAmount()), context.getResources().getColor(R.color.theme_orange), 1.0F));
        holder.tvStatus.setText(getStatusText(position));
        // A new product adapter and layout manager are made on every bind, so a recycled row never
        // keeps the previous order's products.
        RvOrderItmeProductAdapter mProductAdapter = new RvOrderItmeProductAdapter(context);
        holder.rvProduct.setLayoutManager(new LinearLayoutManager(context));
        holder.rvProduct.setAdapter(mProductAdapter);
        mProductAdapter.setData(order.getProduct());
        mProductAdapter.notifyDataSetChanged();
        // Visibility and listeners are set separately, so every button gets a listener whether it
        // is shown or not.
        updateButtons(holder, position);
        setupListeners(holder, order);
    }

    private void updateButtons(OrderViewHolder holder, int position) {
        // Status codes outside 1 to 4 give a null label; such rows show no buttons.
        String statusText = getStatusText(position);
        if (statusText == null) {
            // Passing no ids hides every child of llBtn.
            showButtons(holder);
            return;
        }
        // Example: status "1" gives the awaiting-payment label, which shows Pay and Cancel and
        // hides the other four buttons.
        switch (statusText) {
            case "待支付":
                showButtons(holder, R.id.btn_pay, R.id.btn_cancel_order);
                break;
            case "支付成功":
                showButtons(holder, R.id.btn_refund);
                break;
            case "已退款":
                showButtons(holder, R.id.btn_refundway, R.id.btn_delete_order);
                break;
            case "已取消":
                showButtons(holder, R.id.btn_newlybuy, R.id.btn_delete_order);
                break;
        }
    }

    public void showButtons(OrderViewHolder holder, int... ids) {
        // The first pass hides every child, so buttons left visible by the order a recycled holder
        // showed before go away. The second pass shows only the children whose id is in ids.
        for (int i = 0; i < holder.llBtn.getChildCount(); i++) {
            holder.llBtn.getChildAt(i).setVisibility(View.GONE);
        }
        for (int i = 0; i < holder.llBtn.getChildCount(); i++) {
            for (int j = 0; j < ids.length; j++) {
                if (holder.llBtn.getChildAt(i).getId() == ids[j]) {
                    holder.llBtn.getChildAt(i).setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public String getStatusText(int position) {
        OrderBean order = getData().get(position);
        // A String switch calls equals on the value, so a null status throws NullPointerException.
        // Codes are matched as exact text, so "01" does not match "1".
        switch (order.getStatus()) {
            case "1":
                return "待支付";
            case "2":
                return "支付成功";
            case "3":
                return "已退款";
            case "4":
                return "已取消";
        }
        return null;
    }

    private void setupListeners(OrderViewHolder holder, final OrderBean order){
        holder.btnCancelOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MyDailogBuilder(context, R.style.dialog_center)
                        .setMessage("确认取消此订单?")
                        .addCancelButton()
                        .setPositiveButton("确定", new MyDailogBuilder.DialogConfirmListener() {
                            @Override
                            public void onConfirm(AlertDialog dialog) {
                                // Confirming passes the order id to onEdit, then closes the
                                // dialog.
                                listener.onEdit(order.getId());
                                dialog.dismiss();
                            }
                        }, true)
                        .create().show();

            }
        });
        holder.btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ConfirmOrderActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("id", order.getId());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

        // Dashes in pay_time become slashes, the form the deprecated Date(String) parser reads.
        // The current time is formatted and reparsed with the same pattern, so both sides drop
        // milliseconds. elapsed is fixed when the row is bound, not when the button is tapped.
        // With no pay_time, no refund listener is set in this bind.
        if (order.getPay_time() != null) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            String nowTime = sdf.format(new Date());
            String paySuccessTime = order.getPay_time().replaceAll("-", "/");
            Date payDate = new Date(paySuccessTime);
            // 当前时间与支付时间的毫秒数
            final long elapsed = new Date(nowTime).getTime() - payDate.getTime();//与当前时间的差值（毫秒）
            holder.btnRefund.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //超过3天不可申请退款
                    // 3*60*60*24000=259200000ms
                    if (elapsed > 3 * 24 * 60 * 60 * 1000) {
                        Toast.makeText(context, "该订单已过退款期限：三个工作日，无法退款", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(context, RequestRefundActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("oid", order.getId());
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }

                }
            });
        }
        holder.btnNewlybuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // parseInt throws NumberFormatException on a non-numeric id before onRemove is
                // reached.
                Log.d("order", "" + Integer.parseInt(order.getId()));
                listener.onRemove(order.getId());
            }
        });
        holder.btnDeleteOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MyDailogBuilder(context, R.style.dialog_center)
                        .setMessage("确认取消此订单?")
                        .addCancelButton()
                        .setPositiveButton("确定", new MyDailogBuilder.DialogConfirmListener() {
                            @Override
                            public void onConfirm(AlertDialog dialog) {
                                // Confirming passes the order id to onSelect, then closes the
                                // dialog.
                                listener.onSelect(order.getId());
                                dialog.dismiss();
                            }
                        }, true)
                        .create().show();
            }
        });
        holder.btnRefundway.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, RefundWayActivity.class);
                // getRefund must return a refund here; this button is shown only for status 3.
                String rid = order.getRefund().getId();
                Bundle bundle = new Bundle();
                bundle.putString("rid", rid);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });


    }

    static class OrderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_orderid)
        TextView tvOrderid;
        @BindView(R.id.tv_creattime)
        TextView tvCreattime;
        @BindView(R.id.tv_status)
        TextView tvStatus;
        @BindView(R.id.rv_product)
        RecyclerView rvProduct;
        @BindView(R.id.btn_cancel_order)
        TextView btnCancelOrder;
        @BindView(R.id.btn_pay)
        TextView btnPay;
        @BindView(R.id.btn_refund)
        TextView btnRefund;
        @BindView(R.id.btn_newlybuy)
        TextView btnNewlybuy;
        @BindView(R.id.btn_refundway)
        TextView btnRefundway;
        @BindView(R.id.btn_delete_order)
        TextView btnDeleteOrder;
        @BindView(R.id.ll_btn)
        LinearLayout llBtn;
        @BindView(R.id.tv_order_price)
        TextView tvOrderPrice;

        OrderViewHolder(View view, boolean disableMore) {
            super(view);
            // Fields are bound only when disableMore is true; otherwise every view field stays
            // null.
            if (disableMore) ButterKnife.bind(this, view);
        }
    }
}
