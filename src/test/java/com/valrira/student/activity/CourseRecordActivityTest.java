/*
 * Checks under Robolectric that the course record screen asks the test server for its records and
 * shows one row per record returned. The server starts once for the class and is reset before each
 * test, so answers queued by one test do not carry over into the next.
 */
package com.valrira.student.activity;

import android.support.v7.widget.RecyclerView;

import com.valrira.student.AppTestServer;
import com.valrira.student.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CourseRecordActivityTest {

    @BeforeClass
    public static void startServer() {
        AppTestServer.start();
    }

    @Before
    public void reset() {
        AppTestServer.reset();
    }

    @Test
    public void listsTheCourseRecords() {
        AppTestServer.login("tk1");
        // One record is queued, so the list should end with exactly one row.
        AppTestServer.answer("myChapter/course_record", "{\"code\":0,\"data\":["
                + "{\"name\":\"初中数学\",\"completeChapters\":1,\"chapterCount\":4,\"completeVideos\":3,\"videoCount\":20,"
                + "\"completeQuestions\":5,\"questionCount\":40,\"correct\":\"80\",\"credits\":\"12\",\"answerTime\":\"1h\",\"videoLearnTime\":\"2h\"}]}");
        CourseRecordActivity activity = Robolectric.buildActivity(CourseRecordActivity.class).setup().get();

        // The recorded request must carry from=1 in its query.
        RecordedRequest request = AppTestServer.take("myChapter/course_record");
        assertTrue(request.getPath().contains("from=1"));
        final RecyclerView rv = (RecyclerView) activity.findViewById(R.id.rv_courserecord);
        // The adapter fills in only after the response arrives, so the test polls until at least
        // one row exists. It then asserts the exact count so that extra rows would also fail.
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            @Override
            public boolean holds() {
                return DTaps.hasRows(rv, 1);
            }
        });
        assertEquals(1, rv.getAdapter().getItemCount());
    }
}
