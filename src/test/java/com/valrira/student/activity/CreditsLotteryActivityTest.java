/*
 * Drives the credits lottery screen. Each test queues a lottery answer with the user's credits and
 * remaining draws, launches the screen, and waits until the credits label is filled. One test
 * queues a draw answer and checks the prize toast and the updated credits label. The other two
 * check that too few credits or no draws left each give a toast and send no draw request.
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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class CreditsLotteryActivityTest {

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
     * Takes the credits and draw count the server should report. Consumes the lottery request and
     * blocks until the label contains its prefix, so callers act on a screen whose data has
     * loaded.
     */
    private CreditsLotteryActivity launch(int credits, int times) {
        AppTestServer.answer("credits/lottery", "{\"code\":0,\"data\":{\"my_info\":{\"credits\":" + credits
                + ",\"times\":" + times + "},\"lottery_image\":\"http://127.0.0.1:1/w.png\",\"lotlist\":[{\"nick\":\"a\",\"avatar\":\"http://127.0.0.1:1/a.png\",\"lottery\":\"10积分\"}]}}");
        final CreditsLotteryActivity activity = Robolectric.buildActivity(CreditsLotteryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CreditsLotteryActivity.class)).setup().get();
        AppTestServer.take("credits/lottery");
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            @Override
            public boolean holds() {
                return ((TextView) activity.findViewById(R.id.tv_my_credits)).getText().toString().contains("我的积分");
            }
        });
        return activity;
    }

    @Test
    public void spinShowsTheServersPrize() {
        // The draw answer is queued up front, ready for the request the start button sends. Its
        // credits of 550 is what the label must read once the draw ends.
        AppTestServer.answer("credits/dolottery", "{\"code\":0,\"data\":{\"type\":1,\"credits\":550,\"amount\":50,"
                + "\"times\":2,\"disorder\":3,\"name\":\"50积分\"}}");
        final CreditsLotteryActivity activity = launch(500, 3);
        activity.findViewById(R.id.btn_start).performClick();
        AppTestServer.take("credits/dolottery");
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            @Override
            public boolean holds() {
                // Each poll advances the main looper six seconds so delayed work posted by the
                // draw can finish before the latest toast is compared.
                ShadowLooper.idleMainLooper(6, java.util.concurrent.TimeUnit.SECONDS);
                return "恭喜你，获得了50积分".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals("我的积分：550", ((TextView) activity.findViewById(R.id.tv_my_credits)).getText().toString());
    }

    @Test
    public void tooFewCreditsMakesNoDraw() {
        // 150 credits with 3 draws left is expected to be refused with the too-few-credits toast.
        CreditsLotteryActivity activity = launch(150, 3);
        activity.findViewById(R.id.btn_start).performClick();
        assertEquals("积分不足，请赚点积分再来吧", ShadowToast.getTextOfLatestToast());
        // No draw request may reach the server within 300 ms of the refused click.
        assertFalse(AppTestServer.seen("credits/dolottery", 300));
    }

    @Test
    public void noDrawsLeftMakesNoDraw() {
        // 500 credits but zero draws, so here the refusal comes from the draw count alone.
        CreditsLotteryActivity activity = launch(500, 0);
        activity.findViewById(R.id.btn_start).performClick();
        assertEquals("抽奖次数没有了，请明天再来吧", ShadowToast.getTextOfLatestToast());
        assertFalse(AppTestServer.seen("credits/dolottery", 300));
    }
}
