/*
 * Tests the teacher message thread. The activity loads the thread and shows the message chosen by
 * the point extra, with its replies in a list. A teacher's reply opens an input box where the
 * student can answer. The reply request must carry the message id and the typed text, and sending
 * from an empty box only shows a toast.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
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
import org.robolectric.RuntimeEnvironment;

import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TeacherMessageActivityTest {

    /**
     * One message, id 41 of type 2, with two replies: type 1 first and type 2 second, so list row
     * 1 is the only teacher reply.
     */
    private static final String THREAD = "{\"code\":\"0\",\"data\":{\"count\":\"1\",\"student_avatar\":\"http://img.example/s.png\","
            + "\"messages\":[{\"id\":\"41\",\"type\":\"2\",\"content\":\"记得交作业\",\"create_time\":\"09-01\","
            + "\"teacher_name\":\"王\",\"teacer_avatar\":\"http://img.example/t.png\",\"count\":\"2\",\"reply_text\":["
            + "{\"type\":\"1\",\"content\":\"好的\",\"create_time\":\"09-01\"},"
            + "{\"type\":\"2\",\"content\":\"明天交\",\"create_time\":\"09-02\"}]}]}}";

    @BeforeClass
    public static void startServer() {
        AppTestServer.start();
    }

    @Before
    public void reset() {
        AppTestServer.reset();
    }

    @Test
    public void showsTheThreadAndRepliesToTheTeacher() {
        AppTestServer.login("tk1");
        AppTestServer.answer("classesMessage", THREAD);
        AppTestServer.answer("classesMessage/reply", "{\"code\":0}");
        // as TeacherMessageFragment opens it for row 0
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeacherMessageActivity.class);
        // point 0 selects the first and only message in the thread.
        intent.putExtra("point", 0);
        final TeacherMessageActivity activity = Robolectric.buildActivity(TeacherMessageActivity.class, intent).setup().get();

        RecordedRequest request = AppTestServer.take("classesMessage");
        // The stored token travels as a query parameter of the load request.
        assertTrue(request.getPath().contains("token=tk1"));
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            @Override
            public boolean holds() {
                return "记得交作业".equals(((TextView) activity.findViewById(R.id.textView_teacherMessage_content)).getText().toString());
            }
        });
        // This is the title shown for the type 2 message.
        assertEquals("老师对你说:", ((TextView) activity.findViewById(R.id.textView_teacherMessage_title3)).getText().toString());
        ListView list = (ListView) activity.findViewById(R.id.listview_teacherMessage);
        // Two rows, one per entry in reply_text.
        assertEquals(2, list.getAdapter().getCount());

        // only a teacher's reply (r_type 2) opens the reply box
        shadowOf(list).performItemClick(0);
        // Row 0 is the type 1 reply, so the input box stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.frameLayout_input).getVisibility());
        shadowOf(list).performItemClick(1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.frameLayout_input).getVisibility());

        ((EditText) activity.findViewById(R.id.edit_answer)).setText("收到");
        activity.findViewById(R.id.btn_send).performClick();
        // The reply is sent on the send click.
        String body = AppTestServer.take("classesMessage/reply").getBody().readUtf8();
        // message_id is the id 41 of the opened message.
        assertTrue(body.contains("message_id=41"));
        // The typed reply travels as a URL-encoded content value.
        assertTrue(body.contains("content=%E6%94%B6%E5%88%B0"));
    }

    @Test
    public void anEmptyReplyIsRefused() {
        AppTestServer.answer("classesMessage", THREAD);
        // Built with no intent extras and no login; the list is still expected to fill with the
        // two replies, which the test waits for below.
        final TeacherMessageActivity activity = Robolectric.buildActivity(TeacherMessageActivity.class).setup().get();
        AppTestServer.take("classesMessage");
        final ListView list = (ListView) activity.findViewById(R.id.listview_teacherMessage);
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            @Override
            public boolean holds() {
                return list.getAdapter().getCount() == 2;
            }
        });
        // Tapping the teacher reply opens the input, but nothing is typed into it.
        shadowOf(list).performItemClick(1);
        activity.findViewById(R.id.btn_send).performClick();
        assertEquals("请先输入内容", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // No reply request may appear within the given wait.
        assertFalse(AppTestServer.seen("classesMessage/reply", 300));
    }
}
