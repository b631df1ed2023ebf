/*
 * Exercises the credits store list. It loads page 1 of gifts and checks the credits and
 * address-count labels. It then taps a gift, returns from the goods page, and expects page 1 to be
 * requested again with the list still at two rows. It clicks the price column twice, expecting
 * price_order 1 and then 2, and checks that the history and address buttons open their screens.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CreditsStoreActivityTest {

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
    public void showsCreditsAndGiftsAndSortsByColumn() {
        // Two products are queued, so the list must show two rows. Credits 350 and address_counts
        // "2" are read back from their labels.
        AppTestServer.answer("mobile/credits", "{\"code\":0,\"data\":{\"credits\":350,\"address_counts\":\"2\",\"products\":["
                + "{\"pid\":\"5\",\"title\":\"笔记本\",\"price\":\"60\",\"sell_number\":\"9\",\"image_small\":\"\"},"
                + "{\"pid\":\"6\",\"title\":\"钢笔\",\"price\":\"80\",\"sell_number\":\"3\",\"image_small\":\"\"}]}}");
        final CreditsStoreActivity activity = Robolectric.buildActivity(CreditsStoreActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CreditsStoreActivity.class)).setup().get();
        // Matching on the path with "?" picks out the list request, and its query must start at
        // page 1.
        assertTrue(AppTestServer.take("mobile/credits?").getPath().contains("page=1"));
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            @Override
            public boolean holds() {
                return "350".equals(((TextView) activity.findViewById(R.id.tv_can_exchange_credits)).getText().toString());
            }
        });
        assertEquals("2", ((TextView) activity.findViewById(R.id.tv_addrs_num)).getText().toString());
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.rv)).getAdapter().getItemCount());

        // Back from a goods page, page 1 is loaded again in place of the list.
        RecyclerView gifts = (RecyclerView) activity.findViewById(R.id.rv);
        AppTestServer.tap(gifts, 0);
        // Tapping a row starts GoodsDetailActivity for a result. The result is fed back below with
        // code 0 (RESULT_CANCELED) and no data to set off the reload.
        Intent goods = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(GoodsDetailActivity.class.getName(), goods.getComponent().getClassName());
        shadowOf(activity).receiveResult(goods, 0, null);
        AppTestServer.take("mobile/credits?");
        AppTestServer.idleFor(300);
        // After the reload is consumed and the looper idles 300 ms, the count is expected to stay
        // at 2, so page 1 replaces the rows rather than being appended.
        assertEquals(2, gifts.getAdapter().getItemCount());

        activity.findViewById(R.id.ll_credit_need).performClick();
        String path = AppTestServer.take("mobile/credits?").getPath();
        // The first click on the price column should ask for price_order=1 and go back to page 1.
        // The second click should switch to price_order=2.
        assertTrue(path, path.contains("price_order=1") && path.contains("page=1"));
        activity.findViewById(R.id.ll_credit_need).performClick();
        assertTrue(AppTestServer.take("mobile/credits?").getPath().contains("price_order=2"));

        // The title bar's right button opens the exchange history; the edit row opens the address
        // list.
        activity.findViewById(R.id.tv_right).performClick();
        assertEquals(ExchangeHistoryActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.ll_edit).performClick();
        assertEquals(MyAddressActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
