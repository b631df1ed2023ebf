/*
 * Walks PlaceSettingActivity through a district picker with three levels: province, area, then
 * city. Each level is served from a canned AppTestServer reply that holds exactly one entry.
 * launch queues all three replies, opens the screen with a settype and uses pick to tap each
 * level's single row in turn. With settype 1 the final choice is saved to the profile. With
 * settype 2 it is returned to the caller as a result intent and the screen finishes.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.widget.ListView;

import com.valrira.student.AppTestServer;
import com.valrira.student.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlaceSettingActivityTest {

    @BeforeClass
    public static void startServer() {
        AppTestServer.start();
    }

    @Before
    public void reset() {
        AppTestServer.reset();
        AppTestServer.login("tk1");
    }

    /** Waits for the next level's list (a new adapter with one row) and taps its row. */
    private static Object pick(final ListView list, final Object previous, String path) {
        // Taking the request first confirms the screen asked for this level before its list is
        // inspected.
        AppTestServer.take(path);
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            @Override
            public boolean holds() {
                // The adapter must differ from the previous one, because the earlier level also
                // has one row; without this comparison the tap could land on the old list.
                return list.getAdapter() != previous && list.getAdapter().getCount() == 1;
            }
        });
        // Position 0 is the only row, and a null view is accepted by performItemClick here.
        list.performItemClick(null, 0, 0);
        // The new adapter is returned so the next call can tell when it has been replaced.
        return list.getAdapter();
    }

    private PlaceSettingActivity launch(int setType) {
        // The ids form a chain: province 11 leads to area/11, whose entry 1101 leads to city/1101,
        // which ends at district 110101 with its name.
        AppTestServer.answer("district/province", "{\"code\":0,\"data\":{\"a\":{\"id\":11,\"name\":\"北京\"}}}");
        AppTestServer.answer("district/area/11", "{\"code\":0,\"data\":{\"a\":{\"id\":1101,\"name\":\"北京市\"}}}");
        AppTestServer.answer("district/city/1101", "{\"code\":0,\"data\":{\"a\":{\"id\":110101,\"name\":\"东城区\"}}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlaceSettingActivity.class);
        intent.putExtra("provinceid", 0);
        intent.putExtra("settype", setType);
        PlaceSettingActivity activity = Robolectric.buildActivity(PlaceSettingActivity.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.listview);
        // Passing null as the previous adapter lets the first adapter that is set count as the new
        // level.
        Object shown = pick(list, null, "district/province");
        shown = pick(list, shown, "district/area/11");
        pick(list, shown, "district/city/1101");
        return activity;
    }

    @Test
    public void profileModeSavesTheDistrict() {
        AppTestServer.answer("profile/update", "{\"code\":0}");
        launch(1);
        // Mode 1 posts the last id as value=110101 and tags it with type=area_id.
        String body = AppTestServer.take("profile/update").getBody().readUtf8();
        assertTrue(body, body.contains("value=110101") && body.contains("type=area_id"));
    }

    @Test
    public void pickModeReturnsTheChosenRegion() {
        PlaceSettingActivity activity = launch(2);
        ShadowActivity shadow = shadowOf(activity);
        // In mode 2 the result code is 2 and the ids come back as strings: the province from the
        // first level, and the area id and name from the last.
        assertEquals(2, shadow.getResultCode());
        Intent result = shadow.getResultIntent();
        assertEquals("11", result.getStringExtra("province_id"));
        assertEquals("110101", result.getStringExtra("area_id"));
        assertEquals("东城区", result.getStringExtra("area_str"));
        // The screen must finish itself after setting the result.
        assertTrue(activity.isFinishing());
    }
}
