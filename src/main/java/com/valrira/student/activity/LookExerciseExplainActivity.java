/*
 * Shows a read-only review of a set of exercise questions, with the user's answers, the correct
 * answers and the explanations, inside a local HTML page. On creation it reads login values and a
 * vid or hid extra, builds the answer-card adapter over the shared questions list, binds views,
 * then loads the asset page; when that page finishes, loadQuestions fetches the question set,
 * fills questions and renders the first item. Rendering goes through JsBridge.setContent, which
 * calls the page's setContent function. The page calls back through the bridge for previous, next,
 * back and scroll-to-top, and those calls pass through messageHandler so they run on the main
 * thread. currentIndex is the one cursor shared by the previous, next and answer-card jump paths,
 * and each path refreshes the difficulty, progress and time header before rendering.
 */
package com.valrira.student.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import app.model.ExerciseItem;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.valrira.student.R;
import com.valrira.student.adapter.GridNumAdapter;
import com.valrira.student.adapter.VipTeacherAdapter;
import com.valrira.student.base.OldBaseActivity;
import com.valrira.student.util.ApiCallback;
import com.valrira.student.util.IconFontLoader;
import com.valrira.student.util.JsStringEscaper;
import com.valrira.student.util.RequestSender;
import com.valrira.student.util.ServerConfig;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LookExerciseExplainActivity extends OldBaseActivity {

    //web端
    private WebView webView;

    //自定义操作栏
    private TextView tvTitleName;//视频题库题目
    private TextView tvMaxNum;//最大题目数量
    private TextView tvProgress;//当前题目数量
    private TextView tvGrade;//难度
    private TextView tvUndo;//未做过
    private RelativeLayout layoutAll;
    private LinearLayout layoutAnswerCard;//答题卡布局
    private FrameLayout layoutLoading;//加载动画布局
    private ScrollView scrollView;//滚动布局

    //字体图标
    private TextView iconBack;
    /**
     * Icon typeface shared by the toolbar icons and by the back icon of each answer-card popup;
     * each icon TextView needs it to draw its glyph.
     */
    private Typeface iconTypeface;
    private TextView iconClock;
    private TextView iconAnswerCard;
    private View viewBlank;//空白色块
    private View viewGrade;//难度色块
    private TextView tvTime;
    private TextView tvTitle;//习题解析

    //成员属性
    private List<ExerciseItem> questions;
    /**
     * Registered with the page as window.android, and also called directly by this activity to
     * render a question.
     */
    private JsBridge jsBridge;//js数据桥
    /**
     * Recreated on every showAnswerCard call; the adapter's item click dismisses whichever
     * instance is current.
     */
    private PopupWindow answerCardPopup;//答题卡弹出窗口
    /**
     * Built once in initData over the same questions list that loadQuestions fills, so
     * notifyDataSetChanged is enough to refresh the grid.
     */
    private GridNumAdapter answerCardAdapter;
    private RequestQueue requestQueue = null;//网络请求队列
    private String cookies;
    private String token;
    private String csrfCodeKey;
    private String csrfCodeValue;
    private String cid;
    private String vid;
    private String hid;
    /**
     * Cleared whenever the shown question changes by going back or by jumping from the card.
     */
    private String currentAnswer = "";//当前题目所选的答案
    /**
     * Set from the response array length once parsing finishes.
     */
    private int questionCount;//总题数
    /**
     * Zero-based index into questions; the header shows it plus one, so index 0 displays as 1.
     */
    private int currentIndex = 0;//正在做第几题
    private int retryCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: initData must run first so vid, hid and the adapter exist, and initViews
        // must run before initWebView, because the page's load completion triggers loadQuestions,
        // which writes to the header views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercise_explain);
        initData();
        initViews();
        showLoading("努力加载中…");
        initWebView();
    }

    private void initViews() {
        iconTypeface = IconFontLoader.getIconTypeface();
        iconBack = (TextView) findViewById(R.id.icon_back);
        iconBack.setTypeface(iconTypeface);
        iconBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        iconClock = (TextView) findViewById(R.id.icon_clock);
        iconClock.setTypeface(iconTypeface);
        iconAnswerCard = (TextView) findViewById(R.id.icon_answer_card);
        iconAnswerCard.setTypeface(iconTypeface);
        viewBlank = findViewById(R.id.view_blank);
        viewGrade = findViewById(R.id.view_grade);
        tvTime = (TextView) findViewById(R.id.tv_time);

        tvTitleName = (TextView) findViewById(R.id.tv_titlename);
        tvMaxNum = (TextView) findViewById(R.id.tv_maxnum);
        tvProgress = (TextView) findViewById(R.id.tv_progress);
        tvGrade = (TextView) findViewById(R.id.tv_grade);
        tvUndo = (TextView) findViewById(R.id.tv_undo);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("习题解析");

        layoutAll = (RelativeLayout) findViewById(R.id.Layout_all);
        layoutAnswerCard = (LinearLayout) findViewById(R.id.layout_answer_card);
        layoutLoading = (FrameLayout) findViewById(R.id.layout_loading);
        // Tapping the answer-card area builds a fresh popup around the shared adapter each time.
        layoutAnswerCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAnswerCard();//加载答题卡数据和适配器
            }
        });

        scrollView = (ScrollView) findViewById(R.id.scrollView);
    }

    //初始化成员属性数据
    private void initData() {
        requestQueue = Volley.newRequestQueue(this);

        // Mode 0 is MODE_PRIVATE; a missing key leaves the matching field null.
        SharedPreferences userSharedPreferences = this.getSharedPreferences("Login", 0);
        cookies = userSharedPreferences.getString("Cookies", null);
        csrfCodeKey = userSharedPreferences.getString("csrf_code_key", null);
        csrfCodeValue = userSharedPreferences.getString("csrf_code_value", null);
        token = userSharedPreferences.getString("token", null);
        // getExtras must be non-null here. loadQuestions uses vid when it is non-null and falls
        // back to hid otherwise.
        vid = this.getIntent().getExtras().getString("vid");
        hid = this.getIntent().getExtras().getString("hid");

        questions = new ArrayList<>();
        answerCardAdapter = new GridNumAdapter(this, questions);//初始化答题卡适配器
        // answerCardPopup is null only before the first showAnswerCard call, and item clicks can
        // only come from a shown popup, so the dismiss below has an instance to act on.
        answerCardAdapter.setOnItemClickListener(new VipTeacherAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                jumpToQuestion(position);
                answerCardPopup.dismiss();
            }
        });
    }

    //初始化webview
    private void initWebView() {
        webView = (WebView) findViewById(R.id.webview_content);
        jsBridge = new JsBridge(this);
        // Loading starts in onPageFinished, so questions are never fetched before the page that
        // receives them has loaded.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                loadQuestions();
            }
        });
        // JavaScript must be on both for the page's calls into the bridge and for the javascript:
        // URLs used to call back into the page.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // Exposes the bridge to the page's scripts as window.android; only methods annotated with
        // JavascriptInterface are reachable from there.
        webView.addJavascriptInterface(jsBridge, "android");

        // TEXT_AUTOSIZING was added in KitKat, so older versions fall back to NORMAL.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }
        webView.setWebChromeClient(new WebChromeClient());
        // The javascript: URLs built in JsBridge call setContent and showResult in this asset
        // page.
        webView.loadUrl("file:///android_asset/questionWeb/exerciseExplain.html");
    }

    /**
     * Methods called from JavaScript run on a WebView background thread rather than the main
     * thread. For that reason each one either hands its work to messageHandler or posts to the
     * WebView before touching any UI.
     */
    private class JsBridge {
        Context context;

        JsBridge(Context context) {
            this.context = context;
        }

        //返回上一界面
        @JavascriptInterface
        public void confirmClick() {
            // Hands the call to the main thread; messageHandler switches on what.
            Message msg = new Message();
            msg.what = MSG_BACK;
            messageHandler.sendMessage(msg);
        }

        //显示下一题
        @JavascriptInterface
        public void nextClick() {
            Message msg = new Message();
            msg.what = MSG_NEXT;
            messageHandler.sendMessage(msg);
        }

        //显示上一题
        @JavascriptInterface
        public void lastClick() {
            Message msg = new Message();
            msg.what = MSG_LAST;
            messageHandler.sendMessage(msg);
        }

        @JavascriptInterface
        public void showResult(final String result) {
            // The result is escaped and wrapped in single quotes, forming one string literal
            // argument to the page's showResult.
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl("javascript: showResult('" + JsStringEscaper.escape(result, true) + "')");
                }
            });
        }

        @JavascriptInterface
        public void setContent(final String stem, final String optionA, final String optionB, final String optionC, final String optionD, final String note, String userAnswer, final String answer, final int isLast) {
            // A null user answer becomes an empty string, and a lower-case letter is uppercased,
            // e.g. b is sent as B.
            final String userAnswerUpper = userAnswer == null ? "" : userAnswer.toUpperCase();
            // Posting lets this method be called both from JavaScript threads and directly by the
            // activity; the javascript: URL then runs on the WebView's own thread.
            webView.post(new Runnable() {
                @Override
                public void run() {
                    // Every string argument is escaped and single-quoted, and isLast is also
                    // quoted, so the page receives '0' or '1' as a string.
                    webView.loadUrl("javascript: setContent('" + JsStringEscaper.escape(stem, true) + "',"
                            + "'" + JsStringEscaper.escape(optionA, true) + "',"
                            + "'" + JsStringEscaper.escape(optionB, true) + "',"
                            + "'" + JsStringEscaper.escape(optionC, true) + "',"
                            + "'" + JsStringEscaper.escape(optionD, true) + "',"
                            + "'" + JsStringEscaper.escape(note, true) + "',"
                            + "'" + JsStringEscaper.escape(userAnswerUpper, true) + "',"
                            + "'" + JsStringEscaper.escape(answer, true) + "',"
                            + "'" + isLast + "'"
                            + ")");
                }
            });
        }

        @JavascriptInterface
        public void paintComplete() {
            // When the page reports that it has painted, the outer ScrollView jumps back to the
            // top for the new content.
            Message msg = new Message();
            msg.what = MSG_SCROLL_TOP;
            messageHandler.sendMessage(msg);
        }
    }

    //查阅上一题
    private void showPreviousQuestion() {
        // Moving back from index i ≥ 1 lands on i - 1, which is at most size - 2. The new question
        // is therefore never the last, so isLast is always 0; e.g. with 3 questions, index 2 goes
        // to 1.
        if (currentIndex > 0) {
            currentIndex--;
            tvGrade.setText(questions.get(currentIndex).hard);
            String grade = questions.get(currentIndex).hard + "";
            applyDifficultyColor(grade);
            updateQuestionState(currentIndex);
            tvProgress.setText(currentIndex + 1 + "");
            currentAnswer = "";
            jsBridge.setContent(questions.get(currentIndex).question, questions.get(currentIndex).optionA,
                    questions.get(currentIndex).optionB, questions.get(currentIndex).optionC, questions.get(currentIndex).optionD,
                    questions.get(currentIndex).description, questions.get(currentIndex).userAnswer, questions.get(currentIndex).answer, 0);//0表示不是最后一题
        } else {
            Toast.makeText(this, "当前已经是第一题了", Toast.LENGTH_SHORT).show();
        }
    }

    //查阅下一题
    private void showNextQuestion() {
        // Advances only while another question exists; e.g. with 3 questions at index 1 it moves
        // to 2 and, because 3 == 2 + 1, renders that question with isLast 1.
        if (questions.size() > currentIndex + 1) {
            currentIndex++;
            tvGrade.setText(questions.get(currentIndex).hard);
            String grade = questions.get(currentIndex).hard + "";
            applyDifficultyColor(grade);
            updateQuestionState(currentIndex);
            tvProgress.setText(currentIndex + 1 + "");

            if (questions.size() == currentIndex + 1) {
                jsBridge.setContent(questions.get(currentIndex).question, questions.get(currentIndex).optionA,
                        questions.get(currentIndex).optionB, questions.get(currentIndex).optionC, questions.get(currentIndex).optionD,
                        questions.get(currentIndex).description, questions.get(currentIndex).userAnswer, questions.get(currentIndex).answer, 1);//1表示最后一题
            } else {
                jsBridge.setContent(questions.get(currentIndex).question, questions.get(currentIndex).optionA,
                        questions.get(currentIndex).optionB, questions.get(currentIndex).optionC, questions.get(currentIndex).optionD,
                        questions.get(currentIndex).description, questions.get(currentIndex).userAnswer, questions.get(currentIndex).answer, 0);//0表示不是最后一题
            }
        } else if (questions.size() == currentIndex + 1) {
            // Already on the last question, so next closes the screen.
            finish();
        } else {
            // Reached only when currentIndex + 1 is greater than the size, which with currentIndex
            // at 0 means the question list is empty.
            Toast.makeText(this, "没有题目啦，请进行下一节的学习吧", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    //加载题目数据
    private void loadQuestions() {

        // The token is read again from preferences into a local that shadows the field, instead of
        // using the value loaded in initData.
        SharedPreferences preferences = getSharedPreferences("Login", 0);
        String token = preferences.getString("token", null);
        String url = null;
        // vid takes precedence over hid; when both are null, url stays null and is passed to
        // sendRequest as it is.
        if (vid != null) {
            url = ServerConfig.baseUrl + "member/homework/questions?id=" + vid + "&token=" + token;
        } else if (hid != null) {
            url = ServerConfig.baseUrl + "member/homework/get_question_homework_questions?classes_homework_id=" + hid + "&token=" + token;
        }
        // The request tag and the callback tag are both reExercise; onTokenReady does nothing
        // here.
        new RequestSender().sendRequest(this, url, "reExercise", new ApiCallback(this, "reExercise", ApiCallback.responseListener, ApiCallback.errorListener) {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    JSONObject data = json.getJSONObject("data");
                    JSONArray questionsArr = data.getJSONArray("questions");


                    // Each entry becomes one ExerciseItem appended to questions; the list is never
                    // cleared, so new items are added after any already present.
                    for (int i = 0; i < questionsArr.length(); i++) {
                        JSONObject question = questionsArr.optJSONObject(i);
                        JSONObject options = question.optJSONObject("options");

                        ExerciseItem questionData = new ExerciseItem();

                        String stem = question.optString("question");//题干
                        // optString gives an empty string for a missing option letter.
                        String optionA = options.optString("A");
                        String optionB = options.optString("B");
                        String optionC = options.optString("C");
                        String optionD = options.optString("D");
                        String description = question.optString("description");
                        questionData.status = question.optInt("status");
                        // id and answer use the throwing getters, so an entry lacking either
                        // raises JSONException and ends parsing in the catch below; entries added
                        // before it stay in the list.
                        questionData.id = question.getInt("id");
                        questionData.credits = question.optInt("credits");
                        questionData.hard = question.optString("hard");
                        questionData.answer = question.getString("answer");
                        JSONObject userAnswer = question.optJSONObject("user_answer");
                        // Only answered questions carry a user answer and a time. Unanswered ones
                        // get empty strings, so the equalsIgnoreCase below and the header logic
                        // always see non-null values.
                        questionData.answered = userAnswer.getBoolean("tested");
                        if (questionData.answered) {
                            questionData.userAnswer = userAnswer.getString("answer");
                            questionData.timeLen = userAnswer.getString("timelen");
                        } else {
                            questionData.userAnswer = "";
                            questionData.timeLen = "";
                        }
                        // state is 1 when the stored answer matches the key ignoring case, e.g. b
                        // against B, and 0 otherwise.
                        if (questionData.userAnswer.equalsIgnoreCase(questionData.answer)) {
                            questionData.state = 1;
                        } else {
                            questionData.state = 0;
                        }
                        questionData.question = stem;
                        questionData.optionA = optionA;
                        questionData.optionB = optionB;
                        questionData.optionC = optionC;
                        questionData.optionD = optionD;
                        questionData.description = description;
                        questionData.selected = false;

                        questions.add(questionData);
                    }

                    // Counted from the array, so it equals the number of entries in this response.
                    questionCount = questionsArr.length();

                    cid = data.optString("cid");

                    tvTitleName.setText(data.optString("video_title"));

                    // With 10 questions the header reads 1 and /10 at this point.
                    tvMaxNum.setText("/" + questionCount);
                    tvProgress.setText((currentIndex + 1) + "");

                    // An empty set hides the loading layout and returns before anything is
                    // rendered, leaving the page without a question.
                    if (questions.isEmpty()) {
                        layoutLoading.setVisibility(View.GONE);
                        dismissLoading();
                        return;
                    }

                    // A single question is both first and last, so it is rendered with isLast 1.
                    if (questions.size() == 1) {
                        jsBridge.setContent(questions.get(0).question, questions.get(0).optionA, questions.get(0).optionB,
                                questions.get(0).optionC, questions.get(0).optionD, questions.get(0).description, questions.get(0).userAnswer, questions.get(0).answer, 1);//1表示最后一题
                    } else {
                        jsBridge.setContent(questions.get(0).question, questions.get(0).optionA, questions.get(0).optionB,
                                questions.get(0).optionC, questions.get(0).optionD, questions.get(0).description, questions.get(0).userAnswer, questions.get(0).answer, 0);//0表示不是最后一题
                    }

                    //标签和难易度数据
                    tvGrade.setText(questions.get(0).hard + "");
                    String grade = questions.get(0).hard + "";
                    applyDifficultyColor(grade);
                    // Shows the time or the not-done label for question 0.
                    updateQuestionState(0);

                    // Refreshes the answer card, which shares this list.
                    answerCardAdapter.notifyDataSetChanged();
                    layoutLoading.setVisibility(View.GONE);
                    dismissLoading();

                } catch (JSONException e1) {
                    // On a parse failure only the stack trace is printed, and the rest of this
                    // method, including hiding the loading layout, is skipped.
                    e1.printStackTrace();
                }
            }

            @Override
            public void onError() {
                // On error the loading views are hidden and nothing is rendered.
                layoutLoading.setVisibility(View.GONE);
                dismissLoading();
            }

            @Override
            public void onTokenReady() {

            }

        });

    }

    //根据不同的难易程度加载不同的布局颜色
    private void applyDifficultyColor(String grade) {
        // Only five exact label strings are matched; any other value leaves the previous
        // background color in place.
        if (grade.equals("轻松")) {
            viewGrade.setBackgroundResource(R.color.color_easy);
        } else if (grade.equals("简单")) {
            viewGrade.setBackgroundResource(R.color.color_simpleness);
        } else if (grade.equals("一般")) {
            viewGrade.setBackgroundResource(R.color.color_common);
        } else if (grade.equals("困难")) {
            viewGrade.setBackgroundResource(R.color.color_hard);
        } else if (grade.equals("疯狂")) {
            viewGrade.setBackgroundResource(R.color.color_crazy);
        }
    }

    //更新题目状态，显示做题时间或未做过
    private void updateQuestionState(int currentIndex) {
        //显示做题时间和未做过
        boolean tested = questions.get(currentIndex).answered;
        // The parameter shadows the field, so each caller chooses which question this describes.
        if (tested) {
            tvUndo.setVisibility(View.GONE);
            tvTime.setVisibility(View.VISIBLE);
            iconClock.setVisibility(View.VISIBLE);
            //格式化时间
            int timeLen = Integer.parseInt(questions.get(currentIndex).timeLen);
            int minute = timeLen / 60;
            int second = timeLen % 60;
            // Minutes are not capped at 59: 125 seconds gives 02:05, and 3725 gives 62:05.
            String timeString = String.format("%1$02d:%2$02d", minute, second);
            tvTime.setText(timeString);
        } else {
            tvUndo.setVisibility(View.VISIBLE);
            tvTime.setVisibility(View.GONE);
            iconClock.setVisibility(View.GONE);
        }
    }

    //显示答题卡弹窗
    private void showAnswerCard() {
        // The popup is anchored to the content root, centered and sized to fill it.
        ViewGroup dropDownView = (ViewGroup) this.findViewById(android.R.id.content);
        View popupView = LayoutInflater.from(this).inflate(R.layout.popupwindow_answercard_expired, null);
        TextView iconBack = (TextView) popupView.findViewById(R.id.icon_back);
        iconBack.setTypeface(iconTypeface);
        iconBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answerCardPopup.dismiss();
            }
        });
        TextView textTitle = (TextView) popupView.findViewById(R.id.tv_title);
        textTitle.setText("答题卡");

        LinearLayout layoutRank = (LinearLayout) popupView.findViewById(R.id.layout_rank);
        layoutRank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rank screen receives hid, which is null when the hid extra was absent.
                Intent intent = new Intent(LookExerciseExplainActivity.this, HomeworkRankActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("hid", hid);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        RecyclerView recyclerViewAnswerCard = (RecyclerView) popupView.findViewById(R.id.recyclerview_answer);
        // Reuses the adapter built in initData, so the grid reflects questions without rebuilding;
        // it shows five columns per row.
        recyclerViewAnswerCard.setAdapter(answerCardAdapter);
        recyclerViewAnswerCard.setLayoutManager(new GridLayoutManager(this, 5));

        // The final true makes the popup focusable.
        answerCardPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        answerCardPopup.setTouchable(true);
        answerCardPopup.setOutsideTouchable(true);
        answerCardPopup.setFocusable(true);
        // Outside touches are enabled, so ACTION_OUTSIDE events reach this interceptor and dismiss
        // the popup.
        answerCardPopup.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == event.ACTION_OUTSIDE) {
                    answerCardPopup.dismiss();
                    return true;
                }
                return false;
            }
        });
        answerCardPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });

        // A background drawable is set because on older platform versions a PopupWindow handles
        // outside touches and the back key only when it has one.
        answerCardPopup.setBackgroundDrawable(new BitmapDrawable());
        answerCardPopup.showAtLocation(dropDownView, Gravity.CENTER, 0, 0);
    }

    //点击答题卡跳到指定题
    private void jumpToQuestion(int position) {
        // position comes from the answer-card grid, which is built over questions, so it indexes
        // the same list.
        currentIndex = position;
        tvGrade.setText(questions.get(currentIndex).hard);
        String grade = questions.get(currentIndex).hard + "";
        applyDifficultyColor(grade);
        updateQuestionState(currentIndex);
        tvProgress.setText(currentIndex + 1 + "");
        currentAnswer = "";
        // isLast depends on the chosen position; e.g. position 4 of 5 questions sends 1.
        if (questions.size() == currentIndex + 1) {
            jsBridge.setContent(questions.get(currentIndex).question, questions.get(currentIndex).optionA,
                    questions.get(currentIndex).optionB, questions.get(currentIndex).optionC, questions.get(currentIndex).optionD,
                    questions.get(currentIndex).description, questions.get(currentIndex).userAnswer, questions.get(currentIndex).answer, 1);//1表示最后一题
        } else {
            jsBridge.setContent(questions.get(currentIndex).question, questions.get(currentIndex).optionA,
                    questions.get(currentIndex).optionB, questions.get(currentIndex).optionC, questions.get(currentIndex).optionD,
                    questions.get(currentIndex).description, questions.get(currentIndex).userAnswer, questions.get(currentIndex).answer, 0);//0表示不是最后一题
        }
    }

    //js消息处理
    private final int MSG_START = 1;
    /**
     * Message codes passed from JsBridge to messageHandler; they must stay distinct for the switch
     * below.
     */
    private final int MSG_SCROLL_TOP = 2;
    private final int MSG_BACK = 3;
    private final int MSG_LAST = 4;
    private final int MSG_NEXT = 5;

    /**
     * Created during construction on the main thread, so it is bound to the main looper and
     * handleMessage runs there; codes without a case are ignored.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SCROLL_TOP://滚动条返回顶部
                    scrollView.scrollTo(0, 0);
                    break;
                case MSG_BACK://回到上一界面
                    LookExerciseExplainActivity.this.onBackPressed();
                    break;
                case MSG_LAST://查阅上一题
                    showPreviousQuestion();
                    break;
                case MSG_NEXT://查阅下一题
                    showNextQuestion();
                    break;
            }
        }
    };

    @Override
    public void onResume() {
        // The analytics library gets page start and end under the same name, paired across
        // onResume and onPause.
        MobclickAgent.onPageStart("LookExerciseExplainScreen");
        super.onResume();
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("LookExerciseExplainScreen");
        super.onPause();
    }
}
