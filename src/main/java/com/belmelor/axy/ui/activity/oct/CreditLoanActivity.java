/*
 * Shows the loan products returned by the "credit" query and opens a product detail screen when
 * one is tapped. initView builds the adapter over creditList and starts the request at once;
 * without a network connection it shows the error view. A successful response with code 1 replaces
 * the list contents in place before the adapter is refreshed. The item click handler reads that
 * same list by position and picks the detail screen from the product's isApi value.
 */
package com.belmelor.axy.ui.activity.oct;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.belmelor.axy.R;
import com.belmelor.axy.adapter.CreditAdapter;
import com.belmelor.axy.bean.LazyCardEntityResponse;
import com.belmelor.axy.common.ConstantValue;
import com.belmelor.axy.ui.activity.AprProductDetailActivity;
import com.belmelor.axy.ui.activity.BaseActivity;
import com.belmelor.axy.utils.GsonUtils;
import com.belmelor.axy.utils.UIUtils;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * [ 上征信的平台 ]
 * </p>
 */

public class CreditLoanActivity extends BaseActivity {

    private static final String TAG = CreditLoanActivity.class.getSimpleName();
    private static final String PAGENAME = "上征信的平台";
    private ListView creditLoanLV;
    /**
     * Backing list shared with the adapter; it is refilled in place, and item clicks look up
     * products in it by position.
     */
    private List<LazyCardEntityResponse.LoanQuerryBean> creditList = new ArrayList<>();
    CreditAdapter creditAdapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_credit_loan_layout;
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
        creditLoanLV = getViewById(R.id.creditLoanLV);
        creditAdapter = new CreditAdapter(this, creditList);
        creditLoanLV.setAdapter(creditAdapter);
        getNoCreditList();
    }

    private void getNoCreditList() {
        if (hasNet) {
            Map<String, String> mParams = new HashMap<>();
            mParams.put("type", "credit");
            // The request uses OkGo's first-cache-then-request mode with the single parameter
            // type=credit.
            loadData("POST", ConstantValue.LOAN_QUERRY_ALL, CacheMode.FIRST_CACHE_THEN_REQUEST, mParams, new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    LazyCardEntityResponse.LoanCredit loanCredit = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.LoanCredit.class);
                    // If parsing fails or the code is not 1, the old entries stay, but the adapter
                    // is still refreshed.
                    if (loanCredit != null && 1 == loanCredit.code) {
                        creditList.clear();
                        creditList.addAll(loanCredit.response.list);
                    }
                    creditAdapter.updateList(creditList);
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
        creditAdapter.setOnContentItemClickListener(new CreditAdapter.OnContentItmClickListener() {
            @Override
            public void OnContentItmClickListener(int position) {
                // An isApi value of 3 opens AprProductDetailActivity and any other value opens
                // OctProductDetailActivity. Both get the product id as a string and the same
                // "loanposition" tag.
                if (3 == creditList.get(position).isApi) {
                    Intent goApplyIntent = new Intent(CreditLoanActivity.this, AprProductDetailActivity.class);
                    goApplyIntent.putExtra("productId", "" + creditList.get(position).lid);
                    goApplyIntent.putExtra("loanposition", "wangdaishenqing");
                    startActivity(goApplyIntent);
                } else {
                    Intent goApplyIntent = new Intent(CreditLoanActivity.this, OctProductDetailActivity.class);
                    goApplyIntent.putExtra("productId", "" + creditList.get(position).lid);
                    goApplyIntent.putExtra("loanposition", "wangdaishenqing");
                    startActivity(goApplyIntent);
                }

            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitleForNavbar(PAGENAME);
    }

    @Override
    protected void leftButtonClicked(View v) {
        super.leftButtonClicked(v);
        finish();
    }
}
