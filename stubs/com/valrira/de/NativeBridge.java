// Stand-in for the native protection shim com.valrira.de.NativeBridge: keeps the context it is
// given and handles back as the default would (finishes the activity).
package com.valrira.de;

import android.app.Activity;
import android.content.Context;

public final class NativeBridge {

    private static Context context;

    private NativeBridge() {
    }

    public static void setContext(Context base) {
        context = base;
    }

    public static void onBackPressed(Activity activity) {
        activity.finish();
    }
}
