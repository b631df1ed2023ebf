/*
 * Checks the advance-rank board inside HonorActivity. The test opens the third page of the honor
 * pager, checks that the board's request carries the login token, and waits until its card pager
 * holds one card for the top entry plus one for each ranked entry. The server is started once for
 * the class, and each test resets it and logs in before building the activity.
 */
package com.valrira.student.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.valrira.student.AppTestServer;
import com.valrira.student.activity.HonorActivity;
import com.valrira.student.R;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AdvanceRankFragmentTest {

    @BeforeClass
    public static void server() {
        AppTestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        AppTestServer.stop();
    }

    @Before
    public void setUp() {
        AppTestServer.reset();
        AppTestServer.login("tk");
    }

    @Test
    public void theBestComesFirstThenEachSubject() {
        // Registered before the activity exists, so the reply is already in place whenever the
        // board sends its request.
        AppTestServer.answer("rank/advance", "{\"code\":0,\"data\":{\"supper\":{\"nick\":\"学神\",\"avatar\":\"http://localhost/a.png\","
                + "\"credits\":\"900\"},\"ranks\":[{\"nick\":\"甲\",\"avatar\":\"http://localhost/a.png\",\"credits\":\"90\",\"subject\":1},"
                + "{\"nick\":\"乙\",\"avatar\":\"http://localhost/a.png\",\"credits\":\"80\",\"subject\":2}]}}");
        HonorActivity activity = Robolectric.buildActivity(HonorActivity.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.vp_honor)).setCurrentItem(2);
        AppTestServer.idle();
        assertEquals("tk", AppTestServer.take("rank/advance").getRequestUrl().queryParameter("token"));
        final View page = lastFragmentView(activity);
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            public boolean holds() {
                ViewPager cards = (ViewPager) page.findViewById(R.id.viewPager);
                // 3 = the one "supper" entry plus the two entries of ranks.
                return cards.getAdapter() != null && cards.getAdapter().getCount() == 3;
            }
        });
    }

    /**
     * Returns the view of the first AdvanceRankFragment the activity's fragment manager lists; the
     * AssertionError fails the test when the pager has not created one.
     */
    private static View lastFragmentView(HonorActivity activity) {
        for (android.support.v4.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof AdvanceRankFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no advance board");
    }
}
