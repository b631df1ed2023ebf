/*
 * Tests the leaderboard for one video. The ranks from chapter/video_rank must be split so the
 * first three fill the three children of ll_top and any others go to the RecyclerView. In the top
 * row, first place sits in the middle child, second on the left and third on the right. The server
 * is reset before each test and stopped after the class.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrira.student.AppTestServer;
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
public class OutStandingStudentActivityTest {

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
    }

    @Test
    public void putsTheBestInTheMiddleAndTheRestInTheList() {
        // Builds four rank entries with user ids 1 to 4, nicks n1 to n4 and credits 100 - i, that
        // is 99, 98, 97 and 96, already in rank order.
        StringBuilder ranks = new StringBuilder();
        for (int i = 1; i <= 4; i++) {
            ranks.append(i > 1 ? "," : "").append("{\"user_id\":\"").append(i).append("\",\"nick\":\"n").append(i)
                    .append("\",\"avatar\":\"http://localhost/a.png\",\"credits\":\"").append(100 - i).append("\"}");
        }
        // The rank array is wrapped in data together with a user_id field.
        AppTestServer.answer("chapter/video_rank", "{\"code\":0,\"data\":{\"user_id\":\"2\",\"rank\":[" + ranks + "]}}");
        final OutStandingStudentActivity activity = Robolectric.buildActivity(OutStandingStudentActivity.class,
                new Intent().putExtra("vid", "81")).setup().get();
        // The vid extra must be sent as the video_id query parameter, here "81".
        assertEquals("81", AppTestServer.take("chapter/video_rank").getRequestUrl().queryParameter("video_id"));
        final LinearLayout top = (LinearLayout) activity.findViewById(R.id.ll_top);
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            public boolean holds() {
                // The middle slot holds first place, so seeing n1 there shows the reply has been
                // bound.
                return "n1".equals(((TextView) top.getChildAt(1).findViewById(R.id.tv_nick)).getText().toString());
            }
        });
        assertEquals("n2", ((TextView) top.getChildAt(0).findViewById(R.id.tv_nick)).getText().toString());
        assertEquals("n3", ((TextView) top.getChildAt(2).findViewById(R.id.tv_nick)).getText().toString());
        // Four ranks minus the three shown on top leave one row for the list.
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.rv_videorank)).getAdapter().getItemCount());
    }

    @Test
    public void twoRanksFillTheFirstTwoPlaces() {
        // Only two ranks, so the third top slot has no entry.
        AppTestServer.answer("chapter/video_rank", "{\"code\":0,\"data\":{\"user_id\":\"2\",\"rank\":["
                + "{\"user_id\":\"1\",\"nick\":\"n1\",\"avatar\":\"http://localhost/a.png\",\"credits\":\"99\"},"
                + "{\"user_id\":\"2\",\"nick\":\"n2\",\"avatar\":\"http://localhost/a.png\",\"credits\":\"98\"}]}}");
        final OutStandingStudentActivity activity = Robolectric.buildActivity(OutStandingStudentActivity.class,
                new Intent().putExtra("vid", "81")).setup().get();
        AppTestServer.take("chapter/video_rank");
        final LinearLayout top = (LinearLayout) activity.findViewById(R.id.ll_top);
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            public boolean holds() {
                return "n1".equals(((TextView) top.getChildAt(1).findViewById(R.id.tv_nick)).getText().toString());
            }
        });
        // With two ranks, second place goes in the left slot, and the test does not check the
        // right slot.
        assertEquals("n2", ((TextView) top.getChildAt(0).findViewById(R.id.tv_nick)).getText().toString());
        // Nothing is left over for the list, so its adapter is empty.
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.rv_videorank)).getAdapter().getItemCount());
    }
}
