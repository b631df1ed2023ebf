// Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask (old v2 order-string API). No Alipay
// app or service is reachable, so pay() answers as the SDK does then: unpaid, status 6002
// (network error). Only a test's own call to setTestAnswerPaid(true) makes it answer paid (9000).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static volatile boolean testAnswerPaid;

    public PayTask(Activity activity) {
    }

    // For tests only: makes every later pay() answer paid (true) or unpaid again (false).
    public static void setTestAnswerPaid(boolean paid) {
        testAnswerPaid = paid;
    }

    public String pay(String orderInfo, boolean showPayLoading) {
        if (testAnswerPaid) {
            return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
        }
        return "resultStatus={6002};memo={网络连接出错};result={}";
    }
}
