/*
 * Tests the look-exercise page, the first tab of the question bank for subject 3. The page loads a
 * local HTML file into its WebView. Once page-finished is fired by hand, the fragment asks for
 * question/look, fills the title and progress views and passes the question to the page through
 * javascript: URLs. The first test calls the "android" bridge by reflection to open the question's
 * video. The second checks what next does when the reply announces more questions than it holds.
 */
package com.valrira.student.fragment;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.valrira.student.AppTestServer;
import com.valrira.student.R;
import com.valrira.student.activity.QuestionBankSActivity;
import com.valrira.student.activity.VideoDetailActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;

import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LookExerciseFragmentTest {

    /**
     * One-question reply shared with ExerciseFragmentTest. count 1 gives the "1/1" progress, title
     * fills the title view, true_answer C is the answer shown and vid 8 is the video opened. Tests
     * make count 2 by string replacement.
     */
    static final String LOOK = "{\"code\":0,\"data\":{\"count\":1,\"questions\":[{\"id\":91,\"question\":\"q1\","
            + "\"description\":\"d\",\"true_answer\":\"C\",\"answer\":\"a\",\"rights\":1,\"wrongs\":2,\"cid\":\"3\","
            + "\"vid\":\"8\",\"time\":\"05-01\",\"title\":\"勾股定理\",\"options\":{\"A\":\"a\",\"B\":\"b\",\"C\":\"c\",\"D\":\"d\"}}]}}";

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
        AppTestServer.answer("question/look", LOOK);
    }

    @Test
    public void showsTheUsersAndTheTrueAnswerAndOpensTheVideo() throws Exception {
        final QuestionBankSActivity activity = Robolectric.buildActivity(QuestionBankSActivity.class,
                new Intent().putExtra("subject", 3)).setup().get();
        // Fragment 0 is the tab shown on start, the look-exercise page.
        final View root = activity.getSupportFragmentManager().getFragments().get(0).getView();
        WebView webView = (WebView) root.findViewById(R.id.webview_content);
        final ShadowWebView shadow = shadowOf(webView);
        assertEquals("file:///android_asset/questionWeb/lookExercise.html", shadow.getLastLoadedUrl());
        // Fired by hand because the HTML page is not run here; the question/look request checked
        // next follows this call.
        shadow.getWebViewClient().onPageFinished(webView, shadow.getLastLoadedUrl());
        RecordedRequest request = AppTestServer.take("question/look");
        assertEquals("3", request.getRequestUrl().queryParameter("subject_id"));
        // The first request asks for page 1.
        assertEquals("1", request.getRequestUrl().queryParameter("page"));
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            public boolean holds() {
                return "勾股定理".equals(((TextView) root.findViewById(R.id.tv_video_title)).getText().toString());
            }
        });
        // 1/1 = the first question of a count of 1.
        assertEquals("1/1", ((TextView) root.findViewById(R.id.tv_exercise_progress)).getText().toString());
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            public boolean holds() {
                // The question reaches the page as a javascript: URL, so the test checks the
                // WebView's last loaded URL rather than any page content.
                return shadow.getLastLoadedUrl().startsWith("javascript: setContent('q1'");
            }
        });
        // The message argument prints the whole URL if the check fails. The call must end with 'A'
        // then 'C', C being LOOK's true_answer.
        assertTrue(shadow.getLastLoadedUrl(), shadow.getLastLoadedUrl().endsWith("'A','C')"));

        Object bridge = shadow.getJavascriptInterface("android");
        // getMethod finds only public methods, and setAccessible lets the call through if the
        // bridge class itself is not public.
        Method revise = bridge.getClass().getMethod("reviseClick");
        revise.setAccessible(true);
        revise.invoke(bridge);
        AppTestServer.idle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), started.getComponent().getClassName());
        // 8 is the vid of LOOK's question.
        assertEquals("8", started.getStringExtra("vid"));
    }

    @Test
    public void nextPastTheLoadedQuestionsAsksForThePageAgain() {
        AppTestServer.answer("question/look", LOOK.replace("\"count\":1", "\"count\":2"));
        QuestionBankSActivity activity = Robolectric.buildActivity(QuestionBankSActivity.class,
                new Intent().putExtra("subject", 3)).setup().get();
        final View root = activity.getSupportFragmentManager().getFragments().get(0).getView();
        WebView webView = (WebView) root.findViewById(R.id.webview_content);
        shadowOf(webView).getWebViewClient().onPageFinished(webView, shadowOf(webView).getLastLoadedUrl());
        AppTestServer.take("question/look");
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            public boolean holds() {
                return "1/2".equals(((TextView) root.findViewById(R.id.tv_exercise_progress)).getText().toString());
            }
        });
        root.findViewById(R.id.btn_next).performClick();
        // With one question loaded and a count of 2, next asks again for page 1 rather than page
        // 2.
        assertEquals("1", AppTestServer.take("question/look").getRequestUrl().queryParameter("page"));
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            public boolean holds() {
                // The next button is enabled again once the reply is handled, which marks when the
                // progress can be read.
                return root.findViewById(R.id.btn_next).isEnabled();
            }
        });
        assertEquals("1/2", ((TextView) root.findViewById(R.id.tv_exercise_progress)).getText().toString());
    }
}
