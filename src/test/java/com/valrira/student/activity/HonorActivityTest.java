/*
 * Builds the honor screen and checks its tab layout and back button. No reply is primed and no
 * request is taken, so the test depends only on what the screen sets up on create.
 */
package com.valrira.student.activity;

import android.support.design.widget.TabLayout;

import com.valrira.student.AppTestServer;
import com.valrira.student.R;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class HonorActivityTest {

    @BeforeClass
    public static void server() {
        AppTestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        AppTestServer.stop();
    }

    @Before
    public void setUp() {
        AppTestServer.reset();
    }

    @Test
    public void hasTheThreeBoards() {
        HonorActivity activity = Robolectric.buildActivity(HonorActivity.class).setup().get();
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tl_honor);
        // Only tabs 0 and 2 are checked by text; the middle tab's label is not asserted.
        assertEquals(3, tabs.getTabCount());
        assertEquals("达人榜", tabs.getTabAt(0).getText().toString());
        assertEquals("进步榜", tabs.getTabAt(2).getText().toString());
        // Pressing the back icon must finish the activity.
        activity.findViewById(R.id.icon_back).performClick();
        assertEquals(true, activity.isFinishing());
    }
}
