/*
 * Plays a downloaded video full screen, opened with the extras the download list passes, under a
 * chosen network type. network sets the active connection and launch builds the activity. Each
 * test then calls idle before checking whether the video view is playing. On Wi-Fi playback
 * starts; on mobile data it does not, and a dialog offers the settings screen instead.
 */
package com.valrira.student.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.easefun.polyvsdk.ijk.IjkVideoView;
import com.valrira.student.AppTestServer;
import com.valrira.student.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoFullActivityTest {

    /**
     * Only the connection type varies; the network is always reported as connected.
     */
    private static void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    private static VideoFullActivity launch() {
        // as DownloadListActivity opens a downloaded video
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoFullActivity.class);
        intent.putExtra("Vid", "plv1");
        intent.putExtra("Title", "一次函数");
        intent.putExtra("canSelectBitrate", false);
        return Robolectric.buildActivity(VideoFullActivity.class, intent).setup().get();
    }

    @Test
    public void onWifiTheVideoPlays() {
        network(ConnectivityManager.TYPE_WIFI);
        VideoFullActivity activity = launch();
        AppTestServer.idle();
        assertTrue(((IjkVideoView) activity.findViewById(R.id.videoview)).isPlaying());
    }

    @Test
    public void onMobileDataWithoutPermissionItAsksToOpenSettings() {
        network(ConnectivityManager.TYPE_MOBILE);
        VideoFullActivity activity = launch();
        AppTestServer.idle();
        assertFalse(((IjkVideoView) activity.findViewById(R.id.videoview)).isPlaying());

        // The dialog must already be showing by the time idle returns after launch.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The positive button starts SettingActivity for a result, with request code 38.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SettingActivity.class.getName(), settings.intent.getComponent().getClassName());
        assertEquals(38, settings.requestCode);
    }
}
