/*
 * Hosts one course page per subject title in a ViewPager with a TabLayout, and routes purchase
 * notifications to the right page. onViewCreated maps each title to a subject id and creates a
 * CoursePagerItemFragment for it. A BuyEventData from the EventBus calls onCourseNotify, which
 * switches to that subject's page and passes it the module to select. A notification that arrives
 * before the pages exist is kept in the pending fields and applied once onViewCreated builds them.
 * The header buttons open the record, history and download screens, and tapping the title or the
 * no-network overlay reloads every child page.
 */
package com.valrira.student.fragment;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import app.ui.listener.PageChangeAdapter;
import bus.BusEvent;
import bus.BusSubscriber;
import bus.EventBus;
import event.BuyEventData;
import com.valrira.student.R;
import com.valrira.student.activity.CourseRecordActivity;
import com.valrira.student.activity.DownloadListActivity;
import com.valrira.student.activity.VideoHistoryActivity;
import com.valrira.student.adapter.TabFragmentAdapter;
import com.valrira.student.base.BaseFragment;
import com.valrira.student.util.NetworkUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CourseFragment extends BaseFragment implements BusSubscriber<BuyEventData> {


    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_top_left)
    TextView tvTopLeft;
    @BindView(R.id.tv_top_right)
    TextView tvTopRight;
    @BindView(R.id.tv_top_right_left)
    TextView tvTopRightLeft;
    @BindView(R.id.tl_course)
    TabLayout tlCourse;
    @BindView(R.id.vp_course)
    ViewPager vpCourse;
    @BindView(R.id.fm_no_net)
    FrameLayout fmNoNet;
    private String[] titles;
    /**
     * Maps each subject name used in the tab titles to the subject id sent to the server; filled
     * by initSubjectIds.
     */
    private HashMap<String, Integer> subjectIds = new HashMap<>();//学科

    /**
     * One page per title, in title order, so a page index equals its tab position; it stays empty
     * until onViewCreated, which is how onCourseNotify tells whether the pages exist yet.
     */
    private List<Fragment> pages = new ArrayList<>();
    /**
     * Set when onCourseNotify runs before the pages exist; pendingSubject and pendingModule then
     * hold its arguments until onViewCreated applies them.
     */
    private boolean hasPendingSubject = false;
    private int pendingSubject = 2;
    private int pendingModule = -1;


    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.fragment_course, null);
        return view;
    }

