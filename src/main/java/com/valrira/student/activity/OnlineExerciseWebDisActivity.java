/*
 * Runs an online exercise session in which a local HTML page in a WebView shows each question,
 * while native code fetches the questions, times each answer, posts answers and skips, and shows
 * the result and feedback dialogs. When the page finishes loading, loadQuestions runs: it splits
 * the server list into a pending queue and a skipped queue and shows the first question. The page
 * then calls back through JsBridge on a thread other than the main thread, so each action is
 * forwarded as a message to messageHandler. currentIndex walks the pending queue and, once past
 * its end, skipIndex walks the skipped queue; submit, skip and next all share both. A Timer posts
 * tick messages to timerHandler, which updates the clock and the seconds value sent with each
 * answer.
 */
package com.valrira.student.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import app.ui.listener.SingleSelectTouchListener;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.student.R;
import com.valrira.student.adapter.SimpleRvAdapter;
import com.valrira.student.util.CreditsPopup;
import com.valrira.student.util.DeviceInfoUtil;
import com.valrira.student.util.JsStringEscaper;
import com.obvimex.libhttp.RetrofitClient;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.ExcersizeResultBean;
import com.obvimex.libhttp.model.OnlineExcerciseData;
import com.obvimex.libhttp.model.SubmitAnswerData;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;

/**
 * 废弃----------->webview做
 * 在线练习webview显示
 * （1）题目显示使用webview
 */
