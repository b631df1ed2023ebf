/*
 * Shows the package list from getPackageListData in a vertical RecyclerView with thin grey
 * dividers. initView builds the adapter around the current packageList. loadData then replaces
 * that list with the server's response and passes it to the adapter. The lifecycle overrides only
 * log under the tag "TAG" and call the superclass, and no refresh listener is set.
 */
package com.valrira.student.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.valrira.student.R;
import com.valrira.student.adapter.RvPackagelistAdapter;
import com.valrira.student.base.BaseFragment;
import com.valrira.student.util.ColorDividerDecoration;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.PagckageBean;
import com.obvimex.libutil.DensityUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class PackageListFragment extends BaseFragment {

    @BindView(R.id.rv_package_list)
    RecyclerView rvPackageList;

    private RvPackagelistAdapter adapter;
    /**
     * Starts empty, so the adapter shows no rows until loadData succeeds.
     */
    List<PagckageBean> packageList = new ArrayList<>();
    /**
     * Static, so every getInstance call after the first returns this same fragment object.
     */
    private static PackageListFragment instance;

    public static PackageListFragment getInstance() {
        if (instance == null) {
            instance = new PackageListFragment();
            Log.e("TAG", "getInstance");
        }
        return instance;
    }

    @Override
    public View inflateContentView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_package_list, null);
        return view;
    }

    @Override
    public void initView(View view) {

        adapter = new RvPackagelistAdapter(context,packageList);

        rvPackageList.setAdapter(adapter);
        rvPackageList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // Dividers are 0.5 dp tall and colored #E5E5E5; DensityUtils converts the height to pixels
        // for this context.
        rvPackageList.addItemDecoration(new ColorDividerDecoration(context, 1, DensityUtils.dp2px(context, 0.5f), Color.parseColor("#E5E5E5")));

    }

    @Override
    public void loadData() {
        apiService.getPackageListData().enqueue(new HttpCallback<BaseResponse<List<PagckageBean>>>() {
            @Override
            public void onSuccess(Call<BaseResponse<List<PagckageBean>>> call, BaseResponse<List<PagckageBean>> response) {
                // The field is replaced by the response's list, not added to, and updateData then
                // gives that new list to the adapter.
                packageList = response.getData();
                adapter.updateData(packageList);
                Log.e("TAG", "onSuccess");
            }

            @Override
            public void onError(int errorCode, String message) {
                // Errors are only logged; the list keeps whatever it showed before.
                Log.e("TAG", "onError");
            }
        });

    }

    @Override
    public void setRefreshListener() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.e("TAG", "onAttach");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("TAG", "onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("TAG", "onCreateView");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.e("TAG", "onActivityCreated");
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.e("TAG", "onStart");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("TAG", "onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e("TAG", "onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.e("TAG", "onStop");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.e("TAG", "onDestroyView");

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("TAG", "onDestroy");
    }
}
