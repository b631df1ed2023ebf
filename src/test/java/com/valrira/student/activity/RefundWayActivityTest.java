/*
 * Checks how RefundWayActivity shows a refund's progress for each status from refund_detail.
 * Status 1 is pending with a cancel button, 2 is finished with the last step shown, and 3 is
 * rejected with the newest reason. launch queues a reply with the given status and one reason,
 * then opens the screen for refund id 12. It checks that the id went out in the request path and
 * waits for the first reason line before the test reads other views. The rejected case uses two
 * reasons: the first shows as the request cause and the second, with its date, as the rejection.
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RefundWayActivityTest {

    @BeforeClass
    public static void startServer() {
        AppTestServer.start();
    }

    @Before
    public void reset() {
        AppTestServer.reset();
        AppTestServer.login("tk1");
    }

    private RefundWayActivity launch(String status) {
        // status is spliced in unquoted, so passing "1" yields the JSON number 1.
        AppTestServer.answer("mobile/order/refund_detail", "{\"code\":0,\"data\":{\"status\":" + status
                + ",\"refund_time\":\"2017-09-03\",\"reason\":[{\"ctime\":\"2017-09-01\",\"reason\":\"买错了\"}]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RefundWayActivity.class);
        intent.putExtra("rid", "12");
        final RefundWayActivity activity = Robolectric.buildActivity(RefundWayActivity.class, intent).setup().get();
        // The refund id travels in the request path as id=12.
        assertTrue(AppTestServer.take("mobile/order/refund_detail").getPath().contains("id=12"));
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            @Override
            public boolean holds() {
                // The first reason line is the last view to fill, so waiting for it ensures the
                // rest of the reply has been applied.
                return "申请原因：买错了".equals(((TextView) activity.findViewById(R.id.tv_desc1)).getText().toString());
            }
        });
        return activity;
    }

    @Test
    public void pendingRefundCanBeCancelled() {
        AppTestServer.answer("mobile/order/cancel_refund", "{\"code\":0}");
        RefundWayActivity activity = launch("1");
        // Status 1 shows the under-review label.
        assertEquals("审核中", ((TextView) activity.findViewById(R.id.tv_status2)).getText().toString());
        // The cancel button is visible only while the refund is pending.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_cancel).getVisibility());
        // Cancelling posts the same id, this time in the body.
        activity.findViewById(R.id.btn_cancel).performClick();
        assertTrue(AppTestServer.take("mobile/order/cancel_refund").getBody().readUtf8().contains("id=12"));
    }

    @Test
    public void finishedRefundShowsTheLastSteps() {
        // In status 2 the fourth step is shown and cancelling is no longer offered.
        RefundWayActivity activity = launch("2");
        assertEquals("超级币已退至您的账户", ((TextView) activity.findViewById(R.id.tv_desc4)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_talk4).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.btn_cancel).getVisibility());
    }

    @Test
    public void rejectedRefundShowsTheRejectionReason() {
        // This reply has no refund_time, and the second reason's ctime supplies the date that is
        // shown.
        AppTestServer.answer("mobile/order/refund_detail", "{\"code\":0,\"data\":{\"status\":3,\"reason\":["
                + "{\"ctime\":\"2017-09-01\",\"reason\":\"买错了\"},{\"ctime\":\"2017-09-02\",\"reason\":\"已观看\"}]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RefundWayActivity.class);
        intent.putExtra("rid", "12");
        // launch is not used because its wait looks for the single-reason layout.
        final RefundWayActivity activity = Robolectric.buildActivity(RefundWayActivity.class, intent).setup().get();
        AppTestServer.take("mobile/order/refund_detail");
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            @Override
            public boolean holds() {
                // Status 3 shows the review-ended label.
                return "审核结束".equals(((TextView) activity.findViewById(R.id.tv_status2)).getText().toString());
            }
        });
        assertEquals("申请原因：买错了", ((TextView) activity.findViewById(R.id.tv_desc1)).getText().toString());
        // The newest reason becomes the rejection text, and its ctime, 2017-09-02, becomes the
        // second step's time.
        assertEquals("拒绝退款，原因：已观看", ((TextView) activity.findViewById(R.id.tv_desc2)).getText().toString());
        assertEquals("2017-09-02", ((TextView) activity.findViewById(R.id.tv_time2)).getText().toString());
    }
}
