/*
 * Tests the lottery screen. launch stubs a winners list, opens the activity with a given number of
 * remaining draws, and waits for the list; each test then presses the start button. With draws
 * left, the draw request goes out and closing the screen hands back the count minus one. With
 * none, a toast appears and no draw request is sent.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.widget.ListView;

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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LotteryActivityTest {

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
     * Launches with count remaining draws and video id 101, checks that the winners request
     * carries that id, and returns only once the list is filled. Both tests rely on the list being
     * ready before they press start.
     */
    private LotteryActivity launch(int count) {
        // Four winners are stubbed so that the three-row limit checked below can be seen.
        AppTestServer.answer("question/lottery", "{\"code\":0,\"data\":{\"groups\":2,\"lotlist\":["
                + "{\"nick\":\"a\",\"avatar\":\"http://127.0.0.1:1/a.png\",\"lottery\":\"10积分\",\"time\":\"1\"},"
                + "{\"nick\":\"b\",\"avatar\":\"http://127.0.0.1:1/a.png\",\"lottery\":\"20积分\",\"time\":\"2\"},"
                + "{\"nick\":\"c\",\"avatar\":\"http://127.0.0.1:1/a.png\",\"lottery\":\"30积分\",\"time\":\"3\"},"
                + "{\"nick\":\"d\",\"avatar\":\"http://127.0.0.1:1/a.png\",\"lottery\":\"40积分\",\"time\":\"4\"}]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LotteryActivity.class);
        intent.putExtra("hasLotteryCount", count);
        intent.putExtra("vid", "101");
        final LotteryActivity activity = Robolectric.buildActivity(LotteryActivity.class, intent).setup().get();
        // The vid extra must reach the winners request as video_id=101.
        assertTrue(AppTestServer.take("question/lottery").getPath().contains("video_id=101"));
        final ListView winners = (ListView) activity.findViewById(R.id.ListView_lotteryname);
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            @Override
            public boolean holds() {
                // only the first three winners are shown
                return winners.getAdapter().getCount() == 3;
            }
        });
        return activity;
    }

    @Test
    public void spinDrawsAPrizeAndCloseReturnsTheRemainingCount() {
        // The draw reply names a prize, so the screen has a result to handle after the spin.
        AppTestServer.answer("question/getlottery", "{\"code\":0,\"data\":{\"msg\":\"中奖了\",\"lots\":{\"id\":3,\"name\":\"20积分\"}}}");
        final LotteryActivity activity = launch(2);
        activity.findViewById(R.id.image_start).performClick();
        assertTrue(AppTestServer.take("question/getlottery").getPath().contains("video_id=101"));
        // Close is pressed again on every poll. The check passes only once the returned count is
        // 1, which is 2 at launch minus the one draw, so it waits for the draw reply to have been
        // handled.
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            @Override
            public boolean holds() {
                activity.findViewById(R.id.icon_close).performClick();
                return shadowOf(activity).getResultIntent() != null
                        && shadowOf(activity).getResultIntent().getIntExtra("hasLotteryCount", -1) == 1;
            }
        });
        // The test expects result code 25 alongside the returned count.
        assertEquals(25, shadowOf(activity).getResultCode());
    }

    @Test
    public void noChanceLeftMakesNoDraw() {
        // With zero draws left, the start press must stop before any request is made.
        LotteryActivity activity = launch(0);
        activity.findViewById(R.id.image_start).performClick();
        assertEquals("您的抽奖资格已用完", ShadowToast.getTextOfLatestToast());
        // seen is given 300 to wait for the draw path and must report that no such request
        // arrived.
        assertFalse(AppTestServer.seen("question/getlottery", 300));
    }
}
