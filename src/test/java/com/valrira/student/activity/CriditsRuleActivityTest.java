/*
 * Checks that the credits rule screen requests its rules from the server and lists one row per
 * rule returned. The server is shared across the class and reset, with a login, before each test.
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

@RunWith(RobolectricTestRunner.class)
public class CriditsRuleActivityTest {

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
    public void listsTheRulesFromTheServer() {
        // Two rules are queued, so the poll waits for the list adapter to report exactly 2.
        AppTestServer.answer("mobile/credits/guize", "{\"code\":0,\"data\":["
                + "{\"name\":\"登录\",\"credits\":5,\"desc\":\"每日一次\"},{\"name\":\"做题\",\"credits\":2,\"desc\":\"每题\"}]}");
        CriditsRuleActivity activity = Robolectric.buildActivity(CriditsRuleActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CriditsRuleActivity.class)).setup().get();
        AppTestServer.take("mobile/credits/guize");
        // The list is looked up once and re-read on each poll, since its adapter fills only after
        // the response arrives.
        final ListView list = (ListView) activity.findViewById(R.id.listView_cridits);
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            @Override
            public boolean holds() {
                return list.getAdapter().getCount() == 2;
            }
        });
    }
}
