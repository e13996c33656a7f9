/*
 * Shows the open-card gifts of one card in a list with refresh and load-more turned off. The card
 * id comes from the launching intent's "cid" extra in initExtraBundle. initView finds the list,
 * and initData attaches an adapter over this activity's own list before making the request, so the
 * response can fill that shared list and notify the adapter. One POST with the id goes to the gift
 * list endpoint without caching, with a loading indicator shown on start and dismissed on finish.
 */
package com.belmelor.axy.ui.activity.cardbag.opengift;

import android.os.Bundle;
import android.view.View;

import com.belmelor.axy.R;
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
import java.util.Map;

/**
 * 开卡礼
 */

public class DecOpenCardGiftActivity extends BaseActivity {

    private static final String TAG = DecOpenCardGiftActivity.class.getSimpleName();
    private static final String PAGENAME = "开卡礼界面";

    private CardBagOpenCardListAdapter mGiftAdapter;
    /**
     * Shared with the adapter by reference, it is cleared and refilled in place rather than
     * replaced, so the adapter always reads the current rows.
     */
    private List<LazyCardEntityResponse.CardBagOpenCardGiftDetails> mGiftDataList = new ArrayList<>();

    private PullToRefreshLayout mRefreshLayout;
    private PullableListView mListView;

    /**
     * Holds -1 when the intent has no "cid" extra, and getOpenCardGiftList then returns without
     * sending a request.
     */
    private int mCid;

    @Override
    protected void initExtraBundle() {
        super.initExtraBundle();

        mCid = getIntent().getIntExtra("cid", -1);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dec_open_card_gift_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTag(TAG);
        setPageName(PAGENAME);

        setTitleForNavbar("开卡礼");

        setVisibilityForNavButton(ButtonType.LEFT, true);
        setVisibilityForNavButton(ButtonType.RIGHT, false);
        setVisibilityForNavButton(ButtonType.SECONDARY, false);

        setImageForNavButton(ButtonType.LEFT, R.drawable.back_arrow_black);

        mListView = (PullableListView) getViewById(R.id.openCardGiftListView);
        // Both gestures are turned off because the whole list arrives in one request with no
        // paging.
        mListView.enablePullToRefresh(false);
        mListView.enableLoadMore(false);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        mGiftAdapter = new CardBagOpenCardListAdapter(DecOpenCardGiftActivity.this, mGiftDataList);
        mListView.setAdapter(mGiftAdapter);

        // The request is sent only after the adapter is set on the list, so the success callback
        // notifies an adapter that is already bound.
        getOpenCardGiftList();
    }

    @Override
    protected void leftButtonClicked(View v) {
        super.leftButtonClicked(v);
        finish();
    }

    private void getOpenCardGiftList(){

        // A missing id means no request and no loading indicator, so the list stays empty.
        if(mCid == -1){
            return;
        }

        Map<String, String> mParams = new HashMap<>();
        mParams.put("cid", "" + mCid);

        loadData("POST", ConstantValue.OPEN_CARD_GIFT_LIST_URL, CacheMode.NO_CACHE, mParams, new StringCallback() {

            @Override
            public void onSuccess(Response<String> response) {
                LazyCardEntityResponse.OpenCardGiftRequest mRequest = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.OpenCardGiftRequest.class);
                if(mRequest!=null) {
                    // Only code 1 with a non-null response replaces the rows; any other code is
                    // passed to MsgCodes, which shows the message mapped to that code.
                    if (mRequest.code == 1 && mRequest.response!=null) {
                        // Clearing before addAll keeps a repeated load from doubling the rows.
                        mGiftDataList.clear();
                        mGiftDataList.addAll(mRequest.response.list);
                        if(mGiftAdapter!=null){
                            mGiftAdapter.notifyDataSetChanged();
                        }
                    }else{
                        MsgCodes.showTips(context, MsgCodes.getVal(mRequest.code), mRequest.code);
                    }
                }else{
                    showLoading(UIUtils.getString(R.string.no_data));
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
                UIUtils.handleFailure(context, response);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // OkGo calls onFinish after either onSuccess or onError, so the indicator from
                // onStart is dismissed on both paths.
                dismissLoading();
            }
        });
    }
}
