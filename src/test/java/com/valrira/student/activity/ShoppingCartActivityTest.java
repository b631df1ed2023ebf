/*
 * Tests the cart screen against a canned cart of one chapter and one package. launch answers the
 * cart request, opens the screen with a count of 2, and waits for the bottom total covering both
 * items. Settling after unticking the package must submit only the chapter and open order
 * confirmation with the returned id. Deleting through the top-bar action must send both items,
 * show the empty layout, and return a count of 0 on back.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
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
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShoppingCartActivityTest {

    /**
     * Prices are strings: chapter 12 costs 100 and package 7 costs 200, so the full total is 300
     * and the chapter alone is 100. The yprice values enter neither total.
     */
    private static final String CART = "{\"code\":0,\"data\":{\"contents\":{\"chapters\":["
            + "{\"id\":\"12\",\"name\":\"初中数学\",\"img\":\"\",\"price\":\"100\",\"yprice\":\"120\",\"videos\":\"3\",\"q_num\":\"5\",\"is_package\":0}],"
            + "\"packages\":[{\"id\":\"7\",\"name\":\"物理套餐\",\"img\":\"\",\"price\":\"200\",\"yprice\":\"260\",\"count\":\"2\",\"is_package\":1}]}}}";

    @BeforeClass
    public static void startServer() {
        AppTestServer.start();
    }

    @Before
    public void reset() {
        AppTestServer.reset();
        AppTestServer.login("tk1");
    }

    /** The total in the bottom bar (the rows have a tv_price of their own). */
    private static String total(ShoppingCartActivity activity) {
        View bar = activity.findViewById(R.id.relativelayout_shoppingcart_bottomBar);
        return ((TextView) bar.findViewById(R.id.tv_price)).getText().toString();
    }

    private ShoppingCartActivity launch() {
        AppTestServer.answer("buy/cart_show", CART);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShoppingCartActivity.class);
        // The count passed in is 2, one per item in the canned cart.
        intent.putExtra("shopping_num", 2);
        final ShoppingCartActivity activity = Robolectric.buildActivity(ShoppingCartActivity.class, intent).setup().get();
        AppTestServer.take("buy/cart_show");
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            @Override
            public boolean holds() {
                // A total of 300 means both items were loaded and are counted, so tests start with
                // everything selected.
                return "合计: 300超级币".equals(total(activity));
            }
        });
        return activity;
    }

    @Test
    public void settlingTheSelectionOpensTheOrder() {
        AppTestServer.answer("buy/submit_order", "{\"code\":0,\"data\":{\"id\":77}}");
        final ShoppingCartActivity activity = launch();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_activity_shoppingcart);
        // A RecyclerView creates no child rows until it is measured and laid out, so a 480 by 800
        // pass is forced before getChildAt can return a row.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // untick the package: only the chapter stays in the order
        list.getChildAt(1).performClick();
        // Unticking the 200 package leaves 300 - 200 = 100.
        assertEquals("合计: 100超级币", total(activity));
        activity.findViewById(R.id.tv_accounts).performClick();
        String body = AppTestServer.take("buy/submit_order").getBody().readUtf8();
        // The form names items by kind and id, so chapters=12 must be present and packages=7
        // absent.
        assertTrue(body, body.contains("chapters=12") && !body.contains("packages=7"));
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            @Override
            public boolean holds() {
                Intent next = shadowOf(activity).peekNextStartedActivity();
                // The order id 77 from the submit answer reaches order confirmation as a string
                // extra.
                return next != null && ConfirmOrderActivity.class.getName().equals(next.getComponent().getClassName())
                        && "77".equals(next.getStringExtra("id"));
            }
        });
    }

    @Test
    public void deletingEmptiesTheCartAndBackReportsTheCount() {
        // The delete answer returns empty chapter and package lists, and that is what leaves the
        // screen showing its empty layout.
        AppTestServer.answer("buy/cart_del", "{\"code\":0,\"data\":{\"contents\":{\"chapters\":[],\"packages\":[]}}}");
        final ShoppingCartActivity activity = launch();
        // The top bar's right action is clicked before delete; the test relies on that order.
        activity.findViewById(R.id.tv_right).performClick();
        activity.findViewById(R.id.tv_delete).performClick();
        String body = AppTestServer.take("buy/cart_del").getBody().readUtf8();
        // Both ids are sent because every item was still selected, so the delete covers the whole
        // cart.
        assertTrue(body, body.contains("chapters=12") && body.contains("packages=7"));
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            @Override
            public boolean holds() {
                return activity.findViewById(R.id.frameLayout_shoppingcart_noCourse).getVisibility() == View.VISIBLE;
            }
        });
        activity.onBackPressed();
        assertEquals(1, shadowOf(activity).getResultCode());
        // The result carries the new count 0 under shopCarNum; the default of -1 would reveal a
        // missing extra.
        assertEquals(0, shadowOf(activity).getResultIntent().getIntExtra("shopCarNum", -1));
    }
}
