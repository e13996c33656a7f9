package com.belmelor.axy.ui.activity.bankpage;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.belmelor.axy.ui.fragment.BaseFragment;

import java.util.List;

/**
 * Pager over the given fragments in list order (the bank home page holds a single card list
 * fragment).
 */
public class DecFragmentPagerAdapter extends FragmentPagerAdapter {

    private Context mContext;
    private List<BaseFragment> mFragmentList;

    public DecFragmentPagerAdapter(FragmentManager fm, Context context, List<BaseFragment> fragmentList) {
        super(fm);
        this.mContext = context;
        this.mFragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        // The pager calls this only when its fragment manager holds no fragment for the position
        // yet. After that the kept fragment is reused, so changing the list does not replace pages
        // already created.
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        // A null list gives an empty pager.
        return mFragmentList == null ? 0 : mFragmentList.size();
    }
}
