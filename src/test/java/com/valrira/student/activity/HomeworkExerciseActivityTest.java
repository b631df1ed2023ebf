/*
 * Robolectric tests of the homework exercise screen, which shows questions in a WebView and
 * receives answers through a JavaScript interface registered as "android". setUp registers a
 * canned two-question list and a submit reply, then opens homework 41. open fires onPageFinished
 * by hand, checks the question request, waits until both questions are counted, and keeps the
 * bridge object. next then calls the bridge's nextClick through reflection. The tests check which
 * answers are posted, to which path, and that the screen moves on to the second question.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.webkit.WebView;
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
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeworkExerciseActivityTest {

    /**
     * Two questions. The first has a saved answer B marked tested and grade 简单; the second has no
     * answer yet and grade 困难. video_title feeds the screen's title.
     */
    private static final String QUESTIONS = "{\"code\":0,\"data\":{\"video_title\":\"勾股定理\",\"questions\":["
            + "{\"id\":\"61\",\"cid\":\"3\",\"hard\":\"简单\",\"question\":\"q1\",\"answer\":\"A\","
            + "\"options\":{\"A\":\"a\",\"B\":\"b\",\"C\":\"c\",\"D\":\"d\"},\"user_answer\":{\"answer\":\"B\",\"tested\":true}},"
            + "{\"id\":\"62\",\"cid\":\"3\",\"hard\":\"困难\",\"question\":\"q2\",\"answer\":\"C\","
            + "\"options\":{\"A\":\"a\",\"B\":\"b\",\"C\":\"c\",\"D\":\"d\"},\"user_answer\":{\"answer\":\"\",\"tested\":false}}]}}";

    private HomeworkExerciseActivity activity;
    /**
     * The object registered as the "android" JavaScript interface; its class is not known here, so
     * it is called through reflection.
     */
    private Object bridge;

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
        AppTestServer.answer("member/homework/get_question_homework_questions", QUESTIONS);
        AppTestServer.answer("member/homework/question_homework_submit", "{\"code\":0}");
        // The id extra must come back as classes_homework_id on both the question request and the
        // submit.
        open(new Intent().putExtra("id", "41"));
    }

    private void open(Intent intent) {
        activity = Robolectric.buildActivity(HomeworkExerciseActivity.class, intent).setup().get();
        WebView webView = (WebView) activity.findViewById(R.id.webview_content);
        ShadowWebView shadow = shadowOf(webView);
        // Robolectric loads no page, so onPageFinished is called by hand with the last loaded URL;
        // the question request is expected after it.
        shadow.getWebViewClient().onPageFinished(webView, shadow.getLastLoadedUrl());
        assertEquals("41", AppTestServer.take("member/homework/get_question_homework_questions")
                .getRequestUrl().queryParameter("classes_homework_id"));
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            public boolean holds() {
                // "/2" in the total counter shows the whole question list has been applied to the
                // views.
                return "/2".equals(text(R.id.tv_maxnum));
            }
        });
        bridge = shadow.getJavascriptInterface("android");
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void next(String answer) throws Exception {
        // the page is read for a moment, so the question clock has ticked
        Thread.sleep(300);
        AppTestServer.idle();
        Method m = bridge.getClass().getMethod("nextClick", String.class);
        // getMethod finds only public methods, and setAccessible lets the call go through even
        // when the bridge's class itself is not public.
        m.setAccessible(true);
        m.invoke(bridge, answer);
        AppTestServer.idle();
    }

    @Test
    public void aChangedAnswerIsPostedAndTheNextQuestionShown() throws Exception {
        assertEquals("当前练习：勾股定理", text(R.id.tv_titlename));
        assertEquals("简单", text(R.id.tv_grade));
        // C differs from the saved answer B, so it is posted before the second question is shown.
        next("C");
        String body = AppTestServer.take("member/homework/question_homework_submit").getBody().readUtf8();
        assertTrue(body, body.contains("classes_homework_id=41") && body.contains("answer=C"));
        // Progress 2 and grade 困难 show that the second question is now on screen.
        assertEquals("2", text(R.id.tv_progress));
        assertEquals("困难", text(R.id.tv_grade));
    }

    @Test
    public void aHomeworkOpenedForOneVideoTakesItsAnswers() throws Exception {
        // Opened again with a vid; the answer still goes to the homework submit path, and nothing
        // reaches question_submit.
        open(new Intent().putExtra("id", "41").putExtra("vid", "7"));
        next("C");
        String body = AppTestServer.take("member/homework/question_homework_submit").getBody().readUtf8();
        assertTrue(body, body.contains("classes_homework_id=41") && body.contains("answer=C"));
        assertFalse(AppTestServer.seen("member/homework/question_submit", 300));
    }

    @Test
    public void anUnchangedAnswerIsNotPostedAgain() throws Exception {
        // Lower-case b is treated as the saved B: no submit is sent, yet the screen still moves on
        // to question 2.
        next("b");
        assertFalse(AppTestServer.seen("member/homework/question_homework_submit", 300));
        assertEquals("2", text(R.id.tv_progress));
    }
}
