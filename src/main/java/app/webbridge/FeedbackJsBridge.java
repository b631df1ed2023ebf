/*
 * Connects a feedback web page to native code in both directions. Page calls to confirmClick and
 * showFeedbackWindow are passed on to a FeedbackListener installed by setListener, and until one
 * is set they are dropped. The other methods send data back by building javascript: URLs that call
 * page functions, escaping each argument with JsStringEscaper and loading it through the base
 * class on the UI thread.
 */
package app.webbridge;

import android.content.Context;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.valrira.student.util.JsStringEscaper;

public class FeedbackJsBridge extends BaseWebBridge {

    /**
     * Null until setListener is called; both page-to-native calls check it before use.
     */
    private FeedbackListener listener;

    public FeedbackJsBridge(Context context, WebView webView) {
        super(context, webView);
    }

    public void setListener(FeedbackListener listener) {
        this.listener = listener;
    }

    public interface FeedbackListener {
        /**
         * 在h5页面处理交卷后结果页 “我要反馈”按钮的监听
         */
        void onFeedback();

        /**
         * 当弹出反馈框点击确认时的监听
         *
         * @param feedback 反馈内容
         */
        void onConfirm(String feedback);
    }

    @JavascriptInterface
    public void confirmClick(String contents) {
        if (listener != null) {
            listener.onConfirm(contents);
        }
    }

    @JavascriptInterface
    public void showFeedbackWindow() {
        if (listener != null) {
            listener.onFeedback();
        }
    }

    @JavascriptInterface
    public void showResult(String result) {
        // The escaped value is wrapped in single quotes, so the page's showResult receives it as a
        // single string argument.
        loadOnUiThread("javascript: showResult('" + JsStringEscaper.escape(result, true) + "')");
    }

    @JavascriptInterface
    public void setContent(String question, String optionA, String optionB,
                           String optionC, String optionD, String analysis) {
        // Argument order must match the page's setContent(q, a, b, c, d, analysis); each value
        // is escaped separately.
        loadOnUiThread("javascript: setContent('" + JsStringEscaper.escape(question, true) + "','"
                + JsStringEscaper.escape(optionA, true) + "','"
                + JsStringEscaper.escape(optionB, true) + "','"
                + JsStringEscaper.escape(optionC, true) + "','"
                + JsStringEscaper.escape(optionD, true) + "','"
                + JsStringEscaper.escape(analysis, true) + "')");
    }

    @JavascriptInterface
    public void paintComplete() {
        // Only logs; the scroll to the top is posted to the WebView because bridge calls arrive
        // off the UI thread.
        Log.i("TAG", "paintComplete");
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.scrollTo(0, 0);
            }
        });
    }

    @JavascriptInterface
    public void showChoice(String choice) {
        // Logs the raw choice before escaping, then passes it to the page's showChoice as one
        // quoted string.
        Log.e("TAG", "choice" + choice);
        loadOnUiThread("javascript: showChoice('" + JsStringEscaper.escape(choice, true) + "')");
    }
}
