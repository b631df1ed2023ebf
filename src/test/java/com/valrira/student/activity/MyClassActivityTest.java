/*
 * Tests the class screen. A stubbed class detail with one teacher and one student fills the class
 * name and both lists, and tapping the teacher opens the message screen for that teacher. A second
 * test, with no login and no stub, only checks that the top-right view opens class messages.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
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
public class MyClassActivityTest {

    @BeforeClass
    public static void startServer() {
        AppTestServer.start();
    }

    @Before
    public void reset() {
        AppTestServer.reset();
    }

    @Test
    public void showsTheClassAndATeacherTapOpensLeaveMessage() {
        // The login happens inside this test, not in reset, so the other test runs without a
        // token.
        AppTestServer.login("tk1");
        AppTestServer.answer("member/classes/get_detail", "{\"code\":0,\"data\":{\"classes\":{\"name\":\"初二(3)班\"},"
                + "\"teachers\":[{\"id\":\"7\",\"avatar\":\"http://img.example/t.png\",\"username\":\"王老师\",\"subject\":\"数学\"}],"
                + "\"students\":[{\"username\":\"小明\",\"avatar\":\"http://img.example/s.png\"}],"
                + "\"teacherInvitation\":{\"url\":\"http://m.example/it\",\"img\":\"http://img.example/it.png\"},"
                + "\"studentInvitation\":{\"url\":\"http://m.example/is\",\"img\":\"http://img.example/is.png\"}}}");
        final MyClassActivity activity = Robolectric.buildActivity(MyClassActivity.class).setup().get();

        // The token from login must be part of the request.
        assertTrue(AppTestServer.take("member/classes/get_detail").getPath().contains("token=tk1"));
        // The class name signals that the reply has been handled, so the list counts are read only
        // after it appears.
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            @Override
            public boolean holds() {
                return "初二(3)班".equals(((TextView) activity.findViewById(R.id.tv_class)).getText().toString());
            }
        });
        RecyclerView teachers = (RecyclerView) activity.findViewById(R.id.recyclerView_teacher);
        assertEquals(1, teachers.getAdapter().getItemCount());
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.recyclerView_student)).getAdapter().getItemCount());

        // findViewByPosition returns null until the list has been measured and laid out, so a 1080
        // by 600 layout is forced first.
        teachers.measure(0, 0);
        teachers.layout(0, 0, 1080, 600);
        teachers.getLayoutManager().findViewByPosition(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LeaveMessageActivity.class.getName(), next.getComponent().getClassName());
        // The teacher's id and username are passed on as id and name.
        assertEquals("7", next.getStringExtra("id"));
        assertEquals("王老师", next.getStringExtra("name"));
    }

    @Test
    public void theMessageIconOpensClassMessages() {
        // With no stub and no login, this test needs only the toolbar view, not any loaded data.
        MyClassActivity activity = Robolectric.buildActivity(MyClassActivity.class).setup().get();
        activity.findViewById(R.id.tv_right).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ClassMessageActivity.class.getName(), next.getComponent().getClassName());
    }
}
