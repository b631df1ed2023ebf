/*
 * Runs an online exercise screen: questions for one video are fetched from the server and drawn in
 * a local HTML page inside a WebView, and a JavaScript bridge carries the chosen answer and
 * feedback requests back. A question is drawn only when both the page has loaded and its data has
 * arrived, whichever comes second. A three-state flag drives the single next button: skip to
 * another question, submit the selected answer, or move on after submitting. Submitting sends the
 * time from a stopwatch restarted per question, shows a brief right/wrong banner and credit
 * popups, and when credits are full or the server reports level-up or completion, fetches a
 * summary into a result dialog with share, lottery and continue buttons. A separate dialog posts
 * problem feedback with a category, a description and device details.
 */
package com.valrira.student.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.ui.listener.SingleSelectTouchListener;
import app.webbridge.FeedbackJsBridge;

import com.valrira.student.R;
import com.valrira.student.adapter.SimpleRvAdapter;
import com.valrira.student.util.CreditsPopup;
import com.valrira.student.util.DeviceInfoUtil;
import com.valrira.student.util.TextTimer;
import com.valrira.student.util.dialogUtils.MyDailogBuilder;
import com.valrira.student.view.TopBar;
import com.obvimex.libhttp.RetrofitClient;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.ExcersizeResultBean;
import com.obvimex.libhttp.model.ExerciseBean;
import com.obvimex.libhttp.model.SubmitAnswerData;

import java.util.Arrays;

import retrofit2.Call;

public class ExerciseOnlineActivity extends ShareActivity {

