/*
 * Reaches the video statistics page through StatisticsFragmentTest's helpers and checks its counts
 * and the curve switch. Besides both distribution replies, setUp answers the times call with a
 * one-point chart. The test expects that request after the curve button is clicked.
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

import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class VideoStaticticsFragmentTest {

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
        AppTestServer.answer("analyze/video/times", "{\"code\":0,\"data\":{\"chart\":[{\"group\":\"05-01\",\"total\":\"12\"}]}}");
    }

    @Test
    public void showsTheCountsAndLoadsTheCurveOnDemand() {
        // host() adds the fragment, and page() picks the video page out of its child fragments.
        final View page = StatisticsFragmentTest.page(StatisticsFragmentTest.host(), VideoStaticticsFragment.class);
        RecordedRequest request = AppTestServer.take("analyze/video/distribution");
        assertEquals("tk", request.getRequestUrl().queryParameter("token"));
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            public boolean holds() {
                TextView total = (TextView) page.findViewById(R.id.textView_videoCount_allTimeCount);
                // 12 is the amount total from VIDEO.
                return "12".equals(total.getText().toString());
            }
        });
        // 8 is the complete count; the Chinese label shows the subject percent 10.00 with a %
        // added, the same for every subject in VIDEO.
        assertEquals("8", ((TextView) page.findViewById(R.id.textView_videoCount_finshWatching)).getText().toString());
        assertEquals("语文 10.00%", ((TextView) page.findViewById(R.id.textView_percent_chinese)).getText().toString());
        page.findViewById(R.id.radioButton_videoStatistics_chooseCurve).performClick();
        // No time tab was picked, so the curve request uses the same pattern all as the first
        // load.
        assertEquals("all", AppTestServer.take("analyze/video/times").getRequestUrl().queryParameter("pattern"));
    }
}
