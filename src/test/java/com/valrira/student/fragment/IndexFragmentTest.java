/*
 * Tests MainRevisionActivity's home tab against AppTestServer. setUp builds the activity and waits
 * until the subject grid has items and the news ticker shows the first news text. Tests then read
 * tab titles and adapter data, tap list items with raw touch events through tap(), click views and
 * check the activities started. One test rebuilds the activity after registering a profile reply;
 * another drags the page down to refresh and counts the subjects.
 */
package com.valrira.student.fragment;

import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrira.student.AppTestServer;
import com.valrira.student.R;
import com.valrira.student.activity.CourseCenterActivity;
import com.valrira.student.activity.HomeworkListActivity;
import com.valrira.student.activity.LoginActivity;
import com.valrira.student.activity.MainRevisionActivity;
import com.valrira.student.activity.SearchActivity;
import com.valrira.student.base.BaseRecyclerAdapter;
import com.obvimex.libhttp.model.IndexItemBean;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Home tab: news ticker, the course tabs (free, monthly offer, hot, each list under its own
 * title), the subject grid (opens the course centre), the search bar, and share (login first).
 */
@RunWith(RobolectricTestRunner.class)
public class IndexFragmentTest {

    /**
     * Built in setUp; a test may replace it with a fresh activity.
     */
    private MainRevisionActivity main;

    @Before
    public void setUp() throws Exception {
        AppTestServer.reset();
        main = Robolectric.buildActivity(MainRevisionActivity.class).setup().get();
        // The index data comes from the server, or from the day's cache of an earlier start.
        final RecyclerView subjects = (RecyclerView) main.findViewById(R.id.rv_index_subject);
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            @Override
            public boolean holds() {
                // hasText is used because the text can sit in any descendant of the ticker.
                return subjects.getAdapter().getItemCount() > 0 && hasText(main.findViewById(R.id.vf_recom), "资讯一");
            }
        });
        // Lets main-thread work posted up to 100 ms ahead run before the test body starts.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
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
    public void homeShowsIndexData() {
        assertTrue(hasText(main.findViewById(R.id.vf_recom), "资讯一"));

        TabLayout tabs = (TabLayout) main.findViewById(R.id.tl_course_fragment_my_index);
        assertEquals("免费体验", tabs.getTabAt(0).getText().toString());
        assertEquals("当月特价", tabs.getTabAt(1).getText().toString());
        assertEquals("热门课程", tabs.getTabAt(2).getText().toString());
        // The pager adds its three pages in order when it is first filled.
        ViewGroup pager = (ViewGroup) main.findViewById(R.id.vp_fragment_my_index);
        // firstTitle reads the adapter's data, so the check does not depend on the item views
        // having been laid out.
        assertEquals("免费课一", firstTitle(pager.getChildAt(0)));
        assertEquals("特价课一", firstTitle(pager.getChildAt(1)));
        assertEquals("热门课一", firstTitle(pager.getChildAt(2)));
    }

    @Test
    public void subjectSearchAndShareOpenTheirScreens() {
        RecyclerView subjects = (RecyclerView) main.findViewById(R.id.rv_index_subject);
        // The first subject item is tapped through touch events; its intent must carry subject
        // "2".
        tap(subjects, subjects.getChildAt(0));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(CourseCenterActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("subject"));

        main.findViewById(R.id.layout_search).performClick();
        assertEquals(SearchActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // No login happens anywhere in this class, and the share tap opens the login screen.
        main.findViewById(R.id.icon_share).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pullToRefreshShowsEachSubjectOnce() {
        // Two subjects, so after the refresh the grid must hold exactly 2, not the earlier items
        // plus these.
        AppTestServer.answer("mobile/index/subject", "{\"code\":0,\"msg\":\"ok\",\"data\":{\"subject\":["
                + "{\"id\":\"2\",\"subject\":\"数学\"},{\"id\":\"3\",\"subject\":\"物理\"}],"
                + "\"study\":[{\"name\":\"作业\",\"url\":\"cjkt://student/HomeworkListActivity\",\"color\":\"#1997EB\"}]}}");
        View refresh = main.findViewById(R.id.xrv_fragment_index);
        long now = SystemClock.uptimeMillis();
        // DOWN at y 10, MOVE to 200 and then 400, UP at 400: a 390 px downward drag over 100 ms,
        // which starts the refresh.
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now + 30, MotionEvent.ACTION_MOVE, 10, 200, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_MOVE, 10, 400, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 10, 400, 0));
        // Taking the request confirms the drag started a refresh; the idle lets its reply be
        // applied.
        AppTestServer.take("mobile/index/subject");
        AppTestServer.idleFor(300);

        RecyclerView subjects = (RecyclerView) main.findViewById(R.id.rv_index_subject);
        assertEquals(2, subjects.getAdapter().getItemCount());
    }

    @Test
    public void studyToolOfAClassMemberOpensTheHomeworkList() throws Exception {
        AppTestServer.answer("profile", "{\"code\":0,\"msg\":\"ok\",\"data\":{\"uid\":\"1\",\"nick\":\"学员一\","
                + "\"class_id\":\"7\",\"level\":{\"id\":\"1\"},\"task\":{\"count\":\"0\",\"credits\":\"0\"}}}");
        // Rebuilt after the profile reply is registered, so the start-up profile request gets
        // class_id 7.
        main = Robolectric.buildActivity(MainRevisionActivity.class).setup().get();
        AppTestServer.take("profile");
        AppTestServer.idleFor(300);

        RecyclerView tools = (RecyclerView) main.findViewById(R.id.rv_index_study);
        tap(tools, tools.getChildAt(0));
        Intent link = shadowOf(main).getNextStartedActivity();
        // The tool's url from the reply travels as the intent's data; resolveActivity then
        // confirms that the app's manifest routes that link to HomeworkListActivity.
        assertEquals("cjkt://student/HomeworkListActivity", link.getDataString());
        assertEquals(HomeworkListActivity.class.getName(),
                main.getPackageManager().resolveActivity(link, 0).activityInfo.name);
    }

    /**
     * Casts the page to a RecyclerView with a BaseRecyclerAdapter and returns the title of its
     * first item; get(0) throws if the page holds no items.
     */
    private static String firstTitle(View page) {
        List<?> items = ((BaseRecyclerAdapter) ((RecyclerView) page).getAdapter()).getData();
        return ((IndexItemBean) items.get(0)).getTitle();
    }

    /**
     * Taps one pixel inside the child's top-left corner. The child's left and top are in the
     * list's coordinates, which is what dispatchTouchEvent on the list expects. DOWN and UP 50 ms
     * apart make a tap, and idling the main looper runs the click handling it posts.
     */
    private static void tap(RecyclerView list, View child) {
        float x = child.getLeft() + 1;
        float y = child.getTop() + 1;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    /**
     * Depth-first search of view and its descendants for a TextView whose text contains text. It
     * returns false for a view that is neither, and also for null, since instanceof fails on null.
     */
    static boolean hasText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
