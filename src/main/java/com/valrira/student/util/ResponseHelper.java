package com.valrira.student.util;

import android.content.Context;
import android.widget.Toast;

public class ResponseHelper {
    public static void showRequestFailed(Context context) {
        Toast.makeText(context, "请求失败请重试", Toast.LENGTH_SHORT).show();
        // Every failure also requests a fresh CSRF token.
        CsrfTokenFetcher.fetchCsrfToken(context);
    }
}
