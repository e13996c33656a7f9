/*
 * Finds the shop-auth screen's label, status image and web view under the root view and stores
 * them in the activity's fields; no click listeners are attached. Unbind clears all three fields
 * and the target. A second unbind throws, because the target is then null.
 */
package com.belmelor.axy.ui.activity.newauth;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belmelor.axy.R;
import com.belmelor.axy.view.webview.X5WebView;

public class AuthDianShangWebActivity_ViewBinding<T extends AuthDianShangWebActivity> implements Unbinder {
  protected T target;

  @UiThread
  public AuthDianShangWebActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails with the quoted description if the id is absent or the view is not of the
    // given class.
    target.ifAuthTV = Utils.findRequiredViewAsType(source, R.id.ifAuthTV, "field 'ifAuthTV'", TextView.class);
    target.statusIV = Utils.findRequiredViewAsType(source, R.id.statusIV, "field 'statusIV'", ImageView.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.auth_web_view, "field 'mWebView'", X5WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ifAuthTV = null;
    target.statusIV = null;
    target.mWebView = null;

    this.target = null;
  }
}
