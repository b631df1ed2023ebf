/*
 * onCreate reads the extras first and then builds the views, so the title can reflect the mode; in
 * edit mode it then fetches the address to prefill the form. The region ids come from one of two
 * places: the loaded address, or PlaceSettingActivity's result in onActivityResult. saveAddress
 * then sends whichever ids were set last, so the displayed region text and the ids are always
 * written together. Saving runs the four validators in order and posts to the add or edit path.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.valrira.student.R;
import com.valrira.student.base.OldBaseActivity;
import com.valrira.student.util.FormValidator;
import com.valrira.student.util.IconFontLoader;
import com.obvimex.libhttp.RetrofitClient;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.AddressForGiftBean;

import java.util.List;

import retrofit2.Call;

/**
 * 新增/编辑收货地址
 * <br>extras: type 为 "add" 或 "edit"，编辑时 id 为地址id
 */
public class AddressEditorActivity extends OldBaseActivity {

    private Typeface typeface;
    private TextView iconBack;
    private TextView tvTitle;
    private EditText nameEdit;
    private EditText phoneEdit;
    private TextView placeText;
    private EditText streetEdit;
    private CheckBox defaultCheck;
    private Button saveButton;

    /**
     * Without extras the screen is in add mode, and any value other than "edit" also behaves as
     * add.
     */
    private String type = "add";
    private String addressId;
    /**
     * These stay null until an address is loaded or a region is picked; validation looks at the
     * region text, not at these ids.
     */
    private String provinceId, cityId, areaId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_editor);
        // Must run before initViews because the title text depends on type.
        initData();
        initViews();
        if (type.equals("edit")) {
            loadAddress();
        }
    }

    private void initData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The two-argument getString falls back to "add" when the key is missing or null.
            type = extras.getString("type", "add");
            addressId = extras.getString("id");
        }
    }

    private void initViews() {
        typeface = IconFontLoader.getIconTypeface();
        iconBack = (TextView) findViewById(R.id.icon_back);
        iconBack.setTypeface(typeface);
        iconBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(type.equals("edit") ? "编辑收货地址" : "新增收货地址");
        nameEdit = (EditText) findViewById(R.id.edit_name);
        phoneEdit = (EditText) findViewById(R.id.edit_phonenum);
        streetEdit = (EditText) findViewById(R.id.edit_address);
        defaultCheck = (CheckBox) findViewById(R.id.cb_default);
        placeText = (TextView) findViewById(R.id.tv_place);
        // 未选地区时显示提示文字，FormValidator.validateRegion 以此判断
        placeText.setText(R.string.address_place_hint);
        placeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //选择省市区，结果以 resultCode 2 返回
                Intent intent = new Intent(AddressEditorActivity.this, PlaceSettingActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("provinceid", 0);
                bundle.putInt("settype", 2);
                intent.putExtras(bundle);
                // Request code 2; onActivityResult looks at the result code only.
                startActivityForResult(intent, 2);
            }
        });
        saveButton = (Button) findViewById(R.id.btn_save);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FormValidator validator = FormValidator.getInstance();
                // The && chain checks name, phone, region and street in that order and stops at
                // the first check that returns false, so saveAddress runs only when all four pass.
                if (validator.validateName(nameEdit.getText().toString(), AddressEditorActivity.this)
                        && validator.validatePhone(phoneEdit.getText().toString(), AddressEditorActivity.this)
                        && validator.validateRegion(placeText.getText().toString(), AddressEditorActivity.this)
                        && validator.validateStreet(streetEdit.getText().toString(), AddressEditorActivity.this)) {
                    saveAddress();
                }
            }
        });
    }

    //编辑时从地址列表中取出该地址填入
    private void loadAddress() {
        // No single-address request is used: the whole list is fetched and searched for addressId.
        RetrofitClient.getAPIService().getGiftAddressForCredits().enqueue(new HttpCallback<BaseResponse<List<AddressForGiftBean>>>() {
            @Override
            public void onSuccess(Call<BaseResponse<List<AddressForGiftBean>>> call, BaseResponse<List<AddressForGiftBean>> response) {
                List<AddressForGiftBean> addresses = response.getData();
                if (addresses == null) {
                    return;
                }
                for (AddressForGiftBean address : addresses) {
                    // The loop stops at the first address whose id equals addressId; if none
                    // matches, the form stays empty apart from the region hint.
                    if (address.getId().equals(addressId)) {
                        nameEdit.setText(address.getRealname());
                        phoneEdit.setText(address.getMobile());
                        streetEdit.setText(address.getAddress());
                        provinceId = address.getProvince().getId();
                        cityId = address.getCity().getId();
                        areaId = address.getArea().getId();
                        // Province, city and area names are joined with single spaces, the same
                        // form onActivityResult writes, which replaces the hint text checked by
                        // validateRegion.
                        placeText.setText(address.getProvince().getName() + " " + address.getCity().getName()
                                + " " + address.getArea().getName());
                        // The address counts as default only when getDefaultX returns exactly 1.
                        defaultCheck.setChecked(address.getDefaultX() == 1);
                        break;
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                Toast.makeText(AddressEditorActivity.this, "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void saveAddress() {
        // In edit mode the id is appended to the path, so id 42 posts to
        // mobile/credits/address/42, while add mode posts to mobile/credits/address.
        String url = type.equals("edit") ? "mobile/credits/address/" + addressId : "mobile/credits/address";
        // The button stays unclickable while the request is in flight and is made clickable again
        // in both callbacks, which keeps the same address from being posted twice.
        saveButton.setClickable(false);
        RetrofitClient.getAPIService().postAddress(url, provinceId, cityId, areaId,
                streetEdit.getText().toString(), nameEdit.getText().toString(), phoneEdit.getText().toString(),
                defaultCheck.isChecked() ? "1" : "0").enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                saveButton.setClickable(true);
                Toast.makeText(AddressEditorActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onError(int code, String msg) {
                saveButton.setClickable(true);
                Toast.makeText(AddressEditorActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // PlaceSettingActivity 以 resultCode 2 返回所选省市区
        if (resultCode == 2 && data != null) {
            // The request code is not checked, so any child that returns result code 2 with data
            // updates the region here.
            Bundle bundle = data.getExtras();
            provinceId = bundle.getString("province_id");
            cityId = bundle.getString("city_id");
            areaId = bundle.getString("area_id");
            placeText.setText(bundle.getString("province_str") + " " + bundle.getString("city_str")
                    + " " + bundle.getString("area_str"));
        }
    }
}
