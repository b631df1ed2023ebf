/*
 * Drives the app-share screen under Robolectric against the scripted local server. `launch` logs
 * in, scripts the `app_share` reply, builds the activity and blocks until the invite code from
 * that reply is on screen. The two tests then read the rendered invite data, the prize button's
 * target and the WeChat choice in the share dialog. The server is started once for the class and
 * its scripted replies and recorded requests are reset before every test.
 */
package com.valrira.student.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.valrira.student.AppTestServer;
import com.valrira.student.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class APPShareActivityTest {

    @BeforeClass
    public static void startServer() {
        AppTestServer.start();
    }

    @Before
    public void reset() {
        AppTestServer.reset();
    }

    private APPShareActivity launch() {
        AppTestServer.login("tk1");
        // The reply's list holds exactly one user, which is why the invited-count label is later
        // expected to show 1. The `inviteid` AB12 is the value `launch` waits for.
        AppTestServer.answer("mobile/index/app_share", "{\"code\":0,\"data\":{\"list\":[{\"nick\":\"小红\","
                + "\"avatar\":\"http://img.example/a.png\"}],\"img\":\"http://img.example/bg.png\",\"inviteid\":\"AB12\","
                + "\"link\":\"http://img.example/share.png\",\"r\":255,\"g\":200,\"b\":100,\"get\":1,"
                + "\"share_title\":\"送你100超级币\",\"share_desc\":\"一起学习\"}}");
        final APPShareActivity activity = Robolectric.buildActivity(APPShareActivity.class).setup().get();
        // The token given to `login` must travel in the query string of the share request.
        assertTrue(AppTestServer.take("mobile/index/app_share").getPath().contains("token=tk1"));
        // The reply is handled asynchronously, so the views are still empty right after setup.
        // Polling until the code shows AB12 proves the whole reply was bound before any test reads
        // other views.
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            @Override
            public boolean holds() {
                return "AB12".equals(((TextView) activity.findViewById(R.id.tv_code)).getText().toString());
            }
        });
        return activity;
    }

    @Test
    public void showsTheInviteCodeAndInvitedUsers() {
        APPShareActivity activity = launch();
        assertEquals("已邀请：1人", ((TextView) activity.findViewById(R.id.tv_invite_num)).getText().toString());
        // The loading layer must be hidden once data has arrived.
        assertEquals(View.GONE, activity.findViewById(R.id.layout_loading).getVisibility());
        // The prize button is expected to open MyTaskActivity. `getNextStartedActivity` consumes
        // that intent.
        activity.findViewById(R.id.btn_getprize).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyTaskActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void sharingToWechatWithoutWechatAsksToInstallIt() {
        APPShareActivity activity = launch();
        activity.findViewById(R.id.btn_share).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The WeChat option lives in the dialog's own window, not in the activity's view tree, so
        // it is looked up through `getWindow()`. No WeChat app exists in the Robolectric
        // environment, so the install-first toast is the expected outcome.
        dialog.getWindow().findViewById(R.id.layout_wechat).performClick();
        assertEquals("请先安装微信应用", ShadowToast.getTextOfLatestToast());
    }
}
