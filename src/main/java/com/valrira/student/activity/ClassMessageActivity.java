/*
 * Shows class messages and teacher messages as two fragments inside one container, switched by a
 * radio group. onCreate finds the views, then initTabs labels the radio buttons, builds the
 * fragment list in tab order and adds only the first fragment. Later tab changes go through
 * switchTab, which hides the current fragment and adds or shows the chosen one. Each fragment is
 * created once and kept while hidden. currentTab records which list entry is visible.
 */
package com.valrira.student.activity;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrira.student.R;
import com.valrira.student.base.OldBaseActivity;
import com.valrira.student.fragment.ClassMessageFragment;
import com.valrira.student.fragment.TeacherMessageFragment;
import com.valrira.student.util.IconFontLoader;

import java.util.ArrayList;
import java.util.List;

public class ClassMessageActivity extends OldBaseActivity {
    private RelativeLayout backLayout;
    private TextView backIcon;
    private RadioGroup tabGroup;
    private RadioButton homeworkButton;
    private RadioButton teacherButton;
    private FrameLayout fragmentContainer;
    /**
     * Filled in initTabs from the radio group's children in the same order as fragments, so an
     * index means the same tab in both.
     */
    private RadioButton[] tabButtons; //顶部的tab按钮

    private Typeface typeface; //字体样式
    /**
     * Index into fragments of the visible fragment; it starts at 0 because initTabs adds the first
     * fragment.
     */
    private int currentTab = 0; //当前tab的位置
    private List<Fragment> fragments = new ArrayList<>();
    private AnimationDrawable loadingAnimation = null;

    /**
     * Login values copied from the Login preferences in initTabs; each is null when nothing is
     * stored under its key.
     */
    private String cookies;
    private String csrfKey;
    private String csrfValue;
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classmessage);

        // Views must be found first: initTabs reads tabGroup, which initViews assigns.
        this.initViews();
        this.initTabs();
    }


    private void initTabs() {
        SharedPreferences spCookie = getSharedPreferences("Login", this.MODE_PRIVATE);
        cookies = spCookie.getString("Cookies", null);
        csrfKey = spCookie.getString("csrf_code_key", null);
        csrfValue = spCookie.getString("csrf_code_value", null);
        token = spCookie.getString("token", null);

        String[] tabTitles = getResources().getStringArray(R.array.arrClassMessageTitles);
        // The array is sized by the title count but filled by the group's child count, so the
        // layout must not have more radio buttons than titles.
        tabButtons = new RadioButton[tabTitles.length];
        for (int i = 0; i < tabGroup.getChildCount(); i++) {
            tabButtons[i] = (RadioButton) tabGroup.getChildAt(i);
            tabButtons[i].setText(tabTitles[i]);
        }
        // List order fixes the tab mapping: index 0 is the class fragment, index 1 the teacher
        // fragment.
        Fragment classMessageFragment = new ClassMessageFragment();
        fragments.add(classMessageFragment);
        Fragment teacherMessageFragment = new TeacherMessageFragment();
        fragments.add(teacherMessageFragment);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // After the activity is recreated, the fragment manager brings back previously added
        // fragments; removing them keeps them from sitting in the container beside the new
        // instances made above.
        List<Fragment> restoredFragments = fragmentManager.getFragments();
        if (restoredFragments != null) {
            for (Fragment restoredFragment : restoredFragments) {
                if (restoredFragment != null) {
                    fragmentTransaction.remove(restoredFragment);
                }
            }
        }
        //添加初始tab
        fragmentTransaction.add(R.id.layout_classmessage_container, fragments.get(0)).commit();
    }

    private void initViews() {
        typeface = IconFontLoader.getIconTypeface();

        backLayout = findView(R.id.relativeLayout_classmessage_back);  //返回
        backIcon = findView(R.id.textView_classmessage_backIcon);
        backIcon.setTypeface(typeface);
        tabGroup = findView(R.id.radioGroup_classmessage);
        homeworkButton = findView(R.id.radioButton_classmessage_homework);
        teacherButton = findView(R.id.radioButton_classmessage_teacher);

        fragmentContainer = findView(R.id.layout_classmessage_container);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the checked id back to a tab index by matching it against tabButtons; an id
                // that matches none, such as -1 when the selection is cleared, switches nothing.
                for (int i = 0; i < tabGroup.getChildCount(); i++) {
                    if (tabButtons[i].getId() == checkedId) {
                        switchTab(i);
                    }
                }
            }
        });

    }

    /**
     * Example: the first switch from 0 to 1 hides the class fragment and adds the teacher
     * fragment; going back to 0 hides the teacher fragment and shows the class fragment added in
     * initTabs. isAdded picks add or show, so no fragment is added twice.
     */
    protected void switchTab(int tabPosition) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Fragment nowFragment = fragments.get(currentTab);
        Fragment willFragment = fragments.get(tabPosition);

        if (!willFragment.isAdded()) {
            fragmentTransaction.hide(nowFragment).add(R.id.layout_classmessage_container, willFragment);
        } else {
            fragmentTransaction.hide(nowFragment).show(willFragment);
        }

        fragmentTransaction.commit();
        // Updated as soon as the commit is scheduled, although the transaction itself runs later
        // on the main thread.
        currentTab = tabPosition;

    }

}
