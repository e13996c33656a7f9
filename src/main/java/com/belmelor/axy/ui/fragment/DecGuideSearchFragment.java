/*
 * Runs a paged keyword search for guide items and lists them with pull-to-refresh. refreshData,
 * also triggered by a pull down, resets the paging fields and asks for page 1. A pull up asks for
 * the page stored in current. searchSift sends the keyword from the host activity plus the saved
 * location. Its callback either replaces or extends guidItemList, which backs the adapter, and
 * picks the empty or content state of the loading layout.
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
import com.belmelor.axy.ui.activity.searchfunction.SearchGuideItemAdapter;
import com.belmelor.axy.utils.GsonUtils;
import com.belmelor.axy.utils.SharedPreferencesUtils;
import com.belmelor.axy.utils.StringUtils;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DecGuideSearchFragment extends BaseFragment implements OnRefreshListener
{
    private final String TAG = DecGuideSearchFragment.class.getSimpleName();
    private static final String PAGENAME = "资讯搜索";

    private DefaultLoadingLayout mLayout;
    private PullRefreshLayout mPullToRefreshLayout;
    private ListView filterLV;
    /**
     * Created in initView over guidItemList itself, so changes to that list are what the adapter
     * displays.
     */
    public SearchGuideItemAdapter searchShopAdapter;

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
     * Items from all pages fetched since the last refresh; emptied only when isStart is true.
     */
    private List<LazyCardEntityResponse.SearchGuideDoc> guidItemList = new ArrayList<>();

    /**
     * Holds only the latest page returned, which is appended to guidItemList.
     */
    private List<LazyCardEntityResponse.SearchGuideDoc> guidItemList1 = new ArrayList<>();

    /**
     * When true, the next good reply replaces the list instead of appending; refreshData sets it,
     * onPullUpRefresh clears it.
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
        // Wraps the refresh layout so the callback can show an empty-state view in its place.
        mLayout = SmartLoadingLayout.createDefaultLayout(activity, mPullToRefreshLayout);
        searchShopAdapter = new SearchGuideItemAdapter(activity, guidItemList);
        filterLV.setAdapter(searchShopAdapter);
    }

    /**
     * Returns the keyword held by the host GlobalSearchActivity, or an empty string when the
     * fragment has no activity; a different host makes the cast throw.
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
     * Empty, so no request is made at startup; fetching begins with refreshData, searchSift or a
     * pull gesture.
     */
    @Override
    protected void initData()
    {
    }

    /**
     * Requests one page of guide results; pno and size are sent as strings, e.g. page 3 of size 10
     * sends "3" and "10".
     */
    public void searchSift(int pno, int size)
    {
        HashMap<String, String> mParams = new HashMap<String, String>();
        mParams.put("types", "guide");
        mParams.put("keyword", getInputContent());
        // If the saved longitude equals LOCATION_FAIL, the default longitude is sent; latitude is
        // handled the same way below.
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
        // No cache mode, so each call goes to the network.
        loadData("POST", ConstantValue.SEARCH_ALL, CacheMode.NO_CACHE, mParams, new StringCallback()
        {
            @Override
            public void onSuccess(Response<String> response)
            {
                LazyCardEntityResponse.SearchGuides searchGuidItems = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.SearchGuides.class);
                // An unparsable reply or a code other than 1 leaves the list and current
                // unchanged, so the next pull up repeats the same page.
                if (searchGuidItems != null && searchGuidItems.code == 1)
                {
                    // A refresh clears the old items first; a pull up keeps them and adds the new
                    // page after them.
                    if (isStart)
                    {
                        guidItemList.clear();
                    }
                    guidItemList1 = searchGuidItems.response.list;
                    guidItemList.addAll(guidItemList1);
                    // Checked on the whole list, so an empty extra page after earlier results does
                    // not switch to the empty state.
                    if (guidItemList.size() == 0)
                    {
                        mLayout.onEmpty();
                        /**当搜索资讯未有数据时，显示不同的内容*/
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
                    searchShopAdapter.updata(guidItemList);
                    // Moves the next page forward only after a good reply: after a refresh current
                    // is 1, page 1 succeeds and it becomes 2, so a pull up asks for page 2.
                    current++;
                }
            }

            @Override
            public void onFinish()
            {
                // Ends the refresh animation after both success and failure.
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
     * Resets paging to page 1 and size 10 so the next reply replaces the listed items.
     */
    public void refreshData()
    {
        isStart = true;
        pno = 1;
        size = 10;
        current = 1;
        searchSift(pno, size);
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
        // Asks for the page following the last loaded one and appends it with the current size.
        isStart = false;
        pno = current;
        searchSift(pno, size);
    }
}
