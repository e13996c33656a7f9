/*
 * Hosts a four-tab search screen: a ViewPager holding card, reward, store and guide search
 * fragments, a MagicIndicator tab strip bound to that pager, and a search box above them. Pressing
 * the keyboard's search action stores the box text and asks the fragment on the current tab to
 * refresh. Switching tabs stores the text again and runs that tab's search with the fragment's own
 * page number and size. The activity keeps one field per fragment, which the adapter's
 * instantiateItem keeps pointed at the instances the pager shows, and it exposes the search text
 * through getSearchContent. A broadcast receiver registered at startup closes the screen when its
 * action arrives, and onDestroy unregisters it.
 */
package com.belmelor.axy.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belmelor.axy.R;
import com.belmelor.axy.magicindictor.MagicIndicator;
import com.belmelor.axy.magicindictor.ViewPagerHelper;
import com.belmelor.axy.magicindictor.buildins.commonnavigator.CommonNavigator;
import com.belmelor.axy.magicindictor.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.belmelor.axy.magicindictor.buildins.commonnavigator.abs.IPagerIndicator;
import com.belmelor.axy.magicindictor.buildins.commonnavigator.abs.IPagerTitleView;
import com.belmelor.axy.magicindictor.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.belmelor.axy.magicindictor.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import com.belmelor.axy.magicindictor.buildins.commonnavigator.titles.SimplePagerTitleView;
import com.belmelor.axy.ui.fragment.DecCardSearchFragment;
import com.belmelor.axy.ui.fragment.DecGuideSearchFragment;
import com.belmelor.axy.ui.fragment.DecRewardSearchFragment;
import com.belmelor.axy.ui.fragment.DecStoreSearchFragment;
import com.belmelor.axy.utils.SoftKeyBoardUtils;
import com.belmelor.axy.utils.StatusBarUtil;
import com.belmelor.axy.utils.StringUtils;
import com.belmelor.axy.utils.UIUtils;
import com.belmelor.axy.view.ClearEditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GlobalSearchActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    private static final String TAG = GlobalSearchActivity.class.getSimpleName();
    private static final String PAGENAME = "搜索页面";
    @BindView(R.id.cancelTV)
    TextView cancelTV;
    @BindView(R.id.filter_edit)
    ClearEditText filter_edit;
    @BindView(R.id.magic_indicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.searchVP)
    ViewPager searchVP;
    @BindView(R.id.searchLL)
    LinearLayout searchLL;

    /**
     * Tab titles in pager order. Their count sets the indicator's tab count, and their positions
     * must match mFragmentList, where index 0 is the card fragment and index 3 is the guide
     * fragment.
     */
    final String[] TITLES = new String[]{"信用卡", "优惠", "店铺", "攻略"};

    /**
     * Backs the pager adapter. getItem reads it by position, so its order decides which fragment
     * sits under which tab.
     */
    private List<Fragment> mFragmentList = new ArrayList<>();
    /**
     * Each of these four fields first holds the fragment created in initData.
     * MyPagerAdapter.instantiateItem then reassigns it to the instance the pager is showing, and
     * the search handlers null-check it before use.
     */
    private DecRewardSearchFragment decRewardSearchFragment = null;
    private DecStoreSearchFragment decStoreSearchFragment = null;
    private DecCardSearchFragment decCardSearchFragment = null;
    private DecGuideSearchFragment decGuideSearchFragment = null;
    private MyPagerAdapter adapter;

    /**
     * Last text taken from the search box, set on a search action and on every page change; null
     * until one of those happens.
     */
    private String searchContent;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTag(TAG);
        setPageName(PAGENAME);

        // Binding must run before StatusBarUtil and the listeners use searchLL, cancelTV and the
        // other bound views, which stay null until then.
        ButterKnife.bind(this);

        StatusBarUtil.from(this)
                .setActionbarView(searchLL)
                .setTransparentStatusbar(true)
                .setLightStatusBar(true)
                .process();
        // The receiver is registered here and released in onDestroy, so it lives as long as the
        // activity does.
        initBroadcastReceiver();
    }

    @Override
    protected void initListener() {
        super.initListener();

        cancelTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The activity itself is the page listener; only onPageSelected does any work.
        searchVP.setOnPageChangeListener(this);

        filter_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled; returning false for any other action leaves
                // it to the editor's default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The emptiness check uses the trimmed text, but the raw text is stored below,
                    // so "  abc " passes and is stored with its spaces.
                    String keytag = filter_edit.getText().toString().trim();
                    if (StringUtils.isEmpty(keytag)) {
                        showToast("请输入搜索关键字");
                    } else {
                        if (searchVP != null) {
                            setSearchContent(filter_edit.getText() + "");
                            // At most one of these four checks can match, since the current item
                            // is a single index; a fragment that is still null is skipped without
                            // a refresh.
                            if(searchVP.getCurrentItem() == 0 && decCardSearchFragment != null) {
                                decCardSearchFragment.refreshData();
                            }
                            if (1 == searchVP.getCurrentItem() && decRewardSearchFragment != null) {
                                decRewardSearchFragment.refreshData();
                            }
                            if (2 == searchVP.getCurrentItem() && decStoreSearchFragment != null) {
                                decStoreSearchFragment.refreshData();
                            }
                            if (3 == searchVP.getCurrentItem() && decGuideSearchFragment != null) {
                                decGuideSearchFragment.refreshData();
                            }
                            // The keyboard is hidden only after a non-empty search; an empty one
                            // leaves it up and shows a toast instead.
                            SoftKeyBoardUtils.hideSoftKeyBoard(context, filter_edit);
                        }
                    }
                    // The search action is consumed even when the box is empty.
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initMagicIndicator(Arrays.asList(TITLES));

        // The fields start as null here, so each branch always creates a new fragment; the adapter's
        // instantiateItem later points the fields at the fragments the pager actually shows.
        // Either branch appends it, so the list order stays 0 card, 1 reward, 2
        // store, 3 guide.
        if (decCardSearchFragment == null) {
            decCardSearchFragment = new DecCardSearchFragment();
            mFragmentList.add(decCardSearchFragment);
        } else {
            mFragmentList.add(decCardSearchFragment);
        }

        if (decRewardSearchFragment == null) {
            decRewardSearchFragment = new DecRewardSearchFragment();
            mFragmentList.add(decRewardSearchFragment);
        } else {
            mFragmentList.add(decRewardSearchFragment);
        }

        if (decStoreSearchFragment == null) {
            decStoreSearchFragment = new DecStoreSearchFragment();
            mFragmentList.add(decStoreSearchFragment);
        } else {
            mFragmentList.add(decStoreSearchFragment);
        }

        if (decGuideSearchFragment == null) {
            decGuideSearchFragment = new DecGuideSearchFragment();
            mFragmentList.add(decGuideSearchFragment);
        } else {
            mFragmentList.add(decGuideSearchFragment);
        }

        // The adapter is built only after all four fragments are in the list, because its getCount
        // and getItem read that list directly.
        adapter = new MyPagerAdapter(getSupportFragmentManager());
        searchVP.setAdapter(adapter);
        // Opens on the tab given by the "currentPosition" extra, defaulting to 0; ViewPager clamps
        // a value past the last tab, so 7 opens tab 3.
        searchVP.setCurrentItem(getIntent().getIntExtra("currentPosition", 0));
        System.out.println("当前：" + searchVP.getCurrentItem());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Suppresses the exit animation only when the activity is really closing, not when another
        // screen merely covers it.
        if (isFinishing()) {
            overridePendingTransition(0, 0);
        }
    }

    /**
     * Closes this screen when it receives the action registered in initBroadcastReceiver.
     */
    private BroadcastReceiver mBroadcastReceiver;

    private void initBroadcastReceiver() {
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // Any other action is ignored, and the filter below registers only this one.
                switch (action) {
                    case "com.belmelor.anxinjie.jpush.message":
                        finish();
                        break;
                }
            }
        };
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("com.belmelor.anxinjie.jpush.message");
        registerReceiver(mBroadcastReceiver, mFilter);
    }

    @Override
    public void onDestroy() {
        // The field is null if initBroadcastReceiver never ran. Unregistering before
        // super.onDestroy keeps the receiver from outliving the activity.
        if (mBroadcastReceiver != null) {
            unregisterReceiver(mBroadcastReceiver);
        }
        super.onDestroy();
    }

    private void initMagicIndicator(final List<String> titles) {
        magicIndicator.setBackgroundColor(UIUtils.getColor(R.color.white));
        // Each title becomes a tab whose tap moves the pager, and ViewPagerHelper.bind at the end
        // lets pager scrolling move the indicator.
        CommonNavigator commonNavigator = new CommonNavigator(context);
        commonNavigator.setLeftPadding(UIUtils.getDimens(R.dimen.kaka_35_dip));
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Counts the titles passed in rather than the fragment list; both hold four
                // entries here.
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Each tab fades between gray when unselected and black when selected, with 60
                // pixels of padding on each side.
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(UIUtils.getColor(R.color.gray));
                simplePagerTitleView.setSelectedColor(Color.BLACK);
                simplePagerTitleView.setPadding(60, 0, 60, 0);
                simplePagerTitleView.setText(titles.get(index));
                simplePagerTitleView.setTextSize(16);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is final, so each click handler keeps the tab position it was
                        // built for.
                        searchVP.setCurrentItem(index);

                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setMode(1);
                linePagerIndicator.setColors(Color.BLACK);
                return linePagerIndicator;
            }

            @Override
            public float getTitleWeight(Context context, int index) {
                return 1.0f;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, searchVP);
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The search text is refreshed on every page change, so switching tabs searches with
        // whatever is in the box, even if the search key was never pressed.
        setSearchContent(filter_edit.getText() + "");
        if (searchVP != null) {
            // Unlike the search action, which calls refreshData, a page change hands the
            // fragment's own current pno and size values back to its search method.
            if (1 == searchVP.getCurrentItem() && decRewardSearchFragment != null) {
                setSearchContent(filter_edit.getText() + "");
                decRewardSearchFragment.searchReward(decRewardSearchFragment.pno, decRewardSearchFragment.size);
            }
            if (2 == searchVP.getCurrentItem() && decStoreSearchFragment != null) {
                decStoreSearchFragment.searchStore(decStoreSearchFragment.pno, decStoreSearchFragment.size);
            }
            if (searchVP.getCurrentItem() == 0 && decCardSearchFragment != null) {
                decCardSearchFragment.searchCard(decCardSearchFragment.pno, decCardSearchFragment.size);
            }
            if (3 == searchVP.getCurrentItem() && decGuideSearchFragment != null) {
                decGuideSearchFragment.searchSift(decGuideSearchFragment.pno, decGuideSearchFragment.size);
            }
        }
    }

    private void setSearchContent(String searchContent) {
        this.searchContent = searchContent;
    }

    /**
     * Returns the stored search text, or null before any search or page change.
     */
    public String getSearchContent() {
        return searchContent;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Serves fragments from mFragmentList and records which instance the pager actually uses for
     * each type.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE tells the ViewPager that every page has changed, so
            // notifyDataSetChanged removes and re-instantiates all pages instead of keeping them
            // in place.
            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList == null ? 0 : mFragmentList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super returns the fragment the FragmentManager already holds for this position if
            // there is one, such as after the activity is recreated, and only otherwise calls
            // getItem. The checks below repoint the matching field so the search handlers reach
            // the instance that is actually on screen.
            Object item = super.instantiateItem(container, position);
            if (item instanceof DecCardSearchFragment) {
                decCardSearchFragment = (DecCardSearchFragment) item;
            } else if (item instanceof DecRewardSearchFragment) {
                decRewardSearchFragment = (DecRewardSearchFragment) item;
            } else if (item instanceof DecStoreSearchFragment) {
                decStoreSearchFragment = (DecStoreSearchFragment) item;
            } else if (item instanceof DecGuideSearchFragment) {
                decGuideSearchFragment = (DecGuideSearchFragment) item;
            }
            return item;
        }
    }
}
