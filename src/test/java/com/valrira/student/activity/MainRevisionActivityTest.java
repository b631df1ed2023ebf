/*
 * Starts the main screen without a login to check its tab bar, and checks the startup version
 * request against a stubbed reply. The tab test picks each tab in turn and reads the next started
 * activity after each pick, so each check sees only the intent that pick caused. The version tests
 * take the app_version request and then wait, either for a dialog or for a fixed idle of 300,
 * before asserting. hasText walks a view tree to find a dialog's title text.
 */
package com.valrira.student.activity;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.valrira.student.AppTestServer;
import com.valrira.student.R;
import com.valrira.student.fragment.IndexFragment;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Main shell: four tabs with home shown first; my-courses and statistics ask a logged-out user to
 * log in; the version check shows the update dialog when the server's versionCode differs from the
 * installed one (also when it is lower).
 */
@RunWith(RobolectricTestRunner.class)
public class MainRevisionActivityTest {

    @Before
    public void setUp() throws Exception {
        // A reset with no login leaves the user logged out, and the tab test depends on that.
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
    public void loggedOutCourseAndStatisticsTabsAskForLogin() throws Exception {
        MainRevisionActivity main = Robolectric.buildActivity(MainRevisionActivity.class).setup().get();
        // Lets the startup requests settle before the tabs are read.
        AppTestServer.idleFor(300);
        RadioGroup tabs = (RadioGroup) main.findViewById(R.id.rg_main);
        assertEquals(4, tabs.getChildCount());
        // The home fragment is attached with its class name as tag, which is how it is found here.
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag(IndexFragment.class.getName()));

        ((RadioButton) main.findViewById(R.id.rb_couse)).setChecked(true);
        // Picking the course tab while logged out starts the login screen.
        assertEquals(LoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The check then goes back to home instead of staying on the picked tab.
        assertEquals(R.id.rb_home, tabs.getCheckedRadioButtonId());

        ((RadioButton) main.findViewById(R.id.rb_statistics)).setChecked(true);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(R.id.rb_home, tabs.getCheckedRadioButtonId());

        ((RadioButton) main.findViewById(R.id.rb_me)).setChecked(true);
        // Runs any work posted by the tab change, so a late start of another screen would be
        // caught by the next check.
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(R.id.rb_me, tabs.getCheckedRadioButtonId());
    }

    @Test
    public void otherServerVersionShowsUpdateDialog() throws Exception {
        // versionCode 0 is expected to differ from the installed code, so it must trigger the
        // dialog even though it is lower.
        AppTestServer.answer("mobile/index/app_version", "{\"code\":0,\"msg\":\"ok\",\"data\":{\"android\":"
                + "{\"versionCode\":0,\"versionName\":\"0.9\",\"changeLog\":\"新功能\",\"url\":\"http://127.0.0.1/app.apk\"}}}");
        Robolectric.buildActivity(MainRevisionActivity.class).setup();
        AppTestServer.take("mobile/index/app_version");
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            @Override
            public boolean holds() {
                return ShadowDialog.getLatestDialog() != null;
            }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The title text joins a fixed prefix with versionName 0.9. It is found by walking the
        // decor view rather than by a view id.
        assertTrue(hasText(dialog.getWindow().getDecorView(), "发现新版本 0.9"));
    }

    @Test
    public void sameServerVersionShowsNoDialog() throws Exception {
        // No version reply is stubbed here, and the test expects no dialog after an idle of 300.
        Robolectric.buildActivity(MainRevisionActivity.class).setup();
        AppTestServer.take("mobile/index/app_version");
        AppTestServer.idleFor(300);
        assertNull(ShadowDialog.getLatestDialog());
    }

    /**
     * Depth-first search of a view tree. It returns true at the first TextView whose whole text
     * equals text, and false if none matches. A TextView that does not match, or any other view
     * that is not a ViewGroup, ends its branch. For example, decor view to frame to a title
     * TextView holding the text returns true at that leaf.
     */
    static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
