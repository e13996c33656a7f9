/*
 * Connects GlobalSearchActivity's five annotated view fields to the views in a layout, and later
 * clears them. The constructor looks up each view by id in source and casts it to the field's
 * type. unbind nulls the fields and drops the target, so each binding can be unbound only once.
 */
package com.belmelor.axy.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belmelor.axy.R;
import com.belmelor.axy.magicindictor.MagicIndicator;
import com.belmelor.axy.view.ClearEditText;

public class GlobalSearchActivity_ViewBinding<T extends GlobalSearchActivity> implements Unbinder {
  protected T target;

  @UiThread
  public GlobalSearchActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing from source or the
    // view has another type.
    target.cancelTV = Utils.findRequiredViewAsType(source, R.id.cancelTV, "field 'cancelTV'", TextView.class);
    target.filter_edit = Utils.findRequiredViewAsType(source, R.id.filter_edit, "field 'filter_edit'", ClearEditText.class);
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
    target.searchVP = Utils.findRequiredViewAsType(source, R.id.searchVP, "field 'searchVP'", ViewPager.class);
    target.searchLL = Utils.findRequiredViewAsType(source, R.id.searchLL, "field 'searchLL'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind, after target has been cleared, throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cancelTV = null;
    target.filter_edit = null;
    target.magicIndicator = null;
    target.searchVP = null;
    target.searchLL = null;

    this.target = null;
  }
}
