/*
 * Shows a single list of reward entries fetched by a POST with no parameters, with an inflated
 * footer view under the rows. initData starts the request, then builds the adapter on todayList
 * and attaches it to the ListView. The success callback refills todayList in place and hands it to
 * the adapter. The left nav button finishes the page.
 */
package com.belmelor.axy.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.belmelor.axy.R;
import com.belmelor.axy.adapter.TodayOptimizationAdapter;
import com.belmelor.axy.bean.LazyCardEntityResponse;
import com.belmelor.axy.common.ConstantValue;
import com.belmelor.axy.utils.CommonUtils;
import com.belmelor.axy.utils.GsonUtils;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *  今日优选
 */
public class MayTodayOptimizationActivity extends BaseActivity implements TodayOptimizationAdapter.OnItemClickListener{

    private static final String TAG = MayTodayOptimizationActivity.class.getSimpleName();
    private static final String PAGENAME = "今日优选页面";

    private ListView optimizationLV;
    private TodayOptimizationAdapter optimizationAdapter;

    private View footView;
    /**
     * The adapter and the callback share this list; the callback clears and refills it in place
     * and then passes it to updateList.
     */
    private List<LazyCardEntityResponse.OptimizationRewardDetail> todayList=new ArrayList<>();

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_optimization_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTag(TAG);
        setPageName(PAGENAME);
        setVisibilityForNavButton(ButtonType.LEFT, true);
        setVisibilityForNavButton(ButtonType.RIGHT, false);
        setVisibilityForNavButton(ButtonType.SECONDARY, true);
        setImageForNavButton(ButtonType.LEFT,R.drawable.back_arrow_black);
        optimizationLV=getViewById(R.id.optimizationLV);
    }

    @Override
    protected void initExtraBundle() {
        super.initExtraBundle();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitleForNavbar("今日优选");
        setSecondaryTitleForNavbar("全部优惠");
        // Inflated without a parent; it is added with addFooterView before setAdapter, an order
        // that older Android versions require for footers.
        footView= LayoutInflater.from(this).inflate(R.layout.optimization_foot,null);
        // The callback uses optimizationAdapter, which is assigned on the next line, so the
        // adapter has to exist before any response is delivered.
        getTodayOptimizationData();
        optimizationAdapter=new TodayOptimizationAdapter(context,todayList);
        optimizationLV.addFooterView(footView);
        optimizationLV.setAdapter(optimizationAdapter);
    }

    // 今日优选列表网络请求
    private void getTodayOptimizationData(){
        Map<String,String> mParams=new HashMap<>();
        loadData("POST", ConstantValue.OPTIMIZATION, CacheMode.FIRST_CACHE_THEN_REQUEST, mParams, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                LazyCardEntityResponse.OptimizationRewards optimizationRewards=GsonUtils.json2bean(response.body(), LazyCardEntityResponse.OptimizationRewards.class);
                // A body that cannot be parsed, or any code other than 1, leaves the list and
                // adapter as they were and shows nothing.
                if(optimizationRewards!=null&&1==optimizationRewards.code) {
                    todayList.clear();
                    // A null response.list leaves the list empty.
                    if(optimizationRewards.response.list!=null) {
                        todayList.addAll(optimizationRewards.response.list);
                    }
                    optimizationAdapter.updateList(todayList);
                }
            }
        });
    }

    @Override
    protected void leftButtonClicked(View v) {
        super.leftButtonClicked(v);
        finish();
    }

    @Override
    protected void secondButtonClicked(View v) {
        super.secondButtonClicked(v);
        // isFastDoubleClick drops a repeated tap made too soon after the last one.
        if(CommonUtils.isFastDoubleClick()){
            return;
        }
    }


    @Override
    protected void initListener() {
        super.initListener();
        // Needs optimizationAdapter, so initData has to have run before this.
        optimizationAdapter.setOnItemClickListener(this);
    }

    // list点击
    @Override
    public void OnItemTypeClick(int position) {
        // Positions at or past the size of todayList are ignored.
        if(position>=todayList.size()){
            return;
        }
    }
}
