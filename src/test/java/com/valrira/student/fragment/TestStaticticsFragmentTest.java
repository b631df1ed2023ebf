/*
 * Reaches the question statistics page inside the statistics fragment, using
 * StatisticsFragmentTest's host and page helpers and its canned replies. It then checks the
 * counts, the percentage and the empty pie that the page builds from the question distribution
 * reply.
 */
package com.valrira.student.fragment;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.valrira.student.AppTestServer;
import com.valrira.student.R;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TestStaticticsFragmentTest {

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
        AppTestServer.answer("analyze/video/distribution", StatisticsFragmentTest.VIDEO);
        AppTestServer.answer("analyze/question/distribution", StatisticsFragmentTest.TEST);
    }

    @Test
    public void showsTheAnswerCountsAndAnEmptyPie() {
        final View page = StatisticsFragmentTest.page(StatisticsFragmentTest.host(), TestStaticticsFragment.class);
        // The page's first request covers the whole time range, pattern all.
        assertEquals("all", AppTestServer.take("analyze/question/distribution").getRequestUrl().queryParameter("pattern"));
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            public boolean holds() {
                TextView all = (TextView) page.findViewById(R.id.textView_testCount_allTestCount);
                // 20 is the amount block's count; once it shows, the reply has reached the page.
                return "20".equals(all.getText().toString());
            }
        });
        // 15 is the right count; 66% is a subject's right_percent with a percent sign added, and
        // it is the same for every subject in TEST.
        assertEquals("15", ((TextView) page.findViewById(R.id.textView_testCount_rightTestCount)).getText().toString());
        assertEquals("66%", ((TextView) page.findViewById(R.id.textVIew_testCount_mathPercent)).getText().toString());
        // every subject's share is 0.00, so the pie has nothing to draw
        assertEquals(View.VISIBLE, page.findViewById(R.id.layout_blank_pie).getVisibility());
    }
}
