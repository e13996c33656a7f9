/*
 * Connects AuthInfoStartActivity's view fields and its click handler to the views under a given
 * root. The constructor looks up fifteen views by id and fails if any is missing or has the wrong
 * type. It routes clicks on the five rows to onViewClicked through debouncing listeners. Those
 * five row views are kept so that unbind can detach their listeners. unbind also clears every
 * bound field on the target and may run only once.
 */
package com.belmelor.axy.ui.activity.newauth;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belmelor.axy.R;

public class AuthInfoStartActivity_ViewBinding<T extends AuthInfoStartActivity> implements Unbinder {
  /**
   * Held until unbind. Null afterwards marks the bindings as cleared.
   */
  protected T target;

  /**
   * The five row views are kept only so that unbind can remove the listeners set in the
   * constructor.
   */
  private View view2131624203;

  private View view2131624206;

  private View view2131624209;

  private View view2131624212;

  private View view2131624215;

  @UiThread
  public AuthInfoStartActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The failure message names both the field and the handler that need this view, so a layout
    // without the id points straight at them.
    view = Utils.findRequiredView(source, R.id.authUserRL, "field 'authUserRl' and method 'onViewClicked'");
    target.authUserRl = Utils.castView(view, R.id.authUserRL, "field 'authUserRl'", RelativeLayout.class);
    view2131624203 = view;
    // The debouncing listener drops clicks that come too soon after the previous one, so a quick
    // double tap does not open a step screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five rows forward to the same handler, which tells them apart by view id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.basicInformationRL, "field 'basicInformationRL' and method 'onViewClicked'");
    target.basicInformationRL = Utils.castView(view, R.id.basicInformationRL, "field 'basicInformationRL'", RelativeLayout.class);
    view2131624206 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.yunyingshangRL, "field 'yunyingshangRL' and method 'onViewClicked'");
    target.yunyingshangRL = Utils.castView(view, R.id.yunyingshangRL, "field 'yunyingshangRL'", RelativeLayout.class);
    view2131624209 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.zhimafenRL, "field 'zhimafenRL' and method 'onViewClicked'");
    target.zhimafenRL = Utils.castView(view, R.id.zhimafenRL, "field 'zhimafenRL'", RelativeLayout.class);
    view2131624212 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dianshangRL, "field 'dianshangRL' and method 'onViewClicked'");
    target.dianshangRL = Utils.castView(view, R.id.dianshangRL, "field 'dianshangRL'", RelativeLayout.class);
    view2131624215 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Labels and icons get no listeners, so none of them needs to be remembered for unbind.
    target.auth_user_tv = Utils.findRequiredViewAsType(source, R.id.auth_user_tv, "field 'auth_user_tv'", TextView.class);
    target.basic_info_tv = Utils.findRequiredViewAsType(source, R.id.basic_info_tv, "field 'basic_info_tv'", TextView.class);
    target.auth_yunying_tv = Utils.findRequiredViewAsType(source, R.id.auth_yunying_tv, "field 'auth_yunying_tv'", TextView.class);
    target.auth_zhima_tv = Utils.findRequiredViewAsType(source, R.id.auth_zhima_tv, "field 'auth_zhima_tv'", TextView.class);
    target.auth_dianshang_tv = Utils.findRequiredViewAsType(source, R.id.auth_dianshang_tv, "field 'auth_dianshang_tv'", TextView.class);
    target.auth_user_iv = Utils.findRequiredViewAsType(source, R.id.auth_user_iv, "field 'auth_user_iv'", ImageView.class);
    target.basic_info_iv = Utils.findRequiredViewAsType(source, R.id.basic_info_iv, "field 'basic_info_iv'", ImageView.class);
    target.auth_yunying_iv = Utils.findRequiredViewAsType(source, R.id.auth_yunying_iv, "field 'auth_yunying_iv'", ImageView.class);
    target.auth_zhima_iv = Utils.findRequiredViewAsType(source, R.id.auth_zhima_iv, "field 'auth_zhima_iv'", ImageView.class);
    target.auth_dianshang_iv = Utils.findRequiredViewAsType(source, R.id.auth_dianshang_iv, "field 'auth_dianshang_iv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call fails here, because the first call set target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the target's fields lets the views be collected even while the activity object
    // stays alive.
    target.authUserRl = null;
    target.basicInformationRL = null;
    target.yunyingshangRL = null;
    target.zhimafenRL = null;
    target.dianshangRL = null;
    target.auth_user_tv = null;
    target.basic_info_tv = null;
    target.auth_yunying_tv = null;
    target.auth_zhima_tv = null;
    target.auth_dianshang_tv = null;
    target.auth_user_iv = null;
    target.basic_info_iv = null;
    target.auth_yunying_iv = null;
    target.auth_zhima_iv = null;
    target.auth_dianshang_iv = null;

    // Each listener is removed before its reference is dropped, so the rows can no longer call
    // into the target.
    view2131624203.setOnClickListener(null);
    view2131624203 = null;
    view2131624206.setOnClickListener(null);
    view2131624206 = null;
    view2131624209.setOnClickListener(null);
    view2131624209 = null;
    view2131624212.setOnClickListener(null);
    view2131624212 = null;
    view2131624215.setOnClickListener(null);
    view2131624215 = null;

    // Setting this last is what makes a repeated unbind fail the check above.
    this.target = null;
  }
}
