/*
 * Tests the package detail screen. launch logs in, stubs package/detail with a two-course package,
 * opens the activity with sid "9", checks that the request path carries id=9 and the token, and
 * waits until the price is shown. The tests then cover three flows from that loaded state: the
 * course grid and opening a course, buying through buy/submit_order, and adding to the cart
 * through buy/cart_add.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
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

import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PackageDetailActivityTest {

    /**
     * Built at class load using course(). It holds courses 21 and 22, price "99" and course_num
     * "2", which the tests expect to see on screen.
     */
    private static final String DETAIL = "{\"code\":0,\"data\":{\"title\":\"中考冲刺套餐\",\"course_num\":\"2\","
            + "\"video_num\":\"40\",\"question_num\":\"300\",\"desc\":\"两门课\",\"img\":\"http://img.example/p.png\","
            + "\"in_cart\":0,\"is_buy\":0,\"price\":\"99\",\"yprice\":\"199\",\"courses\":["
            + course("21") + "," + course("22") + "]}}";

    @BeforeClass
    public static void startServer() {
        AppTestServer.start();
    }

    @Before
    public void reset() {
        AppTestServer.reset();
    }

    private PackageDetailActivity launch() {
        AppTestServer.login("tk1");
        AppTestServer.answer("package/detail", DETAIL);
        // as RvPackagelistAdapter opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PackageDetailActivity.class);
        // The package id travels in the "sid" extra and must reach the server as id=9 in the
        // query.
        intent.putExtra("sid", "9");
        final PackageDetailActivity activity = Robolectric.buildActivity(PackageDetailActivity.class, intent).setup().get();
        RecordedRequest request = AppTestServer.take("package/detail");
        assertTrue(request.getPath().contains("id=9"));
        assertTrue(request.getPath().contains("token=tk1"));
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            @Override
            public boolean holds() {
                // The price is shown with its coin suffix, so "99" becomes "99超级币". Waiting on
                // this text means the detail reply has been bound.
                return "99超级币".equals(((TextView) activity.findViewById(R.id.tv_price)).getText().toString());
            }
        });
        return activity;
    }

    @Test
    public void showsThePackageAndOpensACourse() {
        PackageDetailActivity activity = launch();
        assertEquals("课程 : 2个", ((TextView) activity.findViewById(R.id.tv_course)).getText().toString());
        GridView grid = (GridView) activity.findViewById(R.id.gv_courses);
        assertEquals(2, grid.getAdapter().getCount());
        // getView is called on the adapter directly to inspect position 1 without depending on
        // grid layout. Course 22's title is "课程22", as built by course().
        View card = grid.getAdapter().getView(1, null, grid);
        assertEquals("课程22", ((TextView) card.findViewById(R.id.tv_course_desc)).getText().toString());
        shadowOf(grid).performItemClick(1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), next.getComponent().getClassName());
        // Clicking the second card must open CourseDetailActivity with that course's id, "22", as
        // cid.
        assertEquals("22", next.getStringExtra("cid"));
    }

    @Test
    public void buyingSubmitsAPackageOrder() {
        AppTestServer.answer("buy/submit_order", "{\"code\":0,\"data\":{\"id\":55}}");
        final PackageDetailActivity activity = launch();
        activity.findViewById(R.id.btn_buy).performClick();
        // A package purchase posts an empty chapters field and the package id under packages.
        assertEquals("chapters=&packages=9", AppTestServer.take("buy/submit_order").getBody().readUtf8());
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            @Override
            public boolean holds() {
                // peekNextStartedActivity leaves the intent queued, so repeated polls don't
                // consume it. The order id 55 from the reply must be passed on as the string extra
                // "id".
                Intent next = shadowOf(activity).peekNextStartedActivity();
                return next != null && "55".equals(next.getStringExtra("id"));
            }
        });
    }

    @Test
    public void addToCartSendsThePackageFlag() {
        AppTestServer.answer("buy/cart_add", "{\"code\":0,\"data\":{}}");
        final PackageDetailActivity activity = launch();
        activity.findViewById(R.id.btn_addcart).performClick();
        // A cart add must send the package id along with is_package=1.
        assertEquals("id=9&is_package=1", AppTestServer.take("buy/cart_add").getBody().readUtf8());
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            @Override
            public boolean holds() {
                // After a successful add, the button text changes to "前往购物车".
                return "前往购物车".equals(((TextView) activity.findViewById(R.id.btn_addcart)).getText().toString());
            }
        });
    }

    /**
     * Builds one course JSON object in which only the id varies. The title is "课程" followed by the
     * id, and the sid is always "9".
     */
    private static String course(String id) {
        return "{\"id\":\"" + id + "\",\"sid\":\"9\",\"title\":\"课程" + id + "\",\"price\":\"50\",\"yprice\":\"99\","
                + "\"img\":\"http://img.example/c.png\",\"posts\":\"1\",\"buyers\":\"10\",\"total_videos\":\"20\","
                + "\"cridits_num\":\"5\",\"right_rate\":\"80\",\"q_num\":150,\"videos\":20,\"is_buy\":0}";
    }
}
