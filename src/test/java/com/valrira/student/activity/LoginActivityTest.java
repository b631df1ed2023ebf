/*
 * Tests account login through LoginActivity. setUp builds a fresh screen, takes the token/csrf
 * request it makes on create and idles briefly, so that request is out of the way before a test
 * fills the fields. logIn types the account and password and presses login. The good-account test
 * primes no auth/login reply and expects token-1 stored from the server's answer.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.widget.EditText;

import com.valrira.student.AppTestServer;
import com.valrira.student.R;
import com.obvimex.libhttp.token.TokenStore;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Account login: a good account opens the main screen and stores the token; a wrong password
 * shows the server's message; an empty field is caught before any login request.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Rebuilt in every setUp, so each test starts on a screen that has not yet been used.
     */
    private LoginActivity login;

    @Before
    public void setUp() throws Exception {
        AppTestServer.reset();
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Taking the CSRF request here keeps the tests from seeing it as their own request.
        AppTestServer.take("token/csrf");
        AppTestServer.idleFor(200);
    }

    @BeforeClass
    public static void startServer() throws Exception {
        AppTestServer.start();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppTestServer.stop();
    }

    private void logIn(String account, String password) {
        ((EditText) login.findViewById(R.id.edit_phonenum)).setText(account);
        ((EditText) login.findViewById(R.id.edit_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void goodAccountOpensMainAndStoresToken() throws Exception {
        logIn("13800000000", "secret1");

        RecordedRequest request = AppTestServer.take("auth/login");
        String form = request.getBody().readUtf8();
        // The form must mark account-and-password login with type=username and send the number as
        // username.
        assertTrue(form.contains("type=username") && form.contains("username=13800000000"));
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            @Override
            public boolean holds() {
                // Polls with peek so the intent stays available to the getNextStartedActivity call
                // below.
                return shadowOf(login).peekNextStartedActivity() != null;
            }
        });
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainRevisionActivity.class.getName(), next.getComponent().getClassName());
        // After success the token is read back from the TokenStore singleton.
        assertEquals("token-1", TokenStore.getTokenStore().getToken());
        assertTrue(login.isFinishing());
    }

    @Test
    public void wrongPasswordShowsServerMessage() throws Exception {
        // An error code with a message; the test expects that msg text to appear as the latest
        // toast.
        AppTestServer.answer("auth/login", "{\"code\":40002,\"msg\":\"密码错误\",\"data\":null}");
        logIn("13800000000", "wrong12");

        AppTestServer.take("auth/login");
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            @Override
            public boolean holds() {
                return "密码错误".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // A failed login must neither start a screen nor finish this one.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    @Test
    public void emptyPasswordSendsNothing() throws Exception {
        // The count is taken before the click, so an unchanged count after idling means the empty
        // password was stopped before any request was sent.
        int before = AppTestServer.requestCount();
        logIn("13800000000", "");

        AppTestServer.idleFor(200);
        assertEquals(before, AppTestServer.requestCount());
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
