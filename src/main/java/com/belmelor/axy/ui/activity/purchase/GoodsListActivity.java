/*
 * Shows a grid of goods for the category passed in the launching intent, loading it one page at a
 * time from the goods-list endpoint. initData sends the first request for page 1 with 12 items,
 * then binds the adapter to goodsList. Every later response fills that same list in place.
 * Pull-down resets the paging counters and replaces the list, while pull-up requests the page held
 * in current and appends it. Tapping a cell opens the detail screen with that item's name and id.
 */
package com.belmelor.axy.ui.activity.purchase;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.belmelor.axy.R;
import com.belmelor.axy.adapter.HomeContentAdapter;
import com.belmelor.axy.bean.LazyCardEntityResponse;
import com.belmelor.axy.common.ConstantValue;
import com.belmelor.axy.refresh.OnRefreshListener;
import com.belmelor.axy.refresh.PullRefreshLayout;
import com.belmelor.axy.ui.activity.BaseActivity;
import com.belmelor.axy.utils.CommonUtils;
import com.belmelor.axy.utils.GsonUtils;
import com.belmelor.axy.utils.StringUtils;
import com.belmelor.axy.utils.UIUtils;
import com.belmelor.axy.view.GridViewWithHeaderAndFooter;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
*商品列表页面
*/
public class GoodsListActivity extends BaseActivity implements HomeContentAdapter.OnContentItmClickListener {
    private static final String TAG = GoodsListActivity.class.getSimpleName();
    private static final String PAGENAME = "商品列表页面";
    private PullRefreshLayout mRefreshLayout;
    private GridViewWithHeaderAndFooter goodsListGV;
    private HomeContentAdapter homeContentAdapter;
    /**
     * Next page to request. It starts at 1, is reset by refreshData and rises by one after each
     * accepted response, so once page 1 has loaded it holds 2.
     */
    private int current = 1;
    /**
     * Page number actually sent, copied from current just before a load-more request.
     */
    private int pno = 1;
    /**
     * Page size used by refresh and load-more; initData passes the same value as the literal "12".
     */
    private int size = 12;
    /**
     * Backing list shared with homeContentAdapter. It is changed in place, so the adapter shows
     * each change after notifyDataSetChanged.
     */
    private List<LazyCardEntityResponse.GoodsBean> goodsList = new ArrayList<>();
    /**
     * Holds only the items of the latest response until they are appended to goodsList.
     */
    private List<LazyCardEntityResponse.GoodsBean> goodsList1 = new ArrayList<>();
    /**
     * True for the first load and for pull-down refresh, so the next accepted response clears
     * goodsList first; load-more sets it false so results are appended.
     */
    private boolean isStart = true;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_goodslist_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTag(TAG);
        setPageName(PAGENAME);
        setVisibilityForNavButton(BaseActivity.ButtonType.LEFT, true);
        setVisibilityForNavButton(BaseActivity.ButtonType.RIGHT, false);
        setVisibilityForNavButton(BaseActivity.ButtonType.SECONDARY, true);
        setImageForNavButton(ButtonType.LEFT, R.drawable.back_arrow_black);
        mRefreshLayout = (PullRefreshLayout) getViewById(R.id.refreshLayout);
        goodsListGV = (GridViewWithHeaderAndFooter) getViewById(R.id.goodsListGV);
    }

    @Override
    protected void initExtraBundle() {
        super.initExtraBundle();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        //权益充值列表页面展示全部商品详情、我的订单
        setTitleForNavbar("权益充值");
        setSecondaryTitleForNavbar("我的订单");
        // The first request goes out with page 1 and size 12 as strings; isStart is still true, so
        // its result replaces the list.
        getGoodsList("12", "1");
        homeContentAdapter = new HomeContentAdapter(context, goodsList);
        goodsListGV.setAdapter(homeContentAdapter);
    }

    private void getGoodsList(String size, String pno) {
        // hasNet comes from BaseActivity. Without a connection no request is made, the refresh
        // indicator is stopped and the network error view is shown.
        if (hasNet) {
            Map<String, String> mParams = new HashMap<>();

            // Empty page or size values are left out of the parameters rather than sent as blanks.
            if (!StringUtils.isEmpty(pno)) {
                mParams.put("pno", pno);
            }

            if (!StringUtils.isEmpty(size)) {
                mParams.put("size", size);
            }
            // category_id is read from the launching intent on every request, so all pages stay in
            // the same category.
            mParams.put("category_id", getIntent().getStringExtra("category_id"));

            loadData("POST", ConstantValue.GOODS_LIST, CacheMode.FIRST_CACHE_THEN_REQUEST, mParams, new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    // The indicator is stopped before parsing, so it also ends when the body is
                    // rejected below.
                    mRefreshLayout.onRefreshComplete();
                    // The list is changed only after a body with code 1 is parsed, so an unparsable
                    // body or a non-1 code keeps the old items.
                    LazyCardEntityResponse.GoodsLists goods = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.GoodsLists.class);
                    if (goods == null || (1 != goods.code)) {
                        return;
                    }
                    // Example: after a refresh, page 1's 12 items replace what was shown; a
                    // following load-more appends page 2 after them, for 24 in all.
                    if (isStart) {
                        goodsList.clear();
                    }
                    goodsList1 = goods.response.list;
                    goodsList.addAll(goodsList1);
                    homeContentAdapter.notifyDataSetChanged();
                    // Only an accepted response advances current, so a rejected or failed page is
                    // requested again on the next pull-up.
                    current++;

                }

                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                    // Errors stop the indicator and leave current and the list untouched; the
                    // failure is reported through UIUtils.handleFailure.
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
    protected void leftButtonClicked(View v) {
        super.leftButtonClicked(v);
        finish();
    }

    @Override
    protected void secondButtonClicked(View v) {
        super.secondButtonClicked(v);
        // Repeated taps caught by isFastDoubleClick are ignored; a missing token sends the user to
        // login with the no-login message.
        if (!CommonUtils.isFastDoubleClick()) {
            if (StringUtils.isEmpty(UIUtils.getUserToken(this))) {
                UIUtils.jumpToLogin(GoodsListActivity.this, UIUtils.getString(R.string.no_login), null);
            }
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Requires homeContentAdapter to have been created in initData before this runs.
        homeContentAdapter.setOnContentItemClickListener(this);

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

    private void loadMoreData() {
        // Append mode: pno takes the next page from current, so with current at 3 page 3 is
        // requested with size 12.
        isStart = false;
        pno = current;
        getGoodsList(size+"", pno+"");
    }

    private void refreshData() {
        // Resets all paging state to the first page of 12, so the response replaces the list and
        // current restarts from 1.
        isStart = true;
        pno =1;
        size =12;
        current =1;
        getGoodsList(size+"", pno+"");

    }

    @Override
    public void OnContentItmClickListener(int position) {
        // position indexes goodsList directly, the same list the adapter displays; the id is sent
        // as a string extra.
        Intent goodsDetailIntent = new Intent(this, GoodsDetail4H5Activity.class);
        goodsDetailIntent.putExtra("title", goodsList.get(position).name);
        goodsDetailIntent.putExtra("id", goodsList.get(position).id + "");
        startActivity(goodsDetailIntent);


    }
}
