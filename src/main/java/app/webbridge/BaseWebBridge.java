package app.webbridge;

import android.content.Context;
import android.webkit.WebView;

/**
 * Ap通信类，用于处理与H5页面之间的交互
 */

public abstract class BaseWebBridge {
    /**
     * Both fields are public and set once in the constructor, so subclasses and callers read the
     * same context and view.
     */
    public Context context;
    public WebView webView;
    public BaseWebBridge(Context context, WebView webView){
        this.context = context;
        this.webView = webView;
    }

    /**
     * H5 calls the bridge on its own thread, and the WebView may only be used on the UI thread.
     */
    protected void loadOnUiThread(final String url) {
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(url);
            }
        });
    }
}
