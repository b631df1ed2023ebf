/*
 * Checks the rights board of the honour screen, the StudyRankFragment behind the rank/god call,
 * using the same canned replies as the talent tests. This board shows the rights score after the
 * 答对 prefix. Both calls are answered in each test so the whole screen can load.
 */
package com.valrira.student.fragment;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.valrira.student.AppTestServer;
import com.valrira.student.activity.HonorActivity;
import com.valrira.student.R;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class StudyRankFragmentTest {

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
    public void theRightsBoardCountsRightAnswers() {
        AppTestServer.answer("rank/talent", StudyRankFragment2Test.ranks(30, "credits"));
        AppTestServer.answer("rank/god", StudyRankFragment2Test.ranks(30, "rights"));
        final View root = openRightsBoard();
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            public boolean holds() {
                return "n1".equals(((TextView) root.findViewById(R.id.textView_gold_name)).getText().toString());
            }
        });
        // In ranks(30, "rights"), n1 has rights 99, so the gold place reads 答对99.
        assertEquals("答对99", ((TextView) root.findViewById(R.id.textView_gold_data)).getText().toString());
    }

    @Test
    public void twoResultsShowTheTwoLeaders() {
        AppTestServer.answer("rank/talent", StudyRankFragment2Test.ranks(30, "credits"));
        AppTestServer.answer("rank/god", StudyRankFragment2Test.ranks(2, "rights"));
        final View root = openRightsBoard();
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            public boolean holds() {
                return "n2".equals(((TextView) root.findViewById(R.id.textView_silver_name)).getText().toString());
            }
        });
        assertEquals("n1", ((TextView) root.findViewById(R.id.textView_gold_name)).getText().toString());
        // n2 scores 100 - 2 = 98.
        assertEquals("答对98", ((TextView) root.findViewById(R.id.textView_silver_data)).getText().toString());
    }

    /** Opens the honour screen and gives the rights board's view once its request is sent. */
    private static View openRightsBoard() {
        HonorActivity activity = Robolectric.buildActivity(HonorActivity.class).setup().get();
        // Takes the rights call's request before the fragments are searched.
        AppTestServer.take("rank/god");
        View found = null;
        // Every fragment is checked and the last StudyRankFragment found is kept; found stays null
        // if there is none.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof StudyRankFragment) {
                found = f.getView();
            }
        }
        return found;
    }
}
