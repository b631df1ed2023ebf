package com.valrira.student.activity;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.valrira.student.ExerciseTestServer;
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
        ExerciseTestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        ExerciseTestServer.stop();
    }

    @Before
    public void setUp() {
        ExerciseTestServer.reset();
        ExerciseTestServer.login("tk");
    }

    @Test
    public void checksTheAnswerWithoutPostingIt() throws Exception {
        ExerciseTestServer.answer("question/get", "{\"code\":0,\"data\":{\"cid\":\"3\",\"title\":\"勾股定理\",\"questions\":["
                + "{\"id\":71,\"question\":\"q1\",\"hard\":\"一般\",\"answer\":\"A\",\"options\":{\"A\":\"a\",\"B\":\"b\",\"C\":\"c\",\"D\":\"d\"}}]}}");
        final ReExerciseActivity2 activity = Robolectric.buildActivity(ReExerciseActivity2.class,
                new Intent().putExtra("vid", "7")).setup().get();
        WebView webView = (WebView) activity.findViewById(R.id.webview_content);
        ShadowWebView shadow = shadowOf(webView);
        shadow.getWebViewClient().onPageFinished(webView, shadow.getLastLoadedUrl());
        assertEquals("7", ExerciseTestServer.take("question/get").getRequestUrl().queryParameter("video_id"));
        ExerciseTestServer.waitUntil(new ExerciseTestServer.Condition() {
            public boolean holds() {
                return "当前练习：勾股定理".equals(((TextView) activity.findViewById(R.id.tv_titlename)).getText().toString());
            }
        });
        Object bridge = shadow.getJavascriptInterface("android");
        Method confirm = bridge.getClass().getMethod("confirmClick", String.class);
        confirm.setAccessible(true);
        confirm.invoke(bridge, "a");
        ExerciseTestServer.idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_answer_result).getVisibility());
        assertEquals("恭喜你~回答正确", ((TextView) activity.findViewById(R.id.tv_answer_result)).getText().toString());
        assertFalse(ExerciseTestServer.seen("question/post", 300));
    }
}
