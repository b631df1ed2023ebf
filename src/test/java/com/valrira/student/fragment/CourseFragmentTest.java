/*
 * Drives the logged-in course tab of MainRevisionActivity. The test stores a refresh token and
 * checks the course radio button. It then checks the subject tabs, the myChapter request for the
 * first subject, and the module tabs and course list drawn from that request's reply.
 */
package com.valrira.student.fragment;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.RadioButton;

import com.valrira.student.AppTestServer;
import com.valrira.student.R;
import com.valrira.student.activity.MainRevisionActivity;
import com.obvimex.libhttp.model.RefreshTokenData;
import com.obvimex.libhttp.token.TokenStore;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * My-courses tab (logged in): one tab per subject, and the subject's page shows the module tabs
 * and course list myChapter returns.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseFragmentTest {

    @Before
    public void setUp() throws Exception {
        AppTestServer.reset();
    }

    @BeforeClass
    public static void startServer() throws Exception {
        AppTestServer.start();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppTestServer.stop();
    }

    @Test
    public void subjectTabsAndCourseList() throws Exception {
        // Stores token-1 so the tab is opened as a logged-in user.
        TokenStore.getTokenStore().setRefreshTokenData(new RefreshTokenData("token-1", null));
        MainRevisionActivity main = Robolectric.buildActivity(MainRevisionActivity.class).setup().get();
        ((RadioButton) main.findViewById(R.id.rb_couse)).setChecked(true);
        // Runs the main-thread work queued by the tab switch, so the tabs and the first request
        // exist before the checks.
        ShadowLooper.idleMainLooper();

        TabLayout subjects = (TabLayout) main.findViewById(R.id.tl_course);
        assertEquals(7, subjects.getTabCount());
        assertEquals("语文", subjects.getTabAt(0).getText().toString());
        // getPath of a recorded request includes the query string, so the contains check sees
        // subject_id, which must be 1 for the page opened first.
        String query = AppTestServer.take("myChapter").getPath();
        assertTrue(query.contains("subject_id=1"));
        // Gives the reply time to arrive, then runs the main-thread callbacks that draw the module
        // tabs and the list.
        AppTestServer.idleFor(500);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);

        TabLayout modules = (TabLayout) main.findViewById(R.id.tl_couse_module);
        assertEquals("同步课", modules.getTabAt(0).getText().toString());
        RecyclerView courses = (RecyclerView) main.findViewById(R.id.rv_course);
        assertEquals(1, courses.getAdapter().getItemCount());
    }
}
