// Stand-in for the Sina Weibo SDK's auth.WeiboAuthListener (renamed weiboauth.WeiboAuthListener):
// the answer of a sign-in.
package weiboauth;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

public interface WeiboAuthListener {
    void onComplete(Bundle values);

    void onWeiboException(WeiboException e);

    void onCancel();
}
