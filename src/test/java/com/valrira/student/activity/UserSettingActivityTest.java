/*
 * Drives the user settings screen against the shared test server. launch registers the profile
 * reply, builds the activity and waits until the nick entry shows the loaded name, so each test
 * starts from a filled-in screen. Each test then either checks what the screen shows from DETAIL,
 * or clicks an entry and inspects the request, dialog or started intent that follows. The server
 * is started once per class, then reset and logged in with a token before every test, so replies
 * and recorded requests do not carry over between tests.
 */
package com.valrira.student.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.valrira.student.AppTestServer;
import com.valrira.student.R;
import com.valrira.student.view.PersonalItemView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserSettingActivityTest {

    /**
     * Profile reply whose values are traced into the asserts below: sex 1, grade "1008" with
     * classes "3", the province, city and area names, a null email, openid_weibo 1 and area id
     * 110101.
     */
    private static final String DETAIL = "{\"code\":0,\"data\":{\"user\":{\"username\":\"王小明\",\"nick\":\"小明\","
            + "\"avatar\":\"\",\"email\":null,\"sex\":1,\"grade\":\"1008\",\"classes\":\"3\",\"birthday_year\":2004,"
            + "\"birthday_month\":5,\"birthday_day\":6,\"openid_qq\":0,\"openid_weixin\":0,\"openid_weibo\":1,"
            + "\"school\":{\"name\":\"一中\"},\"province\":{\"name\":\"北京\"},\"city\":{\"name\":\"北京市\"},"
            + "\"area\":{\"id\":110101,\"name\":\"东城区\"}},\"subjects\":[{\"name\":\"数学\",\"chose\":1},{\"name\":\"语文\",\"chose\":0}]}}";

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
     * The reply must be registered before setup, because setup runs the activity through its
     * start-up, which is when the profile request is sent. take then consumes that recorded
     * request, so later takes see only new ones.
     */
    private UserSettingActivity launch() {
        AppTestServer.answer("profile/detail", DETAIL);
        final UserSettingActivity activity = Robolectric.buildActivity(UserSettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserSettingActivity.class)).setup().get();
        AppTestServer.take("profile/detail");
        // The views are filled asynchronously, so the test waits on the nick rather than asserting
        // right away.
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            @Override
            public boolean holds() {
                return "小明".equals(((PersonalItemView) activity.findViewById(R.id.piv_nick)).getDescrible());
            }
        });
        return activity;
    }

    private static String shown(UserSettingActivity activity, int id) {
        return ((PersonalItemView) activity.findViewById(id)).getDescrible();
    }

    @Test
    public void profileIsShownAndSexChangeIsSaved() {
        // Registered before launch so the update reply is already there when the sex dialog
        // confirms.
        AppTestServer.answer("profile/update", "{\"code\":0}");
        UserSettingActivity activity = launch();
        // From DETAIL, sex 1 shows as 男 and the null email shows as 未设置. openid_weibo 1 gives the
        // Weibo button the unbind label. The place line joins the province, city and area names
        // with no separator.
        assertEquals("男", shown(activity, R.id.piv_sex));
        assertEquals("初二3班", shown(activity, R.id.piv_grades));
        assertEquals("北京北京市东城区", shown(activity, R.id.piv_place));
        assertEquals("未设置", shown(activity, R.id.piv_email));
        assertEquals("解绑", ((android.widget.Button) activity.findViewById(R.id.btn_bind_weibo)).getText().toString());

        activity.findViewById(R.id.piv_sex).performClick();
        // Idling the main looper lets the click's dialog be shown before getLatestDialog looks it
        // up.
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.layout_woman).performClick();
        dialog.findViewById(R.id.btn_comfirm).performClick();
        String body = AppTestServer.take("profile/update").getBody().readUtf8();
        // Picking the other option sends value=0 together with type=sex in the form body.
        assertTrue(body, body.contains("value=0") && body.contains("type=sex"));
        // The reply is handled within this test, not during the next one's set-up.
        AppTestServer.idleFor(300);
    }

    @Test
    public void cameraAvatarHandsTheCameraAndTheCropAContentUri() {
        // Storage is set to mounted before launch, the state in which this test expects a camera
        // intent with an output URI.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        UserSettingActivity activity = launch();
        activity.findViewById(R.id.layout_avatar).performClick();
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_photo).performClick();
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", photo.getScheme());
        // Returning RESULT_OK with no data intent leads the activity to pass the camera's own
        // output URI to the crop intent as its data.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(photo, crop.getData());
    }

    @Test
    public void gradeAndSchoolEntriesCarryTheCurrentValues() {
        UserSettingActivity activity = launch();
        activity.findViewById(R.id.piv_grades).performClick();
        ShadowLooper.idleMainLooper();
        Intent grade = shadowOf(activity).getNextStartedActivity();
        assertEquals(GradeSettingActivity.class.getName(), grade.getComponent().getClassName());
        // Grade "1008", shown as 初二, is passed as gradeid 7. Classes "3" is passed as classid 2,
        // one less than the class number on screen.
        assertEquals(7, grade.getIntExtra("gradeid", -1));
        assertEquals(2, grade.getIntExtra("classid", -1));
        activity.findViewById(R.id.piv_school).performClick();
        ShadowLooper.idleMainLooper();
        Intent school = shadowOf(activity).getNextStartedActivity();
        // The school picker gets the raw grade 1008 and the area id 110101 from DETAIL instead.
        assertEquals(110101, school.getIntExtra("areaid", -1));
        assertEquals(1008, school.getIntExtra("gradeid", -1));
    }
}
