/*
 * Tests the course-detail screen fed by `chapter/detail` for course id 12. It checks the rendered
 * title and row count, and that buying submits the chapter and opens ConfirmOrderActivity with the
 * returned order id. Without login, buying opens the login screen instead. A stop, restart and
 * resume cycle reloads the detail, so a changed reply shows bought rows with progress figures. An
 * unanswered request ends in the retry toast. `DETAIL` is the shared reply, edited with `replace`
 * where a test needs the bought state.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valrira.student.AppTestServer;
import com.valrira.student.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CourseDetailActivityTest {

    /**
     * One video, not bought, not in the cart. The exercise block is what the list's footer row
     * comes from.
     */
    private static final String DETAIL = "{\"code\":0,\"data\":{\"title\":\"初中数学\",\"author\":\"王老师\","
            + "\"video_num\":\"2\",\"total_videos\":\"3\",\"sid\":\"5\",\"q_num\":8,\"exercise\":{\"id\":\"500\",\"q_num\":10,\"do\":2},\"description\":\"函数入门\","
            + "\"is_buy\":0,\"in_cart\":0,\"videos\":[{\"title\":\"第一节\",\"vid\":\"101\",\"description\":\"d\","
            + "\"img\":\"http://img.example/c.png\",\"total_credits\":\"10\",\"pl_id\":\"pl101\",\"total_questions\":4}]}}";

    @BeforeClass
    public static void startServer() {
        AppTestServer.start();
    }

    @Before
    public void reset() {
        AppTestServer.reset();
    }

    /**
     * Only the course id `cid` 12 is passed. Replies must be scripted before calling this, because
     * setup requests the detail at once.
     */
    private CourseDetailActivity launch() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseDetailActivity.class);
        intent.putExtra("cid", "12");
        return Robolectric.buildActivity(CourseDetailActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheCourseAndBuyOpensConfirmOrder() {
        AppTestServer.login("tk1");
        AppTestServer.answer("chapter/detail", DETAIL);
        // The numeric order id 77 must reach the next screen as the string extra "77".
        AppTestServer.answer("buy/submit_order", "{\"code\":0,\"data\":{\"id\":77}}");
        final CourseDetailActivity activity = launch();

        RecordedRequest detail = AppTestServer.take("chapter/detail");
        assertTrue(detail.getPath().contains("cid=12"));
        assertTrue(detail.getPath().contains("token=tk1"));
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            @Override
            public boolean holds() {
                return "初中数学".equals(((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
            }
        });
        ListView list = (ListView) activity.findViewById(R.id.myListView_course);
        // header + one video + the combined-exercise footer
        assertEquals(3, list.getAdapter().getCount());

        activity.findViewById(R.id.btn_buy).performClick();
        RecordedRequest order = AppTestServer.take("buy/submit_order");
        // Buying submits this course's cid as `chapters`.
        assertTrue(order.getBody().readUtf8().contains("chapters=12"));
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            @Override
            public boolean holds() {
                // Peek keeps the intent in place across polls, since the start happens only after
                // the order reply.
                Intent next = shadowOf(activity).peekNextStartedActivity();
                return next != null && ConfirmOrderActivity.class.getName().equals(next.getComponent().getClassName())
                        && "77".equals(next.getStringExtra("id"));
            }
        });
    }

    @Test
    public void buyWithoutLoginOpensLogin() {
        // No login and no `submit_order` reply are set. Buying must go straight to LoginActivity
        // without an order request.
        AppTestServer.answer("chapter/detail", DETAIL);
        final CourseDetailActivity activity = launch();
        AppTestServer.take("chapter/detail");
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            @Override
            public boolean holds() {
                return "初中数学".equals(((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
            }
        });
        activity.findViewById(R.id.btn_buy).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void buyingElsewhereShowsTheBoughtRowsOnReturn() {
        AppTestServer.login("tk1");
        AppTestServer.answer("chapter/detail", DETAIL);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseDetailActivity.class);
        intent.putExtra("cid", "12");
        // The controller is kept so the activity's lifecycle can be driven later.
        ActivityController<CourseDetailActivity> controller = Robolectric.buildActivity(CourseDetailActivity.class, intent).setup();
        final ListView list = (ListView) controller.get().findViewById(R.id.myListView_course);
        AppTestServer.take("chapter/detail");
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            @Override
            public boolean holds() {
                // More than one child means rows beyond the header have been laid out, so the
                // first load is done.
                return list.getChildCount() > 1;
            }
        });

        // The second reply marks the course bought and adds progress fields to the video. Its
        // `right_rate` 50 should appear as 准确率：50%.
        AppTestServer.answer("chapter/detail", DETAIL.replace("\"is_buy\":0", "\"is_buy\":1").replace("\"total_questions\":4",
                "\"total_questions\":4,\"complete_credits\":\"6\",\"complete_questions\":2,\"beat\":\"30\",\"right_rate\":\"50\""));
        // Cycling back through restart and resume makes the screen request the detail again, as
        // the following `take` confirms.
        controller.pause().stop().restart().start().resume();
        AppTestServer.take("chapter/detail");
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            @Override
            public boolean holds() {
                // Child 1 is the first video row after the header. The precision view is checked
                // for null because the earlier, unbought rows may lack it.
                View precision = list.getChildAt(1).findViewById(R.id.textView_myCourse_precision);
                return precision != null && "准确率：50%".equals(((TextView) precision).getText().toString());
            }
        });
    }

    @Test
    public void serverFailureShowsRetryToast() {
        // no answer for chapter/detail: the server replies 404
        launch();
        // `take` waits for the request itself, so the toast checked next follows the failed call.
        AppTestServer.take("chapter/detail");
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            @Override
            public boolean holds() {
                return "连接服务器失败，请重试".equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }
}
