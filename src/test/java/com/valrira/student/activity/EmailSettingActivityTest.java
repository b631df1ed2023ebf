/*
 * Robolectric tests of the email settings screen against the shared local test server. The server
 * is started once per class and reset with a logged-in token before each test. The type extra
 * picks the mode: the bind test uses 0, and the change test uses 1, which also takes a password.
 * One test checks the bind request and that the screen closes on success. The other checks that a
 * short password is rejected before any request is sent.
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class EmailSettingActivityTest {

    @BeforeClass
    public static void startServer() {
        AppTestServer.start();
    }

    @Before
    public void reset() {
        AppTestServer.reset();
        AppTestServer.login("tk1");
    }

    private EmailSettingActivity launch(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EmailSettingActivity.class);
        intent.putExtra("type", type);
        return Robolectric.buildActivity(EmailSettingActivity.class, intent).setup().get();
    }

    @Test
    public void bindSendsTheVerificationMail() {
        AppTestServer.answer("profile/bind_email", "{\"code\":0}");
        final EmailSettingActivity activity = launch(0);
        ((EditText) activity.findViewById(R.id.edit_email)).setText("a@b.com");
        activity.findViewById(R.id.btn_getemail).performClick();
        // The form body is URL-encoded, so the @ in the address arrives as %40.
        assertTrue(AppTestServer.take("profile/bind_email").getBody().readUtf8().contains("email=a%40b.com"));
        // The server reply is handled asynchronously, so the test polls until the activity is
        // finishing instead of asserting right away.
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            @Override
            public boolean holds() {
                return activity.isFinishing();
            }
        });
    }

    @Test
    public void changeNeedsAValidPassword() {
        EmailSettingActivity activity = launch(1);
        ((EditText) activity.findViewById(R.id.edit_password)).setText("12");
        ((EditText) activity.findViewById(R.id.edit_email)).setText("a@b.com");
        // A two-character password breaks the 6–20 length rule, so validation fails before the
        // request stage.
        activity.findViewById(R.id.btn_getemail).performClick();
        assertEquals("密码由6-20位的字母、数字和下划线组成。", ShadowToast.getTextOfLatestToast());
        // seen must report that no change request arrived, which shows the screen stopped at local
        // validation.
        assertFalse(AppTestServer.seen("profile/email", 300));
    }
}
