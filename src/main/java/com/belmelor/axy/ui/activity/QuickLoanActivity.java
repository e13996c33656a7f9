/*
 * Lists speed-loan products in a pull-to-refresh ListView with paging. Pulling down reloads page 1
 * and replaces the list; pulling up requests the next page and appends it. current, pno, size and
 * isStart are shared between the refresh handlers and the request callback, and the callback
 * advances current after each usable reply. Tapping a row opens FastLoanActivity for that product.
 */
package com.belmelor.axy.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.belmelor.axy.R;
import com.belmelor.axy.adapter.FastLoanAdapter;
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

public class QuickLoanActivity extends BaseActivity implements FastLoanAdapter.OnItemClickListener {
    private static final String TAG = QuickLoanActivity.class.getSimpleName();
    private static final String PAGENAME = "极速借贷";

    private FastLoanAdapter mAdapter;
    private PullRefreshLayout mRefreshLayout;
    private ListView fastLoanLV;

    /**
     * current is the next page to ask for, pno is the page actually sent, and size is the page
     * size. After the first load of page 1 succeeds, current is 2, so the next pull-up asks for
     * page 2.
     */
    private int current = 1;
    private int pno = 1;
    private int size = 10;

    /**
     * The adapter is built on this exact list object, so the list is only cleared and appended to,
     * never reassigned. fastLoanList1 just holds the latest page.
     */
    private List<LazyCardEntityResponse.FastLoanBean> fastLoanList = new ArrayList<>();
    private List<LazyCardEntityResponse.FastLoanBean> fastLoanList1 = new ArrayList<>();

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_quick_loan_layout;
    }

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
        mRefreshLayout = (PullRefreshLayout) getViewById(R.id.refreshLayout);
        fastLoanLV = (ListView) getViewById(R.id.cdkeyContentLV);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitleForNavbar("极速借款");
        // Page size 10 and page 1 are sent as strings, the same values refreshData sends later.
        getFastLoanList("10", "1");
        mAdapter = new FastLoanAdapter(this.context, fastLoanList);
        fastLoanLV.setAdapter(mAdapter);
    }

    @Override
    protected void leftButtonClicked(View v) {
        super.leftButtonClicked(v);
        this.finish();
    }

    private void getFastLoanList(String size, String pno) {
        if (this.hasNet) {
            Map<String, String> mParams = new HashMap<>();
            // pno and size go into the request only when non-empty; the callers here always pass
            // numbers.
            if (!StringUtils.isEmpty(pno)) {
                mParams.put("pno", pno);
            }
            if (!StringUtils.isEmpty(size)) {
                mParams.put("size", size);
            }
            mParams.put("type", "speed_loan");
            mParams.put("token", UIUtils.getUserToken(this));
            this.loadData("POST", ConstantValue.FASTLOAN_LIST, CacheMode.FIRST_CACHE_THEN_REQUEST, mParams, new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    // The refresh indicator is stopped on every outcome: here, in onError, and
                    // when there is no network.
                    mRefreshLayout.onRefreshComplete();
                    // isStart is true for the first load and for pull-down, so old rows are
                    // cleared before the new page is added. On pull-up the old rows are kept and
                    // the page is appended.
                    if (isStart) {
                        fastLoanList.clear();
                        mAdapter.notifyDataSetChanged();
                    }
                    LazyCardEntityResponse.FastLoans fastLoans = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.FastLoans.class);
                    if (fastLoans != null && 1 == fastLoans.code) {
                        fastLoanList1 = fastLoans.response.list;
                        fastLoanList.addAll(fastLoanList1);
                        mAdapter.notifyDataSetChanged();
                        // current advances only on a usable reply, so a page that failed is
                        // requested again on the next pull-up.
                        current++;
                    }
                }

                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                    mRefreshLayout.onRefreshComplete();
                    UIUtils.handleFailure(context, response);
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

        mAdapter.setOnItemClickListener(this);
    }

    /**
     * Starts true so that the first load from initData replaces the list rather than appending to
     * it.
     */
    private boolean isStart = true;

    private void loadMoreData() {
        isStart = false;
        pno = current;
        getFastLoanList(size + "", pno + "");
    }

    /**
     * Resets paging to page 1 with size 10 before requesting, so a usable reply brings current
     * back to 2.
     */
    private void refreshData() {
        isStart = true;
        pno = 1;
        size = 10;
        current = 1;
        getFastLoanList(size + "", pno + "");
    }

    @Override
    public void OnItemTypeClick(int position) {
        //传值，跳转
        Intent fastIntent = new Intent(this, FastLoanActivity.class);
        // position indexes fastLoanList, the list the adapter shows, so the tapped row's product
        // id is passed as sid along with its position.
        fastIntent.putExtra("sid", fastLoanList.get(position).id);
        fastIntent.putExtra("showPosition", position);
        startActivity(fastIntent);
    }


}
