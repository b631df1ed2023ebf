/*
 * Shows one message passed through the intent, with no network call. Only a type of "order"
 * selects the order label; any other or missing type shows the system label. Missing "message" or
 * "date" extras leave those text views empty.
 */
package com.valrira.student.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valrira.student.R;
import com.valrira.student.base.OldBaseActivity;
import com.valrira.student.util.IconFontLoader;

/**
 * 消息详情：显示 extras "type"、"message"、"date" 传来的一条消息
 */
public class MessageDetailActivity extends OldBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newsdetail);
        TextView backIcon = (TextView) findViewById(R.id.icon_back);
        backIcon.setTypeface(IconFontLoader.getIconTypeface());
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through onBackPressed, the same path as the system back key.
                onBackPressed();
            }
        });
        ((TextView) findViewById(R.id.tv_title)).setText("消息详情");
        String type = getIntent().getStringExtra("type");
        ((TextView) findViewById(R.id.tv_type)).setText("order".equals(type) ? getString(R.string.order_news) : getString(R.string.system_news));
        ((TextView) findViewById(R.id.tv_news)).setText(getIntent().getStringExtra("message"));
        ((TextView) findViewById(R.id.tv_time)).setText(getIntent().getStringExtra("date"));
    }
}
