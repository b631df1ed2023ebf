/*
 * Tests the recharge screen's amount checks before payment. Every test goes through launch, which
 * stubs the charge reply, starts the activity and waits until the pay button is enabled. Only then
 * does a test type an amount and tap pay. A valid amount must start PayActivity with the amount as
 * an int extra. Letters in the amount, an empty amount, or a second purchase of the 488 offer must
 * each show a toast and start nothing.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OnlineRechargeActivityTest {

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
     * charged488 is spliced into the reply's hasecharged488 field. Tests pass 0 for normal
     * purchases and 1 to make a 488 purchase count as already bought.
     */
    private OnlineRechargeActivity launch(int charged488) {
        AppTestServer.answer("charge", "{\"code\":0,\"time\":1600000000,\"data\":{\"phone\":13800000000,"
                + "\"avatar\":\"\",\"coins\":10,\"hasecharged488\":" + charged488 + "}}");
        final OnlineRechargeActivity activity = Robolectric.buildActivity(OnlineRechargeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OnlineRechargeActivity.class)).setup().get();
        AppTestServer.take("charge");
        // Waiting for btn_pay to be enabled keeps the tests from tapping it before the charge
        // reply has been applied.
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            @Override
            public boolean holds() {
                return activity.findViewById(R.id.btn_pay).isEnabled();
            }
        });
        return activity;
    }

    @Test
    public void typedAmountGoesToPayment() {
        OnlineRechargeActivity activity = launch(0);
        ((EditText) activity.findViewById(R.id.et_recharge)).setText("300");
        // Typing updates the total label with the currency suffix, so "300" becomes "300元".
        assertEquals("300元", ((TextView) activity.findViewById(R.id.tv_totalmoney)).getText().toString());
        activity.findViewById(R.id.btn_pay).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), next.getComponent().getClassName());
        // getIntExtra defaults to 0 here, so a missing or non-int payMoney extra fails this check.
        assertEquals(300, next.getIntExtra("payMoney", 0));
    }

    @Test
    public void the488OfferIsSoldOnlyOnce() {
        OnlineRechargeActivity activity = launch(1);
        ((EditText) activity.findViewById(R.id.et_recharge)).setText("488");
        activity.findViewById(R.id.btn_pay).performClick();
        // With hasecharged488 set to 1, typing 488 must be refused with a toast.
        assertEquals("该优惠仅限购一次", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void lettersInTheAmountCountAsNoAmount() {
        OnlineRechargeActivity activity = launch(0);
        ((EditText) activity.findViewById(R.id.et_recharge)).setText("12a");
        activity.findViewById(R.id.btn_pay).performClick();
        // "12a" is not a plain number, so it must be treated like an empty field and get the same
        // toast as in noAmountIsRefused.
        assertEquals("请选择或输入金额", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void noAmountIsRefused() {
        OnlineRechargeActivity activity = launch(0);
        ((EditText) activity.findViewById(R.id.et_recharge)).setText("");
        activity.findViewById(R.id.btn_pay).performClick();
        assertEquals("请选择或输入金额", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
