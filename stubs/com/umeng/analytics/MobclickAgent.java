// Stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent): records nothing and sends
// nothing, as the SDK does when its service cannot be reached.
package com.umeng.analytics;

import android.content.Context;

public final class MobclickAgent {

    private MobclickAgent() {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void onPageStart(String pageName) {
    }

    public static void onPageEnd(String pageName) {
    }
}
