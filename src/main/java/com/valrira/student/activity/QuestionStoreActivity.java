/*
 * Shows the question subjects fetched from the server in a three-column grid and opens the
 * question bank for a tapped subject. initViews creates the adapter over an empty list. initData
 * replaces subjects with the response list and pushes it to the adapter, and the click handler
 * reads the same subjects field. The top bar's right button opens the question bank with subject
 * -1 instead of a particular subject's id.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;

import com.valrira.student.R;
import com.valrira.student.adapter.RvMyQuestionAdapter;
import com.valrira.student.base.BaseActivity;
import app.ui.listener.RecyclerTouchListener;
import com.valrira.student.view.TopBar;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.MyQuestionSubjectData;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 题库界面
 */

public class QuestionStoreActivity extends BaseActivity {
    @BindView(R.id.topbar)
    TopBar topbar;
    @BindView(R.id.rv_course_type)
    RecyclerView rvCourseType;

    RvMyQuestionAdapter adapter;
     /**
      * Replaced as a whole in onSuccess, so clicks read the list from the latest response rather
      * than the one given to the adapter at construction.
      */
     List<MyQuestionSubjectData> subjects=new ArrayList<>();


    @Override
    public int getLayoutId(){
        return R.layout.activity_my_question_store;
    }

    @Override
    public void initViews() {
        adapter=new RvMyQuestionAdapter(context,subjects);
        GridLayoutManager layoutManager=new GridLayoutManager(context,3,  LinearLayoutManager.VERTICAL, false);
        rvCourseType.setAdapter(adapter);
        rvCourseType.setLayoutManager(layoutManager);
    }

    @Override
    public void initData() {
        apiService.getQuestionSubejects().enqueue(new HttpCallback<BaseResponse<List<MyQuestionSubjectData>>>() {
            @Override
            public void onSuccess(Call<BaseResponse<List<MyQuestionSubjectData>>> call, BaseResponse<List<MyQuestionSubjectData>> response) {
                // Until this response arrives, subjects is empty and the grid has no rows to tap.
                subjects=response.getData();
        adapter.updateData(subjects);
            }

            @Override
            public void onError(int code, String message) {
                // On failure the grid stays empty and only the server's message is shown.
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public void initListeners() {
        topbar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, QuestionBankSActivity.class);
                intent.putExtra("subject",-1);
                startActivity(intent);
            }
        });
        rvCourseType.addOnItemTouchListener(new RecyclerTouchListener(rvCourseType) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder) {
                // The adapter position indexes subjects directly; the subject's id, not its
                // position, is passed on.
                int currentPosition = viewHolder.getAdapterPosition();
                int subjectId = subjects.get(currentPosition).getId();
                Intent intent=new Intent(context,QuestionBankSActivity.class);
                intent.putExtra("subject",subjectId);
                startActivity(intent);

            }
        });

    }
}
