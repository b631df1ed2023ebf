/*
 * Checks that QrCodeVideoListActivity lists the videos passed in its intent, and that tapping a
 * row starts VideoFullActivity for that item. Items are built with Gson from JSON, so their fields
 * are filled as they would be from parsed data. Each item's content URL carries a pl_id, and that
 * value must come through as the Vid extra together with the title. No server is used, since all
 * the data arrives through the intent.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.obvimex.libhttp.model.QrCodeVideoListData;
import com.valrira.student.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QrCodeVideoListActivityTest {

    @Test
    public void tappedTitleOpensTheFullScreenPlayerWithItsVid() throws Exception {
        ArrayList<QrCodeVideoListData> list = new ArrayList<>();
        list.add(item("第一讲", "http://v.example/play?pl_id=aaa111", "七年级数学"));
        list.add(item("第二讲", "http://v.example/play?pl_id=bbb222", "七年级数学"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QrCodeVideoListActivity.class);
        // ArrayList is Serializable, so this resolves to the Serializable overload of putExtra.
        intent.putExtra("QrCodeVideoListData", list);
        QrCodeVideoListActivity activity = Robolectric.buildActivity(QrCodeVideoListActivity.class, intent).setup().get();

        RecyclerView rv = (RecyclerView) activity.findViewById(R.id.rv);
        // Both items must become adapter rows.
        assertEquals(2, rv.getAdapter().getItemCount());
        // Row 1 is the second item, so the expected Vid is bbb222 from its pl_id, not aaa111 from
        // the first row.
        DTaps.tapRow(rv, 1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoFullActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("bbb222", next.getStringExtra("Vid"));
        assertEquals("第二讲", next.getStringExtra("Title"));
    }

    /**
     * The JSON is built by concatenation, so every argument must be free of quotes and
     * backslashes.
     */
    private static QrCodeVideoListData item(String title, String content, String pcrName) throws Exception {
        // The list arrives from the QR scan as parsed JSON; Gson fills the same fields here.
        return new com.google.gson.Gson().fromJson("{\"title\":\"" + title + "\",\"content\":\"" + content
                + "\",\"pcrName\":\"" + pcrName + "\"}", QrCodeVideoListData.class);
    }
}
