/*
 * Walks the two-step grade-then-class picker in one list view. Choosing a grade sends a profile
 * update, after which the screen retitles itself for choosing a class. Choosing a class sends a
 * second update, and the screen finishes after that reply. Each step is checked by reading the
 * form body of its recorded profile/update request.
 */
package com.valrira.student.activity;

import android.content.Intent;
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

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GradeSettingActivityTest {

    @BeforeClass
    public static void startServer() {
        AppTestServer.start();
    }

    @Before
    public void reset() {
        AppTestServer.reset();
        // Every test here runs logged in, and login is set after reset.
        AppTestServer.login("tk1");
    }

    @Test
    public void gradeThenClassAreSaved() {
        // The same canned success reply answers both the grade update and the class update.
        AppTestServer.answer("profile/update", "{\"code\":0}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GradeSettingActivity.class);
        intent.putExtra("gradeid", 0);
        intent.putExtra("classid", 0);
        final GradeSettingActivity activity = Robolectric.buildActivity(GradeSettingActivity.class, intent).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.listview);
        // 初二 is the eighth grade: id 1008
        list.performItemClick(null, 7, 7);
        String grade = AppTestServer.take("profile/update").getBody().readUtf8();
        assertTrue(grade, grade.contains("value=1008") && grade.contains("type=grade"));
        // The list switches to classes only after the grade reply is handled; waiting for the new
        // title keeps the next click from landing on the grade list.
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            @Override
            public boolean holds() {
                return "选择班级".equals(((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
            }
        });
        // The third row (position 2) is expected to be saved as value=3, together with
        // type=classes.
        list.performItemClick(null, 2, 2);
        String classes = AppTestServer.take("profile/update").getBody().readUtf8();
        assertTrue(classes, classes.contains("value=3") && classes.contains("type=classes"));
        // The screen finishes only after the class update's reply, so the test polls for it.
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            @Override
            public boolean holds() {
                return activity.isFinishing();
            }
        });
    }
}
