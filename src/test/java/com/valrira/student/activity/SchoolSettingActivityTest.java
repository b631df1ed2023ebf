/*
 * Checks that the school picker asks the server for schools of the area and grade passed in its
 * intent, lists the schools returned, and saves the tapped one through a profile update. The
 * server is started once per class, and before each test it is reset and logged in with a token.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.widget.ListView;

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
public class SchoolSettingActivityTest {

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
    public void schoolsOfTheAreaAndGradeAreListedAndTheTappedOneSaved() {
        // Two schools with ids 71 and 72, so the list should hold exactly two rows.
        AppTestServer.answer("school", "{\"code\":0,\"data\":[{\"id\":71,\"name\":\"一中\"},{\"id\":72,\"name\":\"二中\"}]}");
        AppTestServer.answer("profile/update", "{\"code\":0}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SchoolSettingActivity.class);
        intent.putExtra("areaid", 110101);
        intent.putExtra("gradeid", 1008);
        SchoolSettingActivity activity = Robolectric.buildActivity(SchoolSettingActivity.class, intent).setup().get();
        String path = AppTestServer.take("school").getPath();
        // The area and grade extras, 110101 and 1008, must appear in the request path as the
        // region and grade query parameters.
        assertTrue(path, path.contains("region=110101") && path.contains("grade=1008"));
        final ListView list = (ListView) activity.findViewById(R.id.listview);
        // The list fills only after the response is handled, so the test waits for the count of
        // two before it taps a row.
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            @Override
            public boolean holds() {
                return list.getAdapter().getCount() == 2;
            }
        });
        // Position 1 is the second school, id 72, so the saved form must carry value=72 with
        // type=school.
        list.performItemClick(null, 1, 1);
        String body = AppTestServer.take("profile/update").getBody().readUtf8();
        assertTrue(body, body.contains("value=72") && body.contains("type=school"));
    }
}
