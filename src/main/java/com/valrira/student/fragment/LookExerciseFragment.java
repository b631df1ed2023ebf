/*
 * Shows, one at a time, questions a student has already answered for one subject, with the stored
 * answer, right and wrong counts and completion time, and lets the list be narrowed by chapter, by
 * correctness and by how recently it was done. A local HTML page in a WebView draws each question:
 * once that page finishes loading, loadQuestions fetches page one, and JsBridge.setContent pushes
 * a question into the page through a javascript: URL. The previous and next buttons move
 * questionIndex through the shared questions list, and next asks for the following page when it
 * reaches the last item of a page, appending the results to that list. Each filter popup is built
 * on its first tap, and a choice in any of them resets the list, the index and the paging, then
 * reloads from page one. Calls from the page's script arrive through JsBridge and go to
 * messageHandler, which opens a video screen for the current question or scrolls back to the top.
 */
package com.valrira.student.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.obvimex.libhttp.token.TokenStore;
import com.obvimex.libutil.DensityUtils;

import app.model.ExerciseItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 测试练习答案查询
 */
public class LookExerciseFragment extends Fragment {
    private TextView rangeIcon, resultIcon, timeIcon, titleView, infoView, progressView;
    private RelativeLayout rangeLayout, resultLayout, timeLayout;
    private ScrollView scrollView;
    private View dividerView;
    private Button lastButton, nextButton;
    private WebView webView;
    private RecyclerView versionRecycler, resultRecycler, timeRecycler;
    private LinearLayout rangeChoseLayout;
    private LookExerciseFragment.JsBridge jsBridge;
    private Typeface iconTypeface;
    private FrameLayout loadingLayout, blankLayout;

    /**
     * Sent as time_pattern; an empty string means no time limit, otherwise one of the strings set
     * by the time popup, such as "7 day".
     */
    private String timePattern = "";         //时间查询范围
    /**
     * Sent as istrue: -1 asks for every question, 1 for correctly answered ones and 0 for wrong
     * ones, as set by the result popup.
     */
    private int isTrue = -1;                 //正确与错误查询范围
    /**
     * Sent as cid; -1 until a chapter is picked in the range popup, then the id string of that
     * chapter parsed to an int.
     */
    private int chapterId = -1;         //题库章节查询范围
    /**
     * Page requested next; it starts at 1 and is reset to 1 by every filter change.
     */
    private int pageNo = 1;                  //页码
    private int pageSize = 10;               //页面容量
    /**
     * Taken from the "count" field only on an initial load, so it is the size of the whole
     * filtered set, not of the pages fetched so far; both navigation buttons bound themselves by
     * it.
     */
    private int totalCount = 0;              //问题总数目
    private int subjectId;               //课程id
    /**
     * Zero-based position in questions of the question now on screen.
     */
    private int questionIndex = 0;           //问题索引
    /**
     * Counts the pages the next button has already asked for ahead, so going back and stepping
     * onto the same page boundary again sends no second request.
     */
    private int pageGroupIndex = 0;          //单前组的算术

    private String resultOptions[] = {"全部", "正确", "错误"};
    private String timeOptions[] = {"全部", "今天", "三天内", "七天内", "一个月内", "三个月内"};

    /**
     * Each popup stays null until its row is first tapped, then is reused and only toggled.
     */
    private PopupWindow rangePopup, resultPopup, timePopup;

    /**
     * Holds every fetched question in server order, page after page, so questionIndex indexes it
     * directly; the filter handlers empty it before a fresh load.
     */
    private List<ExerciseItem> questions;
    private List<Map<String, String>> versionList = new ArrayList<>();
    private List<Map<String, String>> resultList = new ArrayList<>();  //正确与错误弹窗数据源
    private List<Map<String, String>> timeList = new ArrayList<>();

    private TitleCountAdapter versionAdapter;
    private ChoiceAdapter resultAdapter;
    private TimeChoiceAdapter timeAdapter;

