// Stand-in for Umeng push's com.umeng.message.common.UmengMessageDeviceConfig: debug when the app
// is built debuggable, as the SDK reads it.
package com.umeng.message.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public final class UmengMessageDeviceConfig {

    private UmengMessageDeviceConfig() {
    }

    public static boolean isDebug(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
