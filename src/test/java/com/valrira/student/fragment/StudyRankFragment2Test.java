/*
 * Opens the honour screen against canned rank replies and checks the talent board, which is the
 * activity's first fragment. It checks the request the board sends, who stands on the podium, and
 * the user's own rank line. The rights board tests reuse ranks() to build their replies. Each test
 * answers both the talent and the rights call before the activity is built.
 */
package com.valrira.student.fragment;

import android.view.View;
import android.widget.TextView;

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

import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class StudyRankFragment2Test {

    /** A rank reply with n ranked users, each scoring in the given key. */
    static String ranks(int n, String scoreKey) {
        // The my block is the same in every reply: rank 5 and credits 90, whatever n is.
        StringBuilder b = new StringBuilder("{\"code\":0,\"data\":{\"new_visit\":\"0\",\"my\":{\"nick\":\"小明\",\"avatar\":\"http://localhost/a.png\",\"credits\":\"90\","
                + "\"rank\":\"5\",\"level\":\"3\",\"right_percent\":\"80\",\"increase_rank_week\":\"0\"},\"ranks\":[");
        for (int i = 1; i <= n; i++) {
            // User i gets id i, rank i, nick n followed by i, and a score of 100 minus i under
            // scoreKey; for n = 2 that is n1 with 99 and n2 with 98.
            b.append(i > 1 ? "," : "").append("{\"user_id\":\"").append(i).append("\",\"nick\":\"n").append(i)
                    .append("\",\"avatar\":\"http://localhost/a.png\",\"rank\":\"").append(i).append("\",\"").append(scoreKey).append("\":\"")
                    .append(100 - i).append("\"}");
        }
        return b.append("]}}").toString();
    }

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
    public void theTalentBoardShowsThePodiumAndMyStanding() {
        AppTestServer.answer("rank/talent", ranks(30, "credits"));
        AppTestServer.answer("rank/god", ranks(30, "rights"));
        HonorActivity activity = Robolectric.buildActivity(HonorActivity.class).setup().get();
        RecordedRequest request = AppTestServer.take("rank/talent");
        // The talent board is expected to ask with subject -1 and a page size of 30.
        assertEquals("-1", request.getRequestUrl().queryParameter("subject"));
        assertEquals("30", request.getRequestUrl().queryParameter("page_size"));
        // The talent board is taken to be the first fragment the activity added.
        final View root = activity.getSupportFragmentManager().getFragments().get(0).getView();
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            public boolean holds() {
                return "n1".equals(((TextView) root.findViewById(R.id.textView_gold_name)).getText().toString());
            }
        });
        // n1 scored 99 under credits, shown after the 积分 prefix; the rank line comes from the my
        // block's rank 5, not from the list.
        assertEquals("积分99", ((TextView) root.findViewById(R.id.textView_gold_data)).getText().toString());
        assertEquals("我的排名: 5名", ((TextView) root.findViewById(R.id.textView_studyRank_rank)).getText().toString());
    }

    @Test
    public void aBoardOfTwoShowsGoldAndSilverAndMyStanding() {
        AppTestServer.answer("rank/talent", ranks(2, "credits"));
        AppTestServer.answer("rank/god", ranks(30, "rights"));
        HonorActivity activity = Robolectric.buildActivity(HonorActivity.class).setup().get();
        AppTestServer.take("rank/talent");
        final View root = activity.getSupportFragmentManager().getFragments().get(0).getView();
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            public boolean holds() {
                // With only two users, silver is the last place filled, so its name shows that the
                // list has been applied.
                return "n2".equals(((TextView) root.findViewById(R.id.textView_silver_name)).getText().toString());
            }
        });
        assertEquals("n1", ((TextView) root.findViewById(R.id.textView_gold_name)).getText().toString());
        // My standing stays 5 even though the list has only two entries, because it is read from
        // the my block.
        assertEquals("我的排名: 5名", ((TextView) root.findViewById(R.id.textView_studyRank_rank)).getText().toString());
    }
}
