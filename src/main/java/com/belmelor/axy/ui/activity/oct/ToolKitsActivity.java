/*
 * Shows a toolbox screen with a loan-query entry and a recommended loan list loaded from
 * LOAN_TOOKITS. recommendList is the single list shared with the adapter: getRecommend refills it
 * in place and then calls updateList. Tapping an item records the click on the server, sends an
 * analytics event, and opens a detail screen chosen by the item's isApi value. initListener relies
 * on mAdapter having been created in initView.
 */
package com.belmelor.axy.ui.activity.oct;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.belmelor.axy.R;
import com.belmelor.axy.adapter.TookitRecommentAdapter;
import com.belmelor.axy.bean.LazyCardEntityResponse;
import com.belmelor.axy.common.ConstantValue;
import com.belmelor.axy.manager.YHMApplication;
import com.belmelor.axy.ui.activity.AprProductDetailActivity;
import com.belmelor.axy.ui.activity.BaseActivity;
import com.belmelor.axy.utils.FileUtil;
import com.belmelor.axy.utils.GsonUtils;
import com.belmelor.axy.utils.PhoneUtils;
import com.belmelor.axy.utils.StringUtils;
import com.belmelor.axy.utils.UIUtils;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ToolKitsActivity extends BaseActivity implements View.OnClickListener, TookitRecommentAdapter.OnItemClickListener {
    private static final String TAG = ToolKitsActivity.class.getSimpleName();
    private static final String PAGENAME = "工具箱";

    private LinearLayout loanQuerryLL;

    /**
     * The same instance is handed to the adapter, so adapter positions index straight into this
     * list in goRecord and OnItemTypeClick.
     */
    private List<LazyCardEntityResponse.HotLoanBean> recommendList = new ArrayList<>();
    TookitRecommentAdapter mAdapter;
    ListView hotRecommendLV;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_toolkit_layout;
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

        hotRecommendLV = getViewById(R.id.hotRecommendLV);
        loanQuerryLL = getViewById(R.id.loanQuerryLL);

        mAdapter = new TookitRecommentAdapter(this, recommendList);
        hotRecommendLV.setAdapter(mAdapter);
        // The load starts as soon as the views exist; the list shows empty until the callback
        // fills it.
        getRecommend();
    }

    private void getRecommend() {
        if (hasNet) {
            Map<String, String> mParams = new HashMap<>();
            // 请求网络数据
            loadData("POST", ConstantValue.LOAN_TOOKITS, CacheMode.FIRST_CACHE_THEN_REQUEST, mParams, new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    System.out.println("结果" + response.body());
                    LazyCardEntityResponse.HotLoans mRequest = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.HotLoans.class);
                    if (mRequest != null && 1 == mRequest.code) {
                        recommendList.clear();
                        recommendList.addAll(mRequest.response.list);
                    }
                    // Runs even when parsing fails or code is not 1, in which case the previous
                    // contents stay on screen.
                    mAdapter.updateList(recommendList);
                }

                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                    UIUtils.handleFailure(context, response);
                }
            });
        } else {
            showNetError();
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        loanQuerryLL.setOnClickListener(this);
        mAdapter.setOnItemClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitleForNavbar("工具箱");
    }

    @Override
    protected void leftButtonClicked(View v) {
        super.leftButtonClicked(v);
        finish();
    }

    /**
     * Sends an analytics event with the device ID, plus the stored user's phone when a login token
     * exists.
     */
    private void uTrack(String eventName) {
        HashMap<String, String> map = new HashMap<>();
        if (!StringUtils.isEmpty(UIUtils.getUserToken(this))) {
            map.put("点击用户", FileUtil.getUserInfo(this).phone + "");
        }
        map.put("设备ID", PhoneUtils.getDeviceID(YHMApplication.getInstance()));
        MobclickAgent.onEvent(this, eventName, map);
    }

    @Override
    public void onClick(View v) {
        // Only the loan-query row is handled; taps on any other view do nothing.
        switch (v.getId()) {
            case R.id.loanQuerryLL:
                uTrack("wangdaizhengxin");
                Intent querryIntent = new Intent(this, LoanQuerryActivity.class);
                startActivity(querryIntent);
                break;

        }
    }

    /**
     * Posts the item's lid as rid, with fixed type and position tags, device ID and token. The
     * result is only logged. position must be a valid index into recommendList.
     */
    private void goRecord(final int position) {
        Map<String, String> mParams = new HashMap<>();
        mParams.put("rid", recommendList.get(position).lid + "");
        mParams.put("type", "loan");
        mParams.put("position", "daikuantuijian");
        mParams.put("devicenum", PhoneUtils.getDeviceID(ToolKitsActivity.this));
        mParams.put("token", UIUtils.getUserToken(ToolKitsActivity.this));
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

    /**
     * The record request is fire-and-forget, and navigation does not wait for it. isApi equal to 3
     * opens AprProductDetailActivity; any other value opens OctProductDetailActivity. Both receive
     * lid as a string productId and the same loanposition tag.
     */
    @Override
    public void OnItemTypeClick(int position) {
        goRecord(position);
        uTrack("gongjuxiangjiedai");
        if (3 == recommendList.get(position).isApi) {
            Intent intent = new Intent(ToolKitsActivity.this, AprProductDetailActivity.class);
            intent.putExtra("productId", recommendList.get(position).lid + "");
            intent.putExtra("loanposition", "daikuantuijian");
            startActivity(intent);
        } else {
            Intent intent = new Intent(ToolKitsActivity.this, OctProductDetailActivity.class);
            intent.putExtra("productId", recommendList.get(position).lid + "");
            intent.putExtra("loanposition", "daikuantuijian");
            startActivity(intent);
        }
    }
}
