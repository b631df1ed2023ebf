/*
 * Tests QuestionStoreActivity's subject grid and its top-bar link. The grid is filled from the
 * questions/lst reply. Tapping a cell must open QuestionBankSActivity with that cell's subject id,
 * and the top bar's right-hand text must open it with -1. The server starts once for the class and
 * is stopped after it; reset clears replies before each test, and no login is done.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.valrira.student.AppTestServer;
import com.valrira.student.R;
import com.valrira.student.view.TopBar;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QuestionStoreActivityTest {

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
    }

    @Test
    public void aSubjectOpensItsQuestionBank() {
        // Two subjects with ids 2 and 4, so tapping position 1 must send subject 4.
        AppTestServer.answer("questions/lst", "{\"code\":0,\"data\":[{\"id\":2,\"counts\":\"12\",\"img3x\":\"\"},"
                + "{\"id\":4,\"counts\":\"3\",\"img3x\":\"\"}]}");
        final QuestionStoreActivity activity = Robolectric.buildActivity(QuestionStoreActivity.class).setup().get();
        // Taking the request confirms the list was asked for before the grid is polled.
        AppTestServer.take("questions/lst");
        final RecyclerView grid = (RecyclerView) activity.findViewById(R.id.rv_course_type);
        // The cells appear only after the reply is bound, and tapping earlier could find no child
        // at position 1.
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            public boolean holds() {
                return grid.getChildCount() == 2;
            }
        });
        AppTestServer.tap(grid, 1);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(QuestionBankSActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(4, started.getIntExtra("subject", 0));
    }

    @Test
    public void theTopBarOpensAllSubjects() {
        // An empty list is enough here because only the top bar is used.
        AppTestServer.answer("questions/lst", "{\"code\":0,\"data\":[]}");
        QuestionStoreActivity activity = Robolectric.buildActivity(QuestionStoreActivity.class).setup().get();
        ((TopBar) activity.findViewById(R.id.topbar)).findViewById(R.id.tv_right).performClick();
        // The default of 0 given to getIntExtra differs from -1, so a missing extra would fail
        // this check.
        assertEquals(-1, shadowOf(activity).getNextStartedActivity().getIntExtra("subject", 0));
    }
}
