/*
 * Shows a pull-to-refresh list of records fetched from the server, with a state layout that
 * switches between loading, content, empty and error views. initView sets up the title bar, finds
 * the views and wraps the refresh layout in the state layout. initData starts the first fetch and
 * binds the adapter to scanRecordList, which the request callback later clears and refills in
 * place. Pull-down, pull-up and the error button all run the same unpaged fetch, so each one
 * reloads the whole list. The back key finishes the screen with a result code.
 */
package com.belmelor.axy.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.belmelor.axy.R;
import com.belmelor.axy.adapter.ScanRecordAdapter;
import com.belmelor.axy.bean.LazyCardEntityResponse;
import com.belmelor.axy.common.ConstantValue;
import com.belmelor.axy.multiplestateview.DefaultLoadingLayout;
import com.belmelor.axy.multiplestateview.SmartLoadingLayout;
import com.belmelor.axy.refresh.OnRefreshListener;
import com.belmelor.axy.refresh.PullRefreshLayout;
import com.belmelor.axy.utils.GsonUtils;
import com.belmelor.axy.utils.PhoneUtils;
import com.belmelor.axy.utils.UIUtils;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 浏览记录
 */
public class ScanRecordActivity extends BaseActivity {
    private static final String TAG = ScanRecordActivity.class.getSimpleName();
    private PullRefreshLayout mRefreshLayout;
    private ListView fastLoanLV;
    private ScanRecordAdapter mAdapter;
    private DefaultLoadingLayout mLayout;
    /**
     * Starts at 1 and goes up by one on each successful code-1 delivery, including a cached one;
     * it is not sent with the request.
     */
    private int current = 1;
    private int pno = 1;
    private int size = 10;
    /**
     * Holds whatever list the last response parsed to, while scanRecordList below is the instance
     * owned by the adapter.
     */
    private List<LazyCardEntityResponse.ViewRecordBean> scanRecordList1 = new ArrayList<>();
    /**
     * The adapter keeps this exact instance, so it must be cleared and refilled rather than
     * reassigned, or the ListView would keep showing the old rows.
     */
    private List<LazyCardEntityResponse.ViewRecordBean> scanRecordList = new ArrayList<>();
    private static final String PAGENAME = "浏览记录";
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_record_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        /***标记页面的tag*/
        setTag(TAG);
        /**设置页面的名字*/
        setPageName(PAGENAME);

        setVisibilityForNavButton(BaseActivity.ButtonType.LEFT, true);
        setVisibilityForNavButton(BaseActivity.ButtonType.RIGHT, false);
        setVisibilityForNavButton(BaseActivity.ButtonType.SECONDARY, false);
        setImageForNavButton(BaseActivity.ButtonType.LEFT, R.drawable.back_arrow_black);
        setTitleBarBackground(R.color.titleBar);
        setTitleColorForNavbar(Color.BLACK);
        mRefreshLayout = (PullRefreshLayout) getViewById(R.id.refreshLayout);
        fastLoanLV = (ListView) getViewById(R.id.cdkeyContentLV);
        // The state layout takes the refresh layout as its content, so its loading, empty and
        // error views are shown in place of the list.
        mLayout = SmartLoadingLayout.createDefaultLayout(this, mRefreshLayout);
        mLayout.setEmptyDescription("您暂无借款记录");
        // Retrying from the error view reruns the full fetch, which shows the loading state again.
        mLayout.setErrorButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshData();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;
        // Only the key-down of the back key is consumed here; every other key and action falls
        // through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // The caller receives this fixed result code only when leaving by the back key; the
            // title-bar back button finishes without setting it.
            setResult(80131);
            finish();
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }
    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitleForNavbar("借款记录");
        getScanRecordCenterList();
        // Created after the fetch is started but bound to the same list the callback fills, so
        // later deliveries appear through notifyDataSetChanged.
        mAdapter = new ScanRecordAdapter(context, scanRecordList);
        fastLoanLV.setAdapter(mAdapter);
    }

    @Override
    protected void leftButtonClicked(View v) {
        super.leftButtonClicked(v);
        finish();
    }

    // 获取借款记录列表
    private void getScanRecordCenterList() {
        if (hasNet) {
            mLayout.onLoading();
            Map<String, String> mParams = new HashMap<>();
            // FIRST_CACHE_THEN_REQUEST can call onSuccess twice, once with the cached body and
            // once with the network body, so each delivery replaces the rows and bumps current.
            loadData("POST", ConstantValue.LOAN_RECORD, CacheMode.FIRST_CACHE_THEN_REQUEST, mParams, new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    // The spinner is stopped first, so it ends on every outcome, including a body
                    // that cannot be parsed.
                    mRefreshLayout.onRefreshComplete();
                    LazyCardEntityResponse.ViewRecords scanRecords = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.ViewRecords.class);
                    // Code 1 shows rows or, for an empty list, the empty view; code 0 shows the
                    // empty view; a null parse result or any other code shows the error view. For
                    // example, a code-1 body with zero rows ends in onEmpty, not onDone.
                    if (scanRecords != null && 1 == scanRecords.code) {
                        scanRecordList1 = scanRecords.response.list;
                        // The request is not paged, so every delivery replaces the rows.
                        scanRecordList.clear();
                        scanRecordList.addAll(scanRecordList1);
                        mAdapter.notifyDataSetChanged();
                        current++;
                        if (scanRecordList.size() > 0) {
                            mLayout.onDone();
                        } else {
                            mLayout.onEmpty();
                        }
                    } else if (scanRecords != null && scanRecords.code == 0) {
                        mLayout.onEmpty();
                    } else {
                        mLayout.onError();
                    }
                }

                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                    mLayout.onError();
                    mRefreshLayout.onRefreshComplete();
                    // The failed response is also passed to the shared failure handler after the
                    // error view is shown.
                    UIUtils.handleFailure(context, response);
                }
            });
        } else {
            // Without a network the refresh spinner is completed here and no loading state is
            // shown.
            mRefreshLayout.onRefreshComplete();
            showNetError();
        }

    }


    /***
     * 初始化页面的监听
     */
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
                // Pull-up calls the same unpaged request, so it replaces the rows instead of
                // appending a next page.
                loadMoreData();
            }
        });
    }

    private void loadMoreData() {
        getScanRecordCenterList();
    }

    private void refreshData() {
        getScanRecordCenterList();
    }

    /**
     * 记录用户点击的产品
     * <p>
     * rid	记录id
     */
    private void goRecord(final int id) {
        Map<String, String> mParams = new HashMap<>();
        mParams.put("rid", id + "");
        mParams.put("type", "loan");
        mParams.put("position", "daikuanliulan");
        mParams.put("devicenum", PhoneUtils.getDeviceID(this));
        mParams.put("token", UIUtils.getUserToken(this));
        loadData("POST", ConstantValue.RECORD_USER, CacheMode.NO_CACHE, mParams, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                LazyCardEntityResponse.GuideRequest mRequest = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.GuideRequest.class);
                if (mRequest != null && mRequest.code == 1) {
                    Log.e(TAG, "记录成功");
                } else {
                    Log.e(TAG, "记录失败");
                }
            }
        });
    }
}
