/*
 * Opens the message detail screen with the extras an order message is opened with, and checks that
 * the type label, the text and the time are shown.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.widget.TextView;

import com.valrira.student.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MessageDetailActivityTest {

    @Test
    public void showsTheOrderMessage() {
        // as RvOrderMessageAdapter opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageDetailActivity.class);
        intent.putExtra("message", "您的订单已支付成功");
        intent.putExtra("date", "2017-09-01 10:00");
        intent.putExtra("type", "order");
        // No server is involved here: all three views are filled from the intent alone.
        MessageDetailActivity activity = Robolectric.buildActivity(MessageDetailActivity.class, intent).setup().get();

        // type 'order' is turned into the order-message label instead of being shown as given.
        assertEquals("订单消息", ((TextView) activity.findViewById(R.id.tv_type)).getText().toString());
        assertEquals("您的订单已支付成功", ((TextView) activity.findViewById(R.id.tv_news)).getText().toString());
        assertEquals("2017-09-01 10:00", ((TextView) activity.findViewById(R.id.tv_time)).getText().toString());
    }
}
