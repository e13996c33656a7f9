/*
 * Finds the basic-info screen's views under a root view and stores them in the activity's fields.
 * It also wires the live-address text and the next button to the activity's single onViewClicked
 * handler, and unbind undoes all of this. The constructor must run before the activity reads those
 * fields. Unbind may run only once, because a second call finds the target already null and
 * throws.
 */
package com.belmelor.axy.ui.activity.newauth;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belmelor.axy.R;

public class AuthBasicInfoAcitvity_ViewBinding<T extends AuthBasicInfoAcitvity> implements Unbinder {
  /**
   * The activity being bound. Unbind sets it to null, which both marks the binding as cleared and
   * drops the reference to the activity.
   */
  protected T target;

  /**
   * Keeps the live-address view so unbind can detach its click listener even after the activity's
   * field for it has been set to null.
   */
  private View view2131230794;

  /**
   * Keeps the next-button view for the same reason, so its listener can be removed during unbind.
   */
  private View view2131231312;

  @UiThread
  public AuthBasicInfoAcitvity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted description if the id is not under source. A layout
    // missing any of these ids therefore fails when binding, not at first use.
    view = Utils.findRequiredView(source, R.id.liveAddressTV, "field 'liveAddressTV' and method 'onViewClicked'");
    target.liveAddressTV = Utils.castView(view, R.id.liveAddressTV, "field 'liveAddressTV'", TextView.class);
    view2131230794 = view;
    // The debouncing listener drops rapid repeat taps. Both clickable views call the same
    // onViewClicked, which must tell them apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // findRequiredViewAsType also checks the found view's type, so an id bound to a different
    // widget class fails here.
    target.detailLiveAddressET = Utils.findRequiredViewAsType(source, R.id.detailLiveAddressET, "field 'detailLiveAddressET'", EditText.class);
    target.wechatET = Utils.findRequiredViewAsType(source, R.id.wechatET, "field 'wechatET'", EditText.class);
    target.qqET = Utils.findRequiredViewAsType(source, R.id.qqET, "field 'qqET'", EditText.class);
    target.contactBookIV1 = Utils.findRequiredViewAsType(source, R.id.contactBookIV1, "field 'contactBookIV1'", ImageView.class);
    target.contactBookIV2 = Utils.findRequiredViewAsType(source, R.id.contactBookIV2, "field 'contactBookIV2'", ImageView.class);
    target.ifAuthTV = Utils.findRequiredViewAsType(source, R.id.ifAuthTV, "field 'ifAuthTV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.nextTV, "field 'nextTV' and method 'onViewClicked'");
    target.nextTV = Utils.castView(view, R.id.nextTV, "field 'nextTV'", TextView.class);
    view2131231312 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.gongjijin_yes = Utils.findRequiredViewAsType(source, R.id.gongjijin_yes, "field 'gongjijin_yes'", RadioButton.class);
    target.gongjijin_no = Utils.findRequiredViewAsType(source, R.id.gongjijin_no, "field 'gongjijin_no'", RadioButton.class);
    target.shebao_yes = Utils.findRequiredViewAsType(source, R.id.shebao_yes, "field 'shebao_yes'", RadioButton.class);
    target.shebao_no = Utils.findRequiredViewAsType(source, R.id.shebao_no, "field 'shebao_no'", RadioButton.class);
    target.addressbook = Utils.findRequiredViewAsType(source, R.id.addressbook, "field 'addressbook'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, which throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.liveAddressTV = null;
    target.detailLiveAddressET = null;
    target.wechatET = null;
    target.qqET = null;
    target.contactBookIV1 = null;
    target.contactBookIV2 = null;
    target.ifAuthTV = null;
    target.nextTV = null;
    target.gongjijin_yes = null;
    target.gongjijin_no = null;
    target.shebao_yes = null;
    target.shebao_no = null;
    target.addressbook = null;

    // Listeners are removed through the kept references, because the target's fields were already
    // cleared above.
    view2131230794.setOnClickListener(null);
    view2131230794 = null;
    view2131231312.setOnClickListener(null);
    view2131231312 = null;

    this.target = null;
  }
}
