/*
 * Tests the scan flow of MainRevisionActivity's home page. scan() taps the scan icon and checks
 * that the scanner was started for a result. It then hands back a result carrying the scanned
 * text. Each test checks what that text leads to: a join-class request followed by my class, or
 * card recharge with the code passed on. Before each test the server is reset, the join reply
 * registered, and the activity rebuilt.
 */
package com.valrira.student.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.valrira.student.AppTestServer;
import com.valrira.student.R;
import com.valrira.student.activity.CardRechargeActivity;
import com.valrira.student.activity.MainRevisionActivity;
import com.valrira.student.activity.MyClassActivity;
import com.obvimex.libraryzxing.CaptureActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Scan: the scan icon opens the scanner; a scanned class-join code joins the class and opens my
 * class; a 13-character card code opens card recharge.
 */
@RunWith(RobolectricTestRunner.class)
public class IndexFragmentScanTest {

    private MainRevisionActivity main;

    @Before
    public void setUp() throws Exception {
        AppTestServer.reset();
        AppTestServer.answer("member/classes/join", "{\"code\":0,\"msg\":\"ok\",\"data\":{\"key\":\"7\",\"name\":\"一班\"}}");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        main = Robolectric.buildActivity(MainRevisionActivity.class).setup().get();
        AppTestServer.idleFor(300);
    }

    @BeforeClass
    public static void startServer() throws Exception {
        AppTestServer.start();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppTestServer.stop();
    }

    /** Taps the scan icon and answers the scanner's request with the scanned text. */
    private void scan(String text) {
        main.findViewById(R.id.icon_scan).performClick();
        ShadowActivity.IntentForResult scanner = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scanner.intent.getComponent().getClassName());
        // A start for result is also listed among the plain started activities. Taking it off here
        // lets a test's next getNextStartedActivity see what the scan result opens.
        shadowOf(main).getNextStartedActivity();
        shadowOf(main).receiveResult(scanner.intent, Activity.RESULT_OK, new Intent().putExtra("ScanResult", text));
    }

    @Test
    public void classJoinCodeJoinsTheClass() throws Exception {
        scan("{\"action\":\"JOIN_CLASS\",\"class_id\":\"7\"}");

        // The join request sends class_id as a form field in its body, taken from the scanned
        // JSON.
        assertTrue(AppTestServer.take("member/classes/join").getBody().readUtf8().contains("class_id=7"));
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            @Override
            public boolean holds() {
                // The next screen starts only after the join reply has been handled, so the test
                // waits for any start before checking which one it was.
                return shadowOf(main).peekNextStartedActivity() != null;
            }
        });
        assertEquals(MyClassActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cardCodeOpensCardRecharge() {
        // 13 characters; the card recharge start is checked straight away, with no waiting on the
        // server.
        scan("AB12CDEFGHIJK");

        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(CardRechargeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("AB12CDEFGHIJK", next.getStringExtra("CardPass"));
    }
}
