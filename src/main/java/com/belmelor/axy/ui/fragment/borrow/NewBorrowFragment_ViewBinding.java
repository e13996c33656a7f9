/*
 * Fills the fragment's four view fields by ID from the inflated root, and clears them on unbind.
 * The fragment's callbacks test refreshLayout for null to learn that this clearing has happened.
 */
package com.belmelor.axy.ui.fragment.borrow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belmelor.axy.R;
import com.belmelor.axy.refresh.PullRefreshLayout;
import com.belmelor.axy.widget.banner.GalleryConvenientBanner;

public class NewBorrowFragment_ViewBinding<T extends NewBorrowFragment> implements Unbinder {
  protected T target;

  @UiThread
  public NewBorrowFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required: a missing ID or a view of the wrong type fails here instead of
    // leaving a null field.
    target.newBorrowRv = Utils.findRequiredViewAsType(source, R.id.home_Rv, "field 'newBorrowRv'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", PullRefreshLayout.class);
    target.convenientBanner = Utils.findRequiredViewAsType(source, R.id.home_banner, "field 'convenientBanner'", GalleryConvenientBanner.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.home_bottomlayout, "field 'bottomLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.newBorrowRv = null;
    target.refreshLayout = null;
    target.convenientBanner = null;
    target.bottomLayout = null;

    // Dropping target releases the fragment and marks the bindings as cleared.
    this.target = null;
  }
}
