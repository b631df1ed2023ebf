/*
 * Tests OrderActivity's tabbed order list. When opened with type "0", the activity must show five
 * tabs and request the first page of mobile/order. Each test then searches the fragment manager
 * for the OrderFragment whose int "type" argument is 0 and polls until that fragment's
 * RecyclerView reflects the stubbed reply. One test checks that a paid order fills the list and
 * hides the blank placeholder. The other checks that an order with status "5" and no products
 * still gets a row showing its order id.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valrira.student.AppTestServer;
import com.valrira.student.R;
import com.valrira.student.fragment.OrderFragment;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OrderActivityTest {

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
    public void theAllTabListsTheOrders() {
        AppTestServer.answer("mobile/order", "{\"code\":0,\"data\":[{\"id\":\"90\",\"orderid\":\"o90\","
                + "\"create_time\":\"2017-09-01\",\"pay_time\":\"2017-09-01 10:00:00\",\"amount\":\"100\",\"status\":\"1\",\"product\":["
                + "{\"p_id\":\"12\",\"title\":\"初中数学\",\"img\":\"\",\"subject\":\"数学\",\"is_package\":\"0\",\"videos\":\"3\"}]}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class);
        // The activity receives type as the string "0", while the fragment lookup below reads its
        // argument as the int 0.
        intent.putExtra("type", "0");
        final OrderActivity activity = Robolectric.buildActivity(OrderActivity.class, intent).setup().get();
        // The tab count is checked right after setup, before any reply is handled.
        assertEquals(5, ((TabLayout) activity.findViewById(R.id.tab_my_order)).getTabCount());
        String path = AppTestServer.take("mobile/order?").getPath();
        assertTrue(path, path.contains("page=1"));
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            @Override
            public boolean holds() {
                // Several fragments can be attached at once. The loop picks the one for type 0 and
                // returns false while it is absent, so waitUntil keeps polling.
                for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                    if (fragment instanceof OrderFragment && fragment.getArguments().getInt("type") == 0) {
                        View view = fragment.getView();
                        RecyclerView list = (RecyclerView) view.findViewById(R.id.rv_fragment_order);
                        // Both conditions must hold: the adapter holds the order and the blank
                        // layout is gone.
                        return list.getAdapter().getItemCount() >= 1
                                && view.findViewById(R.id.layout_blank).getVisibility() == View.GONE;
                    }
                }
                // No type-0 fragment is attached yet, so the condition fails for this poll.
                return false;
            }
        });
    }

    @Test
    public void anOrderOfUnknownStatusIsListed() {
        // Status "5" and an empty product array. The test expects a row to be built anyway.
        AppTestServer.answer("mobile/order", "{\"code\":0,\"data\":[{\"id\":\"95\",\"orderid\":\"o95\","
                + "\"create_time\":\"2017-09-01\",\"amount\":\"100\",\"status\":\"5\",\"product\":[]}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class);
        intent.putExtra("type", "0");
        final OrderActivity activity = Robolectric.buildActivity(OrderActivity.class, intent).setup().get();
        AppTestServer.take("mobile/order?");
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            @Override
            public boolean holds() {
                for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                    if (fragment instanceof OrderFragment && fragment.getArguments().getInt("type") == 0) {
                        RecyclerView list = (RecyclerView) fragment.getView().findViewById(R.id.rv_fragment_order);
                        // This checks the bound row, not just the adapter count. The first child's
                        // order id label must read "订单号:" followed by o95.
                        return list.getChildCount() >= 1 && "订单号:o95".equals(
                                ((TextView) list.getChildAt(0).findViewById(R.id.tv_orderid)).getText().toString());
                    }
                }
                return false;
            }
        });
    }
}
