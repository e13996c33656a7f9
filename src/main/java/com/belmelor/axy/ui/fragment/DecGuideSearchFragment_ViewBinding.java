package com.belmelor.axy.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

/**
 * ButterKnife binding for DecGuideSearchFragment. The fragment declares no bound fields or click methods (it
 * looks its views up itself), so binding only keeps the target until unbind().
 */
public class DecGuideSearchFragment_ViewBinding<T extends DecGuideSearchFragment> implements Unbinder {
  protected T target;

  @UiThread
  public DecGuideSearchFragment_ViewBinding(T target, View source) {
    // source is not read; the fragment finds its own views.
    this.target = target;
  }

  @CallSuper
  @Override
  public void unbind() {
    // Calling unbind() twice throws, so each binding is released exactly once.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;
  }
}
