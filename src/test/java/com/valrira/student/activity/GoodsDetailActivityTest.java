/*
 * Exercises the credit-goods detail screen. launch builds it with a product id and the user's
 * credit balance as extras, checks that the detail request names that id, and waits until the
 * title from the reply is shown. The tests then press the quantity buttons and check the total
 * cost, whether exchange is enabled, and which screen exchange opens. DETAIL prices one item at
 * 60, so each quantity step moves the cost by 60 against the balance passed in.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.view.View;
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GoodsDetailActivityTest {

    /**
     * One item at price 60 with an empty image; the title is what launch waits on as the sign that
     * the reply was applied.
     */
    private static final String DETAIL = "{\"code\":0,\"data\":{\"title\":\"笔记本\",\"price\":\"60\",\"image\":\"\",\"favorite\":0}}";

    @BeforeClass
    public static void startServer() {
        AppTestServer.start();
    }

    @Before
    public void reset() {
        AppTestServer.reset();
    }

    /**
     * The balance goes under the extra key "cridits" exactly as spelled, and the detail request
     * must carry id=5 taken from the "pid" extra.
     */
    private GoodsDetailActivity launch(int credits) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity.class);
        intent.putExtra("pid", "5");
        intent.putExtra("cridits", credits);
        final GoodsDetailActivity activity = Robolectric.buildActivity(GoodsDetailActivity.class, intent).setup().get();
        RecordedRequest request = AppTestServer.take("mobile/credits/detail");
        assertTrue(request.getPath().contains("id=5"));
        // Waiting for the title keeps quantity clicks from running before the price from the reply
        // is known.
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            @Override
            public boolean holds() {
                return "笔记本".equals(((TextView) activity.findViewById(R.id.tv_gift_name)).getText().toString());
            }
        });
        return activity;
    }

    @Test
    public void exchangeOpensTheOrderWithQuantityAndCost() {
        AppTestServer.login("tk1");
        AppTestServer.answer("mobile/credits/detail", DETAIL);
        // With 200 credits, one add makes quantity 2 at 2×60=120, which is within 200, so exchange
        // stays enabled and passes quantity and cost on as strings.
        GoodsDetailActivity activity = launch(200);
        assertTrue(activity.findViewById(R.id.btn_exchange).isEnabled());
        activity.findViewById(R.id.btn_add).performClick();
        activity.findViewById(R.id.btn_exchange).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CriditsOrderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("5", next.getStringExtra("pid"));
        assertEquals("2", next.getStringExtra("exchangeNum"));
        assertEquals("120", next.getStringExtra("criditsNum"));
    }

    @Test
    public void exchangeIsDisabledWhileTheCostExceedsTheCredits() {
        AppTestServer.login("tk1");
        AppTestServer.answer("mobile/credits/detail", DETAIL);
        // With 100 credits, one add makes 2×60=120, which is above 100: the amount shows 120,
        // exchange is disabled and the hint view is shown; minus brings it back to 60, which
        // re-enables exchange.
        GoodsDetailActivity activity = launch(100);
        activity.findViewById(R.id.btn_add).performClick();
        assertEquals("120", ((TextView) activity.findViewById(R.id.tv_amount_value)).getText().toString());
        assertFalse(activity.findViewById(R.id.btn_exchange).isEnabled());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_enable_false).getVisibility());
        activity.findViewById(R.id.btn_minus).performClick();
        assertTrue(activity.findViewById(R.id.btn_exchange).isEnabled());
    }

    @Test
    public void quantityStaysWhenTheDetailFailed() {
        // A non-zero code marks the detail as failed, so the title is never set and launch cannot
        // be used here.
        AppTestServer.answer("mobile/credits/detail", "{\"code\":1,\"msg\":\"已下架\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity.class);
        intent.putExtra("pid", "5");
        intent.putExtra("cridits", 100);
        final GoodsDetailActivity activity = Robolectric.buildActivity(GoodsDetailActivity.class, intent).setup().get();
        AppTestServer.take("mobile/credits/detail");
        // The hidden loading layout is the only sign that the failed reply has been handled.
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            @Override
            public boolean holds() {
                return activity.findViewById(R.id.layout_loading).getVisibility() == View.GONE;
            }
        });
        activity.findViewById(R.id.btn_add).performClick();
        activity.findViewById(R.id.btn_minus).performClick();
        // After add and then minus, the number view must still read 1.
        assertEquals("1", ((TextView) activity.findViewById(R.id.tv_num)).getText().toString());
    }

    /**
     * This test never calls login, so exchange is expected to open LoginActivity instead of the
     * order screen.
     */
    @Test
    public void exchangeWithoutLoginOpensLogin() {
        AppTestServer.answer("mobile/credits/detail", DETAIL);
        GoodsDetailActivity activity = launch(100);
        activity.findViewById(R.id.btn_exchange).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
