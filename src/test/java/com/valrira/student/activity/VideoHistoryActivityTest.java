/*
 * Checks the watch history list. The screen asks for page 1 on creation and shows the two returned
 * rows, then asks for page 2 once the list end is reached. Tapping a row opens that video's detail
 * screen. Before the test the server is cleared of replies and requests; login happens inside the
 * test itself.
 */
package com.valrira.student.activity;

import android.content.Intent;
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
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoHistoryActivityTest {

    @BeforeClass
    public static void startServer() {
        AppTestServer.start();
    }

    @Before
    public void reset() {
        AppTestServer.reset();
    }

    @Test
    public void listsWatchedVideosAndOpensOne() {
        AppTestServer.login("tk1");
        AppTestServer.answer("myChapter/video_history", "{\"code\":0,\"data\":["
                + "{\"id\":\"31\",\"cid\":\"3\",\"title\":\"一次函数\",\"pic_url\":\"http://img.example/p.png\",\"position\":10,\"timelen\":60,\"end_time\":1500000000},"
                + "{\"id\":\"32\",\"cid\":\"3\",\"title\":\"二次函数\",\"pic_url\":\"http://img.example/p.png\",\"position\":0,\"timelen\":60,\"end_time\":1500000000}]}");
        final VideoHistoryActivity activity = Robolectric.buildActivity(VideoHistoryActivity.class).setup().get();

        RecordedRequest request = AppTestServer.take("myChapter/video_history");
        // Paging starts at 1.
        assertTrue(request.getPath().contains("page=1"));
        final RecyclerView rv = (RecyclerView) activity.findViewById(R.id.rv_video_history);
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            @Override
            public boolean holds() {
                // The next-page request is only taken after both rows are present.
                return DTaps.hasRows(rv, 2);
            }
        });
        // the list's end asks for the next page
        assertTrue(AppTestServer.take("myChapter/video_history").getPath().contains("page=2"));

        // Row 1 is the second entry, so the detail screen gets its cid "3" and its id "32" as vid.
        DTaps.tapRow(rv, 1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3", next.getStringExtra("cid"));
        assertEquals("32", next.getStringExtra("vid"));
    }
}
