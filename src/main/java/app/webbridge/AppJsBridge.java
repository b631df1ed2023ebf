package app.webbridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.valrira.student.activity.ConfirmOrderActivity;
import com.obvimex.libhttp.model.RefreshTokenData;
import com.obvimex.libhttp.token.TokenStore;

/**
 * H5与Android原生通信接口
 * APP与h5进行交互时，所调用的方法可参考此类
 */

public class AppJsBridge extends BaseWebBridge {

    public AppJsBridge(Context context, WebView webView){
        super(context,webView);
    }

    /**
     * Wraps the token in RefreshTokenData with a null second argument and hands it to the shared
     * TokenStore.
     */
    @JavascriptInterface
    public void saveToken2Client(String token) {
        TokenStore.getTokenStore().setRefreshTokenData(new RefreshTokenData(token,null));
    }

    @JavascriptInterface
    public  void  intentOrderWindow(String id) {
        // The context must be an Activity, because it is cast to one below to start the order page
        // for a result.
        Intent intent = new Intent(context, ConfirmOrderActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("id",id);
        // Marks the request as coming from the web page, next to the id passed from H5.
        bundle.putString("type","web");
        intent.putExtras(bundle);
        ((Activity) context).startActivityForResult(intent,35);
    }

    /**购买成功回调*/
    @JavascriptInterface
    public void buySuccess(){
        // Calls back into the page's own buySuccess function; this bridge method is invoked from
        // that same page, on the bridge thread, so the WebView is reached on the UI thread.
        loadOnUiThread("javascript:buySuccess()");
    }

    /**showToast*/
    @JavascriptInterface
    public void showToast() {
        // The message is fixed and takes no argument from H5.
        Toast.makeText(context, "购买成功", Toast.LENGTH_SHORT).show();
    }

}
