/*
 * Follows the VIP purchase flow through three server calls in order. Member info fills the screen;
 * a chosen plan paid by Alipay creates an order; the returned order id then goes to the payment
 * request. The test waits for the nick before clicking, so the page is filled. It ends by waiting
 * for a toast that starts with 支付失败, the outcome it expects for this flow.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.widget.TextView;

import com.valrira.student.AppTestServer;
import com.valrira.student.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class VipRechargeActivityTest {

    @BeforeClass
    public static void startServer() {
        AppTestServer.start();
    }

    @Before
    public void reset() {
        AppTestServer.reset();
        AppTestServer.login("tk1");
    }

    @Test
    public void halfYearByAlipayStaysUnpaid() {
        AppTestServer.answer("member/classes/index", "{\"code\":0,\"data\":{\"me\":{\"phone\":\"13800000000\",\"nick\":\"小明\"}}}");
        AppTestServer.answer("member/vip/create_order", "{\"code\":0,\"data\":{\"orderid\":\"v1\"}}");
        AppTestServer.answer("pay", "{\"code\":0,\"data\":{\"body\":\"b\",\"notify_url\":\"n\",\"out_trade_no\":\"t\","
                + "\"partner\":\"p\",\"payment_type\":\"1\",\"seller_id\":\"s\",\"service\":\"x\",\"subject\":\"vip\","
                + "\"total_fee\":\"98\",\"sign\":\"sig\",\"sign_str\":\"ss\"}}");
        final VipRechargeActivity activity = Robolectric.buildActivity(VipRechargeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VipRechargeActivity.class)).setup().get();
        AppTestServer.take("member/classes/index");
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            @Override
            public boolean holds() {
                return "小明".equals(((TextView) activity.findViewById(R.id.tv_nick)).getText().toString());
            }
        });
        // Choosing half a year is sent as fee=1, with alipay, in the order body.
        activity.findViewById(R.id.layout_halfyear).performClick();
        activity.findViewById(R.id.btn_pay).performClick();
        String order = AppTestServer.take("member/vip/create_order").getBody().readUtf8();
        assertTrue(order, order.contains("fee=1") && order.contains("alipay"));
        // The pay request carries the orderid v1 from the create_order reply, plus type=vip, in
        // its query.
        String pay = AppTestServer.take("pay").getPath();
        assertTrue(pay, pay.contains("orderid=v1") && pay.contains("type=vip"));
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            @Override
            public boolean holds() {
                // String.valueOf turns a missing toast into "null", so the check stays false
                // instead of throwing until a toast is shown.
                return String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("支付失败");
            }
        });
    }
}
