/*
 * Runs a store search for the keyword typed in the hosting GlobalSearchActivity and shows the
 * results page by page in a ListView through SearchShopAdapter. Each request posts the keyword,
 * stored coordinates, page number and page size to the search endpoint. Pull-down goes through
 * refreshData, which resets paging and sets isStart so the next successful reply replaces the
 * list. Pull-up clears isStart and asks for page `current`, so that reply is appended. The
 * fragment starts no request in initData; searches begin from refreshData, searchStore or a pull
 * gesture.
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
import com.belmelor.axy.ui.activity.searchfunction.SearchShopAdapter;
import com.belmelor.axy.utils.GsonUtils;
import com.belmelor.axy.utils.SharedPreferencesUtils;
import com.belmelor.axy.utils.StringUtils;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 店铺搜索结果列表，支持下拉刷新与上拉分页加载
 */

public class DecStoreSearchFragment extends BaseFragment implements OnRefreshListener {
    private static final String PAGENAME = "店铺搜索";
    /**
     * Wraps the refresh layout so the screen can switch between the empty state and the result
     * list.
     */
    private DefaultLoadingLayout mLayout;

    private PullRefreshLayout mPullToRefreshLayout;
    private final String TAG = DecStoreSearchFragment.class.getSimpleName();
    /**
     * Next page to request on pull-up. It is reset to 1 by refreshData and incremented only after
     * a successful reply. Example: a refresh loads page 1 and sets current to 2; a pull-up then
     * sends pno=2 and, on success, current becomes 3.
     */
    private int current = 1;
    public int pno = 1;
    public int size = 10;

    public SearchShopAdapter searchShopAdapter;
    private List<LazyCardEntityResponse.StoreDoc> storeList = new ArrayList<>();
    /**
     * Holds only the most recent page; storeList is the running total handed to the adapter.
     */
    private List<LazyCardEntityResponse.StoreDoc> storeList1 = new ArrayList<>();
    private ListView filterLV;
    /**
     * True means the next successful reply replaces storeList; false means it is appended.
     */
    private boolean isStart = true;


    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_search_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTag(TAG);
        setPageName(PAGENAME);
        ButterKnife.bind(this, rootView);

        mPullToRefreshLayout = (PullRefreshLayout) getViewById(R.id.refresh_layout);
        filterLV = (ListView) getViewById(R.id.filterLV);

        mLayout = SmartLoadingLayout.createDefaultLayout(activity, mPullToRefreshLayout);

        searchShopAdapter = new SearchShopAdapter(activity, storeList);
        filterLV.setAdapter(searchShopAdapter);
    }

    /**
     * Returns "" when the fragment has no host activity, so the request and the empty message
     * still get a string.
     */
    private String getInputContent() {
        GlobalSearchActivity globalSearchActivity = (GlobalSearchActivity) getActivity();
        return globalSearchActivity != null ? globalSearchActivity.getSearchContent() : "";
    }

    @Override
    protected void initData() {

    }


    public void searchStore(int pno, int size) {
        HashMap<String, String> mParams = new HashMap<>();
        mParams.put("types", "store");
        mParams.put("keyword", getInputContent());

        // A stored longitude equal to the LOCATION_FAIL marker is replaced with DEFAULT_LNG.
        // Otherwise the stored value is sent, which is DEFAULT_LNG anyway when no value was saved.
        if (GlobalParams.LOCATION_FAIL.equals(SharedPreferencesUtils.getString(activity, "lng", GlobalParams.DEFAULT_LNG))) {
            mParams.put("reflng", GlobalParams.DEFAULT_LNG);
        } else {
            mParams.put("reflng", SharedPreferencesUtils.getString(activity, "lng", GlobalParams.DEFAULT_LNG));

        }
        // Latitude follows the same rule, with DEFAULT_LAT as the fallback.
        if (GlobalParams.LOCATION_FAIL.equals(SharedPreferencesUtils.getString(activity, "lat", GlobalParams.DEFAULT_LAT))) {
            mParams.put("reflat", GlobalParams.DEFAULT_LAT);
        } else {
            mParams.put("reflat", SharedPreferencesUtils.getString(activity, "lat", GlobalParams.DEFAULT_LAT));

        }

        mParams.put("pno", pno + "");
        mParams.put("size", size + "");
        loadData("POST", ConstantValue.SEARCH_ALL, CacheMode.NO_CACHE, mParams,
                new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // An unparseable body (null bean) or a code other than 1 leaves the list,
                        // the layout state and current unchanged. A failed page is therefore
                        // requested again on the next pull-up.
                        LazyCardEntityResponse.StoreDocShop mStoreDocShop = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.StoreDocShop.class);
                        if (mStoreDocShop != null) {
                            if (mStoreDocShop.code == 1) {
                                if (isStart)
                                    storeList.clear();
                                storeList1 = mStoreDocShop.response.list;
                                storeList.addAll(storeList1);
                                // The empty check runs after merging. An empty later page keeps
                                // the earlier items on screen; only an empty total shows the empty
                                // state.
                                if (storeList.size() == 0) {
                                    mLayout.onEmpty();
                                    // The empty message includes the keyword only when one was
                                    // entered.
                                    if (StringUtils.isEmpty(getInputContent())) {
                                        mLayout.setEmptyDescription("没有找到相关的内容");
                                    } else {
                                        mLayout.setEmptyDescription("没有找到与 " + getInputContent() + " 相关的内容");
                                    }

                                } else {
                                    mLayout.onDone();
                                }
                                searchShopAdapter.updata(storeList);
                                current++;
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Runs after success or failure, so the refresh indicator always stops.
                        mPullToRefreshLayout.onRefreshComplete();
                    }
                });
    }


    @Override
    protected void initListener() {
        super.initListener();
        mPullToRefreshLayout.setOnRefreshListener(this);
    }

    /**
     * Restores the first-page state (page 1, size 10) before searching, so a new keyword starts
     * from a clean list.
     */
    public void refreshData() {
        isStart = true;
        pno = 1;
        size = 10;
        current = 1;
        searchStore(pno, size);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        unbindDrawables(rootView.findViewById(R.id.rewardContent));
    }

    @Override
    public void onPullDownRefresh() {
        refreshData();
    }

    /**
     * Requests the page after the last successful one and keeps the existing items.
     */
    @Override
    public void onPullUpRefresh() {
        isStart = false;
        pno = current;
        searchStore(pno, size);
    }
}
