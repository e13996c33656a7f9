/*
 * Shows loan platforms in two grids, split by whether they report to credit, and lets the user
 * search them by name. initView wraps the two list fields in adapters and makes the first request.
 * A search stores the typed text in keyWords and repeats the same request. Each response refills
 * both lists and shows or hides the no-result text and each grid's section. Item clicks read the
 * same lists by position, so the lists must match what the adapters display. Two "look all" views
 * open the full list screens.
 */
package com.belmelor.axy.ui.activity.oct;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belmelor.axy.R;
import com.belmelor.axy.adapter.LoanQuerryAdapter;
import com.belmelor.axy.bean.LazyCardEntityResponse;
import com.belmelor.axy.common.ConstantValue;
import com.belmelor.axy.ui.activity.AprProductDetailActivity;
import com.belmelor.axy.ui.activity.BaseActivity;
import com.belmelor.axy.utils.CommonUtils;
import com.belmelor.axy.utils.GsonUtils;
import com.belmelor.axy.utils.StringUtils;
import com.belmelor.axy.utils.UIUtils;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoanQuerryActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = LoanQuerryActivity.class.getSimpleName();
    private static final String PAGENAME = "网贷查询界面";
    private TextView startSearchTV, lookAllNoTV, lookAllYesTV;
    private TextView noResultTV;
    private String keyWords;
    EditText searchLoanET;
    private LinearLayout noCreditLL, yesCreditLL;
    private GridView noGridView, yesGridView;
    LoanQuerryAdapter mNoLoanQuerryAdapter;
    LoanQuerryAdapter mYesLoanQuerryAdapter;
    /**
     * creditList backs yesGridView's adapter and noCreditList backs noGridView's. Both adapters
     * are built over these same instances, and both click handlers index into them.
     */
    private List<LazyCardEntityResponse.LoanQuerryBean> creditList = new ArrayList<LazyCardEntityResponse.LoanQuerryBean>();
    private List<LazyCardEntityResponse.LoanQuerryBean> noCreditList = new ArrayList<LazyCardEntityResponse.LoanQuerryBean>();

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_querry_loan_layout;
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

        startSearchTV = getViewById(R.id.startSearchTV);
        lookAllNoTV = getViewById(R.id.lookAllNoTV);
        lookAllYesTV = getViewById(R.id.lookAllYesTV);
        searchLoanET = getViewById(R.id.searchLoanET);
        noResultTV = getViewById(R.id.noResultTV);
        noCreditLL = getViewById(R.id.noCreditLL);
        yesCreditLL = getViewById(R.id.yesCreditLL);
        noGridView = getViewById(R.id.noGridView);
        yesGridView = getViewById(R.id.yesGridView);

        mNoLoanQuerryAdapter = new LoanQuerryAdapter(this, noCreditList);
        mYesLoanQuerryAdapter = new LoanQuerryAdapter(this, creditList);

        noGridView.setAdapter(mNoLoanQuerryAdapter);
        yesGridView.setAdapter(mYesLoanQuerryAdapter);

        // Runs after both adapters exist, because getLoanQuerryList calls notifyDataSetChanged on
        // them. keyWords is still null here, so the default page is requested.
        getLoanQuerryList();
    }

    /**
     * 请求网贷查询列表
     */
    private void getLoanQuerryList() {
        // Clearing before the request empties both grids while the request is pending. It also
        // leaves them empty when there is no network.
        creditList.clear();
        noCreditList.clear();
        mNoLoanQuerryAdapter.notifyDataSetChanged();
        mYesLoanQuerryAdapter.notifyDataSetChanged();
        if (hasNet) {
            Map<String, String> mParams = new HashMap<>();
            // With no keyword the request asks for page 1 with 4 items. With a keyword only "key"
            // is sent, with no paging parameters.
            if (StringUtils.isEmpty(keyWords)) {
                mParams.put("pno", "1");
                mParams.put("size", "4");
            } else {
                mParams.put("key", keyWords);
            }
            loadData("POST", ConstantValue.LOAN_QUERRY_PAGE, CacheMode.FIRST_CACHE_THEN_REQUEST, mParams, new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    // The lists are cleared again inside the callback. If the cache mode delivers
                    // onSuccess a second time, the network result then replaces the cached one
                    // instead of being appended to it.
                    creditList.clear();
                    noCreditList.clear();
                    LazyCardEntityResponse.LoanQuerry loanQuerry = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.LoanQuerry.class);
                    // Only code 1 counts as success. A null parse or any other code leaves both
                    // lists empty, so the no-result text appears.
                    if (null != loanQuerry && 1 == loanQuerry.code) {
                        creditList.addAll(loanQuerry.response.cont.credit);
                        noCreditList.addAll(loanQuerry.response.cont.no_credit);
                    }
                    // Example: 2 credit items and 0 no_credit items hide noResultTV, show
                    // yesCreditLL and hide noCreditLL.
                    if (creditList.size() == 0 && noCreditList.size() == 0) {
                        noResultTV.setVisibility(View.VISIBLE);
                    } else {
                        noResultTV.setVisibility(View.GONE);
                    }
                    if (creditList.size() == 0) {
                        yesCreditLL.setVisibility(View.GONE);
                    } else {
                        yesCreditLL.setVisibility(View.VISIBLE);
                    }
                    if (noCreditList.size() == 0) {
                        noCreditLL.setVisibility(View.GONE);
                    } else {
                        noCreditLL.setVisibility(View.VISIBLE);
                    }
                    mNoLoanQuerryAdapter.updateList(noCreditList);
                    mYesLoanQuerryAdapter.updateList(creditList);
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
        lookAllNoTV.setOnClickListener(this);
        lookAllYesTV.setOnClickListener(this);
        startSearchTV.setOnClickListener(this);
        mNoLoanQuerryAdapter.setOnContentItemClickListener(new LoanQuerryAdapter.OnContentItmClickListener() {
            @Override
            public void OnContentItmClickListener(int position) {
                // An item whose isApi equals 3 opens AprProductDetailActivity, and any other value
                // opens OctProductDetailActivity. Both intents pass lid as a String, using "" +
                // lid, under "productId".
                if (3 == noCreditList.get(position).isApi) {
                    Intent goApplyIntent = new Intent(LoanQuerryActivity.this, AprProductDetailActivity.class);
                    goApplyIntent.putExtra("productId", "" + noCreditList.get(position).lid);
                    goApplyIntent.putExtra("loanposition", "wangdaishenqing");
                    startActivity(goApplyIntent);
                } else {
                    Intent goApplyIntent = new Intent(LoanQuerryActivity.this, OctProductDetailActivity.class);
                    goApplyIntent.putExtra("productId", "" + noCreditList.get(position).lid);
                    goApplyIntent.putExtra("loanposition", "wangdaishenqing");
                    startActivity(goApplyIntent);
                }
            }
        });
        mYesLoanQuerryAdapter.setOnContentItemClickListener(new LoanQuerryAdapter.OnContentItmClickListener() {
            @Override
            public void OnContentItmClickListener(int position) {
                // This mirrors the handler above but indexes creditList, the list behind
                // yesGridView.
                if (3 == creditList.get(position).isApi) {
                    Intent goApplyIntent = new Intent(LoanQuerryActivity.this, AprProductDetailActivity.class);
                    goApplyIntent.putExtra("productId", "" + creditList.get(position).lid);
                    goApplyIntent.putExtra("loanposition", "wangdaishenqing");
                    startActivity(goApplyIntent);
                } else {
                    Intent goApplyIntent = new Intent(LoanQuerryActivity.this, OctProductDetailActivity.class);
                    goApplyIntent.putExtra("productId", "" + creditList.get(position).lid);
                    goApplyIntent.putExtra("loanposition", "wangdaishenqing");
                    startActivity(goApplyIntent);
                }
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The title is set here rather than in initView.
        setTitleForNavbar("网贷上征信吗");

    }

    @Override
    protected void leftButtonClicked(View v) {
        super.leftButtonClicked(v);
        // Finishing the activity is the whole effect of the back button.
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.startSearchTV://搜索
                // Taps that CommonUtils.isFastDoubleClick flags are ignored, so a rapid repeat
                // does not start another request.
                if (!CommonUtils.isFastDoubleClick()){
                    // Appending "" turns the Editable into a String. Empty input shows a toast and
                    // keeps the previous keyWords and results.
                    if (StringUtils.isEmpty(searchLoanET.getText() + "")) {
                        showToast("请输入网贷名称");
                        return;
                    }
                    // keyWords is only ever set to non-empty text. After the first search, every
                    // later call in this activity sends "key" instead of the default page.
                    keyWords=searchLoanET.getText()+"";
                    getLoanQuerryList();
                }
                break;
            // This opens the full list of platforms that do not report to credit.
            case R.id.lookAllNoTV://不上征信
                Intent intent = new Intent(this, NoCreditLoanActivity.class);
                startActivity(intent);
                break;
            // This opens the full list of platforms that do report to credit.
            case R.id.lookAllYesTV://上征信
                Intent intent2 = new Intent(this, CreditLoanActivity.class);
                startActivity(intent2);
                break;
        }
    }
}
