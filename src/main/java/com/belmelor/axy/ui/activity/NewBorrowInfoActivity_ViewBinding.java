/*
 * Connects a NewBorrowInfoActivity to the views of its layout. The constructor finds each required
 * view under source by id and stores it in the matching target field. Six of those views also get
 * a click listener that forwards the clicked view to target.onViewClicked. Those six views are
 * kept in fields here so that unbind can detach their listeners. unbind then clears every target
 * field and must be called at most once.
 */
package com.belmelor.axy.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belmelor.axy.R;
import com.belmelor.axy.view.CircleImageView;

/**
 * T lets a subclass of the activity use this binding; target is held from construction until
 * unbind sets it to null.
 */
public class NewBorrowInfoActivity_ViewBinding<T extends NewBorrowInfoActivity> implements Unbinder {
    protected T target;
    /**
     * Views that received a click listener, kept only so unbind can remove each listener; the
     * other bound views need no such field.
     */
    private View newborrowInfoNameView;
    private View newborrowInfomoneyView;
    private View newborrowInfotimeView;
    private View newborrowNextView;
    private View newborrowSelectView;
    private View newborrowAuthenticationStateView;

    /**
     * Runs on the UI thread because it touches views. source is the root searched for every id,
     * and a missing id or a view of the wrong class makes the Utils lookups throw, naming the
     * field in the quoted description.
     */
    @UiThread
    public NewBorrowInfoActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.newborrowBacklayout = Utils.findRequiredViewAsType(source, R.id.newborrow_backlayout, "field 'newborrowBacklayout'", RelativeLayout.class);
        // findRequiredView and castView are split here, unlike findRequiredViewAsType, so the raw
        // View can be kept in newborrowInfoNameView and given a listener.
        View view = Utils.findRequiredView(source, R.id.newborrow_infoname, "field 'newborrowInfoName' and method 'onViewClicked'");
        target.newborrowInfoName = Utils.castView(view, R.id.newborrow_infoname, "field 'newborrowInfoName'", TextView.class);
        newborrowInfoNameView = view;
        // DebouncingOnClickListener filters rapid repeated clicks before calling doClick. Every
        // handler passes p0, the clicked view, which is the only thing that differs between the
        // six listeners.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.newborrow_infomoney, "field 'newborrowInfomoney' and method 'onViewClicked'");
        target.newborrowInfomoney = Utils.castView(view, R.id.newborrow_infomoney, "field 'newborrowInfomoney'", TextView.class);
        newborrowInfomoneyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.newborrow_infotime, "field 'newborrowInfotime' and method 'onViewClicked'");
        target.newborrowInfotime = Utils.castView(view, R.id.newborrow_infotime, "field 'newborrowInfotime'", TextView.class);
        newborrowInfotimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.newborrowCondition = Utils.findRequiredViewAsType(source, R.id.newborrow_condition, "field 'newborrowCondition'", TextView.class);
        target.newborrowBox = Utils.findRequiredViewAsType(source, R.id.newborrow_box, "field 'newborrowBox'", CheckBox.class);
        view = Utils.findRequiredView(source, R.id.newborrow_next, "field 'newborrowNext' and method 'onViewClicked'");
        target.newborrowNext = Utils.castView(view, R.id.newborrow_next, "field 'newborrowNext'", TextView.class);
        newborrowNextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.newborrowImg = Utils.findRequiredViewAsType(source, R.id.newborrow_img, "field 'newborrowImg'", CircleImageView.class);
        target.newborrowToplayout = Utils.findRequiredViewAsType(source, R.id.newborrow_toplayout, "field 'newborrowToplayout'", RelativeLayout.class);
        target.newborrowInfo = Utils.findRequiredViewAsType(source, R.id.newborrow_info, "field 'newborrowInfo'", TextView.class);
        target.newborrowInterestrate = Utils.findRequiredViewAsType(source, R.id.newborrow_interestrate, "field 'newborrowInterestrate'", TextView.class);
        view = Utils.findRequiredView(source, R.id.newborrow_select, "field 'newborrowSelect' and method 'onViewClicked'");
        target.newborrowSelect = Utils.castView(view, R.id.newborrow_select, "field 'newborrowSelect'", TextView.class);
        newborrowSelectView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.newborrow_authentication_state, "field 'newborrowAuthenticationState' and method 'onViewClicked'");
        // This click source is bound as a RelativeLayout rather than a TextView, yet it goes to
        // the same onViewClicked handler.
        target.newborrowAuthenticationState = Utils.castView(view, R.id.newborrow_authentication_state, "field 'newborrowAuthenticationState'", RelativeLayout.class);
        newborrowAuthenticationStateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.newborrowAuthenticationText = Utils.findRequiredViewAsType(source, R.id.newborrow_authentication_text, "field 'newborrowAuthenticationText'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        // Copying target into a local first lets the null check guard a second call: after the
        // first unbind, this.target is null and the call throws instead of clearing again.
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.newborrowBacklayout = null;
        target.newborrowInfoName = null;
        target.newborrowInfomoney = null;
        target.newborrowInfotime = null;
        target.newborrowCondition = null;
        target.newborrowBox = null;
        target.newborrowNext = null;
        target.newborrowImg = null;
        target.newborrowToplayout = null;
        target.newborrowInfo = null;
        target.newborrowInterestrate = null;
        target.newborrowSelect = null;
        target.newborrowAuthenticationState = null;
        target.newborrowAuthenticationText = null;

        // Listeners are removed so the views stop referencing the anonymous handlers, which
        // capture target; the fields are then nulled too.
        newborrowInfoNameView.setOnClickListener(null);
        newborrowInfoNameView = null;
        newborrowInfomoneyView.setOnClickListener(null);
        newborrowInfomoneyView = null;
        newborrowInfotimeView.setOnClickListener(null);
        newborrowInfotimeView = null;
        newborrowNextView.setOnClickListener(null);
        newborrowNextView = null;
        newborrowSelectView.setOnClickListener(null);
        newborrowSelectView = null;
        newborrowAuthenticationStateView.setOnClickListener(null);
        newborrowAuthenticationStateView = null;

        // Cleared last, so the binding is marked as spent only after every field has been reset.
        this.target = null;
    }
}
