/*
 * Shows the user's delivery addresses in a list fetched through RetrofitClient, with a loading
 * overlay and an empty-state layout. onCreate runs initData, initViews and loadAddresses in that
 * order, and the activity and AddressAdapter share one addresses list. The add button opens
 * AddressEditorActivity in "add" mode. When the activity is started with type "order", tapping an
 * address sends it back to the caller and closes the screen. onRestart fetches the list again, so
 * a return from a stopped state, such as coming back from the editor, shows current data.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valrira.student.R;
import com.valrira.student.adapter.AddressAdapter;
import com.valrira.student.base.OldBaseActivity;
import com.valrira.student.util.IconFontLoader;
import com.valrira.student.view.LoadingView;
import com.obvimex.libhttp.RetrofitClient;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.AddressForGiftBean;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class MyAddressActivity extends OldBaseActivity {

    private TextView backIcon;
    private AddressAdapter addressAdapter;
    private TextView titleView;
    private RecyclerView addressList;
    private Button addButton;
    private FrameLayout loadingLayout;
    private FrameLayout blankLayout;
    private Typeface iconTypeface;
    /**
     * The item click handler indexes this list by adapter position, so it must always hold exactly
     * what the adapter shows.
     */
    private List<AddressForGiftBean> addresses;
    /**
     * Starts as "" so the type.equals check in the click listener works when no extras arrive. If
     * extras exist but carry no "type", initData also leaves it as "".
     */
    private String type = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myaddress);
        // Must run before initViews: the adapter is built over the addresses list, so the
        // list has to exist first. Later loads fill that same list in place.
        initData();
        initViews();
        loadAddresses();
    }

    private void initViews() {

        iconTypeface = IconFontLoader.getIconTypeface();
        backIcon = (TextView) findViewById(R.id.icon_back);
        backIcon.setTypeface(iconTypeface);
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("收货地址管理");
        addButton = (Button) findViewById(R.id.btn_add);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MyAddressActivity.this, AddressEditorActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("type", "add");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        blankLayout = (FrameLayout) findViewById(R.id.layout_blank);
        loadingLayout = (FrameLayout) findViewById(R.id.layout_loading);
        LoadingView loadingView = (LoadingView) findViewById(R.id.loadingview);
        // The colors are ARGB ints, and the leading 0xff makes each one fully opaque.
        loadingView.setDuration(2000);
        loadingView.setmTwoBallColor(0xff1997eb);
        loadingView.setOneBallColor(0xffffffff);
        loadingView.setDistance(dp2px(this, 15));
        loadingView.setMaxRadius(dp2px(this, 7));
        loadingView.setMinRadius(dp2px(this, 3));

        addressList = (RecyclerView) findViewById(R.id.recyclerview_address);
        addressAdapter = new AddressAdapter(this, addresses);
        addressList.setAdapter(addressAdapter);
        addressList.setLayoutManager(new LinearLayoutManager(this));
        addressAdapter.setOnItemClickListener(new AddressAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A tap does something only in "order" mode. With any other type, including the
                // default "", tapping an item has no effect.
                if (type.equals("order")) {
                    AddressForGiftBean addressBean = addresses.get(position);
                    String address;
                    //包含默认情况下的处理
                    if (addressBean.getDefaultX() == 1) {
                        address = "<font color=\"#ff1717\">[默认]</font>" + addressBean.getProvince().getName() + " " + addressBean.getCity().getName() + " " + addressBean.getArea().getName() + " " + addressBean.getAddress();
                    } else
                        address = addressBean.getProvince().getName() + " " + addressBean.getCity().getName() + " " + addressBean.getArea().getName() + " " + addressBean.getAddress();
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("addressId", addressBean.getId());
                    bundle.putString("name", addressBean.getRealname());
                    bundle.putString("phone", addressBean.getMobile());
                    bundle.putString("address", address);
                    intent.putExtras(bundle);
                    // The caller receives result code 20 with addressId, name, phone and the
                    // formatted address. finish() then closes this screen right away.
                    setResult(20, intent);
                    finish();
                }
            }
        });
    }

    private void initData() {
        addresses = new ArrayList<>();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Passing "" as the default keeps type non-null even when the extras lack the key.
            type = extras.getString("type", "");
        }
    }

    //获取收货地址
    private void loadAddresses() {
        RetrofitClient.getAPIService()
                .getGiftAddressForCredits()
                .enqueue(new HttpCallback<BaseResponse<List<AddressForGiftBean>>>() {

                    @Override
                    public void onSuccess(Call<BaseResponse<List<AddressForGiftBean>>> call, BaseResponse<List<AddressForGiftBean>> response) {
                        // The overlay is hidden on both success and error, so it disappears
                        // whichever way the request ends.
                        loadingLayout.setVisibility(View.GONE);
                        List<AddressForGiftBean> data = response.getData();
                        //model update
                        addresses.clear();
                        if (data == null || data.size() == 0) {
                            blankLayout.setVisibility(View.VISIBLE);
                        } else {
                            blankLayout.setVisibility(View.GONE);
                            addresses.addAll(data);
                        }
                        //adapter update
                        addressAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        // On error the blank layout is left as it was, and the list keeps whatever
                        // the previous load filled in.
                        loadingLayout.setVisibility(View.GONE);
                    }
                });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        loadAddresses();
    }
}
