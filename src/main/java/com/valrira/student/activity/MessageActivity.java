/*
 * Offers two message entries and forwards a read-all result from the order messages to whoever
 * opened this screen. A tap on system messages opens NewsActivity with no result expected. A tap
 * on order messages opens OrderMessageActivity for REQUEST_ORDER_MESSAGE. onActivityResult then
 * passes a result of 1 up through setResult, which reaches the caller when this screen closes.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.valrira.student.R;
import com.valrira.student.base.BaseActivity;

/**
 * 我的消息: entries to the system messages (NewsActivity) and the order messages
 * (OrderMessageActivity). PersonalFragment opens it with request 4200; a result other than 0
 * tells it the messages were read.
 */
public class MessageActivity extends BaseActivity {

    /**
     * Request code used only within this activity, checked in onActivityResult.
     */
    private static final int REQUEST_ORDER_MESSAGE = 1;

    private TextView iconBack;
    private TextView tvTitle;
    private View layoutSystemMessage;
    private View layoutOrderMessage;

    @Override
    public int getLayoutId() {
        return R.layout.activity_message;
    }

    @Override
    public void initViews() {
        iconBack = (TextView) findViewById(R.id.icon_back);
        iconBack.setTypeface(typeface);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("我的消息");
        layoutSystemMessage = findViewById(R.id.layout_system_message);
        layoutOrderMessage = findViewById(R.id.layout_order_message);
    }

    @Override
    public void initListeners() {
        iconBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        layoutSystemMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No result comes back from NewsActivity, so reading system messages never changes
                // what this screen reports to its caller.
                startActivity(new Intent(context, NewsActivity.class));
            }
        });
        layoutOrderMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(context, OrderMessageActivity.class), REQUEST_ORDER_MESSAGE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // OrderMessageActivity answers 1 when every message has been read.
        if (requestCode == REQUEST_ORDER_MESSAGE && resultCode == 1) {
            // Once set, the result stays in place for any later exit from this screen, including
            // the back icon's finish call.
            setResult(1);
        }
    }
}
