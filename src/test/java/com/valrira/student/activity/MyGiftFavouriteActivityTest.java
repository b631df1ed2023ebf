/*
 * Tests the favourite-gifts list. A stubbed reply with two gifts fills the list, with one of them
 * marked. Tapping a row opens that gift's detail, and tapping its favourite icon removes it
 * through the remove path that ends in its pid.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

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
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyGiftFavouriteActivityTest {

    @BeforeClass
    public static void startServer() {
        AppTestServer.start();
    }

    @Before
    public void reset() {
        AppTestServer.reset();
        AppTestServer.login("tk1");
    }

    /**
     * Measures with exact 480 by 800 specs and lays out at the same size so the RecyclerView
     * creates its rows, since it has no window to do this by itself.
     */
    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }

    @Test
    public void favouritesAreListedAndCanBeRemoved() {
        // Gift 5 has state 1 and gift 6 has state 4; image_small is empty on both.
        AppTestServer.answer("mobile/credits/favorite", "{\"code\":0,\"data\":["
                + "{\"pid\":\"5\",\"title\":\"笔记本\",\"price\":\"60\",\"image_small\":\"\",\"state\":1},"
                + "{\"pid\":\"6\",\"title\":\"钢笔\",\"price\":\"80\",\"image_small\":\"\",\"state\":4}]}");
        // The remove reply for pid 5, the first row, is stubbed before launch.
        AppTestServer.answer("mobile/credits/remove_favorite/5", "{\"code\":0}");
        final MyGiftFavouriteActivity activity = Robolectric.buildActivity(MyGiftFavouriteActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyGiftFavouriteActivity.class)).setup().get();
        AppTestServer.take("mobile/credits/favorite");
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerview_gift);
        // Layout is repeated on every poll because the rows appear only once the reply has been
        // bound and laid out.
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            @Override
            public boolean holds() {
                layout(list);
                return list.getChildCount() == 2;
            }
        });
        // the gift taken off the shelf (state 4) is marked expired
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.tv_expired).getVisibility());

        list.getChildAt(0).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The tapped row passes its pid to the detail screen.
        assertEquals("5", detail.getStringExtra("pid"));

        // The favourite icon has its own click action, separate from the row's.
        list.getChildAt(0).findViewById(R.id.image_favourite).performClick();
        AppTestServer.take("mobile/credits/remove_favorite/5");
        // Removal counts as complete once the adapter drops to one item.
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            @Override
            public boolean holds() {
                return list.getAdapter().getItemCount() == 1;
            }
        });
    }
}
