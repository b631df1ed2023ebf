/*
 * Lets the user choose which subjects they follow and saves that choice to the server. Each
 * subject is a TextView, and its selected flag is the only record of the choice. initViews
 * preselects the tiles named in the launching intent, onClick flips a tile's flag, and the
 * complete button turns all the flags into a comma-separated list of numeric codes. submitSubjects
 * sends that list as the "subjects" profile field and closes the page on success. Login values are
 * read from the "Login" preferences in onCreate, after the views are set up.
 */
package com.valrira.student.activity;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.valrira.student.R;
import com.valrira.student.base.OldBaseActivity;
import com.obvimex.libhttp.RetrofitClient;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.umeng.analytics.MobclickAgent;

import retrofit2.Call;

/**
 * Acts as the click listener for all seven subject tiles, so one handler covers them all by view
 * id.
 */
public class SubjectSettingActivity extends OldBaseActivity implements View.OnClickListener{
    /**
     * Icon font loaded from assets, so the back TextView draws its text as a glyph.
     */
    private Typeface iconTypeface;
    private RequestQueue requestQueue=null;

    private TextView iconBack;
    private TextView tvTitle;

    private Button btnComplete;//完成btn

    private TextView
            tvChinese,
            tvMath,
            tvEnglish,
            tvPhysics,
            tvChemistry,
            tvHighMath,
            tvPrimaryMathOlympiad;//学科

    private String
            cookies,
            csrfKey,
            csrfValue,
            token;

