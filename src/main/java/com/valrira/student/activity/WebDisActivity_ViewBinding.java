/*
 * Binds WebDisActivity's topbar and webView from the inflated layout, failing if either is
 * missing. unbind nulls both fields and refuses a second call.
 */
package com.valrira.student.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;

import com.valrira.student.R;
import com.valrira.student.view.TopBar;
import butterknife.internal.Utils;

public class WebDisActivity_ViewBinding implements Unbinder {
  private WebDisActivity target;

  public WebDisActivity_ViewBinding(WebDisActivity target, View source) {
    this.target = target;

    target.topbar = Utils.findRequiredViewAsType(source, R.id.tb, "field 'topbar'", TopBar.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.wv, "field 'webView'", WebView.class);
  }

  @Override
  public void unbind() {
    WebDisActivity target = this.target;
    // unbind can run only once, and target is forgotten before the fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbar = null;
    target.webView = null;
  }
}
