/*
 * Shows the guide screen: a tab bar and a ViewPager with one content fragment per guide category
 * fetched from the server. MaterialTitleAdapter is built once over two lists this class keeps; the
 * request callback refills them in place, builds the tab navigator and one MaterialContentFragment
 * per category, then notifies the adapter. reLoadData and initView both trigger the same fetch.
 * The search button opens the global search screen at a fixed position.
 */
package com.belmelor.axy.ui.fragment.april;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.belmelor.axy.ui.activity.GlobalSearchActivity;
import com.belmelor.axy.ui.fragment.BaseFragment;
import com.belmelor.axy.ui.fragment.materia.MaterialContentFragment;
import com.belmelor.axy.ui.fragment.materia.MaterialTitleAdapter;
import com.belmelor.axy.utils.GsonUtils;
import com.belmelor.axy.utils.MsgCodes;
import com.belmelor.axy.utils.UIUtils;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AprMaterialFragment extends BaseFragment implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private final String TAG = AprMaterialFragment.class.getSimpleName();
    private RelativeLayout title_bar;
    private MagicIndicator mTabIndicator;
    private ViewPager mViewPager;
    private MaterialTitleAdapter mTitleAdapter;
    private TextView mTitleView;
    private ImageButton mSearchImg;


    /**
     * Both lists are shared with mTitleAdapter from initView onward, so they are only cleared and
     * refilled and never reassigned; a new list object would not be seen by the adapter.
     */
    private List<LazyCardEntityResponse.GuideTypeDetails> mTabTitleList = new ArrayList<>();
    /**
     * Holds one fragment per entry in mTabTitleList, in the same order.
     */
    private List<Fragment> mFragmentList = new ArrayList<>();

    private static final String PAGENAME = "攻略界面";

    @Override
    protected void reLoadData() {
        super.reLoadData();
        // Runs the fetch on the UI thread, where the loading dialog and the adapter updates must
        // happen.
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                getGuideTitleList();

            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_apr_material_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTag(TAG);
        setPageName(PAGENAME);
        title_bar = getViewById(R.id.title_bar);
        mTitleView = getViewById(R.id.txt_title);
        mSearchImg = getViewById(R.id.imgbtn_search);

        mTitleView.setText("攻略");
        mSearchImg.setImageResource(R.drawable.blacksearch);

        mTabIndicator = getViewById(R.id.magic_indicator);
        mViewPager = getViewById(R.id.materia_viewpager);

        // Uses the child fragment manager so the page fragments are tied to this fragment's
        // lifetime. Both lists are still empty at this point and are filled once the request
        // succeeds.
        mTitleAdapter = new MaterialTitleAdapter(getChildFragmentManager(), mTabTitleList, mFragmentList);
        mViewPager.setAdapter(mTitleAdapter);


        getGuideTitleList();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        super.initListener();
        mSearchImg.setOnClickListener(this);
        mViewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbindDrawables(rootView.findViewById(R.id.materialContent));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgbtn_search:
                Intent searchIntent = new Intent(activity, GlobalSearchActivity.class) ;
                // Sends a fixed position of 3 to the search screen.
                searchIntent.putExtra("currentPosition",3) ;
                startActivity(searchIntent);
                break;
            default:
                break;
        }
    }

    /**
     * Builds a fresh navigator each time the tabs load and binds it to the pager, so tab taps and
     * swipes stay in step. The list passed is mTabTitleList itself, so the adapter's count and
     * titles read its current contents.
     */
    private void initMagicIndicator(final List<LazyCardEntityResponse.GuideTypeDetails> list) {
        mTabIndicator.setBackgroundColor(UIUtils.getColor(R.color.titleBar));
        CommonNavigator commonNavigator = new CommonNavigator(activity);
        commonNavigator.setLeftPadding(UIUtils.getDimens(R.dimen.kaka_20_dip));
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // A null list gives zero tabs instead of failing.
                return list == null ? 0 : list.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(UIUtils.getColor(R.color.integral_color));
                simplePagerTitleView.setSelectedColor(Color.BLACK);
                // Padding values are in pixels, 40 on each side of the title text.
                simplePagerTitleView.setPadding(40, 0, 40, 0);
                simplePagerTitleView.setText(list.get(index).name);
                simplePagerTitleView.setTextSize(16);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is captured per title, so each tab switches the pager to its own
                        // page.
                        mViewPager.setCurrentItem(index);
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
        });
        mTabIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(mTabIndicator, mViewPager);
    }


    /**
     * 获取攻略标题列表
     */
    private void getGuideTitleList() {
        Map<String, String> mParams = new HashMap<>();//组合请求参数
        // No query parameters are sent; the map stays empty.
        loadData("GET", ConstantValue.GUIDE_TITLE_LIST_URL, CacheMode.FIRST_CACHE_THEN_REQUEST, mParams, new StringCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                // The dialog opens when the request starts and closes in onFinish, which runs
                // after success or failure.
                showLoading(UIUtils.getString(R.string.progressing));
            }

            @Override
            public void onSuccess(Response<String> response) {
                LazyCardEntityResponse.GuideTypeRequest mRequest = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.GuideTypeRequest.class);
                if (mRequest != null) {
                    if (mRequest.code == 1) {
                        // A successful code with a missing or empty list counts as a data failure,
                        // and the tabs already shown are kept because nothing is cleared on that
                        // path.
                        if (mRequest.response != null && mRequest.response.list != null && mRequest.response.list.size() > 0) {
                            mTabTitleList.clear();
                            mFragmentList.clear();
                            mTabTitleList.addAll(mRequest.response.list);
                            // The indicator is built before the fragments exist, but it reads only
                            // the titles, which are already in place.
                            initMagicIndicator(mTabTitleList);

                            // Builds one content fragment per tab, passing its name and id through
                            // arguments so each page can load its own content. mFragmentList is
                            // cleared above, so each successful reload replaces the earlier
                            // fragments.
                            for (int i = 0; i < mTabTitleList.size(); i++) {
                                MaterialContentFragment contentFragment = new MaterialContentFragment();
                                Bundle bundle = new Bundle();

                                bundle.putString("tabName", mTabTitleList.get(i).name);
                                bundle.putInt("tabId", mTabTitleList.get(i).id);

                                contentFragment.setArguments(bundle);
                                mFragmentList.add(contentFragment);
                            }

                             // Notifying after both lists are filled lets the pager pick up the
                             // new tab count and fragments together.
                             if (mTitleAdapter != null) {
                                mTitleAdapter.notifyDataSetChanged();
                            }
                        } else {
                            UIUtils.responseDataFail();
                        }
                    } else {
                        // A non-success code is shown to the user as the message MsgCodes maps to
                        // that code.
                        MsgCodes.showTips(activity, MsgCodes.getVal(mRequest.code), mRequest.code);
                    }
                } else {
                    UIUtils.responseDataFail();
                }
            }


            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Network or HTTP errors are reported through the shared failure handler; the tabs
                // already shown are kept.
                UIUtils.handleFailure(activity, response);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoading();
            }

        });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
