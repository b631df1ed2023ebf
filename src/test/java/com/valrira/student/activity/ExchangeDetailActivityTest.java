/*
 * Robolectric tests of the exchange detail screen, fed canned order-detail replies from the local
 * test server. detail builds the reply JSON from a product block and a redeem block, splicing in
 * the state object and extra fields as raw JSON text. Each test launches with an order id, takes
 * the matching request, and then polls the views until the asynchronous reply has been bound.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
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

import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ExchangeDetailActivityTest {

    @BeforeClass
    public static void startServer() {
        AppTestServer.start();
    }

    @Before
    public void reset() {
        AppTestServer.reset();
        AppTestServer.login("tk1");
    }

    private ExchangeDetailActivity launch(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExchangeDetailActivity.class);
        intent.putExtra("id", id);
        return Robolectric.buildActivity(ExchangeDetailActivity.class, intent).setup().get();
    }

    /**
     * state must be a JSON object literal, and extra must be empty or start with a comma. For
     * example, extra ",\"adminremark\":\"x\"" produces
     * ...\"state\":{...},\"adminremark\":\"x\"}}}.
     */
    private static String detail(String state, String extra) {
        return "{\"code\":0,\"data\":{\"redeem_product\":{\"title\":\"笔记本\",\"price\":\"200\",\"image_small\":\"\"},"
                + "\"redeem\":{\"create_time\":\"2017-09-01\",\"state\":" + state + extra + "}}}";
    }

    @Test
    public void shippedExchangeShowsTheCourierTimeline() {
        AppTestServer.answer("mobile/credits/order_detail/31", detail("{\"id\":2,\"name\":\"已发货\"}",
                ",\"express_no\":\"SF100\",\"express\":{\"name\":\"顺丰\",\"state\":\"运输中\",\"detail\":["
                        + "{\"context\":\"已揽件\",\"time\":\"09-01\"},{\"context\":\"运输中\",\"time\":\"09-02\"}]}"));
        final ExchangeDetailActivity activity = launch("31");
        // take hands back the recorded request for this path, so the test can inspect the URL the
        // activity built.
        RecordedRequest request = AppTestServer.take("mobile/credits/order_detail/31");
        // one slash between the base URL and the path
        assertTrue(request.getPath().startsWith("/mobile/credits/order_detail/31?token=tk1"));
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            @Override
            public boolean holds() {
                return "兑换状态：已发货".equals(((TextView) activity.findViewById(R.id.tv_state)).getText().toString());
            }
        });
        assertEquals("快递单号：SF100", ((TextView) activity.findViewById(R.id.tv_express_code)).getText().toString());
        // The express detail array has two entries, which become two rows in the timeline list.
        assertEquals(2, ((ListView) activity.findViewById(R.id.mylistview_express)).getAdapter().getCount());
    }

    @Test
    public void refusedExchangeShowsTheReasonInsteadOfTheCourier() {
        // State id 3 with an admin remark: the remark is shown as the reason and the courier
        // number view is hidden.
        AppTestServer.answer("mobile/credits/order_detail/32", detail("{\"id\":3,\"name\":\"已拒绝\"}",
                ",\"adminremark\":\"库存不足\""));
        final ExchangeDetailActivity activity = launch("32");
        AppTestServer.take("mobile/credits/order_detail/32");
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            @Override
            public boolean holds() {
                return "原因：库存不足".equals(((TextView) activity.findViewById(R.id.tv_state_detail)).getText().toString());
            }
        });
        assertEquals(View.GONE, activity.findViewById(R.id.tv_express_code).getVisibility());
    }
}
