/*
 * Binds PackageListFragment's rvPackageList to the view with id rv_package_list, throwing if that
 * view is missing or is not a RecyclerView, and nulls the field on unbind.
 */
package com.valrira.student.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.valrira.student.R;
import butterknife.internal.Utils;

public class PackageListFragment_ViewBinding implements Unbinder {
  private PackageListFragment target;

  public PackageListFragment_ViewBinding(PackageListFragment target, View source) {
    this.target = target;

    target.rvPackageList = Utils.findRequiredViewAsType(source, R.id.rv_package_list, "field 'rvPackageList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PackageListFragment target = this.target;
    // A second unbind throws, because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvPackageList = null;
  }
}
