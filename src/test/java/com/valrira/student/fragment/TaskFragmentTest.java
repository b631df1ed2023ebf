/*
 * Puts a TaskFragment made for task type 2 into a bare activity and checks both ends. The task/my
 * request must carry the login token and the type. The one task in the reply must become one item
 * in the task list.
 */
package com.valrira.student.fragment;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.valrira.student.AppTestServer;
import com.valrira.student.R;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TaskFragmentTest {

    @BeforeClass
    public static void server() {
        AppTestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        AppTestServer.stop();
    }

    @Before
    public void setUp() {
        AppTestServer.reset();
        AppTestServer.login("tk");
    }

    @Test
    public void listsTheUsersTasksOfItsType() {
        AppTestServer.answer("task/my", "{\"code\":0,\"data\":[{\"id\":\"1\",\"type\":\"2\",\"title\":\"每日登录\","
                + "\"description\":\"登录一次\",\"complete\":\"0\",\"credits\":\"5\",\"coins\":\"0\",\"get_ids\":\"\"}]}");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // newInstance(2) is the source of the type=2 checked in the request below.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, TaskFragment.newInstance(2)).commitNow();
        RecordedRequest request = AppTestServer.take("task/my");
        // tk is the token set by login in setUp.
        assertEquals("tk", request.getRequestUrl().queryParameter("token"));
        assertEquals("2", request.getRequestUrl().queryParameter("type"));
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView_task);
        // The data array holds a single task, so the list is complete once the adapter counts one
        // item.
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            public boolean holds() {
                return list.getAdapter().getItemCount() == 1;
            }
        });
    }
}
