package com.valrira.student.activity;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Third-party login buttons: each reaches its sign-in and the login screen stays usable. QQ is on
 * the phone, so its SDK is asked to sign in (the stand-in cannot reach QQ and answers an error);
 * Weibo and WeChat are not, so the user is told to install them.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityThirdPartyTest {

    @Before
    public void setUp() throws Exception {
        AppTestServer.reset();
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
    public void eachButtonReachesItsSignIn() {
        // A package registered under the QQ name counts as installed. Weibo and WeChat stay
        // absent.
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        qq.applicationInfo = new ApplicationInfo();
        qq.applicationInfo.packageName = qq.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        // Each toast is read right after its own click, so the latest toast belongs to that
        // button.
        login.findViewById(R.id.btn_weibologin).performClick();
        // Toasts are posted to the main looper, which must run before the text can be read.
        ShadowLooper.idleMainLooper();
        assertEquals("请先安装新浪微博应用", ShadowToast.getTextOfLatestToast());
        login.findViewById(R.id.btn_qqlogin).performClick();
        ShadowLooper.idleMainLooper();
        // QQ gets past the install check, and its sign-in fails with a toast starting "错误".
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("错误"));
        login.findViewById(R.id.btn_wechatlogin).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("请先安装微信应用", ShadowToast.getTextOfLatestToast());

        // After all three attempts, the screen stays open and account login stays usable.
        assertFalse(login.isFinishing());
        assertTrue(login.findViewById(R.id.btn_login).isEnabled());
    }
}
