/*
 * Robolectric tests of the exchange history list. The screen requests the user's orders with the
 * session token and fills a list from the reply. Tapping a row opens the detail screen for that
 * order, and an empty reply shows a blank view instead. Each test answers the order request first,
 * launches, takes the request, and then polls the views.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.valrira.student.AppTestServer;
import com.valrira.student.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExchangeHistoryActivityTest {

    @BeforeClass
    public static void startServer() {
        AppTestServer.start();
    }

    @Before
    public void reset() {
        AppTestServer.reset();
        AppTestServer.login("tk1");
    }

    private ExchangeHistoryActivity launch() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExchangeHistoryActivity.class);
        return Robolectric.buildActivity(ExchangeHistoryActivity.class, intent).setup().get();
    }

    @Test
    public void listsExchangesAndOpensTheDetail() {
        AppTestServer.answer("mobile/credits/order", "{\"code\":0,\"data\":["
                + "{\"id\":\"31\",\"title\":\"笔记本\",\"price\":\"200\",\"create_time\":\"2017-09-01\",\"image_small\":\"\"},"
                + "{\"id\":\"32\",\"title\":\"钢笔\",\"price\":\"80\",\"create_time\":\"2017-09-02\",\"image_small\":\"\"}]}");
        final ExchangeHistoryActivity activity = launch();
        RecordedRequest request = AppTestServer.take("mobile/credits/order");
        // tk1 comes from the login done in reset, so this shows the stored token is attached to
        // the request.
        assertTrue(request.getPath().contains("token=tk1"));
        final ListView list = (ListView) activity.findViewById(R.id.listview_exchange);
        // The adapter is filled only after the asynchronous reply, so the test waits for both rows
        // before clicking.
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            @Override
            public boolean holds() {
                return list.getAdapter().getCount() == 2;
            }
        });
        // Position 1 is the second order, so the detail intent must carry its id 32, not the 31 of
        // the first row.
        list.performItemClick(null, 1, 1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExchangeDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("32", next.getStringExtra("id"));
    }

    @Test
    public void noExchangesShowsTheBlankView() {
        // An empty data array must switch the screen to its blank layout.
        AppTestServer.answer("mobile/credits/order", "{\"code\":0,\"data\":[]}");
        final ExchangeHistoryActivity activity = launch();
        AppTestServer.take("mobile/credits/order");
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            @Override
            public boolean holds() {
                return activity.findViewById(R.id.layout_blank).getVisibility() == View.VISIBLE;
            }
        });
    }
}
