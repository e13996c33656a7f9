/*
 * Shows a paged list of borrowing FAQ entries fetched over HTTP and opens the chosen entry's page
 * in a web view. initView wires the pull-to-refresh layout and the list view, and initData binds
 * an adapter to mFaqDataList and loads page 1. The two refresh callbacks move mStartPage before
 * calling getFaqDataList. That method's callback replaces the rows on page 1, appends them on
 * later pages, and rolls mStartPage back when a later page fails so that the next pull-up retries
 * it. Clicks read rows from the same list by position.
 */
package com.belmelor.axy.ui.activity.borrowfaq;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belmelor.axy.R;
import com.belmelor.axy.bean.LazyCardEntityResponse;
import com.belmelor.axy.common.ConstantValue;
import com.belmelor.axy.refresh.OnRefreshListener;
import com.belmelor.axy.refresh.PullRefreshLayout;
import com.belmelor.axy.ui.activity.BaseActivity;
import com.belmelor.axy.utils.GsonUtils;
import com.belmelor.axy.utils.MsgCodes;
import com.belmelor.axy.utils.StringUtils;
import com.belmelor.axy.utils.UIUtils;
import com.belmelor.axy.webview.MaterialWebViewActivity;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 借贷问题附属页面
 */
public class BorrowFaqActivity extends BaseActivity implements OnRefreshListener, AdapterView.OnItemClickListener {

    private static final String TAG = BorrowFaqActivity.class.getSimpleName();
    private static final String PAGENAME = "借贷常见问题";

    private PullRefreshLayout mRefreshLayout;
    private ListView mListView;
    private BorrowFagAdapter mFagAdapter;
    /**
     * Number of the last page asked for; starts at 1 and is reset to 1 by a pull-down.
     */
    private int mStartPage = 1;

    /**
     * Rows shown by the list view; this same list is handed to the adapter, so every change to it
     * here is followed by notifyDataSetChanged.
     */
    private List<LazyCardEntityResponse.BorrowFaqDetails> mFaqDataList = new ArrayList<>();

    @Override
    protected int getLayoutResId() {
        return R.layout.borrow_faq_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTag(TAG);
        setPageName(PAGENAME);
        setVisibilityForNavButton(ButtonType.LEFT, true);
        setVisibilityForNavButton(ButtonType.RIGHT, false);
        setImageForNavButton(ButtonType.LEFT, R.drawable.back_arrow_black);
        setTitleForNavbar("常见问题");

        mRefreshLayout = (PullRefreshLayout) getViewById(R.id.faqRefreshLayout);
        mRefreshLayout.setOnRefreshListener(this);
        mListView = (ListView) getViewById(R.id.faqListView);
    }

    @Override
    protected void initListener() {
        super.initListener();
        mListView.setOnItemClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Needs mListView from initView; the first load always asks for page 1.
        mFagAdapter = new BorrowFagAdapter(this, mFaqDataList);
        mListView.setAdapter(mFagAdapter);
        getFaqDataList(mStartPage);
    }

    @Override
    protected void leftButtonClicked(View v) {
        super.leftButtonClicked(v);
        finish();
    }

    @Override
    public void onPullDownRefresh() {
        // A pull-down restarts paging, so the next successful response clears and refills the
        // list.
        mStartPage = 1;
        getFaqDataList(mStartPage);
    }

    @Override
    public void onPullUpRefresh() {
        // Paging is 1-based and each page holds 10 items; a pull-up asks for the page after the
        // last one requested, even if that request returned nothing, but a failed or unparseable
        // page is asked for again.
        mStartPage++;
        getFaqDataList(mStartPage);
    }

    /**
     * Asks for one page of 10 rows, with the page sent as pno. The page is captured so the
     * callback can tell a first page from a later one and check whether mStartPage has moved
     * since.
     */
    private void getFaqDataList(final int page) {
        Map<String, String> mParams = new HashMap<>();
        mParams.put("pno", page + "");
        mParams.put("size", "10");
        loadData("GET", ConstantValue.BORROW_FAQ_LIST_URL, CacheMode.FIRST_CACHE_THEN_REQUEST, mParams, new StringCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                showLoading(UIUtils.getString(R.string.progressing));
            }

            @Override
            public void onSuccess(Response<String> response) {
                LazyCardEntityResponse.BorrowFaqRequest mRequest = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.BorrowFaqRequest.class);
                if (mRequest != null) {
                    // Any code other than 1 leaves the list as it is and shows the message mapped
                    // from that code.
                    if (mRequest.code == 1) {
                        if (mRequest.response != null && mRequest.response.list != null && mRequest.response.list.size() > 0) {
                            // Page 1 replaces the existing rows, so a pull-down does not duplicate
                            // them; later pages append.
                            if (page == 1) {
                                mFaqDataList.clear();
                            }
                            mFaqDataList.addAll(mRequest.response.list);
                            if (mFagAdapter != null) {
                                mFagAdapter.notifyDataSetChanged();
                            }
                        } else {
                            if (page == 1) {
                                mFaqDataList.clear();
                                if (mFagAdapter != null) {
                                    mFagAdapter.notifyDataSetChanged();
                                }
                                showToast(UIUtils.getString(R.string.no_data));
                            } else {
                                showToast(UIUtils.getString(R.string.no_more_data));
                            }
                        }
                    } else {
                        MsgCodes.showTips(context, MsgCodes.getVal(mRequest.code), mRequest.code);
                    }
                } else {
                    // A body that cannot be parsed is treated like an empty list: page 1 is
                    // cleared and later pages keep their rows, and a later page number is rolled
                    // back so it is asked for again.
                    if (page == 1) {
                        mFaqDataList.clear();
                        if (mFagAdapter != null) {
                            mFagAdapter.notifyDataSetChanged();
                        }
                        showToast(UIUtils.getString(R.string.no_data));
                    } else {
                        // The rollback only applies if no newer request has changed mStartPage.
                        // For example, after a pull-down resets it to 1, a late bad response for
                        // page 3 must not set it to 2.
                        if (mStartPage == page) {
                            mStartPage = page - 1;
                        }
                        showToast(UIUtils.getString(R.string.no_more_data));
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after either success or error, so the refresh indicator and the loading
                // dialog are closed in both cases.
                mRefreshLayout.onRefreshComplete();
                dismissLoading();
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // For example, if page 3 fails while mStartPage is 3, it becomes 2 and the next
                // pull-up asks for 3 again. Page 1 is never rolled back to 0.
                if (page > 1 && mStartPage == page) {
                    mStartPage = page - 1;
                }
                UIUtils.handleFailure(context, response);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Skips positions outside the current rows, such as after the list was cleared.
        if (position < mFaqDataList.size()) {
            Intent mIntent = new Intent(this, MaterialWebViewActivity.class);
            mIntent.putExtra("title", mFaqDataList.get(position).title);
            // Without a user token the stored url is opened as is. With one, the token is added
            // using &, so the url is expected to already carry a query string.
            if (StringUtils.isEmpty(UIUtils.getUserToken(this))) {
                mIntent.putExtra("url", mFaqDataList.get(position).url);
            } else {
                mIntent.putExtra("url", mFaqDataList.get(position).url + "&token=" + UIUtils.getUserToken(this));
            }
            startActivity(mIntent);
        }

    }
}
