/*
 * Shows a student's video-viewing statistics, first as a summary with a pie chart of per-subject
 * shares and, on request, as a line chart of study time. onActivityCreated reads the token and
 * cookie from the "Login" preferences and then calls loadDistribution. That call fills the count
 * texts, the beat progress bar and buildPieChart from the first parsed record. Choosing the curve
 * button calls loadTimes once per pattern, guarded by chartState, and the result goes into
 * buildLineChart. A broadcast carrying a new pattern resets both views and chartState and fetches
 * the distribution again, so the curve data is reloaded on its next selection.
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

import lecho.lib.hellocharts.listener.LineChartOnValueSelectListener;
import lecho.lib.hellocharts.listener.PieChartOnValueSelectListener;
import lecho.lib.hellocharts.util.ChartUtils;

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

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PieChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.SliceValue;
import lecho.lib.hellocharts.model.ValueShape;
import lecho.lib.hellocharts.view.LineChartView;
import lecho.lib.hellocharts.view.PieChartView;

import org.json.JSONException;
import org.json.JSONObject;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.ViewUtils;

public class VideoStaticticsFragment  extends Fragment {

    /**
     * Holds the "code" field of the last distribution response: "0" fills the screen, "40011"
     * opens the relogin window, and any other value leaves the views as they were.
     */
    protected String responseCode;
    /**
     * 1 means the line chart has not been loaded for the current pattern, and 2 means loadTimes
     * has already been started for it; the receiver sets it back to 1.
     */
    protected int chartState= 1;
    /**
     * Records parsed from the times response; buildLineChart reads each record's "total" as the y
     * value and its "group" as the x-axis label.
     */
    protected List<Map<String,String>> timeRecords;
    private Context context;
    /**
     * Sent as the pattern query parameter of both requests; it starts as "all" and is replaced by
     * the extra of each received broadcast.
     */
    private String pattern = "all";
    private String token;
    /**
     * Non-null only between registration in onCreateView and onDestroyView; clearing it there
     * stops a second unregister call on the same receiver.
     */
    private StaticticsRecevier recv;

    //声明控件
    @ViewInject(R.id.textView_videoCount_allTimeCount)
    private TextView totalVideoCount;
    @ViewInject(R.id.textView_videoCount_finshWatching)
    private TextView finishedVideoCount;
    @ViewInject(R.id.textView_videoCount_noWatching)
    private TextView unwatchedVideoCount;
    @ViewInject(R.id.layout_blank)
    private FrameLayout blankLayout;
    @ViewInject(R.id.layout_blank_pie)
    private FrameLayout blankPieLayout;

    @ViewInject(R.id.textVIew_videoCount_physicsCourseCount)
    private TextView physicsCourseCount;
    @ViewInject(R.id.textVIew_videoCount_physicsVideoCount)
    private TextView physicsVideoCount;
    @ViewInject(R.id.textVIew_videoCount_physicsStudyVideo)
    private TextView physicsStudiedVideo;
    @ViewInject(R.id.textVIew_videoCount_physicsStudyTime)
    private TextView physicsStudyTime;
    @ViewInject(R.id.textVIew_videoCount_chemistryCourseCount)
    private TextView chemistryCourseCount;
    @ViewInject(R.id.textVIew_videoCount_chemistryVideoCount)
    private TextView chemistryVideoCount;
    @ViewInject(R.id.textVIew_videoCount_chemistryStudyVideo)
    private TextView chemistryStudiedVideo;
    @ViewInject(R.id.textVIew_videoCount_chemistryStudyTime)
    private TextView chemistryStudyTime;
    @ViewInject(R.id.textVIew_videoCount_biologyCourseCount)
    private TextView biologyCourseCount;
    @ViewInject(R.id.textVIew_videoCount_biologyVideoCount)
    private TextView biologyVideoCount;
    @ViewInject(R.id.textVIew_videoCount_biologyStudyVideo)
    private TextView biologyStudiedVideo;
    @ViewInject(R.id.textVIew_videoCount_biologyStudyTime)
    private TextView biologyStudyTime;
    @ViewInject(R.id.tv_primary_math_olympiad_course)
    private TextView primaryMathCourseCount;
    @ViewInject(R.id.tv_primary_math_olympiad_video)
    private TextView primaryMathVideoCount;
    @ViewInject(R.id.tv_primary_math_olympiad_studied)
    private TextView primaryMathStudiedVideo;
    @ViewInject(R.id.tv_primary_math_olympiad_study_time)
    private TextView primaryMathStudyTime;

    // widgets
    @ViewInject(R.id.relativelayout_videoCount_charts)
    private RelativeLayout pieChartLayout;
    @ViewInject(R.id.relativelayout_videoCount_charts2)
    private RelativeLayout curveChartLayout;
    @ViewInject(R.id.chart_videoCount_Pie)
    private PieChartView pieChart;
    @ViewInject(R.id.chart_videoCount_Curve)
    private LineChartView curveChart;

    /**
     * Rebuilt on each chart load rather than updated, so every response fully replaces what the
     * chart shows.
     */
    private LineChartData lineChartData;
    private PieChartData pieChartData;

    // data
    private List<Map<String,String>> statisticsData;
    @ViewInject(R.id.colorArcProgressBar_beat)
    private ColorArcProgressBar beatProgressBar;
    // 选择图表方式的radioGroup和button
    @ViewInject(R.id.radioGroup_videoStatistics_choosePic)
    private RadioGroup chartTypeGroup;
    @ViewInject(R.id.radioButton_videoStatistics_choosePie)
    private RadioButton choosePieButton;

    /**
     * Read from preferences in onActivityCreated and sent as the Cookie header of both requests;
     * it stays null if the key was never stored.
     */
    private String cookie;
    private String csrfCodeKey, csrfCodeValue;

    /**
     * Number of line series drawn. It is also the index range into ChartUtils.COLORS.
     */
    private int seriesCount =1;
    private Typeface iconTypeface;

    // 百分比显示控件声明
    @ViewInject(R.id.textView_percent_chinese)
    private TextView chinesePercentText;
    @ViewInject(R.id.textView_percent_math)
    private TextView mathPercentText;
    @ViewInject(R.id.textView_percent_english)
    private TextView englishPercentText;
    @ViewInject(R.id.textView_percent_physics)
    private TextView physicsPercentText;
    @ViewInject(R.id.textView_percent_chemistry)
    private TextView chemistryPercentText;
    @ViewInject(R.id.textView_percent_biology)
    private TextView biologyPercentText;
    @ViewInject(R.id.tv_percent_primary_math_olympiad)
    private TextView primaryMathPercentText;
    // 百分比数值
    private float chinesePercent;
    /**
     * The percent fields keep the last slice values that buildPieChart parsed, and
     * PieValueTouchListener compares against them to name the tapped slice. They are assigned only
     * for subjects whose string is not "0.00", so a subject skipped later keeps its older value
     * (initially 0).
     */
    private float mathPercent;
    private float englishPercent;
    private float physicsPercent;
    private float chemistryPercent;
    private float biologyPercent;
    private float primaryMathPercent;
    // 科目学习详情显示控件

    @ViewInject(R.id.textVIew_videoCount_chineseCourseCount)
    private TextView chineseCourseCount;
    @ViewInject(R.id.textVIew_videoCount_chineseVideoCount)
    private TextView chineseVideoCount;
    @ViewInject(R.id.textVIew_videoCount_chineseStudyVideo)
    private TextView chineseStudiedVideo;
    @ViewInject(R.id.textVIew_videoCount_chineseStudyTime)
    private TextView chineseStudyTime;

    @ViewInject(R.id.textVIew_videoCount_mathCourseCount)
    private TextView mathCourseCount;
    @ViewInject(R.id.textVIew_videoCount_mathVideoCount)
    private TextView mathVideoCount;
    @ViewInject(R.id.textVIew_videoCount_mathStudyVideo)
    private TextView mathStudiedVideo;
    @ViewInject(R.id.textVIew_videoCount_mathStudyTime)
    private TextView mathStudyTime;

    @ViewInject(R.id.textVIew_videoCount_englishCourseCount)
    private TextView englishCourseCount;
    @ViewInject(R.id.textVIew_videoCount_englishVideoCount)
    private TextView englishVideoCount;
    @ViewInject(R.id.textVIew_videoCount_englishStudyVideo)
    private TextView englishStudiedVideo;
    @ViewInject(R.id.textVIew_videoCount_englishStudyTime)
    private TextView englishStudyTime;

    public static String[] sNames=null;
    /**
     * Both lists are recreated for every series in buildLineChart; the x axis is built from the
     * axisLabels left by the last series.
     */
    private List<AxisValue> axisLabels;
    private List<PointValue> linePoints;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Parses the "beat" string of the first distribution record as a float. The list must
     * therefore be non-empty and the value numeric, or the parse throws inside the response
     * callback.
     */
    private void refreshBeatProgress(){
        beatProgressBar.setCurrentValues(Float.parseFloat(statisticsData.get(0).get("beat")));
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_videostatistics, container, false);
        // The view injection must run before anything touches the annotated fields below, because
        // until then they are all null.
        ViewUtils.inject(this,rootView);

        // 当前context
        context = getActivity();

        // icon字体
        iconTypeface = Typeface.createFromAsset(getActivity().getAssets(), "iconfont/iconfont.ttf");


        // 为pieChart设置滑动事件
        pieChart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // 父视图不要拦截事件
                pieChart.getParent().requestDisallowInterceptTouchEvent(true);
                // Returning false lets the chart still handle the touch itself. The disallow
                // request before it only stops a scrolling parent from taking over drags on the
                // pie.
                return false;
            }
        });

        // 注册一个广播
        recv = new StaticticsRecevier();
        // The receiver is registered on the host activity rather than on this view, which is why
        // onDestroyView must unregister it.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("org.itair.statictics.receiver");
        getActivity().registerReceiver(recv,intentFilter);

        // 为两个按钮设置选中事件
        chartTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // The second argument is the id of the newly checked button. The pie branch only
                // swaps visibility, while the curve branch also starts the time request the first
                // time for the current pattern.
                if(i==R.id.radioButton_videoStatistics_choosePie){
                    // 统计友盟
                    MobclickAgent.onEvent(getActivity(),"static_video_choosePie");
                    pieChartLayout.setVisibility(View.VISIBLE);
                    curveChartLayout.setVisibility(View.GONE);
                }else if(i==R.id.radioButton_videoStatistics_chooseCurve){
                    // 统计友盟
                    MobclickAgent.onEvent(getActivity(),"static_video_chooseCurve");
                    pieChartLayout.setVisibility(View.GONE);
                    curveChartLayout.setVisibility(View.VISIBLE);
                    // Flipping the state before the request starts means repeated switches between
                    // pie and curve do not send a new request, even while the first one is still
                    // pending.
                    if(chartState==1) {
                        chartState = 2;
                        loadTimes();
                    }
                }
            }
        });

        // Tapping a slice or a point shows a toast through the listener classes at the end of this
        // fragment.
        pieChart.setOnValueTouchListener(new PieValueTouchListener());

        curveChart.setOnValueTouchListener(new LineValueTouchListener());

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Mode 0 is the private preferences mode. Any missing key yields null, which then ends up
        // in the URL or the Cookie header as is.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("Login",0);
        cookie = sharedPreferences.getString("Cookies",null);
        csrfCodeKey = sharedPreferences.getString("csrf_code_key",null);
        csrfCodeValue = sharedPreferences.getString("csrf_code_value",null);
        token = sharedPreferences.getString("token",null);
        // The first load runs here instead of in onCreateView so that token and cookie are already
        // read when the URL and headers are built.
        loadDistribution();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check plus clearing the field makes a second onDestroyView harmless.
        if (recv != null) {
            getActivity().unregisterReceiver(recv);
            recv = null;
        }
    }

    private void loadDistribution() {

        // With the default values the query ends in "?token=<stored token>&pattern=all", and a
        // broadcast changes only the pattern part.
        String url = ServerConfig.baseUrl + "analyze/video/distribution?token="+token+"&pattern="+pattern;

        // A new Volley queue is created for every call rather than shared between requests.
        RequestQueue mQueue = Volley.newRequestQueue(getActivity());
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            Log.i("=====>",response);
                            // 解析json数据
                            JSONObject json = new JSONObject(response);
                            // optString yields an empty string when "code" is missing, so such a
                            // response matches neither branch and changes nothing.
                            responseCode=json.optString("code");

                            if("0".equals(responseCode)) {
                                // 没有过期

                                // 解析json数据
                                statisticsData = ResponseParser.parseSubjectBuyStats(response);

                                // 加载刷新
                                totalVideoCount.setText(statisticsData.get(0).get("total"));
                                finishedVideoCount.setText(statisticsData.get(0).get("complete"));
                                unwatchedVideoCount.setText(statisticsData.get(0).get("un"));
                                // Updated before the texts below, so a bad "beat" value throws
                                // before any percent or detail text is set.
                                refreshBeatProgress();
                                // 百分比数字
                                chinesePercentText.setText("语文 "+statisticsData.get(0).get("chinese_percent")+"%");
                                mathPercentText.setText("数学 "+statisticsData.get(0).get("math_percent")+"%");
                                englishPercentText.setText("英语 "+statisticsData.get(0).get("english_percent")+"%");
                                physicsPercentText.setText("物理 "+statisticsData.get(0).get("physics_percent")+"%");
                                chemistryPercentText.setText("化学 "+statisticsData.get(0).get("chemistry_percent")+"%");
                                // The biology_* keys back the label "高中数学" here, and also the
                                // matching name in the pie toast, so key names and shown subject
                                // differ.
                                biologyPercentText.setText("高中数学 "+statisticsData.get(0).get("biology_percent")+"%");
                                primaryMathPercentText.setText("小数奥数 "+statisticsData.get(0).get("primary_math_olympiad_percent")+"%");
                                // 详情数字
                                chineseCourseCount.setText(statisticsData.get(0).get("chinese_buy"));
                                chineseVideoCount.setText(statisticsData.get(0).get("chinese_videos"));
                                chineseStudiedVideo.setText(statisticsData.get(0).get("chinese_looked"));
                                // Study times are shown with a minute suffix, for example "35"
                                // becomes "35分钟".
                                chineseStudyTime.setText(statisticsData.get(0).get("chinese_times")+"分钟");

                                mathCourseCount.setText(statisticsData.get(0).get("math_buy"));
                                mathVideoCount.setText(statisticsData.get(0).get("math_videos"));
                                mathStudiedVideo.setText(statisticsData.get(0).get("math_looked"));
                                mathStudyTime.setText(statisticsData.get(0).get("math_times")+"分钟");

                                englishCourseCount.setText(statisticsData.get(0).get("english_buy"));
                                englishVideoCount.setText(statisticsData.get(0).get("english_videos"));
                                englishStudiedVideo.setText(statisticsData.get(0).get("english_looked"));
                                englishStudyTime.setText(statisticsData.get(0).get("english_times")+"分钟");

                                physicsCourseCount.setText(statisticsData.get(0).get("physics_buy"));
                                physicsVideoCount.setText(statisticsData.get(0).get("physics_videos"));
                                physicsStudiedVideo.setText(statisticsData.get(0).get("physics_looked"));
                                physicsStudyTime.setText(statisticsData.get(0).get("physics_times")+"分钟");

                                chemistryCourseCount.setText(statisticsData.get(0).get("chemistry_buy"));
                                chemistryVideoCount.setText(statisticsData.get(0).get("chemistry_videos"));
                                chemistryStudiedVideo.setText(statisticsData.get(0).get("chemistry_looked"));
                                chemistryStudyTime.setText(statisticsData.get(0).get("chemistry_times")+"分钟");

                                biologyCourseCount.setText(statisticsData.get(0).get("biology_buy"));
                                biologyVideoCount.setText(statisticsData.get(0).get("biology_videos"));
                                biologyStudiedVideo.setText(statisticsData.get(0).get("biology_looked"));
                                biologyStudyTime.setText(statisticsData.get(0).get("biology_times")+"分钟");

                                primaryMathCourseCount.setText(statisticsData.get(0).get("primary_math_olympiad_buy"));
                                primaryMathVideoCount.setText(statisticsData.get(0).get("primary_math_olympiad_videos"));
                                primaryMathStudiedVideo.setText(statisticsData.get(0).get("primary_math_olympiad_looked"));
                                primaryMathStudyTime.setText(statisticsData.get(0).get("primary_math_olympiad_times")+"分钟");

                                // The pie is drawn last, from the same first record, after all
                                // texts are set.
                                buildPieChart();


                            }else if("40011".equals(responseCode))
                            {

                                // 提示过期，然后弹出登陆框
                                ReloginHelper.showReloginWindow(getActivity());
                            }

                        } catch (JSONException e) {
                            // A parse failure is only printed, so the screen keeps whatever the
                            // previous successful load showed.
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            // Network failures of the distribution request are ignored here, unlike loadTimes,
            // which shows a toast.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                Map<String , String> headers=new HashMap<>();
                // The stored cookie is the only header sent; token and pattern travel in the query
                // string.
                headers.put("Cookie",cookie);
                return headers;
            }
        };
        //设置请求超时时长
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000,1,1.0f));
        // Queued with a 60 000 ms timeout and one retry. With a backoff multiplier of 1.0, Volley
        // grows the retry timeout to 60 000 + 60 000 × 1.0 = 120 000 ms.
        mQueue.add(stringRequest);
    }

    /**
     * 绘制Pie图
     */
    protected void buildPieChart(){

        List<SliceValue> values = new ArrayList<>();

        values.clear();
        // Despite its name, index holds the ARGB colour of the slice being added.
        int index;
        // A subject gets a slice only when its percent string is not exactly "0.00". For example,
        // "40.00" for Chinese, "60.00" for math and "0.00" for the rest gives two slices of 40 and
        // 60; a value written as "0" would still add a zero-sized slice.
        if(!statisticsData.get(0).get("chinese_percent").equals("0.00")) {
            chinesePercent = Float.parseFloat(statisticsData.get(0).get("chinese_percent"));
            // getColor resolves the colour resource to an ARGB int, so each subject keeps a fixed
            // colour whatever its position in the list.
            index = context.getResources().getColor( R.color.color_chinese);
            values.add(new SliceValue(chinesePercent,index));
        }
        if(!statisticsData.get(0).get("math_percent").equals("0.00")) {
            mathPercent = Float.parseFloat(statisticsData.get(0).get("math_percent"));
            index = context.getResources().getColor( R.color.color_math);
            values.add(new SliceValue(mathPercent,index));
        }
        if(!statisticsData.get(0).get("english_percent").equals("0.00")) {
            englishPercent = Float.parseFloat(statisticsData.get(0).get("english_percent"));
            index =context.getResources().getColor( R.color.color_english);
            values.add(new SliceValue(englishPercent,index));
        }
        if(!statisticsData.get(0).get("physics_percent").equals("0.00")) {
            physicsPercent = Float.parseFloat(statisticsData.get(0).get("physics_percent"));
            index = context.getResources().getColor( R.color.color_physics);
            values.add(new SliceValue(physicsPercent,index));
        }
        if(!statisticsData.get(0).get("chemistry_percent").equals("0.00")) {
            chemistryPercent = Float.parseFloat(statisticsData.get(0).get("chemistry_percent"));
            index = context.getResources().getColor( R.color.color_chemistry);
            values.add(new SliceValue(chemistryPercent,index));
        }
        if(!statisticsData.get(0).get("biology_percent").equals("0.00")) {
            biologyPercent = Float.parseFloat(statisticsData.get(0).get("biology_percent"));
            index =context.getResources().getColor( R.color.color_biology);
            values.add(new SliceValue(biologyPercent,index));
        }
        if(!statisticsData.get(0).get("primary_math_olympiad_percent").equals("0.00")) {
            primaryMathPercent = Float.parseFloat(statisticsData.get(0).get("primary_math_olympiad_percent"));
            index = context.getResources().getColor( R.color.color_primary_math_olympiad);
            values.add(new SliceValue(primaryMathPercent,index));
        }

        Log.i("=====>","values.size()"+values.size());

        // The blank overlay is shown when no subject has a share. It is hidden again only by the
        // receiver, not by a later load that has data.
        if(values.size()==0){
            blankPieLayout.setVisibility(View.VISIBLE);
        }

        // The chart data is still set when the list is empty, so an old pie is replaced by an
        // empty one.
        pieChartData = new PieChartData(values);

        // 不需要显示label
        pieChartData.setHasLabels(false);
        pieChartData.setHasLabelsOnlyForSelected(false);
        pieChartData.setHasLabelsOutside(false);
        pieChartData.setHasCenterCircle(true);
        pieChart.setValueSelectionEnabled(false);

        pieChart.setPieChartData(pieChartData);
    }


    private void loadTimes() {

        // Same token and pattern query as the distribution request, against the times endpoint.
        String url = ServerConfig.baseUrl + "analyze/video/times?token="+token+"&pattern="+pattern;

        RequestQueue mQueue = Volley.newRequestQueue(getActivity());
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Unlike the distribution response, no "code" check happens here; the
                        // parsed records go straight into the line chart.
                        timeRecords = ResponseParser.parseChart(response);
                        buildLineChart(timeRecords);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The error can arrive after the fragment has left its activity; without this
                // check the toast would be built with a null context.
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(),"网络异常，数据加载失败！",Toast.LENGTH_SHORT).show();
            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // 请求header中加入cookies
                Map<String , String> headers=new HashMap<>();
                headers.put("Cookie",cookie);
                return headers;
            }
        };
        //设置请求超时时长
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000,1,1.0f));
        // This request times out after 20 000 ms, with one retry whose timeout the multiplier
        // grows to 40 000 ms.
        mQueue.add(stringRequest);
    }

    /**
     * 绘制曲线图
     */
    protected void buildLineChart(List<Map<String,String>> timeRecords){
        // Every series adds one line here; with seriesCount at 1 the chart shows a single line.
        List<Line> lines = new ArrayList<>();

        // 针对每一个系列绘制图形
        for(int o = 0;o<seriesCount;o++) {
            // 定义两个array，散点和轴标签
            axisLabels = new ArrayList<>();
            // Fresh lists per series, so points of one series never leak into the next.
            linePoints = new ArrayList<>();
            linePoints.clear();
            axisLabels.clear();
            // Record i becomes the point (i, total) with label group. For example, records {group
            // "A", total "12.5"} and {group "B", total "30"} give points (0, 12.5) and (1, 30)
            // labelled A and B. A non-numeric total throws inside the response callback.
            for (int i = 0; i < timeRecords.size(); i++) {
                linePoints.add(new PointValue(i, Float.parseFloat(timeRecords.get(i).get("total"))));
                axisLabels.add(new AxisValue(i).setLabel(timeRecords.get(i).get("group")));
            }
            // 创建线并设置样式
            Line line = new Line(linePoints);
            // The series index selects the colour, so seriesCount must not exceed the length of
            // ChartUtils.COLORS.
            line.setColor(ChartUtils.COLORS[o]);
            // Circles mark each record, and the cubic setting below smooths the curve between
            // them.
            line.setShape(ValueShape.CIRCLE);

            line.setHasLines(true);
            line.setHasPoints(true);
            line.setFilled(false);
            line.setHasLabelsOnlyForSelected(false);
            line.setCubic(true);
            // With labels on for every point, each y value is drawn above its circle, not only for
            // the selected one.
            line.setHasLabels(true);
            // 线粗细
            line.setStrokeWidth(3);
            lines.add(line);

            if(lines.size()==0){
                blankLayout.setVisibility(View.VISIBLE);
            }
            // Rebuilt after each added line, so after the loop it holds every line created so far.
            lineChartData = new LineChartData(lines);


        }

        // 创建轴并设置样式
        Axis axisY = new Axis();
        Axis axisY2 = new Axis().setHasLines(true);
        axisY.setHasLines(true);
        axisY.setMaxLabelChars(5);
        axisY2.setMaxLabelChars(5);

        axisY.setName("时间");
        axisY2.setName("学习时长(分钟)");

        // The bottom axis uses the group labels of the last series, each allowed a width of up to
        // 5 characters.
        Axis axisX2 = new Axis(axisLabels).setHasLines(true).setMaxLabelChars(5);
        lineChartData.setAxisXBottom(axisX2);
        // The axis named for study duration in minutes is the one attached on the left.
        lineChartData.setAxisYLeft(axisY2);

        // Setting new data replaces whatever the previous pattern or load had drawn.
        curveChart.setLineChartData(lineChartData);
    }

    /**
     * Runs on the main thread for each broadcast with the action registered in onCreateView, and
     * takes the new pattern from its "pattern" extra.
     */
    public class StaticticsRecevier extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // 得到传来的pattern
            pattern = intent.getStringExtra("pattern");
            Log.i("=====>",pattern);
            // Both blank overlays are hidden before the reload, so they reappear only if the new
            // data is empty again.
            curveChartLayout.setVisibility(View.GONE);
            pieChartLayout.setVisibility(View.VISIBLE);
            blankPieLayout.setVisibility(View.GONE);
            blankLayout.setVisibility(View.GONE);
            // 选择饼状图并隐藏曲线图
            chartState = 1;
            // Checking the pie button fires the group listener only when the curve button was
            // checked; that path logs the pie analytics event and repeats the visibility change.
            choosePieButton.setChecked(true);
            // Only the distribution is fetched again; the time data waits until the curve button
            // is chosen, because chartState is back at 1.
            loadDistribution();

        }
    }

    /**
     * ValueTouchListener 饼图点击事件
     */
    private class PieValueTouchListener implements PieChartOnValueSelectListener {

        /**
         * The tapped slice is named by comparing its value with the stored percents in a fixed
         * order. Equal shares map to the first match: Chinese and math both at 25.00 are both
         * shown as "语文". A value matching none of them shows an empty name before the colon.
         */
        @Override
        public void onValueSelected(int arcIndex, SliceValue value) {

            String valueType = "";
            if(value.getValue()==chinesePercent){
                valueType = "语文";
            }else if(value.getValue()==mathPercent){
                valueType = "数学";
            }else if(value.getValue()==englishPercent){
                valueType = "英语";
            }else if(value.getValue()==physicsPercent){
                valueType = "物理";
            }else if(value.getValue()==chemistryPercent){
                valueType = "化学";
            }else if(value.getValue()==biologyPercent){
                valueType = "高中数学";
            }else if(value.getValue()==primaryMathPercent){
                valueType = "小学奥数";
            }
            // The toast shows the raw float followed by a percent sign, for example "数学:60.0%".
            Toast.makeText(getActivity(),valueType+":"+value.getValue() +"%",Toast.LENGTH_SHORT).show();

        }

        /**
         * Nothing happens when a selection is cleared; the toast from onValueSelected simply
         * expires.
         */
        @Override
        public void onValueDeselected() {

        }
    }

    /**
     * LineValueTouchListener 线图点击事件
     */
    private class LineValueTouchListener implements LineChartOnValueSelectListener {

        /**
         * The float y value is widened and expanded exactly, then rounded half-up to one decimal.
         * For example, 12.46f gives 12.5, but 12.45f, stored as 12.4499998…, gives 12.4.
         */
        @Override
        public void onValueSelected(int lineIndex, int pointIndex, PointValue value) {
            BigDecimal bg = new BigDecimal(value.getY());
            Toast.makeText(getActivity() , bg.setScale(1,BigDecimal.ROUND_HALF_UP)+"分钟",Toast.LENGTH_SHORT).show();
        }

        /**
         * No action is needed when the point selection is cleared.
         */
        @Override
        public void onValueDeselected() {

        }

    }
}
