/*
 * Runs the course centre against the scripted server, which this class also stops after its tests.
 * Only `buy/cart_add` is scripted, with an empty successful reply. The single test checks the
 * `chapter/index` request, lets the reply and posted UI work run, and reads the type tabs. It then
 * finds the first add-to-cart button inside the course pager, clicks it, and polls the cart
 * button's counter. Finally it checks that the cart button starts ShoppingCartActivity.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;

import com.valrira.student.AppTestServer;
import com.valrira.student.R;
import com.valrira.student.view.CounterFab;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Course centre: the subject's courses from chapter/index, a tab per course type with the asked
 * module selected, add to cart (the cart count goes up), and the cart button opens the cart.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseCenterActivityTest {

    @Before
    public void setUp() throws Exception {
        // Reset comes first so the cart reply scripted next survives into the test.
        AppTestServer.reset();
        AppTestServer.answer("buy/cart_add", "{\"code\":0,\"msg\":\"ok\",\"data\":{}}");
    }

    @BeforeClass
    public static void startServer() throws Exception {
        AppTestServer.start();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        // Stopping here leaves other test classes to start the server again in their own
        // `BeforeClass`.
        AppTestServer.stop();
    }

    @Test
    public void coursesTabsAndCart() throws Exception {
        // `subject` is sent to the server as `subject=2`. `module` 1 is expected to select tab
        // position 1.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseCenterActivity.class)
                .putExtra("subject", 2).putExtra("module", 1);
        CourseCenterActivity center = Robolectric.buildActivity(CourseCenterActivity.class, intent).setup().get();
        assertTrue(AppTestServer.take("chapter/index").getPath().contains("subject=2"));
        // The server reply is given time to be handled first. Then the main looper is run on for
        // 100 ms so posted tab and pager work completes before the tabs are read.
        AppTestServer.idleFor(500);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);

        TabLayout types = (TabLayout) center.findViewById(R.id.tl_couse_type);
        assertEquals("全部", types.getTabAt(0).getText().toString());
        assertEquals("同步课", types.getTabAt(1).getText().toString());
        assertEquals(1, types.getSelectedTabPosition());

        // Takes the first add-to-cart view in depth-first order within the course pager.
        View addToCart = find(center.findViewById(R.id.vp_course_choose), R.id.tv_add_shoppingcar);
        addToCart.performClick();
        // The chosen course is sent with id 51.
        assertTrue(AppTestServer.take("buy/cart_add").getBody().readUtf8().contains("id=51"));
        final CounterFab fab = (CounterFab) center.findViewById(R.id.fab_shopcar);
        // The counter rises only after the cart reply is handled, so it is polled until it reads
        // 1.
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            @Override
            public boolean holds() {
                return fab.getCount() == 1;
            }
        });

        fab.performClick();
        assertEquals(ShoppingCartActivity.class.getName(),
                shadowOf(center).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Depth-first search for the first view with the given id, or null when none has it.
     */
    private static View find(View view, int id) {
        if (view.getId() == id) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
