/*
 * Shows the 我的任务 screen. It sets the title text, fills the fl_task container with a TaskFragment
 * created with argument 1, and makes the back icon close the screen.
 */
package com.valrira.student.activity;

import android.view.View;
import android.widget.TextView;

import com.valrira.student.R;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.fragment.TaskFragment;

/**
 * 我的任务: hosts the task list (TaskFragment, task type 1).
 */
public class MyTaskActivity extends BaseActivity {

    private TextView iconBack;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_task;
    }

    @Override
    public void initViews() {
        iconBack = (TextView) findViewById(R.id.icon_back);
        iconBack.setTypeface(typeface);
        ((TextView) findViewById(R.id.tv_title)).setText("我的任务");
    }

    @Override
    public void initData() {
        // 重建后沿用已恢复的fragment
        if (getSupportFragmentManager().findFragmentById(R.id.fl_task) == null) {
            // This runs only on first creation. After recreation, the restored TaskFragment keeps
            // its own arguments, so no second copy is stacked in fl_task.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_task, TaskFragment.newInstance(1))
                    .commit();
        }
    }

    @Override
    public void initListeners() {
        // Relies on initViews having run earlier, because iconBack is assigned only there and
        // would otherwise be null here.
        iconBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
