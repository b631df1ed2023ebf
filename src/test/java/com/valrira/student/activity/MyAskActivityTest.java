/*
 * Tests the my-questions list. A stubbed reply with two questions, one with two replies and one
 * with none, fills the list. Tapping each row either opens the reply detail or shows a toast.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.widget.ListView;

import com.valrira.student.AppTestServer;
import com.valrira.student.R;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyAskActivityTest {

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
    public void aQuestionWithRepliesOpensThemAndOneWithoutSaysSo() {
        // The first question mixes plain text with a $...$ span and a bracketed marker, so the
        // list must cope with that markup. The count field decides what a tap does.
        AppTestServer.answer("ask/my", "{\"code\":0,\"data\":{\"my\":{\"nick\":\"小明\",\"avatar\":\"http://localhost/a.png\","
                + "\"level\":{\"id\":\"2\",\"name\":\"学童\"}},\"question\":["
                + "{\"id\":\"101\",\"question\":\"为什么$a^2$[cjkt-5-cjkt]\",\"count\":2,\"create_time\":\"05-01\"},"
                + "{\"id\":\"102\",\"question\":\"还有\",\"count\":0}]}}");
        final MyAskActivity activity = Robolectric.buildActivity(MyAskActivity.class).setup().get();
        // The first load asks for page 1.
        assertEquals("1", AppTestServer.take("ask/my").getRequestUrl().queryParameter("page"));
        final ListView list = (ListView) activity.findViewById(R.id.listview_ask);
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            public boolean holds() {
                return list.getAdapter().getCount() == 2;
            }
        });
        // The row view is built from the adapter and passed in, with position and id both 0,
        // because the ListView has not been laid out.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AnswerDetailActivity.class.getName(), started.getComponent().getClassName());
        // A question with count 2 opens the detail screen for its id, 101.
        assertEquals("101", started.getStringExtra("qid"));

        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        // With count 0, no screen starts and a toast is shown instead.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("此评价暂无回复", ShadowToast.getTextOfLatestToast());
    }
}
