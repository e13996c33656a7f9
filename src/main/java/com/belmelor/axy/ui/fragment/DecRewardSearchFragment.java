/*
 * Runs a paged keyword search for rewards and displays the results in a pull-to-refresh list.
 * Pulling down calls refreshData, which resets paging and requests page 1. Pulling up requests the
 * page held in current so it can be appended. searchReward combines the keyword from the host
 * activity with the stored location. Its callback updates rewardList, which the adapter shares,
 * and toggles the loading layout between empty and content.
 */
package com.belmelor.axy.ui.fragment;

import android.os.Bundle;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.belmelor.axy.R;
import com.belmelor.axy.bean.LazyCardEntityResponse;
import com.belmelor.axy.common.ConstantValue;
import com.belmelor.axy.common.GlobalParams;
import com.belmelor.axy.multiplestateview.DefaultLoadingLayout;
import com.belmelor.axy.multiplestateview.SmartLoadingLayout;
import com.belmelor.axy.refresh.OnRefreshListener;
import com.belmelor.axy.refresh.PullRefreshLayout;
import com.belmelor.axy.ui.activity.GlobalSearchActivity;
import com.belmelor.axy.ui.activity.searchfunction.SearchRewardAdapter;
import com.belmelor.axy.utils.GsonUtils;
import com.belmelor.axy.utils.SharedPreferencesUtils;
import com.belmelor.axy.utils.StringUtils;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DecRewardSearchFragment extends BaseFragment implements OnRefreshListener
{
    private final String TAG = DecRewardSearchFragment.class.getSimpleName();
    private static final String PAGENAME = "优惠搜索";

    private DefaultLoadingLayout mLayout;
    private PullRefreshLayout mPullToRefreshLayout;
    private ListView filterLV;
    /**
     * Built in initView on rewardList itself, so filling that list is what updates the display.
     */
    public SearchRewardAdapter searchRewardAdapter;

    /**
     * 当前页为1
     */
    private int current = 1;

    /**
     * 当前页
     */
    public int pno = 1;

    /**
     * 页面大小
     */
    public int size = 10;

    /**
     * Rewards from every page loaded since the last refresh; cleared only when isStart is true.
     */
    private List<LazyCardEntityResponse.RewardDoc> rewardList = new ArrayList<>();

    /**
     * Holds only the page from the latest reply before it is appended to rewardList.
     */
    private List<LazyCardEntityResponse.RewardDoc> rewardList1 = new ArrayList<>();

    /**
     * Decides whether the next good reply replaces the list (true) or extends it (false);
     * refreshData sets it and onPullUpRefresh clears it.
     */
    private boolean isStart = true;

    @Override
    protected int getLayoutResId()
    {
        return R.layout.fragment_search_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState)
    {
        setTag(TAG);
        setPageName(PAGENAME);
        ButterKnife.bind(this, rootView);
        mPullToRefreshLayout = (PullRefreshLayout) getViewById(R.id.refresh_layout);
        filterLV = (ListView) getViewById(R.id.filterLV);
        // Wraps the refresh layout so the callback can swap in an empty-state view.
        mLayout = SmartLoadingLayout.createDefaultLayout(activity, mPullToRefreshLayout);
        searchRewardAdapter = new SearchRewardAdapter(activity, rewardList);
        filterLV.setAdapter(searchRewardAdapter);
    }

    /**
     * Returns the host GlobalSearchActivity's keyword, or an empty string while detached; any
     * other host activity makes the cast throw.
     */
    private String getInputContent()
    {
        String input_content = "";
        if (((GlobalSearchActivity) getActivity()) != null)
        {
            input_content = ((GlobalSearchActivity) getActivity()).getSearchContent();
        }

        return input_content;
    }

    /**
     * Does nothing, so the list stays empty until refreshData, searchReward or a pull gesture
     * starts a request.
     */
    @Override
    protected void initData()
    {
    }

    /**
     * Fetches one page of rewards; pno and size are sent as decimal strings, e.g. 1 and 10 as "1"
     * and "10".
     */
    public void searchReward(int pno, int size)
    {
        HashMap<String, String> mParams = new HashMap<String, String>();
        mParams.put("types", "reward");
        mParams.put("keyword", getInputContent());
        // A saved longitude equal to LOCATION_FAIL is replaced by the default one; latitude
        // follows the same rule below.
        if (GlobalParams.LOCATION_FAIL.equals(SharedPreferencesUtils.getString(activity, "lng", GlobalParams.DEFAULT_LNG)))
        {
            mParams.put("reflng", GlobalParams.DEFAULT_LNG);
        }
        else
        {
            mParams.put("reflng", SharedPreferencesUtils.getString(activity, "lng", GlobalParams.DEFAULT_LNG));
        }
        if (GlobalParams.LOCATION_FAIL.equals(SharedPreferencesUtils.getString(activity, "lat", GlobalParams.DEFAULT_LAT)))
        {
            mParams.put("reflat", GlobalParams.DEFAULT_LAT);
        }
        else
        {
            mParams.put("reflat", SharedPreferencesUtils.getString(activity, "lat", GlobalParams.DEFAULT_LAT));
        }
        mParams.put("pno", pno + "");
        mParams.put("size", size + "");
        // No cache mode, so every request is sent to the network.
        loadData("POST", ConstantValue.SEARCH_ALL, CacheMode.NO_CACHE, mParams, new StringCallback()
        {
            @Override
            public void onSuccess(Response<String> response)
            {
                LazyCardEntityResponse.RewardDocFirst mReward = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.RewardDocFirst.class);
                // If parsing fails or the code is not 1, nothing changes, current keeps its value
                // and the next pull up retries that page.
                if (mReward != null && mReward.code == 1)
                {
                    // Refresh replaces the old items; pull up keeps them and adds the new page.
                    if (isStart)
                    {
                        rewardList.clear();
                    }
                    rewardList1 = mReward.response.list;
                    rewardList.addAll(rewardList1);

                    // Based on the whole list, so a pull up that returns nothing after earlier
                    // rewards keeps the content visible.
                    if (rewardList.size() == 0)
                    {
                        mLayout.onEmpty();
                        /**当搜索优惠未有数据时，显示不同的内容*/
                        if (StringUtils.isEmpty(getInputContent()))
                        {
                            mLayout.setEmptyDescription("没有找到相关的内容");
                        }
                        else
                        {
                            mLayout.setEmptyDescription("没有找到与 " + getInputContent() + " 相关的内容");
                        }
                    }
                    else
                    {
                        mLayout.onDone();
                    }
                    searchRewardAdapter.updata(rewardList);
                    // Counts up only after a good reply: refreshData sets current to 1, page 1
                    // loads and it becomes 2, so the next pull up requests page 2.
                    current++;
                }
            }

            @Override
            public void onFinish()
            {
                super.onFinish();
                // Stops the refresh indicator after success or failure alike.
                mPullToRefreshLayout.onRefreshComplete();
            }
        });
    }


    @Override
    protected void initListener()
    {
        super.initListener();
        mPullToRefreshLayout.setOnRefreshListener(this);
    }

    /**
     * Restores page 1 and size 10 so the following reply replaces the listed rewards.
     */
    public void refreshData()
    {
        isStart = true;
        pno = 1;
        size = 10;
        current = 1;
        searchReward(pno, size);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        unbindDrawables(rootView.findViewById(R.id.rewardContent));
    }


    @Override
    public void onPullDownRefresh()
    {
        refreshData();
    }

    @Override
    public void onPullUpRefresh()
    {
        // Requests the page after the last one loaded and appends it using the current size.
        isStart = false;
        pno = current;
        searchReward(pno, size);
    }
}
