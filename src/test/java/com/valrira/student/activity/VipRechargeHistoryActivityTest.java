/*
 * Checks the VIP purchase history list. One request returns two purchases, and the test waits
 * until the adapter holds both before reading any rows. Rows are built straight from the adapter
 * with no view to reuse, so each assertion reads a freshly bound row.
 */
package com.valrira.student.activity;

import android.content.Intent;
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

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class VipRechargeHistoryActivityTest {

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
    public void listsVipPurchasesWithTheirChannel() {
        AppTestServer.answer("member/vip", "{\"code\":0,\"data\":["
                + "{\"pay_time\":\"2017-09-01 10:00:00\",\"payport\":\"wxpay\",\"fee\":\"98\",\"months\":\"6\"},"
                + "{\"pay_time\":\"2017-08-01 10:00:00\",\"payport\":\"try\",\"fee\":\"0\",\"months\":\"1\"}]}");
        VipRechargeHistoryActivity activity = Robolectric.buildActivity(VipRechargeHistoryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VipRechargeHistoryActivity.class)).setup().get();
        AppTestServer.take("member/vip");
        final ListView list = (ListView) activity.findViewById(R.id.listview_history);
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            @Override
            public boolean holds() {
                return list.getAdapter().getCount() == 2;
            }
        });
        // A wxpay purchase of 6 months shows 微信 as its channel and +6月 as the change.
        android.view.View first = list.getAdapter().getView(0, null, list);
        assertEquals("微信", ((TextView) first.findViewById(R.id.tv_payport)).getText().toString());
        assertEquals("+6月", ((TextView) first.findViewById(R.id.tv_time_change)).getText().toString());
        android.view.View second = list.getAdapter().getView(1, null, list);
        // The try channel shows as 体验.
        assertEquals("体验", ((TextView) second.findViewById(R.id.tv_payport)).getText().toString());
    }
}