@Deprecated
public class OnlineExerciseWebDisActivity extends ShareActivity {
    @BindView(R.id.layout_back)
    RelativeLayout layoutBack;
    @BindView(R.id.tv_titlename)
    TextView tvTitlename;
    @BindView(R.id.layout_title)
    RelativeLayout layoutTitle;
    @BindView(R.id.layout_bule_bg)
    RelativeLayout layoutBuleBg;
    @BindView(R.id.tv_cridits)
    TextView tvCridits;
    @BindView(R.id.tv_rightrate)
    TextView tvRightrate;
    @BindView(R.id.process)
    ProgressBar process;
    @BindView(R.id.tv_progress)
    TextView tvProgress;
    @BindView(R.id.tv_maxnum)
    TextView tvMaxnum;
    @BindView(R.id.layout_topbar)
    RelativeLayout layoutTopbar;
    /**
     * Shows the local question page. initWebView enables JavaScript on it, registers jsBridge and
     * starts the first load, and the end of that load triggers the question fetch.
     */
    @BindView(R.id.webview_content)
    WebView webviewContent;
    @BindView(R.id.icon_back)
    TextView iconBack;
    @BindView(R.id.tv_checkrule)
    TextView tvCheckrule;
    @BindView(R.id.icon_cridits)
    TextView iconCridits;
    @BindView(R.id.icon_grade)
    TextView iconGrade;
    @BindView(R.id.tv_grade)
    TextView tvGrade;
    @BindView(R.id.icon_rightrate)
    TextView iconRightrate;
    @BindView(R.id.icon_time)
    TextView iconTime;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.image_answer_result)
    ImageView imageAnswerResult;
    @BindView(R.id.tv_answer_result)
    TextView tvAnswerResult;
    @BindView(R.id.layout_answer_result)
    RelativeLayout layoutAnswerResult;
    @BindView(R.id.layout_info)
    LinearLayout layoutInfo;
    @BindView(R.id.view_line)
    View viewLine;
    @BindView(R.id.image_multiple)
    ImageView imageMultiple;
    @BindView(R.id.tv_multiple)
    TextView tvMultiple;
    @BindView(R.id.layout_multiple)
    RelativeLayout layoutMultiple;
    @BindView(R.id.layout_loading)
    FrameLayout layoutLoading;
    @BindView(R.id.layout_commiting)
    FrameLayout layoutCommiting;
    @BindView(R.id.view_blank)
    View viewBlank;
    @BindView(R.id.image_logo)
    TextView imageLogo;
    @BindView(R.id.Layout_all)
    RelativeLayout LayoutAll;
    @BindView(R.id.layout_progress)
    LinearLayout layoutProgress;

    /**
     * Read from the "vid" extra and sent to the question and result requests and to
     * LotteryActivity. loadExerciseResult parses it with Integer.parseInt, so it must hold a
     * decimal integer.
     */
    private String exerciseId; // Exercise Id
    private JsBridge jsBridge;
    /**
     * Only loadQuestions fills this list, with status-0 questions in server order. Nothing removes
     * entries, so currentIndex alone marks how far the session has gone.
     */
    private List<OnlineExcerciseData.QuestionsBean> pendingQuestions = new ArrayList<>();//待解答题目列表
    /**
     * Starts with the status-2 questions from loadQuestions, and skipQuestion appends each
     * question skipped during this session. It is walked with skipIndex once the pending list runs
     * out.
     */
    private List<OnlineExcerciseData.QuestionsBean> skippedQuestions = new ArrayList<>();//跳过的题目列表
    /**
     * Points into pendingQuestions while it is below the list size. When it equals the size, the
     * pending list is used up, and submit, skip and next work on skippedQuestions at skipIndex
     * instead.
     */
    private int currentIndex = 0;//待解答题目当前位置
    private int skipIndex = 0;//跳过题目当前位置

    /**
     * Set to 1 after a level-up or once all credits are earned, and overwritten by the count
     * LotteryActivity returns. Any value above 0 enables the lottery button in the result dialog.
     */
    private int lotteryCount;//已有抽奖次数
    /**
     * Taken from each answer response. postAnswer2 indexes five-entry arrays with multiple - 1,
     * which covers values 1 to 5, and shows the multiplier banner only when the value is above 1.
     */
    private int multiple = 1;//下一题积分倍数
    /**
     * Holds the seconds part of the running clock after whole minutes are removed, so it runs from
     * 0 to 59; for example, 75 s stores 15. postAnswer2 sends it as the answer time.
     */
    private int seconds;//答题时间:秒数

    private AlertDialog feedbackDialog;//反馈窗口
    private AlertDialog answerDialog;//结果对话框

    /**
     * Holds the chosen feedback category, which is 1 to 5 after a grid tap. The starting value 10
     * is outside that range, so the confirm button asks for a type until one is picked.
     */
    private int feedbackType = 10;//反馈类型

    private int answeredCount;//已解答数量
    private int correctCount;//正确答题数
    /**
     * The percentage shown in the header. postAnswer2 replaces the server value with a whole
     * number it computes locally.
     */
    private float correctRate;   //正确率
    private int totalCredits;         //总积分
    private int questionCredits;      //题目积分
    private int answeredCredits;      //已获取积分
    private String hardLevel;//难度系数
    private String cid;
    private int totalQuestions;//题目总数量
    /**
     * Id of the last question whose answer the server accepted, and null until that happens.
     * postFeedback parses it as an integer, so feedback refers to this question, which is not
     * always the one on screen.
     */
    private String lastQuestionId;//最后答题的题目id
    private ResultDialogViewHolder resultDialogViewHolder;
    private FeedBackViewHolder feedBackViewHolder;

    /**
     * Ticks counted since the last reset. Only timerHandler and resetTimer change it, and both run
     * on the main thread, so the timer thread never touches it directly.
     */
    private long timerTicks = 0;
    /**
     * Tick interval in milliseconds, replaced in initTimer by the saved "time_unit" value. It
     * serves as both the first delay and the repeat period when the timer is scheduled.
     */
    private long timerPeriod = 100;
    private Timer timer = null;
    private TimerTask timerTask = null;
    private boolean timerRunning = false;
    /**
     * Selects how ticks are read: with 102 each tick is one second, and with 103 ten ticks make a
     * second. initTimer picks 102 for a 1000 ms period and 103 for 100 ms; any other period keeps
     * 103.
     */
    private int fmt = 103;
    /**
     * The most recent tick message. stopTimer and resetTimer read its what value, 1, to drop ticks
     * that are still queued.
     */
    private Message timerMessage = null;
    private Handler timerHandler;
    private String from;
    long timestamp = 0L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initWebView and initTimer both touch views, so they run after super.onCreate,
        // which is expected to bind the layout.
        super.onCreate(savedInstanceState);
        initWebView();
        initTimer();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_online_exercise2;
    }

    @Override
    public void initData() {
        // getExtras() must not be null here, because the starting intent has to carry "vid" and
        // "from". The "from" value is only passed on to the share dialog.
        exerciseId = getIntent().getExtras().getString("vid");
        from=getIntent().getExtras().getString("from");
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initListeners() {
        // The on-screen back control acts exactly like the system back key.
        layoutBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tvCheckrule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ExerciseRuleActivity.class);
                startActivity(intent);
            }
        });
    }

    private void initWebView() {
        jsBridge = new JsBridge(this);
        webviewContent.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                loadQuestions();
            }
        });
        webviewContent.getSettings().setJavaScriptEnabled(true);
        webviewContent.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // Makes jsBridge visible to page scripts as the global object android. It is registered
        // before loadUrl so that the first load already has it.
        webviewContent.addJavascriptInterface(jsBridge, "android");
        // TEXT_AUTOSIZING exists only from API 19, so older devices fall back to NORMAL.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webviewContent.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            webviewContent.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }
        webviewContent.setWebChromeClient(new WebChromeClient());
        webviewContent.loadUrl("file:///android_asset/questionWeb/onlineExercise.html");
    }

    /**
     * 初始化计时器
     */
    private void initTimer() {
        SharedPreferences shared_preferences = getSharedPreferences("mytimer_unit", MODE_PRIVATE);
        // The period comes from the private "mytimer_unit" preferences and is 100 ms if unset. The
        // branches below derive fmt from it; for example, 1000 gives 102 and whole-second ticks.
        timerPeriod = shared_preferences.getLong("time_unit", 100);
        if (1000 == timerPeriod) {
            fmt = 102;
            tvTime.setText("00:00:0");
        } else if (100 == timerPeriod) {
            fmt = 103;
            tvTime.setText("00:00:0");
        }
        timerHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // A message with what 1 is one tick. With fmt 103 and timerTicks 754, sec is
                    // 75 and hsec 4, then min becomes 1 and sec 15, shown as "01:15:4". With fmt
                    // 102 and 75 ticks, the text is "01:15".
                    case 1: {
                        timerTicks++;
                        int sec = 0;
                        int hsec = 0;
                        if (102 == fmt) {
                            sec = (int) timerTicks;
                        } else if (103 == fmt) {
                            sec = (int) (timerTicks / 10);
                            hsec = (int) (timerTicks % 10);
                        }
                        int min = sec / 60;
                        sec = sec % 60;
                        seconds = sec;//记录时间:秒
                        try {
                            if (102 == fmt) {
                                tvTime.setText(String.format("%1$02d:%2$02d",min, sec));
                            } else if (103 == fmt) {
                                tvTime.setText(String.format("%1$02d:%2$02d:%3$d", min, sec, hsec));
                            }
                        } catch (Exception e) {
                            // If formatting throws, the parts are joined without padding, for
                            // example "1:5:4", so the clock still updates.
                            tvTime.setText(min + ":" + sec + ":" + hsec);
                            e.printStackTrace();
                            Log.e("MyTimer onCreate", "Format string error.");
                        }
                        break;
                    }
                }
                super.handleMessage(msg);
            }
        };
        // Overrides the texts set above; the first tick replaces it with the formatted value.
        tvTime.setText("00:00:00");//初始化时间
    }

    /**
     * 开始计时器
     */
    private void startTimer() {
        // A timer that already exists is left alone, so repeated calls never stack a second
        // schedule. A TimerTask cannot be scheduled again once cancelled, which is why stopTimer
        // and resetTimer null the task so that a fresh one is built here.
        if (null == timer) {
            if (null == timerTask) {
                timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        // Runs on the timer's thread and only posts a message, so view updates
                        // happen in timerHandler on the main thread. A new message object is used
                        // for every tick because a message still in the queue cannot be sent
                        // again.
                        if (null == timerMessage) {
                            timerMessage = new Message();
                        } else {
                            timerMessage = Message.obtain();
                        }
                        timerMessage.what = 1;
                        timerHandler.sendMessage(timerMessage);
                    }
                };
            }
            // A daemon timer thread does not keep the process alive. The first tick comes one
            // period after scheduling.
            timer = new Timer(true);
            timer.schedule(timerTask, timerPeriod, timerPeriod);
        }
    }

    /**
     * 停止计时器
     */
    private void stopTimer() {
        // If no timer or task exists, for example when onDestroy runs before the first start, the
        // first null access throws. The remaining steps are then skipped and the exception is only
        // printed.
        try {
            timerRunning = false;
            timerTask.cancel(); // The task will be stopped.
            timerTask = null;
            timer.cancel(); // The timer will be stopped.
            timer.purge(); // All tasks will be removed.
            timer = null;
            // Drops ticks already queued so the clock does not move after stopping.
            timerHandler.removeMessages(timerMessage.what);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 重置计时器
     */
    private void resetTimer() {
        // Unlike stopTimer, this checks for a running timer first. It then zeroes the count and
        // schedules a new timer at once, so the clock restarts from zero for the question just
        // shown.
        if (null != timer) {
            timerTask.cancel(); // The task will be stopped.
            timerTask = null;
            timer.cancel(); // The timer will be stopped.
            timer.purge(); // All tasks will be removed.
            timer = null;
            timerHandler.removeMessages(timerMessage.what);
        }
        timerTicks = 0;
        timerRunning = false;
        if (102 == fmt) {
            tvTime.setText("00:00:0");
        } else if (103 == fmt) {
            tvTime.setText("00:00:0");
        }
        if (null == timer) {
            if (null == timerTask) {
                timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        if (null == timerMessage) {
                            timerMessage = new Message();
                        } else {
                            timerMessage = Message.obtain();
                        }
                        timerMessage.what = 1;
                        timerHandler.sendMessage(timerMessage);
                    }
                };
            }
            timer = new Timer(true);
            timer.schedule(timerTask, timerPeriod, timerPeriod);
        }
    }

    /**
     * Page scripts call these methods on the WebView's own bridge thread, not the main thread, so
     * anything that touches views is posted to webviewContent or sent to messageHandler. Native
     * code also calls setContent and showResult directly to push data into the page.
     */
    private class JsBridge {
        Context context;

        JsBridge(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void confirmClick(String answerStr) {
            Message message = new Message();
            message.what = MSG_SUBMIT_ANSWER;
            Bundle bundle = new Bundle();
            bundle.putString("answerStr", answerStr);
            message.setData(bundle);
            messageHandler.sendMessage(message);
        }

        @JavascriptInterface
        public void nextClick() {
            Message message = new Message();
            message.what = MSG_NEXT;
            messageHandler.sendMessage(message);
        }

        @JavascriptInterface
        public void skipClick() {
            Message message = new Message();
            message.what = MSG_SKIP;
            messageHandler.sendMessage(message);
        }

        @JavascriptInterface
        public void showResult(final String result) {
            // The text is placed inside a single-quoted JavaScript argument, so it goes through
            // JsStringEscaper.escape first. loadUrl is posted because WebView calls must run on
            // the UI thread, and this method may be called from the bridge thread.
            webviewContent.post(new Runnable() {
                @Override
                public void run() {
                    webviewContent.loadUrl("javascript: showResult('" + JsStringEscaper.escape(result, true) + "')");
                }
            });
        }

        @JavascriptInterface
        public void setContent(final String qus_contet, final String a, final String b, final String c, final String d, final String analysis_string) {
            // Sends six strings in a fixed order (the question, options A to D, then the
            // explanation) to the page function of the same name. Each is escaped and posted the
            // same way as in showResult.
            webviewContent.post(new Runnable() {
                @Override
                public void run() {
                    webviewContent.loadUrl("javascript: setContent('" + JsStringEscaper.escape(qus_contet, true) + "','" + JsStringEscaper.escape(a, true) + "','" + JsStringEscaper.escape(b, true) + "','" + JsStringEscaper.escape(c, true) + "','" + JsStringEscaper.escape(d, true) + "','" + JsStringEscaper.escape(analysis_string, true) + "')");
                }
            });
        }

        /**
         * 显示提示
         */
        @JavascriptInterface
        public void showToast(String text) {
            Toast.makeText(OnlineExerciseWebDisActivity.this, text, Toast.LENGTH_SHORT).show();
        }

        /**
         * 完成绘图
         */
        @JavascriptInterface
        public void paintComplete() {
            // Sent once the page has drawn a question, so the native ScrollView returns to the top
            // and the new question starts at its first line.
            Message message = new Message();
            message.what = MSG_SCROLL_TOP;
            messageHandler.sendMessage(message);
        }

        /**
         * 题目反馈
         */
        @JavascriptInterface
        public void showFeedbackWindow() {
            Message message = new Message();
            message.what = MSG_FEEDBACK;
            messageHandler.sendMessage(message);
        }

        @JavascriptInterface
        public void exerciseEnd() {
            // Opens the result dialog with continuing allowed, so its go-on button just closes the
            // dialog.
            Message message = new Message();
            message.what = MSG_EXERCISE_END;
            messageHandler.sendMessage(message);
        }
    }

    // 初始化handler
    private final int MSG_INIT = 0x0000;
    /**
     * Codes that messageHandler switches on. Ticks use the separate timerHandler with what 1.
     */
    private final int MSG_TIMER_TICK = 0x0001;
    private final int MSG_SCROLL_TOP = 0x0002;
    private final int MSG_SUBMIT_ANSWER = 0x0003;
    private final int MSG_SKIP = 0x0004;
    private final int MSG_NEXT = 0x0005;
    private final int MSG_FEEDBACK = 0x0006;
    private final int MSG_EXERCISE_END = 0x0007;
    /**
     * Built during activity construction on the main thread, so it runs on the main looper. Every
     * bridge action therefore reaches submit, skip, next and the dialogs one at a time on the main
     * thread.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SCROLL_TOP: {
                    scrollView.scrollTo(0, 0);
                }
                break;
                case MSG_SUBMIT_ANSWER: {
                    String answerStr = msg.getData().getString("answerStr");
                    submitAnswer(answerStr);
                }
                break;
                case MSG_SKIP: {
                    skipQuestion();
                }
                break;
                case MSG_NEXT: {
                    nextQuestion();
                }
                break;
                case MSG_FEEDBACK: {
                    showFeedbackDialog();
                }
                break;
                case MSG_EXERCISE_END: {
                    showResultDialog(false);
                }
                break;
            }
        }
    };

    /**
     * 提交答案
     */
    private void submitAnswer(final String answer) {
        //待解答中获取id
        if (pendingQuestions.size() >= currentIndex + 1) {
            // The answer goes to the pending question at currentIndex while one exists, and
            // otherwise to the skipped question at skipIndex. If neither exists, nothing is
            // posted.
            postAnswer2(answer, pendingQuestions.get(currentIndex).getId() + "");
        } else if (skippedQuestions.size() >= skipIndex + 1) {
            postAnswer2(answer, skippedQuestions.get(skipIndex).getId() + "");
        }
        // The clock stops whether or not an answer was sent. nextQuestion or skipQuestion later
        // restart it from zero through resetTimer.
        stopTimer();
    }

    /**
     * 跳过当前题目
     */
    private void skipQuestion() {
        // The current pending question is reported as skipped, appended to skippedQuestions and
        // passed over. With a pending size of 3 and currentIndex 1, index 1 is skipped and index 2
        // is shown with a fresh clock.
        if (pendingQuestions.size() > currentIndex + 1) {
            OnlineExcerciseData.QuestionsBean questionsBean = pendingQuestions.get(currentIndex);
            postSkipQuestion2(questionsBean.getId() + "");
            skippedQuestions.add(questionsBean);
            currentIndex++;
            questionsBean = pendingQuestions.get(currentIndex);
            questionCredits = questionsBean.getCredits();
            tvGrade.setText(questionsBean.getHard());
            OnlineExcerciseData.QuestionsBean.OptionsBean optionsBean = questionsBean.getOptions();
            String questionContent = questionsBean.getQuestion();
            String A = optionsBean.getA();
            String B = optionsBean.getB();
            String C = optionsBean.getC();
            String D = optionsBean.getD();
            String explain = questionsBean.getDescription();
            jsBridge.setContent(questionContent, A, B, C, D, explain);
            resetTimer();
        } else if (pendingQuestions.size() == currentIndex + 1) {
            OnlineExcerciseData.QuestionsBean questionsBean = pendingQuestions.get(currentIndex);
            postSkipQuestion2(questionsBean.getId() + "");
            skippedQuestions.add(questionsBean);
            currentIndex++;
            questionsBean = skippedQuestions.get(skipIndex);
            questionCredits = questionsBean.getCredits();
            tvGrade.setText(questionsBean.getHard());
            OnlineExcerciseData.QuestionsBean.OptionsBean optionsBean = questionsBean.getOptions();
            questionCredits = questionsBean.getCredits();
            tvGrade.setText("难度系数" + questionsBean.getHard());
            String questionContent = questionsBean.getQuestion();
            String A = optionsBean.getA();
            String B = optionsBean.getB();
            String C = optionsBean.getC();
            String D = optionsBean.getD();
            String explain = questionsBean.getDescription();
            jsBridge.setContent(questionContent, A, B, C, D, explain);
            resetTimer();
        } else if (skippedQuestions.size() >= skipIndex + 1) {
            Toast.makeText(this, "已经跳过的题目不能再次跳过了哦", Toast.LENGTH_SHORT).show();
        } else {
            // Nothing is pending and no skipped question is left at skipIndex, so the final dialog
            // opens with continuing disabled.
            showResultDialog(true);
        }
    }

    /**
     * 调用js显示题目内容
     */
    private void showQuestion(OnlineExcerciseData.QuestionsBean questionsBean) {
        // Records the question's credits and difficulty and pushes its text to the page. The timer
        // and the progress counter are left to the caller.
        questionCredits = questionsBean.getCredits();
        hardLevel = questionsBean.getHard();//难度系数
        OnlineExcerciseData.QuestionsBean.OptionsBean optionsBean = questionsBean.getOptions();
        tvGrade.setText(hardLevel);
        String questionContent = questionsBean.getQuestion();
        String A = optionsBean.getA();
        String B = optionsBean.getB();
        String C = optionsBean.getC();
        String D = optionsBean.getD();
        String explain = questionsBean.getDescription();
        jsBridge.setContent(questionContent, A, B, C, D, explain);
    }

    /**
     * 下一题
     */
    private void nextQuestion() {
        // The counter shows the number of the question about to be answered; for example, 4
        // accepted answers show 5. answeredCount grows only when postAnswer2 succeeds.
        tvProgress.setText((answeredCount + 1) + "");
        if (pendingQuestions.size() > currentIndex + 1) {//还有待解答的题目
            currentIndex++;
            showQuestion(pendingQuestions.get(currentIndex));
        } else if (pendingQuestions.size() == currentIndex + 1 && skippedQuestions.size() > 0) {
            currentIndex++;
            showQuestion(skippedQuestions.get(skipIndex));
        } else if (skippedQuestions.size() > skipIndex + 1) {
            skipIndex++;
            showQuestion(skippedQuestions.get(skipIndex));
        } else {
            // Nothing is left to show, so the counter is set to the total and the final dialog
            // opens with continuing disabled.
            skipIndex++;
            tvProgress.setText(totalQuestions + "");//结束
            showResultDialog(true);
        }
        // Runs on every branch, so the clock restarts from zero even after the final dialog has
        // opened.
        resetTimer();
    }

    /**
     * 搞一堆题目
     */
    private void loadQuestions() {
        // Fetches the exercise by exerciseId. Everything below runs only when the response carries
        // data; a failed request leaves both lists empty and the page unfilled.
        RetrofitClient.getAPIService().getQuestion(exerciseId).enqueue(new HttpCallback<BaseResponse<OnlineExcerciseData>>() {
            @Override
            public void onSuccess(Call<BaseResponse<OnlineExcerciseData>> call, BaseResponse<OnlineExcerciseData> response) {
                OnlineExcerciseData onlineExcerciseData = response.getData();
                if (onlineExcerciseData != null) {
                    List<OnlineExcerciseData.QuestionsBean> questionsBeanList = onlineExcerciseData.getQuestions();
                    // Questions are appended in server order: status 0 to the pending list and
                    // status 2 to the skipped list. Any other status joins neither list but still
                    // counts in totalQuestions; for example, statuses 0, 1, 2, 0 give two pending,
                    // one skipped and a total of 4.
                    for (OnlineExcerciseData.QuestionsBean questionsBean : questionsBeanList) {
                        if (questionsBean.getStatus() == 0) {//待解答
                            pendingQuestions.add(questionsBean);
                        } else if (questionsBean.getStatus() == 2) {//跳过的
                            skippedQuestions.add(questionsBean);
                        }
                    }
                    totalQuestions = questionsBeanList.size();
                    cid = onlineExcerciseData.getCid();
                    answeredCount = onlineExcerciseData.getAnswered_count();//已解答
                    totalCredits = onlineExcerciseData.getTotal_credits();//总积分
                    answeredCredits = onlineExcerciseData.getAnswered_credits();//已解答积分
                    correctCount = onlineExcerciseData.getCorrect_count();//正确的
                    correctRate = onlineExcerciseData.getCorrect_rate();//准确率;
                    tvTitlename.setText("当前练习：" + onlineExcerciseData.getTitle());
                    // The header shows earned credits over total credits, for example "30/100",
                    // and the rate as the server reported it.
                    tvCridits.setText(answeredCredits + "/" + totalCredits);
                    tvRightrate.setText("正确率" + correctRate + "%");
                    tvMaxnum.setText("/" + totalQuestions);
                    //(answeredCount+1) 保证现在回答的是第几题在头部显示；
                    tvProgress.setText((answeredCount + 1) + "");
                    //优先显示待解答
                    if (pendingQuestions.size() > 0) {
                        OnlineExcerciseData.QuestionsBean questionsBean = pendingQuestions.get(0);
                        showQuestion(questionsBean);
                    } else if (skippedQuestions.size() > 0) {
                        OnlineExcerciseData.QuestionsBean questionsBean = skippedQuestions.get(0);
                        showQuestion(questionsBean);
                    } else {
                        showResultDialog(true);
                    }
                    // Starts the clock for the first question, even when the result dialog opened
                    // because nothing was left. Later questions restart it through resetTimer.
                    startTimer();
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {

            }
        });
    }

    /**
     *上传答案
     */
    private void postAnswer2(final String answer, final String questionId) {
        showLoading("正在提交");
        // seconds is read as the request is built, just before submitAnswer stops the timer, and
        // is sent as a string along with the id and the answer.
        RetrofitClient.getAPIService().postAnswer(questionId,answer,""+seconds).enqueue(new HttpCallback<BaseResponse<SubmitAnswerData>>() {
            @Override
            public void onSuccess(Call<BaseResponse<SubmitAnswerData>> call, BaseResponse<SubmitAnswerData> response) {
                // These counters and lastQuestionId change only when the server accepts the
                // answer; a failed post only hides the loading view.
                lastQuestionId = questionId + "";
                answeredCount = answeredCount + 1;
                SubmitAnswerData submitAnswerData = response.getData();
                int credits = submitAnswerData.getCredits();//加上的积分数
                int istrue = submitAnswerData.getIstrue();//是否回答正确
                int level_up = submitAnswerData.getLevel_up();//等级提升
                String correctAnswer = submitAnswerData.getAnswer();//正确答案
                multiple = submitAnswerData.getMultiple();//积分倍数
                // Only a correct answer (istrue above 0) adds credits, raises correctCount and may
                // end the session. A wrong answer only shows the sad banner.
                if (istrue > 0) {
                    CreditsPopup.showCredits(OnlineExerciseWebDisActivity.this, credits, multiple);
                    answeredCredits = answeredCredits + credits;
                    //等级提高时显示结果，是否还有待解答决定能否继续答题
                    if (level_up == 1) {
                        lotteryCount = 1;
                        // After a level-up, the dialog lets the user continue only while pending
                        // questions follow the current one. For example, with size 5 and
                        // currentIndex 2 the user can continue; otherwise continuing is disabled.
                        if (pendingQuestions.size() > currentIndex + 1) {//有待解答
                            showResultDialog(false);
                        } else {
                            showResultDialog(true);
                        }
                    }else {
                        // Checked after this answer's credits are added, so the answer that makes
                        // earned credits equal the total, for example 100 of 100, ends the session
                        // with one lottery chance.
                        if (totalCredits == answeredCredits) {
                            lotteryCount = 1;
                            //从头到尾都木有等级提升，最后的结果加上一次抽奖的机会
                            showResultDialog(true);
                        }
                    }
                    tvCridits.setText(answeredCredits + "/" + totalCredits);
                    correctCount = correctCount + 1;
                    layoutAnswerResult.setVisibility(View.VISIBLE);
                    imageLoader.loadImage(R.mipmap.answer_result_happy, imageAnswerResult);
                    tvAnswerResult.setText("恭喜你~回答正确");
                } else {
                    layoutAnswerResult.setVisibility(View.VISIBLE);
                    imageLoader.loadImage(R.mipmap.answer_result_cry, imageAnswerResult);
                    tvAnswerResult.setText("啊哦~回答错了哟");
                }
                if (answeredCount != 0) {
                    // Computed locally as a truncated whole percent: 7 correct out of 9 answered
                    // gives 77.7, which becomes 77. This value replaces the rate the server sent
                    // at load.
                    correctRate = (int) (correctCount / (float) answeredCount * 100);
                } else {
                    correctRate = 0;
                }
                tvRightrate.setText("准确率" + correctRate + "%");//正确率
                // Passes the correct answer to the page so it can mark the result.
                jsBridge.showResult(correctAnswer);
                int delay = 0;
                // A multiplier above 1 shows the next-question banner and keeps it for 1800 ms;
                // for example, multiple 3 picks criditsx3 and the third label. With a multiplier
                // of 1, the delay stays 0.
                if (multiple > 1) {
                    layoutMultiple.setVisibility(View.VISIBLE);
                    String[] multipleStr = {"单", "双", "三", "四", "五"};//倍数
                    int[] ditudatuImage = new int[]{R.mipmap.criditsx1, R.mipmap.criditsx2, R.mipmap.criditsx3, R.mipmap.criditsx4, R.mipmap.criditsx5};
                    imageAnswerResult.setImageResource(ditudatuImage[multiple - 1]);
                    tvMultiple.setText("下一题" + multipleStr[multiple - 1] + "倍积分");
                    delay = 1800;
                }

                // The multiplier banner hides after delay (0 or 1800 ms), and the right-or-wrong
                // banner after 700 ms. Both run as posted tasks rather than inline.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        layoutMultiple.setVisibility(View.GONE);
                    }
                }, delay);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        layoutAnswerResult.setVisibility(View.GONE);
                    }
                }, 700);
                hideLoading();

            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                hideLoading();
            }
        });

    }

    /**
     * 结果显示对话框
     * @param lastquestion 是否已没有可继续的题目
     */
    private void showResultDialog(boolean lastquestion) {
        // Every call builds a new dialog and holder and overwrites answerDialog and
        // resultDialogViewHolder, so later updates from loadExerciseResult and onActivityResult go
        // to the most recent one.
        answerDialog = new AlertDialog.Builder(this, R.style.dialog_center).create();
        int onlineResultDialogWidth = 0;
        Window onlineQuestionWindow = answerDialog.getWindow();
        answerDialog.show();// 显示对话框
        // The content is set after show() because AlertDialog installs its own layout when first
        // shown, which would replace anything set earlier.
        onlineQuestionWindow.setContentView(R.layout.alertdialog_exercise_result);
        Display defaultDisplay2 = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = onlineQuestionWindow.getAttributes();
        // The dialog spans 84% of the screen width; for example, 1080 px gives 907 after
        // truncation.
        onlineResultDialogWidth = (int) (defaultDisplay2.getWidth() * 0.84);
        layoutParams.width = onlineResultDialogWidth;
        onlineQuestionWindow.setGravity(Gravity.CENTER_VERTICAL);
        onlineQuestionWindow.setAttributes(layoutParams);
        // Binding must follow setContentView, because the holder looks up its views in the
        // dialog's window.
        resultDialogViewHolder = new ResultDialogViewHolder(answerDialog);
        resultDialogViewHolder.btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ends the activity with result code 19 and the original intent as data.
                setResult(19, getIntent());
                finish();
            }
        });
        // The result figures arrive later; loadExerciseResult fills them into the holder when the
        // request returns.
        loadExerciseResult(exerciseId);
        if (lastquestion) {//最后一题点击只提示
            resultDialogViewHolder.btnGoOn.setBackgroundResource(R.drawable.btn_gray_shape_radius5);
            resultDialogViewHolder.btnGoOn.setTextColor(Color.WHITE);
            resultDialogViewHolder.btnGoOn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(OnlineExerciseWebDisActivity.this, "没有更多题目了，请进行学习下一节", Toast.LENGTH_SHORT).show();
                }
            });
            // The final dialog ignores back presses and outside taps; only the close icon or the
            // next button leave it.
            answerDialog.setCancelable(false);
        } else {
            resultDialogViewHolder.btnGoOn.setBackgroundResource(R.drawable.shape_blue_out);
            resultDialogViewHolder.btnGoOn.setTextColor(getResources().getColor(R.color.theme_blue));
            resultDialogViewHolder.btnGoOn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    answerDialog.dismiss();
                }
            });
            answerDialog.setCancelable(true);
        }

        // When a lottery chance exists, the button is coloured and opens LotteryActivity with
        // request code 0 and the current count. The returned count is handled in onActivityResult.
        if (lotteryCount > 0) {
            resultDialogViewHolder.btnLottery.setBackgroundResource(R.drawable.shape_blue_out);
        } else {
            resultDialogViewHolder.btnLottery.setBackgroundResource(R.drawable.btn_gray_shape_radius5);
        }
        if (lotteryCount > 0) {
            resultDialogViewHolder.btnLottery.setTextColor(getResources().getColor(R.color.theme_blue));
            resultDialogViewHolder.btnLottery.setOnClickListener(new View.OnClickListener() {//可以抽奖
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(OnlineExerciseWebDisActivity.this, LotteryActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("hasLotteryCount", lotteryCount);
                    bundle.putString("vid", exerciseId);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 0);
                }
            });
        } else {
            resultDialogViewHolder.btnLottery.setTextColor(getResources().getColor(R.color.white));
            resultDialogViewHolder.btnLottery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(OnlineExerciseWebDisActivity.this, "您没有抽奖资格哦，继续努力吧", Toast.LENGTH_SHORT).show();
                }
            });
        }
        resultDialogViewHolder.ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answerDialog.dismiss();
            }
        });

    }

    /**
     * 加载结果
     */
    private void loadExerciseResult(String qid) {
        // qid must be a decimal integer for Integer.parseInt. The ex value in the response indexes
        // five images, so it must lie between 0 and 4.
        apiService.getExcersizeResult(Integer.parseInt(qid)).enqueue(new HttpCallback<BaseResponse<ExcersizeResultBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<ExcersizeResultBean>> call, BaseResponse<ExcersizeResultBean> response) {
                ExcersizeResultBean result =response.getData();
                int defeat = result.getDefeat();
                int ex = result.getEx();
                int correct_rate = result.getCorrect_rate();
                String credits = result.getCredits();
                Log.e("TAG","结束练习islottery——"+result.getIslottery()+"hasLotteryCount-"+lotteryCount);
                String showRate = defeat + "%";//展示内容
                String beatStr = "你击败了全球" + showRate + "的人";//原字符串
                // 将百分比部分标为橙色
                int startIndex = beatStr.indexOf(showRate);//"NN%"在原字符串中的起始位置
                int endIndex = startIndex + showRate.length();
                // For example, defeat 85 gives "85%", which starts at index 6 of the sentence, so
                // the span covers 6 to 9.
                SpannableStringBuilder ssbBeat = new SpannableStringBuilder(beatStr);
                ssbBeat.setSpan(
                        new ForegroundColorSpan(getResources().getColor(R.color.theme_orange)),
                        startIndex,
                        endIndex,
                        SpannableStringBuilder.SPAN_EXCLUSIVE_INCLUSIVE
                );
                resultDialogViewHolder.tvBeat.setText(ssbBeat);
                resultDialogViewHolder.tvCridits.setText(credits);
                resultDialogViewHolder.tvRightrate.setText(correct_rate + "%");
                int[] imagesExResults = {R.mipmap.exercise_result0, R.mipmap.exercise_result1,
                        R.mipmap.exercise_result2, R.mipmap.exercise_result3,
                        R.mipmap.exercise_result4};
                imageLoader.loadImage(imagesExResults[ex],
                        resultDialogViewHolder.imageStatus, Color.parseColor("#ffccd7e1"));
                resultDialogViewHolder.btnShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the whole result object and the "from" extra to the share dialog.
                        showQuestionResultShareDialog(OnlineExerciseWebDisActivity.this, false,result,from);
                    }
                });
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // On error only the server message is shown, and the dialog keeps its layout's
                // default texts.
                Toast.makeText(OnlineExerciseWebDisActivity.this,errorMsg,Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 跳过题目
     */
    private void postSkipQuestion2(String questionId) {
        // The lists are updated locally whatever the server answers; both callbacks do nothing.
        RetrofitClient.getAPIService().postSkipQuestion(questionId).enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {

            }

            @Override
            public void onError(int errorCode, String errorMsg) {

            }
        });
    }

    /**
     * ButterKnife.bind fills these fields from the dialog through
     * OnlineExerciseWebDisActivity$ResultDialogViewHolder_ViewBinding, so the holder must be built
     * after the dialog's content view is set.
     */
    static class ResultDialogViewHolder {
        @BindView(R.id.image_status)
        ImageView imageStatus;
        @BindView(R.id.tv_beat)
        TextView tvBeat;
        @BindView(R.id.tv_cridits)
        TextView tvCridits;
        @BindView(R.id.tv_rightrate)
        TextView tvRightrate;
        @BindView(R.id.ll_content)
        LinearLayout llContent;
        @BindView(R.id.btn_go_on)
        Button btnGoOn;
        @BindView(R.id.btn_share)
        Button btnShare;
        @BindView(R.id.btn_next)
        Button btnNext;
        @BindView(R.id.btn_lottery)
        Button btnLottery;
        @BindView(R.id.iv_cancel)
        ImageView ivCancel;

        ResultDialogViewHolder(Dialog dialog) {
            ButterKnife.bind(this, dialog);
        }
    }

    /**
     * Bound the same way from the feedback dialog. Its views are read in showFeedbackDialog and
     * postFeedback.
     */
    static class FeedBackViewHolder {
        @BindView(R.id.icon_feedback_close)
        TextView iconFeedbackClose;
        @BindView(R.id.rv_question_type)
        RecyclerView rvQuestionType;
        @BindView(R.id.edit_desc)
        EditText editDesc;
        @BindView(R.id.tv_sure)
        TextView tvSure;

        FeedBackViewHolder(Dialog dialog) {
            ButterKnife.bind(this, dialog);
        }

    }

    /**
     * 上传反馈
     */
    private void postFeedback(String qid, int category) {
        // The server receives the user's text followed by a source line and DeviceInfoUtil's
        // device summary. qid is lastQuestionId and must parse as an integer. The dialog closes
        // only on success, so it stays open after an error.
        String description = feedBackViewHolder.editDesc.getText().toString()+"\n 来源:android \n"+ DeviceInfoUtil.describeDevice(this);
        RetrofitClient.getAPIService().postExcerciseFeedback(Integer.parseInt(qid),category,3,description).enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                Toast.makeText(OnlineExerciseWebDisActivity.this, "问题已提交成功，我们会尽快核查解决，谢谢您的帮助与支持", Toast.LENGTH_SHORT).show();
                feedbackDialog.dismiss();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {

            }
        });

    }

    /**
     * 弹出对话框
     */
    private void showFeedbackDialog() {
        // Follows the same order as the result dialog: show first, then set the content, so the
        // custom layout is not replaced.
        feedbackDialog = new AlertDialog.Builder(this, R.style.dialog_common).create();
        Window feedbackWindow = feedbackDialog.getWindow();
        feedbackDialog.show();// 显示对话框
        feedbackWindow.setContentView(R.layout.alertdialog_question_feedback);
        // AlertDialog sets this flag when it holds no text-input view of its own, which would keep
        // the soft keyboard from showing for the EditText here, so the flag is cleared.
        feedbackWindow.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        Display feedbackDialogDisplay = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = feedbackWindow.getAttributes();
        // Sized like the result dialog, at 84% of the screen width.
        lp.width = (int) (feedbackDialogDisplay.getWidth() * 0.84);
        feedbackWindow.setAttributes(lp);
        TextView iconClose = (TextView) feedbackWindow.findViewById(R.id.icon_feedback_close);
        iconClose.setTypeface(typeface);
        iconClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                feedbackDialog.dismiss();
            }
        });
        feedBackViewHolder=new FeedBackViewHolder(feedbackDialog);
        String[] questionTypes = {"答案错误", "解析不全", "题目超纲", "图片错误", "其他"};
        feedBackViewHolder.rvQuestionType.setAdapter(new SimpleRvAdapter(context, R.layout.item_question_feedback_rv, questionTypes));
        // Three columns put the five types in two rows.
        feedBackViewHolder.rvQuestionType.setLayoutManager(new GridLayoutManager(context, 3));
        feedBackViewHolder.rvQuestionType.addOnItemTouchListener(new SingleSelectTouchListener(feedBackViewHolder.rvQuestionType) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder) {
                super.onItemClick(viewHolder);
                // Maps the tapped grid position p to category p + 1, so the five types become 1 to
                // 5; for example, position 4 gives 5.
                feedbackType = selectedPosition + 1;
            }
        });
        feedBackViewHolder.tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a value set by a tap passes, since those are 1 to 5 and the starting value
                // 10 fails the test.
                if (feedbackType < 6) {
                    postFeedback(lastQuestionId, feedbackType);
                } else {
                    Toast.makeText(OnlineExerciseWebDisActivity.this, "请选择问题类型", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stops the tick schedule before the views go away, so no more ticks are queued.
        stopTimer();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 25) {//抽奖之后返回
            // data must carry extras with "hasLotteryCount". The button is then restyled from the
            // new count, and its listener checks the count at tap time. This acts on the most
            // recent result dialog's holder.
            lotteryCount = data.getExtras().getInt("hasLotteryCount");
            if (lotteryCount > 0) {
                resultDialogViewHolder.btnLottery.setBackgroundResource(R.drawable.shape_blue_out);
                resultDialogViewHolder.btnLottery.setTextColor(getResources().getColor(R.color.theme_blue));
            } else {
                resultDialogViewHolder.btnLottery.setBackgroundResource(R.drawable.btn_gray_shape_radius5);
                resultDialogViewHolder.btnLottery.setTextColor(getResources().getColor(R.color.white));
            }
            resultDialogViewHolder.btnLottery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (lotteryCount > 0) {
                        Intent intent = new Intent(OnlineExerciseWebDisActivity.this, LotteryActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("hasLotteryCount", lotteryCount);
                        bundle.putString("vid", exerciseId);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 0);
                    } else {
                        Toast.makeText(OnlineExerciseWebDisActivity.this, "您没有抽奖资格哦，继续努力吧", Toast.LENGTH_SHORT).show();
                    }
                }
            });

        }
    }
}
