/*
 * Tests the web-based exercise screen. The test calls the WebView client's page-finished callback
 * itself, after which the activity must fetch question/get for the video given in the intent. It
 * then calls the JavaScript bridge method directly to answer and checks both the question/post
 * body and the result text. Both replies are registered before launch so they are ready whenever
 * the activity asks. Unlike some sibling test classes, this one also stops the shared server after
 * its tests.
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OnlineExerciseWebDisActivityTest {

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
    public void loadsTheSetAndPostsAChosenAnswer() throws Exception {
        AppTestServer.answer("question/get", "{\"code\":0,\"data\":{\"cid\":\"3\",\"title\":\"勾股定理\","
                + "\"answered_count\":0,\"correct_count\":0,\"correct_rate\":0,\"answered_credits\":0,\"total_credits\":20,"
                + "\"questions\":[{\"id\":\"21\",\"question\":\"q1\",\"hard\":\"一般\",\"credits\":10,\"status\":0,"
                + "\"options\":{\"A\":\"a\",\"B\":\"b\",\"C\":\"c\",\"D\":\"d\"}},"
                + "{\"id\":\"22\",\"question\":\"q2\",\"hard\":\"一般\",\"credits\":10,\"status\":0,"
                + "\"options\":{\"A\":\"a\",\"B\":\"b\",\"C\":\"c\",\"D\":\"d\"}}]}}");
        AppTestServer.answer("question/post", "{\"code\":0,\"data\":{\"credits\":0,\"istrue\":0,\"level_up\":0,"
                + "\"answer\":\"B\",\"multiple\":1}}");
        // The vid extra names the video whose question set is loaded; from is set to "course".
        final OnlineExerciseWebDisActivity activity = Robolectric.buildActivity(OnlineExerciseWebDisActivity.class,
                new Intent().putExtra("vid", "5").putExtra("from", "course")).setup().get();
        WebView webView = (WebView) activity.findViewById(R.id.webview_content);
        ShadowWebView shadow = shadowOf(webView);
        // Robolectric's WebView does not run page loads through its client, so onPageFinished is
        // called by hand with the last loaded URL. The test expects question/get only after this
        // call.
        shadow.getWebViewClient().onPageFinished(webView, shadow.getLastLoadedUrl());
        assertEquals("5", AppTestServer.take("question/get").getRequestUrl().queryParameter("video_id"));
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            public boolean holds() {
                // "/2" is the question count from the reply (two questions), shown as the
                // denominator of the progress counter.
                return ((TextView) activity.findViewById(R.id.tv_maxnum)).getText().toString().equals("/2");
            }
        });
        assertEquals("当前练习：勾股定理", ((TextView) activity.findViewById(R.id.tv_titlename)).getText().toString());

        // The activity's JavaScript interface is registered under the name "android". Its method
        // is reached by reflection, and setAccessible lets the invoke succeed even if the bridge
        // class is not public.
        Object bridge = shadow.getJavascriptInterface("android");
        Method confirm = bridge.getClass().getMethod("confirmClick", String.class);
        confirm.setAccessible(true);
        confirm.invoke(bridge, "A");
        String body = AppTestServer.take("question/post").getBody().readUtf8();
        // Answering A to the first question must post that question's id, 21, together with
        // answer=A.
        assertTrue(body, body.contains("id=21") && body.contains("answer=A"));
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            public boolean holds() {
                // The stubbed reply has istrue 0 with correct answer B, so the screen must show
                // the wrong-answer message.
                return "啊哦~回答错了哟".equals(((TextView) activity.findViewById(R.id.tv_answer_result)).getText().toString());
            }
        });
    }
}
