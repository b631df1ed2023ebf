/*
 * Gives fragments shared services in fields that are filled when the fragment is constructed. A
 * fragment that implements LoginStateObserver is registered with the token store from onAttach to
 * onDetach. onCreateView tries three optional creation hooks in turn, binds the first view one
 * returns, and onViewCreated then runs a fixed chain of set-up hooks. onActivityCreated forwards
 * to a no-argument hook. A loading dialog on the host activity is created on first use.
 */
package com.valrira.student.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvimex.libhttp.APIService;
import com.obvimex.libhttp.RetrofitClient;
import com.obvimex.libhttp.RetrofitClientRx;
import com.obvimex.libhttp.token.TokenStore;
import com.obvimex.libhttp.token.loginstate.LoginStateObserver;
import com.valrira.student.util.IconFontLoader;

import app.router.PageRouter;
import app.router.RouterManager;
import butterknife.ButterKnife;
import imageloader.ImageLoaderManager;

/**
 * Base of the tab and list fragments. The view comes from the first creation hook that returns
 * one (inflateContentView, createView, onCreateView(inflater, container)); it is bound, then the
 * set-up hooks run in onViewCreated. Every hook is a no-op here.
 */
public class BaseFragment extends Fragment {

    public Context context;
    public LayoutInflater inflater;
    public View view;
    /**
     * These initialisers run when the fragment is constructed, before onAttach. api and apiService
     * point to the same object.
     */
    public APIService apiService = RetrofitClient.getAPIService();
    public APIService api = apiService;
    public APIService rxApi = RetrofitClientRx.getAPIRxService();
    public PageRouter pageRouter = RouterManager.getService();
    public ImageLoaderManager imageLoader = ImageLoaderManager.getInstance();
    public Typeface iconTypeface = IconFontLoader.getIconTypeface();

    private ProgressDialog loadingDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept from attach; it stays set after onDetach.
        this.context = context;
        if (this instanceof LoginStateObserver) {
            TokenStore.getTokenStore().addLoginStateObserver((LoginStateObserver) this);
        }
    }

    @Override
    public void onDetach() {
        if (this instanceof LoginStateObserver) {
            TokenStore.getTokenStore().removeLoginStateObserver((LoginStateObserver) this);
        }
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        // The first hook to return a non-null view wins. For example, if inflateContentView
        // returns null and createView returns a view, the two-argument onCreateView is never
        // asked.
        View contentView = inflateContentView(inflater, container);
        if (contentView == null) {
            contentView = createView(inflater, container);
        }
        if (contentView == null) {
            // This calls the two-argument overload, not this method again.
            contentView = onCreateView(inflater, container);
        }
        view = contentView;
        // When every hook returns null, the fragment has no view and ButterKnife is not called.
        if (view != null) {
            ButterKnife.bind(this, view);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order is initView, onViewCreated(view), initData, loadData, then the five listener
        // hooks from initListeners through setClickListeners.
        initView(view);
        onViewCreated(view);
        initData();
        loadData();
        initListeners();
        initListener();
        setListeners();
        setRefreshListener();
        setClickListeners();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onActivityCreated();
    }

    public View inflateContentView(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    public View createView(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    public void initView(View view) {
    }

    public void onViewCreated(View view) {
    }

    public void onActivityCreated() {
    }

    public void initData() {
    }

    public void loadData() {
    }

    public void initListeners() {
    }

    public void initListener() {
    }

    public void setListeners() {
    }

    public void setRefreshListener() {
    }

    public void setClickListeners() {
    }

    /**
     * Not called anywhere in this class; it is empty until a subclass overrides it.
     */
    public void refreshUserState() {
    }

    public void showLoading(String msg) {
        if (loadingDialog == null) {
            // Built on getActivity(), so this needs the fragment to be attached.
            loadingDialog = new ProgressDialog(getActivity());
            loadingDialog.setCancelable(false);
        }
        loadingDialog.setMessage(msg);
        // Shown without the finishing check that BaseActivity makes.
        loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
