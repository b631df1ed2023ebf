/*
 * Loads a ranking from the server and shows it as a deck of swiping cards with a dot indicator
 * underneath. onCreateView makes the Volley queue and reads the login token and cookies, then
 * starts the GET request. On success the response fills rankList, and only then does initViewPager
 * build the pager, its adapter and the indicator around that list. The loading overlay is hidden
 * after any parsed response or network error. onDestroyView cancels and stops the queue so no
 * callback runs against a dead view.
 */
package com.valrira.student.fragment;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.valrira.student.R;
import com.valrira.student.adapter.AdvancerPagerAdapter;
import com.valrira.student.util.ReloginHelper;
import com.valrira.student.util.ScaleRotatePageTransformer;
import com.valrira.student.util.ServerConfig;
import com.valrira.student.view.CircleNavigator;
import com.valrira.student.view.LoadingView;
import com.obvimex.libutil.DensityUtils;
import com.obvimex.libhttp.callback.ErrorCode;

import app.model.UpdatePackage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdvanceRankFragment extends Fragment{
    private ViewPager viewPager;

    /**
     * Filled by requestRank before initViewPager hands this same list to the adapter and sizes the
     * indicator from it.
     */
    private List<UpdatePackage> rankList;
    /**
     * Derived in initViewPager from screen width: a 1080 px wide screen gives pageWidth 810 and
     * pageHeight (int)(810*1.35) = 1093.
     */
    private int pageHeight;
    private int pageWidth;
    private AdvancerPagerAdapter rankAdapter;
    /**
     * Null until onCreateView runs and again after onDestroyView, which is the only place it is
     * torn down.
     */
    private RequestQueue requestQueue=null;
    /**
     * Both values come from the "Login" preferences in initRequestQueue: cookies go into the
     * request header, token into the query string.
     */
    private String cookies;
    private String token;
    private FrameLayout loadingLayout;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // A filter that accepts every request cancels all pending ones, so Volley delivers no
        // response to listeners that would touch loadingLayout or the old view; stop then halts
        // the queue's dispatchers.
        if (requestQueue != null) {
            requestQueue.cancelAll(new RequestQueue.RequestFilter() {
                @Override
                public boolean apply(Request<?> request) {
                    return true;
                }
            });
            requestQueue.stop();
            // Clearing the field makes a repeated onDestroyView a no-op; the next onCreateView
            // builds a fresh queue.
            requestQueue = null;
        }
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.fragment_advance, container, false);
        // Must run before requestRank, which reads token and cookies and adds its request to
        // requestQueue.
        initRequestQueue();
        loadingLayout= (FrameLayout) view.findViewById(R.id.layout_loading);
        LoadingView loadingView = (LoadingView) view.findViewById(R.id.loadingview);
        loadingView.setDuration(2000);
        loadingView.setmTwoBallColor(0xFF1997EB);
        loadingView.setOneBallColor(0xFFFFFFFF);
        // Ball spacing and radii are given in dp and converted to pixels for the current screen
        // density.
        loadingView.setDistance(DensityUtils.dpToPx(getActivity(), 15));
        loadingView.setMaxRadius(DensityUtils.dpToPx(getActivity(), 7));
        loadingView.setMinRadius(DensityUtils.dpToPx(getActivity(), 3));
        // A new list per view, so a recreated view never shows entries from an earlier response.
        rankList=new ArrayList<>();
        // The root view is passed along so the response callback can find the pager and indicator
        // inside it.
        requestRank(view);
        return view;
    }

    private void initViewPager(View view) {
        viewPager = (ViewPager)view.findViewById(R.id.viewPager);
        // Keeps up to three pages on each side attached, so the overlapping neighbour cards stay
        // drawn while they are transformed.
        viewPager.setOffscreenPageLimit(3);
        pageWidth = (int) (getResources().getDisplayMetrics().widthPixels*3.f/4.f);
        pageHeight = (int) (pageWidth*1.35);
        ViewGroup.LayoutParams p = viewPager.getLayoutParams();
        // Uses the inflated params when present, else makes new ones, so the pager is always
        // exactly one card wide and high.
        if(p==null){
            p = new ViewGroup.LayoutParams(pageWidth,pageHeight);
        }else{
            p.width = pageWidth;
            p.height = pageHeight;

        }
        viewPager.setLayoutParams(p);
        // A negative margin pulls adjacent pages 60 px inward so they overlap the current card.
        viewPager.setPageMargin(-60);

        RelativeLayout layout_advance = (RelativeLayout)view.findViewById(R.id.layout_advance);
        // The pager is narrower than the screen, so touches on the surrounding layout are
        // forwarded to it; swipes outside the card still turn pages.
        layout_advance.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return viewPager.dispatchTouchEvent(event);
            }
        });
        // Built only after the response has filled rankList, so the adapter starts with the full
        // set of cards.
        rankAdapter = new AdvancerPagerAdapter(getActivity(),rankList);
        // Passing true makes the pager draw pages in reverse order while the transformer scales
        // and rotates them.
        viewPager.setPageTransformer(true,new ScaleRotatePageTransformer());
        viewPager.setAdapter(rankAdapter);
        initIndicator(view);
    }

    private void initRequestQueue() {
        requestQueue = Volley.newRequestQueue(getActivity());
        // Mode 0 is private mode; either value is null when its key has never been stored.
        SharedPreferences preferences = getActivity().getSharedPreferences("Login", 0);
        cookies = preferences.getString("Cookies", null);
        token =preferences.getString("token",null);
    }

    private void initIndicator(View view) {
        MagicIndicator indicator = (MagicIndicator) view.findViewById(R.id.magic_indicator);
        CircleNavigator circleNavigator = new CircleNavigator(getActivity());
        // The dot count is fixed here from the list size at bind time and is not updated if
        // rankList changes later.
        circleNavigator.setCircleCount(rankList.size());
        circleNavigator.setNormalCircleColor(Color.rgb(224, 222, 222));
        circleNavigator.setSelectedCircleColor(Color.rgb(25, 151, 235));
        circleNavigator.setCircleClickListener(new CircleNavigator.OnCircleClickListener() {
            @Override
            public void onCircleClick(int index) {
                viewPager.setCurrentItem(index);
            }
        });
        indicator.setNavigator(circleNavigator);
        // Binds the indicator to the pager so the selected dot follows scrolling; a tap on a dot
        // moves the pager through the listener above.
        ViewPagerHelper.bind(indicator, viewPager);
    }

    private void requestRank(final View view){
        // The token goes in the query string here, while getHeaders below adds the stored cookies.
        String url = ServerConfig.baseUrl+"rank/advance?token="+token;
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
                url,
                null,
                new Response.Listener<org.json.JSONObject>() {
                    @Override
                    public void onResponse(org.json.JSONObject response) {
                        try {

                            int code=response.getInt("code");
                            // Code 0 builds the cards and LOGIN_OTHER_DEVICE opens the relogin
                            // window; any other code only hides the loading overlay.
                            if (code == 0) {
                                JSONObject dataObject = response.getJSONObject("data");
                                // The "supper" entry is added first, ahead of the ranks array,
                                // with size 0 because it carries no subject.
                                JSONObject supperObject = dataObject.getJSONObject("supper");
                                if (supperObject != null) {
                                    UpdatePackage supperUser = new UpdatePackage();
                                    // UpdatePackage fields hold ranking data here: md5 is the
                                    // nick, name the avatar, version the credits and size the
                                    // subject count; optString yields an empty string for a
                                    // missing key.
                                    supperUser.md5 = "" + supperObject.optString("nick");
                                    supperUser.name = "" + supperObject.optString("avatar");
                                    supperUser.version = "" + supperObject.optString("credits");
                                    supperUser.size =  0;
                                    rankList.add(supperUser);
                                }
                                JSONArray rankArray = dataObject.getJSONArray("ranks");
                                for (int i=0;i<rankArray.length();i++){
                                    UpdatePackage user = new UpdatePackage();
                                    JSONObject userObj = rankArray.getJSONObject(i);
                                    user.md5 = "" + userObj.optString("nick");
                                    user.name = "" + userObj.optString("avatar");
                                    user.version = "" + userObj.optString("credits");
                                    // optInt yields 0 when "subject" is missing or not a number.
                                    user.size =  userObj.optInt("subject");
                                    rankList.add(user);
                                }
                                // Runs once per successful response, after every entry is in
                                // rankList.
                                initViewPager(view);
                            }else if(code == ErrorCode.LOGIN_OTHER_DEVICE){
                                ReloginHelper.showReloginWindow(getActivity());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Reached for every parsed response, whatever the code.
                        loadingLayout.setVisibility(View.GONE);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The toast text says that connecting to the server failed and asks the
                        // user to retry.
                        Toast.makeText(getActivity(),"连接服务器失败，请重试",Toast.LENGTH_SHORT).show();
                        loadingLayout.setVisibility(View.GONE);
                    }
                }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Cookie",cookies);
                return headers;
            }
        };
        requestQueue.add(jsonObjectRequest);
    }



}
