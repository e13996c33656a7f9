/*
 * Shows speed-loan categories as swipeable tabs, each backed by an AllTopicFragment. initView
 * requests the category list with type "speed_loan" and the user token. Every successful response
 * rebuilds TITLES and ids and calls initMagicIndicator, which puts a new MyPagerAdapter on fastVP
 * and a CommonNavigator tab bar over it. Because the adapter reads ids by position and counts
 * TITLES, the two lists must keep the same order and length. A tip banner is shown until its close
 * icon stores false under "isshowtips" in shared preferences.
 */
package com.belmelor.axy.ui.activity;

import android.content.Context;
import android.graphics.Color;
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

public class FastLoanActivity extends BaseActivity {

    private static final String PAGENAME = "极速借贷";
    private static final String TAG = FastLoanActivity.class.getSimpleName();
    /**
     * Holds the last category list from the server; it is only read to fill TITLES and ids.
     */
    private List<LazyCardEntityResponse.FastLoanBean> fastLoanList = new ArrayList<LazyCardEntityResponse.FastLoanBean>();
    /**
     * TITLES at index i and ids at index i describe the same category; the tab bar, page count and
     * fragment creation all rely on this pairing.
     */
    final  List<String> TITLES = new ArrayList<>();
    final  List<Integer> ids = new ArrayList<>();
    MagicIndicator magicIndicator;
    ViewPager fastVP;
    private MyPagerAdapter adapter;
    private RelativeLayout tipRL;
    private ImageView tipIV,closeTipsIV;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_fast_loan_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTag(TAG);
        setPageName(PAGENAME);
        setVisibilityForNavButton(ButtonType.LEFT, true);
        setVisibilityForNavButton(ButtonType.RIGHT,false);
        setVisibilityForNavButton(ButtonType.SECONDARY, false);
        setImageForNavButton(ButtonType.LEFT, R.drawable.back_arrow_black);
        setTitleBarBackground(R.color.titleBar);
        setTitleColorForNavbar(Color.BLACK);
        magicIndicator =  (MagicIndicator)getViewById(R.id.magic_indicator);
        fastVP = (ViewPager)getViewById(R.id.fastVP);
        tipRL = (RelativeLayout) getViewById(R.id.tipRL);
        tipIV = (ImageView) getViewById(R.id.tipIV);
        closeTipsIV = (ImageView) getViewById(R.id.closeTipsIV);
        getCatogeryTitle();
        // Defaults to true, so the banner shows on every visit until the close icon has been
        // tapped once.
        if(SharedPreferencesUtils.getboolean(this,"isshowtips",true)){
            tipRL.setVisibility(View.VISIBLE);
            requestManager.load(ConstantValue.BASE_URL + "/imgs/baghead.png").into(tipIV);
        } else{
            tipRL.setVisibility(View.GONE);
        }
    }

    private void getCatogeryTitle() {
        // With no network nothing is requested, and the tab bar and pager stay empty.
        if(hasNet){
            Map<String, String> mParams = new HashMap<>();
            mParams.put("type", "speed_loan");
            mParams.put("token", UIUtils.getUserToken(this));

            // FIRST_CACHE_THEN_REQUEST can call onSuccess twice, once from the cache and once from
            // the network, so the tabs may be built twice.
            loadData("POST", ConstantValue.FASTLOAN_LIST, CacheMode.FIRST_CACHE_THEN_REQUEST, mParams, new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    LazyCardEntityResponse.FastLoans fastLoans = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.FastLoans.class);
                    if (fastLoans != null && 1 == fastLoans.code) {
                        fastLoanList = fastLoans.response.list;
                        // Titles and ids are cleared first, so the network callback after the
                        // cached one does not add each category again.
                        TITLES.clear();
                        ids.clear();
                        for(LazyCardEntityResponse.FastLoanBean fastLoanBean : fastLoanList){
                            TITLES.add(fastLoanBean.name);
                            ids.add(fastLoanBean.id);
                        }
                        // The shared TITLES list is passed in, so the navigator adapter's count
                        // and titles follow later rebuilds of it.
                        initMagicIndicator(TITLES);
                    }
                }

                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                    UIUtils.handleFailure(context, response);
                }
            });
        } else{
            showNetError();
        }
    }

    private void initMagicIndicator(final List<String> titles){
        magicIndicator.setBackgroundColor(UIUtils.getColor(R.color.white));
        // A new adapter each time drops the pages built from an earlier response.
        adapter = new MyPagerAdapter(getSupportFragmentManager());
        fastVP.setAdapter(adapter);
        // "showPosition" defaults to 0 and is set after the adapter so it applies to the new
        // pages. ViewPager clamps it, so 5 with 3 tabs lands on index 2.
        fastVP.setCurrentItem(getIntent().getIntExtra("showPosition",0));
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
                simplePagerTitleView.setSelectedColor(Color.BLACK);
                simplePagerTitleView.setPadding(60, 0, 60, 0);
                simplePagerTitleView.setText(titles.get(index));
                simplePagerTitleView.setTextSize(16);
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
                linePagerIndicator.setColors(Color.BLACK);
                return linePagerIndicator;
            }

            @Override
            public float getTitleWeight(Context context, int index) {
                // Every tab title gets the same weight.
                return 1.0f;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, fastVP);
    }

    @Override
    protected void initListener() {
        super.initListener();
        closeTipsIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipRL.setVisibility(View.GONE);
                // Storing false keeps the banner hidden on later visits, matching the check in
                // initView.
                SharedPreferencesUtils.saveboolean(FastLoanActivity.this,"isshowtips",false);
            }
        });
    }

    public class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }
        public MyPagerAdapter(FragmentManager fm, List<Fragment> mList) {
            super(fm);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {
            // Each page gets a new AllTopicFragment for the category id at that position, with
            // "speeddetail" as its second argument.
            return AllTopicFragment.newInstance(ids.get(position),"speeddetail");
        }

        @Override
        public int getCount() {
            // The page count comes from TITLES, so ids must be at least as long or getItem would
            // index past its end.
            return TITLES != null ? TITLES.size() : 0;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            return super.instantiateItem(container, position);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The nav title is set here rather than in initView, after the views have been set up.
        setTitleForNavbar("极速借款");
    }

    @Override
    protected void leftButtonClicked(View v) {
        super.leftButtonClicked(v);
        finish();
    }
}