@Override
public void onViewCreated(View view) {
    if(NetworkUtils.getNetworkType(getContext())==-1){

    }else{

        // The overlay is hidden only when a network is available; otherwise its visibility is left
        // as inflated.
        fmNoNet.setVisibility(View.GONE);
    }




    initSubjectIds();
    for (int i = 0; i < titles.length; i++) {
        // The lookup result is unboxed to int, so each title must be a key of subjectIds.
        int subject = subjectIds.get(titles[i]);
        pages.add(CoursePagerItemFragment.newInstance(subject));
    }

    pages.size();

    // Tab labels come from the same array as titles, so labels and pages line up by index.
    vpCourse.setAdapter(new TabFragmentAdapter(getChildFragmentManager(),pages,getResources().getStringArray(R.array.arrKechengTitles)));
    tlCourse.setupWithViewPager(vpCourse);

    // Applies a notification that arrived before the pages existed: it chooses the page without
    // animation and hands the module to that page, which selects it after loading.
    if (hasPendingSubject) {
        int position = findPositionBySubject(pendingSubject);
        vpCourse.setCurrentItem(position,false);
        CoursePagerItemFragment fragment = (CoursePagerItemFragment) pages.get(position);
        fragment.setPendingModule(pendingModule);
    }

}

    private void initSubjectIds() {
        titles=context.getResources().getStringArray(R.array.arrKechengTitles);
        subjectIds.put("语文",1);
        subjectIds.put("数学",2);
        subjectIds.put("英语",3);
        subjectIds.put("物理",4);
        subjectIds.put("化学",5);
        subjectIds.put("高中数学",7);
        subjectIds.put("小学奥数",9);

    }

    @Override
    public void initData() {
    EventBus.getDefault().register(this, BuyEventData.class);
    }

    @Override
    public void initListeners() {

        tvTopRightLeft.setOnClickListener(v -> {
            MobclickAgent.onEvent(getContext(),"mycourse_download");
            Intent intent = new Intent(context, DownloadListActivity.class);
            startActivity(intent);
        });
        tvTopRight.setOnClickListener(v -> {
            MobclickAgent.onEvent(getContext(),"mycourse_history");
            Intent intent = new Intent(context, VideoHistoryActivity.class);
            startActivity(intent);
        });

        tvTopLeft.setOnClickListener(v -> {
            MobclickAgent.onEvent(getContext(),"mycourse_record");
            Intent intent = new Intent(context, CourseRecordActivity.class);
            startActivity(intent);

        });

        // A page that has not finished loading shows the loading indicator when it is swiped to.
        vpCourse.addOnPageChangeListener(new PageChangeAdapter() {
            @Override
            public void onPageSelected(int i) {
                CoursePagerItemFragment fragment = (CoursePagerItemFragment) pages.get(i);
                if (!fragment.isLoaded()) {
                    fragment.showLoading("努力加载中...");
                }
            }
        });
//正常点击重新加载接口
        tvTitle.setOnClickListener(v -> {
            if(NetworkUtils.getNetworkType(context)==-1){//网络错误
                Toast.makeText(context, "联网失败，请重试", Toast.LENGTH_SHORT).show();
            }else{//成功
                // Reloads every child page; the cast requires all child fragments to be
                // BaseFragment.
                for (Fragment fragment:getChildFragmentManager().getFragments()) {
                    BaseFragment fmCoures= (BaseFragment) fragment;
                     fmCoures.initData();

                }

            }
        });
        //网络问题显示界面
        fmNoNet.setOnClickListener(v->{
            if(NetworkUtils.getNetworkType(context)==-1){//网络错误
                Toast.makeText(context, "联网失败，请重试", Toast.LENGTH_SHORT).show();
            }else{//成功
                for (Fragment fragment:getChildFragmentManager().getFragments()) {
                    //重新刷新课程列表
                    BaseFragment fmCoures= (BaseFragment) fragment;
                    fmCoures.initData();

                }
              // The overlay is hidden only after a reload was started with a network present.
              fmNoNet.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Reverse lookup that finds the name for the subject id, then that name's index in titles.
     * Example: sid 4 gives the name mapped to 4, and the result is its index in titles. An id not
     * in the map, or a name not in titles, gives 0.
     */
    private int findPositionBySubject(int sid) {
        int position = 0;
        String keyName=null;

        for (Map.Entry<String,Integer> entry:subjectIds.entrySet()) {
            if(entry.getValue()==sid){
                keyName=entry.getKey();
                break;
            }
        }
        for (int i = 0; i < titles.length; i++) {
            if(titles[i].equals(keyName)){
                position=i;
                return position;
            }
        }

        return position;
    }


    /**
     * 切换到指定位置
     * @param notifySubject 学科标识
     * @param notifyModule 模块标识
     * @param notifyOthers 是否刷新别的学科
     */
    public void onCourseNotify(int notifySubject,int notifyModule,boolean notifyOthers) {
        Log.e("onCourseNotify","subject"+notifySubject+"moudle"+notifyModule);
        // Empty pages means onViewCreated has not run yet, so the request is saved for it instead
        // of touching the ViewPager.
        if (pages.size()==0) {
            Log.e("TAG","我的课程没有被点击过");
            hasPendingSubject = true;
            pendingSubject=notifySubject;
            pendingModule=notifyModule;
        } else {//点过直接走else
            int position= findPositionBySubject(notifySubject);
            vpCourse.setCurrentItem(position,false);
            CoursePagerItemFragment fragment = (CoursePagerItemFragment) pages.get(position);
            fragment.onModuleChanged(notifyModule);
            // The other pages reload with their current filters; the selected page was already
            // reloaded by onModuleChanged.
            if (notifyOthers) {
                for (Fragment otherFragment:pages) {
                    if(!otherFragment.equals(fragment)){
                        CoursePagerItemFragment tempItem = (CoursePagerItemFragment) otherFragment;
                            tempItem.initData();
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData, so events stop reaching the fragment once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onEvent(BusEvent<BuyEventData> event) {
        BuyEventData data = event.data;
        onCourseNotify(data.getSubject(), data.getModule(), data.isRefreshOthers());
    }
}
