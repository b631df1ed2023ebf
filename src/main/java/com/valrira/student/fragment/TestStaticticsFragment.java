/*
 * Fetches a student's answer statistics from three server endpoints and shows them as text counts,
 * a pie chart of per-subject shares, a line chart of totals per group and a column chart of
 * wrong-answer breakdowns. onCreateView injects the views, registers a broadcast receiver and
 * wires a radio group that switches between the three chart layouts. onActivityCreated then reads
 * the token and cookie from the "Login" preferences and starts the distribution request, which
 * fills the count views and draws the pie. The line and column data are requested only the first
 * time their layout is chosen, gated by the two load-state fields. A broadcast carrying a new
 * "pattern" resets both gates, returns to the pie layout and reloads the distribution, so every
 * later request uses that pattern.
 */
package com.valrira.student.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.valrira.student.R;
import com.valrira.student.util.ReloginHelper;
import com.valrira.student.util.ResponseParser;
import com.valrira.student.util.ServerConfig;
import com.valrira.student.view.ColorArcProgressBar;
import com.umeng.analytics.MobclickAgent;

import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.listener.LineChartOnValueSelectListener;
import lecho.lib.hellocharts.listener.PieChartOnValueSelectListener;
import lecho.lib.hellocharts.util.ChartUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.ViewUtils;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PieChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.SliceValue;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.model.ValueShape;
import lecho.lib.hellocharts.view.ColumnChartView;
import lecho.lib.hellocharts.view.LineChartView;
import lecho.lib.hellocharts.view.PieChartView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment whose request methods run in a fixed order: the credential fields are filled in
 * onActivityCreated before any request is built, and the injected views exist only after
 * onCreateView.
 */
public class TestStaticticsFragment extends Fragment {
    /**
     * Axis labels for the column chart, in the order of subjectIndex 0 to 6 in drawColumnChart;
     * the array length sets how many columns are built, so each entry needs a matching branch
     * there or its column stays empty.
     */
    public static final String[] SUBJECT_NAMES = {
            "\u8bed\u6587",
            "\u6570\u5b66",
            "\u82f1\u8bed",
            "\u7269\u7406",
            "\u5316\u5b66",
            "\u9ad8\u4e2d\u6570\u5b66",
            "\u5c0f\u5b66\u5965\u6570",
    };
    public static String[] cachedSubjects = null;
    private Context appContext;
    /**
     * Read from the "Login" preferences in onActivityCreated and null when a key is absent; token
     * goes into each request URL unencoded, while cookie is sent as the Cookie header.
     */
    private String cookie, csrfKey, csrfValue, token;
    /**
     * Code field of the last distribution response: "0" fills the views and draws the pie, "40011"
     * opens the relogin window, and any other value, including the empty string optString returns
     * for a missing field, changes nothing.
     */
    protected String resultCode;
    private Typeface iconTypeface;
    /**
     * Slice values stored by drawPieChart, which PieValueTouchListener compares against to name a
     * tapped slice; a field is only written when its subject's percent is not "0.00", so it keeps
     * its value from an earlier load otherwise.
     */
    private float chinesePercentValue, mathPercentValue, englishPercentValue, physicsPercentValue
            , chemistryPercentValue, biologyPercentValue,olympiadPercentValue;
    //饼图
    private PieChartData pieChartData;
    /**
     * Parsed distribution response; every read uses only element 0, which holds the counts,
     * percents and "beat" value as strings, so an empty list fails on the first get(0).
     */
    private List<Map<String, String>> distributionData;

    //曲线图
    protected int curveLoadState = 1;
    /**
     * Rebuilt on each drawCurveChart call; curveLoadState next to it is 1 while the curve data has
     * not been requested for the current pattern and 2 once a request has been started.
     */
    private LineChartData curveChartData;
    private List<AxisValue> curveAxisValues;
    private List<PointValue> curvePoints;
    protected List<Map<String, String>> timesStats;
    /**
     * Number of lines drawn by drawCurveChart; each line takes ChartUtils.COLORS[i], so this must
     * stay within that array's length and be at least 1 for curveChartData to be set.
     */
    private int curveSeriesCount = 1;

    /**
     * Query filter sent with all three requests; starts as "all" and is replaced by the "pattern"
     * extra of each received broadcast.
     */
    private String pattern = "all";

    // 柱状图
    protected int columnLoadState = 1;
    /**
     * Parsed response of the wrongs endpoint, used through element 0 only; columnLoadState above
     * follows the same 1/2 rule as curveLoadState.
     */
    protected List<Map<String, String>> wrongsStats;
    private ColumnChartData columnChartData;
    /**
     * Registered in onCreateView and unregistered in onDestroyView, so its lifetime matches the
     * fragment's view.
     */
    private StaticticsRecevier recevier;

