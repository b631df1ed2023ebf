/*
 * Tests the order-confirmation screen from loading `buy/order_info` to payment. `launch` scripts
 * an order whose coin balance varies, checks the request and waits for the price label. Submitting
 * with coins goes through a confirm dialog and `buy/affirm_pay`. A 50001 reply leads on to the
 * `pay` request and the PayTask answer. Success is detected as the main screen being started on
 * tab 1. The remaining tests check that submit sends nothing when the order failed to load or
 * WeChat is chosen without the app.
 */
package com.valrira.student.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.valrira.student.AppTestServer;
import com.valrira.student.R;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConfirmOrderActivityTest {

    /**
     * Payment parameters returned by `pay`. Its `total_fee` of 100 matches the order amount.
     */
    private static final String ALIPAY = "{\"code\":0,\"data\":{\"body\":\"b\",\"notify_url\":\"n\",\"out_trade_no\":\"t90\","
            + "\"partner\":\"p\",\"payment_type\":\"1\",\"seller_id\":\"s\",\"service\":\"x\",\"subject\":\"课程\","
            + "\"total_fee\":\"100\",\"sign\":\"sig\",\"sign_str\":\"ss\"}}";

    @BeforeClass
    public static void startServer() {
        AppTestServer.start();
    }

    @Before
    public void reset() {
        AppTestServer.reset();
        AppTestServer.login("tk1");
    }

    /**
     * The PayTask paid flag is static and outlives a test. Clearing it after each test keeps the
     * success set by one test from leaking into the next.
     */
    @After
    public void unpaid() {
        PayTask.setTestAnswerPaid(false);
    }

    /**
     * Only the coin balance varies. The amount and the single chapter's price stay at 100.
     */
    private static String order(int coins) {
        return "{\"code\":0,\"data\":{\"order\":{\"id\":\"90\",\"amount\":\"100\",\"coins\":\"" + coins + "\"},"
                + "\"chapters\":[{\"id\":\"12\",\"sid\":\"5\",\"mid\":\"2\",\"price\":\"100\",\"yprice\":\"120\","
                + "\"name\":\"初中数学\",\"img\":\"\",\"is_package\":\"0\",\"videos\":\"3\"}],\"packages\":[],\"tickets\":[]}}";
    }

    private ConfirmOrderActivity launch(int coins) {
        AppTestServer.answer("buy/order_info", order(coins));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfirmOrderActivity.class);
        intent.putExtra("id", "90");
        final ConfirmOrderActivity activity = Robolectric.buildActivity(ConfirmOrderActivity.class, intent).setup().get();
        // The intent's id travels as `order_id` alongside the token.
        String path = AppTestServer.take("buy/order_info").getPath();
        assertTrue(path, path.contains("order_id=90") && path.contains("token=tk1"));
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            @Override
            public boolean holds() {
                // An empty price label means the order reply has not been bound yet.
                return ((TextView) activity.findViewById(R.id.textView_confirmorder_price)).getText().length() > 0;
            }
        });
        return activity;
    }

    /**
     * `getView` on HeaderViewListAdapter returns the actual footer view for the last position, so
     * clicks on it reach the live footer, where the payment choices sit.
     */
    private static View footer(ConfirmOrderActivity activity) {
        ListView list = (ListView) activity.findViewById(R.id.listView_confirmorder);
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
        return adapter.getView(adapter.getCount() - 1, null, list);
    }

    private static void waitForMainScreen(final ConfirmOrderActivity activity) {
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            @Override
            public boolean holds() {
                // `peekNextStartedActivity` does not consume the intent, so repeated polls can
                // keep inspecting it. The main screen must be opened on TabFragment 1.
                Intent next = shadowOf(activity).peekNextStartedActivity();
                return next != null && MainRevisionActivity.class.getName().equals(next.getComponent().getClassName())
                        && next.getIntExtra("TabFragment", -1) == 1;
            }
        });
    }

    @Test
    public void coinsPayTheOrderAfterTheConfirmDialog() {
        AppTestServer.answer("buy/affirm_pay", "{\"code\":0}");
        ConfirmOrderActivity activity = launch(300);
        // With a balance of 300 the 100 price is shown in 超级币. With a balance of 0 it is shown as
        // 100元, as the Alipay test checks.
        assertEquals("100超级币", ((TextView) activity.findViewById(R.id.textView_confirmorder_price)).getText().toString());
        activity.findViewById(R.id.textView_confirmorder_submitOrder).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The confirm dialog shows the balance from the order reply.
        assertEquals("300", ((TextView) dialog.findViewById(R.id.tv_havenum)).getText().toString());
        dialog.findViewById(R.id.btn_sure).performClick();
        String body = AppTestServer.take("buy/affirm_pay").getBody().readUtf8();
        // Confirming posts the order with `is_coin=1`.
        assertTrue(body, body.contains("order_id=90") && body.contains("is_coin=1"));
        waitForMainScreen(activity);
    }

    @Test
    public void alipayStandInLeavesTheOrderUnpaid() {
        // A 50001 reply to `affirm_pay` makes the screen go on to request payment details.
        AppTestServer.answer("buy/affirm_pay", "{\"code\":50001,\"msg\":\"需要支付\"}");
        AppTestServer.answer("pay", ALIPAY);
        ConfirmOrderActivity activity = launch(0);
        assertEquals("100元", ((TextView) activity.findViewById(R.id.textView_confirmorder_price)).getText().toString());
        activity.findViewById(R.id.textView_confirmorder_submitOrder).performClick();
        // `is_coin=1` is sent even with a balance of 0.
        assertTrue(AppTestServer.take("buy/affirm_pay").getBody().readUtf8().contains("is_coin=1"));
        RecordedRequest pay = AppTestServer.take("pay");
        assertTrue(pay.getPath(), pay.getPath().contains("orderid=90") && pay.getPath().contains("payport=alipay"));
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            @Override
            public boolean holds() {
                return "支付失败网络连接出错".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // A failed payment must neither start another screen nor close this one.
        assertNull(shadowOf(activity).peekNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void alipaySuccessOpensTheCourses() {
        // With the flag set, PayTask reports success and the main screen follows.
        PayTask.setTestAnswerPaid(true);
        AppTestServer.answer("buy/affirm_pay", "{\"code\":50001,\"msg\":\"需要支付\"}");
        AppTestServer.answer("pay", ALIPAY);
        ConfirmOrderActivity activity = launch(0);
        activity.findViewById(R.id.textView_confirmorder_submitOrder).performClick();
        AppTestServer.take("pay");
        waitForMainScreen(activity);
    }

    @Test
    public void submitWithoutTheOrderInfoSendsNothing() {
        // The order lookup fails, so the screen has no order data. `idleFor` gives the failed
        // reply time to be handled before the click.
        AppTestServer.answer("buy/order_info", "{\"code\":1,\"msg\":\"订单不存在\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfirmOrderActivity.class);
        intent.putExtra("id", "90");
        ConfirmOrderActivity activity = Robolectric.buildActivity(ConfirmOrderActivity.class, intent).setup().get();
        AppTestServer.take("buy/order_info");
        AppTestServer.idleFor(300);
        activity.findViewById(R.id.textView_confirmorder_submitOrder).performClick();
        assertFalse(AppTestServer.seen("buy/affirm_pay", 300));
    }

    @Test
    public void wechatWithoutTheAppSendsNothing() {
        ConfirmOrderActivity activity = launch(0);
        // Selects WeChat in the footer before submitting. Without the app, the toast appears and
        // no `affirm_pay` is sent.
        footer(activity).findViewById(R.id.layout_wechatpay).performClick();
        activity.findViewById(R.id.textView_confirmorder_submitOrder).performClick();
        assertEquals("请先安装微信应用", ShadowToast.getTextOfLatestToast());
        assertFalse(AppTestServer.seen("buy/affirm_pay", 300));
    }
}
