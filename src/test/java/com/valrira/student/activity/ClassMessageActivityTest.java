package com.valrira.student.activity;

import android.content.Intent;
import android.widget.ListView;
import android.widget.RadioButton;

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
public class ClassMessageActivityTest {

    @BeforeClass
    public static void startServer() {
        AppTestServer.start();
    }

    @Before
    public void reset() {
        AppTestServer.reset();
    }

    @Test
    public void systemTabListsMessagesAndTeacherTabOpensAThread() {
        AppTestServer.login("tk1");
        AppTestServer.answer("classesMessage/system", "{\"code\":\"0\",\"data\":{\"count\":\"2\",\"messages\":["
                + "{\"id\":\"1\",\"content\":\"新作业\",\"create_time\":\"09-01\",\"status\":\"0\"},"
                + "{\"id\":\"2\",\"content\":\"作业已批改\",\"create_time\":\"09-02\",\"status\":\"1\"}]}}");
        AppTestServer.answer("classesMessage", "{\"code\":\"0\",\"data\":{\"count\":\"1\",\"student_avatar\":\"http://img.example/s.png\","
                + "\"messages\":[{\"id\":\"41\",\"type\":\"2\",\"content\":\"记得交作业\",\"create_time\":\"09-01\",\"teacher_name\":\"王\","
                + "\"teacer_avatar\":\"http://img.example/t.png\",\"count\":\"2\"}]}}");
        final ClassMessageActivity activity = Robolectric.buildActivity(ClassMessageActivity.class).setup().get();

        RecordedRequest system = AppTestServer.take("classesMessage/system");
        assertTrue(system.getPath().contains("page=1"));
        assertTrue(system.getPath().contains("token=tk1"));
        final ListView systemList = (ListView) activity.findViewById(R.id.xxListView_classMessage);
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            @Override
            public boolean holds() {
                return systemList.getAdapter() != null && systemList.getAdapter().getCount() >= 2;
            }
        });

        ((RadioButton) activity.findViewById(R.id.radioButton_classmessage_teacher)).setChecked(true);
        AppTestServer.idle();
        RecordedRequest teacher = AppTestServer.take("classesMessage?");
        assertTrue(teacher.getPath().contains("page=1"));
        final ListView teacherList = (ListView) activity.findViewById(R.id.listview_teacherMessage);
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            @Override
            public boolean holds() {
                return teacherList.getAdapter().getCount() == 1;
            }
        });
        // a message with replies opens its thread
        shadowOf(teacherList).performItemClick(0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TeacherMessageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("point", -1));
    }
}
