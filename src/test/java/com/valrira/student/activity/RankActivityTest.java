/*
 * Loads RankActivity against a canned credits_rank reply. It checks that page 1 is requested, that
 * the user's own nick reaches the header, and that the pager holds two pages with the weekly-star
 * page first. The reply carries a my block plus the weekstar and total_rank arrays. The server is
 * started for the class, reset before each test and stopped afterwards.
 */
package com.valrira.student.activity;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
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
public class RankActivityTest {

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
    public void showsMyRankAndBothLists() {
        // Rank and credits are JSON numbers inside my but strings inside the lists, so the parsing
        // must accept both forms.
        AppTestServer.answer("rank/credits_rank", "{\"code\":0,\"data\":{\"my\":{\"nick\":\"小明\",\"avatar\":\"http://localhost/a.png\","
                + "\"rank\":3,\"credits\":90},\"weekstar\":[{\"user_id\":\"1\",\"nick\":\"甲\",\"avatar\":\"http://localhost/a.png\",\"credits\":\"9\",\"rank\":\"1\"}],"
                + "\"total_rank\":[{\"user_id\":\"1\",\"nick\":\"甲\",\"avatar\":\"http://localhost/a.png\",\"credits\":\"99\",\"rank\":\"1\"},"
                + "{\"user_id\":\"2\",\"nick\":\"乙\",\"avatar\":\"http://localhost/a.png\",\"credits\":\"98\",\"rank\":\"2\"}]}}");
        final RankActivity activity = Robolectric.buildActivity(RankActivity.class).setup().get();
        // The first request must ask for page 1 in its query.
        assertEquals("1", AppTestServer.take("rank/credits_rank").getRequestUrl().queryParameter("page"));
        // The header is filled only after the reply is handled, so the nick is polled for.
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            public boolean holds() {
                return "小明".equals(((TextView) activity.findViewById(R.id.tv_nick)).getText().toString());
            }
        });
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_activity_rank);
        // Two pages, one per list in the reply.
        assertEquals(2, pager.getAdapter().getCount());
        // The first page's title is the weekly-star one.
        assertEquals("每周之星", pager.getAdapter().getPageTitle(0).toString());
    }
}
