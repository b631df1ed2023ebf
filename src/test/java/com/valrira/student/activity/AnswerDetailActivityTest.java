/*
 * Tests the question-detail screen that lists a question with its replies, fed by the `ask/detail`
 * endpoint. `launch` passes only the question id, so each test scripts login and reply first and
 * then waits on the nickname field to know the reply was bound. One test checks the rendered
 * header, level label and reply count. Another checks that an unanswered request ends in the retry
 * toast. A third checks how inline dollar-delimited math in the content is rewritten for
 * MyMathView.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.valrira.student.AppTestServer;
import com.valrira.student.R;
import com.valrira.student.view.MyMathView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AnswerDetailActivityTest {

    @BeforeClass
    public static void startServer() {
        AppTestServer.start();
    }

    @Before
    public void reset() {
        AppTestServer.reset();
    }

    /**
     * Setup fires the detail request immediately, so login and the scripted reply must already be
     * in place when this is called.
     */
    private AnswerDetailActivity launch() {
        // as VideoDetailActivity's "view all replies" opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnswerDetailActivity.class);
        intent.putExtra("qid", "88");
        return Robolectric.buildActivity(AnswerDetailActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheQuestionAndAllItsReplies() {
        AppTestServer.login("tk1");
        // The three `reply` entries match `count` 3 and give the answer list three rows.
        AppTestServer.answer("ask/detail", "{\"code\":0,\"data\":{\"id\":\"88\",\"avatar\":\"http://img.example/a.png\",\"nick\":\"小明\","
                + "\"content\":\"这题怎么做\",\"time\":\"09-01\",\"count\":3,\"level\":{\"id\":\"2\",\"name\":\"学士\"},\"answers\":["
                + reply("1", "老师", "小明") + "," + reply("2", "小明", "老师") + "," + reply("3", "老师", "小明") + "]}}");
        final AnswerDetailActivity activity = launch();

        RecordedRequest request = AppTestServer.take("ask/detail");
        // The intent's `qid` is sent as `question_id`, together with the login token.
        assertTrue(request.getPath().contains("question_id=88"));
        assertTrue(request.getPath().contains("token=tk1"));
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            @Override
            public boolean holds() {
                return "小明".equals(((TextView) activity.findViewById(R.id.tv_nick)).getText().toString());
            }
        });
        // The level label is built from the level's id and name: id 2 and name 学士 give "等级2:学士".
        assertEquals("等级2:学士", ((TextView) activity.findViewById(R.id.tv_level)).getText().toString());
        // One adapter row per element of `answers`, so 3 here.
        assertEquals(3, ((ListView) activity.findViewById(R.id.listview_answer)).getAdapter().getCount());
    }

    @Test
    public void serverFailureShowsRetryToast() {
        launch();
        AppTestServer.take("ask/detail");
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            @Override
            public boolean holds() {
                return "连接服务器失败，请重试".equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void aFormulaWithAnArrowIsShownAsLatex() {
        AppTestServer.login("tk1");
        // The content carries a backslash through two escaping layers. Java's four backslashes
        // become two in the JSON text, and those decode to one. The parsed content is therefore
        // 若$a\leftrightarrow b$呢.
        AppTestServer.answer("ask/detail", "{\"code\":0,\"data\":{\"id\":\"88\",\"avatar\":\"http://img.example/a.png\",\"nick\":\"小明\","
                + "\"content\":\"若$a\\\\leftrightarrow b$呢\",\"time\":\"09-01\",\"count\":0,\"level\":{\"id\":\"2\",\"name\":\"学士\"},\"answers\":[]}}");
        final AnswerDetailActivity activity = launch();
        AppTestServer.take("ask/detail");
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            @Override
            public boolean holds() {
                return "小明".equals(((TextView) activity.findViewById(R.id.tv_nick)).getText().toString());
            }
        });
        String shown = ((MyMathView) activity.findViewById(R.id.webview_content)).getText();
        // Expected rendering: the $…$ pair is replaced by \( and \), and a second space follows
        // \leftrightarrow. `endsWith` is used so any text placed before the content does not
        // matter.
        assertTrue(shown, shown.endsWith("若\\(a\\leftrightarrow  b\\)呢"));
    }

    /**
     * Builds one answer object: `from` is the replying user, `to` the addressee, and the content
     * is 回复 followed by the id.
     */
    private static String reply(String id, String from, String to) {
        return "{\"id\":\"" + id + "\",\"start_user\":{\"id\":\"7\",\"nick\":\"" + from + "\",\"avatar\":\"http://img.example/a.png\"},"
                + "\"to_user\":{\"nick\":\"" + to + "\"},\"content\":\"回复" + id + "\",\"time\":\"09-02\"}";
    }
}
