/*
 * Tests the VIP gate that a tap on a homework passes through. launch primes member/classes/home
 * with a reply whose VIP days vary, checks the token and cookie on the request, and waits for the
 * single row; tapFirst clicks that row through a real row view. With 30 days the homework opens at
 * once, with 0 days only a recharge dialog appears, and with 5 days a reminder appears once and
 * stores a time under VIPCheck, after which a second tap opens the homework.
 */
package com.valrira.student.activity;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeworkListActivityTest {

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
        AppTestServer.login("tk");
    }

    /**
     * One handed-in homework (completed 1) with is_vip true; only the days string changes between
     * tests, and it alone decides which branch a tap takes.
     */
    private static String home(String days) {
        return "{\"code\":0,\"data\":{\"homeworks\":[{\"id\":\"31\",\"name\":\"勾股定理\",\"teacher_name\":\"王\","
                + "\"starttime\":\"05-01\",\"endtime\":\"05-08\",\"subject\":\"数学\",\"subject_id\":2,\"type\":1,"
                + "\"completed\":1}],\"vip\":{\"is_vip\":true,\"datetime\":\"2030-01-01\",\"days\":\"" + days + "\"},"
                + "\"not_read_messages\":0}}";
    }

    private HomeworkListActivity launch(String days) {
        AppTestServer.answer("member/classes/home", home(days));
        final HomeworkListActivity activity = Robolectric.buildActivity(HomeworkListActivity.class).setup().get();
        RecordedRequest request = AppTestServer.take("member/classes/home");
        assertEquals("tk", request.getRequestUrl().queryParameter("token"));
        // The request must carry both the token query parameter and the sid cookie.
        assertEquals("sid=1", request.getHeader("Cookie"));
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            public boolean holds() {
                return ((ListView) activity.findViewById(R.id.MyListView_homework)).getAdapter().getCount() == 1;
            }
        });
        return activity;
    }

    private static void tapFirst(HomeworkListActivity activity) {
        ListView list = (ListView) activity.findViewById(R.id.MyListView_homework);
        // A real row view is built and passed instead of null, so a click handler that reads the
        // clicked view gets one.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
    }

    @Test
    public void aVipOpensTheVideoHomework() {
        HomeworkListActivity activity = launch("30");
        ListView list = (ListView) activity.findViewById(R.id.MyListView_homework);
        // a handed-in homework shows the magnifier, not the pencil
        TextView icon = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.icon_doexercise);
        assertEquals(activity.getString(R.string.icon_fangdajing), icon.getText().toString());
        tapFirst(activity);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(DoHomeworkActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("31", started.getStringExtra("id"));
    }

    @Test
    public void noVipDaysShowsTheRechargeDialogOnly() {
        HomeworkListActivity activity = launch("0");
        tapFirst(activity);
        // With zero days no screen may start; the dialog is the only result of the tap.
        assertNull(shadowOf(activity).getNextStartedActivity());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("你不是vip会员哦，快去充值vip吧", ((TextView) dialog.findViewById(R.id.tv_detail)).getText().toString());
        dialog.findViewById(R.id.btn_recharge).performClick();
        assertEquals(VipRechargeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void fewVipDaysRemindOnceADay() {
        HomeworkListActivity activity = launch("5");
        tapFirst(activity);
        assertNull(shadowOf(activity).getNextStartedActivity());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("您的vip会员还有5天到期，请及时充值",
                ((TextView) dialog.findViewById(R.id.tv_detail)).getText().toString());
        // A non-zero last_time shows that the reminder recorded when it was shown, and the second
        // tap below, on the same day, is expected to skip the dialog.
        assertNotEquals(0L, RuntimeEnvironment.getApplication().getSharedPreferences("VIPCheck", 0).getLong("last_time", 0));
        dialog.dismiss();
        tapFirst(activity);
        assertEquals(DoHomeworkActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
