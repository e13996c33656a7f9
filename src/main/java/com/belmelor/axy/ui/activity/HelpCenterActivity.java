/*
 * Shows a paged help-center list loaded from a server endpoint, with pull-down refresh, pull-up
 * load-more, and a tap that opens an entry's URL in another screen. refreshData and loadMoreData
 * set the paging fields and the isStart flag, then call getHelpCenterList to send the request. Its
 * success callback either clears or appends to the list the adapter holds, then advances current.
 * Each callback path, and the no-network path, ends the pull indicator.
 */
package com.belmelor.axy.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.belmelor.axy.R;
import com.belmelor.axy.adapter.HelpCenterAdapter;
import com.belmelor.axy.bean.LazyCardEntityResponse;
import com.belmelor.axy.common.ConstantValue;
import com.belmelor.axy.refresh.OnRefreshListener;
import com.belmelor.axy.refresh.PullRefreshLayout;
import com.belmelor.axy.utils.GsonUtils;
import com.belmelor.axy.utils.StringUtils;
import com.belmelor.axy.utils.UIUtils;
import com.belmelor.axy.webview.HomeBannerWithUrlActivity;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HelpCenterActivity extends BaseActivity implements HelpCenterAdapter.OnItemClickListener {
    private static final String TAG = HelpCenterActivity.class.getSimpleName();
    private static final String PAGENAME = "帮助中心";

    /**
     * Next page number to request. It starts at 1 and goes up by one only after a successful
     * response, so a failure leaves it unchanged and the same page is requested again.
     */
    private int current = 1;
    /**
     * Page sent in the last request; loadMoreData copies current into it.
     */
    private int pno = 1;
    private int size = 10;

    private ListView fastLoanLV;
    private PullRefreshLayout mRefreshLayout;
    private HelpCenterAdapter mAdapter;
    /**
     * Holds only the latest page from the server; helpCenterBeanList accumulates all pages and is
     * the list the adapter displays.
     */
    private List<LazyCardEntityResponse.HelpCenterBean> helpCenterBeanList1 = new ArrayList<>();
    private List<LazyCardEntityResponse.HelpCenterBean> helpCenterBeanList = new ArrayList<>();

    /**
     * True for a fresh load, so the next successful response replaces the rows; false after a
     * load-more, so the response is appended.
     */
    private boolean isStart = true;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_help_center_layout;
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
        setTitleColorForNavbar(Color.BLACK);

        mRefreshLayout = (PullRefreshLayout) getViewById(R.id.refreshLayout);

        fastLoanLV = (ListView) getViewById(R.id.cdkeyContentLV);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitleForNavbar("帮助中心");
        // The first load asks for page 1 with 10 rows. The adapter wraps helpCenterBeanList
        // itself, so rows added to it later appear once notifyDataSetChanged runs.
        getHelpCenterList("10", "1");

        mAdapter = new HelpCenterAdapter(context, helpCenterBeanList);
        fastLoanLV.setAdapter(mAdapter);
    }

    @Override
    protected void leftButtonClicked(View v) {
        super.leftButtonClicked(v);
        finish();
    }

    /**
     * 获取帮助中心列表
     */
    private void getHelpCenterList(String size, String pno) {
        // Without a network no request is sent, but the pull indicator is still ended so the
        // gesture does not hang.
        if (hasNet) {
            Map<String, String> mParams = new HashMap<>();
            // Empty strings are left out of the query instead of being sent as empty parameters.
            if (!StringUtils.isEmpty(pno)) mParams.put("pno", pno);
            if (!StringUtils.isEmpty(size)) mParams.put("size", size);

            loadData("GET", ConstantValue.HELP_CENTER, CacheMode.FIRST_CACHE_THEN_REQUEST, mParams, new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    System.out.println("帮助中心结果：" + response.body());
                    mRefreshLayout.onRefreshComplete();
                    LazyCardEntityResponse.HelpCenters helpCenters = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.HelpCenters.class);
                    // Only a response that parses and carries code 1 changes the list or the page
                    // counter; anything else just ends the pull.
                    if (helpCenters != null && 1 == helpCenters.code) {
                        if (isStart) {
                            // The list is cleared only after new data arrives, so a refresh keeps
                            // the old rows visible until then.
                            helpCenterBeanList.clear();
                        }
                        helpCenterBeanList1 = helpCenters.response.list;

                        helpCenterBeanList.addAll(helpCenterBeanList1);
                        mAdapter.notifyDataSetChanged();
                        // Example: a refresh loads page 1 and current becomes 2; a pull-up then
                        // sends pno 2, and on success current becomes 3.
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

    private void loadMoreData() {
        isStart = false;
        pno = current;
        getHelpCenterList("" + size, "" + pno);
    }

    /**
     * Resets paging to page 1 with 10 rows and marks the next successful response as a
     * replacement.
     */
    private void refreshData() {
        isStart = true;
        pno = 1;
        size = 10;
        current = 1;
        getHelpCenterList("" + size, "" + pno);
    }

    @Override
    public void OnItemTypeClick(int position) {
        // position indexes helpCenterBeanList, the same list the adapter shows. The row's title
        // and url go to the next screen as the "title" and "url" extras.
        Intent helpIntent = new Intent(HelpCenterActivity.this, HomeBannerWithUrlActivity.class);
        helpIntent.putExtra("title", helpCenterBeanList.get(position).title);
        helpIntent.putExtra("url", helpCenterBeanList.get(position).url);
        startActivity(helpIntent);
    }
}
