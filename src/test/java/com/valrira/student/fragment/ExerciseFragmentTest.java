/*
 * Exercises the practice tab of the question bank for subject 3, feeding it the question/look
 * reply shared with LookExerciseFragmentTest. The test fires the WebView's page-finished callback
 * by hand to start loading. It calls the JavaScript bridge registered as "android" by reflection.
 * Then it checks what the WebView is told to run next and what the progress and title views show.
 */
package com.valrira.student.fragment;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.valrira.student.AppTestServer;
import com.valrira.student.R;
import com.valrira.student.activity.QuestionBankSActivity;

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
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExerciseFragmentTest {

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
        // The default reply for each test; a test that calls answer again afterwards, as the
        // second one does, gets its own reply instead.
        AppTestServer.answer("question/look", LookExerciseFragmentTest.LOOK);
    }

    @Test
    public void answeringAgainShowsTheTrueAnswer() throws Exception {
        final View root = openPracticeTab();
        WebView webView = (WebView) root.findViewById(R.id.webview_content);
        final ShadowWebView shadow = shadowOf(webView);
        assertEquals("file:///android_asset/questionWeb/doExercise.html", shadow.getLastLoadedUrl());
        // Robolectric does not run the HTML page, so the callback is fired by hand; the
        // question/look request taken next follows from this call.
        shadow.getWebViewClient().onPageFinished(webView, shadow.getLastLoadedUrl());
        assertEquals("3", AppTestServer.take("question/look").getRequestUrl().queryParameter("subject_id"));
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            public boolean holds() {
                return "勾股定理".equals(((TextView) root.findViewById(R.id.tv_video_title)).getText().toString());
            }
        });
        Object bridge = shadow.getJavascriptInterface("android");
        Method confirm = bridge.getClass().getMethod("confirmClick", String.class);
        // getMethod finds only public methods, and setAccessible lets the reflective call succeed
        // even when the bridge's class itself is not public.
        confirm.setAccessible(true);
        confirm.invoke(bridge, "B");
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            public boolean holds() {
                // B was chosen, yet the page is told to show C, LOOK's true_answer.
                return "javascript: showResult('C')".equals(shadow.getLastLoadedUrl());
            }
        });
    }

    @Test
    public void nextPastTheLoadedQuestionsStaysOnTheQuestion() {
        // count 2 with only one question in the list, so a second question is announced but never
        // loaded.
        AppTestServer.answer("question/look", LookExerciseFragmentTest.LOOK.replace("\"count\":1", "\"count\":2"));
        final View root = openPracticeTab();
        WebView webView = (WebView) root.findViewById(R.id.webview_content);
        shadowOf(webView).getWebViewClient().onPageFinished(webView, shadowOf(webView).getLastLoadedUrl());
        AppTestServer.take("question/look");
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            public boolean holds() {
                return "1/2".equals(((TextView) root.findViewById(R.id.tv_exercise_progress)).getText().toString());
            }
        });
        root.findViewById(R.id.btn_next).performClick();
        AppTestServer.idle();
        // Progress stays at 1/2 and the title stays the first question's, so next did not move on.
        assertEquals("1/2", ((TextView) root.findViewById(R.id.tv_exercise_progress)).getText().toString());
        assertEquals("勾股定理", ((TextView) root.findViewById(R.id.tv_video_title)).getText().toString());
    }

    /** Opens the question bank on subject 3 and switches to the practice tab. */
    private static View openPracticeTab() {
        // The subject extra 3 is the subject_id the request must carry.
        QuestionBankSActivity activity = Robolectric.buildActivity(QuestionBankSActivity.class,
                new Intent().putExtra("subject", 3)).setup().get();
        RadioGroup tabs = (RadioGroup) activity.findViewById(R.id.radioGroup_questionbank_choose);
        ((RadioButton) tabs.getChildAt(1)).setChecked(true);
        AppTestServer.idle();
        // Index 1 in the fragment manager's list is taken as the practice page, matching the
        // second radio button checked above; this relies on the fragments being listed in tab
        // order.
        return activity.getSupportFragmentManager().getFragments().get(1).getView();
    }
}
