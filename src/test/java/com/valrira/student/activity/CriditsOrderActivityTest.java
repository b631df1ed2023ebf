/*
 * Tests the exchange order screen, launched with extras naming the product, quantity and credit
 * cost. With an address on file, the screen shows it. Confirming posts a form body with the
 * product id, quantity and that address id, and the screen then finishes with a success toast.
 * With no address, the name label asks for one, and confirming only toasts without sending a
 * submit request.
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

import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CriditsOrderActivityTest {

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
     * All extras are strings. pid "5" and exchangeNum "2" must come back as id=5 and quantity=2 in
     * the submit body.
     */
    private CriditsOrderActivity launch() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CriditsOrderActivity.class);
        intent.putExtra("pid", "5");
        intent.putExtra("exchangeNum", "2");
        intent.putExtra("criditsNum", "120");
        intent.putExtra("imageURL", "");
        intent.putExtra("productName", "笔记本");
        return Robolectric.buildActivity(CriditsOrderActivity.class, intent).setup().get();
    }

    @Test
    public void confirmSubmitsTheExchangeToTheFirstAddress() {
        // One address with id 3; that id must be sent as address_id=3.
        AppTestServer.answer("mobile/credits/address", "{\"code\":0,\"data\":[{\"id\":\"3\",\"realname\":\"张三\","
                + "\"mobile\":\"13800000000\",\"address\":\"1号\",\"default\":1,\"province\":{\"id\":1,\"name\":\"北京\"},"
                + "\"city\":{\"id\":2,\"name\":\"北京市\"},\"area\":{\"id\":3,\"name\":\"东城区\"}}]}");
        AppTestServer.answer("mobile/credits/submit", "{\"code\":0}");
        final CriditsOrderActivity activity = launch();
        AppTestServer.take("mobile/credits/address");
        // Waits for the name label so the exchange click comes only after the address is shown.
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            @Override
            public boolean holds() {
                return "张三".equals(((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
            }
        });
        activity.findViewById(R.id.btn_exchange).performClick();
        RecordedRequest submit = AppTestServer.take("mobile/credits/submit");
        // readUtf8 consumes the body buffer, so it is read once into a string and both checks use
        // that copy.
        String body = submit.getBody().readUtf8();
        assertTrue(body, body.contains("id=5") && body.contains("quantity=2") && body.contains("address_id=3"));
        // Finishing and the success toast are checked in the same poll because both follow the
        // submit response.
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            @Override
            public boolean holds() {
                return activity.isFinishing() && "兑换成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void withoutAnAddressNothingIsSubmitted() {
        // data null stands for a user with no saved address.
        AppTestServer.answer("mobile/credits/address", "{\"code\":0,\"data\":null}");
        final CriditsOrderActivity activity = launch();
        AppTestServer.take("mobile/credits/address");
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            @Override
            public boolean holds() {
                return "请添加收货地址".equals(((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
            }
        });
        activity.findViewById(R.id.btn_exchange).performClick();
        assertEquals("请填写收货地址", ShadowToast.getTextOfLatestToast());
        // The click must produce no submit request within 300 ms.
        assertFalse(AppTestServer.seen("mobile/credits/submit", 300));
    }
}
