/*
 * Shows a single question inside a WebView page loaded from the app's assets, and shows the
 * correct answer when the page reports a choice. The question is fetched by the id passed in the
 * intent. Two asynchronous events race: the page finishing its load and the question arriving from
 * the server. Whichever comes second calls showQuestion, with pageLoaded and question as the
 * shared state that decides this. initListeners uses webBridge, which is created only in
 * initWebView from initViews, so initViews must run first.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import butterknife.BindView;

import com.valrira.student.R;
import com.valrira.student.base.BaseActivity;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.QuestionBean;

import retrofit2.Call;
import app.webbridge.FeedbackJsBridge;

public class ExerciseSingleActivity extends BaseActivity {
    @BindView(R.id.wv_exercise) WebView wvExercise;

    /**
     * Starts as the intent's "qid" extra. showQuestion replaces it with the id the server
     * returned.
     */
    private int questionId;
    private QuestionBean question;
    /**
     * Becomes true in onPageFinished and is never reset, so a question that arrives later is shown
     * at once.
     */
    private boolean pageLoaded;
    private FeedbackJsBridge webBridge;

    @Override public int getLayoutId() { return R.layout.activity_exercise_single; }

    @Override public void initViews() {
        initWebView();
    }

    @Override public void initData() {
        Intent intent = getIntent();
        questionId = intent.getIntExtra("qid", 0);
        // A missing extra yields 0, and then no question is fetched. The page stays empty, and a
        // confirm from the page is then ignored.
        if (questionId != 0) {
            loadQuestion();
        }
    }

    @Override public void initListeners() {
        webBridge.setListener(new FeedbackJsBridge.FeedbackListener() {
            @Override public void onConfirm(String content) {
                // The local copy keeps the posted runnable on the same question even if the field
                // is replaced before the runnable runs.
                final QuestionBean current = question;
                // A choice made before the question has arrived is dropped.
                if (current == null) {
                    return;
                }
                Log.e("TAG", "选了" + content + "正确答案为" + current.getAnswer());
                // JavaScript interface methods are called on a thread other than the UI thread, so
                // the result is passed back to the page from the UI thread.
                runOnUiThread(new Runnable() {
                    @Override public void run() {
                        webBridge.showResult(current.getAnswer());
                    }
                });
            }

            @Override public void onFeedback() {
                Toast.makeText(context, "你已提过反馈，请回到建议反馈处反馈", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initWebView() {
        webBridge = new FeedbackJsBridge(context,wvExercise);

        wvExercise.setWebViewClient(new WebViewClient() {
            // If the question already arrived while the page was loading, the page can only show
            // it now.
            @Override public void onPageFinished(WebView view, String url) {
                pageLoaded = true;
                if (question != null) {
                    showQuestion();
                }
            }
        });

        wvExercise.getSettings().setJavaScriptEnabled(true);
        wvExercise.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // Exposes the bridge to the page's JavaScript under the name "android", which is how the
        // page reports choices and receives content.
        wvExercise.addJavascriptInterface(webBridge, "android");
        // TEXT_AUTOSIZING exists only from KitKat on. Older versions fall back to NORMAL.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            wvExercise.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            wvExercise.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }
        wvExercise.setWebChromeClient(new WebChromeClient());

        wvExercise.loadUrl("file:///android_asset/questionWeb/onlineExercise.html");
    }

    public void loadQuestion() {
        apiService.getQuestion(questionId)
                .enqueue(new HttpCallback<BaseResponse<QuestionBean>>() {
                    @Override public void onSuccess(
                            Call<BaseResponse<QuestionBean>> call,
                            BaseResponse<QuestionBean> response) {
                        // Stores the question either way. If the page is still loading,
                        // onPageFinished will display it later.
                        question = response.getData();
                        if (pageLoaded) {
                            showQuestion();
                        }
                    }

                    @Override public void onError(int code, String msg) {
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Requires question to be non-null and to have options. Both callers check question first, but
     * not the options.
     */
    private void showQuestion() {
        questionId = question.getId();
        QuestionBean.OptionsBean options = question.getOptions();
        String stem = question.getQuestion();
        String aOp = options.getA();
        String bOp = options.getB();
        String cOp = options.getC();
        String dOp = options.getD();
        String desc = question.getDescription();
        // Hands the stem, the four options and the description to the bridge in that order, which
        // fills them into the page.
        webBridge.setContent(stem, aOp, bOp, cOp, dOp, desc);
    }
}
