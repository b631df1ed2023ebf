/*
 * Drives the exercise-explanation screen against the local test server. One stubbed reply with two
 * questions feeds the title, the question count, the time spent and the first question pushed into
 * the WebView. The test then opens the answer-card popup to check how the first answer is marked.
 * The server starts once per class and is reset and logged in before each test, so each test sees
 * only the replies it stubs itself.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;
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
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LookExerciseExplainActivityTest {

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
        AppTestServer.login("tk");
    }

    @Test
    public void showsTheAnswersAndMarksThemOnTheCard() {
        // The first question has tested true, user answer 'b' against correct answer 'B', and
        // timelen 75. The second is untested, so only the first carries a result to mark on the
        // card.
        AppTestServer.answer("member/homework/questions", "{\"code\":0,\"data\":{\"cid\":\"3\",\"video_title\":\"勾股定理\","
                + "\"questions\":[{\"id\":61,\"question\":\"q1\",\"hard\":\"简单\",\"answer\":\"B\",\"description\":\"d\","
                + "\"options\":{\"A\":\"a\",\"B\":\"b\",\"C\":\"c\",\"D\":\"d\"},\"user_answer\":{\"tested\":true,\"answer\":\"b\","
                + "\"timelen\":\"75\"}},{\"id\":62,\"question\":\"q2\",\"hard\":\"困难\",\"answer\":\"C\","
                + "\"options\":{\"A\":\"a\",\"B\":\"b\",\"C\":\"c\",\"D\":\"d\"},\"user_answer\":{\"tested\":false}}]}}");
        Intent intent = new Intent().putExtra("vid", "51").putExtra("hid", "5");
        final LookExerciseExplainActivity activity = Robolectric.buildActivity(LookExerciseExplainActivity.class, intent).setup().get();
        WebView webView = (WebView) activity.findViewById(R.id.webview_content);
        final ShadowWebView shadow = shadowOf(webView);
        // Robolectric's WebView loads nothing, so the page-finished callback is fired by hand. The
        // assertions below expect the questions request and the setContent call to follow from it.
        shadow.getWebViewClient().onPageFinished(webView, shadow.getLastLoadedUrl());
        // The vid extra (51), not hid (5), is what the questions request sends as its id
        // parameter.
        assertEquals("51", AppTestServer.take("member/homework/questions").getRequestUrl().queryParameter("id"));
        // The reply is handled off the test thread, so the test polls until the stubbed title
        // reaches the header before it reads any other view.
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            public boolean holds() {
                return "勾股定理".equals(((TextView) activity.findViewById(R.id.tv_titlename)).getText().toString());
            }
        });
        // Two questions in the reply give the total shown as /2.
        assertEquals("/2", ((TextView) activity.findViewById(R.id.tv_maxnum)).getText().toString());
        // 75 seconds is 1 minute 15 seconds, shown as 01:15.
        assertEquals("01:15", ((TextView) activity.findViewById(R.id.tv_time)).getText().toString());
        assertTrue(shadow.getLastLoadedUrl().startsWith("javascript: setContent('q1'"));

        activity.findViewById(R.id.layout_answer_card).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView card = (RecyclerView) popup.getContentView().findViewById(R.id.recyclerview_answer);
        RecyclerView.Adapter adapter = card.getAdapter();
        assertEquals(2, adapter.getItemCount());
        // The popup's RecyclerView is never laid out here, so a holder for position 0 is created
        // and bound directly in order to read its cell.
        RecyclerView.ViewHolder first = adapter.createViewHolder(card, adapter.getItemViewType(0));
        adapter.bindViewHolder(first, 0);
        View cell = first.itemView.findViewById(R.id.tv_num);
        // Lower-case 'b' still counts as the correct 'B', so the first cell is expected to get the
        // right-answer background.
        assertEquals(R.drawable.bg_exercise_right, shadowOf(cell.getBackground()).getCreatedFromResId());
    }
}