    @BindView(R.id.tb)
    TopBar tb;
    @BindView(R.id.icon_hard)
    TextView iconHard;
    @BindView(R.id.tv_hard)
    TextView tvHard;
    @BindView(R.id.tv_credits)
    TextView tvCredits;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.tv_correct_degree)
    TextView tvCorrectDegree;

    @BindView(R.id.webview_exercise)
    WebView webviewExercise;

    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.btn_end)
    Button btnEnd;

    @BindView(R.id.rl_multiple)
    RelativeLayout rlMultiple;
    @BindView(R.id.iv_multiple)
    ImageView ivMultiple;
    @BindView(R.id.tv_multiple)
    TextView tvMultiple;
    @BindView(R.id.tv_answer_result)
    TextView tvAnswerResult;
    @BindView(R.id.rl_answer_result)
    RelativeLayout rlAnswerResult;
    @BindView(R.id.iv_answer_result)
    ImageView ivAnswerResult;


    /**
     * Video whose questions are fetched; read from the "vid" extra, 0 if absent, and also used for
     * the summary fetch and the lottery screen.
     */
    private int videoId;
    /**
     * Id of the question on screen, 0 until the first one is shown; each fetch sends it, and
     * submitting and feedback use it.
     */
    private int questionId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_exercise_online;
    }

    /**
     * Restarted by showQuestion and stopped by submitAnswer; its elapsed milliseconds give the
     * answer time.
     */
    private TextTimer stopwatch;
    /**
     * Latest fetched question data; submitAnswer adds earned credits to it in place, so later
     * credit checks use the running total.
     */
    private ExerciseBean exercise;
    /**
     * Taken from the launching intent and passed unchanged to the share dialog.
     */
    private String from;

    @Override
    public void initViews() {
        // initWebView creates webBridge, which initListeners uses, so initViews must run before
        // initListeners.
        initWebView();

        stopwatch = new TextTimer(context);
        stopwatch.setFormat("mm:ss:S",tvTime);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        videoId = intent.getIntExtra("vid", 0);
        from = intent.getStringExtra("from");
        // This fetch may finish before or after the page loads; showQuestion is called from
        // whichever of the two finishes last.
        loadQuestion();
    }

    @Override
    public void initListeners() {
        tb.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,ExerciseRuleActivity.class);
                startActivity(intent);
            }
        });

        webBridge.setListener(new FeedbackJsBridge.FeedbackListener() {
            @Override
            public void onConfirm(final String answer) {
                // The page reports a choice through the bridge, on the bridge thread; that moves
                // the state to selected and turns the button into a confirm button.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        selectedAnswer = answer;
                        answerState = ANSWER_STATE_SELECTED;
                        btnNext.setText("确定");
                    }
                });
            }

            @Override
            public void onFeedback() {
                // Like onConfirm, this is called by the page off the UI thread, so the dialog is
                // built on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showFeedbackDialog();
                    }
                });
            }
        });

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a selection the button skips to a fresh question; after a selection it
                // reveals the answer in the page and submits; after submitting it fetches the next
                // question.
                switch (answerState) {
                    case ANSWER_STATE_NOT_SELECT:
                        loadQuestion();
                        break;
                    case ANSWER_STATE_SELECTED:
                        // The page is told the correct answer at once, before the server replies
                        // to the submission.
                        webBridge.showResult(exercise.getQuestion().getAnswer());
                        submitAnswer();
                        break;
                    case ANSWER_STATE_SUBMITTED:
                        loadQuestion();
                        break;
                }
            }
        });

        btnEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private FeedbackJsBridge webBridge;

    private void initWebView() {
        webBridge = new FeedbackJsBridge(context, webviewExercise);
        // Sets pageLoaded; if a question arrived earlier it is drawn now, otherwise loadQuestion's
        // callback draws it when it arrives.
        webviewExercise.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                pageLoaded = true;
                if (exercise != null) {
                    showQuestion();
                }
            }
        });

        WebSettings settings = webviewExercise.getSettings();
        // JavaScript must be enabled for the page to call the bridge at all.
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Exposes webBridge to page scripts as the global object named android, through which the
        // page reports answers and feedback requests.
        webviewExercise.addJavascriptInterface(webBridge, "android");
        // TEXT_AUTOSIZING exists only from KitKat on, so older devices fall back to NORMAL.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }
        webviewExercise.setWebChromeClient(new WebChromeClient());
        webviewExercise.loadUrl("file:///android_asset/questionWeb/onlineExercise.html");
    }

    /**
     * Set once the page finishes loading and never reset, so every later question is drawn as soon
     * as its data arrives.
     */
    private boolean pageLoaded;

    public void loadQuestion() {
        // The id of the question currently shown goes with the request; the third argument is
        // fixed at 0.
        apiService.getVideoQuestion(videoId, questionId, 0).enqueue(new HttpCallback<BaseResponse<ExerciseBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<ExerciseBean>> call, BaseResponse<ExerciseBean> response) {
                exercise = response.getData();
                // Before the page is ready, the data just waits in exercise for onPageFinished to
                // draw it.
                if (pageLoaded) {
                    showQuestion();
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                // Error code 40001 also disables the next button, so no further fetch can be
                // started from it; every error shows its message.
                if (code == 40001) {
                    btnNext.setEnabled(false);
                }
                Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showQuestion() {
        ExerciseBean.QuestionBean question = exercise.getQuestion();
        // Recording the id here is what makes the next fetch, the submission and any feedback
        // refer to this question.
        questionId = question.getId();
        ExerciseBean.QuestionBean.OptionsBean options = question.getOptions();
        String icon_hards[] = getResources().getStringArray(R.array.arrIconExerciseHard);
        String titles[] = getResources().getStringArray(R.array.arrExerciseHard);
        String hard = question.getHard();
        // The difficulty text is found in the titles array and the same position in the icon array
        // gives its icon, so both arrays must keep the same order; e.g. a value at index 2 of
        // titles shows icon_hards[2].
        int i = Arrays.asList(titles).indexOf(hard);
        String icon_hard = icon_hards[i];
        iconHard.setText(icon_hard);
        tvHard.setText(hard);
        tvCredits.setText(exercise.getAnswered_credits() + "/" + exercise.getTotal_credits());
        // Timing starts over with every question shown.
        stopwatch.restart();
        tvCorrectDegree.setText("正确率" + exercise.getCorrect_rate() + "%");

        String A = options.getA();
        String B =options.getB();
        String C =options.getC();
        String D =options.getD();

        String body = question.getQuestion();
        String analysis = question.getDescription();
        // Question text, four options and the explanation are handed to the page for rendering.
        webBridge.setContent(body,A,B,C,D,analysis);
        tvCount.setText(exercise.getCurrent() + "/" + exercise.getTotal());
        // Each new question resets the state, so the button skips rather than submits until the
        // page reports a choice.
        answerState = ANSWER_STATE_NOT_SELECT;
        btnNext.setText("下一题");
    }

    /**
     * Holds one of the three constants below; set by showQuestion, by the bridge's onConfirm and
     * by a successful submission.
     */
    private int answerState;
    private static final int ANSWER_STATE_NOT_SELECT = 0;
    private static final int ANSWER_STATE_SELECTED = 1;
    private static final int ANSWER_STATE_SUBMITTED = 2;
    /**
     * Answer last reported by the page; submitAnswer sends it unchanged.
     */
    private String selectedAnswer;

    public void submitAnswer() {

        showLoading("正在提交...");
        // Elapsed milliseconds are truncated to whole seconds, e.g. 12,750 ms sends 12.
        int timeSec = (int) (stopwatch.getElapsed() / 1000);
        Log.e("TAG", "timeSec" + timeSec);
        // Stopping here keeps the timer still while the request is pending and after submission.
        stopwatch.stop();
        apiService.postSubmitAnswer(questionId, selectedAnswer, timeSec)
                .enqueue(new HttpCallback<BaseResponse<SubmitAnswerData>>() {
                    @Override
                    public void onSuccess(Call<BaseResponse<SubmitAnswerData>> call, BaseResponse<SubmitAnswerData> response) {
                        dismissLoading();
                        SubmitAnswerData data = response.getData();
                        final int cridits = data.getCredits();
                        final int level_up = data.getLevel_up();
                        final int complete = data.getComplete();
                        final int istrue = data.getIstrue();
                        final int multiple = data.getMultiple();
                        final String correct_rate = data.getCorrect_rate();
                        tvCorrectDegree.setText("准确率" + correct_rate + "%");

                        // Earned credits are added to the local total; e.g. 90 answered plus 10
                        // earned against a total of 100 gives 100 == 100 and triggers the summary
                        // fetch.
                        exercise.setAnswered_credits(exercise.getAnswered_credits() + cridits);
                        final int answeredCredits = exercise.getAnswered_credits();
                        final int totalCredits = exercise.getTotal_credits();
                        // Any of three conditions loads the summary: credits full, level_up equal
                        // to 1 or complete equal to 1. The rest of this method still runs, so the
                        // banner and popups appear while the summary is fetched.
                        if (answeredCredits == totalCredits || level_up == 1 || complete == 1) {
                            loadExerciseResult();
                        }
                        // The right/wrong banner stays up for 700 ms, then the posted runnable
                        // hides it.
                        rlAnswerResult.setVisibility(View.VISIBLE);
                        imageLoader.loadImage(istrue > 0 ? R.mipmap.answer_result_happy : R.mipmap.answer_result_cry, ivAnswerResult);
                        tvAnswerResult.setText(istrue > 0 ? "恭喜你~回答正确" : "啊哦~回答错了哟");
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                rlAnswerResult.setVisibility(View.GONE);
                            }
                        }, 700);

                        // Moving to submitted makes the next click fetch a new question instead of
                        // submitting again.
                        answerState = ANSWER_STATE_SUBMITTED;
                        btnNext.setText("下一题");
                        // The popup and credit label update only for correct answers, although the
                        // local total above grows by whatever credits were returned.
                        if (istrue > 0) {
                            CreditsPopup.showCredits(context, cridits, multiple);
                            tvCredits.setText(answeredCredits + "/" + totalCredits);
                        }

                        // A multiplier above 1 shows a banner for 1800 ms announcing it for the
                        // next question. Both arrays hold five entries indexed by multiple minus
                        // 1, e.g. multiple 3 uses criditsx3 and the third character, so values 2
                        // to 5 map to an entry.
                        if (multiple>1){
                            rlMultiple.setVisibility(View.VISIBLE);
                            int[] criditImages = new int[]{R.mipmap.criditsx1, R.mipmap.criditsx2, R.mipmap.criditsx3, R.mipmap.criditsx4, R.mipmap.criditsx5};
                            String[] multip = new String[]{"单", "双", "三", "四", "五",};
                            ivMultiple.setImageResource(criditImages[multiple-1]);
                            tvMultiple.setText("下一题"+multip[multiple-1] +"倍积分");
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    rlMultiple.setVisibility(View.GONE);
                                }
                            }, 1800);
                        }

                    }

                    @Override
                    public void onError(int code, String errorMsg) {
                        // The loading view closes on failure as on success; answerState stays
                        // selected, so the next click submits again.
                        dismissLoading();
                        Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void loadExerciseResult() {
        apiService.getExcersizeResult(videoId).enqueue(new HttpCallback<BaseResponse<ExcersizeResultBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<ExcersizeResultBean>> call, BaseResponse<ExcersizeResultBean> response) {

                final ExcersizeResultBean result = response.getData();
                // Kept for the lottery button's enabled state and passed to the lottery screen.
                lotteryCount = result.getIslottery();
                // Showing the dialog first binds resultHolder, which the lines below fill in; the
                // holder must exist before any of its fields are set.
                showResultDialog(result.getComplete());
                final String strRate = result.getDefeat() + "%";
                String strHintBeat = "你击败了全球" + strRate + "的人";
                // The rate is located inside the sentence to colour only it; e.g. defeat 37 gives
                // "37%" starting at index 6 after the six-character prefix, so the span runs from
                // 6 to 9.
                int beatRateIndex = strHintBeat.indexOf(strRate);
                int endIndex = beatRateIndex + strRate.length();
                SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(strHintBeat);
                ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.theme_orange));
                spannableBuilder.setSpan(span, beatRateIndex, endIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                resultHolder.tvBeat.setText(spannableBuilder);


                resultHolder.tvCridits.setText(result.getCredits());
                resultHolder.tvRightrate.setText(result.getCorrect_rate() + "%");
                int resultImages[] = new int[]{R.mipmap.exercise_result0, R.mipmap.exercise_result1, R.mipmap.exercise_result2
                        , R.mipmap.exercise_result3, R.mipmap.exercise_result4};
                // The ex level picks one of five result images, so it must be 0 to 4.
                int level = result.getEx();
                imageLoader.loadImage(resultImages[level], resultHolder.imageStatus, Color.parseColor("#ffccd7e1"));
                // The share handler captures this result, so sharing uses the same summary that
                // filled the dialog.
                resultHolder.btnShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showQuestionResultShareDialog(context,false,result,from);
                    }
                });
            }

            @Override
            public void onError(int code, String errorMsg) {
                // On failure only a message appears; no result dialog is shown.
                Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 根据选择的类别和反馈信息提交问题反馈
     */
    private void submitFeedback(int id, int type) {
        // The typed description is followed by a source marker and a device description built from
        // this activity.
        String extra_description = feedbackHolder.editDesc.getText().toString() + "\n 来源:android \n" + DeviceInfoUtil.describeDevice(this);
        // Uses the question and category chosen in the dialog; the third argument is fixed at 3.
        RetrofitClient.getAPIService().postExcerciseFeedback(id, type, 3, extra_description).enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse data) {
                Toast.makeText(context, "问题已提交成功，我们会尽快核查解决，谢谢您的帮助与支持", Toast.LENGTH_SHORT).show();
                // The dialog closes only on success; on error it stays open with the text intact,
                // so the user can try again.
                feedbackDialog.dismiss();
            }

            @Override
            public void onError(int code, String errorMsg) {
                Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Inflates and shows the result dialog, binds a new resultHolder to it and wires its buttons;
     * complete decides whether the user may go back to the questions.
     */
    private void showResultDialog(int complete) {
        View view = LayoutInflater.from(context).inflate(R.layout.alertdialog_exercise_result, null, false);
        resultDialog = new MyDailogBuilder(context, R.style.dialog_common)
                .setView(view, true)
                .setWidthRatio(0.84f)
                .setDefaults()
                .show();
        resultHolder = new ResultDialogViewHolder(resultDialog);

        //complete为0表示没有全部做完
        boolean canContinue = complete != 1;
        // With complete equal to 1 the continue button is disabled and the dialog cannot be
        // cancelled with back or an outside touch; the other buttons still act.
        resultHolder.btnGoOn.setEnabled(canContinue);
        resultDialog.setCancelable(canContinue);
        // Lottery is offered only when the summary reported a count above 0.
        resultHolder.btnLottery.setEnabled(lotteryCount>0);

        resultHolder.btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns result code 703 to the caller, with the launching intent as data, before
                // closing.
                setResult(703, getIntent());
                finish();
            }
        });

        //抽奖
        resultHolder.btnLottery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, LotteryActivity.class);
                Bundle mBundle = new Bundle();
                mBundle.putInt("hasLotteryCount", lotteryCount);
                mBundle.putString("vid", videoId + "");
                intent.putExtras(mBundle);
                // Request code 896 is matched in onActivityResult below.
                startActivityForResult(intent, 896);
            }
        });

        resultHolder.btnGoOn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resultDialog.dismiss();
            }
        });
        resultHolder.ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resultDialog.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On returning from the lottery screen, whatever the result code, the lottery button is
        // disabled on the latest result dialog.
        switch (requestCode) {
            case 896:
                resultHolder.btnLottery.setEnabled(false);
                break;
        }
    }

    private AlertDialog feedbackDialog;


    /**
     * -1 means no category is chosen; otherwise it holds the selected grid position plus 1.
     */
    private int feedbackType = -1;
    private FeedBackViewHolder feedbackHolder;

    private void showFeedbackDialog() {
        final String[] arrTitle = getResources().getStringArray(R.array.arrExerciseFeedback);
        final String[] arrHint = getResources().getStringArray(R.array.arrExerciseFeedbackHint);
        //反馈弹窗
        View view = LayoutInflater.from(context).inflate(R.layout.alertdialog_question_feedback, null, false);
        feedbackDialog = new MyDailogBuilder(context).setView(view, true).setWidthRatio(0.84f).setDefaults().show();
        //让弹窗内的输入框可以弹出软键盘
        feedbackDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        feedbackHolder = new FeedBackViewHolder(feedbackDialog);
        //类别列表
        feedbackHolder.rvQuestionType.setAdapter(new SimpleRvAdapter(context, R.layout.item_question_feedback_rv, arrTitle));
        // Categories are laid out three per row.
        feedbackHolder.rvQuestionType.setLayoutManager(new GridLayoutManager(context, 3));
        SingleSelectTouchListener listener = new SingleSelectTouchListener(feedbackHolder.rvQuestionType) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder) {
                super.onItemClick(holder);
                // Category numbers start at 1, so position 0 becomes 1; the hint array is read at
                // the same position, so it must follow the order of arrTitle.
                feedbackType = selectedPosition + 1;
                feedbackHolder.editDesc.setHint(arrHint[selectedPosition]);
            }
        };
        feedbackHolder.rvQuestionType.addOnItemTouchListener(listener);

        feedbackHolder.iconFeedbackClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                feedbackDialog.dismiss();
            }
        });


        // Reset on each opening so that a choice made in an earlier dialog does not carry over.
        feedbackType = -1;
        feedbackHolder.tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only 0 to 5 pass, and -1 means nothing was chosen; a selection always gives at
                // least 1.
                if (feedbackType < 0 || feedbackType >= 6) {
                    Toast.makeText(context, "请选择问题类型", Toast.LENGTH_SHORT).show();
                } else {
                    // The description must be longer than 10 characters; exactly 10 is rejected.
                    if (feedbackHolder.editDesc.getText().toString().length() > 10) {
                        submitFeedback(questionId, feedbackType);
                    } else {
                        Toast.makeText(context, "请输入问题描述，且内容不低于10个字符", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Holds the feedback dialog's views, filled by ButterKnife.bind from the dialog in the
     * constructor; showFeedbackDialog and submitFeedback read them.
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

        FeedBackViewHolder(Dialog view) {
            ButterKnife.bind(this, view);
        }
    }

    private AlertDialog resultDialog;
    /**
     * Replaced each time showResultDialog runs, so onActivityResult and the summary callback use
     * the latest dialog.
     */
    private ResultDialogViewHolder resultHolder;
    private int lotteryCount;

    /**
     * Holds the result dialog's views, filled by ButterKnife.bind from the dialog; a new one is
     * made each time the dialog is shown.
     */
    static class ResultDialogViewHolder {
        @BindView(R.id.iv_cancel)
        ImageView ivCancel;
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

        ResultDialogViewHolder(Dialog view) {
            ButterKnife.bind(this, view);
        }
    }
}
