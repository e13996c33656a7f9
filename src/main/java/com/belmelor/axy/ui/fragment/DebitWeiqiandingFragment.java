/*
 * Shows the debit list requested with flag "1" in a RecyclerView with pull-to-refresh. The list is
 * fetched from initView, again whenever the fragment is shown while a user token exists, and on
 * pull-down. Tapping an item opens DebitPDFActivity with that item's debitOrderNo when a token
 * exists, and LoginActivity otherwise. initData is empty, so the base class's lazy load adds no
 * request.
 */
package com.belmelor.axy.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.belmelor.axy.R;
import com.belmelor.axy.adapter.DebitAdapter;
import com.belmelor.axy.bean.DebitEntity;
import com.belmelor.axy.common.ConstantValue;
import com.belmelor.axy.refresh.OnRefreshListener;
import com.belmelor.axy.refresh.PullRefreshLayout;
import com.belmelor.axy.ui.activity.DebitPDFActivity;
import com.belmelor.axy.ui.activity.login.LoginActivity;
import com.belmelor.axy.utils.GsonUtils;
import com.belmelor.axy.utils.Jump;
import com.belmelor.axy.utils.StringUtils;
import com.belmelor.axy.utils.UIUtils;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.Map;

public class DebitWeiqiandingFragment extends BaseFragment implements OnRefreshListener{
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
        debitRV=getViewById(R.id.debitRV);
        nodataLL=getViewById(R.id.nodataLL);
        LinearLayoutManager debitManager = new LinearLayoutManager(getActivity());
        debitRV.setLayoutManager(debitManager);
        // Same layout and adapter as DebitYiqiandingFragment, which passes 1 instead of 0.
        debitAdapter = new DebitAdapter(getActivity(),0);
        debitRV.setAdapter(debitAdapter);
        refreshLayout.setOnRefreshListener(this);

        debitAdapter.setOnItemClickLitener(new DebitAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // The token is checked at click time, so logging in or out between fetch and tap
                // changes the target screen.
                if (!StringUtils.isEmpty(UIUtils.getUserToken(getActivity()))) {
                    Bundle bundle=new Bundle();
                    // The position indexes the adapter's current list, which is replaced whenever
                    // a successful response arrives.
                    bundle.putString("debitOrderNo",debitAdapter.getmDatas().get(position).getDebitOrderNo());
                    Jump.forward(getActivity(), DebitPDFActivity.class,bundle);
                } else {
                    Jump.forward(getActivity(), LoginActivity.class);
                }
            }
        });
        // Fetches once per rootView inflation. It succeeds only if mNetObserver has already
        // reported an available network; otherwise loadData shows the error dialog.
        getDebitData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // super runs first so the base visibility and lazy-load handling still happens. A refetch
        // then follows only when a token exists.
        if (!hidden&&!TextUtils.isEmpty(UIUtils.getUserToken(getActivity()))) {
            getDebitData();
        }
    }

    @Override
    protected void initData() {

    }


    private void getDebitData() {
        Map<String, String> mParams = new HashMap<>();
        mParams.put("flag","1");//未签订
        loadData("POST", ConstantValue.DEBIT_LIST_URL, CacheMode.NO_CACHE, mParams, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // Stops the refresh indicator on every success response, including ones whose code
                // is not 1.
                refreshLayout.onRefreshComplete();
                DebitEntity debitEntity = GsonUtils.json2bean(response.body(), DebitEntity.class);
                // Only code 1 updates the view. An empty list shows the no-data panel and clears
                // the previous items from the adapter.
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
                // On failure the indicator stops and the adapter keeps the previous list.
                super.onError(response);
                refreshLayout.onRefreshComplete();
            }
        });
    }

    @Override
    public void onPullDownRefresh() {
        // The indicator is completed before the request is sent, and onSuccess completes it again
        // when the response arrives.
        refreshLayout.onRefreshComplete();
        getDebitData();
    }

    /**
     * Load-more is not used; the list is always fetched whole.
     */
    @Override
    public void onPullUpRefresh() {


    }
}