    /**
     * Values of Message.what that JsBridge sends to messageHandler; they must match the case
     * labels there.
     */
    private final int reviseMessageCode = 1;
    private final int paintMessageCode = 2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initData runs first because it creates the questions list; initViews runs before
        // initWebView because the page-finished callback calls loadQuestions, which uses
        // nextButton and the other views.
        View view = inflater.inflate(R.layout.fragment_lookexercise, container, false);
        initData();
        initViews(view);
        initWebView(view);
        return view;
    }

    //初始化问题状态查询视图控件
    private void initViews(View view) {
        iconTypeface = IconFontLoader.getIconTypeface();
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

        titleView = (TextView) view.findViewById(R.id.tv_video_title);
        infoView = (TextView) view.findViewById(R.id.tv_exerciseInfo);
        progressView = (TextView) view.findViewById(R.id.tv_exercise_progress);
        dividerView = view.findViewById(R.id.view_divider4);
        lastButton = (Button) view.findViewById(R.id.btn_last);
        nextButton = (Button) view.findViewById(R.id.btn_next);
        scrollView = (ScrollView) view.findViewById(R.id.scrollView);
        loadingLayout = (FrameLayout) view.findViewById(R.id.layout_loading);
        blankLayout = (FrameLayout) view.findViewById(R.id.layout_blank);

        LoadingView loadingView = ((LoadingView) view.findViewById(R.id.loadingview));
        loadingView.setDuration(2000);
        loadingView.setmTwoBallColor(0xFF1997EB);
        loadingView.setOneBallColor(0xFFFFFFFF);
        // Gap and radii are given in dp and turned into pixels for this screen's density.
        loadingView.setDistance(DensityUtils.dp2px(getActivity(), 15));
        loadingView.setMaxRadius(DensityUtils.dp2px(getActivity(), 7));
        loadingView.setMinRadius(DensityUtils.dp2px(getActivity(), 3));

        //点击范围查询按钮事件
        rangeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is built on the first tap only; later taps show it below the divider
                // when hidden and dismiss it when shown.
                if (rangePopup != null) {
                    if (rangePopup.isShowing()) {
                        rangePopup.dismiss();
                    } else {
                        rangePopup.showAsDropDown(dividerView);
                    }
                } else {
                    showVersionPopup();
                    rangePopup.showAsDropDown(dividerView);
                }
            }
        });

        //点击正确与错误选项按钮事件
        resultLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (resultPopup != null) {
                    if (resultPopup.isShowing()) {
                        resultPopup.dismiss();
                    } else {
                        resultPopup.showAsDropDown(dividerView);
                    }
                } else {
                    showResultPopup();
                    resultPopup.showAsDropDown(dividerView);
                }
            }
        });

        //点击做题时间范围查询事件
        timeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (timePopup != null) {
                    if (timePopup.isShowing()) {
                        timePopup.dismiss();
                    } else {
                        timePopup.showAsDropDown(dividerView);
                    }
                } else {
                    showTimePopup();
                    timePopup.showAsDropDown(dividerView);
                }
            }
        });

        //点击下一题事件
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index moves first and is moved back in every branch that cannot show a
                // question, so it always ends on a question that is on screen.
                questionIndex++;
                // All questions except the last are shown here. The last one, at index totalCount
                // - 1, goes to the next branch, which shows it, or asks for its page again if it
                // has not arrived.
                if (questionIndex < totalCount - 1) {
                    // The question may be counted in totalCount but not fetched yet if the next
                    // page has not arrived.
                    if (questionIndex < questions.size()) {
                        jsBridge.setContent(questions.get(questionIndex).question, questions.get(questionIndex).optionA, questions.get(questionIndex).optionB, questions.get(questionIndex).optionC, questions.get(questionIndex).optionD, questions.get(questionIndex).description, questions.get(questionIndex).answer, questions.get(questionIndex).trueAnswer);//设置题目内容
                        titleView.setText(questions.get(questionIndex).title);
                        progressView.setText(questionIndex + 1 + "/" + totalCount);
                        infoView.setText("做对" + questions.get(questionIndex).rights + "次  做错" + questions.get(questionIndex).wrongs + "次  习题完成时间:" + questions.get(questionIndex).time);
                        // Fires on the last item of a page. Example with pageSize 10: index 9
                        // gives 9 % 10 == 9, and pageGroupIndex 0 <= 9 / 10 == 0, so page 2 is
                        // requested and pageGroupIndex becomes 1; stepping back and onto index 9
                        // again fails 1 <= 0, so no repeat request.
                        if (questionIndex % pageSize == pageSize - 1) {
                            if (pageGroupIndex <= questionIndex / pageSize) {
                                pageNo++;
                                loadQuestions(false);
                                pageGroupIndex++;
                            }
                        }
                    } else {
                        // Stays on the current question and asks for the page at the current
                        // pageNo again; nextButton is disabled until that request ends.
                        questionIndex--;
                        loadQuestions(false);
                    }
                } else if (questionIndex == totalCount - 1) {
                    // Same wait as above for the final question when its page has not arrived.
                    if (questionIndex >= questions.size()) {
                        questionIndex--;
                        loadQuestions(false);
                        return;
                    }
                    jsBridge.setContent(questions.get(questionIndex).question, questions.get(questionIndex).optionA, questions.get(questionIndex).optionB, questions.get(questionIndex).optionC, questions.get(questionIndex).optionD, questions.get(questionIndex).description, questions.get(questionIndex).answer, questions.get(questionIndex).trueAnswer);//设置题目内容
                    titleView.setText(questions.get(questionIndex).title);
                    progressView.setText(questionIndex + 1 + "/" + totalCount);
                    infoView.setText("做对" + questions.get(questionIndex).rights + "次  做错" + questions.get(questionIndex).wrongs + "次  习题完成时间:" + questions.get(questionIndex).time);
                } else {
                    // Past the end, including totalCount of 0 where index 1 meets neither earlier
                    // test: undo the step and tell the user this is the last question.
                    questionIndex--;
                    Toast.makeText(getActivity(), "当前已是最后一题", Toast.LENGTH_SHORT).show();
                }
            }
        });

        //点击上一题事件
        lastButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back never needs a request, because every earlier index is already in
                // questions.
                questionIndex--;
                if (questionIndex >= 0) {
                    jsBridge.setContent(questions.get(questionIndex).question, questions.get(questionIndex).optionA, questions.get(questionIndex).optionB, questions.get(questionIndex).optionC, questions.get(questionIndex).optionD, questions.get(questionIndex).description, questions.get(questionIndex).answer, questions.get(questionIndex).trueAnswer);//设置题目内容
                    titleView.setText(questions.get(questionIndex).title);
                    progressView.setText(questionIndex + 1 + "/" + totalCount);
                    infoView.setText("做对" + questions.get(questionIndex).rights + "次  做错" + questions.get(questionIndex).wrongs + "次  习题完成时间:" + questions.get(questionIndex).time);
                } else {
                    // Below zero: undo the step and tell the user this is the first question.
                    questionIndex++;
                    Toast.makeText(getActivity(), "当前已是第一题", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    //初始化页面数据
    private void initData() {
        // Bundle.getInt gives 0 when the "subject" key is missing.
        subjectId = this.getArguments().getInt("subject");
        questions = new ArrayList<>();
    }

    //初始化WebView控件
    private void initWebView(View view) {
        webView = (WebView) view.findViewById(R.id.webview_content);
        // A single JsBridge serves both calls from the page's script and the native code that
        // pushes questions into the page.
        jsBridge = new JsBridge(getActivity());

        webView.setWebViewClient(new WebViewClient() {
            /**
             * WebView加载完成时回调
             */
            @Override
            public void onPageFinished(WebView view, String url) {
                // Questions are only fetched once the page is loaded, so the first setContent call
                // finds the page's script function in place.
                loadQuestions(true);
            }

        });
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // The page's script reaches the bridge's @JavascriptInterface methods through a global
        // named "android".
        webView.addJavascriptInterface(jsBridge, "android");

        // TEXT_AUTOSIZING exists from KitKat on; older versions fall back to NORMAL.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }
        webView.setWebChromeClient(new WebChromeClient());
        webView.loadUrl("file:///android_asset/questionWeb/lookExercise.html");
    }

    //加载问题题目
    private void loadQuestions(final boolean isInitClick) {
        // Keeps next from moving on while a page is still on its way; the success and error
        // callbacks enable it again.
        nextButton.setEnabled(false);//加载数据时下一题按钮不能点击
        String token = TokenStore.getTokenStore().getToken();
        // All filters and the paging state go in the query string, so any change to those fields
        // before this call changes what the server returns.
        String url = ServerConfig.baseUrl + "question/look?token=" + token + "&subject_id=" + subjectId + "&time_pattern=" + timePattern + "&istrue=" + isTrue + "&cid=" + chapterId + "&page=" + pageNo + "&page_size=" + pageSize;
        new RequestSender();
        RequestSender.sendRequest(getActivity(), url, "lookExercise", new ApiCallback(getActivity(),
                "lookExercise", ApiCallback.responseListener, ApiCallback.errorListener) {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    JSONObject objData = obj.getJSONObject("data");
                    JSONArray arrayQuestions = objData.getJSONArray("questions");
                    // An empty array adds nothing, and on an initial load shows the blank view
                    // instead of a question.
                    if (arrayQuestions.length() > 0) {
                        //解析问题题目
                        for (int i = 0; i < arrayQuestions.length(); i++) {
                            JSONObject objQuestion = arrayQuestions.optJSONObject(i);
                            // options is an object keyed "A" to "D"; optString gives an empty
                            // string for a missing letter.
                            JSONObject objOptions = objQuestion.optJSONObject("options");
                            ExerciseItem questionItem = new ExerciseItem();
                            String question = objQuestion.optString("question");
                            String optionA = objOptions.optString("A");
                            String optionB = objOptions.optString("B");
                            String optionC = objOptions.optString("C");
                            String optionD = objOptions.optString("D");
                            String description = objQuestion.optString("description");
                            // getInt and getString throw JSONException when a field is missing;
                            // the loop then stops, questions parsed earlier in this response stay
                            // in the list, and the catch below only logs it.
                            questionItem.id = (objQuestion.getInt("id"));
                            questionItem.trueAnswer = objQuestion.getString("true_answer");
                            questionItem.answer = objQuestion.getString("answer");
                            questionItem.rights = (objQuestion.getInt("rights"));
                            questionItem.wrongs = (objQuestion.getInt("wrongs"));
                            questionItem.cid = objQuestion.getString("cid");
                            questionItem.vid = objQuestion.getString("vid");
                            questionItem.time = objQuestion.getString("time");
                            questionItem.title = objQuestion.getString("title");
                            questionItem.question = question;
                            questionItem.optionA = optionA;
                            questionItem.optionB = optionB;
                            questionItem.optionC = optionC;
                            questionItem.optionD = optionD;
                            questionItem.description = description;
                            questions.add(questionItem);
                        }

                        // Only an initial load, from the page-finished callback or a filter
                        // change, replaces the screen with the first question and takes a new
                        // totalCount; later pages are appended silently.
                        if (isInitClick) {
                            blankLayout.setVisibility(View.GONE);
                            totalCount = objData.optInt("count");
                            titleView.setText(questions.get(0).title);
                            // questionIndex is 0 after a filter reset, so this reads "1/" and the
                            // count; with index 4 it would read "5/25", since the int addition
                            // runs before the string concatenation.
                            progressView.setText(questionIndex + 1 + "/" + totalCount);
                            infoView.setText("做对" + questions.get(0).rights + "次  做错" + questions.get(0).wrongs + "次  习题完成时间:" + questions.get(0).time);
                            jsBridge.setContent(questions.get(0).question, questions.get(0).optionA, questions.get(0).optionB, questions.get(0).optionC, questions.get(0).optionD, questions.get(0).description, questions.get(0).answer, questions.get(0).trueAnswer);
                        }
                    } else {

                        // With no results, the blank view covers the content; totalCount and the
                        // text views are left as they were.
                        if (isInitClick) {
                            blankLayout.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Placed after the try so the button is enabled again and the loading view hidden
                // even when parsing fails.
                nextButton.setEnabled(true);
                loadingLayout.setVisibility(View.GONE);
            }

            @Override
            public void onError() {
                // A failed request also unlocks next, so the user can tap again to retry the same
                // page.
                nextButton.setEnabled(true);
                loadingLayout.setVisibility(View.GONE);
            }

            @Override
            public void onTokenReady() {

            }
        });

    }

    //JsBridge内部类(加载WebView页面JavaScript post方法调用该内部类)
    private class JsBridge {
        Context context;

        JsBridge(Context context) {
            this.context = context;
        }

        /**
         * Called by the page's script; the page is expected to call it to open the lesson behind
         * the current question.
         */
        @JavascriptInterface
        public void reviseClick() {
            Message msgRevise = new Message();
            msgRevise.what = reviseMessageCode;
            messageHandler.sendMessage(msgRevise);
        }

        @JavascriptInterface
        public void setContent(String question, String optionA, String optionB, String optionC, String optionD, String description, String answer, String trueAnswer) {
            // Upper-cased so the student's answer is passed in the same case whatever case the
            // server used; null becomes an empty string.
            final String Answer = answer == null ? "" : answer.toUpperCase();

            //JavascriptInterface方法不在UI线程中调用，故用WebView的post方法切换到UI线程加载页面。
            webView.post(new Runnable() {
                @Override
                public void run() {
                    // Each argument is passed through JsStringEscaper and wrapped in single
                    // quotes; the order question, options A to D, description, answer, true answer
                    // must match the parameter order of the page's setContent function.
                    webView.loadUrl("javascript: setContent('" + JsStringEscaper.escape(question, true) +
                            "','" + JsStringEscaper.escape(optionA, true) + "','" + JsStringEscaper.escape(optionB, true) +
                            "','" + JsStringEscaper.escape(optionC, true) + "','" + JsStringEscaper.escape(optionD, true) +
                            "','" + JsStringEscaper.escape(description, true) + "','" + JsStringEscaper.escape(Answer, true) + "','" +
                            JsStringEscaper.escape(trueAnswer, true) + "')");
                }
            });
        }

        /**
         * Called by the page's script once it has drawn a question, so the native ScrollView can
         * go back to the top.
         */
        @JavascriptInterface
        public void paintComplete() {
            Message msgPaint = new Message();
            msgPaint.what = paintMessageCode;
            messageHandler.sendMessage(msgPaint);
        }

    }

    //处理消息队列中的消息
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs on the looper of the thread that created the fragment, which lets the bridge
            // calls that arrive from the WebView's script thread touch views and start activities.
            switch (msg.what) {
                case reviseMessageCode:
                    Intent intent = new Intent(getActivity(), VideoDetailActivity.class);
                    Bundle data = new Bundle();
                    // Opens the video detail screen for the question on screen, passing its cid
                    // and vid strings as extras.
                    data.putString("cid", questions.get(questionIndex).cid);
                    data.putString("vid", questions.get(questionIndex).vid);
                    intent.putExtras(data);
                    startActivity(intent);
                    break;
                case paintMessageCode:
                    // Shows a new question from its top instead of where the previous one was
                    // scrolled to.
                    scrollView.scrollTo(0, 0);
                    break;
            }
        }
    };

    //加载章节列表及题目数量
    private void loadHistoryCount() {
        // Reads the token from the "Login" preferences, not from TokenStore as loadQuestions does;
        // a missing entry puts the text "null" into the URL.
        String token = getActivity().getSharedPreferences("Login", Context.MODE_PRIVATE).getString("token", null);
        String url = ServerConfig.baseUrl + "question/history_count?token=" + token + "&subject_id=" + subjectId;
        new RequestSender();
        RequestSender.sendRequest(getActivity(), url, "lookExercise", new ApiCallback(getActivity(),
                "lookExercise", ApiCallback.responseListener, ApiCallback.errorListener) {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject objData = new JSONObject(result);
                    JSONArray arrayChapters = objData.optJSONArray("data");
                    // Each chapter becomes a map with id, title and count strings, appended to
                    // versionList, which the range adapter shows.
                    for (int i = 0; i < arrayChapters.length(); i++) {
                        JSONObject chapter = arrayChapters.optJSONObject(i);
                        Map<String, String> chapterMap = new HashMap<String, String>();
                        chapterMap.put("id", chapter.optString("id"));
                        chapterMap.put("title", chapter.optString("title"));
                        chapterMap.put("count", chapter.optString("count"));
                        versionList.add(chapterMap);
                    }
                    // The first entry is marked selected once the list is filled.
                    versionAdapter.notifyDataSetChanged();
                    versionAdapter.setSelectedPosition(0);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError() {

            }

            @Override
            public void onTokenReady() {
                // Once a token is ready, the chapter request is sent again.
                loadHistoryCount();
            }
        });
    }

    //显示章节范围弹出框
    private void showVersionPopup() {
        // All three popups inflate the same layout and reuse its RecyclerView and blank area.
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_courseversions, null);
        versionRecycler = (RecyclerView) contentView.findViewById(R.id.recyclerView_courseversion);
        // The last argument makes the popup focusable, so it takes touches and the back key while
        // shown.
        rangePopup = new PopupWindow(contentView, RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT, true);
        // A background drawable is set so that touching outside the popup dismisses it.
        rangePopup.setBackgroundDrawable(new BitmapDrawable());
        //空白区域添加点击事件
        View blankView = contentView.findViewById(R.id.view_window_blank);
        blankView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rangePopup.dismiss();
            }
        });

        versionRecycler.setHasFixedSize(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        versionRecycler.setLayoutManager(gridLayoutManager);

        // The adapter shares versionList, so chapters added later by loadHistoryCount show after
        // notifyDataSetChanged.
        versionAdapter = new TitleCountAdapter(getActivity(), versionList, versionRecycler);
        versionRecycler.setAdapter(versionAdapter);
        versionAdapter.setOnItemClickListener(new TitleCountAdapter.TitleCountItemListener() {
            //将选中条目作为查询条件重新请求，刷新当前页面
            @Override
            public void onItemClick(View view, int postion) {
                versionAdapter.setSelectedPosition(postion);
                // Map values are strings, so the id is parsed; a non-numeric id throws
                // NumberFormatException here.
                chapterId = Integer.parseInt(versionList.get(postion).get("id"));
                // Clears the list and resets the index, paging and prefetch counter before the
                // reload, so the new results start at index 0 and the next button's page logic
                // starts over at page 1.
                questions.removeAll(questions);
                questionIndex = 0;
                pageGroupIndex = 0;
                pageNo = 1;
                loadQuestions(true);
                rangePopup.dismiss();
            }

            @Override
            public boolean onItemLongClick(View view, int postion) {
                return false;
            }
        });
        // The chapter list is fetched only when this popup is built, which happens once, on the
        // first tap.
        loadHistoryCount();
    }

    //显示正确与错误选项弹出框
    private void showResultPopup() {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_courseversions, null);
        resultRecycler = (RecyclerView) contentView.findViewById(R.id.recyclerView_courseversion);
        resultPopup = new PopupWindow(contentView, RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT, true);
        resultPopup.setBackgroundDrawable(new BitmapDrawable());
        //空白区域添加点击事件
        View blankView = contentView.findViewById(R.id.view_window_blank);
        blankView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resultPopup.dismiss();
            }
        });

        resultRecycler.setHasFixedSize(true);
        // Three columns, one for each of the three result choices.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        resultRecycler.setLayoutManager(gridLayoutManager);

        // Filled only here, and this method runs once, so the list holds the three choices one
        // time each.
        for (int i = 0; i < resultOptions.length; i++) {
            final Map<String, String> itemMap = new HashMap<String, String>();
            itemMap.put("resultchoose", resultOptions[i]);
            resultList.add(itemMap);
        }
        resultAdapter = new ChoiceAdapter(getActivity(), resultList, resultRecycler);
        resultRecycler.setAdapter(resultAdapter);
        resultAdapter.setSelectedPosition(0);

        resultAdapter.setOnItemClickListener(new ChoiceAdapter.ChoiceItemListener() {

            //将选中条目作为查询条件重新请求，刷新当前页面
            @Override
            public void onItemClick(View view, int postion) {
                resultAdapter.setSelectedPosition(postion);
                // Maps the choice to the istrue value: all gives -1, correct gives 1, wrong gives
                // 0.
                if (postion == 0) {
                    isTrue = -1;
                } else if (postion == 1) {
                    isTrue = 1;
                } else if (postion == 2) {
                    isTrue = 0;
                }
                // Same reset and reload as the chapter choice, so the new filter starts from page
                // one.
                questions.removeAll(questions);
                pageNo = 1;
                questionIndex = 0;
                pageGroupIndex = 0;
                loadQuestions(true);
                resultPopup.dismiss();
            }

            @Override
            public boolean onItemLongClick(View view, int postion) {
                return false;
            }
        });
    }

    //显示做题时间弹出框
    private void showTimePopup() {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_courseversions, null);
        timeRecycler = (RecyclerView) contentView.findViewById(R.id.recyclerView_courseversion);
        timePopup = new PopupWindow(contentView, RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT, true);
        timePopup.setBackgroundDrawable(new BitmapDrawable());
        //空白区域添加点击事件
        View blankView = contentView.findViewById(R.id.view_window_blank);
        blankView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timePopup.dismiss();
            }
        });

        timeRecycler.setHasFixedSize(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        timeRecycler.setLayoutManager(gridLayoutManager);

        // Six time choices in a three-column grid make two rows.
        for (int i = 0; i < timeOptions.length; i++) {
            final Map<String, String> itemMap = new HashMap<String, String>();
            itemMap.put("timechoose", timeOptions[i]);
            timeList.add(itemMap);
        }

        timeAdapter = new TimeChoiceAdapter(getActivity(), timeList, timeRecycler);
        timeRecycler.setAdapter(timeAdapter);
        timeAdapter.setSelectedPosition(0);
        timeAdapter.setOnItemClickListener(new TimeChoiceAdapter.TimeChoiceItemListener() {
            @Override
            public void onItemClick(View view, int postion) {
                timeAdapter.setSelectedPosition(postion);
                // Position 0 clears the filter; positions 1 to 5 give the period strings sent as
                // time_pattern, in the same order as timeOptions.
                if (postion == 0) {
                    timePattern = "";
                } else if (postion == 1) {
                    timePattern = "1 day";
                } else if (postion == 2) {
                    timePattern = "3 day";
                } else if (postion == 3) {
                    timePattern = "7 day";
                } else if (postion == 4) {
                    timePattern = "1 month";
                } else if (postion == 5) {
                    timePattern = "3 month";
                }
                // Same reset and reload as the other filters, so the new time range starts from
                // page one.
                questions.removeAll(questions);
                pageNo = 1;
                questionIndex = 0;
                pageGroupIndex = 0;
                loadQuestions(true);
                timePopup.dismiss();
            }

            @Override
            public boolean onItemLongClick(View view, int postion) {
                return false;
            }
        });
    }
}
