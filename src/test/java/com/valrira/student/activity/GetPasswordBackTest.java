/*
 * Drives the forgot-password screen against the class-wide AppTestServer, which each test primes
 * with canned JSON replies before any clicks. The phone number is typed and the SMS button
 * pressed, then the typed code is submitted and its verify request is read back. Because the reset
 * screen is started from the server's asynchronous reply, the test polls for a started activity
 * before checking the intent it carries.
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Forgot password: the SMS code is sent, the server checks phone and code, and the reset screen
 * opens with both.
 */
@RunWith(RobolectricTestRunner.class)
public class GetPasswordBackTest {

    /**
     * Success reply with null data, primed for both the SMS send and the verify call, since
     * neither step here needs anything back but code 0.
     */
    private static final String OK = "{\"code\":0,\"msg\":\"ok\",\"data\":null}";

    @Before
    public void setUp() throws Exception {
        AppTestServer.reset();
        AppTestServer.answer("auth/sms_code/forgot", OK);
        AppTestServer.answer("sms/verify", OK);
    }

    @BeforeClass
    public static void startServer() throws Exception {
        AppTestServer.start();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppTestServer.stop();
    }

    @Test
    public void verifiedCodeOpensReset() throws Exception {
        final Activity forgot = Robolectric.buildActivity(GetPasswordBack.class).setup().get();
        ((EditText) forgot.findViewById(R.id.edit_phonenum)).setText("13800000001");
        forgot.findViewById(R.id.btn_sendsms).performClick();
        // Taking the send request before typing the code ensures the SMS call has reached the
        // server before the verify step begins.
        AppTestServer.take("auth/sms_code/forgot");

        ((EditText) forgot.findViewById(R.id.edit_captcha)).setText("123456");
        forgot.findViewById(R.id.btn_paswback).performClick();
        // The verify call is form-encoded, so the body is read as UTF-8 text to check that it
        // marks the forgot flow.
        String form = AppTestServer.take("sms/verify").getBody().readUtf8();
        assertTrue(form.contains("type=forgot"));
        // peekNextStartedActivity leaves the intent in place while polling, so
        // getNextStartedActivity below can still take and inspect it.
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            @Override
            public boolean holds() {
                return shadowOf(forgot).peekNextStartedActivity() != null;
            }
        });
        Intent next = shadowOf(forgot).getNextStartedActivity();
        assertEquals(RestPasswordActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13800000001", next.getStringExtra("phone"));
        assertEquals("123456", next.getStringExtra("code"));
    }
}
