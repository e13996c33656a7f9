/*
 * Shows the debit list requested with flag "2" in a RecyclerView with pull-to-refresh. It fetches
 * once when the view is built and again on each pull-down. Unlike DebitWeiqiandingFragment it sets
 * no item click listener and does not refetch when shown again.
 */
package com.belmelor.axy.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.belmelor.axy.R;
import com.belmelor.axy.adapter.DebitAdapter;
import com.belmelor.axy.bean.DebitEntity;
import com.belmelor.axy.common.ConstantValue;
import com.belmelor.axy.refresh.OnRefreshListener;
import com.belmelor.axy.refresh.PullRefreshLayout;
import com.belmelor.axy.utils.GsonUtils;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.Map;

public class DebitYiqiandingFragment extends BaseFragment implements OnRefreshListener{


    private PullRefreshLayout refreshLayout;
    private RecyclerView debitRV;
    private LinearLayout nodataLL;
    private DebitAdapter debitAdapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_debit;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        refreshLayout=getViewById(R.id.refreshLayout);
        // The listener is attached before the first fetch, so a pull during that request already
        // goes to onPullDownRefresh.
        refreshLayout.setOnRefreshListener(this);
        debitRV=getViewById(R.id.debitRV);
        nodataLL=getViewById(R.id.nodataLL);
        LinearLayoutManager debitManager = new LinearLayoutManager(getActivity());
        debitRV.setLayoutManager(debitManager);
        debitAdapter = new DebitAdapter(getActivity(),1);
        debitRV.setAdapter(debitAdapter);
        // Depends on hasNet already being true; otherwise loadData shows the error dialog and the
        // list stays empty until a pull-down.
        getDebitData();
    }

    @Override
    protected void initData() {

    }

    private void getDebitData() {
        Map<String, String> mParams = new HashMap<>();
        mParams.put("flag","2");//已签订
        loadData("POST", ConstantValue.DEBIT_LIST_URL, CacheMode.NO_CACHE, mParams, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // Runs for every success response, whatever code the body carries.
                refreshLayout.onRefreshComplete();
                DebitEntity debitEntity = GsonUtils.json2bean(response.body(), DebitEntity.class);
                // Lists are refreshed only when code is 1; an empty list shows the no-data panel
                // and clears the adapter data.
                if (debitEntity.getCode()==1){
                    if (debitEntity.getResponse().getList().size()>0){
                        nodataLL.setVisibility(View.GONE);
                        debitAdapter.setmDatas(debitEntity.getResponse().getList());
                    }else {
                        nodataLL.setVisibility(View.VISIBLE);
                        debitAdapter.setmDatas(debitEntity.getResponse().getList());
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Failure only stops the indicator; the previous list stays on screen.
                refreshLayout.onRefreshComplete();
            }
        });
    }

    @Override
    public void onPullDownRefresh() {
        // Completes the indicator at once, then fetches the whole list again; there is no paging.
        refreshLayout.onRefreshComplete();
        getDebitData();
    }

    @Override
    public void onPullUpRefresh() {

    }
}
