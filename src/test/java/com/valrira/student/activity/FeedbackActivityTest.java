/*
 * Robolectric tests of the feedback list screen. launch answers the feedback/my request with the
 * given data and checks that page 1 was asked for with page size 10. It returns only after taking
 * that request, so each test starts with the request already consumed. The tests then wait for the
 * RecyclerView and the blank view to reflect the reply. One test also checks that the top bar's
 * right action opens the submit form.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valrira.student.AppTestServer;
import com.valrira.student.R;
import com.valrira.student.view.TopBar;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    @BeforeClass
    public static void startServer() {
        AppTestServer.start();
    }

    @Before
    public void reset() {
        AppTestServer.reset();
        AppTestServer.login("tk1");
    }

    private FeedbackActivity launch(String data) {
        AppTestServer.answer("feedback/my", "{\"code\":0,\"data\":" + data + "}");
        final FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class)).setup().get();
        String path = AppTestServer.take("feedback/my").getPath();
        assertTrue(path, path.contains("page=1") && path.contains("page_size=10"));
        return activity;
    }

    @Test
    public void listsOwnFeedbackAndOpensTheForm() {
        // A count of 1 with one suggestion must give one list item and hide the blank layout.
        final FeedbackActivity activity = launch("{\"count\":1,\"suggest\":[{\"question_id\":\"1\",\"submit_type\":\"1\","
                + "\"content\":\"视频卡\",\"create_time\":\"2017-09-01\",\"reply\":\"已修复\",\"images\":[]}]}");
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_feedback);
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            @Override
            public boolean holds() {
                return list.getAdapter().getItemCount() == 1
                        && activity.findViewById(R.id.layout_blank).getVisibility() == View.GONE;
            }
        });
        ((TopBar) activity.findViewById(R.id.topbar)).getTv_right().performClick();
        assertEquals(SubmitFeedActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noFeedbackShowsTheBlankView() {
        // An empty suggest list must leave the blank layout visible.
        final FeedbackActivity activity = launch("{\"count\":0,\"suggest\":[]}");
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            @Override
            public boolean holds() {
                return activity.findViewById(R.id.layout_blank).getVisibility() == View.VISIBLE;
            }
        });
    }
}
