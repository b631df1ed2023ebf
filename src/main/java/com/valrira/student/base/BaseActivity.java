/*
 * Wires shared services into public fields and then builds the screen in a fixed order: it
 * registers with the token store if the activity implements LoginStateObserver, sets the layout
 * from getLayoutId, binds views with ButterKnife and runs the set-up hooks. onDestroy removes the
 * observer that onCreate added and closes the loading dialog. The loading dialog is created on
 * first use, cannot be cancelled by the user and is reused afterwards. applySchedulers moves an Rx
 * request off the main thread and delivers its result back on it.
 */
package com.valrira.student.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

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
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Base of the newer screens: fills the shared fields, inflates getLayoutId(), binds the views and
 * then runs the hooks. Both hook sets are no-ops, a subclass overrides the ones it uses.
 */
public abstract class BaseActivity extends AppCompatActivity {

    public Context context;
    public APIService apiService;
    public APIService apiRxService;
    public Typeface typeface;
    public ImageLoaderManager imageLoader;
    public PageRouter pageRouter;

    private ProgressDialog loadingDialog;
    private boolean skipResumeHook;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        apiService = RetrofitClient.getAPIService();
        apiRxService = RetrofitClientRx.getAPIRxService();
        typeface = IconFontLoader.getIconTypeface();
        imageLoader = ImageLoaderManager.getInstance();
        pageRouter = RouterManager.getService();
        // This registration is paired with the removal in onDestroy, so an observer is only
        // notified while its activity exists.
        if (this instanceof LoginStateObserver) {
            TokenStore.getTokenStore().addLoginStateObserver((LoginStateObserver) this);
        }
        // The layout is set and bound before any hook runs, so bound view fields are already set
        // inside the hooks.
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        // The hooks run in the order initViews, initView, initData, loadData, initListeners,
        // setListener; both names of each pair are called, so a subclass may override either one.
        initViews();
        initView();
        initData();
        loadData();
        initListeners();
        setListener();
    }

    public abstract int getLayoutId();

    public void initViews() {
    }

    public void initView() {
    }

    public void initData() {
    }

    public void loadData() {
    }

    public void initListeners() {
    }

    public void setListener() {
    }

    /**
     * Pre-login screens set this; the flag is kept for the resume handling.
     */
    public void setSkipResumeHook(boolean skip) {
        skipResumeHook = skip;
    }

    /**
     * Runs an Rx request on the io scheduler and hands its answer to the main thread.
     */
    public <T> Observable<T> applySchedulers(Observable<T> observable) {
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public void showLoading(String msg) {
        // Created once per activity and reused, so repeated calls only change the message;
        // setCancelable(false) stops the back key from closing it.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setCancelable(false);
        }
        loadingDialog.setMessage(msg);
        // Not shown once the activity is finishing; the message is still updated.
        if (!isFinishing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void hideLoading() {
        dismissLoading();
    }

    @Override
    protected void onDestroy() {
        if (this instanceof LoginStateObserver) {
            TokenStore.getTokenStore().removeLoginStateObserver((LoginStateObserver) this);
        }
        // The dialog is closed before super.onDestroy, so it does not outlive the activity's
        // window.
        dismissLoading();
        super.onDestroy();
    }
}
