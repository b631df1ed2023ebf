/*
 * Hosts the package list fragment in a bare FragmentActivity and registers a one-package reply. It
 * checks that the list shows the package and that clicking its row opens the package detail with
 * the package id. The server is started once for the class and reset before each test.
 */
package com.valrira.student.fragment;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.valrira.student.AppTestServer;
import com.valrira.student.R;
import com.valrira.student.activity.PackageDetailActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PackageListFragmentTest {

    @BeforeClass
    public static void startServer() {
        AppTestServer.start();
    }

    @Before
    public void reset() {
        AppTestServer.reset();
    }

    @Test
    public void listsPackagesAndOpensOne() {
        AppTestServer.answer("package", "{\"code\":0,\"data\":[{\"id\":\"9\",\"title\":\"中考冲刺套餐\","
                + "\"img\":\"http://img.example/p.png\",\"price\":\"99\",\"yprice\":\"199\",\"course_num\":\"2\","
                + "\"video_num\":\"40\",\"question_num\":\"300\",\"buyer_num\":\"12\"}]}");
        // the fragment is a tab page; any activity can host it
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow adds the fragment synchronously, so its views can be found on the host
        // straight afterwards.
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, PackageListFragment.getInstance()).commitNow();

        AppTestServer.take("package");
        final RecyclerView rv = (RecyclerView) host.findViewById(R.id.rv_package_list);
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            @Override
            public boolean holds() {
                return rv.getAdapter().getItemCount() == 1;
            }
        });
        // Measuring and laying the list out at 1080×1920 makes it create its first item view;
        // without this findViewByPosition(0) has nothing to return.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        rv.getLayoutManager().findViewByPosition(0).findViewById(R.id.ll_package).performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(PackageDetailActivity.class.getName(), next.getComponent().getClassName());
        // 9 is the package's id in the reply.
        assertEquals("9", next.getStringExtra("sid"));
    }
}
