/*
 * Calls a routing method of the RouterManager service on the application and checks the intent it
 * started: its target is VideoDetailActivity, and its two arguments arrive as the "cid" and "vid"
 * extras.
 */
package com.obvimex.librouter;

import android.app.Application;
import android.content.Intent;

import com.valrira.student.activity.VideoDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.router.RouterManager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RouterTest {

    @Test
    public void routingMethodOpensItsTargetWithTheExtras() {
        Application app = RuntimeEnvironment.getApplication();

        RouterManager.getService().openVideoDetail(app, "12", "34");

        // Robolectric records started activities instead of launching them; this takes the next
        // recorded one from the application.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("12", intent.getStringExtra("cid"));
        assertEquals("34", intent.getStringExtra("vid"));
    }
}
