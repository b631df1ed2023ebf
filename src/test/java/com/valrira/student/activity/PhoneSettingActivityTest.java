/*
 * Exercises PhoneSettingActivity in the two modes picked by its type extra. In mode "1" the user
 * changes an existing number; in mode "0" the user binds one and the old-number row is hidden.
 * Each test logs in against AppTestServer and fills the form's EditTexts. It then clicks through,
 * reads the recorded request bodies to check field names and values, and polls with waitUntil for
 * the screen to finish or show a toast. The bind test also seeds TokenStore with a csrf token,
 * which the bind form must send back. The last test checks that a short number is refused locally.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.valrira.student.AppTestServer;
import com.valrira.student.R;
import com.obvimex.libhttp.model.RefreshTokenData;
import com.obvimex.libhttp.token.TokenStore;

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
public class PhoneSettingActivityTest {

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
     * The type extra is a String, not an int, so callers must pass "0" or "1".
     */
    private PhoneSettingActivity launch(String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhoneSettingActivity.class);
        intent.putExtra("type", type);
        return Robolectric.buildActivity(PhoneSettingActivity.class, intent).setup().get();
    }

    @Test
    public void changeSendsTheCodeThenTheOldAndNewNumbers() {
        // Both endpoints answer code 0, so the change test can reach the point where the screen
        // finishes.
        AppTestServer.answer("auth/sms_code/change_new", "{\"code\":0}");
        AppTestServer.answer("profile/phone", "{\"code\":0}");
        final PhoneSettingActivity activity = launch("1");
        ((EditText) activity.findViewById(R.id.edit_oldphonenum)).setText("13800000000");
        ((EditText) activity.findViewById(R.id.edit_phonenum)).setText("13900000000");
        // Asking for a code must post the new number, 13900000000, to the change_new endpoint.
        activity.findViewById(R.id.btn_sendsms).performClick();
        assertTrue(AppTestServer.take("auth/sms_code/change_new").getBody().readUtf8().contains("phone=13900000000"));
        ((EditText) activity.findViewById(R.id.edit_captcha)).setText("123456");
        activity.findViewById(R.id.btn_complete).performClick();
        // Completion must send both numbers. old_phone names the earlier one, while the new number
        // is matched only by value, so its field name is not pinned here.
        String body = AppTestServer.take("profile/phone").getBody().readUtf8();
        assertTrue(body, body.contains("old_phone=13800000000") && body.contains("13900000000"));
        // The screen finishes once the completion reply is handled, so the test polls rather than
        // asserting at once.
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            @Override
            public boolean holds() {
                return activity.isFinishing();
            }
        });
    }

    @Test
    public void bindPostsThePhoneAndCode() {
        // The reply holds a fresh csrf_token c2, yet the request must carry c1 from the store,
        // because the token is read before any reply arrives.
        AppTestServer.answer("profile/bind_phone", "{\"code\":0,\"csrf_token\":\"c2\"}");
        // as the login stores it
        TokenStore.getTokenStore().setRefreshTokenData(new RefreshTokenData("tk1", "c1"));
        // Bind mode is "0".
        final PhoneSettingActivity activity = launch("0");
        // In this mode the old-number row is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.layout_oldphone).getVisibility());
        ((EditText) activity.findViewById(R.id.edit_phonenum)).setText("13900000000");
        ((EditText) activity.findViewById(R.id.edit_captcha)).setText("123456");
        activity.findViewById(R.id.btn_complete).performClick();
        RecordedRequest bind = AppTestServer.take("profile/bind_phone");
        // Binding must be a POST that carries the phone, the code and the stored csrf token in its
        // form body.
        assertEquals("POST", bind.getMethod());
        String body = bind.getBody().readUtf8();
        assertTrue(body, body.contains("phone=13900000000") && body.contains("code=123456") && body.contains("csrf_token=c1"));
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            @Override
            public boolean holds() {
                // Success needs both conditions at once: the screen is finishing and the
                // bind-success toast is the latest one.
                return activity.isFinishing() && "绑定成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void badNumberIsRefusedBeforeAnyRequest() {
        // No reply is queued for any path, so this test only passes if the number check runs
        // before a request.
        PhoneSettingActivity activity = launch("1");
        ((EditText) activity.findViewById(R.id.edit_phonenum)).setText("123");
        activity.findViewById(R.id.btn_sendsms).performClick();
        // The phone-format toast must be the one shown for the three-digit input.
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
    }
}
