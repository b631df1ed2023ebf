/*
 * Exercises the address editor against the scripted server, with token tk1 set before each test.
 * In add mode, tapping the region field starts PlaceSettingActivity, and the test feeds a picked
 * region back through `receiveResult`. It then fills the form and checks the POST body and that
 * the screen finishes. In edit mode, address 8 is loaded and saved back to its id-suffixed
 * endpoint with the loaded region ids. A save without a region must stop at a toast and send
 * nothing.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.valrira.student.AppTestServer;
import com.valrira.student.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddressEditorActivityTest {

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
     * Only the "add" mode extra is set. Each test scripts any server reply it needs before calling
     * this, because `setup()` runs the activity's start-up at once.
     */
    private AddressEditorActivity launchAdd() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddressEditorActivity.class);
        intent.putExtra("type", "add");
        return Robolectric.buildActivity(AddressEditorActivity.class, intent).setup().get();
    }

    /**
     * Sets the field text directly rather than simulating key presses.
     */
    private static void type(AddressEditorActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void savesANewAddressWithThePickedRegion() {
        // This reply is consumed by the save POST. It returns code 0, which the test then expects
        // to finish the activity.
        AppTestServer.answer("mobile/credits/address", "{\"code\":0}");
        final AddressEditorActivity activity = launchAdd();
        activity.findViewById(R.id.tv_place).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlaceSettingActivity.class.getName(), pick.getComponent().getClassName());
        // The picker is started with `settype` 2.
        assertEquals(2, pick.getIntExtra("settype", 0));
        Intent region = new Intent();
        region.putExtra("province_id", "1");
        region.putExtra("city_id", "2");
        region.putExtra("area_id", "3");
        region.putExtra("province_str", "北京");
        region.putExtra("city_str", "北京市");
        region.putExtra("area_str", "东城区");
        // Delivers the region as if the picker had returned with result code 2. The ids are
        // strings, matching how the save body later carries them.
        shadowOf(activity).receiveResult(pick, 2, region);
        // The label joins province, city and area names with single spaces.
        assertEquals("北京 北京市 东城区", ((TextView) activity.findViewById(R.id.tv_place)).getText().toString());

        type(activity, R.id.edit_name, "张三");
        type(activity, R.id.edit_phonenum, "13800000000");
        type(activity, R.id.edit_address, "1号楼");
        activity.findViewById(R.id.btn_save).performClick();
        // The save must be a form POST. The body is passed as the assertion message so a failure
        // prints what was actually sent.
        RecordedRequest save = AppTestServer.take("mobile/credits/address");
        assertEquals("POST", save.getMethod());
        String body = save.getBody().readUtf8();
        // Spot-checks fields from both sources: the region ids came from the picker result, and
        // the phone number came from the typed field. `default=0` is sent although nothing set it
        // here.
        assertTrue(body, body.contains("province_id=1") && body.contains("area_id=3") && body.contains("mobile=13800000000")
                && body.contains("default=0"));
        // Finishing happens only after the asynchronous reply to the save, so it is polled rather
        // than asserted once.
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            @Override
            public boolean holds() {
                return activity.isFinishing();
            }
        });
    }

    @Test
    public void editingKeepsTheLoadedRegion() {
        // The reply is an array with a single address whose nested province, city and area objects
        // carry ids 1, 2 and 3. Those ids must reappear in the save body without the picker ever
        // being opened.
        AppTestServer.answer("mobile/credits/address", "{\"code\":0,\"data\":[{\"id\":\"8\",\"realname\":\"张三\","
                + "\"mobile\":\"13800000000\",\"address\":\"1号\",\"default\":0,\"province\":{\"id\":\"1\",\"name\":\"北京\"},"
                + "\"city\":{\"id\":\"2\",\"name\":\"北京市\"},\"area\":{\"id\":\"3\",\"name\":\"东城区\"}}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddressEditorActivity.class);
        intent.putExtra("type", "edit");
        intent.putExtra("id", "8");
        final AddressEditorActivity activity = Robolectric.buildActivity(AddressEditorActivity.class, intent).setup().get();
        // Waits for the loaded name, so the save below sees the loaded region rather than an empty
        // one.
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            @Override
            public boolean holds() {
                return "张三".equals(((TextView) activity.findViewById(R.id.edit_name)).getText().toString());
            }
        });
        activity.findViewById(R.id.btn_save).performClick();
        // Editing posts to the address path suffixed with the id 8 passed in the intent.
        String body = AppTestServer.take("mobile/credits/address/8").getBody().readUtf8();
        assertTrue(body, body.contains("province_id=1") && body.contains("city_id=2") && body.contains("area_id=3"));
    }

    @Test
    public void withoutARegionNothingIsSent() {
        AddressEditorActivity activity = launchAdd();
        type(activity, R.id.edit_name, "张三");
        type(activity, R.id.edit_phonenum, "13800000000");
        type(activity, R.id.edit_address, "1号楼");
        activity.findViewById(R.id.btn_save).performClick();
        // The missing region is caught before any request. `seen` returning false confirms no
        // address call arrived within the given wait.
        assertEquals("请选择所在地区", ShadowToast.getTextOfLatestToast());
        assertFalse(AppTestServer.seen("mobile/credits/address", 300));
    }
}
