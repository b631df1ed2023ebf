/*
 * Before each test the server is reset, storage, camera and phone-state permissions are granted,
 * and the first-run flag is set. Each test then builds the splash and hands it to
 * StartTest.runUntilHandOver, which returns the intent of the screen the splash routes to. The
 * token test stores a refresh token and takes the verify request before that hand-over. The
 * offline test clears the active network first.
 */
package com.valrira.student.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.valrira.student.AppTestServer;
import com.valrira.student.StartTest;
import com.obvimex.libhttp.model.RefreshTokenData;
import com.obvimex.libhttp.token.TokenStore;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import prefs.PrefsUtil;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Launch and route: after the first run the splash opens the main screen for a stored token the
 * server verifies, login without a token, and the downloads list when offline. (The first run
 * itself, to the guide, is the start: StartTest.)
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        AppTestServer.reset();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE);
        // With this flag true, the splash leaves out the first-run guide and takes one of the
        // routes tested here.
        PrefsUtil.putBoolean(app, "IS_NOT_FIRST_RUN", true);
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
    public void verifiedTokenOpensMain() throws Exception {
        // The token is stored before the splash is built, so the splash finds it when it starts.
        TokenStore.getTokenStore().setRefreshTokenData(new RefreshTokenData("token-1", null));
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The verify request must be sent; no canned answer is registered for it in this class.
        AppTestServer.take("token/verify");
        // Leaves time for the verify response to be handled before the hand-over is run.
        AppTestServer.idleFor(300);

        Intent next = StartTest.runUntilHandOver(splash);
        assertEquals(MainRevisionActivity.class.getName(), next.getComponent().getClassName());
        // The main screen receives from=SplashActivity and loginCode 0 from this route.
        assertEquals("SplashActivity", next.getStringExtra("from"));
        assertEquals(0, next.getIntExtra("loginCode", -1));
    }

    @Test
    public void noTokenOpensLogin() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        Intent next = StartTest.runUntilHandOver(splash);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void offlineOpensDownloads() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline to the splash, which then routes to
        // the downloads list.
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        Intent next = StartTest.runUntilHandOver(splash);
        assertEquals(DownloadListActivity.class.getName(), next.getComponent().getClassName());
    }
}
