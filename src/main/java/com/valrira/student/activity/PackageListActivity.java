/*
 * Shows the list of packages that the server returns for one GET request. onCreate first reads the
 * stored cookie and token and creates the Volley queue. It then builds the list view on the shared
 * packages list, shows a loading indicator and sends the request. The response handler parses each
 * JSON entry into a PackageItem, appends it to that list and refreshes the adapter. Every outcome
 * (success, relogin code, other code, parse error, network error) hides loadingLayout and calls
 * dismissLoading. onRestart reloads the stored values but does not send the request again.
 */
package com.valrira.student.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.valrira.student.R;
import com.valrira.student.adapter.PackageAdapter;
import com.valrira.student.base.OldBaseActivity;
import com.valrira.student.util.ReloginHelper;
import com.valrira.student.util.ServerConfig;
import com.obvimex.libhttp.callback.ErrorCode;
import com.umeng.analytics.MobclickAgent;

import app.model.PackageItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PackageListActivity extends OldBaseActivity {
	/**
	 * Stays null until loadLoginPrefs creates it, so any request has to be sent after that call.
	 */
	private RequestQueue requestQueue = null;

	/**
	 * This is the same instance the adapter is built on, so items added in the response handler
	 * show once notifyDataSetChanged runs.
	 */
	private List<PackageItem> packages;
	private PackageAdapter packageAdapter;
	private ListView packageList;
	private FrameLayout loadingLayout;
	private Typeface iconTypeface;
	private TextView titleView;
	private TextView iconBack;

	/**
	 * These come from the "Login" preferences and are null for any key that was never saved;
	 * cookies goes into the Cookie header and token into the URL query.
	 */
	private String cookies;
	private String csrfCodeKey, csrfCodeValue;
	private String token;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_packagelist);
		// This must run before requestPackages, which uses requestQueue and token.
		// initViews must also run first, because the response handler writes to packages,
		// packageAdapter and loadingLayout.
		loadLoginPrefs();
		initViews();
		showLoading("努力加载中…");
		requestPackages();
	}
	//初始化界面
	private void initViews() {
		// The icon font lets icon_back draw a glyph instead of plain text.
		iconTypeface = Typeface.createFromAsset(getAssets(), "iconfont/iconfont.ttf");
		iconBack = (TextView) findViewById(R.id.icon_back);
		iconBack.setTypeface(iconTypeface);
		iconBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("套餐");
		loadingLayout = (FrameLayout) findViewById(R.id.layout_loading);
		// The list is created before the adapter and handed to it, so the adapter and the response
		// handler share one list.
		packages = new ArrayList<PackageItem>();
		packageList = (ListView) findViewById(R.id.listView_package);
		packageAdapter = new PackageAdapter(this, packages);
		packageList.setAdapter(packageAdapter);

	}
//加载用户登录状态
	private void loadLoginPrefs() {
		requestQueue = Volley.newRequestQueue(this);
		// The preferences file and key names have to match whatever code saves the login state,
		// otherwise each value reads as null.
		SharedPreferences sp = getSharedPreferences("Login", Context.MODE_PRIVATE);
		cookies = sp.getString("Cookies", null);
		csrfCodeKey = sp.getString("csrf_code_key", null);
		csrfCodeValue = sp.getString("csrf_code_value", null);
		token = sp.getString("token", null);
	}

	private void requestPackages() {
		// The token is joined into the query string as it is, without encoding.
		String url = ServerConfig.baseUrl + "package?token=" + token;
		// The request body is null because this is a GET; Volley calls both listeners on the main
		// thread, so they can change views directly.
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Method.GET, url, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						try {
							int code = response.getInt("code");
							// Only code 0 fills the list, and 40011 asks the user to log in again.
							// Any other code hides the loading view and shows a message.
							if (code == 0) {
								JSONArray packagesJson = response.getJSONArray("data");
								for (int i = 0; i < packagesJson.length(); i++) {
									JSONObject packageJson = packagesJson.getJSONObject(i);
									PackageItem packageItem = new PackageItem();
									packageItem.id = packageJson.getString("id");
									packageItem.title = packageJson.getString("title");
									packageItem.imageUrl = packageJson.getString("img");
									packageItem.price = packageJson.getString("price");
									packageItem.originalPrice = packageJson.getString("yprice");
									packageItem.desc = packageJson.getString("desc");
									packageItem.buyers = packageJson.getString("buyer_num");
									packageItem.courseCount = packageJson.getString("course_num");
									packageItem.videoCount = packageJson.getString("video_num");
									packageItem.exerciseCount = packageJson.getString("question_num");
									// is_buy is read as an int, and every other field is read as a
									// string. A missing key throws, and the catch below clears
									// whatever items were added before it.
									packageItem.bought = packageJson.getInt("is_buy");
									packages.add(packageItem);
								}
								// The adapter is notified once, after the loop, so the list
								// redraws a single time with all items.
								packageAdapter.notifyDataSetChanged();
								loadingLayout.setVisibility(View.GONE);
								dismissLoading();
							} else if (code == ErrorCode.LOGIN_OTHER_DEVICE) {
								ReloginHelper.showReloginWindow(PackageListActivity.this);
								loadingLayout.setVisibility(View.GONE);
								dismissLoading();
							} else {
								Toast.makeText(PackageListActivity.this, "加载失败，请重试", Toast.LENGTH_SHORT).show();
								loadingLayout.setVisibility(View.GONE);
								dismissLoading();
							}
						} catch (JSONException e) {
							// After a parse error the partial list is cleared and the loading
							// overlay is hidden.
							e.printStackTrace();
							// Clearing the list keeps a half-parsed list from being shown; e.g. if
							// the third entry lacks "desc", the two items already added are
							// removed.
							packages.clear();
							packageAdapter.notifyDataSetChanged();
							Toast.makeText(PackageListActivity.this, "加载失败，请重试", Toast.LENGTH_SHORT).show();
							loadingLayout.setVisibility(View.GONE);
							dismissLoading();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// 连接服务器失败
						Toast.makeText(PackageListActivity.this, "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();
						loadingLayout.setVisibility(View.GONE);
						dismissLoading();
					}
				}
		) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Cookie", cookies);
				return headers;
			}
		};
		// Adding the request to the queue sends it asynchronously, and the method returns at once.
		requestQueue.add(jsonObjectRequest);
	}

	@Override
	public void onResume() {
		// Marks the page start for analytics; onPause marks its end with the same page name.
		MobclickAgent.onPageStart("套餐列表页面");
		super.onResume();
	}

	@Override
	public void onPause() {
		MobclickAgent.onPageEnd("套餐列表页面");

		super.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// The stored values are read again here so that a later request would use any login saved
		// while this screen was in the background.
		SharedPreferences sp = getSharedPreferences("Login", Context.MODE_PRIVATE);
		cookies = sp.getString("Cookies", null);
		csrfCodeKey = sp.getString("csrf_code_key", null);
		csrfCodeValue = sp.getString("csrf_code_value", null);
		token = sp.getString("token", null);
	}
}
