/*
 * Checks the wallet screen. The charge request fills in the balance, three entries open the
 * online, card and history recharge screens, and the coupon dialog posts the typed code. Each test
 * resets the server and logs in first. The balance test waits for the coins value before clicking,
 * while the coupon test opens the dialog right after setup.
 */
package com.valrira.student.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WalletActivityTest {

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
    public void showsTheBalanceAndOpensTheRechargeScreens() {
        // coins 320 is what the balance text shows; phone and avatar are not checked.
        AppTestServer.answer("charge", "{\"code\":0,\"data\":{\"phone\":13800000000,\"avatar\":\"\",\"coins\":320}}");
        final WalletActivity activity = Robolectric.buildActivity(WalletActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WalletActivity.class)).setup().get();
        AppTestServer.take("charge");
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            @Override
            public boolean holds() {
                return "320".equals(((TextView) activity.findViewById(R.id.tv_balance_value)).getText().toString());
            }
        });
        // Each click starts one screen, read back in click order.
        activity.findViewById(R.id.tv_online_recharge).performClick();
        assertEquals(OnlineRechargeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.tv_card_recharge).performClick();
        assertEquals(CardRechargeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.tv_right).performClick();
        assertEquals(RechargeHistoryActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void addCouponSendsTheTypedCodeAndShowsTheAnswer() {
        AppTestServer.answer("ticket/use_code", "{\"code\":0,\"msg\":\"ok\"}");
        WalletActivity activity = Robolectric.buildActivity(WalletActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WalletActivity.class)).setup().get();
        // idle lets the dialog come up before it is looked up.
        activity.findViewById(R.id.tv_add_coupon).performClick();
        AppTestServer.idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.et)).setText("CP2026");
        // The typed code is sent as a one-field form body.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("code=CP2026", AppTestServer.take("ticket/use_code").getBody().readUtf8());
        // 300 ms lets the reply be handled, after which a success toast has been shown and the
        // dialog has closed.
        AppTestServer.idleFor(300);
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
    }
}
