/*
 * Tests the feedback form, which is sent from the top bar's right action. Valid text and QQ number
 * are posted along with device info, and the screen then finishes. A QQ number that is too short
 * is refused with a toast, and no request is made.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.valrira.student.AppTestServer;
import com.valrira.student.R;
import com.valrira.student.view.TopBar;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SubmitFeedActivityTest {

    @BeforeClass
    public static void startServer() {
        AppTestServer.start();
    }

    @Before
    public void reset() {
        AppTestServer.reset();
        AppTestServer.login("tk1");
    }

    private SubmitFeedActivity launch() {
        return Robolectric.buildActivity(SubmitFeedActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SubmitFeedActivity.class)).setup().get();
    }

    @Test
    public void feedbackIsSentWithTheDeviceInfo() {
        AppTestServer.answer("feedback", "{\"code\":0}");
        final SubmitFeedActivity activity = launch();
        ((EditText) activity.findViewById(R.id.edit_feedback)).setText("视频卡顿");
        // The counter shows typed length over the limit of 100; the four-character text gives
        // 4/100.
        assertEquals("4/100", ((TextView) activity.findViewById(R.id.tv_length)).getText().toString());
        ((EditText) activity.findViewById(R.id.et_qq)).setText("123456");
        ((TopBar) activity.findViewById(R.id.topbar)).getTv_right().performClick();
        String body = AppTestServer.take("feedback?").getBody().readUtf8();
        // The body must carry a content field and mention android as part of the device info sent
        // with it.
        assertTrue(body, body.contains("content=") && body.contains("android"));
        // Finishing after the answer is the success signal, so the test waits for it rather than
        // checking a toast.
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            @Override
            public boolean holds() {
                return activity.isFinishing();
            }
        });
    }

    @Test
    public void badQqNumberIsRefused() {
        // A two-digit QQ number is refused on send, before any request.
        SubmitFeedActivity activity = launch();
        ((EditText) activity.findViewById(R.id.edit_feedback)).setText("视频卡顿");
        ((EditText) activity.findViewById(R.id.et_qq)).setText("12");
        ((TopBar) activity.findViewById(R.id.topbar)).getTv_right().performClick();
        assertEquals("请输入正确的QQ号码", ShadowToast.getTextOfLatestToast());
        // No feedback request may appear within the given wait.
        assertFalse(AppTestServer.seen("feedback", 300));
    }
}
