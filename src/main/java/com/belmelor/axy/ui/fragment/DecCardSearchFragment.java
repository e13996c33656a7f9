/*
 * Runs a paged keyword search for cards and shows the results in a pull-to-refresh list. A pull
 * down calls refreshData, which resets the paging fields and requests page 1. A pull up requests
 * the page held in current and appends it. searchCard builds the POST parameters from the host
 * activity's keyword and the stored location. Its callback merges the reply into cardList, which
 * the adapter shares, then switches the loading layout between its empty and content states.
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
import com.belmelor.axy.ui.activity.searchfunction.SearchCardAdapter;
import com.belmelor.axy.utils.GsonUtils;
import com.belmelor.axy.utils.SharedPreferencesUtils;
import com.belmelor.axy.utils.StringUtils;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DecCardSearchFragment extends BaseFragment implements OnRefreshListener
{
    private final String TAG = DecCardSearchFragment.class.getSimpleName();
    private static final String PAGENAME = "信用卡搜索";

    private DefaultLoadingLayout mLayout;
    private PullRefreshLayout mPullToRefreshLayout;
    private ListView filterLV;
    /**
     * Built in initView over cardList itself, so the list this class fills is the one the adapter
     * shows.
     */
    public SearchCardAdapter searchCardAdapter;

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
     * Results of every page loaded since the last refresh; cleared only when isStart is true.
     */
    private List<LazyCardEntityResponse.CardDoc> cardList = new ArrayList<>();

    /**
     * Holds only the most recent page from the server, which is then appended to cardList.
     */
    private List<LazyCardEntityResponse.CardDoc> cardList1 = new ArrayList<>();

    /**
     * True when the next good reply should replace the list rather than extend it; refreshData
     * sets it and onPullUpRefresh clears it.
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
        // Wraps the refresh layout so the callback can swap it for an empty-state view and back.
        mLayout = SmartLoadingLayout.createDefaultLayout(activity, mPullToRefreshLayout);
        searchCardAdapter = new SearchCardAdapter(activity, cardList);
        filterLV.setAdapter(searchCardAdapter);
    }

    /**
     * Returns the keyword from the host GlobalSearchActivity, or an empty string when the fragment
     * is detached; any other host activity makes the cast throw.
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
     * Left empty, so nothing is fetched when the fragment starts; the first request comes from
     * refreshData, searchCard or a pull gesture.
     */
    @Override
    protected void initData()
    {
    }

    /**
     * Sends one page request; pno and size go out as decimal strings, e.g. 2 and 10 become "2" and
     * "10".
     */
    public void searchCard(int pno, int size)
    {
        HashMap<String, String> mParams = new HashMap<String, String>();
        mParams.put("types", "card");
        mParams.put("keyword", getInputContent());
        // A stored longitude equal to LOCATION_FAIL marks a failed fix, so the default is sent in
        // its place; latitude below follows the same rule.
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
        // This search reads any cached reply for the request before going to the network.
        loadData("POST", ConstantValue.SEARCH_ALL, CacheMode.FIRST_CACHE_THEN_REQUEST, mParams, new StringCallback()
        {
            @Override
            public void onSuccess(Response<String> response)
            {
                LazyCardEntityResponse.CardSearch cardSearch = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.CardSearch.class);
                // A reply that fails to parse or carries a code other than 1 changes nothing, so
                // current stays put and the next pull up asks for the same page again.
                if (cardSearch != null && cardSearch.code == 1)
                {
                    // On a refresh the old results are dropped before the new page is added; on a
                    // pull up the page is appended.
                    if (isStart)
                    {
                        cardList.clear();
                    }
                    cardList1 = cardSearch.response.list;
                    cardList.addAll(cardList1);
                    // The empty state is judged on the whole list, so a pull up that brings no
                    // items after earlier results keeps the content shown.
                    if (cardList.size() == 0)
                    {
                        mLayout.onEmpty();
                        /**当搜索卡片未有数据时，显示不同的内容*/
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
                    searchCardAdapter.updata(cardList);
                    // Advances the page only after a good reply: refreshData sets current to 1,
                    // page 1 succeeds and current becomes 2, then a pull up requests page 2.
                    current++;
                }
            }

            @Override
            public void onFinish()
            {
                // Stops the refresh indicator whether or not the request succeeded.
                super.onFinish();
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
     * Restarts from page 1 with a page size of 10, so the next reply replaces whatever is listed.
     */
    public void refreshData()
    {
        isStart = true;
        pno = 1;
        size = 10;
        current = 1;
        searchCard(pno, size);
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
        isStart = false;
        pno = current;
        searchCard(pno, size);
    }
}
