/*
 * Lists every platform that does not report to credit in a single ListView. initView attaches the
 * adapter to creditList and starts the request with type "no_credit". Responses refill that list,
 * and item taps read it by position to pick the detail screen.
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
 * 不上征信的平台
 */
public class NoCreditLoanActivity extends BaseActivity {
    private static final String TAG = NoCreditLoanActivity.class.getSimpleName();
    private static final String PAGENAME = "不上征信的平台";
    private ListView creditLoanLV;
    CreditAdapter creditAdapter;
    /**
     * Despite its name, this list holds the items returned for type "no_credit". The adapter and
     * the click handler share it.
     */
    private List<LazyCardEntityResponse.LoanQuerryBean> creditList = new ArrayList<LazyCardEntityResponse.LoanQuerryBean>();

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
        // The request starts only after the adapter is attached, so the first response has a view
        // to update.
        getNoCreditList();
    }

    /**
     * 获取不上征信的平台
     */
    private void getNoCreditList() {
        // Without a network the user gets the error message and the list stays empty.
        if (hasNet) {
            Map<String, String> mParams = new HashMap<>();
            mParams.put("type", "no_credit");
            // FIRST_CACHE_THEN_REQUEST can deliver onSuccess twice, once from the cache and once
            // from the network. The list is cleared before each fill, so the fresh items replace
            // the cached ones.
            loadData("POST", ConstantValue.LOAN_QUERRY_ALL, CacheMode.FIRST_CACHE_THEN_REQUEST, mParams, new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    LazyCardEntityResponse.LoanCredit loanCredit = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.LoanCredit.class);
                    // A null parse or a code other than 1 does not clear the list. Example: the
                    // cache delivers 5 items and the network reply then has code 0, so the 5
                    // cached items stay on screen.
                    if (null != loanCredit && 1 == loanCredit.code) {
                        creditList.clear();
                        creditList.addAll(loanCredit.response.list);
                    }
                    // updateList runs even on failure, so the adapter is refreshed with whatever
                    // the list currently holds.
                    creditAdapter.updateList(creditList);
                }

                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                    // Request failures are handed to UIUtils.handleFailure with the activity's
                    // context.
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
                // An item whose isApi equals 3 opens AprProductDetailActivity, and any other value
                // opens OctProductDetailActivity. Both pass lid as a String and the same
                // "loanposition" value that LoanQuerryActivity sends.
                if (3 == creditList.get(position).isApi) {
                    Intent goApplyIntent = new Intent(NoCreditLoanActivity.this, AprProductDetailActivity.class);
                    goApplyIntent.putExtra("productId", "" + creditList.get(position).lid);
                    goApplyIntent.putExtra("loanposition", "wangdaishenqing");
                    startActivity(goApplyIntent);
                } else {
                    Intent goApplyIntent = new Intent(NoCreditLoanActivity.this, OctProductDetailActivity.class);
                    goApplyIntent.putExtra("productId", "" + creditList.get(position).lid);
                    goApplyIntent.putExtra("loanposition", "wangdaishenqing");
                    startActivity(goApplyIntent);
                }
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitleForNavbar("不上征信的平台");

    }

    @Override
    protected void leftButtonClicked(View v) {
        super.leftButtonClicked(v);
        // Finishing the activity is the whole effect of the back button.
        finish();
    }
}
