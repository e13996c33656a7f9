/*
 * Shows a paged list of card-key records for one order, identified by the "order_no" intent extra,
 * in a pull-to-refresh ListView. Each request is a POST with page, size, order number and user
 * token, and it is sent only while hasNet is true; otherwise the spinner stops and a network error
 * is shown. Pull-down resets the counters and reloads page 1; pull-up asks for page `current`.
 * isStart tells the success callback to clear the list before adding a page. The left nav button
 * finishes the page.
 */
package com.belmelor.axy.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.ListView;

import com.belmelor.axy.R;
import com.belmelor.axy.adapter.CDKeyContentAdapter;
import com.belmelor.axy.bean.LazyCardEntityResponse;
import com.belmelor.axy.common.ConstantValue;
import com.belmelor.axy.refresh.OnRefreshListener;
import com.belmelor.axy.refresh.PullRefreshLayout;
import com.belmelor.axy.utils.GsonUtils;
import com.belmelor.axy.utils.StringUtils;
import com.belmelor.axy.utils.UIUtils;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 卡密列表页
 *
 */
public class MyCDKeyActivity extends BaseActivity {

    private static final String TAG = MyCDKeyActivity.class.getSimpleName();
    private static final String PAGENAME = "购买记录";

    private PullRefreshLayout mRefreshLayout;
    private ListView cdkeyContentLV;
    private CDKeyContentAdapter mAdapter;
    /**
     * current is the next page for pull-up and goes up only after a code-1 response. Example: page
     * 1 succeeds, current becomes 2, and a pull-up sends pno=2.
     */
    private int current = 1, pno = 1, size = 10;
    /**
     * The adapter reads this same list, so pages are added to it in place rather than replacing
     * it.
     */
    private List<LazyCardEntityResponse.CDKeyBean> mCDKeyList = new ArrayList<>();
    /**
     * Reassigned to each successful response's page list, and only used to copy that page into
     * mCDKeyList.
     */
    private List<LazyCardEntityResponse.CDKeyBean> mCDKeyList1 = new ArrayList<>();
    /**
     * True for page-1 loads so the callback clears the list; loadMoreData sets it false so pages
     * are appended.
     */
    private boolean isStart = true;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_cdkey_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setVisibilityForNavButton(ButtonType.LEFT, true);
        setVisibilityForNavButton(ButtonType.RIGHT, false);
        setVisibilityForNavButton(ButtonType.SECONDARY, false);
        setImageForNavButton(ButtonType.LEFT, R.drawable.back_arrow_black);
        mRefreshLayout = getViewById(R.id.refreshLayout);
        cdkeyContentLV = getViewById(R.id.cdkeyContentLV);
    }

    @Override
    protected void initExtraBundle() {
        super.initExtraBundle();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitleForNavbar("购买记录");
        // The request is sent before mAdapter is assigned, and the callback uses mAdapter, so the
        // adapter has to exist before any response is delivered.
        getCDKeyList("10", "1");
        mAdapter = new CDKeyContentAdapter(context, mCDKeyList);
        // A ViewStub takes no space until it is inflated, so this header adds a row position
        // without showing anything; it is added before setAdapter.
        cdkeyContentLV.addHeaderView(new ViewStub(this));
        cdkeyContentLV.setAdapter(mAdapter);

    }

    @Override
    protected void leftButtonClicked(View v) {
        super.leftButtonClicked(v);
        finish();
    }

    //卡密信息滚动列表请求数据接口
    private void getCDKeyList(String size, String pno) {
        // With no network, no request is made and the refresh spinner is stopped here instead.
        if (hasNet) {
            Map<String, String> mParams = new HashMap<>();
            if (!StringUtils.isEmpty(pno)) {
                mParams.put("pno", pno);
            }
            if (!StringUtils.isEmpty(size)) {
                mParams.put("size", size);
            }
            // Comes from the launching intent; it is null if "order_no" was not passed.
            mParams.put("orderno", getIntent().getStringExtra("order_no"));
            mParams.put("token", UIUtils.getUserToken(this));
            loadData("POST", ConstantValue.CDKEY_LIST, CacheMode.FIRST_CACHE_THEN_REQUEST, mParams, new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    mRefreshLayout.onRefreshComplete();
                    // Clearing happens before parsing, so a refresh that returns an error or bad
                    // body leaves the list empty.
                    if (isStart) {
                        mCDKeyList.clear();
                        mAdapter.notifyDataSetChanged();
                    }
                    LazyCardEntityResponse.CDKeyLists mCDKey = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.CDKeyLists.class);
                    // Any code other than 1 adds nothing and leaves current unchanged, so a later
                    // pull-up asks for the same page again.
                    if (mCDKey != null && 1 == mCDKey.code) {
                        mCDKeyList1 = mCDKey.response.list;
                        mCDKeyList.addAll(mCDKeyList1);
                        mAdapter.notifyDataSetChanged();
                        current++;
                    }
                }

                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                    // Stops the spinner and passes the failed response to handleFailure, which
                    // reports it.
                    mRefreshLayout.onRefreshComplete();
                    //处理数据请求失败
                    UIUtils.handleFailure(context,response);
                }
            });
        } else {
            mRefreshLayout.onRefreshComplete();
            showNetError();
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onPullDownRefresh() {
                refreshData();
            }

            @Override
            public void onPullUpRefresh() {
                loadMoreData();
            }
        });
    }

    /**
     * 加载更多列表数据
     */
    private void loadMoreData() {
        isStart = false;
        // Asks for the page after the last successful one, with the current size.
        pno = current;
        getCDKeyList("" + size, "" + pno);
    }

    /**
     * 刷新列表数据
     */
    private void refreshData() {
        // Resets all paging state before requesting page 1 of 10; isStart makes the callback clear
        // the old rows.
        isStart = true;
        pno = 1;
        size = 10;
        current = 1;
        getCDKeyList("" + size, "" + pno);
    }
}
