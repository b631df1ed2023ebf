/*
 * Tests the nickname screen. A valid nick is posted to profile/update, and the screen must finish
 * and show a success toast. A nick that is too short must be refused with a toast, and no request
 * may be sent. Login happens in the per-test setup, so every launch already carries token tk1.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.widget.EditText;

import com.valrira.student.AppTestServer;
import com.valrira.student.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NickSettingActivityTest {

    @BeforeClass
    public static void startServer() {
        AppTestServer.start();
    }

    @Before
    public void reset() {
        AppTestServer.reset();
        AppTestServer.login("tk1");
    }

    /**
     * Uses an explicit intent and runs the full lifecycle through setup, so the edit field and the
     * button exist before the test uses them.
     */
    private NickSettingActivity launch() {
        return Robolectric.buildActivity(NickSettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NickSettingActivity.class)).setup().get();
    }

    @Test
    public void validNickIsSavedToTheProfile() {
        AppTestServer.answer("profile/update", "{\"code\":0}");
        final NickSettingActivity activity = launch();
        ((EditText) activity.findViewById(R.id.edit_nick)).setText("小明同学");
        activity.findViewById(R.id.btn_complete).performClick();
        RecordedRequest request = AppTestServer.take("profile/update");
        // The update goes out as a form body that must include type=nick. The body is also passed
        // as the assertion message, so a failure shows what was actually sent.
        String body = request.getBody().readUtf8();
        assertTrue(body, body.contains("type=nick"));
        // Finishing and the toast both follow the server reply, so the test polls until both hold
        // instead of asserting right after the click.
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            @Override
            public boolean holds() {
                return activity.isFinishing() && "修改成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void tooShortNickIsRefusedBeforeAnyRequest() {
        NickSettingActivity activity = launch();
        ((EditText) activity.findViewById(R.id.edit_nick)).setText("ab");
        activity.findViewById(R.id.btn_complete).performClick();
        // "ab" is two characters, below the 4 to 12 range named in the toast, so the check fails
        // locally.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("昵称由4-12个字符组成"));
        // No profile/update request may have been recorded after the refused click.
        assertFalse(AppTestServer.seen("profile/update", 300));
    }
}
