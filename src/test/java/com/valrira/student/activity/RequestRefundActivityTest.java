/*
 * Covers RequestRefundActivity for order 88. A reason is posted with the order id, and a code-0
 * reply closes the screen with a success toast. A non-zero code instead shows the server's msg and
 * keeps the screen open.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.widget.EditText;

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

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RequestRefundActivityTest {

    @BeforeClass
    public static void startServer() {
        AppTestServer.start();
    }

    @Before
    public void reset() {
        AppTestServer.reset();
        AppTestServer.login("tk1");
    }

    private RequestRefundActivity launch() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RequestRefundActivity.class);
        // The order id travels as the String extra oid, which must come out as id=88 in the body.
        intent.putExtra("oid", "88");
        return Robolectric.buildActivity(RequestRefundActivity.class, intent).setup().get();
    }

    @Test
    public void reasonIsSentForTheOrder() {
        AppTestServer.answer("mobile/order/refund", "{\"code\":0}");
        final RequestRefundActivity activity = launch();
        ((EditText) activity.findViewById(R.id.edit_reason)).setText("买错了");
        activity.findViewById(R.id.btn_commit).performClick();
        String body = AppTestServer.take("mobile/order/refund").getBody().readUtf8();
        // Only the reason key is matched, so how the text value is encoded does not matter.
        assertTrue(body, body.contains("id=88") && body.contains("reason="));
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            @Override
            public boolean holds() {
                // Success needs both the finishing state and the refund-success toast.
                return activity.isFinishing() && "申请退款成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void refusedRefundShowsTheServerMessageAndStays() {
        // A code of 1 with a msg, and that msg itself must become the toast.
        AppTestServer.answer("mobile/order/refund", "{\"code\":1,\"msg\":\"已超过退款期限\"}");
        final RequestRefundActivity activity = launch();
        // No reason is typed, yet a request is still expected, so an empty reason is not blocked
        // before sending.
        activity.findViewById(R.id.btn_commit).performClick();
        AppTestServer.take("mobile/order/refund");
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            @Override
            public boolean holds() {
                return "已超过退款期限".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // A refused refund leaves the screen open.
        assertFalse(activity.isFinishing());
    }
}
