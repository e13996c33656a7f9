/*
 * Assigns HomeFragment's view fields from the source view by id and connects the apply button to
 * onViewClicked; unbind clears every field and the listener and can run only once per binding.
 */
package com.belmelor.axy.ui.fragment.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belmelor.axy.R;
import com.belmelor.axy.mBanner.BGABanner;
import com.belmelor.axy.refresh.PullRefreshLayout;
import com.belmelor.axy.widget.banner.ConvenientBanner;

public class HomeFragment_ViewBinding<T extends HomeFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listener from the same view that received it.
   */
  private View homeApplyView;

  @UiThread
  public HomeFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Each required lookup throws when the id is missing or the view has another type, so a layout
    // change fails here instead of leaving a null field.
    target.homeMoney = Utils.findRequiredViewAsType(source, R.id.home_money, "field 'homeMoney'", TextView.class);
    target.homeAuthentication = Utils.findRequiredViewAsType(source, R.id.home_authentication, "field 'homeAuthentication'", TextView.class);
    target.homeRange = Utils.findRequiredViewAsType(source, R.id.home_range, "field 'homeRange'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.home_apply, "field 'homeApply' and method 'onViewClicked'");
    target.homeApply = Utils.castView(view, R.id.home_apply, "field 'homeApply'", TextView.class);
    homeApplyView = view;
    // The debouncing listener drops a tap that follows another one too quickly, so a double tap
    // does not open two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.homeRv = Utils.findRequiredViewAsType(source, R.id.home_Rv, "field 'homeRv'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", PullRefreshLayout.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.home_bottomlayout, "field 'bottomLayout'", LinearLayout.class);
    target.convenientBanner = Utils.findRequiredViewAsType(source, R.id.home_banner, "field 'convenientBanner'", ConvenientBanner.class);
    target.bannerLayout = Utils.findRequiredViewAsType(source, R.id.home_bannerlayout, "field 'bannerLayout'", LinearLayout.class);
    target.mBgaBanner = Utils.findRequiredViewAsType(source, R.id.borrowBanner, "field 'mBgaBanner'", BGABanner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Setting target to null at the end makes a second unbind call throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.homeMoney = null;
    target.homeAuthentication = null;
    target.homeRange = null;
    target.homeApply = null;
    target.homeRv = null;
    target.refreshLayout = null;
    target.bottomLayout = null;
    target.convenientBanner = null;
    target.bannerLayout = null;
    target.mBgaBanner = null;

    // The listener is removed so the button no longer holds a reference to the fragment through
    // the anonymous class.
    homeApplyView.setOnClickListener(null);
    homeApplyView = null;

    this.target = null;
  }
}
