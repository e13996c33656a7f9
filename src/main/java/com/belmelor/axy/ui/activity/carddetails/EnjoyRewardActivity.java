/*
 * Lists the discounts available for one card, with a header view above the rows and both
 * pull-to-refresh and load-more enabled. The card id comes from the "cardId" extra, and each load
 * posts it with a page number and a page size of 10 to the reward list endpoint. The gesture
 * handlers and the response callbacks share mStartPage and mDirection: a refresh resets to page 1
 * and replaces the rows, while a load-more moves to the next page and appends. The direction flag
 * tells the base class which gesture to end on success or failure.
 */
package com.belmelor.axy.ui.activity.carddetails;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.belmelor.axy.R;
import com.belmelor.axy.adapter.FavourableAdapter;
import com.belmelor.axy.bean.LazyCardEntityResponse;
import com.belmelor.axy.common.ConstantValue;
import com.belmelor.axy.mPullToRefresh.PullToRefreshLayout;
import com.belmelor.axy.mPullToRefresh.PullableListView;
import com.belmelor.axy.ui.activity.BaseActivity;
import com.belmelor.axy.utils.GsonUtils;
import com.belmelor.axy.utils.MsgCodes;
import com.belmelor.axy.utils.UIUtils;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 可享优惠页面
 */

public class EnjoyRewardActivity extends BaseActivity implements PullToRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {

    private static final String TAG = EnjoyRewardActivity.class.getSimpleName();
    private static final String PAGENAME = "可享优惠界面";

    private PullToRefreshLayout mRefreshLayout;
    private PullableListView mListView;

    private FavourableAdapter mRewardAdapter;
    /**
     * Passed by reference to FavourableAdapter and changed in place, followed by
     * notifyDataSetChanged.
     */
    private List<LazyCardEntityResponse.RewardItemDetails> mRewardDataList = new ArrayList<>();

    private int mCardId;

    /**
     * The number of the last page requested, counted from 1; page 1 is also the only page that
     * clears the list before adding.
     */
    private int mStartPage = 1;
    private boolean mDirection;     //true:下拉刷新，false:上拉加载更多

    @Override
    protected void initExtraBundle() {
        super.initExtraBundle();

        // Holds -1 when no extra is supplied, and getCardRewardList then logs and skips the
        // request.
        mCardId = getIntent().getIntExtra("cardId", -1);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_only_listview_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTag(TAG);
        setPageName(PAGENAME);

        setTitleForNavbar("可享优惠");

        setVisibilityForNavButton(ButtonType.LEFT, true);
        setImageForNavButton(ButtonType.LEFT, R.drawable.back_arrow_black);
        setVisibilityForNavButton(ButtonType.RIGHT, false);

        setVisibilityForNavButton(ButtonType.DOT, false);

        mRefreshLayout = (PullToRefreshLayout) getViewById(R.id.activityRefreshLayout);
        mRefreshLayout.setOnRefreshListener(this);

        mListView = (PullableListView) getViewById(R.id.activityListView);
        mListView.enableLoadMore(true);
        mListView.enablePullToRefresh(true);

        mListView.setOnItemClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        View mListHeader = View.inflate(EnjoyRewardActivity.this, R.layout.reward_list_header_layout, null);
        // The header is added before setAdapter, and it takes position 0 in the list view, so list
        // view positions run one ahead of the indexes in mRewardDataList.
        mListView.addHeaderView(mListHeader);

        mRewardAdapter = new FavourableAdapter(this, mRewardDataList);
        mListView.setAdapter(mRewardAdapter);

        // The first load asks for page 1 while mDirection still has its default value of false.
        getCardRewardList(mStartPage);
    }

    @Override
    protected void leftButtonClicked(View v) {
        super.leftButtonClicked(v);
        finish();
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Resetting to page 1 makes the success callback clear the list before adding, so
        // refreshed rows replace the old ones instead of being appended.
        mStartPage = 1;
        mDirection = true;
        getCardRewardList(mStartPage);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // The page is advanced before the response arrives. It is rolled back on error but not on
        // an empty page.
        mStartPage = mStartPage + 1;
        mDirection = false;
        // For example, after pages 1 and 2 are shown, a load-more asks for page 3, and if that
        // request fails, onError sets mStartPage back to 2.
        getCardRewardList(mStartPage);
    }

    /**
     * The page is captured as final, so each callback knows which page it answers even if
     * mStartPage changes afterward.
     */
    private void getCardRewardList(final int page){

        if(mCardId == -1){
            Log.e(TAG, "卡id为-1");
            return;
        }

        HashMap<String, String> mParams = new HashMap<>();
        mParams.put("cid", "" + mCardId);
        mParams.put("pno", "" + page);
        // Each request asks for at most 10 items.
        mParams.put("size", "10");

        loadData("POST", ConstantValue.CARD_REWARD_LIST_URL, CacheMode.NO_CACHE, mParams, new StringCallback() {

            @Override
            public void onSuccess(Response<String> response) {
                // The gesture is ended before parsing, so the refresh or load-more spinner stops
                // even when the body cannot be parsed or carries an error code.
                success4PullToRefresh(mRefreshLayout, mDirection);

                dismissLoading();

                LazyCardEntityResponse.RewardListRequest mRequest = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.RewardListRequest.class);
                if(mRequest!=null){
                    if(mRequest.code == 1){
                        if(mRequest.response != null){
                            // A null or empty list adds no rows, and the toast separates an empty
                            // first page from having run past the last page.
                            if(mRequest.response.list != null && mRequest.response.list.size() > 0){
                                // Only page 1 clears, so a refresh replaces the rows and any later
                                // page appends; a page 2 of 10 items grows the list from 10 rows
                                // to 20.
                                if(page == 1){
                                    mRewardDataList.clear();
                                }
                                mRewardDataList.addAll(mRequest.response.list);
                                if(mRewardAdapter != null){
                                    mRewardAdapter.notifyDataSetChanged();
                                }
                            }else{
                                if (page == 1) {
                                    showToast(UIUtils.getString(R.string.no_data));
                                } else {
                                    showToast(UIUtils.getString(R.string.no_more_data));
                                }
                            }
                        }else{
                            UIUtils.responseDataFail();
                        }
                    }else{
                        MsgCodes.showTips(context, MsgCodes.getVal(mRequest.code), mRequest.code);
                    }
                }else{
                    UIUtils.responseDataFail();
                }
            }

            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                showLoading(UIUtils.getString(R.string.progressing));
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                dismissLoading();
                // The rollback applies only to load-more pages, and only if mStartPage has not
                // moved since; a failed page 3 with mStartPage still at 3 sets it to 2, so the
                // next load-more asks for page 3 again.
                if (page > 1 && mStartPage == page) {
                    mStartPage = page - 1;
                }
                UIUtils.handleFailure(context, response);

                // Ends the pull or load gesture as failed, so the layout leaves its loading state.
                fail4PullToRefresh(mRefreshLayout, mDirection);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
