/*
 * Shows one subject's courses in a tabbed pager and keeps a cart counter in step with cart changes
 * made from those lists. initData reads the subject and a preselected module from the intent and
 * starts two independent requests. The first fetches the course list and, on success, chains into
 * the module list before any page is built. The second fetches the cart contents for the counter.
 * bindCourses gives every tab a RecyclerView over the same course list, tagged with a module id,
 * and each adapter reports cart taps back to onAddToCart or onRemoveFromCart.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;

import com.valrira.student.R;
import com.valrira.student.adapter.RecyclerPagerAdapter;
import com.valrira.student.adapter.RvCourseCenterAdapter;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.view.CounterFab;
import com.valrira.student.view.IconTextView;
import com.valrira.student.view.TopBar;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.ChapterData;
import com.obvimex.libhttp.model.MyChapterBean;
import com.obvimex.libhttp.model.ShopCarAddData;
import com.obvimex.libhttp.model.ShoppingCartBean;
import com.obvimex.libhttp.model.ShopCarDelData;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 课程中心: the courses of one subject from chapter/index, one page per course type (the subject's
 * modules, as myChapter lists them for the my-courses page), each with its cart toggle, and a cart
 * button showing how many items the cart holds.
 */
public class CourseCenterActivity extends BaseActivity implements RvCourseCenterAdapter.CartActionListener {
    /**
     * ButterKnife assigns these views when the activity is bound. They stay non-private because
     * the binding code sets the fields directly.
     */
    @BindView(R.id.topbar)
    TopBar topbar;
    @BindView(R.id.tv_version)
    IconTextView tvVersion;
    @BindView(R.id.tv_grade)
    IconTextView tvGrade;
    @BindView(R.id.cb_version)
    CheckBox cbVersion;
    @BindView(R.id.cb_grade)
    CheckBox cbGrade;
    @BindView(R.id.fl_filter)
    RelativeLayout flFilter;
    @BindView(R.id.ll_tab_course_type)
    LinearLayout llTabCourseType;
    @BindView(R.id.tl_couse_type)
    TabLayout tlCouseType;
    @BindView(R.id.vp_course_choose)
    ViewPager vpCourseChoose;
    @BindView(R.id.fl_container)
    FrameLayout flContainer;
    @BindView(R.id.fab_shopcar)
    CounterFab fabShopcar;
    @BindView(R.id.activity_my_couse_center)
    RelativeLayout activityMyCouseCenter;

