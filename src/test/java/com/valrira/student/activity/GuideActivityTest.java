/*
 * Builds the guide screen, jumps its pager to the last page and presses that page's button. It
 * then checks the started intent, the preference flag read through PrefsUtil and that the guide is
 * finishing, all in one test without the server.
 */
package com.valrira.student.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.valrira.student.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import prefs.PrefsUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Guide: four pages; the last page's button marks the first run done and opens login.
 */
@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    @Test
    public void lastPageOpensLogin() {
        Activity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.viewPager_guide);
        assertEquals(4, pager.getAdapter().getCount());

        // Index 3 is the last of four pages; idling the main looper lets the pager settle on it
        // before its button is clicked.
        pager.setCurrentItem(3);
        ShadowLooper.idleMainLooper();
        guide.findViewById(R.id.button_item_guide).performClick();

        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The flag is read back from the application context under the key "IS_NOT_FIRST_RUN".
        assertTrue(PrefsUtil.getBoolean(RuntimeEnvironment.getApplication(), "IS_NOT_FIRST_RUN"));
        assertTrue(guide.isFinishing());
    }
}
