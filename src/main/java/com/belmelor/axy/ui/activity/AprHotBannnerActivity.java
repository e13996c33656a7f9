/*
 * Shows a paged list of home-page banners and opens a tapped banner in a web view. initData
 * requests page 1 with five items and then attaches the adapter to homeBannerList. Pull-down
 * resets paging and replaces the list, while pull-up requests page `current` and appends, and
 * `current` advances after each successful response. A tap builds the web view intent from the
 * banner's share and token flags.
 */
package com.belmelor.axy.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.belmelor.axy.R;
import com.belmelor.axy.adapter.HotAdapter;
import com.belmelor.axy.bean.LazyCardEntityResponse;
import com.belmelor.axy.common.ConstantValue;
import com.belmelor.axy.refresh.OnRefreshListener;
import com.belmelor.axy.refresh.PullRefreshLayout;
import com.belmelor.axy.utils.GsonUtils;
import com.belmelor.axy.utils.UIUtils;
import com.belmelor.axy.webview.ActivityWebViewActicity;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AprHotBannnerActivity extends BaseActivity implements OnRefreshListener,HotAdapter.OnItemClickListener{
    private static final String TAG = AprHotBannnerActivity.class.getSimpleName();
    private PullRefreshLayout refresh_layout;
    private static final String PAGENAME = "热门推荐";
    private ListView hotBannerLV;
    private HotAdapter mAdapter;

    /**
     * Next page to request on pull-up. It starts at 1 and grows by one on each onSuccess with code
     * 1. For example, page 1 succeeds so current becomes 2, then pull-up asks for page 2.
     */
    private int current = 1;
    private int pno = 1;
    private int size = 5;
    /**
     * True makes the next successful response replace the list, and false makes it append.
     */
    private boolean isStart = true;//是否刷新
    /**
     * homeBannerList1 holds only the latest page. homeBannerList accumulates all pages and backs
     * the adapter.
     */
    private List<LazyCardEntityResponse.HomeBanner> homeBannerList1 = new ArrayList<>();
    private List<LazyCardEntityResponse.HomeBanner> homeBannerList = new ArrayList<>();

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_hot_banner_layout;
    }
    @Override
    protected void initView(Bundle savedInstanceState) {
        setTag(TAG);
        setPageName(PAGENAME);
        setVisibilityForNavButton(ButtonType.LEFT, true);
        setVisibilityForNavButton(ButtonType.RIGHT, false);
        setImageForNavButton(ButtonType.LEFT, R.drawable.back_arrow_black);
        hotBannerLV = getViewById(R.id.hotBannerLV);
        refresh_layout = getViewById(R.id.refresh_layout);
    }

    @Override
    protected void leftButtonClicked(View v) {
        super.leftButtonClicked(v);
        finish();
    }

    @Override
    protected void initListener() {
        super.initListener();
        refresh_layout.setOnRefreshListener(this);
        mAdapter.setOnItemClickListener(this);
    }

    @Override
    protected void initExtraBundle() {
        super.initExtraBundle();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitleForNavbar(PAGENAME);
        // Initial request for page 1 with five items. The adapter is created right after the call,
        // and the callback later fills homeBannerList.
        getHotCardList("5","1");

        mAdapter = new HotAdapter(this, homeBannerList);
        hotBannerLV.setAdapter(mAdapter);
    }
    private void getHotCardList(String size, String pno) {

        Map<String, String> mParams = new HashMap<>();
        // Always asks for the banners placed on the home page.
        mParams.put("position", "home_page_banner");
        mParams.put("pno", pno);
        mParams.put("size", size);

        loadData("POST", ConstantValue.BANNER_URL, CacheMode.FIRST_CACHE_THEN_REQUEST, mParams, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {

                LazyCardEntityResponse.Banners cardBannerBean = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.Banners.class);

                // The list is cleared only after the code is checked, so a failed refresh keeps the
                // current rows.
                if (null != cardBannerBean && 1 == cardBannerBean.code) {
                    if (isStart) {
                        homeBannerList.clear();
                    }
                    // The latest page replaces homeBannerList1 and is then appended to the shared
                    // list.
                    homeBannerList1 = cardBannerBean.response.list;
                    homeBannerList.addAll(homeBannerList1);

                    mAdapter.updateList(homeBannerList);
                    current++;
                }

            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                UIUtils.handleFailure(AprHotBannnerActivity.this, response);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Ends the pull indicator whether the request succeeded or failed.
                refresh_layout.onRefreshComplete();
            }
        });
    }
    @Override
    public void onPullDownRefresh() {
        // Resets paging so the response replaces the list from page 1.
        isStart = true;
        pno = 1;
        // Size is reset to 5 on refresh, the same as the field's starting value. Pull-up uses
        // whichever value was set last.
        size = 5;
        current = 1;
        getHotCardList(""+size,""+pno);
    }

    @Override
    public void onPullUpRefresh() {
        isStart = false;
        // Requests the page after the last one loaded. isStart false makes the result append.
        pno = current;
        getHotCardList(""+size,""+pno);
    }

    @Override
    public void OnItemTypeClick(int position) {
        Intent intent = new Intent(this, ActivityWebViewActicity.class);
        // With shareflag 0 and shareurlsrcflag 1, share data is passed with "shareurlsrcflag" true
        // but no share button.
        if (0 == homeBannerList.get(position).shareflag) {
            if (1 == homeBannerList.get(position).shareurlsrcflag) {//分享跳转链接
                intent.putExtra("shareurlsrcflag", true);
                intent.putExtra("shareUrl", homeBannerList.get(position).shareurl);
                intent.putExtra("shareTitle", homeBannerList.get(position).sharetitle);
                intent.putExtra("shareDesc", homeBannerList.get(position).sharedesc);
                intent.putExtra("shareImg", homeBannerList.get(position).shareimg);
            }
        }
        // tokenflag 1 passes the user's token to the web view.
        if (1 == homeBannerList.get(position).tokenflag) {
            String mToken = UIUtils.getUserToken(AprHotBannnerActivity.this);
            intent.putExtra("mToken", mToken);
        }
        // shareflag 1 shows the share button and passes the same share fields.
        if (1 == homeBannerList.get(position).shareflag) {
            intent.putExtra("shareButton", "visible");
            intent.putExtra("shareUrl", homeBannerList.get(position).shareurl);
            intent.putExtra("shareTitle", homeBannerList.get(position).sharetitle);
            intent.putExtra("shareDesc", homeBannerList.get(position).sharedesc);
            intent.putExtra("shareImg", homeBannerList.get(position).shareimg);
        }

        // Title and URL are added for every banner, whatever its flags.
        intent.putExtra("title", homeBannerList.get(position).name);
        intent.putExtra("url", homeBannerList.get(position).url);
        startActivity(intent);
    }
}
