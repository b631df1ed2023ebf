/*
 * Checks ReExerciseActivity2 when opened with video id 7. Once its WebView reports the page
 * finished, it must fetch that video's questions and show the exercise title. It must then grade
 * an answer given through the page's JavaScript bridge on the device, without posting it. Nothing
 * loads in Robolectric's WebView, so the test calls onPageFinished itself. It then reaches the
 * bridge registered as android by reflection and calls confirmClick as the page would.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.view.View;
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
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReExerciseActivity2Test {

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
        // The login is done before the activity is built, so the question request goes out logged
        // in.
        AppTestServer.login("tk");
    }

    @Test
    public void checksTheAnswerWithoutPostingIt() throws Exception {
        // One question with answer A and four options, under a title that the header must show
        // with a prefix.
        AppTestServer.answer("question/get", "{\"code\":0,\"data\":{\"cid\":\"3\",\"title\":\"勾股定理\",\"questions\":["
                + "{\"id\":71,\"question\":\"q1\",\"hard\":\"一般\",\"answer\":\"A\",\"options\":{\"A\":\"a\",\"B\":\"b\",\"C\":\"c\",\"D\":\"d\"}}]}}");
        final ReExerciseActivity2 activity = Robolectric.buildActivity(ReExerciseActivity2.class,
                new Intent().putExtra("vid", "7")).setup().get();
        WebView webView = (WebView) activity.findViewById(R.id.webview_content);
        ShadowWebView shadow = shadowOf(webView);
        // The question request starts from onPageFinished, so it is called by hand with the last
        // URL the view was asked to load.
        shadow.getWebViewClient().onPageFinished(webView, shadow.getLastLoadedUrl());
        // The vid extra must reach the request as video_id=7.
        assertEquals("7", AppTestServer.take("question/get").getRequestUrl().queryParameter("video_id"));
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            public boolean holds() {
                return "当前练习：勾股定理".equals(((TextView) activity.findViewById(R.id.tv_titlename)).getText().toString());
            }
        });
        Object bridge = shadow.getJavascriptInterface("android");
        // The bridge's class may not be public, so setAccessible is needed for invoke to succeed.
        Method confirm = bridge.getClass().getMethod("confirmClick", String.class);
        confirm.setAccessible(true);
        // The answer is given as lower-case a while the key is A, and it must still be graded as
        // correct.
        confirm.invoke(bridge, "a");
        // Runs the work the bridge call queued, so the result views are updated before they are
        // read.
        AppTestServer.idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_answer_result).getVisibility());
        assertEquals("恭喜你~回答正确", ((TextView) activity.findViewById(R.id.tv_answer_result)).getText().toString());
        // No post may reach question/post, which shows the answer is only checked locally.
        assertFalse(AppTestServer.seen("question/post", 300));
    }
}
