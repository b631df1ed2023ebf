/*
 * Builds the home screen: a banner carousel, a subject grid, a horizontal study row, a scrolling
 * news ticker and a three-tab pager of course lists, filled first from DataCache and then from
 * network calls. initView reads the cache and builds the views and adapters, loadData binds cached
 * index data or fetches it and then asks for a CSRF token, the last watched video and the personal
 * profile, and setListeners attaches clicks, scroll-driven top-bar effects and pull-to-refresh.
 * The shared fields subjectList, studyList, infoList, adList and the three page lists are what the
 * adapters render, so each network callback updates them and pushes them into its adapter.
 * joinedClassState, set from the profile and from the join flows, decides whether the homework
 * link opens or the join-class dialog appears. A scanned QR code is routed to a web page, a video
 * list, card recharge, a class join or a trial-recharge dialog.
 */
package com.valrira.student.fragment;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.valrira.student.R;
import com.valrira.student.activity.APPShareActivity;
import com.valrira.student.activity.CardRechargeActivity;
import com.valrira.student.activity.CourseCenterActivity;
import com.valrira.student.activity.HomeworkListActivity;
import com.valrira.student.activity.InfoCenterActivity;
import com.valrira.student.activity.LoginActivity;
import com.valrira.student.activity.MainRevisionActivity;
import com.valrira.student.activity.MyClassActivity;
import com.valrira.student.activity.PackageDetailActivity;
import com.valrira.student.activity.QrCodeVideoListActivity;
import com.valrira.student.activity.SearchActivity;
import com.valrira.student.activity.VideoDetailActivity;
import com.valrira.student.activity.VideoFullActivity;
import com.valrira.student.adapter.ChoiceClassAdapter;
import com.valrira.student.adapter.RvIndexAdapter;
import com.valrira.student.adapter.RvIndexStudyAdapter;
import com.valrira.student.adapter.RvIndexSubjectAdapter;
import com.valrira.student.adapter.WrappingRecyclerPagerAdapter;
import com.valrira.student.adapter.WrappingViewPager;
import com.valrira.student.application.APP;
import com.valrira.student.base.BaseFragment;
import com.valrira.student.base.BaseRecyclerAdapter;
import com.valrira.student.util.ColorDividerDecoration;
import com.valrira.student.util.ColorGradient;
import com.valrira.student.util.DateUtils;
import com.valrira.student.util.DeviceInfoUtil;
import com.valrira.student.util.FormValidator;
import com.valrira.student.util.HttpUtils;
import com.valrira.student.util.NetworkUtils;
import com.valrira.student.util.dialogUtils.DialogHelper;
import com.valrira.student.util.dialogUtils.MyDailogBuilder;
import com.valrira.student.view.AdsAutoScrollView;
import com.valrira.student.view.CustomNestedScrollView;
import com.valrira.student.view.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.callback.SubscriberCallBack;
import com.obvimex.libhttp.model.ClassInfoBean;
import com.obvimex.libhttp.model.CsrfTokenData;
import com.obvimex.libhttp.model.IndexBean;
import com.obvimex.libhttp.model.IndexItemBean;
import com.obvimex.libhttp.model.IndexSubjectStudyData;
import com.obvimex.libhttp.model.InfomationBean;
import com.obvimex.libhttp.model.LastVideoSeeData;
import com.obvimex.libhttp.model.PersonalBean;
import com.obvimex.libhttp.model.QrCodeVideoListData;
import com.obvimex.libhttp.model.RechargeCardData;
import com.obvimex.libhttp.model.RefreshTokenData;
import com.obvimex.libhttp.token.TokenStore;
import com.obvimex.libhttp.token.loginstate.LoginStateObserver;
import com.obvimex.libraryzxing.CaptureActivity;
import com.obvimex.libutil.DensityUtils;
import com.umeng.analytics.MobclickAgent;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.google.gson.reflect.TypeToken;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import permissions.dispatcher.PermissionRequest;
import prefs.DataCache;
import prefs.PrefsUtil;
import app.ui.listener.RecyclerTouchListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class IndexFragment extends BaseFragment implements LoginStateObserver {

    /**
     * Tab titles, in the same order as pageItemLists: index 0 is the free list, 1 the theme list,
     * 2 the hot list.
     */
    private static final String[] tabTitles = new String[]{"免费体验", "当月特价", "热门课程"};
    @BindView(R.id.cb_fragment_my_index) ConvenientBanner cbFragmentMyIndex;
    @BindView(R.id.iv_my_index_no_internet) ImageView ivMyIndexNoInternet;
    @BindView(R.id.tv_my_index_no_internet2) TextView tvMyIndexNoInternet2;
    @BindView(R.id.tv_my_index_no_net_work) TextView tvMyIndexNoNetWork;
    @BindView(R.id.frameLayout_my_index_no_internet) FrameLayout frameLayoutMyIndexNoInternet;
    @BindView(R.id.tl_course_fragment_my_index) TabLayout tlCourseFragmentMyIndex;
    @BindView(R.id.vp_fragment_my_index) WrappingViewPager vpFragmentMyIndex;
    @BindView(R.id.nsv_fragment_my_index) CustomNestedScrollView nsvFragmentMyIndex;
    @BindView(R.id.xrv_fragment_index) XRefreshView xrvFragmentIndex;
    @BindView(R.id.layout_search) RelativeLayout layoutSearch;
    @BindView(R.id.icon_scan) ImageView iconScan;
    @BindView(R.id.image_search) ImageView imageSearch;
    @BindView(R.id.vf_recom) AdsAutoScrollView vfRecom;
    @BindView(R.id.tl_second_course_fragment_my_index) TabLayout tlSecondCourseFragmentMyIndex;
    @BindView(R.id.layout_news) LinearLayout layoutNews;
    @BindView(R.id.layout_topbar) RelativeLayout layoutTopbar;
    @BindView(R.id.textView) TextView textView;
    @BindView(R.id.rv_index_subject) RecyclerView rvIndexSubject;
    @BindView(R.id.rv_index_study) RecyclerView rvIndexStudy;
    @BindView(R.id.icon_share) TextView iconShare;
    @BindView(R.id.cl_snackbar) CoordinatorLayout clSnackbar;

    /**
     * subjectList and studyList can be swapped for the lists held by a cached or freshly loaded
     * IndexSubjectStudyData. Click handlers read these fields at click time, so after such a swap
     * they use the new list.
     */
    private List<IndexSubjectStudyData.SubjectBean> subjectList = new ArrayList<>();
    private List<IndexSubjectStudyData.StudyBean> studyList = new ArrayList<>();
    /**
     * One RecyclerView per tab, built in initView. Index i pairs with pageItemLists.get(i) and
     * tabTitles[i].
     */
    private List<RecyclerView> recyclerViews = new ArrayList<>();
    /**
     * Filled in initView with freeItems, themeItems and hotItems in that order. bindIndexData
     * appends into these same list objects, which are also the ones the page adapters were built
     * with.
     */
    private List<List<IndexItemBean>> pageItemLists = new ArrayList<>();
    private List<IndexItemBean> freeItems = new ArrayList<>();
    private List<IndexItemBean> hotItems = new ArrayList<>();
    private List<IndexItemBean> themeItems = new ArrayList<>();
    private WrappingRecyclerPagerAdapter pagerAdapter;

    /**
     * 0 means no class joined and 1 means joined. loadPersonalInfo sets it from class_id and every
     * successful join path sets it to 1; the study-row click reads it for the homework link.
     */
    private int joinedClassState = 0;
    /**
     * Built by queryClassInfo when several classes match, one map per class with "key" and "name".
     * joinSelectedClass sends the "key" at selectedClassIndex.
     */
    private List<Map<String, String>> classList;
    /**
     * Phone field of the no-class dialog; reassigned each time showNoClassDialog runs and read by
     * queryClassInfo and the dismiss listener.
     */
    private EditText phoneEditText;
    private IndexBean indexBean;
    private IndexSubjectStudyData subjectStudyData;
    /**
     * Banner height in pixels, set in initView. setListeners turns it into dp for the scroll
     * thresholds, so it is 0 there unless initView has already run.
     */
    private int bannerHeight;
    private RvIndexSubjectAdapter subjectAdapter;
    private RvIndexStudyAdapter studyAdapter;
    private DataCache dataCache;
    private AlertDialog choiceClassDialog;

    /**
     * Position chosen in the class-choice dialog; reset to 0 each time that dialog opens.
     */
    protected int selectedClassIndex = 0;
    private RecyclerView choiceClassRecycler;
    private ChoiceClassAdapter choiceClassAdapter;
    private AlertDialog noClassDialog;

    /**
     * Ads shown by the banner. The banner click handler indexes into this list by page position,
     * so it must stay the list passed to setPages.
     */
    private List<IndexBean.AdBean> adList = new ArrayList<>();
    /**
     * News items for the ticker, taken from the cache or from getInfoListData.
     */
    private List<InfomationBean.DataBeanX.DataBean> infoList = new ArrayList<>();

    /**
     * 轮播图页面创建器
     */
    private CBViewHolderCreator cbViewHolderCreator;



    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_my_index, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void initView(View rootView) {
        // The cache is read first so that subjectList and studyList already hold any cached data
        // when the adapters are built with them below.
        loadCachedData();
        xrvFragmentIndex.setMoveForHorizontal(true);
        xrvFragmentIndex.setPullRefreshEnable(true);

        // The banner turns every 3000 ms with a two-drawable page indicator centred horizontally.
        // onHiddenChanged stops and restarts this turning with the same period.
        cbFragmentMyIndex.setPointViewVisible(true)
                .startTurning(3000L)
                .setPageIndicator(new int[]{R.drawable.dot_white, R.drawable.dot_blue})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
        // Each banner page gets a new BannerImageHolder. The creator is kept in a field because
        // bindIndexData passes it to setPages every time ads are bound.
        cbViewHolderCreator = new CBViewHolderCreator() {
            @Override
            public Object createHolder() {
                return new BannerImageHolder();
            }
        };

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels;
        // Height scales with screen width: a 1080 px wide screen gives (int)(0.5146667 × 1080) =
        // 555 px.
        bannerHeight = (int) (0.5146667f * screenWidth);
        LinearLayout.LayoutParams bannerLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, bannerHeight);
        cbFragmentMyIndex.setLayoutParams(bannerLp);

        // loadCachedData may have set subjectList to whatever the cached object returned,
        // including null, so an empty list is substituted before the adapter takes it.
        if(subjectList == null){
            subjectList = new ArrayList<>();
        }
        subjectAdapter = new RvIndexSubjectAdapter(context, subjectList);
        // Subjects are laid out in a vertical grid of four columns.
        rvIndexSubject.setLayoutManager(new GridLayoutManager(context, 4, LinearLayoutManager.VERTICAL, false));
        rvIndexSubject.setAdapter(subjectAdapter);

        // Same null guard as for subjectList, here for the study row.
        if(studyList == null){
            studyList = new ArrayList<>();
        }
        studyAdapter = new RvIndexStudyAdapter(context, studyList);
        // Study entries scroll horizontally, with a ColorDividerDecoration between them.
        rvIndexStudy.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        rvIndexStudy.setAdapter(studyAdapter);
        rvIndexStudy.addItemDecoration(new ColorDividerDecoration(context, 0));

        // This order fixes the page indices: 0 free, 1 theme, 2 hot, matching tabTitles and the
        // addAll order in bindIndexData.
        pageItemLists.add(freeItems);
        pageItemLists.add(themeItems);
        pageItemLists.add(hotItems);
        // Builds the three pages, one per entry of pageItemLists.
        for (int i = 0; i < 3; i++) {
            // The loop index is copied into a final local so the click listener can tell which
            // page it belongs to.
            final int index = i;
            //设置recyclerView的adapter
            RecyclerView recyclerView = new RecyclerView(context);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            // The adapter gets the very list object stored in pageItemLists, together with its
            // page index.
            RvIndexAdapter rvIndexAdapter = new RvIndexAdapter(context, pageItemLists.get(i), i);

            rvIndexAdapter.setOnItemClickListener(new RvIndexAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Intent intent = null;
                    Bundle bundle = new Bundle();
                    // Page 0 opens the full-screen player, passing the item's pl_id as "Vid" and
                    // its title as "Title"; pages 1 and 2 open the video detail screen with the
                    // item id as "cid". freeItems is the same object as pageItemLists.get(0).
                    if (index == 0) {
                        intent = new Intent(context, VideoFullActivity.class);
                        bundle.putString("Vid", freeItems.get(position).getPl_id());
                        bundle.putString("Title", freeItems.get(position).getTitle());
                    } else {
                        IndexItemBean packageItem = pageItemLists.get(index).get(position);
                        intent = new Intent(context, VideoDetailActivity.class);
                        bundle.putString("cid", packageItem.getId());
                    }
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
            // Divider thickness in pixels, read from the dimension resource and drawn in the
            // divider_e5 colour.
            int dividerDp = getResources().getDimensionPixelSize(R.dimen.item_decoration);
            recyclerView.addItemDecoration(new ColorDividerDecoration(context,
                    1,
                    dividerDp, getResources().getColor(R.color.divider_e5)));
            recyclerView.setAdapter(rvIndexAdapter);
            recyclerViews.add(recyclerView);
        }

        pagerAdapter = new WrappingRecyclerPagerAdapter(recyclerViews, tabTitles);
        // A limit of 2 with three pages keeps every page alive, so switching tabs does not rebuild
        // their lists.
        vpFragmentMyIndex.setOffscreenPageLimit(2);
        vpFragmentMyIndex.setAdapter(pagerAdapter);
        // Both tab layouts follow the same pager; the scroll listener decides which of the two is
        // visible.
        tlCourseFragmentMyIndex.setupWithViewPager(vpFragmentMyIndex);
        tlSecondCourseFragmentMyIndex.setupWithViewPager(vpFragmentMyIndex);

        // A network type of -1 is taken as no connection and shows the no-internet overlay; any
        // other value hides it.
        if (NetworkUtils.getNetworkType(context) != -1) {
            frameLayoutMyIndexNoInternet.setVisibility(View.GONE);
        } else {
            frameLayoutMyIndexNoInternet.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 从缓存中读取数据
     */
    private void loadCachedData() {
        // Reads three entries that loadNetworkData writes with the value 86400. Any of them may
        // come back null; loadData checks indexBean and falls back to the network, and the block
        // below checks subjectStudyData.
        dataCache = DataCache.getInstance(context);
        indexBean = (IndexBean) dataCache.get("INDEX_DATA");
        subjectStudyData = (IndexSubjectStudyData) dataCache.get("INDEX_DATA_SUBJECTS_STUDYS");
        // Unchecked cast: the entry is stored from infoList, so it is read back as the same list
        // type.
        infoList = (List<InfomationBean.DataBeanX.DataBean>) dataCache.get("INDEX_DATA_INFOS");
        //数据缓存
        if (subjectStudyData != null) {
            // Only the subject and study lists are taken over here; initView then builds the
            // adapters with them.
            subjectList = subjectStudyData.getSubject();
            studyList = subjectStudyData.getStudy();
        }

        // The cached index lists reach the pages through bindIndexData in loadData, so they are
        // not taken over here (that showed them twice).
    }


    /**
     * 加载主界面各部分数据
     */
    @Override
    public void loadData() {
        // With cached index data nothing is fetched for the index; only when no index data is
        // cached does loadNetworkData run, which also fetches the news and subject data. With a
        // cache hit, those are reloaded only by pull-to-refresh.
        if (indexBean != null) {
            bindIndexData(indexBean, true);
        } else {
            loadNetworkData(true);
        }
        // A CSRF token is requested on each loadData call and stored in TokenStore as
        // RefreshTokenData with a null first argument; failures are ignored.
        api.getCsrfToken().enqueue(new HttpCallback<BaseResponse<CsrfTokenData>>() {
            @Override
            public void onSuccess(Call<BaseResponse<CsrfTokenData>> call, BaseResponse<CsrfTokenData> response) {
                String csrf_token = response.getCsrf_token();
                TokenStore.getTokenStore().setRefreshTokenData(new RefreshTokenData(null,csrf_token));
            }

            @Override
            public void onError(int code, String message) {

            }
        });

        //检查上次播放的视频
        checkLastVideoSee();
        // Refreshing the profile also updates joinedClassState and the unread badge.
        loadPersonalInfo();

    }

    /**
     * 本类中的加载方法，从网络中加载
     */
    private void loadNetworkData(final boolean clearItem) {
        // Three independent requests go out here and may finish in any order; each one updates
        // only its own part of the screen.
        api.getIndexData().enqueue(new HttpCallback<BaseResponse<IndexBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<IndexBean>> call, BaseResponse<IndexBean> indexResponse) {
                // The cache write is posted to a Handler on the current thread's looper, so it
                // runs on a later pass, after the binding below.
                Handler mhandler = new Handler();
                mhandler.post(new Runnable() {
                    @Override
                    public void run() {
                        dataCache.put("INDEX_DATA", (Serializable) indexResponse.getData(), 86400);
                    }
                });

                // The refresh header is stopped on success and on error alike, so a failed pull
                // does not leave it spinning.
                xrvFragmentIndex.stopRefresh();
                // clearItem is passed on so that a refresh replaces the page lists rather than
                // appending to them.
                bindIndexData(indexResponse.getData(), clearItem);
            }

            @Override
            public void onError(int code, String message) {
                xrvFragmentIndex.stopRefresh();
                Toast.makeText(context, "联网失败,请重试", Toast.LENGTH_SHORT).show();
            }
        });

        // The news response replaces infoList, is cached under INDEX_DATA_INFOS and goes straight
        // to the ticker; errors leave the current news in place.
        api.getInfoListData(10, 1).enqueue(new HttpCallback<BaseResponse<InfomationBean.DataBeanX>>() {
            @Override
            public void onSuccess(Call<BaseResponse<InfomationBean.DataBeanX>> call, BaseResponse<InfomationBean.DataBeanX> response) {
                InfomationBean.DataBeanX data = response.getData();
                infoList = data.getData();
                dataCache.put("INDEX_DATA_INFOS", (Serializable) infoList, 86400);
                vfRecom.setData(infoList);
            }

            @Override
            public void onError(int code, String message) {
            }
        });

        // The subject and study response replaces both lists, is cached as one object and is
        // pushed into both adapters. Errors are ignored, so the cached or earlier lists stay.
        api.getIndexSubjectStudyData().enqueue(new HttpCallback<BaseResponse<IndexSubjectStudyData>>() {
            @Override
            public void onSuccess(Call<BaseResponse<IndexSubjectStudyData>> call, BaseResponse<IndexSubjectStudyData> response) {
                subjectStudyData = response.getData();
                dataCache.put("INDEX_DATA_SUBJECTS_STUDYS",
                        subjectStudyData, 86400);
                subjectList = subjectStudyData.getSubject();
                studyList = subjectStudyData.getStudy();
                subjectAdapter.setData(subjectList);
                studyAdapter.setData(studyList);
            }

            @Override
            public void onError(int code, String message) {

            }
        });
    }

    /**
     * Empties each page list in place, keeping the same list objects that the page adapters hold.
     */
    public void clearPageItems() {
        for (int i = 0; i < pageItemLists.size(); i++) {
            pageItemLists.get(i).clear();
        }
    }

    /**
     * 将服务器数据与各部分Fragment所持有的Item数据进行绑定
     */
    private void bindIndexData(IndexBean indexBean, boolean clearItem) {
        // The ad list is cleared and refilled in place, so banner positions map onto the ads
        // currently shown.
        adList.clear();
        adList.addAll(indexBean.getAd());
        cbFragmentMyIndex.setPages(cbViewHolderCreator, adList);

        // Null or empty lists are skipped, leaving whatever the adapter already shows.
        if (subjectList != null && subjectList.size() != 0) {
            subjectAdapter.setData(subjectList);
        }
        if (studyList != null && studyList.size() != 0) {
            studyAdapter.setData(studyList);
        }
        if (infoList != null && infoList.size() != 0) {
            vfRecom.setData(infoList);
        }
        // The page lists are appended to, not replaced. With clearItem set they are emptied first,
        // or the items pile up.
        if (clearItem) {
            clearPageItems();
        }
        // For example, with 3 free items already shown and clearItem false, binding 3 more leaves
        // 6 on the first page.
        pageItemLists.get(0).addAll(indexBean.getFree());
        pageItemLists.get(1).addAll(indexBean.getTemai());
        pageItemLists.get(2).addAll(indexBean.getHots());
        // Each page adapter is handed its list again; index i of recyclerViews pairs with
        // pageItemLists.get(i).
        for (int i = 0; i < recyclerViews.size(); i++) {
            RecyclerView rv = recyclerViews.get(i);
            BaseRecyclerAdapter adapter = (BaseRecyclerAdapter) rv.getAdapter();
            adapter.setData(pageItemLists.get(i));
        }
    }


    @Override
    public void setListeners() {
        //空白点击处
        frameLayoutMyIndexNoInternet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        //设置网络重连监听
        tvMyIndexNoNetWork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The overlay is hidden or shown from the connection type right away, without
                // waiting for the requests that loadData has started.
                loadData();
                if (NetworkUtils.getNetworkType(context) != -1) {
                    frameLayoutMyIndexNoInternet.setVisibility(View.GONE);
                } else {
                    frameLayoutMyIndexNoInternet.setVisibility(View.VISIBLE);
                }
            }
        });

        //设置广告条目点击监听
        vfRecom.setOnItemClickListener(new AdsAutoScrollView.OnAdItemClickListener() {
            @Override
            public void onItemClick(int adIndex, InfomationBean.DataBeanX.DataBean adInfo) {
                // A news item opens the in-app web page only when it has a link; its title,
                // description, image and this class's simple name go along.
                if (adInfo != null && adInfo.getLink() != null) {
                    pageRouter.openWebPageWithInfo(context, adInfo.getLink(),
                            adInfo.getTitle(),
                            adInfo.getDescription(),
                            adInfo.getImage(), getClass().getSimpleName());
                }
            }
        });

        //轮播图点击监听
        cbFragmentMyIndex.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The ad type chooses the target: "webpage" opens its URL, "package" opens the
                // package detail with the id as "sid", "chapter" opens the video detail with the
                // id as "cid"; any other type does nothing.
                switch (adList.get(position).getType()) {
                    case "webpage":
                        pageRouter.openWebPage(context, adList.get(position).getUrl());
                        break;
                    case "package":
                        intent.setClass(getActivity(), PackageDetailActivity.class);
                        bundle.putString("sid", adList.get(position).getId());
                        intent.putExtras(bundle);
                        startActivity(intent);
                        break;
                    case "chapter":
                        intent.setClass(getActivity(), VideoDetailActivity.class);
                        bundle.putString("cid", adList.get(position).getId());
                        intent.putExtras(bundle);
                        startActivity(intent);
                        break;
                }
            }
        });

        //咨询按钮监听
        layoutNews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(), InfoCenterActivity.class);
                startActivity(intent);

            }
        });

        //搜索栏点击事件
        layoutSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records an analytics event before opening search.
                MobclickAgent.onEvent(getActivity(), "index_search");
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                startActivity(intent);

            }
        });

        //分享按钮点击监听
        iconShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(), "index_app_share");

                // Sharing needs a login; a logged-out user is sent to the login screen instead.
                if (!APP.isLoggedIn()) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), APPShareActivity.class);
                    startActivity(intent);
                }
            }
        });

        //扫码按钮点击监听
        iconScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(), "index_qrcode");

                // Scanning first goes through the camera permission flow, which leads on to
                // startCaptureActivity.
                requestCameraPermission();
            }
        });
        // Scroll thresholds are worked out in dp and turned back into pixels. With a 555 px banner
        // at density 3 (185 dp) and a 48 dp top bar, topBarHeightPx is dp2px(152) = 456 and
        // thresh2 is dp2px(185 + 295 − 48) + 4 = 1300.
        final int bannerDp = DensityUtils.px2dp(context, bannerHeight);
        final ColorGradient gradientTopBar =
                new ColorGradient(0xff1997eb, 0xff1997eb);
        final ColorGradient gradientText =
                new ColorGradient(0xff999999, 0xff000000);
        float topBarHeight = getResources().getDimension(R.dimen.top_bar_height);
        final int topBarHeightDp = DensityUtils.px2dp(context, topBarHeight);
        final int topBarHeightPx = DensityUtils.dp2px(context, 200 - topBarHeightDp);
        final int thresh2 = DensityUtils.dp2px(context,
                bannerDp + 180 + 15 + 65 + 35 - topBarHeightDp) + 4;
        // The scroll handler below relies on thresh2 being above topBarHeightPx, as in the example
        // above, so that the middle band exists.
        nsvFragmentMyIndex.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY,
                          int oldScrollX, int oldScrollY) {

                // Fraction of the fade band scrolled, for example 228 / 456 = 0.5. It grows past 1
                // further down, but the colours built from it are only applied in the first band.
                float fraction = (float) scrollY / topBarHeightPx;
                int bgColor = gradientTopBar.withAlpha(fraction);
                // The refresh header hides the top bar while it is pulled, so any scroll makes it
                // visible again.
                if (layoutTopbar.getVisibility() == View.INVISIBLE) {
                    layoutTopbar.setVisibility(View.VISIBLE);
                }

                // Three bands: below topBarHeightPx the bar colour and title colour follow the
                // fraction; at or past thresh2 the second tab layout is shown and the first
                // hidden; in between the first tab layout is shown and the second gone, with a
                // fixed bar colour in both lower bands.
                if (scrollY < topBarHeightPx) {
                    int textColor = gradientText.blend(fraction);
                    layoutTopbar.setBackgroundColor(bgColor);
                    textView.setTextColor(textColor);
                } else if (scrollY >= thresh2) {
                    // INVISIBLE keeps the first tab layout's space in the layout, so swapping in
                    // the second one does not shift the content below.
                    tlCourseFragmentMyIndex.setVisibility(View.INVISIBLE);
                    tlSecondCourseFragmentMyIndex.setVisibility(View.VISIBLE);
                    layoutTopbar.setBackgroundColor(0xff1997eb);
                } else {
                    tlCourseFragmentMyIndex.setVisibility(View.VISIBLE);
                    tlSecondCourseFragmentMyIndex.setVisibility(View.GONE);
                    layoutTopbar.setBackgroundColor(0xff1997eb);
                }

            }
        });

        layoutTopbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //消费事件，避免穿透
            }
        });

        // The adapter position indexes subjectList; an analytics event is sent with the subject
        // name, and the course center opens with the subject id.
        rvIndexSubject.addOnItemTouchListener(new RecyclerTouchListener(rvIndexSubject) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder rvh) {
                final int pos = rvh.getAdapterPosition();
                IndexSubjectStudyData.SubjectBean subjectBean =
                        subjectList.get(pos);
                MobclickAgent.onEvent(context, "首页_" + subjectBean.getSubject());

                Intent intent = new Intent(context, CourseCenterActivity.class);
                intent.putExtra("subject", subjectBean.getId());
                startActivity(intent);

            }
        });

        rvIndexStudy.addOnItemTouchListener(new RecyclerTouchListener(rvIndexStudy) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder rvh) {
                int pos = rvh.getAdapterPosition();
                IndexSubjectStudyData.StudyBean studyBean = studyList.get(pos);
                MobclickAgent.onEvent(context, "首页_" + studyBean.getName());
                // The study URL's scheme chooses the route: http or https opens the in-app web
                // page, "cjkt" is handled below, and any other scheme goes to ACTION_VIEW.
                String urlStr = studyBean.getUrl();
                Uri uri = Uri.parse(urlStr);

                String scheme = uri.getScheme();
                if (scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https")) {
                    pageRouter.openWebPage(context, urlStr);
                } else if (scheme.equalsIgnoreCase("cjkt")) {
                    // A cjkt URI whose path is "/HomeworkListActivity" needs a class: with state 0
                    // the join dialog shows, with 1 the URI is opened, and any other value does
                    // nothing. Any other cjkt path opens directly.
                    if (uri.getPath().equals("/" + HomeworkListActivity.class.getSimpleName())) {

                        if (joinedClassState == 0) {

                            showNoClassDialog();
                        } else if (1 == joinedClassState) {//已经加入班级

                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        }
                    } else {
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    }
                } else {
                    // Any exception from starting the view intent, such as no app handling the
                    // scheme, is swallowed and the click does nothing.
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    } catch (Exception e) {
                    }
                }
            }
        });

        xrvFragmentIndex.setXRefreshViewListener(new XRefreshView.RefreshListener() {

            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads the index, news and subject data from the network and
                // clears the page lists before refilling them.
                loadNetworkData(true);
            }

            @Override
            public void onRefresh(boolean isPullDown) {
            }

            @Override
            public void onLoadMore(boolean isSilence) {
            }

            @Override
            public void onHeaderMove(double y, int deltaY) {

                // While the header is pulled down (y > 0) the top bar is hidden; at rest it is
                // shown again, and any scroll also restores it.
                if (y > 0) {
                    layoutTopbar.setVisibility(View.INVISIBLE);
                } else {
                    layoutTopbar.setVisibility(View.VISIBLE);
                }
            }
        });
    }
    /**
     * 权限操作
     */

    @TargetApi(23)
    private void requestCameraPermission() {
        // Hands the request to CameraPermissionHelper with this fragment.
        CameraPermissionHelper.requestCameraPermission(this);
    }
    /**
     * Package-private, as are the three methods below, so code in this package can call it.
     */
    void startCaptureActivity() {
        Intent intent = new Intent(context, CaptureActivity.class);
        intent.putExtra("ScanIsShowHistory", false);
        // Request code 3 is the value onActivityResult checks to pick up the scan result; the
        // scanner is told not to show its history.
        startActivityForResult(intent, 3);
    }
    void proceedPermissionRequest(PermissionRequest request) {
        // Lets the pending permission request go on to the system prompt.
        request.proceed();
    }

    void onCameraPermissionDenied(){
        Toast.makeText(getContext(), "相机权限被拒绝了TAT~", Toast.LENGTH_SHORT).show();
    }
    void showPermissionSettingsDialog(){
        new MyDailogBuilder(getActivity())
                .setTitle("温馨提示")
                .setMessage("相机权限被拒绝，请前往设置页面手动为星辰学苑开启相机权限。")
                .setPositiveButton("去开启", new MyDailogBuilder.DialogConfirmListener() { //前往设置页面对APP进行权限设置
                    @Override
                    public void onConfirm(AlertDialog dialog) {
                        // A "package:" URI with this app's package name opens the app's details
                        // page in system settings, where the user can grant the camera permission.
                        Uri uri = Uri.parse("package:" + context.getPackageName());
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
                        startActivity(intent);
                        dialog.dismiss();
                    }
                }).build()
                .show();
    }

    /**
     * 没有加入班级时显示的dialog
     */
    private void showNoClassDialog() {
        // A new dialog is built on each call. It is shown before setContentView, so its window
        // exists when the custom layout is set.
        noClassDialog = new AlertDialog.Builder(getActivity(), R.style.dialog_center).create();
        Window window = noClassDialog.getWindow();
        noClassDialog.show();
        // Clearing these flags and asking for a visible soft input lets the phone field bring up
        // the keyboard at once.
        noClassDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        noClassDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        window.setContentView(R.layout.alertdialog_noclass);
        TextView tvAddClass = (TextView) window.findViewById(R.id.textView_noclass_sureAdd);
        phoneEditText = (EditText) window.findViewById(R.id.editText_noclass_phone);
        phoneEditText.requestFocus();

        //加入班级点击监听
        tvAddClass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The class lookup starts only when validatePhone accepts the entered text.
                if (FormValidator.getInstance().validatePhone(phoneEditText.getText().toString(), context)) {
                    queryClassInfo();
                }

            }
        });
        // On dismiss, the keyboard is hidden using the phone field's window token.
        noClassDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(phoneEditText.getWindowToken(), 0); //强制隐藏键盘
            }
        });
    }

    /**
     * 根据输入的手机号查询班级信息
     */
    private void queryClassInfo() {
        // Sends the entered phone number together with "android" and branches on how many classes
        // come back.
        api.getClassInfoData(phoneEditText.getText().toString(), "android")
                .enqueue(new HttpCallback<BaseResponse<List<ClassInfoBean>>>() {
                    @Override
                    public void onSuccess(Call<BaseResponse<List<ClassInfoBean>>> call, BaseResponse<List<ClassInfoBean>> response) {
                        List<ClassInfoBean> mList = response.getData();
                        // Only when more than one class matches does the user pick one. With one
                        // result the join is treated as done and the state becomes 1.
                        if (mList != null && mList.size() > 1) {
                            // A fresh list is built on each lookup, one map per class with its key
                            // and name, for the choice dialog.
                            classList = new ArrayList<Map<String, String>>();
                            for (ClassInfoBean classInfoBean : mList) {
                                Map<String, String> map = new HashMap<>();
                                map.put("key", classInfoBean.getKey());
                                map.put("name", classInfoBean.getName());
                                classList.add(map);
                            }
                            // The phone dialog closes before the choice dialog opens.
                            noClassDialog.dismiss();
                            showChoiceClassDialog();//有多个班级选择时,询问用户选择的班级

                        } else if (mList != null && mList.size() == 1) {
                            Toast.makeText(context, "成功加入班级", Toast.LENGTH_SHORT).show();
                            joinedClassState = 1;
                            noClassDialog.dismiss();
                        } else {
                            // A null or empty result shows a toast and leaves the phone dialog
                            // open for another try.
                            Toast.makeText(context, "未查询到班级", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        // The server's message is shown as a toast.
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 显示选择班级弹出框
     */
    private void showChoiceClassDialog() {
        // Same pattern as the no-class dialog: show first, then set the content, with the keyboard
        // flags cleared.
        choiceClassDialog = new AlertDialog.Builder(context,
                R.style.dialog_center).create();
        Window window = choiceClassDialog.getWindow();
        choiceClassDialog.show();

        choiceClassDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        choiceClassDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        window.setContentView(R.layout.alertdialog_choiceclass);
        TextView tvSure = (TextView) window.findViewById(R.id.textView_choiceclass_sureAdd);
        choiceClassRecycler = (RecyclerView) window.findViewById(R.id.recyclerView_choiceClass);

        choiceClassRecycler.setHasFixedSize(true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        choiceClassRecycler.setLayoutManager(linearLayoutManager);
        choiceClassRecycler.setItemAnimator(new DefaultItemAnimator());

        // The adapter renders classList and gets the RecyclerView as well.
        choiceClassAdapter = new ChoiceClassAdapter(context, classList, choiceClassRecycler);
        choiceClassRecycler.setAdapter(choiceClassAdapter);
        // The first class is preselected, and selectedClassIndex is reset to match.
        choiceClassAdapter.setSelectedPosition(0);
        selectedClassIndex = 0;

        choiceClassAdapter.setOnItemClickListener(new ChoiceClassAdapter.ChoiceClassItemListener() {
            @Override
            public boolean onItemLongClick(View view, int position) {
                return false;
            }

            @Override
            public void onItemClick(View view, int position) {
                // The selection is stored both in the adapter, for display, and in
                // selectedClassIndex, which the confirm button uses.
                choiceClassAdapter.setSelectedPosition(position);
                selectedClassIndex = position;
            }
        });

        //确定点击监听
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//调用提交API。加入班级
                joinSelectedClass();
            }
        });

    }

    /**
     * 加入选中的班级
     */
    private void joinSelectedClass() {
        // Joins with the key at selectedClassIndex. The dialog closes and the state becomes 1 only
        // when the response carries data; errors are ignored and the dialog stays open.
        api.postJoinClass(classList.get(selectedClassIndex).get("key"))
                .enqueue(new HttpCallback<BaseResponse<ClassInfoBean>>() {
                    @Override
                    public void onSuccess(Call<BaseResponse<ClassInfoBean>> call, BaseResponse<ClassInfoBean> response) {
                        ClassInfoBean data = response.getData();
                        if (data != null) {
                            choiceClassDialog.dismiss();
                            joinedClassState = 1;
                            Toast.makeText(context, "成功加入班级", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(int code, String message) {

                    }
                });


    }


    /**
     * 检查上次播放的视频
     */
    private void checkLastVideoSee() {
        // The request runs on the io scheduler and its callbacks on the main thread, where the
        // Snackbar can be shown.
        rxApi.getLastVideoSee()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberCallBack<BaseResponse<LastVideoSeeData>>() {
                    @Override
                    public void onSuccess(BaseResponse<LastVideoSeeData> response) {
                        final LastVideoSeeData lastVideo = response.getData();
                        // A prompt appears only when both the have flag and the saved position are
                        // non-zero.
                        if (lastVideo.getHave() != 0 && lastVideo.getPosition() != 0) { //有播放记录

                            Snackbar snackbar = Snackbar.make(clSnackbar,
                                    "您上次退出时正在观看《" + lastVideo.getVideo_title() + "》，继续观看?",
                                    Snackbar.LENGTH_LONG)
                                    .setAction("继续", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(context, VideoDetailActivity.class);
                                            Bundle bundle = new Bundle();
                                            // Chapter and video ids go to the detail screen as
                                            // strings under "cid" and "vid".
                                            bundle.putString("cid", String.valueOf(lastVideo.getChapter_id()));
                                            bundle.putString("vid", String.valueOf(lastVideo.getVideo_id()));
                                            intent.putExtras(bundle);
                                            startActivity(intent);
                                        }
                                    });

                            // The Snackbar's own background is replaced with the snk_bg colour.
                            snackbar.getView().setBackgroundResource(R.color.snk_bg);
                            snackbar.show();

                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {

                    }

                    @Override
                    public void onCompleted() {
                    }
                });

    }

    /**
     * 刷新个人信息
     */
    private void loadPersonalInfo() {
        api.getPersonal().enqueue(new HttpCallback<BaseResponse<PersonalBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<PersonalBean>> call, BaseResponse<PersonalBean> response) {
                final PersonalBean personalBean = response.getData();
                // The whole profile is saved under USER_DATA.
                PrefsUtil.put(context, "USER_DATA", personalBean);
                String class_id = personalBean.getClass_id();
                // A class_id of "0" means no class and gives state 0; any other value gives 1.
                joinedClassState = class_id.equals("0") ? 0 : 1;

                PersonalBean.TaskBean task = personalBean.getTask();
                // The task dialog appears at most once a day: only when the count is above 1 and
                // the stored last-shown date is not today, after which today's date is stored. A
                // count of "3" with credits "20" shows the dialog with 3 and 20.
                if (task != null &&
                        Integer.parseInt(task.getCount()) > 1 &&
                        !DateUtils.getToday().equals(PrefsUtil.get(context, "SHOW_TASKSUC_DIALOG_LASTDAY"))) {
                    new DialogHelper(context)
                            .showTaskSuccess(Integer.parseInt(task.getCount()), Integer.parseInt(task.getCredits()));
                    PrefsUtil.put(context, "SHOW_TASKSUC_DIALOG_LASTDAY", DateUtils.getToday());
                }

                //初始化未读信息
                if (0 != personalBean.getUnread()) {
                    ((MainRevisionActivity) getActivity()).showBadge(4);

                } else {
                    ((MainRevisionActivity) getActivity()).hideBadge();
                }
            }

            @Override
            public void onError(int code, String message) {

            }
        });
    }


    @Override
    public void onLoginStateChanged(boolean isLoggedIn) {
        // Only a login triggers a profile refresh; a logout does nothing here.
        if (isLoggedIn) {
            loadPersonalInfo();
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //处理扫描结果

        super.onActivityResult(requestCode, resultCode, data);

        // Request code 3 comes from startCaptureActivity; null data, such as from a cancelled
        // scan, is ignored.
        if (requestCode == 3) {
            if (null != data) {
                final String scanResult = data.getStringExtra("ScanResult");
                Log.e("TAG", "result");

                try {
                    String regex = "^([hH][tT]{2}[pP]://|[hH][tT]{2}[pP][sS]://)(([A-Za-z0-9-~]+).)+([A-Za-z0-9-~\\/])+$";
                    Pattern patternUrl = Pattern.compile(regex);
                    if (patternUrl.matcher(scanResult).matches()) {//网址
                        // The page is fetched off the main thread. If extractSiteUrl returns null,
                        // the URL opens as a web page except on large screens; otherwise its text
                        // is parsed as a JSON array of QrCodeVideoListData, and a non-empty list
                        // opens the video list screen.
                        new Thread() {
                            @Override
                            public void run() {
                                try {
                                    String jsonArrayFromHtml = HttpUtils.extractSiteUrl(HttpUtils.fetchText(scanResult));

                                    if (null == jsonArrayFromHtml) {//不满足跳转方式打开相应页面
                                        if (!DeviceInfoUtil.isLargeScreen(context)) {
                                            pageRouter.openWebPage(context, scanResult);
                                        }

                                    } else {//特定途径信息展示视频列表
                                        Log.e("TAG", "jsonArrayFromHtml" + jsonArrayFromHtml);
                                        List<QrCodeVideoListData> qrCodeVideoListDatas = new Gson().fromJson(jsonArrayFromHtml, new TypeToken<List<QrCodeVideoListData>>() {}.getType());
                                        if (qrCodeVideoListDatas != null && qrCodeVideoListDatas.size() > 0) {
                                            Intent qrListIntent = new Intent(context, QrCodeVideoListActivity.class);
                                            qrListIntent.putExtra("QrCodeVideoListData", (Serializable) qrCodeVideoListDatas);
                                            startActivity(qrListIntent);
                                        }
                                    }
                                } catch (Exception e) {
                                    // Any failure while fetching or parsing is only printed.
                                    e.printStackTrace();
                                }
                            }
                        }.start();

                    } else {//一键充值课片需求
                        // A card code is exactly 13 characters with at least one digit and one
                        // uppercase letter; for example "ABCDEFGHIJK12" opens the recharge screen
                        // with it as "CardPass".
                        String card_regex = "^(?=.*[0-9].*)(?=.*[A-Z].*).{13}$";//须含数字和大写字母，共13位
                        Pattern patternCard = Pattern.compile(card_regex);
                        if (13 == scanResult.length() && patternCard.matcher(scanResult).matches()) {//学习卡密码，跳转充值页面
                            Intent intent6 = new Intent(context, CardRechargeActivity.class);
                            intent6.putExtra("CardPass", scanResult);
                            startActivity(intent6);
                        } else {//扫码指令分支
                            // Anything else is parsed as a JSON object with an "action". Text that
                            // is not JSON, or has no action, throws and is caught below, so the
                            // scan is ignored.
                            JSONObject jsonObject = new JSONObject(scanResult);
                            String action = jsonObject.getString("action");

                            if ("JOIN_CLASS".equals(action)) {//扫码入班

                                String class_id = jsonObject.getString("class_id");

                                //调用提交API。入班
                                api.postJoinClassById(class_id)
                                        .enqueue(new HttpCallback<BaseResponse<ClassInfoBean>>() {
                                            @Override
                                            public void onSuccess(Call<BaseResponse<ClassInfoBean>> call, BaseResponse<ClassInfoBean> response) {
                                                // A join by class_id sets the state to 1 and opens
                                                // the class screen; on error the server message is
                                                // shown.
                                                joinedClassState = 1;
                                                Toast.makeText(context, "恭喜你已成功加入新的班级", Toast.LENGTH_SHORT).show();
                                                //进入班级页面
                                                Intent intent5 = new Intent(context, MyClassActivity.class);
                                                startActivity(intent5);
                                            }

                                            @Override
                                            public void onError(int code, String message) {
                                                Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                                            }
                                        });


                            } else if ("TRYOUT_CHARGE".equals(action)) {//弹出测试充值dialog
                                // "TRYOUT_CHARGE" carries the card code in "content" and opens the
                                // trial-recharge dialog; other actions do nothing.
                                String content = jsonObject.getString("content");//充值卡密码
                                showRechargeDialog(content);
                            }
                        }

                    }

                } catch (JSONException e) {
                    // JSON errors and any other exception from handling the scan are only printed.
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }

    }

    /**
     * 测试课一键充值dialog。自定义
     *
     * @param content 充值卡密
     */
    public void showRechargeDialog(final String content) {
        // The dialog is shown first and its content set at the end, using the full-screen dialog
        // style.
        final AlertDialog alertDialog = new AlertDialog.Builder(context, R.style.dialog_full).show();
        Window window = alertDialog.getWindow();

        View testCouseView = LayoutInflater.from(context).inflate(R.layout.dialog_index_tc, null, false);

        //关闭监听
        View ivClose = testCouseView.findViewById(R.id.btn_close);
        //兑换监听
        View btnReceive = testCouseView.findViewById(R.id.btn_receive);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button only dismisses the dialog; nothing is redeemed.
                alertDialog.dismiss();
            }
        });

        // Redeems the given card code. On success or error a toast is shown and the dialog closes,
        // so a failed attempt must be started again from a new scan.
        btnReceive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //充值操作接口调用
                api.postRechargeCard(content)
                        .enqueue(new HttpCallback<BaseResponse<RechargeCardData>>() {
                            @Override
                            public void onSuccess(Call<BaseResponse<RechargeCardData>> call, BaseResponse<RechargeCardData> response) {
                                Toast.makeText(context, "领取成功", Toast.LENGTH_SHORT).show();
                                alertDialog.dismiss();

                            }

                            @Override
                            public void onError(int code, String message) {
                                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                                alertDialog.dismiss();
                            }
                        });
            }
        });

        window.setContentView(testCouseView);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to CameraPermissionHelper together with this fragment.
        CameraPermissionHelper.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * 为true时停止资讯与轮播图的滚动，否则恢复滚动
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The isFlipping and isTurning checks keep a running ticker or banner from being started
        // twice, and restarting uses the same 3000 ms as initView.
        if (hidden) {
            if (vfRecom.isFlipping()) {
                vfRecom.stopFlipping();
            }
            if (cbFragmentMyIndex.isTurning())
            {cbFragmentMyIndex.stopTurning();}
        } else {
            if (!vfRecom.isFlipping()) {
                vfRecom.startFlipping();
            }
            if (!cbFragmentMyIndex.isTurning())
            {cbFragmentMyIndex.startTurning(3000L);}
        }
    }

    /**
     * 广告栏图片对象
     */
    class BannerImageHolder implements Holder<IndexBean.AdBean> {
        /**
         * Each holder owns one ImageView, made in createView and filled in UpdateUI.
         */
        private ImageView imageView;

        @Override
        public View createView(Context context) {

            // The image is stretched with FIT_XY to fill the banner size that initView set.
            imageView = new ImageView(context);
            imageView.getLayoutParams();

            // 设置图片的显示类型
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);

            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, IndexBean.AdBean data) {
            // Loads the ad's image URL into the holder's view, passing 360 and 200 to the loader.
            imageLoader.display(data.getImg(), imageView, 360, 200);
        }

    }

}
