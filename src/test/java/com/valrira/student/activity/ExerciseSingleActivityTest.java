/*
 * A Robolectric test of the single-question screen. The screen loads a bundled HTML page, and once
 * the page-finished callback is fired by hand it requests question 9 by qid. It then pushes the
 * question into the page through a setContent javascript: URL. Choosing an option through the
 * android bridge makes the screen reveal the correct answer with showResult.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.webkit.WebView;

import app.webbridge.FeedbackJsBridge;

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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExerciseSingleActivityTest {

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
    }

    @Test
    public void showsTheQuestionAndItsAnswerOnChoice() {
        AppTestServer.answer("questions", "{\"code\":0,\"data\":{\"id\":9,\"question\":\"q9\",\"description\":\"d9\","
                + "\"answer\":\"C\",\"options\":{\"A\":\"a\",\"B\":\"b\",\"C\":\"c\",\"D\":\"d\"}}}");
        ExerciseSingleActivity activity = Robolectric.buildActivity(ExerciseSingleActivity.class,
                new Intent().putExtra("qid", 9)).setup().get();
        final WebView webView = (WebView) activity.findViewById(R.id.wv_exercise);
        final ShadowWebView shadow = shadowOf(webView);
        assertEquals("file:///android_asset/questionWeb/onlineExercise.html", shadow.getLastLoadedUrl());
        // The shadow WebView never finishes loading by itself, so the callback is invoked here to
        // let the question request start.
        shadow.getWebViewClient().onPageFinished(webView, shadow.getLastLoadedUrl());
        assertEquals("9", AppTestServer.take("questions").getRequestUrl().queryParameter("qid"));
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            public boolean holds() {
                return shadow.getLastLoadedUrl().startsWith("javascript: setContent('q9'");
            }
        });
        ((FeedbackJsBridge) shadow.getJavascriptInterface("android")).confirmClick("A");
        // idle lets pending work run before the last loaded URL is read.
        AppTestServer.idle();
        assertTrue(shadow.getLastLoadedUrl(), shadow.getLastLoadedUrl().equals("javascript: showResult('C')"));
    }
}
