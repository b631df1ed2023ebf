/*
 * Shows the class system messages as a paged list whose rows swipe open to reveal delete and
 * mark-read actions. requestMessages fetches one page with Volley; flag marks a pull-to-refresh
 * and flag2 a load-more, and they decide whether the empty view is shown and which list indicator
 * is stopped. The shared page counter is reset by onRefresh, increased by onLoadMore and rolled
 * back when a load-more fails. Swipe actions index the messages list: deleteMessage goes through
 * Retrofit, and markRead goes through a one-off Volley queue and saves the new csrf value returned
 * by the server. messageQueue is created lazily and cancelled in onDestroy.
 */
package com.valrira.student.fragment;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.valrira.student.R;
import com.valrira.student.adapter.HomeworkMessageAdapter;
import com.valrira.student.util.IconFontLoader;
import com.valrira.student.util.ResponseHelper;
import com.valrira.student.util.ReloginHelper;
import com.valrira.student.util.ResponseParser;
import com.valrira.student.util.ServerConfig;
import com.valrira.student.view.xxlistview.SwipeMenu;
import com.valrira.student.view.xxlistview.SwipeMenuCreator;
import com.valrira.student.view.xxlistview.SwipeMenuItem;
import com.valrira.student.view.xxlistview.XXListView;
import com.obvimex.libhttp.RetrofitClient;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.ErrorCode;
import com.obvimex.libhttp.callback.HttpCallback;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.ViewUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Implements the list's LoadListener so the pull-to-refresh and load-more gestures call onRefresh
 * and onLoadMore.
 */
