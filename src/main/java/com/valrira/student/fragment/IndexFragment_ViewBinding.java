/*
 * Binds IndexFragment's view fields to views in a given root view and clears them again. The
 * constructor looks up each field's id under source and casts the view to the field's type; unbind
 * sets the same fields back to null. The binder keeps its target between the two calls, and a
 * second unbind throws. A missing id or a view of the wrong type makes the lookup fail, and the
 * error names the field through the description string.
 */
package com.valrira.student.fragment;

import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.valrira.student.R;
import com.valrira.student.adapter.WrappingViewPager;
import com.valrira.student.view.AdsAutoScrollView;
import com.valrira.student.view.CustomNestedScrollView;
import com.valrira.student.view.refreshview.XRefreshView;

/**
 * Binds IndexFragment's view fields by id; every view is required.
 */
public class IndexFragment_ViewBinding implements Unbinder {
  /**
   * Kept so unbind knows which fragment to clear; it is null once unbind has run.
   */
  private IndexFragment target;

  public IndexFragment_ViewBinding(IndexFragment target, View source) {
    this.target = target;

    // Each lookup searches the source view tree. The third argument is only the field description
    // that goes into the error message when the view cannot be found or cast.
    target.cbFragmentMyIndex = Utils.findRequiredViewAsType(source, R.id.cb_fragment_my_index, "field 'cbFragmentMyIndex'", ConvenientBanner.class);
    target.ivMyIndexNoInternet = Utils.findRequiredViewAsType(source, R.id.iv_my_index_no_internet, "field 'ivMyIndexNoInternet'", ImageView.class);
    target.tvMyIndexNoInternet2 = Utils.findRequiredViewAsType(source, R.id.tv_my_index_no_internet2, "field 'tvMyIndexNoInternet2'", TextView.class);
    target.tvMyIndexNoNetWork = Utils.findRequiredViewAsType(source, R.id.tv_my_index_no_net_work, "field 'tvMyIndexNoNetWork'", TextView.class);
    target.frameLayoutMyIndexNoInternet = Utils.findRequiredViewAsType(source, R.id.frameLayout_my_index_no_internet, "field 'frameLayoutMyIndexNoInternet'", FrameLayout.class);
    target.tlCourseFragmentMyIndex = Utils.findRequiredViewAsType(source, R.id.tl_course_fragment_my_index, "field 'tlCourseFragmentMyIndex'", TabLayout.class);
    // The pager is looked up as WrappingViewPager, so the layout must declare that class for this
    // id, or the cast check fails.
    target.vpFragmentMyIndex = Utils.findRequiredViewAsType(source, R.id.vp_fragment_my_index, "field 'vpFragmentMyIndex'", WrappingViewPager.class);
    target.nsvFragmentMyIndex = Utils.findRequiredViewAsType(source, R.id.nsv_fragment_my_index, "field 'nsvFragmentMyIndex'", CustomNestedScrollView.class);
    target.xrvFragmentIndex = Utils.findRequiredViewAsType(source, R.id.xrv_fragment_index, "field 'xrvFragmentIndex'", XRefreshView.class);
    target.layoutSearch = Utils.findRequiredViewAsType(source, R.id.layout_search, "field 'layoutSearch'", RelativeLayout.class);
    // iconScan and imageSearch are ImageViews, while iconShare below is bound as a TextView; each
    // type must match the layout's view for that id.
    target.iconScan = Utils.findRequiredViewAsType(source, R.id.icon_scan, "field 'iconScan'", ImageView.class);
    target.imageSearch = Utils.findRequiredViewAsType(source, R.id.image_search, "field 'imageSearch'", ImageView.class);
    target.vfRecom = Utils.findRequiredViewAsType(source, R.id.vf_recom, "field 'vfRecom'", AdsAutoScrollView.class);
    target.tlSecondCourseFragmentMyIndex = Utils.findRequiredViewAsType(source, R.id.tl_second_course_fragment_my_index, "field 'tlSecondCourseFragmentMyIndex'", TabLayout.class);
    target.layoutNews = Utils.findRequiredViewAsType(source, R.id.layout_news, "field 'layoutNews'", LinearLayout.class);
    target.layoutTopbar = Utils.findRequiredViewAsType(source, R.id.layout_topbar, "field 'layoutTopbar'", RelativeLayout.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'textView'", TextView.class);
    target.rvIndexSubject = Utils.findRequiredViewAsType(source, R.id.rv_index_subject, "field 'rvIndexSubject'", RecyclerView.class);
    target.rvIndexStudy = Utils.findRequiredViewAsType(source, R.id.rv_index_study, "field 'rvIndexStudy'", RecyclerView.class);
    target.iconShare = Utils.findRequiredViewAsType(source, R.id.icon_share, "field 'iconShare'", TextView.class);
    // This is the last lookup; a failure on any earlier line stops the constructor, and the later
    // fields stay unset.
    target.clSnackbar = Utils.findRequiredViewAsType(source, R.id.cl_snackbar, "field 'clSnackbar'", CoordinatorLayout.class);
  }

  @Override
  public void unbind() {
    IndexFragment target = this.target;
    // A second call, or a call after the bindings were cleared, throws, so each binder can be
    // unbound only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before the fields are cleared, so a failure part way through
    // cannot lead to a second clearing.
    this.target = null;

    // Clearing every field drops the fragment's references to views that belong to its destroyed
    // view tree.
    target.cbFragmentMyIndex = null;
    target.ivMyIndexNoInternet = null;
    target.tvMyIndexNoInternet2 = null;
    target.tvMyIndexNoNetWork = null;
    target.frameLayoutMyIndexNoInternet = null;
    target.tlCourseFragmentMyIndex = null;
    target.vpFragmentMyIndex = null;
    target.nsvFragmentMyIndex = null;
    target.xrvFragmentIndex = null;
    target.layoutSearch = null;
    target.iconScan = null;
    target.imageSearch = null;
    target.vfRecom = null;
    target.tlSecondCourseFragmentMyIndex = null;
    target.layoutNews = null;
    target.layoutTopbar = null;
    target.textView = null;
    target.rvIndexSubject = null;
    target.rvIndexStudy = null;
    target.iconShare = null;
    target.clSnackbar = null;
  }
}
