/*
 * Covers leaving a message for a teacher. The screen loads the class's teachers, shows the chosen
 * teacher's name, and send posts type, recipient id and content to classesMessage/send. With id
 * and name extras, the named teacher is the recipient and the screen finishes after the reply.
 * Without extras, the first teacher in the list is chosen.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.widget.EditText;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LeaveMessageActivityTest {

    /**
     * Two teachers, ids 7 and 8; code is the string "0" here, unlike the numeric code in other
     * replies.
     */
    private static final String TEACHERS = "{\"code\":\"0\",\"data\":[{\"id\":\"7\",\"username\":\"王老师\"},"
            + "{\"id\":\"8\",\"username\":\"李老师\"}]}";

    @BeforeClass
    public static void startServer() {
        AppTestServer.start();
    }

    @Before
    public void reset() {
        AppTestServer.reset();
    }

    @Test
    public void sendsTheMessageToTheChosenTeacherAndCloses() {
        AppTestServer.login("tk1");
        AppTestServer.answer("member/classes/teachers", TEACHERS);
        AppTestServer.answer("classesMessage/send", "{\"code\":0}");
        // as MyClassActivity opens it from the teacher grid
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LeaveMessageActivity.class);
        // Id 8 is the second teacher in TEACHERS, so the result shows that the extra, not list
        // order, picks the recipient.
        intent.putExtra("id", "8");
        intent.putExtra("name", "李老师");
        final LeaveMessageActivity activity = Robolectric.buildActivity(LeaveMessageActivity.class, intent).setup().get();

        // The teacher request carries the token from login("tk1").
        assertTrue(AppTestServer.take("member/classes/teachers").getPath().contains("token=tk1"));
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            @Override
            public boolean holds() {
                return "李老师".equals(((TextView) activity.findViewById(R.id.textView_leavemessage_teacherName)).getText().toString());
            }
        });
        ((EditText) activity.findViewById(R.id.editText_leavemessage_content)).setText("hello");
        activity.findViewById(R.id.textView_leavemessage_send).performClick();
        String body = AppTestServer.take("classesMessage/send").getBody().readUtf8();
        // The body is matched exactly, so field order and form encoding both matter; "hello" needs
        // no escaping.
        assertEquals("type=1&to_id=8&content=hello", body);
        // The screen finishes after the send reply is handled, so the test polls for it.
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            @Override
            public boolean holds() {
                return activity.isFinishing();
            }
        });
    }

    /**
     * This test has no login and no extras, and it sends without typing any content.
     */
    @Test
    public void withoutExtrasTheFirstTeacherIsChosen() {
        AppTestServer.answer("member/classes/teachers", TEACHERS);
        final LeaveMessageActivity activity = Robolectric.buildActivity(LeaveMessageActivity.class).setup().get();
        AppTestServer.take("member/classes/teachers");
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            @Override
            public boolean holds() {
                return "王老师".equals(((TextView) activity.findViewById(R.id.textView_leavemessage_teacherName)).getText().toString());
            }
        });
        activity.findViewById(R.id.textView_leavemessage_send).performClick();
        // A send request is still expected even with empty content, addressed to id 7, the first
        // teacher.
        assertTrue(AppTestServer.take("classesMessage/send").getBody().readUtf8().contains("to_id=7"));
    }
}
