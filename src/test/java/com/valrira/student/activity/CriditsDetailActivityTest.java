/*
 * Checks that the credits detail screen fetches the user's credit summary. It shows the total and
 * expended amounts in labels and lists one row per credit source.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.widget.ListView;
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

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CriditsDetailActivityTest {

    @BeforeClass
    public static void startServer() {
        AppTestServer.start();
    }

    @Before
    public void reset() {
        AppTestServer.reset();
        AppTestServer.login("tk1");
    }

    @Test
    public void showsTotalsAndTheCreditsOfEachSource() {
        // The answer has ten numbers: seven sources plus total, expend and get. Total 355 and
        // expend 105 appear in labels.
        AppTestServer.answer("credits/my", "{\"code\":0,\"data\":{\"task\":30,\"question\":0,\"lottery\":10,"
                + "\"refund\":0,\"exercises\":20,\"dolottery\":5,\"redeem\":100,\"total\":355,\"expend\":105,\"get\":460}}");
        final CriditsDetailActivity activity = Robolectric.buildActivity(CriditsDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CriditsDetailActivity.class)).setup().get();
        AppTestServer.take("credits/my");
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            @Override
            public boolean holds() {
                return "355".equals(((TextView) activity.findViewById(R.id.tv_total)).getText().toString());
            }
        });
        assertEquals("消耗：105", ((TextView) activity.findViewById(R.id.tv_expend)).getText().toString());
        ListView list = (ListView) activity.findViewById(R.id.listview_credits);
        // Seven rows match the seven source fields. Row 6, the last, is checked as -100, which
        // only the redeem value of 100 can produce, shown as a spend.
        assertEquals(7, list.getAdapter().getCount());
        // getView with a null convertView builds a fresh row, so the text is read without laying
        // out the ListView.
        TextView redeem = (TextView) list.getAdapter().getView(6, null, list).findViewById(R.id.tv_credit);
        assertEquals("-100", redeem.getText().toString());
    }
}
