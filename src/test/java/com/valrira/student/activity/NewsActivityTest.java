/*
 * Robolectric tests that drive NewsActivity against the shared AppTestServer. Each test logs in
 * with token tk1, registers a JSON reply for the "message" endpoint, builds the activity, checks
 * the request it sent, and then checks what the list shows and what a row click starts. The server
 * is started once for the class and reset before each test, so replies registered in one test
 * don't carry into the next. Each test waits on a view condition before it touches the list,
 * because the reply is handled after setup returns.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valrira.student.AppTestServer;
import com.valrira.student.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewsActivityTest {

    @BeforeClass
    public static void startServer() {
        AppTestServer.start();
    }

    @Before
    public void reset() {
        AppTestServer.reset();
    }

    @Test
    public void listsMessagesAndOpensOne() {
        AppTestServer.login("tk1");
        AppTestServer.answer("message", "{\"code\":0,\"data\":["
                + "{\"id\":\"5\",\"message\":\"欢迎使用\",\"dateline\":\"2017-09-01\",\"status\":0,\"type\":1},"
                + "{\"id\":\"6\",\"message\":\"订单已支付\",\"dateline\":\"2017-09-02\",\"status\":1,\"type\":3}]}");
        // as MessageActivity opens it
        final NewsActivity activity = Robolectric.buildActivity(NewsActivity.class).setup().get();

        // The first page is fetched with the login token in the query, so the path must contain
        // both page=1 and token=tk1.
        String path = AppTestServer.take("message?").getPath();
        assertTrue(path.contains("page=1"));
        assertTrue(path.contains("token=tk1"));
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            @Override
            public boolean holds() {
                return activity.findViewById(R.id.layout_loading).getVisibility() == View.GONE;
            }
        });
        // row 0 of the list is the pull-to-refresh header
        shadowOf((ListView) activity.findViewById(R.id.mListView)).performItemClick(2);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("订单消息", next.getStringExtra("type"));
        assertEquals("订单已支付", next.getStringExtra("message"));
    }

    @Test
    public void aLinkWithALongNumberIsListedAndOpened() {
        AppTestServer.login("tk1");
        AppTestServer.answer("message", "{\"code\":0,\"data\":[{\"id\":\"7\",\"message\":\"老师推荐了新视频"
                + "<a href=\\\"http://m.example/video?chapter_id=5&video_id=12345678901\\\">查看</a>\","
                + "\"dateline\":\"2017-09-03\",\"status\":0,\"type\":1}]}");
        final NewsActivity activity = Robolectric.buildActivity(NewsActivity.class).setup().get();
        AppTestServer.take("message?");
        final ListView list = (ListView) activity.findViewById(R.id.mListView);
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            @Override
            public boolean holds() {
                // More than one child means at least one message row has been laid out after the
                // header at position 0.
                return list.getChildCount() > 1;
            }
        });
        // The expected row text is the text before the anchor, then "点击", then the anchor's label,
        // so the markup is rendered and not shown raw. The 11-digit video_id is above
        // Integer.MAX_VALUE, and the row must still be listed and clickable.
        assertEquals("老师推荐了新视频点击查看", ((TextView) list.getChildAt(1).findViewById(R.id.tv_news)).getText().toString());
        shadowOf(list).performItemClick(1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The intent produced by the click is fed straight into NewsDetailActivity, which must
        // show the same rendered text.
        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, next).setup().get();
        assertEquals("老师推荐了新视频点击查看", ((TextView) detail.findViewById(R.id.tv_news)).getText().toString());
    }
}
