/*
 * Robolectric tests of the download list screen, with downloads seeded through DownloadManager
 * instead of the UI. storeFinished writes a finished record the way the video detail screen stores
 * one. finishedRow asks the finished list's adapter for its first row view, so a test can read and
 * click what the activity would render without any layout pass. The tests cover playing a finished
 * item, refusing an expired one, the blank page when nothing is stored, and starting and pausing a
 * queued download from its row.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valrira.student.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.model.DownloadInfo;
import download.DownloadManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownloadListActivityTest {

    /**
     * The title goes in through setLocalPath and the deadline takes the constructor's last slot,
     * so the row must read its title from the local path. The size 1572864 bytes is 1.5 × 1048576,
     * which the row shows as 1.5M.
     */
    private static void storeFinished(String vid, String title, String deadline) {
        // as VideoDetailActivity stores a finished download: the title in the local path, the
        // course's expiry in the title slot
        DownloadInfo info = new DownloadInfo(vid, "125.7", 1572864L, "第一章", 5, 1, "/sdcard/cjkt", "", deadline);
        info.setLocalPath(title);
        new DownloadManager(RuntimeEnvironment.getApplication()).addFinished(info);
    }

    /**
     * Row 0 is built with no recycled view, so at least one finished entry must have been stored
     * before the activity was created.
     */
    private static View finishedRow(DownloadListActivity activity) {
        ListView list = (ListView) activity.findViewById(R.id.listView_download_finish);
        return list.getAdapter().getView(0, null, list);
    }

    @Test
    public void playsAFinishedDownload() {
        storeFinished("plv1", "一次函数", "");
        DownloadListActivity activity = Robolectric.buildActivity(DownloadListActivity.class).setup().get();

        // Only a finished entry exists, so the finished section is shown and the downloading
        // section is hidden.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_download_finish).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_downloading).getVisibility());
        View row = finishedRow(activity);
        assertEquals("一次函数", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("大小：1.5M", ((TextView) row.findViewById(R.id.tv_size)).getText().toString());
        // The 5 passed as the constructor's fifth argument is what appears as the question count.
        assertEquals("5题", ((TextView) row.findViewById(R.id.tv_q_num)).getText().toString());

        row.findViewById(R.id.layout_play).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoFullActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("plv1", next.getStringExtra("Vid"));
        assertEquals("一次函数", next.getStringExtra("Title"));
        // The default of true makes this check fail if the extra is missing, so bitrate selection
        // must be explicitly turned off when playing a finished download.
        assertFalse(next.getBooleanExtra("canSelectBitrate", true));
    }

    @Test
    public void anExpiredDownloadDoesNotPlay() {
        // A deadline far in the past makes the row refuse playback: no activity is started and the
        // expiry toast is shown instead.
        storeFinished("plv2", "二次函数", "2000-01-01 00:00:00");
        DownloadListActivity activity = Robolectric.buildActivity(DownloadListActivity.class).setup().get();
        finishedRow(activity).findViewById(R.id.layout_play).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("您此课程已过期，请购买后重新下载", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noDownloadsShowsTheBlankPage() {
        DownloadListActivity activity = Robolectric.buildActivity(DownloadListActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_blank).getVisibility());
    }
    @Test
    public void aQueuedDownloadStartsAndPausesFromItsRow() throws Exception {
        // The SDK downloader needs a download directory, so a fresh temporary one is set here and
        // set back to null at the end of the test.
        com.easefun.polyvsdk.PolyvSDKClient.getInstance().setDownloadDir(java.nio.file.Files.createTempDirectory("dl").toFile());
        DownloadInfo info = new DownloadInfo("plv3", "60", 2097152L, "第一章", 4, 1, "/sdcard/cjkt", "", "");
        info.setLocalPath("三角形");
        // add, unlike addFinished, puts the entry in the queued list, so the downloading section
        // is the one made visible.
        new DownloadManager(RuntimeEnvironment.getApplication()).add(info);
        DownloadListActivity activity = Robolectric.buildActivity(DownloadListActivity.class).setup().get();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_downloading).getVisibility());
        ListView list = (ListView) activity.findViewById(R.id.listView_downloading);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("三角形", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        TextView button = (TextView) row.findViewById(R.id.btn_download);
        assertEquals("开始", button.getText().toString());
        // The first click starts the downloader keyed by plv3 and 1, which matches the sixth
        // constructor argument, and the label flips. The second click pauses it and restores the
        // label.
        button.performClick();
        assertEquals("暂停", button.getText().toString());
        assertTrue(com.easefun.polyvsdk.PolyvDownloaderManager.getPolyvDownloader("plv3", 1).isDownloading());
        button.performClick();
        assertEquals("开始", button.getText().toString());
        com.easefun.polyvsdk.PolyvSDKClient.getInstance().setDownloadDir(null);
    }
}
