/*
 * Robolectric tests of the daily exercise screen. Each test starts with three canned replies: the
 * day's status (not done, count 3), a set of two multiple-choice questions, and a successful
 * commit. start brings the screen to the answering state: it waits for the status count, taps the
 * start control, then runs UI tasks until the bottom bar appears. Answers are then fed in directly
 * through saveAnswer and submitIfAllAnswered.
 */
package com.valrira.student.activity;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import prefs.PrefsUtil;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ExerciseOnceDayActivityTest {

    /**
     * Two questions with correct answers A and B, so the counter reads 1/2 at the start and 2/2
     * once both are answered.
     */
    private static final String EXERCISES = "{\"code\":0,\"data\":{\"exercises\":["
            + "{\"id\":1,\"question\":\"q1\",\"answer\":\"A\",\"options\":{\"A\":\"a\",\"B\":\"b\",\"C\":\"c\",\"D\":\"d\"}},"
            + "{\"id\":2,\"question\":\"q2\",\"answer\":\"B\",\"options\":{\"A\":\"a\",\"B\":\"b\",\"C\":\"c\",\"D\":\"d\"}}]}}";

    @BeforeClass
    public static void server() {
        AppTestServer.start();
    }

    /**
     * This class also stops the shared server once its tests have run.
     */
    @AfterClass
    public static void stopServer() {
        AppTestServer.stop();
    }

    @Before
    public void setUp() {
        AppTestServer.reset();
        // A user id is put in prefs before each launch.
        PrefsUtil.put(RuntimeEnvironment.getApplication(), "USER_ID", "u1");
        AppTestServer.answer("questions/exercises", "{\"code\":0,\"data\":{\"is_done\":0,\"counts\":\"3\","
                + "\"credits\":\"40\",\"rank\":\"9\"}}");
        AppTestServer.answer("questions/get_exercises", EXERCISES);
        AppTestServer.answer("questions/do_exercises", "{\"code\":0}");
    }

    private ExerciseOnceDayActivity start() {
        final ExerciseOnceDayActivity activity = Robolectric.buildActivity(ExerciseOnceDayActivity.class).setup().get();
        AppTestServer.take("questions/exercises");
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            public boolean holds() {
                return "3".equals(((TextView) activity.findViewById(R.id.tv_count)).getText().toString());
            }
        });
        // Tapping the state area is what asks for the questions, so get_exercises is taken only
        // after the click.
        activity.findViewById(R.id.fm_state).performClick();
        AppTestServer.take("questions/get_exercises");
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            public boolean holds() {
                // Posted and delayed UI work is run on every poll so that the bottom bar can
                // become visible.
                ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
                return activity.findViewById(R.id.rl_bottom).getVisibility() == View.VISIBLE;
            }
        });
        return activity;
    }

    @Test
    public void startingShowsTheDaysQuestions() {
        ExerciseOnceDayActivity activity = start();
        assertEquals("1/2", ((TextView) activity.findViewById(R.id.tv_count_exercise)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_first).getVisibility());
    }

    @Test
    public void answeringAllCommitsTheCreditsEarned() {
        ExerciseOnceDayActivity activity = start();
        // For the single right answer the expected total assumes, lowercase a must count as right
        // against A, while C is wrong against B.
        activity.saveAnswer(0, "a");
        // This is called after each answer, and only the call made once both answers are in sends
        // the commit.
        activity.submitIfAllAnswered();
        activity.saveAnswer(1, "C");
        activity.submitIfAllAnswered();
        // 10 for taking part, 5 for the one right answer, no bonus as not all are right
        assertEquals("15", AppTestServer.take("questions/do_exercises").getRequestUrl().queryParameter("credits"));
    }

    @Test
    public void aFailedCommitLeavesTheDayToContinue() {
        // This failure reply is set after setUp's success reply for the same path, and it is the
        // one the test expects to be served.
        AppTestServer.answer("questions/do_exercises", "{\"code\":1,\"msg\":\"提交失败\"}");
        final ExerciseOnceDayActivity activity = start();
        activity.saveAnswer(0, "A");
        activity.submitIfAllAnswered();
        activity.saveAnswer(1, "B");
        activity.submitIfAllAnswered();
        AppTestServer.take("questions/do_exercises");
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            public boolean holds() {
                // After a failed commit the screen offers to continue, shows 2/2 answered, hides
                // the state description and shows the server's msg as a toast.
                return activity.findViewById(R.id.rl_continue).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("2/2", ((TextView) activity.findViewById(R.id.tv_continue_count)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_state_des).getVisibility());
        assertEquals("提交失败", ShadowToast.getTextOfLatestToast());
    }
}