public class ClassMessageFragment extends Fragment implements XXListView.LoadListener {
    /**
     * These annotated fields stay null until ViewUtils.inject runs in onCreateView.
     */
    @ViewInject(R.id.layout_blank)
    private FrameLayout blankLayout;
    @ViewInject(R.id.xxListView_classMessage)
    private XXListView listView;
    /**
     * Handed to the adapter at construction; requestMessages rebuilds messages as a copy of it.
     */
    private List<Map<String,String>> items=new ArrayList<Map<String,String>>();
    private HomeworkMessageAdapter messageAdapter;
    /**
     * The rows that swipe positions index; replaced after each successful page and changed by
     * markRead and deleteMessage.
     */
    protected List<Map<String, String>> messages;
    /**
     * 1-based page number sent in the query.
     */
    private int page=1;
    private SwipeMenuCreator menuCreator;
    private Typeface typeface;
    private String token;
    /**
     * csrfKey names the JSON field of a markRead response that carries the new csrf value, which
     * is stored back under "csrf_code_value".
     */
    private String csrfKey;
    private String csrfValue;
    private String cookies;
    private RequestQueue messageQueue;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_classmessage,container,false);
        // Must come before any use of listView or blankLayout, since both are filled by injection.
        ViewUtils.inject(this, view);
        typeface= IconFontLoader.getIconTypeface();
        initMenu();
        messageAdapter=new HomeworkMessageAdapter(getActivity(),items);
        listView.setAdapter(messageAdapter);
        listView.setXListViewListener(this);
        listView.setPullLoadEnable(true);
        // Setting a listener makes the blank view clickable, so taps on it are consumed instead of
        // reaching the list beneath.
        blankLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // First load: neither flag is set, so no refresh or load-more indicator is stopped and the
        // blank view can show.
        requestMessages(false,false);

        return view;
    }

    private void requestMessages(final boolean flag, final boolean flag2){
        // The token is read again on every request, so each page uses the currently stored login
        // value.
        token=getActivity().getSharedPreferences("Login", 0).getString("token",null);
        if (messageQueue == null) {
            messageQueue = Volley.newRequestQueue(getActivity());
        }
        StringRequest sr = new StringRequest(Request.Method.GET,
                ServerConfig.baseUrl+"classesMessage/system?page="+page+"&token="+token,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("--------->",response);
                        String listCode=null;
                        try {
                            JSONObject jsonObject=new JSONObject(response);
                            // If the body is not JSON, listCode stays null and the whole success
                            // branch is skipped, indicator stops included.
                            listCode=jsonObject.optString("code");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Only code "0" is handled; any other code leaves the list and the
                        // indicators unchanged.
                        if ("0".equals(listCode)){
                            messages= ResponseParser.parseMessageList(response);
                            // The blank view is shown for an empty first page or refresh and
                            // hidden once messages arrive.
                            if(messages.size()<=0){
                                if (!flag2) {
                                    blankLayout.setVisibility(View.VISIBLE);
                                }
                            } else {
                                blankLayout.setVisibility(View.GONE);
                            }

                            // flag tells the adapter whether this page comes from a refresh or
                            // not.
                            messageAdapter.setItems(messages,flag);
                            // messages then holds every page the adapter shows, so the swipe
                            // positions below index the same rows.
                            messages = new ArrayList<Map<String, String>>(items);
                            if (flag){
                            // The response arrives on the main thread, so this Handler posts there
                            // and stops the refresh indicator one second later.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    onRefreshDone();
                                }
                            }, 1000);}
                            else if (flag2){
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        onLoadMoreDone();
                                    }
                                },1000);
                            }
                        }


                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (flag) {
                            listView.stopRefresh();
                        } else if (flag2) {
                            // Undoes the increment from onLoadMore: a failed request for page 3
                            // puts page back to 2, so the next load-more asks for page 3 again.
                            page = page - 1;
                            onLoadMoreDone();
                        }
                        Toast.makeText(getActivity(),"连接服务器失败，请重试",Toast.LENGTH_SHORT).show();
                    }
                });
        // 60 s timeout with one retry; a backoff of 1.0 doubles the timeout to 120 s for the
        // retry, so an error can take about 180 s.
        sr.setRetryPolicy(new DefaultRetryPolicy(60000,1,1.0f));
        messageQueue.add(sr);
    }

    private void onRefreshDone(){
        listView.stopRefresh();
        listView.setRefreshTime("刚刚");
    }

    private void onLoadMoreDone(){
        listView.stopLoadMore();
    }

    @Override
    public void onRefresh() {
        // A refresh always starts again from page 1.
        page=1;
        requestMessages(true,false);
    }

    @Override
    public void onLoadMore() {
        // Increments before the request; the error listener takes it back if the request fails.
        page=page+1;
        requestMessages(false,true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        if (messageQueue != null) {
            // Cancels every pending request so none of its listeners run after the fragment is
            // destroyed, then stops the queue and clears it for lazy re-creation.
            messageQueue.cancelAll(new RequestQueue.RequestFilter() {
                @Override
                public boolean apply(Request<?> request) {
                    return true;
                }
            });
            messageQueue.stop();
            messageQueue = null;
        }
        super.onDestroy();
    }

    private void initMenu() {

            menuCreator = new SwipeMenuCreator() {
                @Override
                public void create(SwipeMenu menu) {
                    // Rows of view type 0 get delete and read actions and rows of type 1 get
                    // delete only; any other type gets an empty menu.
                    switch (menu.getViewType()) {
                        case 0:
                            buildReadAndDeleteMenu(menu);
                            break;
                        case 1:
                            buildDeleteMenu(menu);
                            break;
                    }

                }

                private void buildReadAndDeleteMenu(SwipeMenu menu) {
                    SwipeMenuItem openItem = new SwipeMenuItem(
                            getActivity());
                    SwipeMenuItem deleteItem = new SwipeMenuItem(
                            getActivity());
                    deleteItem.setBackground(new ColorDrawable(Color.rgb(0xDD, 0x52, 0x4D)));
                    deleteItem.setWidth(dpToPx(90));
                    deleteItem.setIcon(R.mipmap.ic_delete);
                    // Delete is added before read, so delete has index 0 and read has index 1, the
                    // order onMenuItemClick switches on.
                    menu.addMenuItem(deleteItem);
                    openItem.setBackground(new ColorDrawable(Color.rgb(0x4C, 0xD9,0x64)));
                    openItem.setWidth(dpToPx(90));
                    openItem.setTitle("已读");
                    openItem.setTitleSize(18);
                    openItem.setTitleColor(Color.WHITE);
                    menu.addMenuItem(openItem);
                }

                private void buildDeleteMenu(SwipeMenu menu) {
                    SwipeMenuItem deleteItem = new SwipeMenuItem(
                            getActivity());
                    deleteItem.setBackground(new ColorDrawable(Color.rgb(0xDD,0x52,0x4D)));
                    deleteItem.setWidth(dpToPx(90));
                    deleteItem.setIcon(R.mipmap.ic_delete);
                    menu.addMenuItem(deleteItem);
                }
            };
            listView.setMenuCreator(menuCreator);
            listView.setOnMenuItemClickListener(new XXListView.MenuItemClickListener() {
                @Override
                public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                    switch (index) {
                        case 0:
                            // position indexes messages, so messages must line up with the rows
                            // the adapter shows.
                            deleteMessage(messages.get(position).get("id"), position, false);
                            break;
                        case 1:
                            markRead(messages.get(position).get("id"), position, false);
                            break;
                    }
                }

            });

            }

    /**
     * Reads cookies, csrf key and value and the token from the "Login" preferences, sends a GET
     * for the message, saves the returned csrf value and marks the row read on code 0.
     */
    private void markRead(String messageID, final int position, boolean bool) {
        SharedPreferences preferences = getActivity().getSharedPreferences("Login", 0);
        cookies = preferences.getString("Cookies", null);
        csrfKey = preferences.getString("csrf_code_key",null);
        csrfValue = preferences.getString("csrf_code_value",null);
        token=preferences.getString("token",null);
        // A separate queue is created for each call, independent of messageQueue and not cancelled
        // in onDestroy.
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());

        StringRequest sr = new StringRequest(Request.Method.GET,
                ServerConfig.baseUrl+"classesMessage/readed?id="+messageID+"&token="+token,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("response", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.getInt("code");
                            // getString throws when the field named by csrfKey is missing, which
                            // jumps to the catch before the code is checked, so the row is not
                            // updated.
                            csrfValue = jsonObject.getString(csrfKey);
                            SharedPreferences preferences = getActivity().getSharedPreferences("Login", 0);
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putString("csrf_code_value", csrfValue);
                            // commit writes the new csrf value synchronously before the result
                            // code is handled.
                            editor.commit();
                            if (code == 0) {
                                // Changing status to "1" changes the map that items shares, so
                                // notifyDataSetChanged redraws the row as read.
                                messages.get(position).put("status","1");
                                messageAdapter.notifyDataSetChanged();
                                // The menu creator is installed again after the status change, so
                                // rows get menus built for their current view type.
                                initMenu();
                            } else if (code == ErrorCode.CSRFTOKEN_OUT_OF_DATE) {
                                ResponseHelper.showLoginWindow(getActivity());
                            } else if (code == ErrorCode.LOGIN_OTHER_DEVICE) {
                                ReloginHelper.showReloginWindow(getActivity());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(getActivity(),"连接服务器失败，请重试",Toast.LENGTH_SHORT).show();
                    }
                });
        requestQueue.add(sr);
    }

    private void deleteMessage(String messageID, final int position, boolean bool) {
        // Sends the delete through the Retrofit API service; HttpCallback routes the result to
        // onSuccess or onError.
        RetrofitClient.getAPIService().postClassesMessageDelete(messageID).enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                Toast.makeText(getActivity(),"删除成功",Toast.LENGTH_SHORT).show();
                // Removes the row at the swiped position and hands the shortened list to the
                // adapter with true, as a refresh does.
                messages.remove(position);
                messageAdapter.setItems(messages,true);
            }

            @Override
            public void onError(int code, String message) {
                Toast.makeText(getActivity(),"连接服务器失败，请重试",Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Converts dp to pixels for the current display: 90 dp on a density-3.0 screen gives 270 px.
     */
    private int dpToPx(int dp) {
        return  (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }
}
