/*
 * Shows the ranking for one video. loadData requests page 1 of the rank for the "vid" passed in
 * the launching intent, puts the first three entries on a three-slot podium inside llTop, and
 * hands the rest to a RecyclerView adapter. initView has to run before that response is handled,
 * since it finds the podium's name, credits, avatar and medal views in the first three children of
 * llTop and creates the adapter that loadData fills. Page visits are reported to Umeng analytics
 * on resume and pause.
 */
package com.valrira.student.activity;

import android.graphics.Typeface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.valrira.student.R;
import com.valrira.student.adapter.RvViedoRankAdapter;
import com.valrira.student.base.BaseActivity;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.model.VideoRankBean;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OutStandingStudentActivity extends BaseActivity {
    @BindView(R.id.rv_videorank)
    RecyclerView rvVideorank;
    @BindView(R.id.activity_out_standing_student)
    LinearLayout activityOutStandingStudent;
    @BindView(R.id.ll_top)
    LinearLayout llTop;

    private RvViedoRankAdapter rankAdapter;
    /**
     * Podium views: the "first" fields come from llTop child 0, "second" from child 1 and "third"
     * from child 2; bindRankItem decides which rank fills which child.
     */
    private TextView firstNick;
    private TextView firstCredits;
    private ImageView firstAvatar;
    private ImageView firstMedal;
    private TextView secondNick;
    private TextView secondCredits;
    private ImageView secondAvatar;
    private ImageView secondMedal;
    private TextView thirdNick;
    private TextView thirdCredits;
    private ImageView thirdAvatar;
    private ImageView thirdMedal;

    @Override
    public int getLayoutId() {
        return R.layout.activity_out_standing_student;
    }

    @Override
    public void initView() {
        firstNick = (TextView) llTop.getChildAt(0).findViewById(R.id.tv_nick);
        firstCredits = (TextView) llTop.getChildAt(0).findViewById(R.id.tv_credits);
        firstAvatar = (ImageView) llTop.getChildAt(0).findViewById(R.id.iv_avatar);
        firstMedal = (ImageView) llTop.getChildAt(0).findViewById(R.id.iv_medal);
        secondNick = (TextView) llTop.getChildAt(1).findViewById(R.id.tv_nick);
        secondCredits = (TextView) llTop.getChildAt(1).findViewById(R.id.tv_credits);
        secondAvatar = (ImageView) llTop.getChildAt(1).findViewById(R.id.iv_avatar);
        secondMedal = (ImageView) llTop.getChildAt(1).findViewById(R.id.iv_medal);
        thirdNick = (TextView) llTop.getChildAt(2).findViewById(R.id.tv_nick);
        thirdCredits = (TextView) llTop.getChildAt(2).findViewById(R.id.tv_credits);
        thirdAvatar = (ImageView) llTop.getChildAt(2).findViewById(R.id.iv_avatar);
        thirdMedal = (ImageView) llTop.getChildAt(2).findViewById(R.id.iv_medal);
        rankAdapter = new RvViedoRankAdapter(context);
        rvVideorank.setLayoutManager(new LinearLayoutManager(context));
        rvVideorank.setAdapter(rankAdapter);
    }

    @Override
    public void loadData() {
        // The launching intent must carry extras holding a "vid" string; page 1 of the rank is
        // requested.
        String vid = getIntent().getExtras().getString("vid");
        apiService.getVideoRankData(vid, 1).enqueue(new Callback<BaseResponse<VideoRankBean>>() {
            @Override
            public void onResponse(Call<BaseResponse<VideoRankBean>> call, Response<BaseResponse<VideoRankBean>> response) {
                // A missing body (HTTP error) or missing data (error code) only shows a toast; the
                // loops below handle at most three entries.
                if (response.body() == null || response.body().getData() == null) {
                    Toast.makeText(OutStandingStudentActivity.this, "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();
                    return;
                }
                List<VideoRankBean.RankBean> rankBeans = response.body().getData().getRank();
                // Example: 10 entries put 3 on the podium and 7 in the list; 2 entries put both on
                // the podium and leave an empty list.
                int topCount = Math.min(3, rankBeans.size());


                // Set before the list data so the adapter already has the user id when rows are
                // bound on notify.
                rankAdapter.setCurrentUserId(response.body().getData().getUser_id());
                //前三名的数据单独处理
                for (int i = 0; i < topCount; i++) {
                    bindRankItem(rankBeans.get(i), i);
                }
                //分离前三名
                for (int i = 0; i < topCount; i++) {
                    rankBeans.remove(0);
                }
                rankAdapter.setDataList(rankBeans);
                rankAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<BaseResponse<VideoRankBean>> call, Throwable t) {
                Toast.makeText(OutStandingStudentActivity.this, "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void setListener() {

    }

    /**
     * 绑定排名信息
     */
    private void bindRankItem(VideoRankBean.RankBean rankBean, int position) {
        switch (position) {
            case 0:
                secondCredits.append(buildCreditsSpan(rankBean.getCredits()));
                secondNick.setText(rankBean.getNick());
                imageLoader.loadUrlImage(rankBean.getAvatar(), secondAvatar);
                imageLoader.loadResImage(R.mipmap.gold_medal, secondMedal);
                break;
            case 1:
                firstCredits.append(buildCreditsSpan(rankBean.getCredits()));
                firstNick.setText(rankBean.getNick());
                imageLoader.loadUrlImage(rankBean.getAvatar(), firstAvatar);
                imageLoader.loadResImage(R.mipmap.silver_medal, firstMedal);
                break;
            case 2:
                thirdCredits.append(buildCreditsSpan(rankBean.getCredits()));
                thirdNick.setText(rankBean.getNick());
                imageLoader.loadUrlImage(rankBean.getAvatar(), thirdAvatar);
                imageLoader.loadResImage(R.mipmap.bronze_medal, thirdMedal);
                break;
        }
    }

    private SpannableString buildCreditsSpan(String credits) {
        // Styles the whole string at 15 dip (the true flag selects density-independent units) and
        // bold; the inclusive flags extend both styles to text added at either edge.
        SpannableString ss = new SpannableString(credits);
        ss.setSpan(new AbsoluteSizeSpan(15, true), 0, credits.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        ss.setSpan(new StyleSpan(Typeface.BOLD), 0, credits.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return ss;
    }


    @Override
    public void onResume() {
        // onPageStart and onPageEnd use the same page name so Umeng can pair them into one visit.
        MobclickAgent.onPageStart("视频排名页面");
        super.onResume();
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("视频排名页面");
        super.onPause();
    }
}
