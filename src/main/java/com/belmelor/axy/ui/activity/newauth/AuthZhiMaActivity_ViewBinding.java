/*
 * Connects AuthZhiMaActivity's view fields to the layout and forwards clicks. The constructor
 * finds five views by id, fails if a required one is absent, stores them in the target, and gives
 * nextTV and zhimaTV debounced click listeners that both call onViewClicked. unbind clears those
 * fields and listeners; a second call throws.
 */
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

public class AuthZhiMaActivity_ViewBinding<T extends AuthZhiMaActivity> implements Unbinder {
  protected T target;

  /**
   * Keeps the nextTV view so unbind can remove its click listener.
   */
  private View view2131624168;

  /**
   * Keeps the zhimaTV view so unbind can remove its click listener.
   */
  private View view2131624194;

  @UiThread
  public AuthZhiMaActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.ifAuthTV = Utils.findRequiredViewAsType(source, R.id.ifAuthTV, "field 'ifAuthTV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.nextTV, "field 'nextTV' and method 'onViewClicked'");
    target.nextTV = Utils.castView(view, R.id.nextTV, "field 'nextTV'", TextView.class);
    view2131624168 = view;
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // handled, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.zhimaTV, "field 'zhimaTV' and method 'onViewClicked'");
    target.zhimaTV = Utils.castView(view, R.id.zhimaTV, "field 'zhimaTV'", TextView.class);
    view2131624194 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.zhimaET = Utils.findRequiredViewAsType(source, R.id.zhimaET, "field 'zhimaET'", EditText.class);
    target.statusIV = Utils.findRequiredViewAsType(source, R.id.statusIV, "field 'statusIV'", ImageView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A null target marks bindings that are already cleared, so a second unbind fails at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.ifAuthTV = null;
    target.nextTV = null;
    target.zhimaTV = null;
    target.zhimaET = null;
    target.statusIV = null;

    // Detaching the listeners stops them from holding the activity after unbinding.
    view2131624168.setOnClickListener(null);
    view2131624168 = null;
    view2131624194.setOnClickListener(null);
    view2131624194 = null;

    this.target = null;
  }
}
