/*
 * Drives the password-reset screen through Robolectric against a shared local test server. Before
 * each test the server is reset and given a canned change_pass answer, and the activity is opened
 * with the phone and code extras. Each test fills both password fields through submit and clicks
 * confirm. It then checks either the recorded form and the next started screen, or the toast and
 * an unchanged request count.
 */
package com.valrira.student.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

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
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Reset password: two matching passwords are sent with the phone and code, then login opens;
 * passwords that differ are refused before any request.
 */
@RunWith(RobolectricTestRunner.class)
public class RestPasswordActivityTest {

    private Activity reset;

    @Before
    public void setUp() throws Exception {
        // Reset runs before answer, so the canned reply registered on the next line is not
        // cleared.
        AppTestServer.reset();
        AppTestServer.answer("auth/change_pass", "{\"code\":0,\"msg\":\"ok\",\"data\":null}");
        // The phone and code extras are the values the submitted form must echo back in the
        // matching-password test.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RestPasswordActivity.class)
                .putExtra("phone", "13800000001").putExtra("code", "123456");
        reset = Robolectric.buildActivity(RestPasswordActivity.class, intent).setup().get();
    }

    @BeforeClass
    public static void startServer() throws Exception {
        AppTestServer.start();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppTestServer.stop();
    }

    /**
     * Sets the new-password and confirm fields, then clicks confirm; the comparison happens on
     * that click, so both texts must already be in place.
     */
    private void submit(String password, String again) {
        ((EditText) reset.findViewById(R.id.edit_password)).setText(password);
        ((EditText) reset.findViewById(R.id.edit_surepaswinput)).setText(again);
        reset.findViewById(R.id.btn_sure_reset).performClick();
    }

    @Test
    public void matchingPasswordsResetAndOpenLogin() throws Exception {
        submit("secret2", "secret2");

        String form = AppTestServer.take("auth/change_pass").getBody().readUtf8();
        // One check that the form carries all three values: the phone and code from the launch
        // extras plus the new password.
        assertTrue(form.contains("13800000001") && form.contains("123456") && form.contains("secret2"));
        // The response is handled after the request is recorded, so the test waits until some
        // activity has been started before reading which one it is.
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            @Override
            public boolean holds() {
                return shadowOf(reset).peekNextStartedActivity() != null;
            }
        });
        assertEquals(LoginActivity.class.getName(),
                shadowOf(reset).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void differentPasswordsAreRefused() throws Exception {
        // Read before submitting, so that the equality at the end shows no request reached the
        // server.
        int before = AppTestServer.requestCount();
        submit("secret2", "secret3");

        // Gives any request the mismatch might have triggered time to arrive before the count is
        // compared.
        AppTestServer.idleFor(200);
        assertEquals("两次输入密码不一致，请重新输入", ShadowToast.getTextOfLatestToast());
        assertEquals(before, AppTestServer.requestCount());
    }
}
