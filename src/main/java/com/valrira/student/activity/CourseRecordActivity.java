/*
 * Lists the user's course records in a vertical RecyclerView. BaseActivity supplies the lifecycle
 * hooks plus the typeface, context and apiService used here, and CourseRecordActivity_ViewBinding
 * fills the annotated view fields by id. initViews creates the adapter, and initData fetches the
 * records and appends them to it on success.
 */
package com.valrira.student.activity;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.valrira.student.R;
import com.valrira.student.adapter.MyRVCourseRecordAdapter;
import com.valrira.student.base.BaseActivity;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.CourseRecordBean;

import java.util.List;

import retrofit2.Call;

public class CourseRecordActivity extends BaseActivity{
    @BindView(R.id.icon_back)
    TextView iconBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_courserecord)
    RecyclerView rvCourserecord;

    private MyRVCourseRecordAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_course_record;
    }

    @Override
    public void initViews() {
        iconBack.setTypeface(typeface);
        tvTitle.setText(R.string.course_record_title);
        // The adapter starts empty and is filled only by appendItems in initData's callback, so
        // initViews must have run before that callback arrives.
        adapter = new MyRVCourseRecordAdapter(context);

        rvCourserecord.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        rvCourserecord.setItemAnimator(new DefaultItemAnimator());
        rvCourserecord.setAdapter(adapter);
    }

    @Override
    public void initData() {
        // Records are appended rather than replaced, so each success adds to what the adapter
        // already holds. Errors are ignored and leave the list as it was.
        apiService.getCourseRecord(1).enqueue(new HttpCallback<BaseResponse<List<CourseRecordBean.DataBean>>>() {
            @Override
            public void onSuccess(Call<BaseResponse<List<CourseRecordBean.DataBean>>> call, BaseResponse<List<CourseRecordBean.DataBean>> response) {
                List<CourseRecordBean.DataBean> dataBeans = response.getData();
                adapter.appendItems(dataBeans);
                Log.d("course", dataBeans.toString());
            }

            @Override
            public void onError(int errorCode, String errorMsg) {

            }
        });

    }

    @Override
    public void initListeners() {
        // The back icon calls onBackPressed, so it acts the same as the system back action.
        iconBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }
}
