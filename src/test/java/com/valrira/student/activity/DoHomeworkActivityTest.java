/*
 * Tests the homework screen launched with homework id 31. It fetches the homework's videos using
 * that id and shows the first video's title, the remark and an exercise button. The button starts
 * either the exercise or the explanation, depending on the video's expire value. A homework
 * without videos must still hide the loading view and disable the button. Pressing back must
 * report play time with the homework id.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.view.View;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DoHomeworkActivityTest {

    @BeforeClass
    public static void server() {
        AppTestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        // Stops the shared server once the class's tests have run.
        AppTestServer.stop();
    }

    @Before
    public void setUp() {
        AppTestServer.reset();
        AppTestServer.login("tk");
    }

    /**
     * Builds a homework answer with one video, where only expire varies. question_tested 1 of
     * questions 3 shows on the button as 1/3.
     */
    private static String learn(int expire) {
        return "{\"code\":0,\"data\":{\"remark\":\"认真看\",\"teacher\":{\"username\":\"王\",\"avatar\":\"http://localhost/a.png\"},"
                + "\"videos\":[{\"class_video_id\":\"81\",\"title\":\"勾股定理\",\"video_id\":\"8\",\"video_url\":\"v8\","
                + "\"learn_timelen\":0,\"question_tested\":1,\"video_completed\":0,\"questions\":3,"
                + "\"question_completed\":0,\"expire\":" + expire + "}]}}";
    }

    private DoHomeworkActivity launch(int expire) {
        AppTestServer.answer("member/homework/learn", learn(expire));
        Intent intent = new Intent().putExtra("id", "31");
        final DoHomeworkActivity activity = Robolectric.buildActivity(DoHomeworkActivity.class, intent).setup().get();
        // queryParameter decodes the id from the request URL, so it must equal the intent's "31".
        assertEquals("31", AppTestServer.take("member/homework/learn").getRequestUrl().queryParameter("id"));
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            public boolean holds() {
                return "勾股定理".equals(((TextView) activity.findViewById(R.id.tv_videoname)).getText().toString());
            }
        });
        return activity;
    }

    @Test
    public void showsTheVideoAndOpensItsExercise() {
        DoHomeworkActivity activity = launch(0);
        // With expire 0, the button shows the tested and total counts from the answer: 1 of 3.
        assertEquals("去做题（1/3）", ((TextView) activity.findViewById(R.id.tv_qnum)).getText().toString());
        assertEquals("认真看", ((TextView) activity.findViewById(R.id.tv_remark)).getText().toString());
        activity.findViewById(R.id.btn_doexercise).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeworkExerciseActivity.class.getName(), started.getComponent().getClassName());
        // The "vid" extra carries class_video_id 81, not video_id 8.
        assertEquals("81", started.getStringExtra("vid"));
    }

    @Test
    public void anExpiredVideoOpensTheExplanation() {
        DoHomeworkActivity activity = launch(1);
        // expire 1 switches the label to the explanation text and makes the click open
        // LookExerciseExplainActivity.
        assertEquals("查看习题解析", ((TextView) activity.findViewById(R.id.tv_qnum)).getText().toString());
        activity.findViewById(R.id.btn_doexercise).performClick();
        assertEquals(LookExerciseExplainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aHomeworkWithNoVideosLoadsWithTheExerciseOff() {
        // This test queues its own answer because launch waits for a video title that an empty
        // video list never shows. It waits for the remark instead.
        AppTestServer.answer("member/homework/learn", "{\"code\":0,\"data\":{\"remark\":\"认真看\","
                + "\"teacher\":{\"username\":\"王\",\"avatar\":\"http://localhost/a.png\"},\"videos\":[]}}");
        final DoHomeworkActivity activity = Robolectric.buildActivity(DoHomeworkActivity.class,
                new Intent().putExtra("id", "31")).setup().get();
        AppTestServer.take("member/homework/learn");
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            public boolean holds() {
                return "认真看".equals(((TextView) activity.findViewById(R.id.tv_remark)).getText().toString());
            }
        });
        // Even without videos, loading must end with the loading view GONE and the exercise button
        // disabled.
        assertEquals(View.GONE, activity.findViewById(R.id.layout_loading).getVisibility());
        assertFalse(activity.findViewById(R.id.btn_doexercise).isEnabled());
    }

    @Test
    public void leavingReportsThePlayTime() {
        DoHomeworkActivity activity = launch(0);
        // Back press should post play_end with a form body that includes homework_id=31.
        activity.onBackPressed();
        String body = AppTestServer.take("member/homework/play_end").getBody().readUtf8();
        assertEquals(true, body.contains("homework_id=31"));
    }
}
