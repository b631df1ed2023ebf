/*
 * Shows a student's past exercises one question at a time, pulled page by page from the server and
 * drawn inside a WebView page loaded from the app assets. The first page is requested once that
 * page finishes loading, and the next page is requested when the user reaches the last question of
 * a loaded page. Three drop-down popups (course version, right/wrong result, time range) change
 * the query fields, clear the list and reload from page one. Calls from the page's JavaScript go
 * through JsBridge, which posts messages to a main-thread Handler; that Handler opens the
 * question's video, returns the correct answer or scrolls back to the top.
 */
package com.valrira.student.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import app.model.ExerciseItem;

import com.valrira.student.R;
import com.valrira.student.activity.VideoDetailActivity;
import com.valrira.student.adapter.ChoiceAdapter;
import com.valrira.student.adapter.TimeChoiceAdapter;
import com.valrira.student.adapter.TitleCountAdapter;
import com.valrira.student.util.ApiCallback;
import com.valrira.student.util.IconFontLoader;
import com.valrira.student.util.JsStringEscaper;
import com.valrira.student.util.RequestSender;
import com.valrira.student.util.ServerConfig;
import com.valrira.student.view.LoadingView;
import com.obvimex.libutil.DensityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 习题回顾界面fragment
 */

public class ExerciseFragment extends Fragment
{
    private TextView rangeIcon;
    private TextView resultIcon;
    private TextView timeIcon;
    private TextView videoTitleView;
    private TextView exerciseInfoView;
    private TextView progressView;
    private RelativeLayout rangeLayout;
    private RelativeLayout resultLayout;
    private RelativeLayout timeLayout;
    private LinearLayout rangeChoseLayout;
    private Button lastButton;
    private Button nextButton;
    private WebView webView;
    private JsBridge jsBridge;
    private Typeface iconTypeface;
    /**
     * Each popup is built on its first tap by its show...Popup method and then kept, so its option
     * list and listener are set up only once.
     */
    private PopupWindow rangePopup;
    private PopupWindow resultPopup;
    private PopupWindow timePopup;
    private RecyclerView courseVersionList;
    private RecyclerView resultList;
    private TitleCountAdapter courseVersionAdapter;
    private ChoiceAdapter resultAdapter;
    private TimeChoiceAdapter timeAdapter;
    private View dividerView;
    private RecyclerView timeList;
    private ScrollView scrollView;
    private FrameLayout loadingLayout;
    private FrameLayout blankLayout;

    /**
     * Read from the fragment arguments in initData and sent as subject_id with both requests.
     */
    private int subjectId;
    /**
     * Sent as the time_pattern parameter; the empty string is the "all" choice, and showTimePopup
     * sets the other values.
     */
    private String timePattern = "";
    private int resultFilter = -1;//筛选题目结果：1为做对，0为做错，-1为全部题目
    /**
     * Stays -1 and is sent as cid=-1 until the user picks an entry in the range popup.
     */
    private int courseVersionId = -1;//当前选中的版本ID
    /**
     * 1-based page number for the next question request; it goes back to 1 whenever a filter
     * changes.
     */
    private int page = 1;//当前页面
    private int pageSize = 10;//每页拉取题目数量
    private int totalCount = 0; //全部查询到的题目总数
    /**
     * Zero-based index into questionList of the question on screen; the progress text shows it
     * plus one.
     */
    private int currentIndex = 0;//当前所处于的题目位置
    /**
     * Counts the follow-up pages already requested by the next button, so that returning to the
     * last question of a page does not request the same page again.
     */
    private int loadedPageCount = 0;//已经加载了多少页
    /**
     * Filled only by appending in loadQuestions, in server order, so list position equals question
     * index across pages; every filter change empties it.
     */
    private List<ExerciseItem> questionList;
    /**
     * Shared by reference with TitleCountAdapter; loadHistoryCounts appends to it and then
     * notifies the adapter.
     */
    private List<Map<String, String>> courseVersionData = new ArrayList<>();
    private List<Map<String, String>> resultData = new ArrayList<>();
    private List<Map<String, String>> timeData = new ArrayList<>();
    /**
     * Position 0, 1 and 2 become resultFilter -1, 1 and 0 in showResultPopup.
     */
    private String[] resultOptions = {"全部", "正确", "错误"};
    /**
     * Positions 0 to 5 become timePattern values in showTimePopup, from "" through "3 month".
     */
    private String[] timeOptions = {"全部", "今天", "三天内", "七天内", "一个月内", "三个月内"};

