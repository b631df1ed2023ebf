package com.valrira.student;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrira.student.activity.GuideActivity;
import com.valrira.student.activity.LoginActivity;
import com.valrira.student.activity.SplashActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

import server.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the server stand-in answers from stubs/server-data, and the app is launched at its
 * launcher screen as on a phone after install, with its permissions granted. The clock runs until
 * the splash hands over; each screen reached is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // AppServer.start returns the port it listens on; app.base_url has to be set here, before
        // the test builds any screen.
        int port = AppServer.start(new File("stubs/server-data"));
        System.setProperty("app.base_url", "http://127.0.0.1:" + port + "/");
    }

    @AfterClass
    public static void stopServer() {
        AppServer.stop();
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The user taps Allow on each permission the splash asks for.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, SplashActivity.class);
        // setup takes the activity through create, start and resume and makes it visible.
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        report(splash);

        Intent next = runUntilHandOver(splash);
        assertNotNull("the splash did not hand over", next);
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        // Robolectric does not start a recorded intent itself, so each next screen is built from
        // it by hand.
        Activity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
        report(guide);

        // The user swipes to the last guide page and taps its button.
        ViewPager pager = (ViewPager) guide.findViewById(R.id.viewPager_guide);
        // Starts at 1, taking the pager to open on page 0; idling after each page lets page-change
        // work posted to the main looper run.
        for (int page = 1; page < pager.getAdapter().getCount(); page++) {
            pager.setCurrentItem(page);
            ShadowLooper.idleMainLooper();
        }
        guide.findViewById(R.id.button_item_guide).performClick();
        next = shadowOf(guide).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        Activity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        // Gives the login screen 500 ms of real time for its network replies to arrive before its
        // texts are read.
        AppTestServer.idleFor(500);
        report(login);
    }

    /**
     * Advances the clock frame by frame (the display draws the window every 16 ms) until the
     * splash starts the next screen; at most 30 s of clock.
     */
    public static Intent runUntilHandOver(Activity splash) {
        // A 480x800 bitmap stands in for the screen; drawing the decor view into it each frame
        // runs the drawing code the window would get on a device.
        Canvas display = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        // 30000 / 16 is 1875 frames, which is exactly 30 s of clock.
        for (int frame = 0; frame < 30000 / 16; frame++) {
            // peek leaves the intent in place, and get then removes it, so the caller receives it
            // and it is not seen again.
            Intent next = shadowOf(splash).peekNextStartedActivity();
            if (next != null) {
                return shadowOf(splash).getNextStartedActivity();
            }
            splash.getWindow().getDecorView().draw(display);
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        }
        return null;
    }

    private static void report(Activity activity) {
        StringBuilder texts = new StringBuilder();
        collectTexts(activity.getWindow().getDecorView(), texts);
        System.out.println("[start] screen reached: " + activity.getClass().getSimpleName()
                + (texts.length() > 0 ? " (" + texts + ")" : ""));
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // A view that is not VISIBLE is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Texts are joined with " | ", giving "A | B" for two non-empty texts.
            if (texts.length() > 0) {
                texts.append(" | ");
            }
            texts.append(((TextView) view).getText());
        }
        // Depth first in child order, so texts come out in the order of the view tree.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
