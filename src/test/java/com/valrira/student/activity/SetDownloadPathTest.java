/*
 * Checks the storage chooser with one fake mounted volume registered through Robolectric's
 * StorageManager shadow. The list shows that single volume with a total-size label. Tapping it
 * stores the volume path in the Storage preferences and points the video SDK client's download
 * directory at a folder under that path.
 */
package com.valrira.student.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.UserHandle;
import android.os.storage.StorageManager;
import android.widget.ListView;
import android.widget.TextView;

import com.easefun.polyvsdk.PolyvSDKClient;
import com.valrira.student.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SetDownloadPathTest {

    @Test
    public void choosingAVolumeSavesItAndSetsTheDownloadFolder() throws Exception {
        // the device has one mounted volume
        File root = Files.createTempDirectory("sdcard").toFile();
        StorageManager sm = (StorageManager) RuntimeEnvironment.getApplication().getSystemService(Context.STORAGE_SERVICE);
        // The volume is rooted at a fresh temp directory, so its path is unique per run, and the
        // later path checks compare against it.
        shadowOf(sm).addStorageVolume(new StorageVolumeBuilder("vol1", root, "内部存储",
                UserHandle.getUserHandleForUid(0), Environment.MEDIA_MOUNTED).build());

        SetDownloadPath activity = Robolectric.buildActivity(SetDownloadPath.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.listView_storage);
        // Exactly one row, matching the one volume added above.
        assertEquals(1, list.getAdapter().getCount());
        // The row view is built straight from the adapter, without a layout pass, just to read its
        // size label.
        TextView total = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_TotalSize);
        assertTrue(total.getText().toString().startsWith("总容量："));

        shadowOf(list).performItemClick(0);
        SharedPreferences prefs = activity.getSharedPreferences("Storage", 0);
        // The chosen volume's root path is saved under the key path.
        assertEquals(root.getPath(), prefs.getString("path", null));
        // The download folder is the chosen root plus /cjkt/VideoDownload; for example, a root of
        // /tmp/sdcard1 gives /tmp/sdcard1/cjkt/VideoDownload.
        assertEquals(root.getPath() + "/cjkt/VideoDownload", PolyvSDKClient.getInstance().getDownloadDir().getPath());
    }
}