    /**
     * initData runs first because the click handlers built in initViews use questionList;
     * initWebView runs last, and its page-finished callback starts the first load.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_lookexercise, container, false);
        initData();
        initViews(view);
        initWebView(view);
        return view;
    }


    /**
     * Binds the filter bar, question header, loading and blank overlays, and wires the three popup
     * toggles and the previous/next navigation.
     */
    private void initViews(final View view)
    {
        iconTypeface = IconFontLoader.getIconTypeface();//初始化iconfont
        rangeIcon = (TextView) view.findViewById(R.id.icon_exercise_range);
        rangeIcon.setTypeface(iconTypeface);
        resultIcon = (TextView) view.findViewById(R.id.icon_exercise_result);
        resultIcon.setTypeface(iconTypeface);
        timeIcon = (TextView) view.findViewById(R.id.icon_exercise_time);
        timeIcon.setTypeface(iconTypeface);
        rangeChoseLayout = (LinearLayout) view.findViewById(R.id.layout_range_chose);
        rangeLayout = (RelativeLayout) view.findViewById(R.id.layout_exercise_range);
        resultLayout = (RelativeLayout) view.findViewById(R.id.layout_exercise_result);
        timeLayout = (RelativeLayout) view.findViewById(R.id.layout_exercise_time);
        videoTitleView = (TextView) view.findViewById(R.id.tv_video_title);
        exerciseInfoView = (TextView) view.findViewById(R.id.tv_exerciseInfo);
        progressView = (TextView) view.findViewById(R.id.tv_exercise_progress);
        dividerView = view.findViewById(R.id.view_divider4);
        lastButton = (Button) view.findViewById(R.id.btn_last);
        nextButton = (Button) view.findViewById(R.id.btn_next);
        scrollView = (ScrollView)view.findViewById(R.id.scrollView);
        loadingLayout = (FrameLayout) view.findViewById(R.id.layout_loading);
        blankLayout = (FrameLayout) view.findViewById(R.id.layout_blank);
        // Sets up the loading animation on the loading overlay; loadQuestions hides that overlay
        // after a response or an error.
        LoadingView loadingView = (LoadingView) view.findViewById( R.id.loadingview );
        loadingView.setDuration( 2000 );
        loadingView.setmTwoBallColor( 0xff1997eb );
        loadingView.setOneBallColor( Color.WHITE );
        loadingView.setDistance( DensityUtils.dp2px( getActivity(), 15f ) );
        loadingView.setMaxRadius( DensityUtils.dp2px( getActivity(), 7f ) );
        loadingView.setMinRadius( DensityUtils.dp2px( getActivity(), 3f ) );

        // Each bar item toggles its popup: the first tap builds it, and later taps show or dismiss
        // the same instance.
        rangeLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if(rangePopup != null)
                {
                    if(rangePopup.isShowing())
                    {
                        rangePopup.dismiss();
                    }else
                    {
                        // Anchored below the divider so the drop-down opens under the filter bar.
                        rangePopup.showAsDropDown(dividerView);
                    }
                }else
                {
                    // showRangePopup assigns rangePopup, so the show call on the next line has an
                    // instance.
                    showRangePopup();
                    rangePopup.showAsDropDown(dividerView);
                }
            }
        });
        resultLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if(resultPopup != null)
                {
                    if(resultPopup.isShowing())
                    {
                        resultPopup.dismiss();
                    }else
                    {
                        resultPopup.showAsDropDown(dividerView);
                    }
                }else
                {
                    showResultPopup();
                    resultPopup.showAsDropDown(dividerView);
                }
            }
        });
        timeLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if(timePopup != null)
                {
                    if(timePopup.isShowing())
                    {
                        timePopup.dismiss();
                    }else
                    {
                        timePopup.showAsDropDown(dividerView);
                    }
                }else
                {
                    showTimePopup();
                    timePopup.showAsDropDown(dividerView);
                }
            }
        });

        //下一题
        nextButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Moves forward first and steps back when the move is refused. With pageSize 10,
                // totalCount 25 and 10 questions loaded, a move to index 10 is refused until page
                // 2 has arrived.
                currentIndex++;
                // Index beyond the loaded list but still below the server total: the page is still
                // being fetched, so the index is restored and nothing changes.
                if (currentIndex >= questionList.size() && currentIndex < totalCount)//下一题尚未加载
                {
                    currentIndex--;
                    return;
                }
                // Every question before the last one is shown here; only this branch can request
                // another page.
                if (currentIndex < totalCount - 1)//当前题目在第一题到最后一题之间，可以进行下一题操作
                {
                    jsBridge.setContent(questionList.get(currentIndex).question,
                            questionList.get(currentIndex).optionA,
                            questionList.get(currentIndex).optionB,
                            questionList.get(currentIndex).optionC,
                            questionList.get(currentIndex).optionD,
                            questionList.get(currentIndex).description);
                    videoTitleView.setText(questionList.get(currentIndex).title);//设置题目对应的视频标题
                    // Integer addition runs before string concatenation, so index 4 with total 25
                    // shows "5/25".
                    progressView.setText(currentIndex + 1 + "/" + totalCount);
                    exerciseInfoView.setText("做对" + questionList.get(currentIndex).rights + "次  做错"
                            + questionList.get(currentIndex).wrongs + "次  习题完成时间:" + questionList.get(currentIndex).time);

                    // Fires on the last question of a page, for example index 9 or 19 with
                    // pageSize 10, so the next page is fetched before the user needs it.
                    if (currentIndex % pageSize == pageSize - 1)//需要加载下一页
                    {
                        // At index 9, 9/10 = 0: with loadedPageCount 0, page 2 is requested and
                        // the count becomes 1. Coming back to index 9 later compares 1 with 0 and
                        // skips the request.
                        if(loadedPageCount <= currentIndex/pageSize)
                        {
                            page++;
                            loadQuestions(false);
                            loadedPageCount++;
                        }
                    }
                } else if (currentIndex == totalCount - 1)//当前题目是最后一题
                {
                    jsBridge.setContent(questionList.get(currentIndex).question,
                            questionList.get(currentIndex).optionA,
                            questionList.get(currentIndex).optionB,
                            questionList.get(currentIndex).optionC,
                            questionList.get(currentIndex).optionD,
                            questionList.get(currentIndex).description);
                    videoTitleView.setText(questionList.get(currentIndex).title);//设置题目对应的视频标题
                    progressView.setText(currentIndex + 1 + "/" + totalCount);
                    exerciseInfoView.setText("做对" + questionList.get(currentIndex).rights + "次  做错"
                            + questionList.get(currentIndex).wrongs + "次  习题完成时间:" + questionList.get(currentIndex).time);
                    //已是最后一题，不再加载新页面
                } else//所有题目都浏览完了，count-1是最后一道题索引
                {
                    // Index has passed totalCount - 1, so it is restored and the user is told this
                    // is the last question; with an empty result (totalCount 0) the first tap ends
                    // here.
                    currentIndex--;
                    Toast.makeText(getActivity(), "当前已是最后一题", Toast.LENGTH_SHORT).show();
                }
            }
        });
        //上一题
        lastButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Same step-then-restore pattern as the next button; earlier questions are always
                // in questionList, so no loading check is needed.
                currentIndex--;
                if(currentIndex >= 0)//currentIndex在有效范围之内
                {
                    jsBridge.setContent(questionList.get(currentIndex).question,
                            questionList.get(currentIndex).optionA,
                            questionList.get(currentIndex).optionB,
                            questionList.get(currentIndex).optionC,
                            questionList.get(currentIndex).optionD,
                            questionList.get(currentIndex).description);
                    videoTitleView.setText(questionList.get(currentIndex).title);//设置题目对应的视频标题
                    progressView.setText(currentIndex+1 + "/" + totalCount);
                    exerciseInfoView.setText("做对" + questionList.get(currentIndex).rights + "次  做错"
                            + questionList.get(currentIndex).wrongs+ "次  习题完成时间:" + questionList.get(currentIndex).time);

                }else//currentIndex 小于0，当前已经是第一题了
                {
                    // Moving back from index 0 gives -1, which is restored to 0.
                    currentIndex++;
                    Toast.makeText(getActivity(),"当前已是第一题",Toast.LENGTH_SHORT).show();
                }

            }
        });

    }
    /**
     * Needs fragment arguments with an int under "subject"; Bundle.getInt gives 0 when the key is
     * absent.
     */
    private void initData()
    {
        subjectId = getArguments().getInt("subject");
        questionList = new ArrayList<>();
    }

    /**
     * Loads the local question page and exposes jsBridge to its scripts under the name "android".
     */
    private void initWebView(View view)
    {
        webView = (WebView) view.findViewById(R.id.webview_content);
        jsBridge = new JsBridge(getActivity());
        webView.setWebViewClient(new WebViewClient()
        {
            @Override
            public void onPageFinished(WebView view, String url)
            {
                // The first request waits for the page because displaying a question calls the
                // page's setContent JavaScript function, which must already be loaded.
                loadQuestions(true);//页面加载完成之后去取questionList[0]
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);//支持通过JS打开新窗口
        // The page's scripts call reviseClick, confirmClick and paintComplete through this name;
        // only methods marked @JavascriptInterface can be reached.
        webView.addJavascriptInterface(jsBridge, "android"); // 添加js交互接口类
        // Text autosizing is only available from API 19 (KitKat), so older versions fall back to
        // the normal layout.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else
        {
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }

        webView.setWebChromeClient(new WebChromeClient());
        webView.loadUrl("file:///android_asset/questionWeb/doExercise.html");
    }

    /**
     * Builds the course-version popup: a three-column grid bound to courseVersionData, whose
     * entries come from loadHistoryCounts.
     */
    private void showRangePopup()
    {
        View popupView = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_courseversions, null);
        courseVersionList = (RecyclerView) popupView.findViewById(R.id.recyclerView_courseversion);
        // Focusable, and given a background drawable, so it takes input and can be dismissed by an
        // outside touch or Back, including on older platform versions.
        rangePopup = new PopupWindow(popupView,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        rangePopup.setBackgroundDrawable(new BitmapDrawable());
        // The blank area of the popup layout closes the popup without changing the filter.
        popupView.findViewById(R.id.view_window_blank).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                rangePopup.dismiss();
            }
        });
        courseVersionList.setHasFixedSize(true);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(),3);
        courseVersionList.setLayoutManager(layoutManager);
        courseVersionAdapter = new TitleCountAdapter(getActivity(),courseVersionData,courseVersionList);
        courseVersionList.setAdapter(courseVersionAdapter);
        courseVersionAdapter.setOnItemClickListener(new TitleCountAdapter.TitleCountItemListener()
        {
            @Override
            public boolean onItemLongClick(View view, int position)
            {
                return false;
            }

            @Override
            public void onItemClick(View view, int position)
            {
                // Any pick, even the current one, clears the loaded questions and fetches page 1
                // again with the chosen version's id.
                courseVersionAdapter.setSelectedPosition(position);
                // Ids are stored as strings by loadHistoryCounts, so a non-numeric id would throw
                // NumberFormatException here.
                courseVersionId = Integer.parseInt(courseVersionData.get(position).get("id"));
                // Empties the list and resets the paging fields before reloading, so the new pages
                // start at index 0 and the guard counters start fresh.
                questionList.removeAll(questionList);
                currentIndex = 0;
                loadedPageCount = 0;
                page = 1;
                loadQuestions(true);
                rangePopup.dismiss();
            }
        });
        // Called after the adapter is attached so the notifyDataSetChanged in its callback reaches
        // this adapter.
        loadHistoryCounts();
    }

    /**
     * Builds the right/wrong filter popup from resultOptions, with the same layout and dismiss
     * behavior as the range popup.
     */
    private void showResultPopup()
    {
        View popupView = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_courseversions, null);
        resultList = (RecyclerView) popupView.findViewById(R.id.recyclerView_courseversion);
        resultPopup = new PopupWindow(popupView,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        resultPopup.setBackgroundDrawable(new BitmapDrawable());
        popupView.findViewById(R.id.view_window_blank).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                resultPopup.dismiss();
            }
        });
        resultList.setHasFixedSize(true);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(),3);
        resultList.setLayoutManager(layoutManager);
        // Runs only once, because the popup is built only on the first tap; building it again
        // would append the three options a second time.
        for (int i = 0; i < resultOptions.length; i++)
        {
            Map map = new HashMap();
            map.put("resultchoose", resultOptions[i]);
            resultData.add(map);
        }
        resultAdapter = new ChoiceAdapter(getActivity(),resultData,resultList);
        resultList.setAdapter(resultAdapter);
        // Marks "all" as selected, which matches the initial resultFilter of -1.
        resultAdapter.setSelectedPosition(0);
        resultAdapter.setOnItemClickListener(new ChoiceAdapter.ChoiceItemListener()
        {
            @Override
            public boolean onItemLongClick(View view, int position)
            {
                return false;
            }

            @Override
            public void onItemClick(View view, int position)
            {
                resultAdapter.setSelectedPosition(position);
                // Position 1 ("correct") sends istrue=1 and position 2 ("wrong") sends istrue=0.
                if(position == 0)
                {
                    resultFilter = -1;
                }else if(position == 1)
                {
                    resultFilter = 1;
                }else if(position ==2)
                {
                    resultFilter = 0;
                }
                // Same reset as the range popup: empty the list, page 1, index 0, no follow-up
                // pages requested.
                questionList.removeAll(questionList);
                page = 1;
                currentIndex = 0;
                loadedPageCount = 0;
                loadQuestions(true);
                resultPopup.dismiss();
            }
        });
    }
    /**
     * Fetches page `page` with the current filters and appends its questions to questionList. When
     * firstPage is true it also stores the total count and shows question 0, or shows the blank
     * overlay if nothing came back.
     */
    private void loadQuestions(final boolean firstPage)
    {
        SharedPreferences sp = getActivity().getSharedPreferences("Login", Context.MODE_PRIVATE);
        String token = sp.getString("token",null);
        // Every filter field is sent on each request; the token comes from the "Login"
        // preferences.
        String url = ServerConfig.baseUrl + "question/look"
                + "?token=" + token + "&subject_id="+subjectId + "&time_pattern=" + timePattern + "&istrue=" + resultFilter +"&cid=" + courseVersionId + "&page=" + page + "&page_size=" + pageSize ;
        new RequestSender();
        RequestSender.sendRequest(getActivity(), url, "doExercise", new ApiCallback(getActivity(), "doExercise", ApiCallback.responseListener, ApiCallback.errorListener)
        {
            @Override
            public void onSuccess(String response)
            {
                try
                {
                    // Expects {"data": {"questions": [...], "count": n}}; a missing "data" or
                    // "questions" throws JSONException and nothing is appended.
                    JSONObject rootObject = new JSONObject(response).getJSONObject("data");
                    JSONArray array = rootObject.getJSONArray("questions");
                    // An empty page adds nothing, and on a follow-up page it also leaves the
                    // screen as it was.
                    if(array.length() > 0)
                    {
                        for (int i = 0; i < array.length(); i++)
                        {
                            JSONObject item = array.optJSONObject(i);
                            JSONObject options = item.optJSONObject("options");
                            ExerciseItem exerciseItem = new ExerciseItem();
                            String question = item.optString("question");
                            String optionA = options.optString("A");
                            String optionB = options.optString("B");
                            String optionC = options.optString("C");
                            String optionD = options.optString("D");
                            String description = item.optString("description");
                            // getInt and getString throw on a missing field, which ends the loop;
                            // items already appended stay in questionList.
                            exerciseItem.id = item.getInt("id");
                            exerciseItem.trueAnswer = item.getString("true_answer");
                            exerciseItem.answer = item.getString("answer");
                            exerciseItem.rights = item.getInt("rights");
                            exerciseItem.wrongs = item.getInt("wrongs");
                            exerciseItem.cid = item.getString("cid");
                            exerciseItem.vid = item.getString("vid");
                            exerciseItem.time = item.getString("time");
                            exerciseItem.title = item.getString("title");
                            exerciseItem.question = question;
                            exerciseItem.optionA = optionA;
                            exerciseItem.optionB = optionB;
                            exerciseItem.optionC = optionC;
                            exerciseItem.optionD = optionD;
                            exerciseItem.description = description;
                            questionList.add(exerciseItem);
                        }
                        // Only a first-page load updates totalCount and the header; later pages
                        // are simply appended for the next button to reach.
                        if(firstPage)//第一次加载时显示第一道题目
                        {
                            blankLayout.setVisibility(View.GONE);
                            totalCount = rootObject.optInt("count");
                            videoTitleView.setText(questionList.get(0).title);
                            // currentIndex was reset to 0 before every first-page load, so this
                            // shows "1/" plus the total.
                            progressView.setText(currentIndex+1 + "/" + totalCount);
                            exerciseInfoView.setText("做对" + questionList.get(0).rights + "次  做错"
                                    + questionList.get(0).wrongs + "次  习题完成时间:" +questionList.get(0).time);
                            jsBridge.setContent(questionList.get(0).question,questionList.get(0).optionA,questionList.get(0).optionB,
                                    questionList.get(0).optionC,questionList.get(0).optionD,questionList.get(0).description);//加载第一道题目
                        }
                    }else//服务器返回的array为空
                    {
                        // Shows the blank overlay only when the first page of a query is empty.
                        if(firstPage)//当前会话的第一次加载
                        {
                            blankLayout.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
                // Placed after the try/catch so the loading overlay is hidden even when parsing
                // fails.
                loadingLayout.setVisibility(View.GONE);
            }

            // Empty here, unlike loadHistoryCounts, which sends its request again from this
            // callback.
            @Override
            public void onTokenReady()
            {

            }

            @Override
            public void onError()
            {
                loadingLayout.setVisibility(View.GONE);
            }
        });
    }
    /**
     * Builds the time-range popup from timeOptions, with the same layout and dismiss behavior as
     * the other two popups.
     */
    private void showTimePopup()
    {
        View popupView = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_courseversions, null);
        timeList = (RecyclerView) popupView.findViewById(R.id.recyclerView_courseversion);
        timePopup = new PopupWindow(popupView,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        timePopup.setBackgroundDrawable(new BitmapDrawable());
        popupView.findViewById(R.id.view_window_blank).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                timePopup.dismiss();
            }
        });
        timeList.setHasFixedSize(true);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(),3);
        timeList.setLayoutManager(layoutManager);
        for (int i = 0; i < timeOptions.length; i++)
        {
            Map map = new HashMap();
            map.put("timechoose", timeOptions[i]);
            timeData.add(map);
        }
        timeAdapter = new TimeChoiceAdapter(getActivity(),timeData,timeList);
        timeList.setAdapter(timeAdapter);

        // Selects "all", matching the initial empty timePattern.
        timeAdapter.setSelectedPosition(0);
        timeAdapter.setOnItemClickListener(new TimeChoiceAdapter.TimeChoiceItemListener()
        {
            @Override
            public boolean onItemLongClick(View view, int position)
            {
                return false;
            }

            @Override
            public void onItemClick(View view, int position)
            {
                timeAdapter.setSelectedPosition(position);
                // Positions 1 to 5 map to "1 day", "3 day", "7 day", "1 month" and "3 month";
                // position 0 clears the time filter.
                if(position == 0)
                {
                    timePattern = "";
                }else if(position == 1)
                {
                    timePattern = "1 day";
                }else if(position ==2)
                {
                    timePattern = "3 day";
                }else if(position == 3)
                {
                    timePattern = "7 day";
                }else if(position ==4)
                {
                    timePattern = "1 month";
                }else if(position == 5)
                {
                    timePattern = "3 month";
                }
                // Resets the list and paging, then reloads page 1 with the new time filter.
                questionList.removeAll(questionList);
                page = 1;
                currentIndex = 0;
                loadedPageCount = 0;
                loadQuestions(true);
                timePopup.dismiss();
            }
        });
    }
    /**
     * Loads the course-version entries (id, title, count) for the range popup; values are kept as
     * strings.
     */
    private void loadHistoryCounts()
    {
        SharedPreferences sp = getActivity().getSharedPreferences("Login", Context.MODE_PRIVATE);
        String token = sp.getString("token",null);
        String url = ServerConfig.baseUrl + "question/history_count"
                + "?token=" + token + "&subject_id="+subjectId;
        new RequestSender();
        RequestSender.sendRequest(getActivity(), url, "doExercise", new ApiCallback(getActivity(), "doExercise", ApiCallback.responseListener, ApiCallback.errorListener)
        {
            @Override
            public void onSuccess(String response)
            {
                try
                {
                    // Expects {"data": [...]} as an array of objects.
                    JSONArray array = new JSONObject(response).optJSONArray("data");
                    for (int i = 0; i < array.length(); i++)
                    {
                        JSONObject item = array.optJSONObject(i);
                        Map map = new HashMap();
                        map.put("id",item.optString("id"));
                        map.put("title", item.optString("title"));
                        map.put("count",item.optString("count"));
                        courseVersionData.add(map);
                    }
                    // Refreshes the grid after appending, then marks the first entry as selected;
                    // courseVersionId stays unchanged until the user picks one.
                    courseVersionAdapter.notifyDataSetChanged();
                    courseVersionAdapter.setSelectedPosition(0);
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTokenReady()
            {
                // Sends the same history request again when this callback is invoked.
                loadHistoryCounts();
            }

            @Override
            public void onError()
            {

            }
        });
    }

    /**
     * Methods called from the page's JavaScript, plus two that push content into the page. Calls
     * coming from the page run on a WebView background thread, so they only post messages to
     * handler.
     */
    private class JsBridge
    {
        Context context;
        JsBridge(Context context)
        {
            this.context = context;
        }

        /**
         * 跳转到题目对应视频的方法
         */
        @JavascriptInterface
        public void reviseClick()
        {
            // Handled as MSG_REVISE, which opens the video for whichever question is current when
            // the message runs.
            Message msg = new Message();
            msg.what = MSG_REVISE;
            handler.sendMessage(msg);
        }

        /**
         * 提交答案方法
         */
        @JavascriptInterface
        public void confirmClick(String answerStr)
        {
            // The submitted answer string is placed in the message bundle and logged; the handler
            // replies with the current question's stored correct answer.
            Message msg = new Message();
            msg.what = MSG_CONFIRM;
            Bundle data = new Bundle();
            data.putString("answerStr",answerStr);
            Log.i("aaaanswer",answerStr);
            msg.setData(data);
            handler.sendMessage(msg);
        }

        /**
         * 把题目内容传给webView中的JS
         */
        @JavascriptInterface
        public void setContent(final String question, final String optionA, final String optionB, final String optionC, final String optionD, final String description)
        {
            // Posted to the WebView's thread because loadUrl must run there, and because this
            // method is called both from UI click handlers and from the handler.
            webView.post(new Runnable()
            {
                @Override
                public void run()
                {
                    // Calls the page's setContent(question, A, B, C, D, description); each value
                    // goes through JsStringEscaper.escape before it is put inside single quotes.
                    webView.loadUrl("javascript: setContent('" + JsStringEscaper.escape(question, true) + "',"
                            + "'" + JsStringEscaper.escape(optionA, true) + "',"
                            + "'" + JsStringEscaper.escape(optionB,true) + "',"
                            +"'" + JsStringEscaper.escape(optionC,true) + "',"
                            +"'" + JsStringEscaper.escape(optionD,true) + "',"
                            +"'" + JsStringEscaper.escape(description,true) + "')");
                }
            });
        }

        /**
         * 回传正确答案
         */
        @JavascriptInterface
        public void showResult(final String answer)
        {
            // Same posting pattern as setContent; calls the page's showResult with a single
            // argument.
            webView.post(new Runnable()
            {
                @Override
                public void run()
                {
                    webView.loadUrl("javascript: showResult('" + JsStringEscaper.escape(answer, true) + "')");
                }
            });
        }

        /**
         * 页面绘制完成之后执行的回调方法
         */
        @JavascriptInterface
        public void paintComplete()
        {
            // Posted so that the scroll reset runs on the main thread through handler.
            Message msg = new Message();
            msg.what = MSG_PAINT_COMPLETE;
            handler.sendMessage(msg);
        }
    }
    /**
     * Message codes that link JsBridge to handler; each value must be distinct.
     */
    private final int MSG_REVISE = 1;//跳转视频类型消息代码
    private final int MSG_PAINT_COMPLETE = 2;//webView渲染完成类型消息代码
    private final int MSG_CONFIRM = 3;//点击提交按钮和提交单选答案类型的消息代码
    /**
     * Created with the no-argument constructor, so it handles messages on the looper of the thread
     * that created the fragment; for a fragment built on the main thread, that lets it touch views
     * and start activities.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case MSG_REVISE:
                    // Opens the video page for the current question, passing its cid and vid as
                    // string extras.
                    Intent intent = new Intent(ExerciseFragment.this.getActivity(),VideoDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("cid",questionList.get(currentIndex).cid);//传入cid参数
                    bundle.putString("vid",questionList.get(currentIndex).vid);//vid
                    intent.putExtras(bundle);
                    startActivity(intent);
                    break;
                case MSG_CONFIRM:
                    // Sends the correct answer of the question on screen back to the page.
                    jsBridge.showResult(questionList.get(currentIndex).trueAnswer);
                    break;
                case MSG_PAINT_COMPLETE:
                    // Scrolls back to the top once the page reports it has finished drawing, so a
                    // new question starts at its beginning.
                    scrollView.scrollTo(0,0);
                    break;
            }
        }
    };

}