    /**
     * Rebuilt from scratch on each complete click and read by submitSubjects; it holds codes such
     * as "1,4", or "" when no tile is selected.
     */
    protected String subjects;//用户关注学科


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subjectsetting);
        initViews();
        loadLoginInfo();
    }

    private void initViews(){
        iconTypeface= Typeface.createFromAsset(getAssets(), "iconfont/iconfont.ttf");

        iconBack= (TextView) findViewById(R.id.icon_back);

        tvChinese= (TextView) findViewById(R.id.tv_chinese);
        tvMath= (TextView) findViewById(R.id.tv_math);
        tvEnglish= (TextView) findViewById(R.id.tv_english);
        tvPhysics= (TextView) findViewById(R.id.tv_physics);
        tvChemistry= (TextView) findViewById(R.id.tv_chemistry);
        tvHighMath= (TextView) findViewById(R.id.tv_high_math);
        tvPrimaryMathOlympiad= (TextView) findViewById(R.id.tv_primary_math_olympiad);

        iconBack.setTypeface(iconTypeface);

        tvChinese.setOnClickListener(this);
        tvMath.setOnClickListener(this);
        tvEnglish.setOnClickListener(this);
        tvPhysics.setOnClickListener(this);
        tvChemistry.setOnClickListener(this);
        tvHighMath.setOnClickListener(this);
        tvPrimaryMathOlympiad.setOnClickListener(this);

        /*
         *   如果跳转此页面的时候，有已经关注的学科，将其选中
         */

        String userSubjects=getIntent().getExtras().getString("subject");
        // The extra holds subject names separated by single spaces. Each name must equal a tile's
        // displayed text exactly, so a name with other spacing or wording selects nothing. The
        // else-if chain stops at the first matching tile for each name.
        String[] subjectArray=userSubjects.split(" ");
        for(String item:subjectArray){
            if(item.equals(tvChinese.getText().toString())){
                tvChinese.setSelected(true);
            }else if(item.equals(tvMath.getText().toString())){
                tvMath.setSelected(true);
            }else if(item.equals(tvEnglish.getText().toString())){
                tvEnglish.setSelected(true);
            }else if(item.equals(tvPhysics.getText().toString())){
                tvPhysics.setSelected(true);
            }else if(item.equals(tvChemistry.getText().toString())){
                tvChemistry.setSelected(true);
            }else if(item.equals(tvHighMath.getText().toString())){
                tvHighMath.setSelected(true);
            }else if(item.equals(tvPrimaryMathOlympiad.getText().toString())){
                tvPrimaryMathOlympiad.setSelected(true);
            }
        }

        btnComplete= (Button) findViewById(R.id.btn_complete);
        tvTitle= (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("关注学科");
        iconBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Codes are appended in fixed tile order, so the list is always ascending.
                // Example: with Chinese and Physics selected this builds "1,4,", and the trim
                // below leaves "1,4". With nothing selected the string stays empty and is sent as
                // an empty value.
                subjects="";
                if(tvChinese.isSelected())
                    subjects += "1,";
                if(tvMath.isSelected())
                    subjects += "2,";
                if(tvEnglish.isSelected())
                    subjects += "3,";
                if(tvPhysics.isSelected())
                    subjects += "4,";
                if(tvChemistry.isSelected())
                    subjects += "5,";
                if(tvHighMath.isSelected())
                    subjects += "7,";
                if(tvPrimaryMathOlympiad.isSelected())
                    subjects += "9,";
                if(subjects.endsWith(","))
                    subjects = subjects.substring(0,subjects.length()-1);

                // The button is disabled and relabelled until the request answers. Both callbacks
                // in submitSubjects restore it, so a second tap cannot start a parallel submit.
                btnComplete.setText("提交中…");
                btnComplete.setClickable(false);

                submitSubjects();
            }
        });
    }

    /**
     * Reads the saved login values; any key that was never stored yields null.
     */
    private void loadLoginInfo(){
        requestQueue= Volley.newRequestQueue(this);
        SharedPreferences sharedPreferences=getSharedPreferences("Login",MODE_PRIVATE);
        cookies=sharedPreferences.getString("Cookies",null);
        csrfKey=sharedPreferences.getString("csrf_code_key",null);
        csrfValue=sharedPreferences.getString("csrf_code_value",null);
        token=sharedPreferences.getString("token",null);
    }

    private void submitSubjects(){
        // Sends the current subjects value under the field name "subjects". On success a toast is
        // shown and the page closes. On failure the page and the selection stay as they are, so
        // the user can retry.
        RetrofitClient.getAPIService().postUpdateProfile(subjects,"subjects").enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                btnComplete.setClickable(true);
                btnComplete.setText("完成");
                Toast.makeText(SubjectSettingActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onError(int code, String message) {
                btnComplete.setClickable(true);
                btnComplete.setText("完成");
                Toast.makeText(SubjectSettingActivity.this, "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onResume() {
        // Page timing starts here and ends in onPause under the same page name, so the two strings
        // must stay identical.
        MobclickAgent.onPageStart("关注学科设置页面"); //统计页面
        super.onResume();
    }
    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("关注学科设置页面");
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        // Each case only inverts the selected flag of the tapped tile. The complete button reads
        // these flags later, so no other state needs updating.
        switch(v.getId()){
            case R.id.tv_chinese:
                if(tvChinese.isSelected()){
                    tvChinese.setSelected(false);
                }else{
                    tvChinese.setSelected(true);
                }
                break;
            case R.id.tv_math:
                if(tvMath.isSelected()){
                    tvMath.setSelected(false);
                }else{
                    tvMath.setSelected(true);
                }
                break;
            case R.id.tv_english:
                if(tvEnglish.isSelected()){
                    tvEnglish.setSelected(false);
                }else{
                    tvEnglish.setSelected(true);
                }
                break;
            case R.id.tv_physics:
                if(tvPhysics.isSelected()){
                    tvPhysics.setSelected(false);
                }else{
                    tvPhysics.setSelected(true);
                }
                break;
            case R.id.tv_chemistry:
                if(tvChemistry.isSelected()){
                    tvChemistry.setSelected(false);
                }else{
                    tvChemistry.setSelected(true);
                }
                break;
            case R.id.tv_high_math:
                if(tvHighMath.isSelected()){
                    tvHighMath.setSelected(false);
                }else{
                    tvHighMath.setSelected(true);
                }
                break;
            case R.id.tv_primary_math_olympiad:
                if(tvPrimaryMathOlympiad.isSelected()){
                    tvPrimaryMathOlympiad.setSelected(false);
                }else{
                    tvPrimaryMathOlympiad.setSelected(true);
                }
                break;
            default:
                break;
        }
    }
}
