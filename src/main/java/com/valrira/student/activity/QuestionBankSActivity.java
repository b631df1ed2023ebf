/*
 * Hosts two fragments for a question-bank subject behind a radio group, showing one at a time in a
 * shared container. onCreate runs initView, initChoices and initFragments in that order, since the
 * radio setup needs choiceGroup from initView. Both fragments receive the same subject argument,
 * read from the launching intent. Fragments are tagged with their list index when added, which
 * lets initFragments pick up instances the fragment manager restored after recreation.
 * switchFragment hides the current fragment and then shows or adds the chosen one.
 */
package com.valrira.student.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrira.student.R;
import com.valrira.student.base.OldBaseActivity;
import com.valrira.student.fragment.ExerciseFragment;
import com.valrira.student.fragment.LookExerciseFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 题库页面
 */
public class QuestionBankSActivity extends OldBaseActivity {


    private TextView backIcon;
    private RadioGroup choiceGroup;
    private RelativeLayout backLayout;
    private RadioButton[] choiceButtons;
    /**
     * Index into fragments of the one now shown; switchFragment hides this one before showing the
     * next.
     */
    private int currentIndex = 0;
    private List<Fragment> fragments = new ArrayList<>();
    private Typeface iconTypeface;
    private int subject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_questionbanks);

        initView();
        initChoices();
        initFragments();
    }

    private void initView() {
        iconTypeface = Typeface.createFromAsset(getAssets(),
                "iconfont/iconfont.ttf");
        // 初始化view控件
        choiceGroup = findView(R.id.radioGroup_questionbank_choose);
        backLayout = findView(R.id.relativeLayout_questionbank_back);
        backIcon = findView(R.id.textView_questionbank_backIcon);
        backIcon.setTypeface(iconTypeface);

        backLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    // 初始化fragment
    private void initFragments() {
        Bundle bundle = null;
        Bundle bundleRes = getIntent().getExtras();
        // Without extras, subject keeps its default of 0; Bundle.getInt also returns 0 when the
        // key is absent.
        if (bundleRes != null) {
            subject = bundleRes.getInt("subject");
        }


        // 看书练习
        LookExerciseFragment lookExerciseFragment = new LookExerciseFragment();
        bundle = new Bundle();
        bundle.putInt("subject", subject);
        lookExerciseFragment.setArguments(bundle);

        fragments.add(lookExerciseFragment);

        // 做题
        ExerciseFragment exerciseFragment = new ExerciseFragment();
        // Reuses the same Bundle, so both fragments get the identical subject.
        exerciseFragment.setArguments(bundle);

        fragments.add(exerciseFragment);

        // 重建后沿用已恢复的fragment
        for (int i = 0; i < fragments.size(); i++) {
            Fragment restored = getSupportFragmentManager().findFragmentByTag(String.valueOf(i));
            if (restored != null) {
                fragments.set(i, restored);
            }
        }

        // 加载第一个view
        if (!fragments.get(0).isAdded()) {
            getSupportFragmentManager()
                    .beginTransaction().add(R.id.frameLayout_questionbank_container, fragments.get
                    (0), String.valueOf(0)).commit();
        }

    }

    // 初始化单选按钮
    private void initChoices() {
        String[] choiceTitles = getResources().getStringArray(
                R.array.arrTikuTitles);
        // The array is sized by the titles while the loop runs over the group's children, so the
        // group must not have more children than there are titles.
        choiceButtons = new RadioButton[choiceTitles.length];

        for (int i = 0; i < choiceGroup.getChildCount(); i++) {
            choiceButtons[i] = (RadioButton) choiceGroup.getChildAt(i);
            choiceButtons[i].setText(choiceTitles[i]);

        }

        choiceGroup
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        for (int i = 0; i < choiceGroup.getChildCount(); i++) {
                            // 改变fragment
                            if (choiceButtons[i].getId() == checkedId) {
                                switchFragment(i);
                            }

                        }
                    }
                });
    }

    // 切换fragment
    protected void switchFragment(int index) {
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        Fragment from = fragments.get(currentIndex);
        Fragment to = fragments.get(index);

        if (to.isAdded()) {
            transaction.hide(from).show(to);

        } else {
            // The tag is the index, matching the lookup initFragments uses after recreation.
            transaction.hide(from).add(R.id.frameLayout_questionbank_container,
                    to, String.valueOf(index));
        }
        transaction.commit();

        currentIndex = index;

    }

    @Override
    public void onResume() {
        // Reports this screen's start to the analytics library; onPause reports the matching end
        // under the same name.
        MobclickAgent.onPageStart("题库页面（题目展示）");
        super.onResume();
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("题库页面（题目展示）");
        super.onPause();
    }


}
