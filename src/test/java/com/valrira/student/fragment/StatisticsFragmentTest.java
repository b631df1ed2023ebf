/*
 * Hosts the statistics fragment in a bare FragmentActivity and checks that picking a time-range
 * tab sends a broadcast, after which the video page asks again with the new pattern. The static
 * helpers are shared: the video and question page tests reuse VIDEO, TEST, host() and page() to
 * reach their own child page. Before each test the server is reset, the user is logged in as tk,
 * and both distribution calls get canned answers.
 */
package com.valrira.student.fragment;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.valrira.student.AppTestServer;
import com.valrira.student.R;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StatisticsFragmentTest {

    /** A statistics reply with the amount block and every subject block the parsers read. */
    static String stats(String amount, String subject) {
        // For example, stats(A, S) gives
        // {"code":0,"data":{"amount":A,"subjects":{"1":S,"2":S,...,"9":S}}}, with S repeated under
        // each of the seven keys.
        StringBuilder b = new StringBuilder("{\"code\":0,\"data\":{\"amount\":" + amount + ",\"subjects\":{");
        String[] keys = {"1", "2", "3", "4", "5", "7", "9"};
        for (int i = 0; i < keys.length; i++) {
            // A comma goes before every entry except the first, which keeps the object valid JSON.
            b.append(i > 0 ? "," : "").append("\"").append(keys[i]).append("\":").append(subject);
        }
        return b.append("}}}").toString();
    }

    /**
     * The amount block gives total 12 and complete 8, and every subject has percent 10.00; the
     * video page test expects these numbers.
     */
    static final String VIDEO = stats("{\"total\":\"12\",\"beat\":\"40\",\"complete\":\"8\",\"un\":\"4\"}",
            "{\"buy\":\"1\",\"videos\":\"6\",\"looked\":\"2\",\"times\":\"30\",\"percent\":\"10.00\"}");
    /**
     * Questions total 20 with 15 right; every subject has right_percent 66 and percent 0.00, which
     * the question page test expects to see as 66% and an empty pie.
     */
    static final String TEST = stats("{\"count\":\"20\",\"beat\":\"50\",\"right\":\"15\",\"wrong\":\"5\"}",
            "{\"count\":\"3\",\"right\":\"2\",\"wrong\":\"1\",\"right_percent\":\"66\",\"percent\":\"0.00\"}");

    static FragmentActivity host() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow adds the fragment at once, so its views and child pages exist when host()
        // returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new StatisticsFragment()).commitNow();
        AppTestServer.idle();
        return activity;
    }

    /** The view of the statistics page of the given class. */
    static android.view.View page(FragmentActivity activity, Class<?> type) {
        // This relies on the statistics fragment being the only one host() added, so it is first
        // in the list.
        StatisticsFragment statistics = (StatisticsFragment) activity.getSupportFragmentManager().getFragments().get(0);
        for (android.support.v4.app.Fragment f : statistics.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        // Fails the calling test and names the missing class, rather than returning null.
        throw new AssertionError("no page " + type);
    }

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
        AppTestServer.answer("analyze/video/distribution", VIDEO);
        AppTestServer.answer("analyze/question/distribution", TEST);
    }

    @Test
    public void aTimeRangeTabTellsThePagesToReload() {
        FragmentActivity activity = host();
        // The first load, before any tab is touched, asks for the pattern all.
        assertEquals("all", AppTestServer.take("analyze/video/distribution").getRequestUrl().queryParameter("pattern"));
        TabLayout times = (TabLayout) activity.findViewById(R.id.tl_times);
        assertEquals(7, times.getTabCount());
        // Index 1 is the tab whose pattern is today, as the broadcast check below shows.
        times.getTabAt(1).select();
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Robolectric keeps every broadcast sent during the test, so the newest one is the tab's.
        Intent last = sent.get(sent.size() - 1);
        assertEquals("org.itair.statictics.receiver", last.getAction());
        assertEquals("today", last.getStringExtra("pattern"));
        AppTestServer.idle();
        // The first video request was already taken above, so this one is the reload that follows
        // the broadcast.
        RecordedRequest reload = AppTestServer.take("analyze/video/distribution");
        assertEquals("today", reload.getRequestUrl().queryParameter("pattern"));
    }
}
