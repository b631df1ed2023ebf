/*
 * Checks the membership screen. The VIP flag, expiry and remaining days come in through the launch
 * intent, while the avatar and nick come from one server call. launch registers that reply and
 * builds the activity. The VIP test takes the request and waits for the nick before asserting,
 * then follows the renew button and the title-bar right item to their screens. The trial test
 * asserts right after setup, on text set from the intent extras.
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
public class UserVipActivityTest {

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
     * days is a string extra that appears unchanged in the expiry sentence, so "20" gives
     * 你的会员还有20天过期.
     */
    private UserVipActivity launch(boolean vip, String days) {
        AppTestServer.answer("mobile/setting/user", "{\"code\":0,\"data\":{\"avatar\":\"http://127.0.0.1:1/a.png\",\"nick\":\"小明\"}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserVipActivity.class);
        intent.putExtra("is_vip", vip);
        intent.putExtra("datetime", "2017-12-01");
        intent.putExtra("days", days);
        return Robolectric.buildActivity(UserVipActivity.class, intent).setup().get();
    }

    @Test
    public void vipSeesTheDaysLeftAndCanRenew() {
        final UserVipActivity activity = launch(true, "20");
        AppTestServer.take("mobile/setting/user");
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            @Override
            public boolean holds() {
                return "小明".equals(((TextView) activity.findViewById(R.id.tv_nick)).getText().toString());
            }
        });
        assertEquals("你的会员还有20天过期", ((TextView) activity.findViewById(R.id.tv_vip_days)).getText().toString());
        assertEquals("立即续费", ((TextView) activity.findViewById(R.id.btn_recharge)).getText().toString());
        activity.findViewById(R.id.btn_recharge).performClick();
        // The renew button and the title-bar right item each start one screen, read back in click
        // order.
        assertEquals(VipRechargeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.tv_right).performClick();
        assertEquals(VipRechargeHistoryActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void expiredTrialOffersToJoin() {
        // A non-VIP with "0" days gets the expired-trial text and the join label instead of renew.
        UserVipActivity activity = launch(false, "0");
        assertEquals("你的会员体验已经过期了", ((TextView) activity.findViewById(R.id.tv_vip_days)).getText().toString());
        assertEquals("开通会员", ((TextView) activity.findViewById(R.id.btn_recharge)).getText().toString());
    }
}
