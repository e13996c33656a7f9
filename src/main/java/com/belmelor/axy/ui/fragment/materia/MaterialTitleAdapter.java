package com.belmelor.axy.ui.fragment.materia;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.belmelor.axy.bean.LazyCardEntityResponse;

import java.util.List;

/**
 * Pages of the guides tab: one content fragment per guide type, titled with the type's name. Both
 * lists are the caller's own, filled in place before notifyDataSetChanged; the page count follows
 * the titles.
 */
public class MaterialTitleAdapter extends FragmentPagerAdapter {

    private List<LazyCardEntityResponse.GuideTypeDetails> mTitleList;
    private List<Fragment> mFragmentList;

    public MaterialTitleAdapter(FragmentManager fm, List<LazyCardEntityResponse.GuideTypeDetails> titleList, List<Fragment> fragmentList) {
        super(fm);
        this.mTitleList = titleList;
        this.mFragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only for positions whose fragment is not yet in the
        // FragmentManager, so replacing a list entry later is not picked up.
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        // The count follows the titles only, so the fragment list must be at least as long or
        // getItem fails.
        return mTitleList == null ? 0 : mTitleList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitleList.get(position).name;
    }
}
