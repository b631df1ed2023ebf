/*
 * Checks the paging of the homework-history screen. On create it requests page 1 of
 * member/homework and fills the list from the date-grouped reply. A footer refresh then asks for
 * page 2. Only one reply is primed, and the test expects the second page to bring the row count
 * from 1 to 2, so the rows are appended to the list rather than replacing it.
 */
package com.valrira.student.activity;

import android.widget.ListView;

import com.valrira.student.AppTestServer;
import com.valrira.student.R;
import com.valrira.student.view.PullToRefreshView;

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
public class HomeworkHistoryActivityTest {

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
    public void listsHomeworkByDateAndLoadsTheNextPage() {
        // One date group holding one homework, which should give the single row the first wait
        // checks for.
        AppTestServer.answer("member/homework", "{\"code\":0,\"data\":{\"vip\":{\"is_vip\":true,\"datetime\":\"x\","
                + "\"days\":\"30\"},\"homeworks\":[{\"date\":\"2017-05-01\",\"homeworks\":[{\"id\":\"31\",\"avatar\":\"http://localhost/a.png\","
                + "\"endtime\":\"05-08\",\"homework_id\":\"3\",\"teacher_name\":\"王\",\"name\":\"勾股定理\",\"completed\":0,"
                + "\"expire\":0,\"type\":1}]}]}}");
        final HomeworkHistoryActivity activity = Robolectric.buildActivity(HomeworkHistoryActivity.class).setup().get();
        RecordedRequest first = AppTestServer.take("member/homework");
        assertEquals("1", first.getRequestUrl().queryParameter("page"));
        // Every page request is expected to carry from=app next to page.
        assertEquals("app", first.getRequestUrl().queryParameter("from"));
        final ListView list = (ListView) activity.findViewById(R.id.Listview_homeworkbytime);
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            public boolean holds() {
                return list.getAdapter().getCount() == 1;
            }
        });
        // The pull-to-refresh footer callback is called directly with the activity's own refresh
        // view instead of simulating a drag.
        activity.onFooterRefresh((PullToRefreshView) activity.findViewById(R.id.mPullToRefreshView));
        assertEquals("2", AppTestServer.take("member/homework").getRequestUrl().queryParameter("page"));
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            public boolean holds() {
                return list.getAdapter().getCount() == 2;
            }
        });
    }
}
