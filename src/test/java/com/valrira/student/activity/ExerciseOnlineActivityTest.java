/*
 * Robolectric tests of the per-video online exercise screen. Its question is drawn in a WebView
 * and answered through the FeedbackJsBridge registered as the android interface. launch starts the
 * screen for video 7 and then fires onPageFinished by hand, because the shadow WebView never
 * finishes a page on its own. The tests wait for the counter to read 1/5, then drive the bridge
 * and the next button. They check the submit, skip, end-of-set and feedback paths against canned
 * replies.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExerciseOnlineActivityTest {

    /**
     * Question 11 has answer B, sits at position 1 of 5, and carries answered credits 2 of 10,
     * which the screen shows as 1/5 and 2/10.
     */
    private static final String QUESTION = "{\"code\":0,\"data\":{\"question\":{\"id\":11,\"question\":\"1+1=?\","
            + "\"description\":\"d\",\"hard\":\"简单\",\"answer\":\"B\",\"options\":{\"A\":\"1\",\"B\":\"2\",\"C\":\"3\",\"D\":\"4\"}},"
            + "\"current\":\"1\",\"total\":\"5\",\"correct_rate\":\"50\",\"answered_credits\":2,\"total_credits\":10}}";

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
        AppTestServer.answer("questions/get_video_questions", QUESTION);
    }

    private ExerciseOnlineActivity launch() {
        // vid is an int extra, and it arrives on the question request as video_id=7.
        Intent intent = new Intent().putExtra("vid", 7).putExtra("from", "course");
        final ExerciseOnlineActivity activity = Robolectric.buildActivity(ExerciseOnlineActivity.class, intent).setup().get();
        WebView webView = (WebView) activity.findViewById(R.id.webview_exercise);
        ShadowWebView shadow = shadowOf(webView);
        shadow.getWebViewClient().onPageFinished(webView, shadow.getLastLoadedUrl());
        return activity;
    }

    private static String text(ExerciseOnlineActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void choosingAndConfirmingSubmitsTheAnswer() throws Exception {
        // The submitted credits of 2 are added to the 2 already answered, giving the 4/10 awaited
        // below; istrue 1 selects the correct-answer message.
        AppTestServer.answer("questions/submit_answer", "{\"code\":0,\"data\":{\"credits\":2,\"level_up\":0,"
                + "\"complete\":0,\"istrue\":1,\"multiple\":1,\"correct_rate\":\"60\"}}");
        final ExerciseOnlineActivity activity = launch();
        RecordedRequest get = AppTestServer.take("questions/get_video_questions");
        assertEquals("7", get.getRequestUrl().queryParameter("video_id"));
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            public boolean holds() {
                return text(activity, R.id.tv_count).equals("1/5");
            }
        });
        WebView webView = (WebView) activity.findViewById(R.id.webview_exercise);
        // The question text is pushed into the page as a javascript: URL that calls setContent.
        assertTrue(shadowOf(webView).getLastLoadedUrl().contains("setContent('1+1=?'"));
        assertEquals("2/10", text(activity, R.id.tv_credits));

        FeedbackJsBridge bridge = (FeedbackJsBridge) shadowOf(webView).getJavascriptInterface("android");
        // Choosing B through the bridge turns the next button into a confirm button.
        bridge.confirmClick("B");
        Button next = (Button) activity.findViewById(R.id.btn_next);
        assertEquals("确定", next.getText().toString());
        next.performClick();

        RecordedRequest post = AppTestServer.take("questions/submit_answer");
        String body = post.getBody().readUtf8();
        // The body is passed as the failure message so a mismatch shows what was actually sent.
        assertTrue(body, body.contains("id=11") && body.contains("answer=B"));
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            public boolean holds() {
                return text(activity, R.id.tv_credits).equals("4/10");
            }
        });
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_answer_result).getVisibility());
        assertEquals("恭喜你~回答正确", text(activity, R.id.tv_answer_result));
    }

    @Test
    public void nextWithoutChoiceSkipsToTheFollowingQuestion() {
        final ExerciseOnlineActivity activity = launch();
        AppTestServer.take("questions/get_video_questions");
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            public boolean holds() {
                return text(activity, R.id.tv_count).equals("1/5");
            }
        });
        // With no choice made, next fetches another question instead of submitting, passing the
        // current id 11 as qid.
        activity.findViewById(R.id.btn_next).performClick();
        RecordedRequest again = AppTestServer.take("questions/get_video_questions");
        assertEquals("11", again.getRequestUrl().queryParameter("qid"));
        assertFalse(AppTestServer.seen("questions/submit_answer", 300));
    }

    @Test
    public void noMoreQuestionsDisablesNext() {
        // An error code with a msg makes the screen show the message as a toast and disable next.
        AppTestServer.answer("questions/get_video_questions", "{\"code\":40001,\"msg\":\"没有题目了\"}");
        final ExerciseOnlineActivity activity = launch();
        AppTestServer.take("questions/get_video_questions");
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            public boolean holds() {
                return !activity.findViewById(R.id.btn_next).isEnabled();
            }
        });
        assertEquals("没有题目了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void completingTheSetShowsTheResultAndNextReturns703() {
        // complete 1 marks the set as done, so confirming leads to the stats request and a result
        // dialog instead of the next question.
        AppTestServer.answer("questions/submit_answer", "{\"code\":0,\"data\":{\"credits\":2,\"level_up\":0,"
                + "\"complete\":1,\"istrue\":0,\"multiple\":1,\"correct_rate\":\"60\"}}");
        AppTestServer.answer("question/stats", "{\"code\":0,\"data\":{\"credits\":\"12\",\"correct_rate\":80,"
                + "\"defeat\":75,\"ex\":2,\"complete\":1,\"islottery\":0}}");
        final ExerciseOnlineActivity activity = launch();
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            public boolean holds() {
                return text(activity, R.id.tv_count).equals("1/5");
            }
        });
        WebView webView = (WebView) activity.findViewById(R.id.webview_exercise);
        ((FeedbackJsBridge) shadowOf(webView).getJavascriptInterface("android")).confirmClick("A");
        activity.findViewById(R.id.btn_next).performClick();
        assertEquals("7", AppTestServer.take("question/stats").getRequestUrl().queryParameter("video_id"));
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            public boolean holds() {
                android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
                return d != null && d.findViewById(R.id.tv_beat) != null
                        && ((TextView) d.findViewById(R.id.tv_beat)).getText().toString().contains("75%");
            }
        });
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("12", ((TextView) dialog.findViewById(R.id.tv_cridits)).getText().toString());
        assertFalse(dialog.findViewById(R.id.btn_go_on).isEnabled());
        // The dialog's next button finishes the screen with result code 703 set for the caller.
        dialog.findViewById(R.id.btn_next).performClick();
        assertEquals(703, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void feedbackWithoutATypeIsRefused() {
        final ExerciseOnlineActivity activity = launch();
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            public boolean holds() {
                return text(activity, R.id.tv_count).equals("1/5");
            }
        });
        WebView webView = (WebView) activity.findViewById(R.id.webview_exercise);
        ((FeedbackJsBridge) shadowOf(webView).getJavascriptInterface("android")).showFeedbackWindow();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_sure).performClick();
        assertEquals("请选择问题类型", ShadowToast.getTextOfLatestToast());
        assertFalse(AppTestServer.seen("feedback", 300));
    }
}
