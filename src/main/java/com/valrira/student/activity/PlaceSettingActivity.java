/*
 * Walks the user through picking a province, then a city, then a district in a single ListView,
 * swapping the adapter, title and item-click listener at each level. Every level comes from a
 * Volley GET that puts the token in the query and the stored cookie in a header. Each value in the
 * reply's "data" object is reparsed into a RegionItem and appended to that level's list. Earlier
 * picks are kept in fields until a district is chosen. The "settype" extra decides what happens
 * then: 1 submits the district id through the Retrofit API and finishes on success, 2 returns ids
 * and names for all three levels as an activity result and finishes.
 */
package com.valrira.student.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.valrira.student.R;
import com.valrira.student.adapter.PlaceSettingAdapter;
import com.valrira.student.base.OldBaseActivity;
import com.valrira.student.util.ServerConfig;
import com.obvimex.libhttp.RetrofitClient;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class PlaceSettingActivity extends OldBaseActivity {
    /**
     * Each list backs one adapter below and is filled in place by its response listener, so
     * notifying or setting that adapter is enough to show the data.
     */
    private List<RegionItem> provinces,cities,districts;
    private PlaceSettingAdapter provinceAdapter,cityAdapter,areaAdapter;
    private ListView listView;
    private String cookies,token;
    private String csrfKey,csrfValue;
    private RequestQueue requestQueue=null;
    private TextView titleView,backIcon;
    private Typeface iconTypeface;
    /**
     * Province and city ids and names are stored as strings when clicked, then read back when a
     * district is picked for the settype 2 result.
     */
    private String provinceId,cityId,areaId;
    private String provinceName,cityName,areaName;
    /**
     * From the "settype" extra: 1 submits and closes, 2 returns the picks as a result. Any other
     * value makes a district click do nothing beyond storing areaId.
     */
    private int setType;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gradesetting);
        // initData must run before initViews, because loadProvinces there uses the token
        // and cookies it reads.
        initData();
        initViews();

    }

    private void initViews(){
        iconTypeface= Typeface.createFromAsset(getAssets(),"iconfont/iconfont.ttf");
        titleView=(TextView)findViewById(R.id.tv_title);
        titleView.setText("选择省份");

        backIcon=(TextView)findViewById(R.id.icon_back);
        backIcon.setTypeface(iconTypeface);
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //获取Intent中传递来的省份
        final int initialProvinceId=getIntent().getExtras().getInt("provinceid");


        listView=(ListView)findViewById(R.id.listview);


        provinces=new ArrayList<>();
        cities=new ArrayList<>();
        districts=new ArrayList<>();


        // The request is asynchronous. Volley posts its response to the main thread after onCreate
        // returns, so provinceAdapter is assigned before the listener calls notifyDataSetChanged
        // on it.
        loadProvinces(token);
        // setSelectedPosition is always given region ids, not list positions, so the initial value
        // here is a province id from the intent. Cities and districts start with 0.
        provinceAdapter=new PlaceSettingAdapter(PlaceSettingActivity.this,provinces,initialProvinceId);
        cityAdapter=new PlaceSettingAdapter(PlaceSettingActivity.this,cities,0);
        areaAdapter=new PlaceSettingAdapter(PlaceSettingActivity.this,districts,0);
        listView.setAdapter(provinceAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
                // i indexes provinces in the order the reply's keys were iterated.
                RegionItem region=provinces.get(i);
                provinceAdapter.setSelectedPosition(region.id);
                loadCities(region.id);
                // Stored as a string because the settype 2 result bundle uses putString.
                provinceId=""+region.id;
                provinceName=region.name;
            }
        });
    }
    private void initData(){
        // The same queue serves all three region levels; submitArea uses RetrofitClient instead.
        requestQueue= Volley.newRequestQueue(PlaceSettingActivity.this);
        SharedPreferences sharedPreferences=getSharedPreferences("Login", Context.MODE_PRIVATE);
        cookies=sharedPreferences.getString("Cookies",null);
        csrfKey=sharedPreferences.getString("csrf_code_key",null);
        csrfValue=sharedPreferences.getString("csrf_code_value",null);
        token=sharedPreferences.getString("token",null);
        //接收Intent中调用类型：1 调用接口提交所选地区后结束页面；2 将所选地区作为结果返回
        Bundle bundle=this.getIntent().getExtras();
        // getInt returns 0 when "settype" is absent, which matches neither case in the district
        // switch.
        setType=bundle.getInt("settype");
    }

    /*
    函数功能：设置地区 -> 设置省份;
    函数参数：token
     */
    private void loadProvinces(String token){
        // The token goes into the query string as well as the cookie header.
        final String url=ServerConfig.baseUrl+"district/province?token="+token;
        JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                Log.i("response",jsonObject.toString());

                try {
                    // A non-zero code leaves the list empty with no message to the user.
                    if(jsonObject.getInt("code")==0){
                        JSONObject dataObject=jsonObject.getJSONObject("data");
                        // The keys of "data" are only used to look up values. Each value is read
                        // as a string and parsed again as an object holding "id" and "name".
                        Iterator keys=dataObject.keys();
                        while(keys.hasNext()){
                            String key=(String)keys.next();
                            String valueString=dataObject.getString(key);
                            //每一个value也是一个JSON对象
                            JSONObject provinceJObject=new JSONObject(valueString);
                            int province_id=provinceJObject.getInt("id");
                            String province_str=provinceJObject.getString("name");
                            RegionItem region=new RegionItem();
                            region.id=province_id;
                            region.name=province_str;
                            provinces.add(region);
                        }
                        // The adapter already holds provinces, so it only needs to be told the
                        // list changed.
                        provinceAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(PlaceSettingActivity.this,"连接服务器失败，请重试",Toast.LENGTH_SHORT).show();
            }
        }){
            //Cookie传递
            @Override
            public  Map<String,String> getHeaders() throws AuthFailureError {
                HashMap<String,String> headers=new HashMap<String,String>();
                // Same session cookie as the other requests.
                headers.put("Cookie",cookies);
                return headers;
            }
        };
        requestQueue.add(jsonObjectRequest);
    }

    /*
    函数功能：设置地区 -> 设置城市
    函数参数：parentProvinceId:省份id;
     */
    private void loadCities(int parentProvinceId){
        // Cities are fetched from district/area/<province id>.
        final String url=ServerConfig.baseUrl+"district/area/"+parentProvinceId+"?"+"token="+token;

        JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    if(jsonObject.getInt("code")==0){
                        JSONObject dataObject=jsonObject.getJSONObject("data");
                        Iterator keys=dataObject.keys();
                        while(keys.hasNext()){
                            String key=(String)keys.next();
                            String valueString=dataObject.getString(key);
                            //每一个value也是一个JSON对象
                            JSONObject cityJObject=new JSONObject(valueString);
                            int city_id=cityJObject.getInt("id");
                            String city_str=cityJObject.getString("name");
                            RegionItem region=new RegionItem();
                            region.id=city_id;
                            region.name=city_str;
                            cities.add(region);
                        }
                        // Replacing the adapter, title and listener moves the screen to the city
                        // level, and from then on province clicks are no longer handled. The back
                        // icon closes the whole screen rather than returning to a previous level.
                        listView.setAdapter(cityAdapter);
                        titleView.setText("选择城市");

                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                RegionItem city=cities.get(i);
                                // As at the province level, the adapter is given the city id, not
                                // the position.
                                cityAdapter.setSelectedPosition(city.id);
                                loadDistricts(city.id);
                                cityId=""+city.id;
                                cityName=city.name;
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(PlaceSettingActivity.this,"连接服务器失败，请重试",Toast.LENGTH_SHORT).show();
            }
        }){
            //Cookie传递
            @Override
            public Map<String,String> getHeaders() throws AuthFailureError {
                HashMap<String,String> headers=new HashMap<String,String>();
                headers.put("Cookie",cookies);
                return headers;
            }
        };

        requestQueue.add(jsonObjectRequest);
       }

    /*
    函数功能：设置地区 -> 设置地区
    函数参数：city_id:城市id;
     */
    private void loadDistricts(int city_id){
        // Districts are fetched from district/city/<city id>.
        final String url=ServerConfig.baseUrl+"district/city/"+city_id+"?"+"token="+token;

        JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    if(jsonObject.getInt("code")==0){
                        JSONObject dataObject=jsonObject.getJSONObject("data");
                        Iterator keys=dataObject.keys();
                        while(keys.hasNext()){
                            String key=(String)keys.next();
                            String valueString=dataObject.getString(key);
                            //每一个value也是一个JSON对象
                            JSONObject districtJObject=new JSONObject(valueString);
                            int district_id=districtJObject.getInt("id");
                            String district_str=districtJObject.getString("name");
                            RegionItem district=new RegionItem();
                            district.id=district_id;
                            district.name=district_str;
                            districts.add(district);
                        }
                        // This is the last level; its click listener finishes the selection.
                        listView.setAdapter(areaAdapter);
                        titleView.setText("选择地区");

                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                RegionItem district=districts.get(i);
                                // areaId and areaName are stored before the switch so the settype
                                // 2 result can read them.
                                areaId=""+district.id;
                                areaName=district.name;

                                switch (setType){
                                    //调用接口提交所选地区，成功后结束页面
                                    case 1:
                                         // Settype 1 marks the district and submits only its id;
                                         // the province and city are not sent.
                                         areaAdapter.setSelectedPosition(district.id);
                                         submitArea(district.id);
                                          break;
                                    //不调用接口，将所选地区作为结果返回
                                    case 2:
                                          // Settype 2 returns all six values as strings with
                                          // result code 2. A province or city never picked stays
                                          // null in the bundle.
                                          Intent intent=new Intent();
                                          Bundle bundle=new Bundle();
                                          bundle.putString("province_id",provinceId);
                                          bundle.putString("city_id",cityId);
                                          bundle.putString("area_id",areaId);
                                          bundle.putString("province_str",provinceName);
                                          bundle.putString("city_str",cityName);
                                          bundle.putString("area_str",areaName);
                                          intent.putExtras(bundle);
                                          setResult(2,intent);
                                          finish();
                                          break;
                                }

                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(PlaceSettingActivity.this,"连接服务器失败，请重试",Toast.LENGTH_SHORT).show();
            }
        }){
            //Cookie传递
            @Override
            public  Map<String,String> getHeaders() throws AuthFailureError {
                HashMap<String,String> headers=new HashMap<String,String>();
                headers.put("Cookie",cookies);
                return headers;
            }
        };
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * One selectable region: a numeric id used in URLs and selection, and a display name.
     */
    public class RegionItem {
        public String name;
        public int id;
    }

    /*
    函数功能：调用接口上传所选地区；上传成功后结束PlaceSettingActivity
     */
    private void submitArea(int districtid){
        //csrf
        SharedPreferences sharedPreferences=getSharedPreferences("Login",Context.MODE_PRIVATE);
        csrfValue=sharedPreferences.getString("csrf_code_value",null);

        String url=ServerConfig.baseUrl+"profile/onLoginStateChanged";
        // The district id goes as a string along with the literal "area_id"; onSuccess closes the
        // screen.
        RetrofitClient.getAPIService().postUpdateProfile(districtid+"","area_id").enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                Toast.makeText(PlaceSettingActivity.this,"修改成功",Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onError(int code, String message) {
                // Failure keeps the district list open so the user can pick again.
                Toast.makeText(PlaceSettingActivity.this,"连接服务器失败，请重试",Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public void onResume() {
        // Umeng page tracking, paired by page name with onPageEnd in onPause.
        MobclickAgent.onPageStart("地址设置修改页面");
        super.onResume();
    }
    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("地址设置修改页面");
        super.onPause();
    }

}
