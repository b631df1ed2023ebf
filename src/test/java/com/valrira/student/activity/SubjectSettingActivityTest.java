/*
 * Verifies that the subject picker preselects the subjects named in its intent extra, lets them be
 * toggled, and saves the resulting set through a profile update when complete is pressed.
 */
package com.valrira.student.activity;

import android.content.Intent;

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
public class SubjectSettingActivityTest {

    @BeforeClass
    public static void startServer() {
        AppTestServer.start();
    }

    @Before
    public void reset() {
        AppTestServer.reset();
        AppTestServer.login("tk1");
    }

    @Test
    public void shownSubjectsArePreselectedAndTogglesAreSaved() {
        AppTestServer.answer("profile/update", "{\"code\":0}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubjectSettingActivity.class);
        // Space-separated subject names with a trailing space; the two named subjects, math and
        // English, start selected.
        intent.putExtra("subject", "数学 英语 ");
        SubjectSettingActivity activity = Robolectric.buildActivity(SubjectSettingActivity.class, intent).setup().get();
        assertTrue(activity.findViewById(R.id.tv_math).isSelected());
        // Clicking English deselects it and clicking physics selects it, leaving math and physics
        // chosen.
        activity.findViewById(R.id.tv_english).performClick();
        activity.findViewById(R.id.tv_physics).performClick();
        activity.findViewById(R.id.btn_complete).performClick();
        String body = AppTestServer.take("profile/update").getBody().readUtf8();
        // The saved subject ids are joined by a comma, which is URL-encoded as %2C, and sent with
        // type=subjects.
        assertTrue(body, body.contains("value=2%2C4") && body.contains("type=subjects"));
    }
}
