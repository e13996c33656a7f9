/*
 * Shows one tab of guide articles as a paged list that grows on pull-up and restarts on pull-down
 * or reload. Each list request carries the tab id from the arguments, the current page and a page
 * size of ten. Page 1 replaces the shared list, later pages append to it, and the adapter is then
 * told to redraw. mStartPage holds the last page asked for and is stepped back when a later page
 * fails. Tapping a row opens the article in a web view, adding the user token to its URL when one
 * exists, and then posts a read record.
 */
package com.belmelor.axy.ui.fragment.materia;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belmelor.axy.R;
import com.belmelor.axy.bean.LazyCardEntityResponse;
import com.belmelor.axy.common.ConstantValue;
import com.belmelor.axy.refresh.OnRefreshListener;
import com.belmelor.axy.refresh.PullRefreshLayout;
import com.belmelor.axy.ui.fragment.BaseFragment;
import com.belmelor.axy.utils.GsonUtils;
import com.belmelor.axy.utils.MsgCodes;
import com.belmelor.axy.utils.StringUtils;
import com.belmelor.axy.utils.UIUtils;
import com.belmelor.axy.webview.MaterialWebViewActivity;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MaterialContentFragment extends BaseFragment implements OnRefreshListener, AdapterView.OnItemClickListener {

    private static final String TAG = MaterialContentFragment.class.getSimpleName();
    private PullRefreshLayout mRefreshLayout;
    private List<LazyCardEntityResponse.GuideDetails> mContentList = new ArrayList<>();
    private MaterialContentAdapter mContentAdapter;
    /**
     * Pages start at 1, and every request path sets or reads this value.
     */
    private int mStartPage = 1;
    private ListView mListView;
    private String mTabName;
    private LazyCardEntityResponse.GuideDetails mGuideDetails;
    /**
     * Stays -1 when no arguments are given, and that value is then sent as the tab id.
     */
    private int mTabId = -1;

    @Override
    protected void reLoadData() {
        super.reLoadData();
        Handler mHandler = new Handler(Looper.getMainLooper());
        // Posting to the main looper makes the page reset and the request run on the UI thread, in
        // that order.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mStartPage = 1;
                getGuideDataList(mStartPage);
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.material_content_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        Bundle bundle = getArguments();
        if (bundle != null){
            mTabName = bundle.getString("tabName");
            // If the bundle lacks this key, getInt yields 0.
            mTabId = bundle.getInt("tabId");
        }

        setTag(TAG);
        setPageName(mTabName);
        mRefreshLayout = getViewById(R.id.refresh_layout);
        mRefreshLayout.setOnRefreshListener(this);
        mListView = getViewById(R.id.content_list);
        mListView.setOnItemClickListener(this);
        // The adapter gets the same list instance that the request callbacks clear and fill, so
        // nothing needs to be handed over after each load.
        mContentAdapter = new MaterialContentAdapter(activity, mContentList);
        mListView.setAdapter(mContentAdapter);
        getGuideDataList(mStartPage);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onPullDownRefresh() {
        mStartPage = 1;
        getGuideDataList(mStartPage);
    }

    /**
     * The page number is advanced before the request. An empty reply for that page only shows the
     * no-more-data toast; a failed or unparseable page is asked for again.
     */
    @Override
    public void onPullUpRefresh() {
        mStartPage++;
        getGuideDataList(mStartPage);
    }

    /**
     * @method getGuideDataList
     * @Description: 获取指南信息
     * @param page 页数
     */
    private void getGuideDataList(final int page){

        Map<String, String> mParams = new HashMap<>();
        // The tab id, the page number and a fixed size of 10 are all sent as strings.
        mParams.put("gtid", "" + mTabId);
        mParams.put("pno", "" + page);
        mParams.put("size", "10");

        loadData("GET", ConstantValue.GUIDE_LIST_URL, CacheMode.FIRST_CACHE_THEN_REQUEST, mParams, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                LazyCardEntityResponse.GuideRequest mRequest = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.GuideRequest.class);
                if (mRequest != null){
                    // A code of 1 means success. Any other code shows a tip and leaves both the
                    // list and the page counter as they were.
                    if (mRequest.code == 1){
                        if (mRequest.response != null && mRequest.response.list != null && mRequest.response.list.size() > 0){
                            // Clearing only for page 1 makes a refresh replace the rows, while
                            // later pages go below the existing ones.
                            if (page == 1){
                                mContentList.clear();
                            }
                            mContentList.addAll(mRequest.response.list);
                            if (mContentAdapter != null) {
                                mContentAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // An empty first page also empties the list, so rows from an earlier
                            // load do not stay on screen.
                            if (page == 1){
                                showToast(UIUtils.getString(R.string.no_data));
                                mContentList.clear();
                                if (mContentAdapter != null) {
                                    mContentAdapter.notifyDataSetChanged();
                                }
                            } else {
                                showToast(UIUtils.getString(R.string.no_more_data));
                            }
                        }
                    } else {
                        MsgCodes.showTips(activity, MsgCodes.getVal(mRequest.code), mRequest.code);
                    }
                } else {
                    if (page == 1){
                        showToast(UIUtils.getString(R.string.no_data));
                        mContentList.clear();
                        if (mContentAdapter != null) {
                            mContentAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // The counter is stepped back only while no newer request has moved it.
                        // For example, page 3 fails with mStartPage still 3, so it becomes 2 and
                        // the next pull-up asks for page 3 again.
                        if (mStartPage == page) {
                            mStartPage = page - 1;
                        }
                        showToast(UIUtils.getString(R.string.no_more_data));
                    }
                }

            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Page 1 is never rolled back, because it is the value that refreshes reset to.
                if (page > 1 && mStartPage == page) {
                    mStartPage = page - 1;
                }
                UIUtils.handleFailure(activity, response);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after both success and error, so the refresh indicator is always dismissed.
                mRefreshLayout.onRefreshComplete();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Guards against a position beyond the loaded items.
        if (position < mContentList.size()) {
            mGuideDetails = mContentList.get(position);
            Intent mIntent = new Intent(activity, MaterialWebViewActivity.class);
            mIntent.putExtra("title", mContentList.get(position).title);
            if (StringUtils.isEmpty(UIUtils.getUserToken(activity))){
                mIntent.putExtra("url", mContentList.get(position).url);
            } else {
                // The token is joined with '&', so it forms a query parameter only when the stored
                // url already has a query part.
                mIntent.putExtra("url", mContentList.get(position).url + "&token=" + UIUtils.getUserToken(activity));
            }
            startActivity(mIntent);
            // The read is recorded after the web view is started, using the tapped entry's id.
            recordReadNum(mGuideDetails.id);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbindDrawables(rootView.findViewById(R.id.materialLayout));
    }

    /**
     * @method recordReadNum
     * @Description: 统计阅读数
     * @param guideId
     */
    private void recordReadNum(int guideId){
        Map<String, String> mParams = new HashMap<>();
        mParams.put("id", "" + guideId);
        mParams.put("type", "guide");

        // NO_CACHE makes every tap send a fresh POST, and the reply body is ignored.
        loadData("POST", ConstantValue.RECORD_GUIDE_READ_NUM_URL, CacheMode.NO_CACHE, mParams, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {

            }
        });
    }
}
