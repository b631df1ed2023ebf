/*
 * Checks the news list: on create it requests page 1 of mobile/article with a page size of 10,
 * shows the articles in a RecyclerView, and a tapped row opens the web screen. The DTaps helpers
 * count and tap RecyclerView rows, since a RecyclerView has no performItemClick.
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
public class InfoCenterActivityTest {

    @BeforeClass
    public static void startServer() {
        AppTestServer.start();
    }

    @Before
    public void reset() {
        AppTestServer.reset();
    }

    @Test
    public void listsNewsAndOpensTheArticle() {
        // The article list is nested in data.data next to current_page; there is one article.
        AppTestServer.answer("mobile/article", "{\"code\":0,\"data\":{\"current_page\":1,\"data\":["
                + "{\"title\":\"开学季\",\"description\":\"新学期\",\"image\":\"http://img.example/i.png\",\"link\":\"http://news.example/a/1\","
                + "\"create_time\":\"2017-09-01 10:00:00\"}]}}");
        InfoCenterActivity activity = Robolectric.buildActivity(InfoCenterActivity.class).setup().get();

        RecordedRequest request = AppTestServer.take("mobile/article");
        // Both paging parameters are checked as substrings of the raw request path.
        assertTrue(request.getPath().contains("page_size=10"));
        assertTrue(request.getPath().contains("page=1"));
        final RecyclerView rv = (RecyclerView) activity.findViewById(R.id.rv_info_center);
        // Rows only appear after the asynchronous reply, so the test polls until one row is bound.
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            @Override
            public boolean holds() {
                return DTaps.hasRows(rv, 1);
            }
        });

        DTaps.tapRow(rv, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebDisActivity.class.getName(), next.getComponent().getClassName());
        // The article's link travels as the "jump_url" extra and its title as "title".
        assertEquals("http://news.example/a/1", next.getStringExtra("jump_url"));
        assertEquals("开学季", next.getStringExtra("title"));
    }
}
