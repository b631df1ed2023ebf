/*
 * Runs a daily exercise screen: on start it loads the user's daily status and totals from the
 * server, then shows a state button for start, continue or finished. Tapping start fetches the
 * question list, builds one web fragment per unanswered question in a ViewPager and plays a
 * three-second loading spin before switching to the pager. Questions and the date they were stored
 * are cached per user id in preferences, so reopening on the same day resumes the cached list.
 * saveAnswer and submitIfAllAnswered are the public entry points that record answers; once all are
 * answered, locally computed credits are submitted, the status is reloaded and a dialog shows the
 * gains, with a share sheet that renders a summary card to a bitmap.
 */
package com.valrira.student.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.ui.listener.PageChangeAdapter;

import prefs.PrefsUtil;

import imageloader.ImageLoaderManager;

import com.valrira.student.R;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.fragment.ExerciseWebFragment;
import com.valrira.student.util.BitmapUtil;
import com.valrira.student.util.ShareUtils;
import com.valrira.student.view.IconTextView;
import com.valrira.student.view.TopBar;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.callback.SubscriberCallBack;
import com.obvimex.libhttp.model.ExerciseOnceDayBean;
import com.obvimex.libhttp.model.ExerciseOnceDayData;
import com.obvimex.libhttp.model.PersonalBean;
import com.obvimex.libhttp.model.QuestionBean;
import com.obvimex.libutil.ViewUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class ExerciseOnceDayActivity extends BaseActivity {

    @BindView(R.id.topbar)
    TopBar topbar;
    @BindView(R.id.rl_bottom)
    RelativeLayout rlBottom;
    @BindView(R.id.vp_exercise)
    ViewPager vpExercise;
    @BindView(R.id.icon_left)
    IconTextView iconLeft;
    @BindView(R.id.icon_right)
    IconTextView iconRight;
    @BindView(R.id.tv_count_exercise)
    TextView tvCountExercise;
    @BindView(R.id.rl_first)
    RelativeLayout rlFirst;
    @BindView(R.id.iv_state_bg)
    ImageView ivStateBg;
    @BindView(R.id.tv_state_des)
    TextView tvStateDes;
    @BindView(R.id.ll_counts)
    LinearLayout llCounts;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.tv_credits)
    TextView tvCredits;
    @BindView(R.id.tv_rank)
    TextView tvRank;
    @BindView(R.id.tv_loading_count)
    TextView tvLoadingCount;
    @BindView(R.id.fm_state)
    FrameLayout fmState;
    @BindView(R.id.tv_add_counts)
    TextView tvAddCounts;
    @BindView(R.id.tv_add_ranks)
    TextView tvAddRanks;
    @BindView(R.id.tv_add_credits)
    TextView tvAddCredits;
    @BindView(R.id.rl_continue)
    RelativeLayout rlContinue;
    @BindView(R.id.tv_continue)
    TextView tvContinue;
    @BindView(R.id.tv_continue_count)
    TextView tvContinueCount;
    /**
     * Starts from the server's is_done value, becomes -1 once questions are loaded or resumed and
     * 1 when every question is answered; updateState and the state-button click both branch on it.
     */
    private int state;//-1继续 0可做 1完成
    /**
     * Only ever grows, one fragment per unanswered question; the adapter reads this list directly,
     * so notifyDataSetChanged must follow each change.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Null until fetched or restored from cache. The same list object is put into questionMap, so
     * answers written by saveAnswer are what gets persisted.
     */
    private List<QuestionBean> questions;
    /**
     * Keyed by userId and persisted as a whole, so it can hold several users' lists at once.
     */
    private Map<String,List<QuestionBean>> questionMap;
    /**
     * Keyed by userId with a yyyy-MM-dd value from getToday; comparing it with today decides
     * whether cached questions are resumed.
     */
    private Map<String,String> dateMap;//记录做题的日期
    private FragmentPagerAdapter pagerAdapter;
    /**
     * The server totals from the initial load, kept as strings and parsed to int later to work out
     * the gains after submission.
     */
    private String previousCounts="0";
    private String previousRank="0";
    private String previousCredits="0";
    /**
     * Created with no looper argument in initData, so it binds to the main thread and
     * loadCacheRunnable runs there.
     */
    private Handler handler;
    private Runnable loadCacheRunnable;
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_exercise_once_day;
    }

    @Override
    public void initViews() {
        // Pages come straight from the fragments list, so the page count always matches its size.
        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        };
        vpExercise.setAdapter(pagerAdapter);
        // The loading percentage and the continue panel stay hidden until a state is known.
        tvLoadingCount.setVisibility(View.GONE);
        rlContinue.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        userId = PrefsUtil.getString(context, "USER_ID");
        // Cached maps are restored with raw casts; a missing entry leaves null and is replaced by
        // an empty map so later puts never fail.
        questionMap= (HashMap) PrefsUtil.getObject(context, "EXERCISE_ONCEDAY_QUESTION_MAP");
        if(questionMap == null){
            questionMap = new HashMap<>();
        }
        dateMap = (HashMap) PrefsUtil.getObject(context, "EXERCISE_ONCEDAY_DATE_MAP");
        if(dateMap ==null){
            dateMap = new HashMap<>();
        }
        handler = new Handler();
        // Builds pages for unanswered questions, then stores the list under today's date so a
        // same-day reopen resumes it.
        loadCacheRunnable = new Runnable() {
            @Override
            public void run() {
                if(questionMap !=null && questions !=null){
                    for(int i=0; i<questions.size(); i++){
                        final QuestionBean questionBean = questions.get(i);
                        Log.e("ID", "" + questionBean.getId());
                        // Answered questions get no page, so the pager can be shorter than
                        // questions.
                        if (!questionBean.isdo()) {
                            ExerciseWebFragment fragment = new ExerciseWebFragment();
                            Bundle args = new Bundle();
                            args.putSerializable("exercise", questionBean);
                            // This is the index into questions, not the pager index; e.g. if
                            // question 0 is already answered, the first page carries position 1,
                            // which keeps saveAnswer pointed at the right item.
                            args.putInt("position", i);
                            fragment.setArguments(args);
                            fragments.add(fragment);
                        }
                        // The runnable already runs on the main thread, so this executes at once,
                        // once per question including skipped ones.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                pagerAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                    // Saving with today's date is what makes loadOnceDayData treat this list as
                    // resumable later today.
                    questionMap.put(userId,questions);
                    dateMap.put(userId,getToday());
                    PrefsUtil.putObject(context,"EXERCISE_ONCEDAY_QUESTION_MAP",questionMap);
                    PrefsUtil.putObject(context,"EXERCISE_ONCEDAY_DATE_MAP",dateMap);
                }

            }
        };
        //初始化状态
        loadOnceDayData(true);
    }

    /**
     * isOpen true is the initial load, which sets state and the header totals; false is the reload
     * after a submit, which only opens the completion dialog with the new totals.
     */
    private void loadOnceDayData(final boolean isOpen){
        apiService.getExercisesOnceDayData()
                .enqueue(new HttpCallback<BaseResponse<ExerciseOnceDayData>>() {
                    @Override
                    public void onSuccess(Call<BaseResponse<ExerciseOnceDayData>> call, BaseResponse<ExerciseOnceDayData> response) {
                        final ExerciseOnceDayData data = response.getData();
                        if(isOpen){
                            state = data.getIs_done();
                            // Server says not done, and the cache date equals today: resume with
                            // state -1, restore the cached list, rebuild its pages and show how
                            // many are already answered.
                            if (state == 0) {
                                if(getToday().equals(getLastDoneDate())){
                                    state = -1;
                                    questions = questionMap.get(userId);
                                    handler.post(loadCacheRunnable);
                                    Log.e("TAG","获取缓存已做："+countDoneQuestions());
                                    updateState(countDoneQuestions());
                                }else{
                                    // The argument is only the answered count; which panel is
                                    // shown comes from the state field, so a server value of 1
                                    // still shows the finished view here.
                                    updateState(0);
                                }
                            } else {
                                updateState(0);
                            }
                            // Baselines for the gain calculations in showCompleteDialog and
                            // showShareDialog.
                            previousCounts= data.getCounts();
                            previousRank = data.getRank();
                            previousCredits = data.getCredits();
                            tvCount.setText(data.getCounts());
                            tvCredits.setText(data.getCredits());
                            tvRank.setText(data.getRank());
                        }else{
                            showCompleteDialog(response.getData());
                        }

                    }

                    // Errors are ignored, so state keeps its current value and the header is not
                    // filled.
                    @Override
                    public void onError(int code, String msg) {

                    }
                });
    }

    /**
     * Shows the gains after a successful submit; it closes only through the complete button, since
     * touches outside and the back key are both blocked.
     */
    private void showCompleteDialog(final ExerciseOnceDayData data) {
        final Dialog dialog = new Dialog(this, R.style.dialog_center);
        dialog.setCanceledOnTouchOutside(false);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_exercise_complete, null);
        TextView tvComplete = (TextView) view.findViewById(R.id.tv_complete);
        TextView tvShare = (TextView) view.findViewById(R.id.tv_share);
        TextView tvDialogAddCredits = (TextView) view.findViewById(R.id.tv_add_credits);
        // Credit gain is new minus baseline; e.g. baseline "120" and new "175" give "+55".
        tvDialogAddCredits.setText("+" + String.valueOf(Integer.parseInt(data.getCredits()) - Integer.parseInt(previousCredits)));
        tvComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to the first panel and floats the gain labels over the totals before
                // replacing them.
                ViewUtil.setVisibility(rlFirst, View.VISIBLE);
                rlBottom.setVisibility(View.GONE);
                String addCount = "+" + String.valueOf(Integer.parseInt(data.getCounts()) - Integer.parseInt(previousCounts));
                String addCredit = "+" + String.valueOf(Integer.parseInt(data.getCredits()) - Integer.parseInt(previousCredits));
                // The rank difference is shown with its sign flipped: baseline 30 and new 25 give
                // "+5", baseline 25 and new 30 give "-5", and equal ranks give "0".
                int rank = Integer.parseInt(data.getRank()) - Integer.parseInt(previousRank);
                String addRank = ""+rank+"";
                if (rank > 0) {
                    addRank = "-" + String.valueOf(rank);
                } else if (rank < 0) {
                    rank = Math.abs(rank);
                    addRank = "+" + String.valueOf(rank);
                } else {
                    addRank = 0 + "";
                }
                // One set is shared by all three labels: each moves up 50 px and fades out over
                // one second, and when it ends the totals are replaced and the labels hidden.
                AnimationSet animationSet = new AnimationSet(true);
                TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, -50);
                AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
                animationSet.addAnimation(translateAnimation);
                animationSet.addAnimation(alphaAnimation);
                animationSet.setDuration(1000);
                animationSet.setInterpolator(new AccelerateDecelerateInterpolator());
                animationSet.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        tvCount.setText(data.getCounts());
                        tvCredits.setText(data.getCredits());
                        tvRank.setText(data.getRank());
                        tvAddCounts.setVisibility(View.GONE);
                        tvAddRanks.setVisibility(View.GONE);
                        tvAddCredits.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                tvAddCounts.setText(addCount);
                tvAddRanks.setText(addRank);
                tvAddCredits.setText(addCredit);
                tvAddCounts.setVisibility(View.VISIBLE);
                tvAddRanks.setVisibility(View.VISIBLE);
                tvAddCredits.setVisibility(View.VISIBLE);
                tvAddCounts.startAnimation(animationSet);
                // The rank label is animated only when the rank changed; otherwise it stays
                // visible until onAnimationEnd hides it with the others.
                if(!addRank.equals("0")){
                    tvAddRanks.startAnimation(animationSet);
                }
                tvAddCredits.startAnimation(animationSet);
                dialog.dismiss();
            }
        });
        tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog(data,"title","description","url");
            }
        });
        dialog.setContentView(view);
        // Returning true for a back key event with repeat count 0 consumes it, so back does not
        // dismiss this dialog.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;
            }
        });
        dialog.show();
    }

    /**
     * Fetches the day's questions after the user taps start.
     */
    private void fetchQuestions() {
        apiService.getExercisesOnceDay()
                .enqueue(new HttpCallback<BaseResponse<ExerciseOnceDayBean>>() {
                    @Override
                    public void onSuccess(Call<BaseResponse<ExerciseOnceDayBean>> call, BaseResponse<ExerciseOnceDayBean> response) {
                        // Only the first response is used; once questions is set, later responses
                        // are ignored so the list and its pages are not built twice.
                        if(questions ==null){
                            questions = response.getData().getExercises();
                            // The page build is queued on the main handler and runs well before
                            // the three-second animation ends, so the counter it sets sees the
                            // full page count.
                            handler.post(loadCacheRunnable);
                            startLoadingAnimation();
                        }

                    }

                    @Override
                    public void onError(int code, String msg) {
                        // state stays 0, so tapping the button again retries the fetch.
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    }
                });
    }
    /**
     * 提交试题
     */
    private void commitExercise() {
        // Sends the credits computed by calculateCredits; success reloads the status with isOpen
        // false to open the completion dialog, and failure goes back to the continue state with
        // the current answered count.
        applySchedulers(apiRxService.getCommitExerciseOnceDay(calculateCredits()))
                .subscribe(new SubscriberCallBack<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        Log.e("TAG", "onSuccess" + response);
                        loadOnceDayData(false);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        Log.e("TAG", "onFailure" + msg);
                        state = -1;
                        updateState(countDoneQuestions());
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }

    @Override
    public void initListeners() {
        topbar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Consuming every touch stops touches from reaching views beneath the first panel.
        rlFirst.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        fmState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // State 0 starts loading, state -1 switches to the pager and state 1 does nothing.
                if (state == 0) {
                    tvLoadingCount.setVisibility(View.VISIBLE);
                    ivStateBg.setImageResource(R.mipmap.exer_onceday_loading);
                    fetchQuestions();
                } else if (state == -1) {
                    //切换题目
                    ViewUtil.setVisibility(rlFirst, View.GONE);
                    rlBottom.setVisibility(View.VISIBLE);
                    // e.g. current item 2 of 5 pages shows "3/5".
                    tvCountExercise.setText((vpExercise.getCurrentItem() + 1) + "/" + fragments.size());
                }
            }
        });
        iconLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At either end a toast is shown instead of moving the pager.
                if (vpExercise.getCurrentItem() != 0) {
                    vpExercise.setCurrentItem(vpExercise.getCurrentItem() - 1, true);
                } else {
                    Toast.makeText(context, "这已经是第一道题了哦", Toast.LENGTH_SHORT).show();
                }
            }
        });
        iconRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (vpExercise.getCurrentItem() < (fragments.size() - 1)) {
                    vpExercise.setCurrentItem(vpExercise.getCurrentItem() + 1, true);
                } else {
                    Toast.makeText(context, "这已经是最后一道题了哦", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Keeps the counter current and hides the arrow at each end; with one page both arrows are
        // hidden. It is not called for the page shown first.
        vpExercise.addOnPageChangeListener(new PageChangeAdapter() {
            @Override
            public void onPageSelected(int position) {
                tvCountExercise.setText((position + 1) + "/" + fragments.size());
                if (position == 0) {
                    iconLeft.setVisibility(View.GONE);
                } else {
                    iconLeft.setVisibility(View.VISIBLE);
                }
                if (position == (fragments.size() - 1)) {
                    iconRight.setVisibility(View.GONE);
                } else {
                    iconRight.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Picks the panel from state; done is used only in the continue case, e.g. 3 of 5 answered
     * shows "3/5", and that case needs questions to be non-null.
     */
    public void updateState(int done) {
        Log.e("TAG", "初始化状态--do_state：" +state+"已做"+done);
        switch (state) {
            case 0:
                //可做
                ivStateBg.setImageResource(R.mipmap.exer_onceday_cando);
                tvStateDes.setText("点击开始");
                break;
            case -1:
                //继续
                ivStateBg.setImageResource(R.mipmap.exer_onceday_continue);
                tvLoadingCount.setVisibility(View.GONE);
                tvStateDes.setVisibility(View.GONE);
                rlContinue.setVisibility(View.VISIBLE);
                tvContinueCount.setText(done+"/"+questions.size());
                break;
            case 1:
                //完成
                tvStateDes.setVisibility(View.VISIBLE);
                rlContinue.setVisibility(View.GONE);
                ivStateBg.setImageResource(R.mipmap.exer_onceday_finish);
                tvStateDes.setText("已完成");
                break;
        }
    }

    /**
     * Spins the state image three full turns over 3 s while showing a percentage, then opens the
     * pager at the first page with state -1.
     */
    private void startLoadingAnimation() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(ivStateBg, "rotation", 0, 1080);
        animator.setDuration(3000);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                state = -1;
                tvLoadingCount.setText("100%");
                ViewUtil.setVisibility(rlFirst, View.GONE);
                rlBottom.setVisibility(View.VISIBLE);
                tvCountExercise.setText("1/" + fragments.size());
                updateState(0);
            }
        });
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Percent follows elapsed time, not the eased rotation; e.g. 1500 ms of 3000 shows
                // "50%".
                float value = animation.getCurrentPlayTime() / (float) animation.getDuration();
                int percent = (int) (value * 100);
                tvLoadingCount.setText(percent + "%");
            }
        });
        animator.start();
    }

    /**
     * Returns 0 when no questions are loaded.
     */
    private int countDoneQuestions(){
        int count = 0;
        if(questions !=null){
            for(QuestionBean bean:questions){
                if(bean.isdo()){
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * 10 base credits, 5 more per answered question whose upper-cased choice equals the answer,
     * and 50 more if every question is correct; e.g. 5 questions with 4 correct give 30, with all
     * 5 correct give 85. An empty list gives 60, and no list gives 0.
     */
    private int calculateCredits() {
        int count =0;
        int credit= 0;
        if (questions != null) {
            credit = 10;
            for (QuestionBean bean : questions) {
                if (bean.isdo()&&bean.getChoice().toUpperCase().equals(bean.getAnswer())) {
                    count++;
                    credit += 5;
                }
            }
            if (count == questions.size()) {
                credit += 50;
            }
            Log.e("TAG","totalCredit"+credit);
        }
        return credit;
    }

    /**
     * Uses the device's default time zone, so the day boundary is local midnight.
     */
    private String getToday(){
        Date date = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return dateFormat.format(date);
    }
    /**
     * Looks up the recorded date for userId. If there is none, it returns an empty string, which
     * never matches getToday, so nothing is resumed.
     */
    private String getLastDoneDate(){
        if(dateMap !=null){
            for (Map.Entry<String,String> entry: dateMap.entrySet()) {
                if(userId.equals(entry.getKey())){
                    return entry.getValue();
                }
            }
        }
        return "";
    }

    /**
     * 保存题目选择的答案
     * @param position
     * @param choice
     */
    public void saveAnswer(int position, String choice) {
        if(questions !=null){
            QuestionBean questionBean = questions.get(position);
            questionBean.setIsdo(true);
            questionBean.setChoice(choice);
        }
    }

    /**
     * Counts answered questions. If all are answered, it sets state to 1 before the server call
     * and submits; otherwise it stays in continue. Either way it refreshes the panel, and a failed
     * submit resets state to -1.
     */
    public void submitIfAllAnswered(){
        if(questions !=null){
            int doCount = 0;//已做题的数量
            for(QuestionBean bean:questions){
                if(bean.isdo()){
                    doCount++;
                }
            }
            if(doCount ==questions.size()){
                //批量提交试题
                state = 1;
                commitExercise();
            }else{
                state = -1;
            }
            updateState(doCount);
        }
    }

    @Override
    public void onBackPressed() {
        // While the pager is showing, back returns to the first panel instead of closing the
        // screen.
        if (rlFirst.getVisibility()==View.GONE) {
            ViewUtil.setVisibility(rlFirst, View.VISIBLE);
            rlBottom.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a page build still queued for a closed screen.
        if(handler !=null && loadCacheRunnable !=null){
            handler.removeCallbacks(loadCacheRunnable);
        }
        // A list stored on an earlier day is cleared; this also empties the entry in questionMap,
        // because both hold the same object. The size check below then keeps it from being saved.
        if(!getToday().equals(getLastDoneDate())){
            if(questions !=null){
                questions.clear();
            }
        }
        // A non-empty list is written back with today's date, so answers given in this session
        // survive a reopen the same day.
        if(questions !=null && questions.size()!=0){
            questionMap.put(userId,questions);
            PrefsUtil.putObject(context,"EXERCISE_ONCEDAY_QUESTION_MAP",questionMap);
            dateMap.put(userId,getToday());
            PrefsUtil.putObject(context,"EXERCISE_ONCEDAY_DATE_MAP",dateMap);
        }
    }

    /**
     * Fills the share card from the cached profile and the new totals; the card is filled only
     * when a profile is cached.
     */
    private void showShareDialog(final ExerciseOnceDayData exerciseOnceDayData, final String title, final String description, final String url){
        PersonalBean dataBean = (PersonalBean) PrefsUtil.getObject(context, "USER_DATA");
        final Dialog dialog=new Dialog(this,R.style.dialog_common);
        dialog.setCanceledOnTouchOutside(false);
        View view=LayoutInflater.from(this).inflate(R.layout.exercise_share_dialog, null);
        final FrameLayout flShareView = (FrameLayout) view.findViewById(R.id.ll_share_view);
        ImageView ivIcon = (ImageView) view.findViewById(R.id.iv_user_avatar);
        TextView tvNick = (TextView) view.findViewById(R.id.tv_user_name);
        TextView tvAddCredit = (TextView) view.findViewById(R.id.tv_add_credits);
        TextView tvAddRank = (TextView) view.findViewById(R.id.tv_add_rank);
        TextView tvTotalCredit = (TextView) view.findViewById(R.id.tv_total_credit);
        TextView tvTotalRank = (TextView) view.findViewById(R.id.tv_total_rank);
        TextView tvShareDate = (TextView) view.findViewById(R.id.tv_exercise_date);
        ImageView ivArrow = (ImageView) view.findViewById(R.id.iv_arrow);
        if(dataBean !=null){
            ImageLoaderManager.getInstance().loadImage(dataBean.getAvatar(),ivIcon,-1);
            tvNick.setText(dataBean.getNick());
            tvAddCredit.setText("+"+String.valueOf(Integer.parseInt(exerciseOnceDayData.getCredits()) - Integer.parseInt(previousCredits)));
            int rank = Integer.parseInt(exerciseOnceDayData.getRank()) - Integer.parseInt(previousRank);
            String addRank =String.valueOf(Math.abs(rank));
            // A baseline rank of "0" is treated as no earlier rank: any new rank gives an up
            // arrow. Otherwise a larger number gives a down arrow and a smaller one an up arrow;
            // e.g. 30 to 25 shows an up arrow and "5".
            if(previousRank.equals("0")){
                if(rank>0){
                    ivArrow.setImageResource(R.mipmap.up_arrow_exercise);
                }else{
                    ivArrow.setVisibility(View.GONE);
                }
            }else{
                if (rank > 0) {
                    ivArrow.setImageResource(R.mipmap.down_arrow_exercise);
                } else if (rank < 0) {
                    ivArrow.setImageResource(R.mipmap.up_arrow_exercise);
                } else {
                    ivArrow.setVisibility(View.GONE);
                }
            }
            tvAddRank.setText(addRank);
            tvTotalCredit.setText(exerciseOnceDayData.getCredits());
            tvTotalRank.setText(exerciseOnceDayData.getRank());
            tvShareDate.setText(getLastDoneDate());
        }
        LinearLayout llShareWX = (LinearLayout) view.findViewById(R.id.layout_wechat);
        LinearLayout llShareMoments = (LinearLayout) view.findViewById(R.id.layout_moment);
        LinearLayout llShareQQ = (LinearLayout) view.findViewById(R.id.layout_qq);
        LinearLayout llShareQzone = (LinearLayout) view.findViewById(R.id.layout_qonze);
        LinearLayout llShareWeibo = (LinearLayout) view.findViewById(R.id.layout_weibo);
        FrameLayout flCancel = (FrameLayout) view.findViewById(R.id.fl_cancel_dialog);
        dialog.setContentView(view);
        // The dialog is anchored to the bottom at full width, so it sits as a sheet.
        Window dialogWindow=dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp=dialogWindow.getAttributes();
        lp.width= WindowManager.LayoutParams.MATCH_PARENT;
        lp.height= WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        dialog.show();
        // Each share row renders the card to a bitmap at click time, so the image matches what is
        // on screen. These rows save it and pass the saved result as the thumbnail, with integer
        // arguments that pick the target inside ShareUtils.
        llShareWX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bitmap shareBitmap = BitmapUtil.getViewBitmap(flShareView);
                String thumb = BitmapUtil.saveBitmap(shareBitmap);
                ShareUtils.shareWebpageToWechatWithImage(ExerciseOnceDayActivity.this, title,description,url,thumb,1,5);
            }
        });
        llShareMoments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bitmap shareBitmap = BitmapUtil.getViewBitmap(flShareView);
                String thumb = BitmapUtil.saveBitmap(shareBitmap);
                ShareUtils.shareWebpageToWechatWithImage(ExerciseOnceDayActivity.this, title,description,url,thumb,0,5);
            }
        });
        llShareQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bitmap shareBitmap = BitmapUtil.getViewBitmap(flShareView);
                String thumb = BitmapUtil.saveBitmap(shareBitmap);
                ShareUtils.shareWebpageToQqWithImage(ExerciseOnceDayActivity.this, title,description,url,thumb,1,5);
            }
        });
        llShareQzone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bitmap shareBitmap = BitmapUtil.getViewBitmap(flShareView);
                String thumb = BitmapUtil.saveBitmap(shareBitmap);
                ShareUtils.shareWebpageToQqWithImage(ExerciseOnceDayActivity.this, title,description,url,thumb,0,5);
            }
        });
        llShareWeibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bitmap shareBitmap = BitmapUtil.getViewBitmap(flShareView);
                // This row passes the bitmap itself instead of a saved file.
                ShareUtils.shareToWeiboWithBitmap(ExerciseOnceDayActivity.this, title,description,url,shareBitmap,0,"");
            }
        });
        flCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
