/*
 * Shows one of two loan-note fragments in a single container and switches between them with a
 * FlowRadioGroup. loadFragment reads the "type" extra at start and again from onNewIntent. A type
 * of 0 or no extra checks rb_daiqianding and shows DebitWeiqiandingFragment; any other value
 * checks rb_yiqianding and shows DebitYiqiandingFragment. Each launch method creates its fragment
 * once and adds it, and after that only shows it. addFragmentIntoFM hides mCurrentFragment in the
 * same transaction, so only the fragment just launched is visible.
 */
package com.belmelor.axy.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;

import com.belmelor.axy.R;
import com.belmelor.axy.ui.fragment.DebitWeiqiandingFragment;
import com.belmelor.axy.ui.fragment.DebitYiqiandingFragment;
import com.belmelor.axy.view.FlowRadioGroup;

import java.util.ArrayList;
import java.util.List;

public class DebitActivity extends BaseActivity implements FlowRadioGroup.OnCheckedChangeListener {

    private static final int CONTAINER = R.id.fragment_content;
    private FragmentManager mFragmentManager;
    protected List<Fragment> mFragmentArrayList = new ArrayList<Fragment>();
    DebitWeiqiandingFragment debitWeiqiandingFragment = null;
    DebitYiqiandingFragment debitYiqiandingFragment = null;
    private Fragment mCurrentFragment = null;
    private FlowRadioGroup jietiao_radio;
    private RadioButton rb_yiqianding, rb_daiqianding;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_debit;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setVisibilityForNavButton(ButtonType.LEFT, true);
        setVisibilityForNavButton(ButtonType.RIGHT,false);
        setImageForNavButton(ButtonType.LEFT, R.drawable.back_arrow_black);
        setTitleForNavbar("我的借条");
        setTitleColorForNavbar(Color.BLACK);
        rb_yiqianding = (RadioButton) getViewById(R.id.rb_yiqianding);
        rb_daiqianding = (RadioButton) getViewById(R.id.rb_daiqianding);
        jietiao_radio = (FlowRadioGroup) getViewById(R.id.jietiao_radio);
        loadFragment();
    }

    private void loadFragment() {
        // A missing extra counts as 0.
        int type = getIntent().getIntExtra("type", 0);
        if (type == 0) {
            // Clearing the field makes the launch method build and add a new fragment instead of
            // showing the old one.
            debitWeiqiandingFragment = null;
            jietiao_radio.check(R.id.rb_daiqianding);
            launchWeiqiandingDebitFragment();
        } else {
            debitYiqiandingFragment = null;
            jietiao_radio.check(R.id.rb_yiqianding);
            launchYiqiandingDebitFragment();
        }
        // The listener is attached only after the first check and launch have already run.
        jietiao_radio.setOnCheckedChangeListener(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes getIntent in loadFragment read the new extras, not the
        // ones from the first start.
        setIntent(intent);
        loadFragment();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void leftButtonClicked(View v) {
        super.leftButtonClicked(v);
        finish();
    }

    @Override
    public void onCheckedChanged(FlowRadioGroup group, int checkedId) {
        // Ids other than the two radio buttons are ignored.
        switch (checkedId) {
            case R.id.rb_daiqianding:
                launchWeiqiandingDebitFragment();
                return;
            case R.id.rb_yiqianding:
                launchYiqiandingDebitFragment();
                return;
        }
    }

    public void launchWeiqiandingDebitFragment() {
        if (debitWeiqiandingFragment == null) {
            debitWeiqiandingFragment = new DebitWeiqiandingFragment();
            addFragmentIntoFM(debitWeiqiandingFragment, true);
        } else {
            addFragmentIntoFM(debitWeiqiandingFragment, false);
        }
    }

    public void launchYiqiandingDebitFragment() {
        if (debitYiqiandingFragment == null) {
            debitYiqiandingFragment = new DebitYiqiandingFragment();
            addFragmentIntoFM(debitYiqiandingFragment, true);
        } else {
            addFragmentIntoFM(debitYiqiandingFragment, false);
        }
    }

    /**
     * isNew chooses between adding frg to CONTAINER and showing an instance that was already
     * added. mCurrentFragment then points at frg so the next switch hides it.
     */
    private void addFragmentIntoFM(Fragment frg, boolean isNew) {
        mFragmentArrayList.add(frg);
        FragmentTransaction ft = getFM().beginTransaction();
        if (mCurrentFragment != null) {
            ft.hide(mCurrentFragment);
        }
        if (isNew) {
            ft.add(CONTAINER, frg);
            // commitAllowingStateLoss lets the switch go through even after state was saved, at
            // the cost of possibly losing it on restore.
            ft.commitAllowingStateLoss();
        } else {
            ft.show(frg);
            ft.commitAllowingStateLoss();
        }
        mCurrentFragment = frg;
    }

    /**
     * The support FragmentManager is looked up on first use and then cached.
     */
    private FragmentManager getFM() {
        if (mFragmentManager == null) {
            mFragmentManager = getSupportFragmentManager();
        }
        return mFragmentManager;
    }
}
