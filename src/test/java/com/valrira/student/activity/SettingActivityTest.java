/*
 * Covers the settings screen for a signed-in and a signed-out user. launch answers the profile
 * request with a fixed nick and phone and waits until the nick is shown, so tests begin from a
 * loaded profile. Logout must call the server, clear the stored token, set result code 1 and open
 * login. An update check answered with the app's own version code must report no new version.
 * Without login, logout is hidden and the user card routes to login.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.valrira.student.AppTestServer;
import com.valrira.student.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @BeforeClass
    public static void startServer() {
        AppTestServer.start();
    }

    @Before
    public void reset() {
        AppTestServer.reset();
    }

    private SettingActivity launch() {
        AppTestServer.answer("profile", "{\"code\":0,\"data\":{\"uid\":\"1\",\"nick\":\"小明\",\"avatar\":\"\",\"phone\":\"13800000000\"}}");
        final SettingActivity activity = Robolectric.buildActivity(SettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class)).setup().get();
        AppTestServer.take("profile?");
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            @Override
            public boolean holds() {
                // The nick from the canned profile on screen shows the profile response has been
                // applied.
                return "小明".equals(((TextView) activity.findViewById(R.id.tv_nick)).getText().toString());
            }
        });
        return activity;
    }

    @Test
    public void logoutDropsTheTokenAndOpensLogin() {
        // The login comes before launch, so the screen is built in its signed-in state.
        AppTestServer.login("tk1");
        AppTestServer.answer("auth/logout", "{\"code\":0}");
        final SettingActivity activity = launch();
        // The phone label is the answered phone number after a fixed prefix.
        assertEquals("手机：13800000000", ((TextView) activity.findViewById(R.id.tv_phonenum)).getText().toString());
        activity.findViewById(R.id.cv_logout).performClick();
        // Runs work posted to the main looper, so the click is fully handled before the logout
        // request is taken.
        ShadowLooper.idleMainLooper();
        AppTestServer.take("auth/logout");
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            @Override
            public boolean holds() {
                // Waits for login specifically, since the check needs the started screen's class,
                // not just any started activity.
                Intent next = shadowOf(activity).peekNextStartedActivity();
                return next != null && LoginActivity.class.getName().equals(next.getComponent().getClassName());
            }
        });
        // Once login has opened, no token may remain in the Login preferences.
        assertNull(RuntimeEnvironment.getApplication().getSharedPreferences("Login", 0).getString("token", null));
        // The screen hands result code 1 back to whichever activity started it.
        assertEquals(1, shadowOf(activity).getResultCode());
    }

    @Test
    public void sameVersionReportsNoUpdate() {
        AppTestServer.login("tk1");
        // The answered versionCode is read from the app at run time, so it always equals the
        // installed build and the check finds nothing newer.
        AppTestServer.answer("mobile/index/app_version", "{\"code\":0,\"data\":{\"android\":{\"versionCode\":"
                + com.valrira.student.util.DeviceInfoUtil.getAppVersionCode(RuntimeEnvironment.getApplication())
                + ",\"changeLog\":\"\",\"versionName\":\"1.0\",\"url\":\"\"}}}");
        SettingActivity activity = launch();
        activity.findViewById(R.id.piv_check_updata).performClick();
        // Lets the click's posted work run before the version request is taken.
        ShadowLooper.idleMainLooper();
        AppTestServer.take("mobile/index/app_version");
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            @Override
            public boolean holds() {
                return "暂未发现新版本".equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void loggedOutShowsNoUserAndUserCardAsksForLogin() {
        // No login and no profile answer here, so the screen starts signed out.
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class)).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_unlogin).getVisibility());
        // INVISIBLE rather than GONE, so the hidden logout card keeps its place in the layout.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.cv_logout).getVisibility());
        activity.findViewById(R.id.rl_user).performClick();
        // Runs the click's posted work before the started activity is read.
        ShadowLooper.idleMainLooper();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
