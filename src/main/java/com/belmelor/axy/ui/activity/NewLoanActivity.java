/*
 * Shows the new-loan products as swipeable tabs. initView fetches the category list from
 * FASTLOAN_LIST with type new_loan. Each usable reply refills the parallel TITLES and ids lists
 * and rebuilds the tab strip and the pager through initMagicIndicator. MyPagerAdapter creates one
 * AllTopicFragment per id, so TITLES and ids must keep the same length and order. A tip banner is
 * shown unless its close button has stored false in the isshowtips preference.
 */
package com.belmelor.axy.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.belmelor.axy.R;
import com.belmelor.axy.bean.LazyCardEntityResponse;
import com.belmelor.axy.common.ConstantValue;
import com.belmelor.axy.magicindictor.MagicIndicator;
import com.belmelor.axy.magicindictor.ViewPagerHelper;
import com.belmelor.axy.magicindictor.buildins.commonnavigator.CommonNavigator;
import com.belmelor.axy.magicindictor.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.belmelor.axy.magicindictor.buildins.commonnavigator.abs.IPagerIndicator;
import com.belmelor.axy.magicindictor.buildins.commonnavigator.abs.IPagerTitleView;
import com.belmelor.axy.magicindictor.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.belmelor.axy.magicindictor.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import com.belmelor.axy.magicindictor.buildins.commonnavigator.titles.SimplePagerTitleView;
import com.belmelor.axy.ui.fragment.borrow.AllTopicFragment;
import com.belmelor.axy.utils.GsonUtils;
import com.belmelor.axy.utils.SharedPreferencesUtils;
import com.belmelor.axy.utils.UIUtils;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewLoanActivity extends BaseActivity {
    private static final String TAG = NewLoanActivity.class.getSimpleName();
    private static final String PAGENAME = "新产品界面";
    MagicIndicator magicIndicator;
    ViewPager fastVP;
    private MyPagerAdapter adapter;

    private ImageView tipIV, closeTipsIV;
    private RelativeLayout tipRL;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_fast_loan_layout;
    }

    /**
     * Holds the last list received; only TITLES and ids drive the tabs and the pages.
     */
    private List<LazyCardEntityResponse.FastLoanBean> fastLoanList = new ArrayList<>();

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTag(TAG);
        setPageName(PAGENAME);
        setVisibilityForNavButton(ButtonType.LEFT, true);
        setVisibilityForNavButton(ButtonType.RIGHT, false);
        setVisibilityForNavButton(ButtonType.SECONDARY, false);
        setImageForNavButton(ButtonType.LEFT, R.drawable.back_arrow_black);
        setTitleBarBackground(R.color.titleBar);
        setTitleColorForNavbar(0xFF000000);
        magicIndicator = (MagicIndicator) getViewById(R.id.magic_indicator);
        fastVP = (ViewPager) getViewById(R.id.fastVP);
        tipRL = (RelativeLayout) getViewById(R.id.tipRL);
        tipIV = (ImageView) getViewById(R.id.tipIV);
        closeTipsIV = (ImageView) getViewById(R.id.closeTipsIV);
        // The tabs appear only once onSuccess runs. With no network, showNetError is called
        // instead and no adapter is ever set on the pager.
        getCatogeryTitle();
        // isshowtips defaults to true, so the banner shows until the close button in initListener
        // saves false. The banner image is loaded from BASE_URL plus a fixed path.
        if (SharedPreferencesUtils.getboolean(this, "isshowtips", true)) {
            tipRL.setVisibility(View.VISIBLE);
            requestManager.load(ConstantValue.BASE_URL + "/imgs/baghead.png").into(tipIV);
        } else {
            tipRL.setVisibility(View.GONE);
        }

    }

    /**
     * With FIRST_CACHE_THEN_REQUEST, onSuccess can run twice, once from cache and once from the
     * network. TITLES and ids are cleared before each fill, so the tabs are not repeated.
     */
    private void getCatogeryTitle() {
        if (this.hasNet) {
            Map<String, String> mParams = new HashMap<>();
            mParams.put("type", "new_loan");
            mParams.put("token", UIUtils.getUserToken(this));
            this.loadData("POST", ConstantValue.FASTLOAN_LIST, CacheMode.FIRST_CACHE_THEN_REQUEST, mParams, new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    LazyCardEntityResponse.FastLoans fastLoans = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.FastLoans.class);
                    // A reply is used only when it parses and its code equals 1. Any other reply
                    // leaves the current tabs untouched and shows no error.
                    if (fastLoans != null && 1 == fastLoans.code) {
                        fastLoanList = fastLoans.response.list;
                        TITLES.clear();
                        ids.clear();
                        // Names and ids are added in the same loop, so index i of TITLES and index
                        // i of ids describe the same product. getItem and the title views rely on
                        // this match.
                        for (LazyCardEntityResponse.FastLoanBean bean : fastLoanList) {
                            TITLES.add(bean.name);
                            ids.add(bean.id);
                        }
                        initMagicIndicator(TITLES);
                    }
                }

                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                    UIUtils.handleFailure(context, response);
                }
            });
        } else {
            showNetError();
        }
    }

    /**
     * Declared below their first use but still instance fields, created with the activity. Being
     * final keeps the same list objects, which the navigator adapter and MyPagerAdapter both read,
     * so the lists are refilled in place rather than replaced.
     */
    final List<String> TITLES = new ArrayList<>();
    final List<Integer> ids = new ArrayList<>();

    private void initMagicIndicator(final List<String> titles) {
        magicIndicator.setBackgroundColor(UIUtils.getColor(R.color.white));
        // A fresh adapter is set on every call, so a second onSuccess rebuilds the pages rather
        // than appending to them.
        adapter = new MyPagerAdapter(getSupportFragmentManager());
        fastVP.setAdapter(adapter);
        // Picks the tab whose id equals the sid extra, which defaults to -1; Integer values are
        // unboxed, so ids are compared by value. Each non-matching index sets item 0 before moving
        // on. For ids [5, 8, 12] and sid 8, the pager goes to 0, then to 1, and stops; a missing
        // sid leaves it on 0. With no ids, setCurrentItem is never called.
        for (int i = 0; i < ids.size(); i++) {
            if (ids.get(i) == getIntent().getIntExtra("sid", -1)) {
                fastVP.setCurrentItem(i);
                break;
            } else {
                fastVP.setCurrentItem(0);
            }
        }

        // titles is TITLES itself, so the tab strip's count and labels follow the same data as the
        // pager.
        CommonNavigator commonNavigator = new CommonNavigator(context);
        commonNavigator.setLeftPadding(15);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(UIUtils.getColor(R.color.gray));
                simplePagerTitleView.setSelectedColor(0xFF000000);
                simplePagerTitleView.setPadding(60, 0, 60, 0);
                simplePagerTitleView.setText(titles.get(index));
                simplePagerTitleView.setTextSize(16);
                // index is final and captured, so tapping a title moves the pager to that same
                // position, whose page was built from ids.get(index).
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fastVP.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setMode(1);
                linePagerIndicator.setColors(0xFF000000);
                return linePagerIndicator;
            }

            @Override
            public float getTitleWeight(Context context, int index) {
                return 1.0f;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, fastVP);
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Hiding the banner and saving false keeps it hidden now, and makes initView skip it on
        // every later start; nothing here sets the preference back to true.
        closeTipsIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipRL.setVisibility(View.GONE);
                SharedPreferencesUtils.saveboolean(NewLoanActivity.this, "isshowtips", false);
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitleForNavbar("新产品");
    }

    @Override
    protected void leftButtonClicked(View v) {
        super.leftButtonClicked(v);
        this.finish();
    }

    public class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public MyPagerAdapter(FragmentManager fm, List<Fragment> mList) {
            super(fm);
        }

        /**
         * POSITION_NONE marks every existing page as stale when the data set changes, so the pager
         * rebuilds its pages rather than keeping them at old positions.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        /**
         * position indexes ids directly. It stays in range because getCount returns TITLES.size(),
         * and TITLES is filled alongside ids.
         */
        @Override
        public Fragment getItem(int position) {
            return AllTopicFragment.newInstance(ids.get(position), "newdetail");
        }

        @Override
        public int getCount() {
            return TITLES != null ? TITLES.size() : 0;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }
    }
}
