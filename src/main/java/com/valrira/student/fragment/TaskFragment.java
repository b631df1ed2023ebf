/*
 * Shows one type of task in a list. newInstance stores the type in the arguments, and onCreate
 * reads it back. onCreateView inflates the layout once and returns the cached view on later calls.
 * onActivityCreated reads the login values from preferences, attaches a TaskAdapter and calls
 * loadTasks. loadTasks chooses the endpoint by whether a token is stored and replaces the
 * adapter's items when the response code is "0".
 */
package com.valrira.student.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.valrira.student.R;
import com.valrira.student.adapter.TaskAdapter;
import com.valrira.student.util.ReloginHelper;
import com.valrira.student.util.ResponseParser;
import com.valrira.student.util.ServerConfig;
import com.valrira.student.view.LoadingView;
import com.obvimex.libutil.DensityUtils;
import com.lidroid.xutils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskFragment extends Fragment {

    private RecyclerView taskRecycler;

    private FrameLayout loadingLayout;

    private String cookies;
    private String csrfKey;
    private String csrfValue;
    private String token;
    private TaskAdapter taskAdapter;
    protected List<Map<String, String>> taskList;
    private List<Map<String, String>> taskItems = new ArrayList<>();
    /**
     * Caches the inflated view, so later onCreateView calls return the same hierarchy without
     * inflating again.
     */
    private View rootView;
    /**
     * Starts at 1 and is replaced in onCreate by the "type" argument.
     */
    private int type = 1;

    private int currentPosition = -1;
    private int lastPosition = -1;

    private int selectedIndex = -1;

    /**
     * The task type passed in through the arguments is read back in onCreate().
     */
    public static TaskFragment newInstance(int taskType) {
        TaskFragment taskFragment = new TaskFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", taskType);
        taskFragment.setArguments(bundle);
        return taskFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null unless the fragment was created through newInstance or given
        // arguments some other way, so that is a precondition here.
        type = getArguments().getInt("type");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (rootView == null) {
            View view = inflater.inflate(R.layout.fragment_task, container, false);
            // The list and loading overlay are then looked up by id and assigned by hand.
            ViewUtils.inject(this, view);
            taskRecycler = (RecyclerView) view.findViewById(R.id.recyclerView_task);
            taskRecycler.setHasFixedSize(true);
            loadingLayout = (FrameLayout) view.findViewById(R.id.layout_loading);
            LinearLayoutManager itemManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            taskRecycler.setLayoutManager(itemManager);
            taskRecycler.setItemAnimator(new DefaultItemAnimator());

            // Uses the same animation settings as the rank screen: a two-second cycle, with
            // distance and radii converted from dp to pixels.
            LoadingView loadingView = (LoadingView) view.findViewById(R.id.loadingview);
            loadingView.setDuration(2000L);
            loadingView.setmTwoBallColor(0xff1997eb);
            loadingView.setOneBallColor(0xffffffff);
            loadingView.setDistance(DensityUtils.dp2px(getActivity(), 15.0F));
            loadingView.setMaxRadius(DensityUtils.dp2px(getActivity(), 7.0F));
            loadingView.setMinRadius(DensityUtils.dp2px(getActivity(), 3.0F));
            rootView = view;
        }

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        SharedPreferences preferences = getActivity().getSharedPreferences("Login", Context.MODE_PRIVATE);
        cookies = preferences.getString("Cookies", null);
        csrfKey = preferences.getString("csrf_code_key", null);
        csrfValue = preferences.getString("csrf_code_value", null);
        token = preferences.getString("token", null);

        // Starts with the empty taskItems list. Each successful load swaps in new rows through
        // replaceItems.
        taskAdapter = new TaskAdapter(getActivity(), taskItems, taskRecycler);
        taskRecycler.setAdapter(taskAdapter);
        loadTasks();
    }

    private void loadTasks() {
        String url = "";

        // A new request queue is created for every load.
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());

        // With a token the request goes to task/my and carries the token. Without one it goes to
        // task/index; for example, type 2 gives "task/index?type=2".
        if (token != null) {
            url = ServerConfig.baseUrl + "task/my?token=" + token + "&type=" + type;
            Log.i("----->", "need token");
        } else if (token == null) {
            url = ServerConfig.baseUrl + "task/index?type=" + type;
        }

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                parseResponse(response);
            }

            public void parseResponse(String response) {
                Log.i("--------->", response);
                JSONObject jsonObject;

                // Stays null when the body is not valid JSON. In that case neither branch below
                // runs, and only the overlay is hidden.
                String code = null;
                try {
                    jsonObject = new JSONObject(response);
                    code = jsonObject.optString("code");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if ("0".equals(code)) {

                    taskList = ResponseParser.parseTaskList(response);
                    taskAdapter.replaceItems(taskList);
                } else if ("40011".equals(code)) {
                    ReloginHelper.showReloginWindow(getActivity());
                }
                loadingLayout.setVisibility(View.GONE);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error the overlay is hidden and nothing else is shown.
                loadingLayout.setVisibility(View.GONE);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Cookie", cookies);
                return params;
            }
        };

        // Allows 60000 ms per attempt and one retry, using Volley's default backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(stringRequest);

    }
}
