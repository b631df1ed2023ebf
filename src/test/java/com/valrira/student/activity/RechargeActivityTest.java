/*
 * Opens RechargeActivity while logged in and waits for the charge reply to fill in the coin
 * balance and the account number. It then checks that the online button starts
 * OnlineRechargeActivity.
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

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RechargeActivityTest {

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
    public void showsTheAccountAndOpensOnlineRecharge() {
        // phone is a JSON number, yet it must show as the plain digits 13800000000, and coins 320
        // must show as "320".
        AppTestServer.answer("charge", "{\"code\":0,\"data\":{\"phone\":13800000000,\"avatar\":\"\",\"coins\":320}}");
        final RechargeActivity activity = Robolectric.buildActivity(RechargeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RechargeActivity.class)).setup().get();
        // Taking the request confirms the screen asked for the account before its views are
        // polled.
        AppTestServer.take("charge");
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            @Override
            public boolean holds() {
                return "320".equals(((TextView) activity.findViewById(R.id.tv_coin_value)).getText().toString());
            }
        });
        // Read only after the balance shows, by which point the reply has been applied.
        assertEquals("13800000000", ((TextView) activity.findViewById(R.id.tv_account)).getText().toString());
        // The online button must start OnlineRechargeActivity.
        activity.findViewById(R.id.btn_online).performClick();
        assertEquals(OnlineRechargeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
