/*
 * Lets the user enter a loan amount and term, then either places an order for one product or moves
 * on to a product list. initView finds the amount, term and next-button views, and initData reads
 * the product id extra and attaches the next-button handler. That handler checks the inherited
 * hasNet flag and validates the input. With a nonzero product id, placeOrder posts the order; on
 * code 1 it opens ApplyImmediatelySuccessActivity with type 2 plus the returned list, or with type
 * 1 when that list is empty or null. With id 0, the amount and term go to
 * ApplyImmediatelyListActivity instead.
 */
package com.belmelor.axy.ui.activity.apply;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belmelor.axy.R;
import com.belmelor.axy.bean.ApplyImmediatelyListBean;
import com.belmelor.axy.common.ConstantValue;
import com.belmelor.axy.ui.activity.BaseActivity;
import com.belmelor.axy.utils.GsonUtils;
import com.belmelor.axy.utils.ToastUtil;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ApplyImmediatelyActivity extends BaseActivity {

    private static final String PAGENAME = "立刻申请";
    private static final String TAG = ApplyImmediatelyActivity.class.getSimpleName();

    private EditText editMoeny, editDate;
    private TextView tvNext;
    /**
     * Zero means no product was passed in; the value is read from the "id" extra in initData and
     * decides between placing an order and opening the list screen.
     */
    private int productId = 0;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_apply_immediately;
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
        setTitleColorForNavbar(0xff000000);
        setTitleForNavbar("立刻申请");
        editMoeny = (EditText) getViewById(R.id.apply_immediately_money_value);
        editDate = (EditText) getViewById(R.id.apply_immediately_data_value);
        tvNext = (TextView) getViewById(R.id.apply_immediately_next);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // A missing "id" extra yields the default of 0.
        productId = getIntent().getIntExtra("id", 0);
        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the inherited hasNet flag is false, only a toast appears and no input is
                // read.
                if (!hasNet){
                    ToastUtil.show("暂无网络");
                }else{
                    String money = editMoeny.getText().toString();
                    String date = editDate.getText().toString();
                    // The checks run in order: empty amount, then an amount that is not a multiple
                    // of ten, then an empty term. The first one that fails shows its toast and
                    // stops the rest.
                    if (TextUtils.isEmpty(money)) {
                        ToastUtil.show("请输入借款金额");
                    }else if (!isMultipleOfTen(money)){
                        ToastUtil.show("请输入正确借款金额");
                    }else if (TextUtils.isEmpty(editDate.getText().toString())) {
                        ToastUtil.show("请输入借款期限");
                    }else {
                        if (productId != 0) {
                            // The loading dialog is opened here rather than in an onStart hook,
                            // and placeOrder's onFinish hides it.
                            showLoading("");
                            placeOrder(money,date);
                        } else {
                            Intent intent = new Intent(ApplyImmediatelyActivity.this, ApplyImmediatelyListActivity.class);
                            intent.putExtra("money", money);
                            intent.putExtra("date", date);
                            intent.putExtra("type",1);
                            startActivity(intent);
                            // Finishing removes this form from the back stack on the list path,
                            // just as it does on the success path.
                            finish();

                        }
                    }
                }
            }
        });
    }

    // 金额须为整数且是 10 的倍数
    private static boolean isMultipleOfTen(String money) {
        // "150" parses to 150 and 150 % 10 is 0, so it passes, and "155" leaves 5, so it fails.
        // "-20" also passes. "12.5", "abc" or a value past the int range such as "3000000000"
        // throw NumberFormatException and return false.
        try {
            return Integer.parseInt(money) % 10 == 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }


    @Override
    protected void leftButtonClicked(View v) {
        super.leftButtonClicked(v);
        finish();
    }

    /**
     * 提交借款订单
     */
    private void placeOrder(String money, String date) {
        Map<String, String> mParams = new HashMap<>();
        // productId is nonzero here, because placeOrder is only called from the nonzero branch.
        mParams.put("lid", productId+"");
        mParams.put("money",money);
        mParams.put("loanTime",date);
        String baseUrl= ConstantValue.ADD_LOAN_ORDER_DAN;
        String methodType = "POST";
        // FIRST_CACHE_THEN_REQUEST has OkGo read any cached result for this request before it
        // makes the network call.
        loadData(methodType, baseUrl, CacheMode.FIRST_CACHE_THEN_REQUEST, mParams, new StringCallback() {

            @Override
            public void onSuccess(Response<String> response) {

                // Any exception while handling the body, such as a null parse result or a null
                // response object, is caught and its stack trace printed, and no screen is opened.
                try {
                    ApplyImmediatelyListBean applyImmediatelyListBean = GsonUtils.json2bean(response.body(), ApplyImmediatelyListBean.class);
                    if (applyImmediatelyListBean.getCode()==1){
                        // A non-empty list leads to the success screen with type 2 and the list in
                        // a Bundle; a null or empty list sends type 1 with no list.
                        if (applyImmediatelyListBean.getResponse().getList()!=null
                                &&applyImmediatelyListBean.getResponse().getList().size()>0){
                            Intent intent = new Intent(ApplyImmediatelyActivity.this, ApplyImmediatelySuccessActivity.class);
                            Bundle bundle = new Bundle();
                            // The cast needs the list's runtime class to implement Serializable;
                            // if it does not, the cast throws and the catch below handles it.
                            bundle.putSerializable("list",(Serializable)applyImmediatelyListBean.getResponse().getList());
                            bundle.putInt("type",2);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            finish();
                        }else{
                            Intent intent = new Intent(ApplyImmediatelyActivity.this, ApplyImmediatelySuccessActivity.class);
                            intent.putExtra("type",1);
                            startActivity(intent);
                            finish();
                        }
                    }else {
                        // Codes other than 1 show the server's msg text as a toast.
                        ToastUtil.show(applyImmediatelyListBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                // Errors only reach the superclass handler; nothing else happens here apart from
                // onFinish.
                super.onError(response);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Hides the dialog opened before placeOrder was called, whether the request
                // succeeded or failed.
                dismissLoading();
            }
        });
    }
}
