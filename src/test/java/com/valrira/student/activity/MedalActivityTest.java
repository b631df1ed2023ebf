/*
 * Checks the medal screen. A stubbed reply with one owned basic medal and no special ones should
 * put the owned count in the header and fill the basic list. Tapping the first entry then opens a
 * dialog with that medal's name and description.
 */
package com.valrira.student.activity;

import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.valrira.student.AppTestServer;
import com.valrira.student.R;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MedalActivityTest {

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
    public void showsTheMedalsAndADetailOnTap() {
        // counts 1 feeds the header text, and the single basic medal has isown 1.
        AppTestServer.answer("medal", "{\"code\":0,\"data\":{\"counts\":\"1\",\"medal\":{"
                + "\"basic\":[{\"id\":1,\"name\":\"初学者\",\"desc\":\"做完第一题\",\"isown\":1}],\"special\":[]}}}");
        final MedalActivity activity = Robolectric.buildActivity(MedalActivity.class).setup().get();
        AppTestServer.take("medal");
        // The header and the list are filled after the reply arrives, so both are polled.
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            public boolean holds() {
                return "拥有的勋章数量 1".equals(((TextView) activity.findViewById(R.id.tv_own_medal)).getText().toString());
            }
        });
        final RecyclerView basic = (RecyclerView) activity.findViewById(R.id.rv_base);
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            public boolean holds() {
                // The list counts as ready once it has two child views.
                return basic.getChildCount() == 2;
            }
        });
        // Tapping position 0 must open the detail dialog at once, since the dialog is read
        // straight after.
        AppTestServer.tap(basic, 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The name and description come from the medal's name and desc fields.
        assertEquals("初学者", ((TextView) dialog.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("做完第一题", ((TextView) dialog.findViewById(R.id.tv_medal_des)).getText().toString());
    }
}
