package com.valrira.student.fragment;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.valrira.student.ExerciseTestServer;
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
        ExerciseTestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        ExerciseTestServer.stop();
    }

    @Before
    public void setUp() {
        ExerciseTestServer.reset();
        ExerciseTestServer.login("tk");
        ExerciseTestServer.answer("analyze/video/distribution", StatisticsFragmentTest.VIDEO);
        ExerciseTestServer.answer("analyze/question/distribution", StatisticsFragmentTest.TEST);
        ExerciseTestServer.answer("analyze/video/times", "{\"code\":0,\"data\":{\"chart\":[{\"group\":\"05-01\",\"total\":\"12\"}]}}");
    }

    @Test
    public void showsTheCountsAndLoadsTheCurveOnDemand() {
        final View page = StatisticsFragmentTest.page(StatisticsFragmentTest.host(), VideoStaticticsFragment.class);
        RecordedRequest request = ExerciseTestServer.take("analyze/video/distribution");
        assertEquals("tk", request.getRequestUrl().queryParameter("token"));
        ExerciseTestServer.waitUntil(new ExerciseTestServer.Condition() {
            public boolean holds() {
                TextView total = (TextView) page.findViewById(R.id.textView_videoCount_allTimeCount);
                return "12".equals(total.getText().toString());
            }
        });
        assertEquals("8", ((TextView) page.findViewById(R.id.textView_videoCount_finshWatching)).getText().toString());
        assertEquals("语文 10.00%", ((TextView) page.findViewById(R.id.textView_percent_chinese)).getText().toString());
        page.findViewById(R.id.radioButton_videoStatistics_chooseCurve).performClick();
        assertEquals("all", ExerciseTestServer.take("analyze/video/times").getRequestUrl().queryParameter("pattern"));
    }
}
