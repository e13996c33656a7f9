package com.belmelor.axy.ui.activity.newauth;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belmelor.axy.R;

/**
 * Binds the views of AuthUserInfoActivity and routes clicks on nextTV, loading_front, loading_back
 * and loading_layout_livenessBtn to onViewClicked.
 */
public class AuthUserInfoActivity_ViewBinding<T extends AuthUserInfoActivity> implements Unbinder {
  protected T target;

  private View nextTVView;

  private View loadingFrontView;

  private View loadingBackView;

  private View livenessBtnView;

  @UiThread
  public AuthUserInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.loading_front, "field 'loading_front' and method 'onViewClicked'");
    target.loading_front = Utils.castView(view, R.id.loading_front, "field 'loading_front'", ImageView.class);
    loadingFrontView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.loading_back, "field 'loading_back' and method 'onViewClicked'");
    target.loading_back = Utils.castView(view, R.id.loading_back, "field 'loading_back'", ImageView.class);
    loadingBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.loading_layout_livenessBtn, "field 'loading_layout_livenessBtn' and method 'onViewClicked'");
    target.loading_layout_livenessBtn = Utils.castView(view, R.id.loading_layout_livenessBtn, "field 'loading_layout_livenessBtn'", TextView.class);
    livenessBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.realNameET = Utils.findRequiredViewAsType(source, R.id.realNameET, "field 'realNameET'", EditText.class);
    target.yourIDET = Utils.findRequiredViewAsType(source, R.id.yourIDET, "field 'yourIDET'", EditText.class);
    view = Utils.findRequiredView(source, R.id.nextTV, "field 'nextTV' and method 'onViewClicked'");
    target.nextTV = Utils.castView(view, R.id.nextTV, "field 'nextTV'", TextView.class);
    nextTVView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ifAuthTV = Utils.findRequiredViewAsType(source, R.id.ifAuthTV, "field 'ifAuthTV'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.loading_front = null;
    target.loading_back = null;
    target.loading_layout_livenessBtn = null;
    target.realNameET = null;
    target.yourIDET = null;
    target.nextTV = null;
    target.ifAuthTV = null;

    loadingFrontView.setOnClickListener(null);
    loadingFrontView = null;
    loadingBackView.setOnClickListener(null);
    loadingBackView = null;
    livenessBtnView.setOnClickListener(null);
    livenessBtnView = null;
    nextTVView.setOnClickListener(null);
    nextTVView = null;

    this.target = null;
  }
}
