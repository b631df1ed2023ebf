/*
 * Tests edit mode on the order-message list. launch logs in, stubs two messages, starts the
 * activity, checks that page=1 was requested, and waits until the no-data view is gone and the
 * list shows two rows. In edit mode, checking "all" and marking as read must post both ids, leave
 * edit mode, hide each row's mark-read button, and make back return result code 1. Tapping delete
 * with nothing checked must show a toast and send no delete request.
 */
package com.valrira.student.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.valrira.student.AppTestServer;
import com.valrira.student.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderMessageActivityTest {

    /**
     * Two messages, ids 1 and 2, both with status "0". Those ids are what the mark-all request
     * must carry.
     */
    private static final String MESSAGES = "{\"code\":0,\"data\":["
            + "{\"id\":\"1\",\"message\":\"订单已支付\",\"dateline\":\"2017-09-01 10:00:00\",\"status\":\"0\"},"
            + "{\"id\":\"2\",\"message\":\"订单已发货\",\"dateline\":\"2017-09-02 10:00:00\",\"status\":\"0\"}]}";

    @BeforeClass
    public static void startServer() {
        AppTestServer.start();
    }

    @Before
    public void reset() {
        AppTestServer.reset();
    }

    private OrderMessageActivity launch() {
        AppTestServer.login("tk1");
        AppTestServer.answer("message/get_order_messages", MESSAGES);
        OrderMessageActivity activity = Robolectric.buildActivity(OrderMessageActivity.class).setup().get();
        assertTrue(AppTestServer.take("message/get_order_messages").getPath().contains("page=1"));
        final RecyclerView rv = (RecyclerView) activity.findViewById(R.id.menuRecyclerView_message);
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            @Override
            public boolean holds() {
                return ((OrderMessageActivity) rv.getContext()).findViewById(R.id.rl_no_data).getVisibility() == View.GONE
                        && DTaps.hasRows(rv, 2);
            }
        });
        return activity;
    }

    @Test
    public void markAllReadInEditModeAndReturnAllRead() {
        AppTestServer.answer("message/set_readed", "{\"code\":0}");
        final OrderMessageActivity activity = launch();

        TextView edit = (TextView) activity.findViewById(R.id.tv_right);
        // Tapping tv_right enters edit mode: its label changes to the cancel text and the
        // layout_btn bar becomes visible.
        edit.performClick();
        // the bound click listeners take one tap per frame
        AppTestServer.idle();
        assertEquals("取消编辑", edit.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_btn).getVisibility());
        ((CheckBox) activity.findViewById(R.id.cb_all)).setChecked(true);
        activity.findViewById(R.id.btn_readed).performClick();
        AppTestServer.idle();

        // "id=1%2C2" is "id=1,2" form-encoded. The checked ids are sent comma-joined in a single
        // field.
        assertEquals("id=1%2C2", AppTestServer.take("message/set_readed").getBody().readUtf8());
        // After marking, the screen must leave edit mode, so the label goes back to "编辑".
        assertEquals("编辑", edit.getText().toString());
        final RecyclerView rv = (RecyclerView) activity.findViewById(R.id.menuRecyclerView_message);
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            @Override
            public boolean holds() {
                // a read row hides its "mark read" button
                rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
                rv.layout(0, 0, 1080, 1920);
                return rv.getLayoutManager().findViewByPosition(1).findViewById(R.id.positive).getVisibility() == View.GONE;
            }
        });
        activity.onBackPressed();
        // Back after marking must return result code 1 to the caller.
        assertEquals(1, shadowOf(activity).getResultCode());
    }

    @Test
    public void deleteWithNothingCheckedSendsNothing() {
        OrderMessageActivity activity = launch();
        activity.findViewById(R.id.tv_right).performClick();
        AppTestServer.idle();
        activity.findViewById(R.id.btn_delete).performClick();
        AppTestServer.idle();
        // With nothing checked, the activity must show the no-selection toast and record no
        // message/delete request.
        assertEquals("没有选择任何订单", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(!AppTestServer.seen("message/delete", 300));
    }
}
