/*
 * Robolectric tests of the card recharge screen against AppTestServer. Before each test the server
 * is reset and logged in as tk1. Canned answers are registered by path, the requests the activity
 * sends are read back with take, and waitUntil polls for results that arrive asynchronously. The
 * tests cover posting a card code, refusing an empty code, asking for the camera permission before
 * scanning, and checking scanned values.
 */
package com.valrira.student.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.EditText;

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
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CardRechargeActivityTest {

    @BeforeClass
    public static void startServer() {
        AppTestServer.start();
    }

    @Before
    public void reset() {
        // Resetting before each test keeps answers and recorded requests from one test out of the
        // next; logging in afterwards gives the activity a session for its calls.
        AppTestServer.reset();
        AppTestServer.login("tk1");
    }

    private CardRechargeActivity launch() {
        // setup runs the activity through create, start and resume, so its views can be found and
        // clicked straight away.
        return Robolectric.buildActivity(CardRechargeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CardRechargeActivity.class)).setup().get();
    }

    @Test
    public void cardCodeCreditsTheCoinsAndReturnsResult1() {
        // The reply reports success with 100 coins; it must be registered before the click that
        // sends the request.
        AppTestServer.answer("charge/card", "{\"code\":0,\"data\":{\"coins\":100}}");
        final CardRechargeActivity activity = launch();
        ((EditText) activity.findViewById(R.id.edit_password)).setText("A1B2C3D4E5F6G");
        activity.findViewById(R.id.btn_pay).performClick();
        // The posted form body must carry the typed code under the name cardkey.
        assertTrue(AppTestServer.take("charge/card").getBody().readUtf8().contains("cardkey=A1B2C3D4E5F6G"));
        // The reply is handled after the click returns, so the test polls until the activity both
        // finishes and shows the toast naming the 100 coins.
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            @Override
            public boolean holds() {
                return activity.isFinishing() && "增加超级币100".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The finished activity hands result code 1 back to whoever started it.
        assertEquals(1, shadowOf(activity).getResultCode());
    }

    @Test
    public void emptyCodeIsRefused() {
        CardRechargeActivity activity = launch();
        activity.findViewById(R.id.btn_pay).performClick();
        // The empty field is caught before any request; the toast appears and no charge/card
        // request follows.
        assertEquals("学习卡密码不能为空！", ShadowToast.getTextOfLatestToast());
        assertFalse(AppTestServer.seen("charge/card", 300));
    }

    @Test
    public void grantingTheCameraWhenAskedOpensTheScanner() {
        CardRechargeActivity activity = launch();
        activity.findViewById(R.id.tv_scan).performClick();
        // The camera permission was not granted at launch, so the scan tap must request it rather
        // than open the scanner.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        // only the system's permission dialog opens
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());

        // Robolectric shows no dialog to answer, so the permission is granted on the shadow
        // application and the result is delivered by hand with the same request code.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        // Only after the grant does the scan tap's follow-up start the capture activity.
        assertEquals("com.obvimex.libraryzxing.CaptureActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void scannedCardCodeFillsTheFieldAndOtherCodesAreRejected() {
        // Granted before launch, so the scan tap opens the capture activity directly with no
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        CardRechargeActivity activity = launch();
        activity.findViewById(R.id.tv_scan).performClick();
        Intent scan = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.obvimex.libraryzxing.CaptureActivity", scan.getComponent().getClassName());

        // receiveResult feeds back a scanner result for the same intent under the extra
        // ScanResult. The first value is refused with a toast; the second is accepted and fills
        // the password field.
        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("ScanResult", "abc123"));
        assertEquals("未扫描到充值卡信息", ShadowToast.getTextOfLatestToast());
        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("ScanResult", "A1B2C3D4E5F6G"));
        assertEquals("A1B2C3D4E5F6G", ((EditText) activity.findViewById(R.id.edit_password)).getText().toString());
    }
}
