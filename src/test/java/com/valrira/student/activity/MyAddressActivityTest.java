/*
 * Tests the address list in two modes. Opened with type 'order', tapping an address returns it to
 * the caller and finishes the screen. Opened with no type, the add button starts the editor and no
 * result is set. Both tests share one two-address reply and one launch helper, which waits until
 * both rows exist as laid-out child views.
 */
package com.valrira.student.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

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
public class MyAddressActivityTest {

    /**
     * Two addresses with ids 3 and 4. Only the first is the default, so the order test picks a
     * non-default entry.
     */
    private static final String ADDRESSES = "{\"code\":0,\"data\":[{\"id\":\"3\",\"realname\":\"张三\","
            + "\"mobile\":\"13800000000\",\"address\":\"1号\",\"default\":1,\"province\":{\"name\":\"北京\"},"
            + "\"city\":{\"name\":\"北京市\"},\"area\":{\"name\":\"东城区\"}},{\"id\":\"4\",\"realname\":\"李四\","
            + "\"mobile\":\"13900000000\",\"address\":\"2号\",\"default\":0,\"province\":{\"name\":\"上海\"},"
            + "\"city\":{\"name\":\"上海市\"},\"area\":{\"name\":\"黄浦区\"}}]}";

    @BeforeClass
    public static void startServer() {
        AppTestServer.start();
    }

    @Before
    public void reset() {
        AppTestServer.reset();
        AppTestServer.login("tk1");
    }

    /**
     * type is put in only when it is non-null, so launch(null) opens the screen with no type extra
     * at all.
     */
    private MyAddressActivity launch(String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyAddressActivity.class);
        if (type != null) {
            intent.putExtra("type", type);
        }
        final MyAddressActivity activity = Robolectric.buildActivity(MyAddressActivity.class, intent).setup().get();
        AppTestServer.take("mobile/credits/address");
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerview_address);
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            @Override
            public boolean holds() {
                // The list has no parent to lay it out, so each poll measures it with unspecified
                // specs and lays it out at 480 by 800; its rows exist only after that.
                list.measure(0, 0);
                list.layout(0, 0, 480, 800);
                // Both counts are checked because the adapter can hold both items before layout
                // has created their rows.
                return list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2;
            }
        });
        return activity;
    }

    @Test
    public void inOrderModeTheTappedAddressGoesBack() {
        AppTestServer.answer("mobile/credits/address", ADDRESSES);
        MyAddressActivity activity = launch("order");
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerview_address);
        // Row 1 is the second address, id 4.
        list.getChildAt(1).performClick();
        ShadowActivity shadow = shadowOf(activity);
        // The test expects result code 20, with the chosen address's id and name in the result.
        assertEquals(20, shadow.getResultCode());
        Intent result = shadow.getResultIntent();
        assertEquals("4", result.getStringExtra("addressId"));
        assertEquals("李四", result.getStringExtra("name"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void addOpensTheEditorForANewAddress() {
        AppTestServer.answer("mobile/credits/address", ADDRESSES);
        MyAddressActivity activity = launch(null);
        activity.findViewById(R.id.btn_add).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddressEditorActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("add", next.getStringExtra("type"));
        // Opening the editor must leave the result at cancelled, so pressing add returns nothing
        // to the caller.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
