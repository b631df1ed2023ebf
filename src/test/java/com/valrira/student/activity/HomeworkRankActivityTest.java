/*
 * Checks the ranking screen for the homework id passed as the "hid" extra. It requests
 * member/homework/rank/61 with the token, and the ranked reply is split: the first entry fills the
 * header views and the rest fill the list. With two entries the header shows the first nick and
 * rate, and the list holds one row.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.widget.ListView;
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

import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class HomeworkRankActivityTest {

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
    public void showsTheFirstInTheHeaderAndTheRestInTheList() {
        // The reply is ordered by rank, so the first element is the one expected in the header.
        AppTestServer.answer("member/homework/rank/61", "{\"code\":0,\"data\":["
                + "{\"nick\":\"小明\",\"correct_rate\":\"90\",\"avatar\":\"http://localhost/a.png\"},"
                + "{\"nick\":\"小红\",\"correct_rate\":\"80\",\"avatar\":\"http://localhost/a.png\"}]}");
        final HomeworkRankActivity activity = Robolectric.buildActivity(HomeworkRankActivity.class,
                new Intent().putExtra("hid", "61")).setup().get();
        RecordedRequest request = AppTestServer.take("member/homework/rank/61");
        assertEquals("tk", request.getRequestUrl().queryParameter("token"));
        // The header is filled from an asynchronous reply, so the test polls for the first nick
        // before reading the rate.
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            public boolean holds() {
                return "小明".equals(((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
            }
        });
        // correct_rate "90" is shown with a percent sign appended.
        assertEquals("90%", ((TextView) activity.findViewById(R.id.tv_right_rate)).getText().toString());
        // Two entries minus the one shown in the header leaves one list row.
        assertEquals(1, ((ListView) activity.findViewById(R.id.listView_rank)).getAdapter().getCount());
    }
}
