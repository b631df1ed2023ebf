/*
 * Shows the user's cart in a list and lets them select items, see the selected total, delete items
 * or submit them as an order. initData loads chapters and packages from the server into the
 * adapter and starts with every item counted in the total. Row clicks and the select-all bar keep
 * three pieces of state in step: the adapter's per-position selectedStates map, its allSelected
 * flag and totalPrice. Delete and checkout both go through collectSelectedIds, which turns the
 * selected positions into comma-joined chapter and package id strings. resultCode and the item
 * count are returned to the caller on back.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.valrira.student.R;
import com.valrira.student.adapter.RvShoppingCartAdapter;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.base.BaseRecyclerAdapter;
import com.valrira.student.view.ListDivider;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.ShoppingCartBean;
import com.obvimex.libhttp.model.SubmitOrderBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * Registered with the adapter in initViews, so row taps arrive in onItemClick with the adapter
 * position.
 */
public class ShoppingCartActivity extends BaseActivity implements BaseRecyclerAdapter.OnItemClickListener{

    @BindView(R.id.icon_back)
    TextView iconBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.iv_selectall)
    ImageView ivSelectall;
    @BindView(R.id.tv_selectall)
    TextView tvSelectall;
    @BindView(R.id.relativelayout_shoppingcart_selectAll)
    RelativeLayout relativelayoutShoppingcartSelectAll;
    @BindView(R.id.tv_accounts)
    TextView tvAccounts;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.relativelayout_shoppingcart_bottomBar)
    RelativeLayout relativelayoutShoppingcartBottomBar;
    @BindView(R.id.rv_activity_shoppingcart)
    RecyclerView rvActivityShoppingcart;
    @BindView(R.id.activity_mshoping_cart)
    RelativeLayout activityMshopingCart;
    @BindView(R.id.frameLayout_shoppingcart_noCourse)
    FrameLayout frameLayoutShoppingcartNoCourse;
    private RvShoppingCartAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Result reported in onBackPressed; set to 1 as soon as a delete or checkout is attempted,
     * even when that attempt stops because nothing is selected.
     */
    private int resultCode = 0;
    private int totalPrice = 0; //选中要结算的总价
    /**
     * Filled with totalPrice through String.format, so a total of 80 shows as "合计: 80超级币".
     */
    private String priceFormat = "合计: %d超级币";
    @Override
    public int getLayoutId() {
        return R.layout.activity_mshopping_cart;
    }

    @Override
    public void initViews() {
        // Only an explicit count of 0 shows the empty-cart placeholder before loading; a missing
        // extra defaults to -1 and hides it.
        int shopping_num = getIntent().getIntExtra("shopping_num",-1);
        if(shopping_num==0){
            frameLayoutShoppingcartNoCourse.setVisibility(View.VISIBLE);
        }else{
            frameLayoutShoppingcartNoCourse.setVisibility(View.GONE);
        }
        tvTitle.setText("购物车");
        tvRight.setText("编辑");
        iconBack.setTypeface(typeface);
        adapter = new RvShoppingCartAdapter(context);
        layoutManager = new LinearLayoutManager(context);
        rvActivityShoppingcart.setLayoutManager(layoutManager);
        rvActivityShoppingcart.setAdapter(adapter);
        rvActivityShoppingcart.addItemDecoration(new ListDivider(context, 1));
        adapter.setOnItemClickListener(this);
        // The icon starts selected because initData counts every loaded item in the total.
        ivSelectall.setSelected(true);
    }

    @Override
    public void initData() {
        apiService.getShoppingCart().enqueue(new HttpCallback<BaseResponse<ShoppingCartBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<ShoppingCartBean>> call, BaseResponse<ShoppingCartBean> response) {
                // Cleared first so a reload after checkout (onActivityResult) does not keep rows
                // from the previous load.
                adapter.clear();
                if(response.getData().getContents().getChapters().size()==0&&response.getData().getContents().getPackages().size()==0){
                    frameLayoutShoppingcartNoCourse.setVisibility(View.VISIBLE);
                }else {
                    frameLayoutShoppingcartNoCourse.setVisibility(View.GONE);
                }
                // Chapters go in first and packages second; the total and all later positions use
                // whatever list the adapter holds after both calls.
                adapter.setData(response.getData().getContents().getChapters());
                adapter.setData(response.getData().getContents().getPackages());
                adapter.notifyDataSetChanged();
                // Reset before summing so repeated loads do not add to the old total; each price
                // is a numeric string, e.g. "30" and "50" give 80.
                totalPrice = 0;
                for (int i = 0; i < adapter.getData().size(); i++) {
                    totalPrice += Integer.parseInt(adapter.getData().get(i).getPrice());
                }
                tvPrice.setText(String.format(priceFormat,totalPrice));
            }
            @Override
            public void onError(int code, String message) {
                Toast.makeText(ShoppingCartActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public void initListeners() {
        frameLayoutShoppingcartNoCourse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        iconBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        relativelayoutShoppingcartSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If everything is selected, this tap deselects all and the total becomes 0;
                // otherwise it selects all and the total is the sum of every price.
                if (adapter.allSelected){
                    totalPrice = 0;
                    tvPrice.setText(String.format(priceFormat,totalPrice));
                }else {
                    totalPrice = 0;
                    for (int i = 0; i < adapter.getData().size(); i++) {
                        totalPrice += Integer.parseInt(adapter.getData().get(i).getPrice());
                    }
                    tvPrice.setText(String.format(priceFormat,totalPrice));
                }
                adapter.allSelected = !adapter.allSelected;
                // Writes an entry for every position so collectSelectedIds sees the same state for
                // each row.
                for (int i = 0; i <adapter.getData().size(); i++) {
                    adapter.selectedStates.put(i,adapter.allSelected);
                }
                ivSelectall.setSelected(adapter.allSelected);
                adapter.notifyDataSetChanged();
            }
        });
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Edit mode is tracked only by the button's own label, so the two labels here must
                // match the ones set in initViews and below.
                if (tvRight.getText().toString().equals("编辑")){
                    // In edit mode the delete button takes the place of the price; the checkout
                    // button stays wired either way.
                    tvPrice.setVisibility(View.GONE);
                    tvDelete.setVisibility(View.VISIBLE);
                    tvRight.setText("取消编辑");
                }else {
                    tvPrice.setVisibility(View.VISIBLE);
                    tvDelete.setVisibility(View.GONE);
                    tvRight.setText("编辑");
                }

            }
        });
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Null means the cart was empty and a toast was shown; otherwise the list holds
                // the chapter ids at index 0 and the package ids at index 1, either of which may
                // be null.
                List<String> list = collectSelectedIds();
                tvPrice.setText(String.format(priceFormat,totalPrice));
                if (list!=null){
                    deleteCart(list.get(0),list.get(1));
                }
            }
        });

        tvAccounts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Same two-slot result as for delete; submitOrder rejects the case where both
                    // slots are null.
                    List<String> list = collectSelectedIds();
                tvPrice.setText(String.format(priceFormat,totalPrice));
                if (list!=null){
                    submitOrder(list.get(0),list.get(1));
                }
            }
        });
    }

    /**
     * Walks adapter.selectedStates and keeps only entries marked true, mapping each position back
     * to its row. Rows with is_package 0 add to the chapter ids, rows with 1 add to the package
     * ids, and any other value is skipped. Ids are joined with commas in the map's iteration
     * order; for example, selected chapters 7 and 9 plus package 4 give "7,9" and "4". With
     * nothing selected both strings stay null.
     */
    private List<String> collectSelectedIds(){
        List<String> list = null;
        if (adapter.getData()==null||adapter.getData().size()==0){
            Toast.makeText(this,"您的购物车空无一物",Toast.LENGTH_SHORT).show();
        }else {
            String chapterids = null;
            String packageids = null;
            for (Map.Entry<Integer, Boolean> entry : adapter.selectedStates.entrySet()) {
                if (entry.getValue()){
                    int key =  entry.getKey();
                    Log.d("key", String.valueOf(key));
                    switch (adapter.getData().get(key).getIs_package()){
                        case 0 :
                            // The first id starts the string and later ones are appended after a
                            // comma, so no leading or trailing comma is produced.
                            chapterids = (chapterids==null? adapter.getData().get(key).getId():chapterids+","+adapter.getData().get(key).getId());
                            break;
                        case 1 :
                            packageids = (packageids==null? adapter.getData().get(key).getId():packageids+","+adapter.getData().get(key).getId());
                            break;
                    }

                }
            }
            list= new ArrayList<>();
            list.add(chapterids);
            list.add(packageids);
        }
        return list;
    }

    /**
     * 删除购物车网络请求
     */
    private void deleteCart(final String courseids, final String packageids){
        resultCode = 1;
        if (courseids==null&&packageids==null){
            Toast.makeText(this,"请选择要删除的课程或套餐",Toast.LENGTH_SHORT).show();
            return;
        }
        // The server answers with the remaining cart, so the list is rebuilt from the response
        // rather than by removing rows locally.
        apiService.postCartDel(courseids,packageids).enqueue(new HttpCallback<BaseResponse<ShoppingCartBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<ShoppingCartBean>> call, BaseResponse<ShoppingCartBean> response) {
                // Selections are cleared along with the data, so the total restarts at 0 and no
                // old position points at a row that moved.
                totalPrice = 0;
                adapter.clear();
                adapter.selectedStates.clear();
                adapter.setData(response.getData().getContents().getChapters());
                adapter.setData(response.getData().getContents().getPackages());
                if(adapter.getData().size()==0){
                    frameLayoutShoppingcartNoCourse.setVisibility(View.VISIBLE);
                }else {
                    frameLayoutShoppingcartNoCourse.setVisibility(View.GONE);
                }
                adapter.notifyDataSetChanged();
                tvPrice.setText(String.format(priceFormat,totalPrice));
            }

            @Override
            public void onError(int code, String message) {
                Toast.makeText(ShoppingCartActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 结算请求
     */
    private void submitOrder(final String courseids, final String packageids){
        resultCode = 1;
        if (courseids==null&&packageids==null){
            Toast.makeText(this,"请选择要购买的课程或套餐",Toast.LENGTH_SHORT).show();
            return;
        }
        // On success the server returns a new order, whose id is passed to the confirmation
        // screen.
        apiService.postSubmitOrder(courseids,packageids).enqueue(new HttpCallback<BaseResponse<SubmitOrderBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<SubmitOrderBean>> call, BaseResponse<SubmitOrderBean> response) {
                adapter.selectedStates.clear();
                Intent intent = new Intent(ShoppingCartActivity.this, ConfirmOrderActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("id",String.valueOf(response.getData().getId()));
                intent.putExtras(bundle);
                // Request code 1210 is matched in onActivityResult, which reloads the cart when
                // that screen returns.
                startActivityForResult(intent, 1210);
            }
            @Override
            public void onError(int code, String message) {
                Toast.makeText(ShoppingCartActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onItemClick(View view, int position) {

        // The row view's selected flag is the toggle. Deselecting subtracts the price and clears
        // select-all; selecting adds it. For example, a total of 80 with a row priced 30
        // deselected becomes 50.
        if (view.isSelected()){
            view.setSelected(false);
            adapter.selectedStates.put(position,false);
            totalPrice -= Integer.parseInt(adapter.getData().get(position).getPrice());
            ivSelectall.setSelected(false);
            adapter.allSelected = false;
        }else {
            adapter.selectedStates.put(position,true);
            view.setSelected(true);
            totalPrice += Integer.parseInt(adapter.getData().get(position).getPrice());
        }
        tvPrice.setText(String.format(priceFormat,totalPrice));
    }
    @Override
    public void onBackPressed() {
        Intent mIntent = new Intent();
        // Returns the current number of items under "shopCarNum", together with resultCode,
        // instead of using the default back behaviour.
        mIntent.putExtra("shopCarNum", adapter.getData().size());
        Log.e("TAG", "result_code" + resultCode);
        this.setResult(resultCode, mIntent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from the order confirmation screen reloads the cart, whatever the result
        // code.
        if (requestCode == 1210) {
            adapter.clear();
            initData();
        }
    }
}
