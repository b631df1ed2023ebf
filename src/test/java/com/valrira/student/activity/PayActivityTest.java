/*
 * Drives PayActivity under Robolectric against the shared AppTestServer. Each test first queues
 * canned replies, then reads back the requests the screen sent. Every test logs in with token tk1
 * and opens the screen for an amount of 98. The Alipay test follows order submission into the pay
 * request. The WeChat test checks that choosing WeChat without its app stops before any order is
 * created. The chosen channel outlives the activity, so the WeChat test selects Alipay again
 * before it ends.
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {

    @BeforeClass
    public static void startServer() {
        // Started once for the whole class; each test then depends on reset to drop earlier
        // replies and recorded requests.
        AppTestServer.start();
    }

    @Before
    public void reset() {
        // Clearing comes before login so that the login from the last test does not carry over.
        AppTestServer.reset();
        AppTestServer.login("tk1");
    }

    private PayActivity launch() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayActivity.class);
        // The amount 98 must appear twice: in the header as ¥98, and in the order body as
        // amount=98.
        intent.putExtra("payMoney", 98);
        return Robolectric.buildActivity(PayActivity.class, intent).setup().get();
    }

    @Test
    public void alipayRechargeStaysUnpaid() {
        // The orderid c1 in this reply is what the later pay request must carry.
        AppTestServer.answer("charge/order_submit", "{\"code\":0,\"data\":{\"orderid\":\"c1\"}}");
        AppTestServer.answer("pay", "{\"code\":0,\"data\":{\"partner\":\"p\",\"seller_id\":\"s\",\"out_trade_no\":\"t\","
                + "\"subject\":\"超级币\",\"body\":\"b\",\"total_fee\":\"98\",\"notify_url\":\"n\",\"sign\":\"sig\"}}");
        PayActivity activity = launch();
        assertEquals("¥98", ((TextView) activity.findViewById(R.id.tv_paymoney)).getText().toString());
        activity.findViewById(R.id.layout_alipay).performClick();
        activity.findViewById(R.id.tv_surepay).performClick();
        // Order submission comes first and its body names the channel as payport=alipay.
        String order = AppTestServer.take("charge/order_submit").getBody().readUtf8();
        assertTrue(order, order.contains("amount=98") && order.contains("payport=alipay"));
        // The pay call carries its fields in the path rather than a body, so the path is checked
        // for the orderid c1 from the first reply and for type=charge.
        String pay = AppTestServer.take("pay").getPath();
        assertTrue(pay, pay.contains("orderid=c1") && pay.contains("type=charge"));
        // The flow ends on the failure toast rather than a paid state, and waitUntil keeps
        // checking because the toast only appears once the pay reply has been handled.
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            @Override
            public boolean holds() {
                return "支付失败网络连接出错".equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void wechatWithoutTheAppCreatesNoOrder() {
        PayActivity activity = launch();
        activity.findViewById(R.id.layout_wechatpay).performClick();
        activity.findViewById(R.id.tv_surepay).performClick();
        assertEquals("请先安装微信应用", ShadowToast.getTextOfLatestToast());
        // No reply is queued for the order endpoint, and it must stay unrequested, so the install
        // check has to run before any order is made.
        assertFalse(AppTestServer.seen("charge/order_submit", 300));
        // the channel is remembered across screens; set it back for the other tests
        activity.findViewById(R.id.layout_alipay).performClick();
    }
}
