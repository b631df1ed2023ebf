/*
 * Runs a homework exercise screen: a local HTML page in a WebView shows one question at a time,
 * while the activity fetches the question list, tracks the current question and times it. After
 * the page finishes loading, questions are fetched by homework id or, failing that, by video id.
 * showQuestion then pushes the question text, options, saved answer and last-page flag into the
 * page through the bridge and restarts the per-question timer. Page events come back through
 * JsBridge and are relayed by messageHandler to the main thread, where a changed answer is posted
 * to the server with its elapsed seconds. An answer-card popup splits question numbers into
 * answered and unanswered, lets the user jump to any of them, and finishes the activity on commit
 * only when every question is marked tested.
 */
package com.valrira.student.activity;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.valrira.student.R;
import com.valrira.student.adapter.NumberGridAdapter;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.util.JsStringEscaper;
import com.valrira.student.view.MyGridView;
import com.obvimex.libhttp.RetrofitClient;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.HomeworkExerciseBean;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;

//提醒作业中做题界面 该界面题目相当于习题
public class HomeworkExerciseActivity extends BaseActivity {
    /**
     * Read from the "id" extra. When it is non-null it takes precedence over videoId, both for
     * loading questions and for submitting answers.
     */
    private String homeworkId;
    /**
     * Read from the "vid" extra. It is used alone only when homeworkId is null, and is also passed
     * along with homeworkId when loading homework questions.
     */
    private String videoId;
    /**
     * Null until the first successful load, and showAnswerCard returns early while it is null.
     * Each entry's user answer and tested flag are updated locally as answers are posted, so the
     * answer card reflects them without a reload.
     */
    private List<HomeworkExerciseBean.QuestionsBean> questionList;
    private JsBridge jsBridge; //js和java的桥
    private int questionCount;

    /**
     * Zero-based index into questionList. The number shown to the user is currentIndex + 1.
     */
    private int currentIndex = 0; //当前页码
    /**
     * Counts timer ticks since the last reset. Each tick lasts timerUnit ms, so 100 ms ticks count
     * tenths of a second and 1000 ms ticks count whole seconds.
     */
    private long elapsedUnits = 0;  //累计时间计时器
    private Handler timerHandler; //计时器Handler

    /**
     * Overwritten from preferences in startTimer. It is used as both the first delay and the
     * period of the schedule.
     */
    private long timerUnit = 100;  //Timer time unit. (Unit: millisecond)
    private Timer timer = null;
    private TimerTask timerTask = null;
    /**
     * Holds the most recent tick message built on the timer thread.
     */
    private Message timerMessage = null;
    private boolean paused = false; //计时器是否暂停
    /**
     * 102 means whole-second ticks shown as mm:ss, and 103 means tenth-second ticks shown as
     * mm:ss:t. A unit other than 100 or 1000 keeps the previous value (103 by default), so its
     * ticks are still read as tenths.
     */
    private int timeFormat = 103;  //The timer format.

    /**
     * Used as scratch storage by the tick handler and recomputed on every tick.
     */
    private int seconds;

    /**
     * Set from the first question of each successful load.
     */
    private String currentCid;

    /**
     * Recreated every time the answer card opens. The back icon, item clicks and outside touches
     * dismiss the most recent instance.
     */
    private PopupWindow popupWindow;
    /**
     * Shared by the dashed frame and the warning text so that both blink together.
     */
    private Animation fadeAnimation;

    /*==================UI控件========================*/
    @BindView(R.id.Layout_all)
    RelativeLayout LayoutAll; //全体布局
    @BindView(R.id.icon_back)
    TextView iconBack; //返回键
    @BindView(R.id.answer_card)
    TextView answerCard; //答题卡
    @BindView(R.id.scrollView)
    ScrollView scrollView;//试题

    @BindView(R.id.tv_title)
    TextView tvTitle; //标题
    @BindView(R.id.tv_titlename)
    TextView tvTitlename; //试题第几题

