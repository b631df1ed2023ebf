/*
 * Runs two sign-up forms against AppTestServer. RegisterActivity requests an SMS code, starts a
 * resend countdown, then registers and opens MainRevisionActivity. BindAccountActivity registers a
 * third-party account and must append the openid, token and driver fields. setUp queues an ok
 * reply for both endpoints before each test, and the second test queues a reply that carries a
 * user id. The server starts once for the class and stops after it.
 */
package com.valrira.student.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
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

import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Register with an SMS code: the code is sent to the phone (and the resend countdown starts),
 * then the form registers the account and the main screen opens.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    /**
     * A success reply with null data, which serves both the code request and the register call.
     */
    private static final String OK = "{\"code\":0,\"msg\":\"ok\",\"data\":null}";

    @Before
    public void setUp() throws Exception {
        // Replies are queued only after reset, since reset would otherwise drop them.
        AppTestServer.reset();
        AppTestServer.answer("auth/sms_code/reg", OK);
        AppTestServer.answer("auth/reg", OK);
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
    public void smsCodeThenRegisterOpensMain() throws Exception {
        final Activity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) register.findViewById(R.id.edit_phonenum)).setText("13800000001");
        final Button sendSms = (Button) register.findViewById(R.id.btn_sendsms);
        // The code request needs only the phone typed into the field above.
        sendSms.performClick();

        // The code request must carry the phone as phone=13800000001.
        assertTrue(AppTestServer.take("auth/sms_code/reg").getBody().readUtf8().contains("phone=13800000001"));
        // idleFor(200) lets the code reply be handled, then one second of main-looper time runs so
        // the countdown has updated the button label.
        AppTestServer.idleFor(200);
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals("(60)秒后重发", sendSms.getText().toString());

        ((EditText) register.findViewById(R.id.edit_captcha)).setText("123456");
        ((EditText) register.findViewById(R.id.edit_password)).setText("secret1");
        // Registering needs the code and password fields filled, not just the phone.
        register.findViewById(R.id.btn_register).performClick();

        RecordedRequest reg = AppTestServer.take("auth/reg");
        String form = reg.getBody().readUtf8();
        // The register form must repeat the phone and carry the code 123456.
        assertTrue(form.contains("phone=13800000001") && form.contains("code=123456"));
        // The next screen starts only after the register reply is handled, so the test polls peek
        // before consuming the intent.
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            @Override
            public boolean holds() {
                return shadowOf(register).peekNextStartedActivity() != null;
            }
        });
        Intent next = shadowOf(register).getNextStartedActivity();
        assertEquals(MainRevisionActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void thirdPartyRegisterSendsEachFieldUnderItsName() throws Exception {
        // as LoginActivity opens it after a 40001
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), BindAccountActivity.class);
        // The openid oid9 and access_token at9 must come back in the form.
        intent.putExtra("openid", "oid9");
        // The type extra qq_app is sent back in the form as driver, not as type.
        intent.putExtra("type", "qq_app");
        intent.putExtra("access_token", "at9");
        // A reply whose data holds a user_id, in place of the null data queued in setUp.
        AppTestServer.answer("auth/reg", "{\"code\":0,\"msg\":\"ok\",\"data\":{\"user_id\":\"5\"}}");
        Activity bind = Robolectric.buildActivity(BindAccountActivity.class, intent).setup().get();
        ((EditText) bind.findViewById(R.id.edit_phonenum)).setText("13800000002");
        ((EditText) bind.findViewById(R.id.edit_password)).setText("secret1");
        ((EditText) bind.findViewById(R.id.edit_Invite_code)).setText("inv7");
        bind.findViewById(R.id.btn_register).performClick();

        String form = AppTestServer.take("auth/reg").getBody().readUtf8();
        // The whole ordered substring is matched, which pins each field name and their order:
        // inviteid from the form, then openid, access_token and driver from the extras.
        assertTrue(form, form.contains("&from=android&user_from=1&inviteid=inv7&openid=oid9&access_token=at9&driver=qq_app"));
        // Idling lets the reply be handled within this test.
        AppTestServer.idleFor(300);
    }
}
