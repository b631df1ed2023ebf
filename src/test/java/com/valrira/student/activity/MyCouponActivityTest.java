/*
 * Tests the coupon picker as opened from an order. launchForOrder stubs two coupons, passes the
 * order amount and the preselected id 7, and waits for the usable-count header. The tests then
 * check which coupons count as usable for that amount, and what a pick or the no-coupon button
 * sends back. They also check that redeeming a code reloads the list and sorts the new coupon onto
 * the usable side. Every test here uses an amount of 100.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyCouponActivityTest {

    /**
     * Coupon 7 is worth 10 with a threshold of 50, and coupon 8 is worth 30 with a threshold of
     * 200.
     */
    private static final String TICKETS = "{\"code\":0,\"data\":{\"rules\":\"每单限用一张\",\"user_tickets\":["
            + "{\"id\":\"7\",\"val\":\"10\",\"filter\":\"50\",\"create_time\":\"\",\"expire_time\":\"2099-01-01\"},"
            + "{\"id\":\"8\",\"val\":\"30\",\"filter\":\"200\",\"create_time\":\"\",\"expire_time\":\"2099-01-01\"}]}}";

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
     * amount is compared with each coupon's filter, and checkedId marks the coupon already chosen.
     */
    private MyCouponActivity launchForOrder(final int amount) {
        AppTestServer.answer("ticket", TICKETS);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyCouponActivity.class);
        intent.putExtra("type", "order");
        intent.putExtra("checkedId", "7");
        intent.putExtra("amount", amount);
        final MyCouponActivity activity = Robolectric.buildActivity(MyCouponActivity.class, intent).setup().get();
        // the valid-coupon tab asks for type 1 (the next tab, type 2, loads beside it)
        AppTestServer.take("ticket?type=1");
        // findViewById may return null until the tab's view exists, hence the null check inside
        // the poll.
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            @Override
            public boolean holds() {
                TextView valid = (TextView) activity.findViewById(R.id.tv_valid_num);
                return valid != null && valid.getText().toString().startsWith("可使用优惠券");
            }
        });
        return activity;
    }

    @Test
    public void onlyCouponsTheAmountReachesArePickableAndThePickGoesBack() {
        MyCouponActivity activity = launchForOrder(100);
        // With an amount of 100, coupon 7 (filter 50) is usable and coupon 8 (filter 200) is not,
        // leaving one on each side.
        assertEquals("可使用优惠券（1张）", ((TextView) activity.findViewById(R.id.tv_valid_num)).getText().toString());
        assertEquals("不可使用优惠券（1张）", ((TextView) activity.findViewById(R.id.tv_unvalid_num)).getText().toString());
        RecyclerView valid = null;
        // The usable list lives inside CouponValidFragment, so the attached fragments are searched
        // to find it.
        for (android.support.v4.app.Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof com.valrira.student.fragment.CouponValidFragment) {
                valid = (RecyclerView) fragment.getView().findViewById(R.id.recyclerview_cpupon);
            }
        }
        // The list is laid out by hand so that its first row exists to be clicked.
        valid.measure(0, 0);
        valid.layout(0, 0, 480, 800);
        valid.getChildAt(0).performClick();
        ShadowActivity shadow = shadowOf(activity);
        // The test expects result code 26, with the coupon's id and its value of 10.
        assertEquals(26, shadow.getResultCode());
        assertEquals("7", shadow.getResultIntent().getStringExtra("checkedId"));
        assertEquals(10, shadow.getResultIntent().getIntExtra("value", -1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void notUsingACouponSendsBackAnEmptyChoice() {
        MyCouponActivity activity = launchForOrder(100);
        // Not using a coupon still sets result 26, but with an empty id and a value of 0.
        activity.findViewById(R.id.btn_unuse).performClick();
        assertEquals(26, shadowOf(activity).getResultCode());
        assertEquals("", shadowOf(activity).getResultIntent().getStringExtra("checkedId"));
        assertEquals(0, shadowOf(activity).getResultIntent().getIntExtra("value", -1));
    }

    @Test
    public void anExchangedCouponIsSortedByTheOrderAmount() {
        final MyCouponActivity activity = launchForOrder(100);
        // Both replies are replaced before the exchange, so the reload that follows gets the
        // three-coupon list.
        AppTestServer.answer("ticket/use_code", "{\"code\":0}");
        // The added coupon 9 has a threshold of 20, which an amount of 100 reaches.
        AppTestServer.answer("ticket", TICKETS.replace("]}}", ",{\"id\":\"9\",\"val\":\"5\",\"filter\":\"20\","
                + "\"create_time\":\"\",\"expire_time\":\"2099-01-01\"}]}}"));
        ((EditText) activity.findViewById(R.id.edit_code)).setText("ABC123");
        activity.findViewById(R.id.btn_exchange).performClick();
        // The code typed in must appear in the body of the exchange request.
        assertTrue(AppTestServer.take("ticket/use_code").getBody().readUtf8().contains("ABC123"));
        // After a successful exchange, the usable tab asks again for type 1.
        AppTestServer.take("ticket?type=1");
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            @Override
            public boolean holds() {
                // The test waits for both the success toast and the new count. Thresholds 50 and
                // 20 are both within 100, giving 2 usable coupons.
                return "兑换成功".equals(ShadowToast.getTextOfLatestToast())
                        && "可使用优惠券（2张）".equals(((TextView) activity.findViewById(R.id.tv_valid_num)).getText().toString());
            }
        });
        // Coupon 8 at 200 is still out of reach, so the unusable count stays 1.
        assertEquals("不可使用优惠券（1张）", ((TextView) activity.findViewById(R.id.tv_unvalid_num)).getText().toString());
    }
}
