/*
 * Runs a re-exercise quiz for one video inside a WebView. Login values come from the "Login"
 * preferences and a local HTML page is loaded; when the page finishes loading, the question list
 * is fetched from the server and the first question is pushed into the page through JavaScript.
 * The page calls back into JsInterface for submit, next, skip, scroll and exit, and each call
 * posts a Message to messageHandler so the work runs on the main thread. questions, questionIndex
 * and questionCount are shared by the network callback, the handler and the result display.
 * onCreate runs initData before initViews and initWebView, so videoId, the list and the views
 * exist before the page load triggers loadQuestions.
 */
package com.valrira.student.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import app.model.ExerciseItem;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.valrira.student.R;
import com.valrira.student.base.OldBaseActivity;
import com.valrira.student.util.ApiCallback;
import com.valrira.student.util.BitmapUtil;
import com.valrira.student.util.JsStringEscaper;
import com.valrira.student.util.RequestSender;
import com.valrira.student.util.ServerConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that owns the WebView, the header and progress views, and the question list the page
 * displays.
 */
public class ReExerciseActivity2 extends OldBaseActivity {
    private WebView webView;
    private JsInterface jsInterface;

    private TextView iconBack, titleText, maxNumText, progressText;
    private TextView gradeText, answerResultText, iconGrade;
    private Typeface iconTypeface;
    private RelativeLayout answerResultLayout;
    private RelativeLayout backLayout;
    private ImageView resultImage;
    private RequestQueue requestQueue = null;
    private FrameLayout loadingLayout;
    private String cookies, token;
    private String csrfKey, csrfValue;
    //传过来的video_id
    private String videoId;
    /**
     * Filled in server order by loadQuestions; questionIndex is the position of the question on
     * screen and starts at 0.
     */
    private List<ExerciseItem> questions;
    private int questionCount;
    private String courseId;
    private String defaultText = "";
    private int questionIndex = 0;

    private ScrollView scrollView;

    /**
     * Message codes that JsInterface sends to messageHandler. handleMessage only has cases for
     * codeScrollTop through codeExit, so a message with any other what value does nothing.
     */
    private final int codeStart = 0;
    private final int codeFirst = 1;
    private final int codeScrollTop = 2;
    private final int codeSubmit = 3;
    private final int codeSkip = 4;
    private final int codeNext = 5;
    private final int codeExit = 6;

    /**
     * Handler() binds to the looper of the thread that builds the activity, which is the main
     * thread, so the view updates made in handleMessage are allowed even though the calls come
     * from page script.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {


                case codeScrollTop:
                    scrollView.scrollTo(0, 0);
                    break;
                case codeSubmit:

                    // The loading overlay shown here is hidden at the end of showAnswerResult, but
                    // only when its index check passes.
                    showLoading("正在提交");
                    // The "answerStr" key must match the key that confirmClick puts into the
                    // Bundle.
                    showAnswerResult(msg.getData().getString("answerStr"));
                    break;
                case codeSkip:
                    skipToNextQuestion();
                    break;
                case codeNext:
                    goToNextQuestion();
                    break;
                case codeExit:
                    onBackPressed();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initViews and initWebView look up their views by id.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reexercise2);
        initData();
        initViews();
        initWebView();
    }

    private void initViews() {


        // Icon glyphs are drawn as text, so every icon TextView needs this typeface.
        iconTypeface = Typeface.createFromAsset(getAssets(), "iconfont/iconfont.ttf");

        iconBack = (TextView) findViewById(R.id.icon_back);
        iconBack.setTypeface(iconTypeface);
        iconGrade = (TextView) findViewById(R.id.icon_grade);
        iconGrade.setTypeface(iconTypeface);
        titleText = (TextView) findViewById(R.id.tv_titlename);
        maxNumText = (TextView) findViewById(R.id.tv_maxnum);
        progressText = (TextView) findViewById(R.id.tv_progress);
        gradeText = (TextView) findViewById(R.id.tv_grade);
        answerResultText = (TextView) findViewById(R.id.tv_answer_result);
        answerResultLayout = (RelativeLayout) findViewById(R.id.layout_answer_result);
        backLayout = (RelativeLayout) findViewById(R.id.layout_back);
        resultImage = (ImageView) findViewById(R.id.image_answer_result);
        loadingLayout = (FrameLayout) findViewById(R.id.layout_loading);
        // Tapping the back area closes the screen without asking for confirmation.
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        scrollView = (ScrollView) findViewById(R.id.scrollView);

    }

    /**
     * Reads the login values and the "vid" extra. The launching Intent must carry extras;
     * getExtras() returns null otherwise, and the getString call then throws.
     */
    private void initData() {
        requestQueue = Volley.newRequestQueue(this);
        // Mode 0 is MODE_PRIVATE; these keys are read from the same "Login" file that
        // loadQuestions reads again later.
        SharedPreferences preferences = getSharedPreferences("Login", 0);
        cookies = preferences.getString("Cookies", null);
        csrfKey = preferences.getString("csrf_code_key", null);
        csrfValue = preferences.getString("csrf_code_value", null);
        //获取token用于请求练习
        token = preferences.getString("token", null);

        //获取传过来的vid
        videoId = getIntent().getExtras().getString("vid");
        questions = new ArrayList<>();

    }

