/*
 * Exercises the search screen. launch answers and consumes the hot-keyword request, then waits
 * until both keywords are in the grid. A test then searches either by tapping a hot keyword or by
 * the keyboard search action. Found chapters and videos show result lists whose rows open course
 * and video detail screens. An empty result shows the blank layout with suggestions, and an empty
 * box only raises a toast without any request.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.valrira.student.AppTestServer;
import com.valrira.student.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @BeforeClass
    public static void startServer() {
        AppTestServer.start();
    }

    @Before
    public void reset() {
        AppTestServer.reset();
    }

    private SearchActivity launch() {
        AppTestServer.answer("mobile/index/hot_search", "{\"code\":0,\"data\":{\"hot_keywords\":[\"函数\",\"方程\"]}}");
        final SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // The hot-keyword request is taken here, so every test starts knowing it was sent before
        // the grid is polled.
        AppTestServer.take("mobile/index/hot_search");
        final GridView hot = (GridView) activity.findViewById(R.id.grid_search_hot);
        // The grid fills after the response arrives, so the test awaits a count of two, one per
        // answered keyword.
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            @Override
            public boolean holds() {
                return hot.getAdapter().getCount() == 2;
            }
        });
        return activity;
    }

    @Test
    public void aHotKeywordSearchesAndAChapterOpensItsCourse() {
        // One chapter with id 5 and one video with id 9 in chapter 5, so each result list gets
        // exactly one row.
        AppTestServer.answer("mobile/index/search", "{\"code\":0,\"data\":{\"chapters\":[{\"title\":\"一次函数\",\"id\":5}],"
                + "\"videos\":[{\"title\":\"函数图像\",\"id\":9,\"cid\":5}],\"suggest\":[]}}");
        final SearchActivity activity = launch();

        // Item 0 is the first answered hot keyword; the search path is expected to end with that
        // keyword as a URL-encoded query value.
        shadowOf((GridView) activity.findViewById(R.id.grid_search_hot)).performItemClick(0);
        RecordedRequest search = AppTestServer.take("mobile/index/search");
        assertTrue(search.getPath().endsWith("keyword=%E5%87%BD%E6%95%B0"));
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            @Override
            public boolean holds() {
                return activity.findViewById(R.id.layout_chapter).getVisibility() == View.VISIBLE;
            }
        });
        // Found results replace the idle layout, so that layout must now be gone.
        assertEquals(View.GONE, activity.findViewById(R.id.layout_unsearch).getVisibility());

        shadowOf((ListView) activity.findViewById(R.id.listview_chapter)).performItemClick(0);
        // getNextStartedActivity consumes the intent, so the video click below is read as the next
        // started activity, not this one.
        Intent course = shadowOf(activity).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), course.getComponent().getClassName());
        // Ids reach the detail screens as strings: chapter id 5 becomes the cid extra and video id
        // 9 becomes the vid extra.
        assertEquals("5", course.getStringExtra("cid"));
        shadowOf((ListView) activity.findViewById(R.id.listview_video)).performItemClick(0);
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("9", video.getStringExtra("vid"));
    }

    @Test
    public void nothingFoundShowsSuggestions() {
        // Both result arrays are empty and one suggestion is given, so the blank layout and a
        // one-item suggestion list are expected.
        AppTestServer.answer("mobile/index/search", "{\"code\":0,\"data\":{\"chapters\":[],\"videos\":[],"
                + "\"suggest\":[{\"title\":\"初中数学\",\"id\":3}]}}");
        final SearchActivity activity = launch();
        EditText box = (EditText) activity.findViewById(R.id.edit_course);
        box.setText("xyz");
        // The keyboard search action sends the same search request as a hot keyword, with the
        // typed text as the keyword.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(AppTestServer.take("mobile/index/search").getPath().endsWith("keyword=xyz"));
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            @Override
            public boolean holds() {
                return activity.findViewById(R.id.layout_blank).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.rv_suggest)).getAdapter().getItemCount());
    }

    @Test
    public void anEmptyBoxIsNotSearched() {
        SearchActivity activity = launch();
        ((EditText) activity.findViewById(R.id.edit_course)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // With nothing typed, the search action only shows a prompt toast.
        assertEquals("请输入搜索内容", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // No search request may show up within the given wait.
        assertTrue(!AppTestServer.seen("mobile/index/search", 300));
    }
}