    /**
     * Subject id sent unchanged to both getChapterData and getMyChapter. It stays 0 when the
     * intent carries no "subject" extra.
     */
    private int subject;
    /**
     * Module whose tab opens first. The default -1 is the id of no module in the usual case, so
     * the 全部 page stays selected.
     */
    private int module = -1;
    // 0 is sent for a filter the user has not chosen
    private int version = 0;
    private int grade = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_course_center;
    }

    @Override
    public void initViews() {
        topbar.setTitle("课程中心");
        // As on the my-courses pages, the version and grade filter stays hidden.
        flFilter.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // CoursePagerItemFragment passes the subject as an int, IndexFragment as the subject's
        // String id.
        Object subjectExtra = intent.getExtras() == null ? null : intent.getExtras().get("subject");
        if (subjectExtra instanceof Integer) {
            subject = (Integer) subjectExtra;
        } else if (subjectExtra != null) {
            // Integer.parseInt turns an id such as "12" into 12. It throws NumberFormatException
            // for text that is not a plain decimal integer.
            subject = Integer.parseInt(subjectExtra.toString());
        }
        module = intent.getIntExtra("module", -1);
        // The two requests do not wait for each other; their callbacks may arrive in either order
        // because they update different views.
        loadCourses();
        loadCartCount();
    }

    @Override
    public void initListeners() {
        topbar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        fabShopcar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started without a request code, so returning from the cart does not reach
                // onActivityResult and the counter is not reloaded there.
                Intent intent = new Intent(context, ShoppingCartActivity.class);
                startActivity(intent);
            }
        });
    }

    private void loadCourses() {
        // Both callbacks dismiss this indicator first. The module request that follows runs
        // without it.
        showLoading("努力加载中...");
        // Nothing in this class changes version or grade, so both go out as 0 here. The two
        // further zeros and "android" are passed unchanged.
        apiService.getChapterData(subject, version, grade, 0, 0, "android")
                .enqueue(new HttpCallback<BaseResponse<ChapterData>>() {
                    @Override
                    public void onSuccess(Call<BaseResponse<ChapterData>> call, BaseResponse<ChapterData> response) {
                        dismissLoading();
                        // Pages are built only after both lists are in hand, so the pager is set
                        // up once per load rather than once per request.
                        loadModules(response.getData().getCourse());
                    }

                    @Override
                    public void onError(int code, String message) {
                        dismissLoading();
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * The course types are the subject's modules; without them only the page of all courses is
     * shown.
     */
    private void loadModules(final List<ChapterData.CourseBean> courses) {
        apiService.getMyChapter(subject, -1, -1, -1, "android")
                .enqueue(new HttpCallback<BaseResponse<MyChapterBean>>() {
                    @Override
                    public void onSuccess(Call<BaseResponse<MyChapterBean>> call, BaseResponse<MyChapterBean> response) {
                        // Only the module list of this response is used; its course data is
                        // ignored.
                        bindCourses(courses, response.getData().getModules());
                    }

                    @Override
                    public void onError(int code, String message) {
                        // A failed module request still shows the courses on the 全部 page alone,
                        // and no message is shown.
                        bindCourses(courses, null);
                    }
                });
    }

    /**
     * The first page shows every course (mid -1), then one page per module.
     */
    private void bindCourses(List<ChapterData.CourseBean> courses, List<MyChapterBean.ModulesBean> modules) {
        // Null lists become empty so that titles and pages always hold at least the 全部 entry at
        // index 0.
        if (courses == null) {
            courses = new ArrayList<>();
        }
        if (modules == null) {
            modules = new ArrayList<>();
        }
        List<RecyclerView> pages = new ArrayList<>();
        // One slot per module plus 全部. For example, two modules give three titles, and module i
        // sits at index i + 1.
        String[] titles = new String[modules.size() + 1];
        titles[0] = "全部";
        // mid -1 marks the page meant for every course.
        pages.add(createPage(courses, -1));
        int selected = 0;
        for (int i = 0; i < modules.size(); i++) {
            MyChapterBean.ModulesBean m = modules.get(i);
            titles[i + 1] = m.getName();
            pages.add(createPage(courses, m.getId()));
            // If no module matches, selected stays 0. If several share the id, the last one wins.
            // For example, module 7 with modules of ids 3 and 7 selects index 2.
            if (m.getId() == module) {
                selected = i + 1;
            }
        }
        vpCourseChoose.setAdapter(new RecyclerPagerAdapter(pages, titles));
        // Links the tab strip to the pager so that each tab selects the page at its own index.
        tlCouseType.setupWithViewPager(vpCourseChoose);
        // Passing false jumps straight to the preselected tab without a scroll animation.
        vpCourseChoose.setCurrentItem(selected, false);
    }

    private RecyclerView createPage(List<ChapterData.CourseBean> courses, int mid) {
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Every page holds the full course list; the mid argument is the only thing that differs
        // between pages.
        recyclerView.setAdapter(new RvCourseCenterAdapter(context, courses, mid, this));
        return recyclerView;
    }

    private void loadCartCount() {
        apiService.getShoppingCart().enqueue(new HttpCallback<BaseResponse<ShoppingCartBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<ShoppingCartBean>> call, BaseResponse<ShoppingCartBean> response) {
                // The count is the number of chapter entries plus package entries. For example, 3
                // chapters and 1 package show 4. A missing contents object or a missing list
                // counts as 0.
                ShoppingCartBean.ContentsBean contents = response.getData().getContents();
                int count = 0;
                if (contents != null && contents.getChapters() != null) {
                    count += contents.getChapters().size();
                }
                if (contents != null && contents.getPackages() != null) {
                    count += contents.getPackages().size();
                }
                fabShopcar.setCount(count);
            }

            @Override
            public void onError(int code, String message) {
            }
        });
    }

    @Override
    public void onAddToCart(ChapterData.CourseBean course, ImageView view) {
        // The counter grows by one only after the server accepts the add, so a failed add leaves
        // it unchanged and shows the server's message.
        apiService.postAddShopCar(course.getCid(), 0).enqueue(new HttpCallback<BaseResponse<ShopCarAddData>>() {
            @Override
            public void onSuccess(Call<BaseResponse<ShopCarAddData>> call, BaseResponse<ShopCarAddData> response) {
                fabShopcar.increment();
                Toast.makeText(context, "已添加到购物车", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(int code, String message) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onRemoveFromCart(ChapterData.CourseBean course, ImageView view) {
        apiService.postDelShopCar(course.getCid(), "").enqueue(new HttpCallback<BaseResponse<ShopCarDelData>>() {
            @Override
            public void onSuccess(Call<BaseResponse<ShopCarDelData>> call, BaseResponse<ShopCarDelData> response) {
                // The counter drops by one only after a successful removal. The list itself is not
                // reloaded here.
                fabShopcar.decrement();
            }

            @Override
            public void onError(int code, String message) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from a course's detail (1111): what was bought or put in the cart there changed.
        if (requestCode == 1111) {
            // loadCourses replaces the pager adapter and tabs, so the pager returns to the
            // preselected module's tab, not to the tab that was open.
            loadCourses();
            loadCartCount();
        }
    }
}