    /**
     * These fields are filled by ViewUtils.inject in onCreateView and stay null until then.
     */
    @ViewInject(R.id.textView_testCount_allTestCount)
    private TextView allCountView;
    @ViewInject(R.id.textView_testCount_rightTestCount)
    private TextView rightCountView;
    @ViewInject(R.id.textView_testCount_wrongTestCount)
    private TextView wrongCountView;
    @ViewInject(R.id.relativelayout_testCount_charts)
    private RelativeLayout chartsLayout;
    @ViewInject(R.id.relativelayout_testCount_charts2)
    private RelativeLayout curveLayout;
    @ViewInject(R.id.relativelayout_testCount_charts3)
    private RelativeLayout columnLayout;
    @ViewInject(R.id.layout_blank_pie)
    private FrameLayout blankPieLayout;
    @ViewInject(R.id.chart_testCount_Pie)
    private PieChartView pieChart;
    @ViewInject(R.id.chart_testCount_Curve)
    private LineChartView curveChart;
    @ViewInject(R.id.chart_testCount_Column)
    private ColumnChartView columnChart;
    @ViewInject(R.id.colorArcProgressBar_beat)
    private ColorArcProgressBar beatProgressBar;
    @ViewInject(R.id.radioGroup_testStatistics_choosePic)
    private RadioGroup chartTypeGroup;
    @ViewInject(R.id.radioButton_testStatistics_choosePie)
    private RadioButton pieRadioButton;
    @ViewInject(R.id.textView_percent_chinese)
    private TextView chinesePercentView;
    @ViewInject(R.id.textView_percent_math)
    private TextView mathPercentView;
    @ViewInject(R.id.textView_percent_english)
    private TextView englishPercentView;
    @ViewInject(R.id.textView_percent_physics)
    private TextView physicsPercentView;
    @ViewInject(R.id.textView_percent_chemistry)
    private TextView chemistryPercentView;
    @ViewInject(R.id.textView_percent_biology)
    private TextView biologyPercentView;
    @ViewInject(R.id.tv_percent_primary_math_olympiad)
    private TextView olympiadPercentView;// 小学奥数其百分比
    @ViewInject(R.id.textVIew_testCount_chineseTestCount)
    private TextView chineseTestCountView;
    @ViewInject(R.id.textVIew_testCount_chineseRightCount)
    private TextView chineseRightCountView;
    @ViewInject(R.id.textVIew_testCount_chineseWrongCount)
    private TextView chineseWrongCountView;
    @ViewInject(R.id.textVIew_testCount_chinesePercent)
    private TextView chineseRightPercentView;
    @ViewInject(R.id.textVIew_testCount_mathTestCount)
    private TextView mathTestCountView;
    @ViewInject(R.id.textVIew_testCount_mathRightCount)
    private TextView mathRightCountView;
    @ViewInject(R.id.textVIew_testCount_mathWrongCount)
    private TextView mathWrongCountView;
    @ViewInject(R.id.textVIew_testCount_mathPercent)
    private TextView mathRightPercentView;
    @ViewInject(R.id.textVIew_testCount_englishTestCount)
    private TextView englishTestCountView;
    @ViewInject(R.id.textVIew_testCount_englishRightCount)
    private TextView englishRightCountView;
    @ViewInject(R.id.textVIew_testCount_englishWrongCount)
    private TextView englishWrongCountView;
    @ViewInject(R.id.textVIew_testCount_englishPercent)
    private TextView englishRightPercentView;
    @ViewInject(R.id.textVIew_testCount_physicsTestCount)
    private TextView physicsTestCountView;
    @ViewInject(R.id.textVIew_testCount_physicsRightCount)
    private TextView physicsRightCountView;
    @ViewInject(R.id.textVIew_testCount_physicsWrongCount)
    private TextView physicsWrongCountView;
    @ViewInject(R.id.textVIew_testCount_physicsPercent)
    private TextView physicsRightPercentView;
    @ViewInject(R.id.textVIew_testCount_chemistryTestCount)
    private TextView chemistryTestCountView;
    @ViewInject(R.id.textVIew_testCount_chemistryRightCount)
    private TextView chemistryRightCountView;
    @ViewInject(R.id.textVIew_testCount_chemistryWrongCount)
    private TextView chemistryWrongCountView;
    @ViewInject(R.id.textVIew_testCount_chemistryPercent)
    private TextView chemistryRightPercentView;
    @ViewInject(R.id.textVIew_testCount_biologyTestCount)
    private TextView biologyTestCountView;
    @ViewInject(R.id.textVIew_testCount_biologyRightCount)
    private TextView biologyRightCountView;
    @ViewInject(R.id.textVIew_testCount_biologyWrongCount)
    private TextView biologyWrongCountView;
    @ViewInject(R.id.textVIew_testCount_biologyPercent)
    private TextView biologyRightPercentView;
    @ViewInject(R.id.tv_primary_math_olympiad_done)
    private TextView olympiadTestCountView;// 小学奥数做题数量
    @ViewInject(R.id.tv_primary_math_olympiad_correct)
    private TextView olympiadRightCountView;// 小学奥数做对数量
    @ViewInject(R.id.tv_primary_math_olympiad_wrong)
    private TextView olympiadWrongCountView;// 小学奥数做错数量
    @ViewInject(R.id.tv_primary_math_olympiad_correct_rate)
    private TextView olympiadRightPercentView;// 小学奥数正确率

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Unregisters the receiver registered in onCreateView; clearing the field keeps a second call
     * from unregistering twice, which would throw.
     */
    @Override
    public void onDestroyView() {
        if (recevier != null) {
            getActivity().unregisterReceiver(recevier);
            recevier = null;
        }
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_teststatistics, container, false);
        // Must run before any injected field is touched below, otherwise every view reference is
        // still null.
        ViewUtils.inject(this, view);
        // The activity is kept as the context for color lookups in drawPieChart.
        appContext = getActivity();
        iconTypeface = Typeface.createFromAsset(getActivity().getAssets(), "iconfont/iconfont.ttf");
        pieChart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Keep the parent from intercepting touch events on the pie chart.
                pieChart.getParent().requestDisallowInterceptTouchEvent(true);
                // Returning false leaves the event unconsumed, so the pie chart still handles the
                // touch after the parent has been told not to intercept it.
                return false;
            }
        });
        //绑定广播接收者
        recevier = new StaticticsRecevier();
        // The action string has to match the one the broadcasting side uses, or onReceive never
        // runs and the pattern never changes.
        IntentFilter filter = new IntentFilter();
        filter.addAction("org.itair.statictics.receiver");
        getActivity().registerReceiver(recevier, filter);
        //为表类型选择设置监听事件
        chartTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The pie branch only toggles visibility; its data always comes from
                // loadDistribution.
                if (checkedId == R.id.radioButton_testStatistics_choosePie) {
                    MobclickAgent.onEvent(getActivity(),"static_exercise_choosePie");
                    chartsLayout.setVisibility(View.VISIBLE);
                    curveLayout.setVisibility(View.GONE);
                    columnLayout.setVisibility(View.GONE);
                } else if (checkedId == R.id.radioButton_testStatistics_chooseCurve) {
                    MobclickAgent.onEvent(getActivity(),"static_exercise_chooseCurve");
                    chartsLayout.setVisibility(View.GONE);
                    curveLayout.setVisibility(View.VISIBLE);
                    columnLayout.setVisibility(View.GONE);
                    // The gate is set to 2 before the request starts, so toggling back and forth
                    // does not issue duplicate requests; it stays 2 even if the request fails, so
                    // a failed load is not retried until a broadcast resets it to 1.
                    if (curveLoadState == 1) {
                        curveLoadState = 2;
                        loadCurveData();
                    }
                } else if (checkedId == R.id.radioButton_testStatistics_chooseColumn) {
                    MobclickAgent.onEvent(getActivity(),"static_exercise_chooseColumn");
                    chartsLayout.setVisibility(View.GONE);
                    curveLayout.setVisibility(View.GONE);
                    columnLayout.setVisibility(View.VISIBLE);
                    // Same one-shot gate as the curve branch, for the wrongs request.
                    if (columnLoadState == 1) {
                        columnLoadState = 2;
                        loadColumnData();
                    }
                }
            }
        });
        //设置饼图和折线图点击监听器
        pieChart.setOnValueTouchListener(new PieValueTouchListener());
        curveChart.setOnValueTouchListener(new LineValueTouchListener());
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //初始化操作数据
        SharedPreferences preferences = getActivity().getSharedPreferences("Login", Context.MODE_PRIVATE);
        // Each value falls back to null when the key is missing; the csrf pair is read but only
        // token and cookie are sent by the requests below.
        cookie = preferences.getString("Cookies", null);
        csrfKey = preferences.getString("csrf_code_key", null);
        csrfValue = preferences.getString("csrf_code_value", null);
        token = preferences.getString("token", null);
        //加载图表数据
        loadDistribution();
    }

    /**
     * String.valueOf turns a null pattern into the text "null" before encoding, and a space
     * becomes "+", e.g. "a b" gives "a+b"; UTF-8 is a required Java charset, so the checked
     * exception is only rethrown unchecked.
     */
    private static String encodeQueryValue(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private void updateBeatProgress() {
        // Requires distributionData to be loaded; a missing "beat" key or non-numeric text makes
        // parseFloat throw.
        beatProgressBar.setCurrentValues(Float.parseFloat(distributionData.get(0).get("beat")));
    }

    private void loadDistribution() {
        // A new RequestQueue is created on each call; only the pattern is URL-encoded, while the
        // token is appended as stored.
        String url = ServerConfig.baseUrl + "analyze/question/distribution?token=" + token+"&pattern="+encodeQueryValue(pattern);
        RequestQueue mQueue = Volley.newRequestQueue(getActivity());
        StringRequest mStringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Log.i("=====>",response);
                    JSONObject json = new JSONObject(response);
                    resultCode = json.optString("code");
                    if("0".equals(resultCode)){
                        // Only parsed once the code is "0"; all views below are then filled from
                        // element 0 as the raw strings the parser returns.
                        distributionData = ResponseParser.parseSubjectAnswerStats(response);
                        //设置答题总数、正确数和错误数
                        allCountView.setText(distributionData.get(0).get("count"));
                        rightCountView.setText(distributionData.get(0).get("right"));
                        wrongCountView.setText(distributionData.get(0).get("wrong"));
                        //更新打败全站
                        updateBeatProgress();

                        // Each share label is the subject label, a space, the percent string and
                        // "%", e.g. "12.50" is shown as the label followed by " 12.50%".
                        chinesePercentView.setText("\u8bed\u6587 " + distributionData.get(0).get("chinese_percent") + "%");
                        mathPercentView.setText("\u6570\u5b66 " + distributionData.get(0).get("math_percent") + "%");
                        englishPercentView.setText("\u82f1\u8bed " + distributionData.get(0).get("english_percent") + "%");
                        physicsPercentView.setText("\u7269\u7406 " + distributionData.get(0).get("physics_percent") + "%");
                        chemistryPercentView.setText("\u5316\u5b66 " + distributionData.get(0).get("chemistry_percent") + "%");
                        biologyPercentView.setText("\u9ad8\u4e2d\u6570\u5b66 " + distributionData.get(0).get("biology_percent") + "%");
                        //设置小学奥数数据
                        olympiadPercentView.setText("\u5c0f\u5b66\u5965\u6570 " + distributionData.get(0).get("primary_math_olympiad_percent") + "%");

                        //初始化语文科目状态信息
                        chineseTestCountView.setText(distributionData.get(0).get("chinese_count"));
                        chineseRightCountView.setText(distributionData.get(0).get("chinese_right"));
                        chineseWrongCountView.setText(distributionData.get(0).get("chinese_wrong"));
                        chineseRightPercentView.setText(distributionData.get(0).get("chinese_right_percent") + "%");
                        //初始化数学科目状态信息
                        mathTestCountView.setText(distributionData.get(0).get("math_count"));
                        mathRightCountView.setText(distributionData.get(0).get("math_right"));
                        mathWrongCountView.setText(distributionData.get(0).get("math_wrong"));
                        mathRightPercentView.setText(distributionData.get(0).get("math_right_percent") + "%");
                        //初始化英语科目状态信息
                        englishTestCountView.setText(distributionData.get(0).get("english_count"));
                        englishRightCountView.setText(distributionData.get(0).get("english_right"));
                        englishWrongCountView.setText(distributionData.get(0).get("english_wrong"));
                        englishRightPercentView.setText(distributionData.get(0).get("english_right_percent") + "%");
                        //初始化物理科目状态信息
                        physicsTestCountView.setText(distributionData.get(0).get("physics_count"));
                        physicsRightCountView.setText(distributionData.get(0).get("physics_right"));
                        physicsWrongCountView.setText(distributionData.get(0).get("physics_wrong"));
                        physicsRightPercentView.setText(distributionData.get(0).get("physics_right_percent") + "%");
                        //初始化化学科目状态信息
                        chemistryTestCountView.setText(distributionData.get(0).get("chemistry_count"));
                        chemistryRightCountView.setText(distributionData.get(0).get("chemistry_right"));
                        chemistryWrongCountView.setText(distributionData.get(0).get("chemistry_wrong"));
                        chemistryRightPercentView.setText(distributionData.get(0).get("chemistry_right_percent") + "%");
                        //初始化生物科目状态信息
                        biologyTestCountView.setText(distributionData.get(0).get("biology_count"));
                        biologyRightCountView.setText(distributionData.get(0).get("biology_right"));
                        biologyWrongCountView.setText(distributionData.get(0).get("biology_wrong"));
                        biologyRightPercentView.setText(distributionData.get(0).get("biology_right_percent") + "%");
                        //设置小学奥数科目数据
                        olympiadTestCountView.setText(distributionData.get(0).get("primary_math_olympiad_count"));
                        olympiadRightCountView.setText(distributionData.get(0).get("primary_math_olympiad_right"));
                        olympiadWrongCountView.setText(distributionData.get(0).get("primary_math_olympiad_wrong"));
                        // drawPieChart runs after all text is set and reuses the same
                        // distributionData, so both show the same response.
                        olympiadRightPercentView.setText(distributionData.get(0).get("primary_math_olympiad_right_percent") + "%");
                        //更新饼图
                        drawPieChart();
                    }else if("40011".equals(resultCode)){
                        // Code 40011 skips all view updates and only shows the relogin window.
                        ReloginHelper.showReloginWindow(getActivity());
                    }

                } catch (JSONException e) {
                    // A response that is not valid JSON is only logged, so the views keep whatever
                    // the previous load put there.
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            // Network errors here are ignored, unlike the curve and column loads, which show a
            // toast.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Cookie", cookie);
                return headers;
            }
        };
        // 60 000 ms timeout with one retry; with a backoff multiplier of 1.0 Volley raises the
        // timeout by 60 000 × 1.0, so the retry waits up to 120 000 ms.
        mStringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        mQueue.add(mStringRequest);
    }

    /**
     * Adds one slice per subject whose percent string is not exactly "0.00", in fixed subject
     * order and color; the test is textual, so "0" or "0.0" would still add a zero-size slice.
     * Example: chinese "40.00", math "0.00", english "60.00" gives two slices, 40 and 60, and
     * leaves mathPercentValue untouched.
     */
    protected void drawPieChart() {
        List<SliceValue> pieValue = new ArrayList<>();
        pieValue.clear();
        int color;
        if (!distributionData.get(0).get("chinese_percent").equals("0.00")) {
            chinesePercentValue = Float.parseFloat(distributionData.get(0).get("chinese_percent"));
            color = appContext.getResources().getColor(R.color.color_chinese);
            pieValue.add(new SliceValue(chinesePercentValue, color));
        }
        if (!distributionData.get(0).get("math_percent").equals("0.00")) {
            mathPercentValue = Float.parseFloat(distributionData.get(0).get("math_percent"));
            color = appContext.getResources().getColor(R.color.color_math);
            pieValue.add(new SliceValue(mathPercentValue, color));
        }
        if (!distributionData.get(0).get("english_percent").equals("0.00")) {
            englishPercentValue = Float.parseFloat(distributionData.get(0).get("english_percent"));
            color = appContext.getResources().getColor(R.color.color_english);
            pieValue.add(new SliceValue(englishPercentValue, color));
        }
        if (!distributionData.get(0).get("physics_percent").equals("0.00")) {
            physicsPercentValue = Float.parseFloat(distributionData.get(0).get("physics_percent"));
            color = appContext.getResources().getColor(R.color.color_physics);
            pieValue.add(new SliceValue(physicsPercentValue, color));
        }
        if (!distributionData.get(0).get("chemistry_percent").equals("0.00")) {
            chemistryPercentValue = Float.parseFloat(distributionData.get(0).get("chemistry_percent"));
            color = appContext.getResources().getColor(R.color.color_chemistry);
            pieValue.add(new SliceValue(chemistryPercentValue, color));
        }
        if (!distributionData.get(0).get("biology_percent").equals("0.00")) {
            biologyPercentValue = Float.parseFloat(distributionData.get(0).get("biology_percent"));
            color = appContext.getResources().getColor(R.color.color_biology);
            pieValue.add(new SliceValue(biologyPercentValue, color));
        }
        if (!distributionData.get(0).get("primary_math_olympiad_percent").equals("0.00")) {
            olympiadPercentValue = Float.parseFloat(distributionData.get(0).get("primary_math_olympiad_percent"));
            color = appContext.getResources().getColor(R.color.color_primary_math_olympiad);
            pieValue.add(new SliceValue(olympiadPercentValue, color));
        }
        // The blank placeholder is only shown here; nothing in this method hides it when slices
        // exist, and only the broadcast receiver sets it back to GONE.
        if(pieValue.size()==0){
            blankPieLayout.setVisibility(View.VISIBLE);
        }
        // The chart data is built even with no slices, so an empty list clears any earlier pie.
        pieChartData = new PieChartData(pieValue);
        pieChartData.setHasLabels(false);
        pieChartData.setHasLabelsOnlyForSelected(false);
        pieChartData.setHasLabelsOutside(false);
        // Labels are off and a center circle is drawn, so the pie shows as a ring with no text.
        pieChartData.setHasCenterCircle(true);
        // Selection is turned off, so a touched slice is not kept highlighted.
        pieChart.setValueSelectionEnabled(false);
        pieChart.setPieChartData(pieChartData);
    }

    private void loadCurveData() {
        // Same request shape as loadDistribution, against the times endpoint; no result code is
        // checked before parsing.
        String url = ServerConfig.baseUrl + "analyze/question/times?token=" + token+"&pattern="+encodeQueryValue(pattern);
        RequestQueue mQueue = Volley.newRequestQueue(getActivity());
        StringRequest mStringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                timesStats = ResponseParser.parseChart(response);
                drawCurveChart(timesStats);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() == null) {
                    return;
                }
                // getActivity returns null once the fragment is detached, and the check above
                // keeps the toast from being built without a context.
                Toast.makeText(getActivity(), "\u7f51\u7edc\u5f02\u5e38\uff0c\u6570\u636e\u52a0\u8f7d\u5931\u8d25\uff01", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Cookie", cookie);
                return headers;
            }
        };
        // 20 000 ms timeout and one retry; with the multiplier 1.0 the retry may wait up to 40 000
        // ms.
        mStringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
        mQueue.add(mStringRequest);

    }

    /**
     * For each series, entry j of timesStats becomes point (j, total) with X label "group"; e.g.
     * [{group:"A", total:"3"}, {group:"B", total:"5"}] gives points (0,3) and (1,5) labelled A and
     * B. A missing or non-numeric "total" makes parseFloat throw.
     */
    protected void drawCurveChart(List<Map<String, String>> timesStats) {
        List<Line> lines = new ArrayList<Line>();
        for (int i = 0; i < curveSeriesCount; i++) {
            // Both lists are recreated per series, so the axis labels used at the end come from
            // the last series only.
            curveAxisValues = new ArrayList<AxisValue>();
            curvePoints = new ArrayList<PointValue>();
            curvePoints.clear();
            curveAxisValues.clear();
            for (int j = 0; j < timesStats.size(); ++j) {
                curvePoints.add(new PointValue(j, Float.parseFloat((timesStats.get(j).get("total")))));
                curveAxisValues.add(new AxisValue(j).setLabel((timesStats.get(j).get("group"))));
            }
            Line line = new Line(curvePoints);
            line.setColor(ChartUtils.COLORS[i]);
            line.setShape(ValueShape.CIRCLE);
            line.setHasLines(true);
            line.setHasPoints(true);
            line.setFilled(false);
            line.setHasLabelsOnlyForSelected(false);
            line.setCubic(true);
            line.setHasLabels(true);
            line.setStrokeWidth(3);

            lines.add(line);
            // Rebuilt each pass with all lines so far, so after the loop it holds every line; with
            // zero series it is never set and the axis calls below fail on the first draw.
            curveChartData = new LineChartData(lines);
        }

        Axis axisX = new Axis();
        axisX.setHasLines(true);
        axisX.setMaxLabelChars(5);
        // The left axis draws grid lines and caps label width at five characters; its name set
        // below is shown on the chart.
        Axis axisY = new Axis().setHasLines(true);
        axisY.setMaxLabelChars(5);

        axisX.setName("\u65f6\u95f4");
        axisY.setName("\u4e60\u9898\u6570\u91cf(\u9898)");

        // The bottom axis takes the labels collected in the loop, so label j sits under point x =
        // j.
        curveChartData.setAxisXBottom(new Axis(curveAxisValues).setHasLines(true).setMaxLabelChars(5));
        curveChartData.setAxisYLeft(axisY);
        curveChart.setLineChartData(curveChartData);
    }

    protected void loadColumnData() {
        // Lazily requested wrongs data, fetched only when the column layout is first chosen for
        // the current pattern.
        String url = ServerConfig.baseUrl + "analyze/question/wrongs?token=" + token+"&pattern="+encodeQueryValue(pattern);
        RequestQueue mQueue = Volley.newRequestQueue(getActivity());
        StringRequest mStringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                wrongsStats = ResponseParser.parseWrongDistribution(response);
                drawColumnChart(wrongsStats);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(), "\u7f51\u7edc\u5f02\u5e38\uff0c\u6570\u636e\u52a0\u8f7d\u5931\u8d25\uff01", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Cookie", cookie);
                return headers;
            }
        };
        // Same timeout and retry as the curve request: up to 20 000 ms, then up to 40 000 ms on
        // the retry.
        mStringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
        mQueue.add(mStringRequest);

    }

    /**
     * Builds one column per SUBJECT_NAMES entry, each with five subcolumns read from element 0
     * under the keys qs_, jd_, yb_, kn_ and fk_ followed by the subject suffix; a missing key
     * gives parseFloat a null and it throws.
     */
    protected void drawColumnChart(List<Map<String, String>> wrongsStats1) {
        int subjectCount = SUBJECT_NAMES.length;
        List<AxisValue> axisValues = new ArrayList<AxisValue>();
        List<Column> columns = new ArrayList<Column>();
        for (int subjectIndex = 0; subjectIndex < subjectCount; ++subjectIndex) {
            List<SubcolumnValue> values = new ArrayList<SubcolumnValue>();
            // Every branch uses the same key-prefix order and the same five colors, so one color
            // means the same prefix in every column.
            if (subjectIndex == 0) {
                values.add(new SubcolumnValue(Float.parseFloat(wrongsStats1.get(0).get("qs_chinese")), 0xFF70B907));
                values.add(new SubcolumnValue(Float.parseFloat(wrongsStats1.get(0).get("jd_chinese")), 0xFFFF7B41));
                values.add(new SubcolumnValue(Float.parseFloat(wrongsStats1.get(0).get("yb_chinese")), 0xFFFD8798));
                values.add(new SubcolumnValue(Float.parseFloat(wrongsStats1.get(0).get("kn_chinese")), 0xFF37B0FC));
                values.add(new SubcolumnValue(Float.parseFloat(wrongsStats1.get(0).get("fk_chinese")), 0xFF8487F4));
            } else if (subjectIndex == 1) {
                values.add(new SubcolumnValue(Float.parseFloat(wrongsStats1.get(0).get("qs_math")), 0xFF70B907));
                values.add(new SubcolumnValue(Float.parseFloat(wrongsStats1.get(0).get("jd_math")), 0xFFFF7B41));
                values.add(new SubcolumnValue(Float.parseFloat(wrongsStats1.get(0).get("yb_math")), 0xFFFD8798));
                values.add(new SubcolumnValue(Float.parseFloat(wrongsStats1.get(0).get("kn_math")), 0xFF37B0FC));
                values.add(new SubcolumnValue(Float.parseFloat(wrongsStats1.get(0).get("fk_math")), 0xFF8487F4));
            } else if (subjectIndex == 2) {
                values.add(new SubcolumnValue(Float.parseFloat(wrongsStats1.get(0).get("qs_english")), 0xFF70B907));
                values.add(new SubcolumnValue(Float.parseFloat(wrongsStats1.get(0).get("jd_english")), 0xFFFF7B41));
                values.add(new SubcolumnValue(Float.parseFloat(wrongsStats1.get(0).get("yb_english")), 0xFFFD8798));
                values.add(new SubcolumnValue(Float.parseFloat(wrongsStats1.get(0).get("kn_english")), 0xFF37B0FC));
                values.add(new SubcolumnValue(Float.parseFloat(wrongsStats1.get(0).get("fk_english")), 0xFF8487F4));
            } else if (subjectIndex == 3) {
                values.add(new SubcolumnValue(Float.parseFloat(wrongsStats1.get(0).get("qs_physics")), 0xFF70B907));
                values.add(new SubcolumnValue(Float.parseFloat(wrongsStats1.get(0).get("jd_physics")), 0xFFFF7B41));
                values.add(new SubcolumnValue(Float.parseFloat(wrongsStats1.get(0).get("yb_physics")), 0xFFFD8798));
                values.add(new SubcolumnValue(Float.parseFloat(wrongsStats1.get(0).get("kn_physics")), 0xFF37B0FC));
                values.add(new SubcolumnValue(Float.parseFloat(wrongsStats1.get(0).get("fk_physics")), 0xFF8487F4));
            } else if (subjectIndex == 4) {
                values.add(new SubcolumnValue(Float.parseFloat(wrongsStats1.get(0).get("qs_chemistry")), 0xFF70B907));
                values.add(new SubcolumnValue(Float.parseFloat(wrongsStats1.get(0).get("jd_chemistry")), 0xFFFF7B41));
                values.add(new SubcolumnValue(Float.parseFloat(wrongsStats1.get(0).get("yb_chemistry")), 0xFFFD8798));
                values.add(new SubcolumnValue(Float.parseFloat(wrongsStats1.get(0).get("kn_chemistry")), 0xFF37B0FC));
                values.add(new SubcolumnValue(Float.parseFloat(wrongsStats1.get(0).get("fk_chemistry")), 0xFF8487F4));
            } else if (subjectIndex == 5) {
                values.add(new SubcolumnValue(Float.parseFloat(wrongsStats1.get(0).get("qs_biology")), 0xFF70B907));
                values.add(new SubcolumnValue(Float.parseFloat(wrongsStats1.get(0).get("jd_biology")), 0xFFFF7B41));
                values.add(new SubcolumnValue(Float.parseFloat(wrongsStats1.get(0).get("yb_biology")), 0xFFFD8798));
                values.add(new SubcolumnValue(Float.parseFloat(wrongsStats1.get(0).get("kn_biology")), 0xFF37B0FC));
                values.add(new SubcolumnValue(Float.parseFloat(wrongsStats1.get(0).get("fk_biology")), 0xFF8487F4));
            } else if (subjectIndex == 6) {
                // 小学奥数
                values.add(new SubcolumnValue(Float.parseFloat(wrongsStats1.get(0).get("qs_primary_math_olympiad")), 0xFF70B907));
                values.add(new SubcolumnValue(Float.parseFloat(wrongsStats1.get(0).get("jd_primary_math_olympiad")), 0xFFFF7B41));
                values.add(new SubcolumnValue(Float.parseFloat(wrongsStats1.get(0).get("yb_primary_math_olympiad")), 0xFFFD8798));
                values.add(new SubcolumnValue(Float.parseFloat(wrongsStats1.get(0).get("kn_primary_math_olympiad")), 0xFF37B0FC));
                values.add(new SubcolumnValue(Float.parseFloat(wrongsStats1.get(0).get("fk_primary_math_olympiad")), 0xFF8487F4));
            }
            // X position subjectIndex matches the column's index in the list, so each label sits
            // under its own column.
            axisValues.add(new AxisValue(subjectIndex).setLabel(SUBJECT_NAMES[subjectIndex]));
            columns.add(new Column(values).setHasLabels(true));
        }
        columnChartData = new ColumnChartData(columns);
        columnChartData.setAxisXBottom(new Axis(axisValues).setHasLines(true).setMaxLabelChars(5));
        columnChartData.setAxisYLeft(new Axis().setHasLines(true).setMaxLabelChars(5));

        // Selection highlights a touched subcolumn, and zoom is limited to the horizontal axis so
        // the seven columns can be spread out.
        columnChart.setValueSelectionEnabled(true);
        columnChart.setZoomType(ZoomType.HORIZONTAL);
        columnChart.setColumnChartData(columnChartData);
    }
    //内部类PieValueTouchListener，实现饼图点击监听器
    private class PieValueTouchListener implements PieChartOnValueSelectListener {

        /**
         * Names the slice by exact float equality with the stored percent fields, checked in fixed
         * subject order, so two subjects with the same share both match the first one; if none
         * matches, the label stays empty and the toast shows ":" followed by the value.
         */
        @Override
        public void onValueSelected(int arcIndex, SliceValue value) {
            String message="";
            if (value.getValue() == chinesePercentValue) {
                message = "\u8bed\u6587";
            } else if (value.getValue() == mathPercentValue) {
                message = "\u6570\u5b66";
            } else if (value.getValue() == englishPercentValue) {
                message = "\u82f1\u8bed";
            } else if (value.getValue() == physicsPercentValue) {
                message = "\u7269\u7406";
            } else if (value.getValue() == chemistryPercentValue) {
                message = "\u5316\u5b66";
            }
            else if (value.getValue() == biologyPercentValue){
                message = "\u9ad8\u4e2d\u6570\u5b66";
            }
            else if(value.getValue()==olympiadPercentValue)
            {
                message = "\u5c0f\u5b66\u5965\u6570";
            }
            Toast.makeText(getActivity(), message + ":" + value.getValue() + "%", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onValueDeselected() {
        }

    }

    //内部类LineValueTouchListener，实现线形图点击监听器
    private class LineValueTouchListener implements LineChartOnValueSelectListener {

        @Override
        public void onValueSelected(int lineIndex, int pointIndex, PointValue value) {
            // The float is widened to BigDecimal and rounded to one decimal with mode 4, which is
            // ROUND_HALF_UP, e.g. 12.0 shows as "12.0" followed by the unit text.
            String message=new BigDecimal(value.getY()).setScale(1, 4)+"\u9898";
            Toast.makeText(getActivity(),message, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onValueDeselected() {
        }

    }

    //内部类广播接收者通知碎片改变图表数据
    public class StaticticsRecevier extends BroadcastReceiver{

        /**
         * Stores the new pattern, switches back to the pie layout, hides the blank placeholder and
         * checks the pie button, which runs only the pie branch of the radio listener. Both load
         * gates go back to 1 so the curve and column charts refetch with the new pattern when next
         * shown, and the distribution is reloaded at once.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            pattern = intent.getStringExtra("pattern");
            Log.i("=====>",pattern);
            chartsLayout.setVisibility(View.VISIBLE);
            curveLayout.setVisibility(View.GONE);
            columnLayout.setVisibility(View.GONE);
            blankPieLayout.setVisibility(View.GONE);
            pieRadioButton.setChecked(true);
            curveLoadState = 1;
            columnLoadState = 1;
            loadDistribution();
        }
    }
}
