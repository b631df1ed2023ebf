/*
 * Lets the user set their grade and then their class in one ListView. The list first shows 12
 * grade names, with the selection mark seeded from the "gradeid" extra. Tapping a grade posts its
 * code, and only after the server accepts it does the list switch to 30 classes with a new click
 * listener. Tapping a class posts its number, shows a toast and closes the screen.
 */
package com.valrira.student.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valrira.student.R;
import com.valrira.student.adapter.SingleTitleAdapter;
import com.valrira.student.base.OldBaseActivity;
import com.valrira.student.util.IconFontLoader;
import com.obvimex.libhttp.RetrofitClient;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.umeng.analytics.MobclickAgent;

import retrofit2.Call;

public class GradeSettingActivity extends OldBaseActivity {
    private Typeface iconTypeface;
    private TextView backIcon, titleText;
    private ListView listView;
    private SingleTitleAdapter gradeAdapter, classAdapter;
    private String[] gradeNames = new String[]{"小一", "小二", "小三", "小四", "小五", "小六", "初一", "初二", "初三", "高一", "高二", "高三"};
    private String[] classNames = new String[]{
            "1班", "2班", "3班", "4班", "5班", "6班", "7班", "8班", "9班", "10班",
            "11班", "12班", "13班", "14班", "15班", "16班", "17班", "18班", "19班", "20班",
            "21班", "22班", "23班", "24班", "25班", "26班", "27班", "28班", "29班", "30班"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gradesetting);
        initViews();
        initData();
    }

    private void initViews() {
        iconTypeface = IconFontLoader.getIconTypeface();
        titleText = (TextView) findViewById(R.id.tv_title);
        titleText.setText("选择年级");
        backIcon = (TextView) findViewById(R.id.icon_back);
        backIcon.setTypeface(iconTypeface);
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //直接退出
                finish();
            }
        });
        // Missing extras read as 0. Both values are handed to the adapters unchanged as their
        // initial selection.
        int checkGrade = this.getIntent().getExtras().getInt("gradeid");
        int checkClass = this.getIntent().getExtras().getInt("classid");
        Log.e("TAG", "checkgrade" + checkGrade + "checkclass" + checkClass);

        listView = (ListView) findViewById(R.id.listview);
        gradeAdapter = new SingleTitleAdapter(this, gradeNames, checkGrade);
        classAdapter = new SingleTitleAdapter(this, classNames, checkClass);
        listView.setAdapter(gradeAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                gradeAdapter.setSelected(i);
                String title = "";
                // Converts the row index into a four-digit grade code. Index 0 becomes "1001" and
                // index 8 becomes "1009". From index 9 on, the "10" prefix keeps the length at
                // four, so index 9 becomes "1010" and index 11 becomes "1012".
                if (i < 9) {
                    title = "100" + (i + 1);
                } else {
                    title = "10" + (i + 1);
                }
                // The selection mark moves straight away, before the server answers.
                updateGrade(title);
            }
        });
    }

    private void initData() {
    }


    /**
     * On success the grade list and its listener are replaced, so further taps go to the class
     * step. On error the grade list stays in place and the server's message is shown.
     */
    private void updateGrade(final String grade) {
        RetrofitClient.getAPIService().postUpdateProfile(grade, "grade").
                enqueue(new HttpCallback<BaseResponse>() {
                            @Override
                            public void onSuccess(Call<BaseResponse> call, final BaseResponse baseResponse) {
                                listView.setAdapter(classAdapter);
                                titleText.setText("选择班级");
                                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                        classAdapter.setSelected(i);
                                        // Row index 0 to 29 is sent as the class number "1" to
                                        // "30".
                                        updateClass(i + 1 + "");
                                    }
                                });
                            }

                            @Override
                            public void onError(int i, String s) {
                                Toast.makeText(GradeSettingActivity.this, s, Toast.LENGTH_SHORT).show();
                            }
                        }
                );
    }

    private void updateClass(String s) {
        RetrofitClient.getAPIService().postUpdateProfile(s, "classes").
                enqueue(new HttpCallback<BaseResponse>() {
                            @Override
                            public void onSuccess(Call<BaseResponse> call, BaseResponse baseResponse) {
                                Toast.makeText(GradeSettingActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                                // The grade was already saved in the earlier step, so leaving
                                // through the back icon on the class list keeps the new grade.
                                finish();
                            }

                            @Override
                            public void onError(int i, String s) {
                                Toast.makeText(GradeSettingActivity.this, s, Toast.LENGTH_SHORT).show();
                            }
                        }
                );
    }

    @Override
    public void onResume() {
        // This pairs with onPageEnd in onPause, so each visit is counted as one page view.
        MobclickAgent.onPageStart("GradeSettingScreen"); //统计页面
        super.onResume();
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("GradeSettingScreen");
        super.onPause();
    }
}