    @BindView(R.id.icon_clock)
    TextView iconClock; //计时
    @BindView(R.id.tv_progress)
    TextView tvProgress;    //当前题号
    @BindView(R.id.tv_maxnum)
    TextView tvMaxnum;  //最大题号
    @BindView(R.id.webview_content)
    WebView webviewContent;
    @BindView(R.id.layout_info)
    LinearLayout layoutInfo;

    @BindView(R.id.image_answer_result)
    ImageView imageAnswerResult;  //回答结果图
    @BindView(R.id.tv_answer_result)
    TextView tvAnswerResult;    //对错图标
    @BindView(R.id.tv_right)
    TextView tvRight;   //对错结果
    @BindView(R.id.layout_topbar)
    LinearLayout layoutTopbar;

    @BindView(R.id.tv_grade)
    TextView tvGrade; //难度等级XX级
    @BindView(R.id.view_grade)
    View viewGrade; //难度等级图
    @BindView(R.id.process)
    ProgressBar process; //难度图
    @BindView(R.id.layout_commiting)
    FrameLayout layoutCommiting; //答题进度条
    @BindView(R.id.tv_time)
    TextView tvTime;    //答题时间
    @BindView(R.id.layout_answer_card)
    LinearLayout layoutAnswerCard;  //点击答题卡显示
    @BindView(R.id.icon_answer_card)
    TextView iconAnswerCard;  //答题卡图标
    @BindView(R.id.layout_answer_result)
    RelativeLayout layoutAnswerResult;  //做完没
    @BindView(R.id.layout_bule_bg)
    RelativeLayout layoutBuleBg; //蓝色底


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // getExtras() must be non-null. getString returns null for an absent key, and
        // loadQuestions does nothing when both ids are null.
        videoId = getIntent().getExtras().getString("vid");
        homeworkId = getIntent().getExtras().getString("id");
        // Only the WebView is prepared here. Questions are requested once the page has finished
        // loading.
        initWebView();    //填充JS
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_homewprk_exercise;
    }

    @Override
    public void initViews()
    {
        iconBack.setTypeface(typeface);

        iconClock.setTypeface(typeface);
        iconAnswerCard.setTypeface(typeface);

        tvTitle.setText("习题作业");
        // Fades alpha from 1 to 0 over 300 ms and repeats 3 times in reverse, giving four passes
        // (1→0→1→0→1) of about 1.2 s that end fully visible.
        fadeAnimation = new AlphaAnimation(1, 0);
        fadeAnimation.setDuration(300);
        fadeAnimation.setInterpolator(new LinearInterpolator());
        fadeAnimation.setRepeatCount(3);
        fadeAnimation.setRepeatMode(Animation.REVERSE);
    }

    @Override
    public void initData()
    {
    }

    @Override
    public void initListeners()
    {
        iconBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // The on-screen back icon behaves exactly like the system back key.
                onBackPressed();
            }
        });
        layoutAnswerCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // Does nothing until questions have loaded, because showAnswerCard checks
                // questionList first.
                showAnswerCard();
            }
        });
    }



    //初始化加载网页,填充JS(用于填充试题)
    private void initWebView()
    {
        webviewContent = (WebView) findViewById(R.id.webview_content);

        // The bridge exists before the page loads, so scripts can call it as soon as they run.
        jsBridge = new JsBridge(this);
        webviewContent.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url)
            {
                // Fetching only after the page has loaded ensures that showQuestion's later
                // setContent call finds the page's script functions already defined.
                loadQuestions();
            }
        });
        webviewContent.getSettings().setJavaScriptEnabled(true);
        webviewContent.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // Page scripts reach the bridge methods through the global name "android".
        webviewContent.addJavascriptInterface(jsBridge, "android");
        // TEXT_AUTOSIZING is only available from KitKat (API 19) on, so older devices fall back to
        // NORMAL.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webviewContent.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            webviewContent.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }
        webviewContent.setWebChromeClient(new WebChromeClient());
        webviewContent.loadUrl("file:///android_asset/questionWeb/homeworkExercise.html");
    }

    //启动计时器(从SharedPreferences取得计时单位进行自增计时)
    private void startTimer()
    {
        // The tick length comes from the "time_unit" key of the private "mytimer_unit" preferences
        // and defaults to 100 ms.
        timerUnit = getSharedPreferences("mytimer_unit", Context.MODE_PRIVATE).getLong("time_unit", 100);

        Log.i("MYTIMER_LOG", "mlTimerUnit = " + timerUnit);

        // For example, a stored 1000 selects format 102 (whole seconds), and the default 100
        // selects 103 (tenths).
        if (1000 == timerUnit) {
            timeFormat = 102;
            tvTime.setText("00:00:0");
        } else if (100 == timerUnit) {
            timeFormat = 103;
            tvTime.setText("00:00:0");
        }

        // The no-argument Handler binds to the looper of the thread that calls startTimer. Ticks
        // posted from the Timer thread are therefore handled there, where the TextView is updated.
        timerHandler = new Handler() {
            public void handleMessage(Message msg)
            {
                switch (msg.what) {
                    case 1:
                        // Each message with what == 1 adds exactly one tick.
                        ++elapsedUnits;

                        int minutes, units = 0;
                        if (102 == timeFormat) {
                            seconds = (int) elapsedUnits;
                        } else if (103 == timeFormat) {
                            // Example in format 103: 754 ticks give 75 seconds and a tenths digit
                            // of 4.
                            seconds = (int) (elapsedUnits / 10);
                            units = (int) (elapsedUnits % 10);
                        } else {
                            seconds = 0;
                        }

                        // Continuing the example, 75 seconds become 1 minute and 15 seconds,
                        // displayed as "01:15:4". Minutes are not capped at 59.
                        minutes = seconds / 60;
                        seconds = seconds % 60;

                        // If formatting throws, the values are shown unpadded instead, for example
                        // "1:15:4".
                        try {
                            if (102 == timeFormat) {
                                tvTime.setText(java.lang.String.format("%1$02d:%2$02d", minutes, seconds));
                            } else if (103 == timeFormat) {
                                tvTime.setText(java.lang.String.format("%1$02d:%2$02d:%3$d", minutes, seconds, units));
                            }
                        } catch (Exception e) {
                            tvTime.setText(minutes + ":" + seconds + ":" + units);
                            e.printStackTrace();
                            Log.e("MyTimer onCreate", "Format string error.");
                        }

                        break;
                }
                super.handleMessage(msg);
            }
        };

        // A timer is created only when none exists, so a repeated call does not stack a second
        // tick source.
        if (null == timer) {
            if (null == timerTask) {
                timerTask = new TimerTask() {
                    @Override
                    public void run()
                    {
                        // The first tick uses a new Message and later ticks take one from the
                        // pool. Each message is sent exactly once.
                        if (null == timerMessage) {
                            timerMessage = new Message();
                        } else {
                            timerMessage = Message.obtain();   //默认构造建议使用此方法获得对象。
                        }

                        timerMessage.what = 1;

                        timerHandler.sendMessage(timerMessage);
                    }
                };
            }

            // A daemon Timer does not keep the process alive. The first tick arrives one unit
            // after scheduling, and later ticks arrive one unit apart.
            timer = new Timer(true);
            timer.schedule(timerTask, timerUnit, timerUnit);
        }
        // This placeholder stays until the first tick rewrites the text in the chosen format.
        tvTime.setText("00:00:00");
    }

    //重置计时器(尚未启动时则启动)
    private void resetTimer()
    {
        // The first question shown starts the timer, and every later question restarts it.
        if (null == timerHandler) {
            startTimer();
        } else {
            if (null != timer) {
                // A cancelled TimerTask or Timer cannot be scheduled again, so both are discarded
                // here and rebuilt below.
                timerTask.cancel();
                timerTask = null;
                timer.cancel();
                timer.purge();
                timer = null;
                // Ticks already queued are removed so they cannot increment the new count after it
                // is zeroed.
                timerHandler.removeMessages(1);
            }

            // The count is zeroed only after the old ticks have stopped, so the new question
            // starts at 0.
            elapsedUnits = 0;
            paused = false;

            if (102 == timeFormat) {
                tvTime.setText("00:00:0");
            } else if (103 == timeFormat) {
                tvTime.setText("00:00:0");
            }

            // After the branch above, timer is null here in every case. The rebuilt timer reuses
            // the current timerUnit without reading preferences again.
            if (null == timer) {
                if (null == timerTask) {
                    timerTask = new TimerTask() {
                        @Override
                        public void run()
                        {
                            if (null == timerMessage) {
                                timerMessage = new Message();
                            } else {
                                timerMessage = Message.obtain();   //默认构造建议使用此方法获得对象。
                            }

                            timerMessage.what = 1;

                            timerHandler.sendMessage(timerMessage);
                        }
                    };
                }

                timer = new Timer(true);
                timer.schedule(timerTask, timerUnit, timerUnit);
            }
        }
    }

    /*=============监听事件==============*/

    //保存答案并显示下一题
    private void saveAnswerAndNext(String answerStr)
    {
        // Acts only when a next question exists. On the last question this call neither saves an
        // answer nor moves.
        if (null != questionList && questionList.size() > (currentIndex + 1)) {
            // Example: a stored "a" and a new "A" count as unchanged, so nothing is posted. A
            // stored null never matches, so any non-empty answer is posted.
            if (!answerStr.equals("") && !answerStr.equalsIgnoreCase(questionList.get(currentIndex).getUser_answer().getAnswer())) {//如果选择的不为空并且选择了不同的答案,提交该答案
                // Posted before showQuestion resets the timer, so the elapsed time sent belongs to
                // the question being left.
                postAnswer(questionList.get(currentIndex).getId() + "", answerStr);
                questionList.get(currentIndex).getUser_answer().setTested(true);
                questionList.get(currentIndex).getUser_answer().setAnswer(answerStr);
            }

            // The move happens even when nothing was posted, for example when the answer is empty
            // or unchanged.
            showQuestion(currentIndex + 1); //显示下一个问题
        }
    }

    private void showPrevQuestion()
    {
        // From index 0 the user only gets a toast and the current question stays on screen.
        if (currentIndex > 0) {
            showQuestion(currentIndex - 1);
        } else {
            Toast.makeText(HomeworkExerciseActivity.this, "当前已经是第一题了", Toast.LENGTH_SHORT).show();
        }
    }

    //提交并打开答题卡
    private void confirmAnswer(String answerStr)
    {
        // Uses the same change test as saveAnswerAndNext but also works on the last question. The
        // answer card opens whether or not anything was posted.
        if (!answerStr.equals("") && !answerStr.equalsIgnoreCase(questionList.get(currentIndex).getUser_answer().getAnswer())) {
            postAnswer(questionList.get(currentIndex).getId() + "", answerStr);
            questionList.get(currentIndex).getUser_answer().setTested(true);
            questionList.get(currentIndex).getUser_answer().setAnswer(answerStr);
        }
        showAnswerCard();
    }

    //加载问题页面
    private void loadQuestions()
    {
        Log.d("HomeWork", "homewokr: " + homeworkId);
        Log.d("HomeWork", "class_video:  " + videoId);
        // homeworkId is checked first. The video-only request runs only when it is null.
        if (homeworkId != null) {
            RetrofitClient.getAPIService().getHomeWorkQuestion(homeworkId, videoId)
                    .enqueue(new HttpCallback<BaseResponse<HomeworkExerciseBean>>() {

                        @Override
                        public void onSuccess(Call<BaseResponse<HomeworkExerciseBean>> call, BaseResponse<HomeworkExerciseBean> baseResponse)
                        {
                            final HomeworkExerciseBean homeworkExerciseBean = baseResponse.getData();
                            // Replaces any earlier list. currentIndex is set back to 0 by the
                            // showQuestion call below.
                            questionList = homeworkExerciseBean.getQuestions();

                            // For questions already answered on the server, the saved user answer
                            // is copied into the question's own answer field.
                            for (HomeworkExerciseBean.QuestionsBean questionsBean : questionList) {
                                if (questionsBean.getUser_answer().isTested()) {
                                    questionsBean.setAnswer(questionsBean.getUser_answer().getAnswer());
                                }
                            }

                            questionCount = questionList.size();
                            // get(0) requires the returned list to hold at least one question.
                            currentCid = questionList.get(0).getCid();
                            tvTitlename.setText("当前练习：" + homeworkExerciseBean.getVideo_title());
                            tvMaxnum.setText("/" + questionCount);
                            // Showing the first question also starts the per-question timer.
                            showQuestion(0);    //页码为0

                        }

                        @Override
                        public void onError(final int errorCode, final String msg)
                        {
                            // On failure questionList keeps its previous value, which is still
                            // null after a first failed load.
                            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                        }
                    });
        } else if (videoId != null) {
            // Same handling as the homework branch, but questions are requested by video id alone.
            RetrofitClient.getAPIService().getClassVideoHomeWorkQuestion(videoId)
                    .enqueue(new HttpCallback<BaseResponse<HomeworkExerciseBean>>() {

                        @Override
                        public void onSuccess(Call<BaseResponse<HomeworkExerciseBean>> call, BaseResponse<HomeworkExerciseBean> baseResponse)
                        {
                            final HomeworkExerciseBean homeworkExerciseBean = baseResponse.getData();
                            questionList = homeworkExerciseBean.getQuestions();

                            for (HomeworkExerciseBean.QuestionsBean questionsBean : questionList) {
                                if (questionsBean.getUser_answer().isTested()) {
                                    questionsBean.setAnswer(questionsBean.getUser_answer().getAnswer());
                                }
                            }

                            questionCount = questionList.size();
                            currentCid = questionList.get(0).getCid();
                            tvTitlename.setText("当前练习：" + homeworkExerciseBean.getVideo_title());
                            tvMaxnum.setText("/" + questionCount);
                            showQuestion(0);    //页码为0

                        }

                        @Override
                        public void onError(final int errorCode, final String msg)
                        {
                            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    //显示问题
    private void showQuestion(int pagecode)
    {
        // pagecode must be a valid zero-based index into questionList.
        currentIndex = pagecode;
        tvProgress.setText("" + (currentIndex + 1));//当前题号
        HomeworkExerciseBean.QuestionsBean question = questionList.get(currentIndex);

        //判断是否为最后一页
        boolean islast = false;
        // Example: with 5 questions, index 4 is the last one, so isLast is sent as 1.
        if (questionList.size() == (currentIndex + 1)) {
            islast = true;//末页
        }
        int lastInt = islast ? 1 : 0;
        // The argument order must match the page's setContent function. The saved user answer is
        // passed so the page can show the previous choice.
        jsBridge.setContent(
                question.getQuestion(),
                question.getOptions().getA(),
                question.getOptions().getB(),
                question.getOptions().getC(),
                question.getOptions().getD(),
                question.getDescription(),
                question.getUser_answer().getAnswer(),
                lastInt
        );
        tvGrade.setText(question.getHard() + "");//题目难度
        // The difficulty value is compared as text against the labels in updateDifficulty.
        updateDifficulty(question.getHard() + "");
        // Every question shown gets its own timing that starts at zero.
        resetTimer();   //重置计时器
    }

    //提交答案到服务器
    private void postAnswer(String qid, String answer)
    {
        // The submit endpoint is chosen in the same order as loading: homeworkId first, then
        // videoId. The question's elapsed whole seconds are sent as timelen.
        if (homeworkId == null && videoId != null) {
            // Example: in format 103 with 754 ticks, timelen is "75"; in format 102 with 75 ticks,
            // it is also "75".
            RetrofitClient.getAPIService().postQuestionSubmit(videoId, answer, (102 == timeFormat ? elapsedUnits : elapsedUnits / 10) + "", qid)
                    .enqueue(new HttpCallback<BaseResponse>() {
                        public void onSuccess(Call<BaseResponse> call, BaseResponse baseResponse)
                        {

                        }

                        @Override
                        public void onError(int errorCode, String msg)
                        {
                            Toast.makeText(HomeworkExerciseActivity.this, "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();
                        }
                    });
        } else if (homeworkId != null) {
            // Only one endpoint is ever called per answer, because the branches test homeworkId in
            // opposite ways.
            RetrofitClient.getAPIService().postQuestionHomeworkSubmit(homeworkId, answer, (102 == timeFormat ? elapsedUnits : elapsedUnits / 10) + "", qid)
                    .enqueue(new HttpCallback<BaseResponse>() {
                        public void onSuccess(Call<BaseResponse> call, BaseResponse baseResponse)
                        {

                        }

                        @Override
                        public void onError(int errorCode, String msg)
                        {
                            Toast.makeText(HomeworkExerciseActivity.this, "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    //根据难度更新难度颜色
    private void updateDifficulty(String strDiff)
    {
        // The position of a label in this array picks its color, from index 0 (color_easy) to
        // index 4 (color_crazy).
        String str[] = {"轻松", "简单", "一般", "困难", "疯狂"};
        int resColor = R.color.color_easy;

        // Example: "困难" matches at i = 3 and selects color_hard. When no label matches, the
        // background keeps its previous color.
        for (int i = 0; i < (str.length); ++i) {
            if (str[i].equals(strDiff)) {
                switch (i) {
                    case 0:
                        resColor = R.color.color_easy;
                        break;

                    case 1:
                        resColor = R.color.color_simpleness;
                        break;

                    case 2:
                        resColor = R.color.color_common;
                        break;

                    case 3:
                        resColor = R.color.color_hard;
                        break;

                    case 4:
                        resColor = R.color.color_crazy;
                        break;
                }

                viewGrade.setBackgroundResource(resColor);

                break;
            }
        }
    }

    //打开答题卡,传入已做和未做的答案(true,false)
    private void showAnswerCard()
    {
        // Questions have not loaded yet, so there is nothing to list.
        if (null == questionList) {
            return;
        }
        // A new view is inflated each time, so the lists always reflect the current tested flags.
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_submit_homework, null);   //获取pop—window视图
        final MyGridView gridviewComplete = (MyGridView) contentView.findViewById(R.id.gridview_complete); //已做部分
        final MyGridView gridviewUncomplete = (MyGridView) contentView.findViewById(R.id.gridview_uncomplete); //未做部分
        TextView iconBack = (TextView) contentView.findViewById(R.id.icon_back);
        iconBack.setTypeface(typeface);

        iconBack.setOnClickListener(new View.OnClickListener() {    //进入答题卡返回图标被按下,退出答题卡,重新做题
            @Override
            public void onClick(View v)
            {
                popupWindow.dismiss();
            }
        });
        TextView answerCard = (TextView) contentView.findViewById(R.id.tv_title); //答题卡
        answerCard.setText("答题卡");
        final TextView tv_warning = (TextView) contentView.findViewById(R.id.tv_warning);//尚有大题未做完警告
        final FrameLayout dashLayout = (FrameLayout) contentView.findViewById(R.id.layout_dash);
        // The warning and its frame stay hidden until a commit is attempted with questions left
        // unanswered.
        dashLayout.setVisibility(View.INVISIBLE);
        tv_warning.setVisibility(View.INVISIBLE);
        final Button commitButton = (Button) contentView.findViewById(R.id.btn_commit); //提交答题卡
        RelativeLayout uncompleteLayout = (RelativeLayout) contentView.findViewById(R.id.layout_uncomplete);
        boolean isTested = true;//是否完成答题
        final List<String> listComplete = new ArrayList<>();//已做题号
        final List<String> listUncomplete = new ArrayList<>();//未做题号
        // Numbers are one-based strings. Example: with 5 questions and 1, 2 and 4 tested, complete
        // is ["1","2","4"] and uncomplete is ["3","5"].
        for (int i = 0; i < questionList.size(); i++) {
            if (questionList.get(i).getUser_answer().isTested()) {
                listComplete.add((i + 1) + "");
            } else {
                listUncomplete.add((i + 1) + "");
            }
        }
        if (listUncomplete.size() < 1) {
            isTested = true;//全部都做完了
            // When every question is tested, the whole unanswered section is removed from the
            // layout.
            uncompleteLayout.setVisibility(View.GONE);//答题卡未做完区域隐藏
        } else {
            isTested = false;//仍有未做试题
            uncompleteLayout.setVisibility(View.VISIBLE);
        }
        // The tested state is captured when the card opens and is not recomputed on later clicks.
        final boolean isTestedCommit = isTested;
        commitButton.setOnClickListener(new View.OnClickListener() {//提交按键被按下
            @Override
            public void onClick(View view)
            {
                // Commit only closes the screen. Answers were already posted one by one as they
                // changed.
                if (isTestedCommit) {//没有无应答题目,返回主页面
                    finish();
                    Toast.makeText(HomeworkExerciseActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                } else {//有无应答题目,显示警告
                    dashLayout.setVisibility(View.VISIBLE);
                    tv_warning.setVisibility(View.VISIBLE);
                    // Starts the four-pass blink on both views to draw attention to the warning.
                    dashLayout.startAnimation(fadeAnimation);
                    tv_warning.startAnimation(fadeAnimation);
                }
            }
        });
        // The boolean tells each adapter which group it shows, and both adapters receive
        // currentIndex.
        NumberGridAdapter completeNumberAdapter = new NumberGridAdapter(listComplete, this, true, currentIndex);
        NumberGridAdapter uncompleteNumberAdapter = new NumberGridAdapter(listUncomplete, this, false, currentIndex);
        gridviewComplete.setAdapter(completeNumberAdapter);
        gridviewUncomplete.setAdapter(uncompleteNumberAdapter);

        gridviewComplete.setOnItemClickListener(new AdapterView.OnItemClickListener() {//打开本题完成的题目
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Maps the displayed number back to an index. Example: position 1 in ["1","2","4"]
                // is "4", which is index 3.
                int questionNum = Integer.parseInt(listComplete.get(position)) - 1; //打开位置
                popupWindow.dismiss();  //关闭答题卡
                showQuestion(questionNum);  //打开该题目
            }
        });
        gridviewUncomplete.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Example: position 1 in ["3","5"] is "5", which opens index 4.
                int questionNum = Integer.parseInt(listUncomplete.get(position)) - 1; //打开位置
                popupWindow.dismiss();  //关闭答题卡
                showQuestion(questionNum);  //打开该题目
            }
        });

        // The card fills the screen and takes focus, so it sits over the whole question view.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent motionEvent)
            {
                // A touch outside the window closes the card and consumes the event. All other
                // touches pass through.
                if (motionEvent.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popupWindow.dismiss();
                    return true;
                }

                return false;
            }
        });

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss()
            {
            }
        });

        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // The card is anchored to the root layout and centered.
        popupWindow.showAtLocation(LayoutAll, Gravity.CENTER, 0, 0);

    }

    @Override
    public void onResume()
    {
        // The same page name is used in onPause, so each start is matched by an end.
        MobclickAgent.onPageStart("HomeworkExerciseScreen");
        super.onResume();
    }

    @Override
    public void onPause()
    {
        MobclickAgent.onPageEnd("HomeworkExerciseScreen");
        super.onPause();
    }

    @Override
    public void onDestroy()
    {
        // Stops the tick source so the timer thread sends no more messages.
        if (null != timer) {
            timer.cancel();
            timer = null;
        }
        if (null != timerHandler) {
            // Removes any ticks already queued so the handler does not update views after the
            // screen is destroyed.
            timerHandler.removeMessages(1);
        }
        super.onDestroy();
    }

    /**
     * Message codes that the bridge sends and messageHandler switches on.
     */
    private final int MSG_TICK = 0X1;
    private final int MSG_SCROLL_TOP = 0X2;
    private final int MSG_CONFIRM = 0X3;
    private final int MSG_LAST = 0X4;
    private final int MSG_NEXT = 0X5;

    /**
     * Receives calls from the page's scripts. It forwards UI work either to messageHandler or to
     * webviewContent.post, since these calls do not arrive on the main thread.
     */
    private class JsBridge {
        Context context;

        JsBridge(Context context)
        {
            this.context = context;
        }

        /**
         * Sends the answer under the key "answerStr", which messageHandler reads back for
         * MSG_CONFIRM.
         */
        @JavascriptInterface
        public void confirmClick(String answer)
        {
            Message msg = new Message();
            msg.what = MSG_CONFIRM;
            Bundle bundle = new Bundle();
            bundle.putString("answerStr", answer);
            msg.setData(bundle);
            messageHandler.sendMessage(msg);
        }

        /**
         * Sends the answer for MSG_NEXT under the same "answerStr" key.
         */
        @JavascriptInterface
        public void nextClick(String answer)
        {
            Message msg = new Message();
            msg.what = MSG_NEXT;
            Bundle bundle = new Bundle();
            bundle.putString("answerStr", answer);
            msg.setData(bundle);
            messageHandler.sendMessage(msg);
        }

        /**
         * Despite its name, this leads to showPrevQuestion, which moves back one question.
         */
        @JavascriptInterface
        public void lastClick()
        {
            Message msg = new Message();
            msg.what = MSG_LAST;
            messageHandler.sendMessage(msg);
        }

        @JavascriptInterface
        public void showResult(final String result)
        {
            // WebView methods must be called on the UI thread, so loadUrl is posted rather than
            // called directly.
            webviewContent.post(new Runnable() {
                @Override
                public void run()
                {
                    webviewContent.loadUrl("javascript: showResult('" + result + "')");
                }
            });
        }

        @JavascriptInterface
        public void setContent(final String question, final String a, final String b, final String c, final String d, final String description, String answer, final int isLast)
        {
            // Example: a stored "b" becomes "B", and a null answer becomes an empty string.
            answer = answer == null ? "" : answer.toUpperCase();
            final String finalAnswer = answer;
            webviewContent.post(new Runnable() {
                @Override
                public void run()
                {
                    // Each string is escaped before being placed inside a single-quoted script
                    // literal. isLast arrives in the page as the string '1' or '0'.
                    webviewContent.loadUrl("javascript: setContent('" + JsStringEscaper.escape(question, true) + "','" + JsStringEscaper.escape(a, true) + "','" + JsStringEscaper.escape(b, true) + "','" + JsStringEscaper.escape(c, true) + "','" + JsStringEscaper.escape(d, true) + "','" + JsStringEscaper.escape(description, true) + "','" + JsStringEscaper.escape(finalAnswer, true) + "','" + isLast + "')");
                }
            });

        }

        @JavascriptInterface
        public void paintComplete()
        {
            // Sent once the page reports that it has finished drawing, so each new question starts
            // at the top.
            Message msg = new Message();
            msg.what = MSG_SCROLL_TOP;
            messageHandler.sendMessage(msg);
        }

    }

    //JS交互的handler
    private Handler messageHandler = new Handler() {
        // Runs on the main thread because the handler is created with the activity. Every call
        // from the page therefore ends up here before touching the question list or views.
        public void handleMessage(Message msg)
        {
            switch (msg.what) {
                case MSG_CONFIRM:
                    Bundle bundle = msg.getData();
                    confirmAnswer(bundle.getString("answerStr"));
                    break;
                case MSG_SCROLL_TOP:
                    // Scrolls the outer ScrollView that contains the WebView, not the page inside
                    // it.
                    scrollView.scrollTo(0, 0);
                    break;
                case MSG_LAST:
                    showPrevQuestion();
                    break;
                case MSG_NEXT:
                    bundle = msg.getData();
                    saveAnswerAndNext(bundle.getString("answerStr"));
                    break;
            }
        }
    };
}