    private void initWebView() {
        webView = (WebView) findViewById(R.id.webview_content);
        jsInterface = new JsInterface(this);
        // loadQuestions runs only after the page has loaded, so the page's setContent function
        // exists before the first question is sent to it.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                loadQuestions();
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // Page script reaches the JsInterface methods through the global name "android".
        webView.addJavascriptInterface(jsInterface, "android");

        //自适应屏幕
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // TEXT_AUTOSIZING only exists from KITKAT on, so older devices fall back to NORMAL.
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }

        webView.setWebChromeClient(new WebChromeClient());
        webView.loadUrl("file:///android_asset/questionWeb/reExercise.html");
    }

    //根据token调用question接口获得练习题

    private void loadQuestions() {
        //获取sharedpreference中的token
        SharedPreferences preferences = getSharedPreferences("Login", 0);
        // The token is read again here instead of using the field. If it is missing, string
        // concatenation puts the text "null" into the URL.
        String token = preferences.getString("token", null);
        //封装好请求url
        String url = ServerConfig.baseUrl + "question/get?video_id=" + videoId + "&token=" + token;

        // Sends the GET request with the tag "reExercise"; onSuccess receives the raw response
        // body.
        RequestSender sender = new RequestSender();
        sender.sendRequest(this, url, "reExercise",
                new ApiCallback(this, "reExercise", ApiCallback.responseListener, ApiCallback.errorListener) {
                    @Override
                    public void onSuccess(String response) {
                        //解析json
                        try {
                            // Expects {"data":{"questions":[...],"cid":...,"title":...}}; a
                            // missing "data" or "questions" throws and goes to the catch below.
                            JSONObject jsonData = new JSONObject(response).getJSONObject("data");
                            JSONArray jsonArray = jsonData.getJSONArray("questions");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // The question text, options A to D and the description use opt
                                // getters and default to empty strings. id and answer use getInt
                                // and getString, so a question without them throws JSONException.
                                // Parsing then stops, but the questions already added stay in the
                                // list.
                                JSONObject item = jsonArray.optJSONObject(i);
                                String question, optionA, optionB, optionC, optionD,
                                        answer_description;
                                JSONObject options = item.optJSONObject("options");
                                question = item.optString("question");
                                optionA = options.optString("A");
                                optionB = options.optString("B");
                                optionC = options.optString("C");
                                optionD = options.optString("D");
                                answer_description = item.optString("description");
                                ExerciseItem questionItem = new ExerciseItem();
                                questionItem.status = item.optInt("status");
                                questionItem.id = item.getInt("id");
                                questionItem.credits = item.optInt("credits");
                                questionItem.hard = item.optString("hard");

                                questionItem.answer = item.getString("answer");
                                questionItem.question = question;
                                questionItem.optionA = optionA;
                                questionItem.optionB = optionB;
                                questionItem.optionC = optionC;
                                questionItem.optionD = optionD;
                                questionItem.description = answer_description;
                                questions.add(questionItem);
                            }
                            // questionCount is the array length and is only set when every item
                            // parsed.
                            questionCount = jsonArray.length();
                            courseId = jsonData.optString("cid");
                            //刷新界面
                            titleText.setText("当前练习：" + jsonData.optString("title"));
                            maxNumText.setText("/" + questionCount);
                            // The progress text is 1-based; with 5 questions the header reads 1
                            // and "/5".
                            progressText.setText("" + (questionIndex + 1));
                            // An empty "questions" array leaves no question to show.
                            if (questions.isEmpty()) {
                                return;
                            }
                            // The difficulty label and the page content always come from the same
                            // index. Here it is 0, and the next/skip paths use questionIndex.
                            gradeText.setText(questions.get(0).hard);
                            //显示问题
                            jsInterface.setContent(questions.get(0).question, questions.get(0).optionA, questions.get(0).optionB,
                                    questions.get(0).optionC, questions.get(0).optionD, questions.get(0).description);
                        } catch (JSONException e) {
                            // After a parse failure the title, counters and first question are not
                            // shown, although the list may hold some questions.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError() {
                    }

                    @Override
                    public void onTokenReady() {

                    }
                });
    }

    //跳过当前问题，前往下一个问题
    private void skipToNextQuestion() {

        // With 5 questions and questionIndex 3, 5 > 4 is true, so the index becomes 4 and the
        // screen shows 5. At index 4, 5 > 5 is false, so a toast appears and the activity
        // finishes.
        if (questions.size() > questionIndex + 1) {
            questionIndex++;
            gradeText.setText(questions.get(questionIndex).hard);
            progressText.setText("" + (questionIndex + 1));
            jsInterface.setContent(questions.get(questionIndex).question, questions.get(questionIndex).optionA, questions.get(questionIndex).optionB, questions.get(questionIndex).optionC, questions.get(questionIndex).optionD, questions.get(questionIndex).description);
        } else {
            Toast.makeText(this, "没有题目啦，请进行下一节的学习吧", Toast.LENGTH_SHORT).show();
            finish();
        }

    }

    //用户点击自动跳到下一个问题求
    private void goToNextQuestion() {
        if (questions.size() > questionIndex + 1) {
            questionIndex++;
            gradeText.setText(questions.get(questionIndex).hard);
            progressText.setText("" + (questionIndex + 1));
            jsInterface.setContent(questions.get(questionIndex).question, questions.get(questionIndex).optionA, questions.get(questionIndex).optionB, questions.get(questionIndex).optionC, questions.get(questionIndex).optionD, questions.get(questionIndex).description);
        } else {
            Toast.makeText(this, "没有题目啦，请进行下一节的学习吧", Toast.LENGTH_SHORT).show();
            finish();
        }
        // Hides the overlay right away, even if the two-second timer from showAnswerResult has not
        // fired yet.
        answerResultLayout.setVisibility(View.GONE);
    }

    /**
     * Checks userAnswer against the current question and shows a happy or sad result panel.
     */
    private void showAnswerResult(String userAnswer) {
        // True whenever questionIndex is within the list. With an empty list nothing here runs,
        // including hideLoading.
        if (questions.size() >= questionIndex + 1) {
            progressText.setText("" + (questionIndex + 1));
            // Sends the correct answer to the page so it can mark it, whatever the user chose.
            jsInterface.showResult(questions.get(questionIndex).answer);
            answerResultLayout.setVisibility(View.VISIBLE);
            Log.i("yyyyyyyyy", questions.get(questionIndex).answer);
            Log.i("mmmmmmmmmm", userAnswer);
            // Case-insensitive, so "b" from the page matches a stored "B".
            if (questions.get(questionIndex).answer.equalsIgnoreCase(userAnswer)) {
                resultImage.setImageBitmap(BitmapUtil.readBitmap(this, R.mipmap.answer_result_happy));
                answerResultText.setText("恭喜你~回答正确");
            } else {
                resultImage.setImageBitmap(BitmapUtil.readBitmap(this, R.mipmap.answer_result_cry));
                answerResultText.setText("啊哦~回答错了哟");
            }
            // 2秒后隐藏答案结果
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    answerResultLayout.setVisibility(View.GONE);
                }
            }, 2000);
            hideLoading();
        }
    }

    /**
     * Bridge object the page calls through the name "android". Page calls arrive off the main
     * thread, so each method either posts a Message to messageHandler or posts work to webView.
     */
    private class JsInterface {
        Context context;

        JsInterface(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void confirmClick(String answerStr) {
            // Carries the chosen answer string in a Bundle under "answerStr" to the codeSubmit
            // case.
            Message message = new Message();
            message.what = codeSubmit;
            Bundle data = new Bundle();
            data.putString("answerStr", answerStr);
            message.setData(data);
            messageHandler.sendMessage(message);
        }

        @JavascriptInterface
        public void nextClick() {
            Message message = new Message();
            message.what = codeNext;
            messageHandler.sendMessage(message);
        }

        @JavascriptInterface
        public void skipClick() {
            Message message = new Message();
            message.what = codeSkip;
            messageHandler.sendMessage(message);
        }

        @JavascriptInterface
        public void showResult(final String result) {
            // loadUrl must run on the WebView's thread, hence the post. Java code calls this
            // method as well as the page.
            webView.post(new Runnable() {
                @Override
                public void run() {
                    // The answer is run through JsStringEscaper before it goes inside the
                    // single-quoted argument of the page's showResult.
                    webView.loadUrl("javascript: showResult('" + JsStringEscaper.escape(result, true) + "')");
                }
            });
        }

        /**
         * The six arguments are passed positionally to the page's setContent in this order:
         * question, A, B, C, D, description.
         */
        @JavascriptInterface
        public void setContent(final String question, final String optionA, final String optionB, final String optionC, final String optionD, final String answer_description) {
            webView.post(new Runnable() {
                @Override
                public void run() {

                    // Each value is escaped with JsStringEscaper and wrapped in single quotes,
                    // separated by ',' so the page receives six string arguments.
                    webView.loadUrl("javascript: setContent('" +
                            JsStringEscaper.escape(question, true) + "','" +
                            JsStringEscaper.escape(optionA, true) + "','" +
                            JsStringEscaper.escape(optionB, true) + "','" +
                            JsStringEscaper.escape(optionC, true) + "','" +
                            JsStringEscaper.escape(optionD, true) + "','" +
                            JsStringEscaper.escape(answer_description, true) + "')");

                }
            });
        }

        /**
         * The page calls this after rendering a question; the scroll to the top then happens on
         * the main thread.
         */
        @JavascriptInterface
        public void paintComplete() {
            Message message = new Message();
            message.what = codeScrollTop;
            messageHandler.sendMessage(message);

        }

        /**
         * Ending the exercise from the page goes through onBackPressed rather than finish().
         */
        @JavascriptInterface
        public void exerciseEnd() {
            Message message = new Message();
            message.what = codeExit;
            messageHandler.sendMessage(message);
        }
    }


}
