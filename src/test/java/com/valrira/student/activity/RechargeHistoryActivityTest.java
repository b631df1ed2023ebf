/*
 * Robolectric tests of the recharge history list against AppTestServer. launch registers a
 * two-entry log reply, starts the activity, checks that the first request asks for page 1 with
 * date_type all, and waits until both rows are in the adapter. The tests check how rows show the
 * price and date, that the footer and header callbacks ask for the next page and page 1, and that
 * a date filter chosen from the popup stays on later page requests.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.valrira.student.AppTestServer;
import com.valrira.student.R;
import com.valrira.student.view.PullToRefreshView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RechargeHistoryActivityTest {

    /**
     * One paid entry and one back-office entry with price 0 and amount 50; the tests read row 1's
     * price label and row 0's time label.
     */
    private static final String LOGS = "{\"code\":0,\"data\":{\"logs\":["
            + "{\"pay_time\":\"2017-09-01 10:00:00\",\"payport\":\"支付宝\",\"price\":\"98\",\"amount\":\"138\"},"
            + "{\"pay_time\":\"2017-09-02 10:00:00\",\"payport\":\"后台充值\",\"price\":\"0\",\"amount\":\"50\"}]}}";

    @BeforeClass
    public static void startServer() {
        AppTestServer.start();
    }

    @Before
    public void reset() {
        AppTestServer.reset();
        AppTestServer.login("tk1");
    }

    private RechargeHistoryActivity launch() {
        // Registered before launch because the activity sends its first request during setup.
        AppTestServer.answer("charge/log", LOGS);
        final RechargeHistoryActivity activity = Robolectric.buildActivity(RechargeHistoryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RechargeHistoryActivity.class)).setup().get();
        // The first request's path carries the query, here page 1 over all dates.
        String path = AppTestServer.take("charge/log").getPath();
        assertTrue(path, path.contains("page=1") && path.contains("date_type=all"));
        final ListView list = (ListView) activity.findViewById(R.id.listview_history);
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            @Override
            public boolean holds() {
                // The reply is applied asynchronously; a count of 2 shows both entries reached the
                // adapter.
                return list.getAdapter().getCount() == 2;
            }
        });
        return activity;
    }

    @Test
    public void listsChargesWithTheirAmounts() {
        RechargeHistoryActivity activity = launch();
        ListView list = (ListView) activity.findViewById(R.id.listview_history);
        // A null convertView makes the adapter build row 1, the back-office entry, from scratch.
        TextView admin = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_price);
        // charges made by the back office show the credited amount
        assertEquals("50元", admin.getText().toString());
        TextView paid = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_time);
        // Only the date part of pay_time is shown; the time of day is dropped.
        assertEquals("2017-09-01", paid.getText().toString());
    }

    @Test
    public void pullingDownReloadsTheFirstPageAndPullingUpLoadsTheNext() {
        RechargeHistoryActivity activity = launch();
        PullToRefreshView refresh = (PullToRefreshView) activity.findViewById(R.id.RefreshView);
        // The refresh callbacks are called directly instead of simulating a pull: the footer asks
        // for page 2 and the header goes back to page 1.
        activity.onFooterRefresh(refresh);
        assertTrue(AppTestServer.take("charge/log").getPath().contains("page=2"));
        activity.onHeaderRefresh(refresh);
        assertTrue(AppTestServer.take("charge/log").getPath().contains("page=1"));
    }

    @Test
    public void pullsKeepTheChosenDates() {
        RechargeHistoryActivity activity = launch();
        activity.findViewById(R.id.layout_sort).performClick();
        // The sort tap opens a popup window, found through the shadow application, that holds the
        // date list.
        ListView dates = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.listview_date);
        // Position 2 of the date list sets the label to 一周 and sends a new request with
        // date_type=week.
        dates.performItemClick(null, 2, 2);
        assertEquals("一周", ((TextView) activity.findViewById(R.id.tv_type)).getText().toString());
        assertTrue(AppTestServer.take("charge/log").getPath().contains("date_type=week"));

        PullToRefreshView refresh = (PullToRefreshView) activity.findViewById(R.id.RefreshView);
        // Both paging directions must keep date_type=week rather than falling back to all.
        activity.onFooterRefresh(refresh);
        String more = AppTestServer.take("charge/log").getPath();
        assertTrue(more, more.contains("page=2") && more.contains("date_type=week"));
        activity.onHeaderRefresh(refresh);
        String again = AppTestServer.take("charge/log").getPath();
        assertTrue(again, again.contains("page=1") && again.contains("date_type=week"));
    }
}
