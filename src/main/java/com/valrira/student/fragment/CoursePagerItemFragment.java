/*
 * Shows one subject's courses as a list that module tabs filter. The subject id comes from the
 * arguments set by newInstance. initData requests chapter data for that subject, stores the
 * modules and courses, builds the module tabs once and resets the list. Selecting a tab filters
 * the stored courses by that module's id. A module requested by the parent through onModuleChanged
 * or setPendingModule is kept in moduleId and selected when the next response arrives, and loaded
 * tells the parent whether the latest request has succeeded.
 */
package com.valrira.student.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import app.ui.listener.TabSelectedAdapter;
import animator.RvItemAnimator;
import com.valrira.student.R;
import com.valrira.student.activity.CourseCenterActivity;
import com.valrira.student.adapter.RvMyCourseAdapter;
import com.valrira.student.base.BaseFragment;
import com.valrira.student.view.IconTextView;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.MyChapterBean;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class CoursePagerItemFragment extends BaseFragment {

    @BindView(R.id.tv_version)
    IconTextView tvVersion;
    @BindView(R.id.tv_grade)
    IconTextView tvGrade;
    @BindView(R.id.cb_version)
    CheckBox cbVersion;
    @BindView(R.id.cb_grade)
    CheckBox cbGrade;
    @BindView(R.id.fm_filter)
    FrameLayout fmFilter;
    @BindView(R.id.tl_couse_module)
    TabLayout tlCouseModule;
    @BindView(R.id.rv_course)
    RecyclerView rvCourse;
    @BindView(R.id.tv_tofind)
    TextView tvTofind;
    @BindView(R.id.layout_blank)
    FrameLayout layoutBlank;        //当返回数据为空是出现的占位图
    /**
     * Read from the arguments in onCreate; sent with every request and passed on to
     * CourseCenterActivity.
     */
    private int subject;            //学科
    //学科、版本、年级筛选
    private int gradeId = -1;
    private int versionId = -1;
    private int chapterId = -1;
    /**
     * Id of the selected module, or of the module waiting to be selected once data arrives.
     */
    private int moduleId = -1;
    /**
     * Set when a module should be selected after the next successful response, and cleared once
     * that happens.
     */
    private boolean pendingModuleSelect = false;
    private List<MyChapterBean.ModulesBean> modules = new ArrayList<>();
    private List<MyChapterBean.CourseBean> courses = new ArrayList<>();
    private RvMyCourseAdapter adapter;

    /**
     * False from the start of each request until it succeeds; an error leaves it false.
     */
    private boolean loaded=false;

    public static CoursePagerItemFragment newInstance(int sbjectId) {
//get   data form CoureseFragmnet and pass to itemFragment(keechengfragment)
        CoursePagerItemFragment fragment = new CoursePagerItemFragment();
        Bundle data = new Bundle();
        data.putInt("subject", sbjectId);
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the fragment to be built through newInstance, which puts the "subject"
        // argument.
        subject = getArguments().getInt("subject");
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        final View view = inflater.inflate(R.layout.fragment_course_pager_item, null, false);
        return view;
    }

    //如果未获取到Modules，不执行刷新tab
    @Override
    public void onViewCreated(View view) {
        fmFilter.setVisibility(View.GONE);
        // Builds tabs only if an earlier response has already filled modules.
        refreshModuleTabs();
        // The adapter starts on the current courses list; later responses give it new data through
        // setFilteredData.
        adapter = new RvMyCourseAdapter(context, courses);
        LinearLayoutManager llm = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rvCourse.setLayoutManager(llm);
        rvCourse.setAdapter(adapter);
        rvCourse.setItemAnimator(new RvItemAnimator(rvCourse));
    }

    /**
     * 刷新课程列表
     */
    @Override
    public void initData() {
        // Returns before sending any request while the view does not exist, because the callback
        // works on the bound views.
        if (view == null) {
            return;
        }
        //只有数学需要提示
        loaded=false;
        // Only subject 2 shows the loading indicator when a request starts.
        if(subject==2){
            //正在加载提示
            showLoading("努力加载中...");
        }
        Log.e("TAG","学科"+subject+"--加载前--"+loaded);
        Log.e("TAG","mAPIService"+apiService);

        apiService.getMyChapter(subject, gradeId, chapterId, -1, "android")
                .enqueue(new HttpCallback<BaseResponse<MyChapterBean>>() {
                    @Override
                    public void onSuccess(Call<BaseResponse<MyChapterBean>> call, BaseResponse<MyChapterBean> response) {
                        // modules is replaced, but refreshModuleTabs keeps existing tabs, so the
                        // tabs reflect the first response that had modules.
                        modules = response.getData().getModules();
                        refreshModuleTabs();
                        courses=response.getData().getCourse();
                        // The list is reset with -1 as the module id; a selected tab filters it
                        // again through its listener.
                        adapter.setFilteredData(courses, -1);
                        layoutBlank.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
                        loaded = true;
                        Log.e("TAG","学科"+subject+"--加载后--"+loaded);

                        // A module requested before the data arrived is selected now that the tabs
                        // exist, and selecting fires the tab listener, which filters the list.
                        if (pendingModuleSelect) {
                            selectModuleTab(moduleId);
                            pendingModuleSelect = false;
                        }
                        //取消加载提示
                        hideLoading();
                    }

                    @Override
                    public void onError(int code, String message) {
                        // On failure the list and tabs keep their previous contents and loaded
                        // stays false.
                        Log.e("TAG","onError");
                        //取消加载提示
                        hideLoading();

                    }
                });
    }

    @Override
    public void initListeners() {
        tvTofind.setOnClickListener(v -> {
            Intent intent = new Intent(context, CourseCenterActivity.class);
            Bundle data = new Bundle();
            data.putInt("subject", subject);
            data.putInt("module", moduleId);
            intent.putExtras(data);
            // Opens the course center for this subject and the current module, with request code
            // 1200.
            startActivityForResult(intent, 1200);
        });
    }

    //模块为空或tab已存在时不重建tab
    private void refreshModuleTabs() {
        // Tabs are built only once: with no modules, or with tabs already present, it returns,
        // which also keeps the listener from being added twice.
        if (modules == null || modules.size() <= 0 || tlCouseModule.getTabAt(0) != null) {
            return;
        }
        tlCouseModule.removeAllTabs();

        for (int i = 0; i < modules.size(); i++) {
            TabLayout.Tab tab = tlCouseModule.newTab();
            tab.setText(modules.get(i).getName());
            // Tabs are added unselected, so no filter is applied until a tab is selected.
            tlCouseModule.addTab(tab, false);
        }
        Log.e("TAG","addOnTabSelectedListener");

        tlCouseModule.addOnTabSelectedListener(new TabSelectedAdapter() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Log.e("TAG","OnTabSelectedSimpleListener");
                int position = tab.getPosition();
                // The tab position indexes modules because the tabs were created in the same
                // order.
                MyChapterBean.ModulesBean module = modules.get(position);
                moduleId = module.getId();

                adapter.setFilteredData(courses, moduleId);
                if (adapter.getItemCount() == 0) {
                    layoutBlank.setVisibility(View.VISIBLE);
                } else {
                    layoutBlank.setVisibility(View.GONE);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // A reload shows the full list again, so selecting the same module re-applies
                // the filter.
                onTabSelected(tab);
            }
        });
    }

    /**
     * An unknown module id selects the first tab. Does nothing if no tabs exist, for example when
     * the list is empty.
     */
    private void selectModuleTab(int moduleId) {
        int position = 0;
        for (int i = 0; i < modules.size(); i++) {
            int moduleId2 = modules.get(i).getId();
            if (moduleId2 == moduleId) {
                position = i;
                break;
            }
        }
        TabLayout.Tab tab = tlCouseModule.getTabAt(position);
        if (tab != null) {
            tab.select();
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void onModuleChanged(int notifyModule) {
        Log.e("TAG","notifyInModule"+notifyModule);

        // moduleId is set before the request starts, and the flag is set right after. Retrofit's
        // enqueue reports the result asynchronously, so onSuccess still sees the flag.
        this.moduleId = notifyModule;
        initData();
        pendingModuleSelect = true;
    }

    /**
     * Used when the page is created for a pending notification; the next successful initData
     * selects this module.
     */
    public void setPendingModule(int pendingModule) {
        this.moduleId = pendingModule;
        pendingModuleSelect = true;
    }

}
