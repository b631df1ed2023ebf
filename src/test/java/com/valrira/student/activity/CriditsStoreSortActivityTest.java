/*
 * Checks that the sorted gift list loads page 1 and that its tabs change the list query. The new
 * tab asks with new=1. The price tab sets new=0 and toggles price_order, first to 2 and then to 1.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.valrira.student.AppTestServer;
import com.valrira.student.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CriditsStoreSortActivityTest {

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
    public void tabsAskTheServerForTheirOrder() {
        // One product is queued, so the poll waits for one adapter item before any tab is clicked.
        AppTestServer.answer("mobile/credits", "{\"code\":0,\"data\":{\"image_path\":\"\",\"credits\":300,"
                + "\"carousel\":[],\"price\":[[0],[100,3],[200]],\"products\":["
                + "{\"pid\":\"5\",\"title\":\"笔记本\",\"price\":\"60\",\"image_small\":\"a.png\",\"favorite\":0}]}}");
        CriditsStoreSortActivity activity = Robolectric.buildActivity(CriditsStoreSortActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CriditsStoreSortActivity.class)).setup().get();
        // The path match with "?" selects the list request, whose first load must be page 1.
        assertTrue(AppTestServer.take("mobile/credits?").getPath().contains("page=1"));
        final RecyclerView gifts = (RecyclerView) activity.findViewById(R.id.recyclerview_gift);
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            @Override
            public boolean holds() {
                return gifts.getAdapter().getItemCount() == 1;
            }
        });
        activity.findViewById(R.id.tv_new).performClick();
        assertTrue(AppTestServer.take("mobile/credits?").getPath().contains("new=1"));
        // The first price click should send price_order=2 and new=0, turning the new tab off.
        activity.findViewById(R.id.layout_price).performClick();
        String price = AppTestServer.take("mobile/credits?").getPath();
        assertTrue(price, price.contains("new=0") && price.contains("price_order=2"));
        // A second price click switches back to price_order=1. This is the reverse of the store
        // list screen, whose first click gives 1.
        activity.findViewById(R.id.layout_price).performClick();
        assertTrue(AppTestServer.take("mobile/credits?").getPath().contains("price_order=1"));
    }
}
