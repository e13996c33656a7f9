/*
 * Shows a list of recommended lending platforms for a requested amount and term, lets the user
 * choose which ones to apply to, and submits an order for the chosen ones. initData reads type,
 * money and date from the launching intent and, when online, getListInfo loads the list; initList
 * marks every item selected and records all ids in listProductId. Toggling a row through the
 * adapter callback recounts selections and rewrites the header through getTextValue. Next requires
 * the agreement box to be ticked, then placeOrder posts the selected ids; the reply either opens
 * ApplyImmediatelySuccessActivity or swaps in a supplementary list and sets type to 2.
 */
package com.belmelor.axy.ui.activity.apply;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belmelor.axy.R;
import com.belmelor.axy.adapter.ApplyImmediatelyAdapter;
import com.belmelor.axy.bean.ApplyImmediatelyListBean;
import com.belmelor.axy.common.ConstantValue;
import com.belmelor.axy.ui.activity.BaseActivity;
import com.belmelor.axy.utils.GsonUtils;
import com.belmelor.axy.utils.Jump;
import com.belmelor.axy.utils.ToastUtil;
import com.belmelor.axy.view.listview.MyListView;
import com.belmelor.axy.webview.ProtrcolActivity;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 立刻申请
 */
public class ApplyImmediatelyListActivity extends BaseActivity implements View.OnClickListener, ApplyImmediatelyAdapter.ApplyCallBack {

    private static final String PAGENAME = "立刻申请";
    private static final String TAG = ApplyImmediatelyListActivity.class.getSimpleName();
    private TextView textTop;
    private MyListView listView;
    private TextView textAgreement;
    private TextView tvNext;
    private ApplyImmediatelyAdapter adapter;
    private RelativeLayout noData;
    private ScrollView scrollView;
    private CheckBox imgAgreement;
    private LinearLayout linAgreement;
    /**
     * Read from the intent extra "type". placeOrder sets it to 2 once a supplementary list is
     * shown, after which getTextValue stops changing the header and a later order goes straight to
     * the success page.
     */
    private int type = 1; // 1第一次申请  2补充申请
    private String money = "";
    private String date = "";
    /**
     * Comma-separated ids of every product in the list on screen, with commas only between ids;
     * sent to the server as oldLids.
     */
    private String listProductId = "";
    /**
     * Rebuilt on each submit from the ticked rows, with a comma after each id, so it ends in a
     * trailing comma; an empty value means nothing is selected.
     */
    private String listSelectProductId = "";
    private boolean flag = true;
    private String textInfo = "";

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_apply_immediately_list;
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
        setTitleForNavbar("立刻申请");

        textTop = getViewById(R.id.apply_immediately_top_text);
        listView = getViewById(R.id.apply_immediately_listview);
        textAgreement = getViewById(R.id.apply_immediately_list_agreement);
        tvNext = getViewById(R.id.apply_immediately_list_next);
        noData = getViewById(R.id.apply_immediately_list_nodata);
        scrollView = getViewById(R.id.apply_immediately_list_scrollview);
        imgAgreement = getViewById(R.id.apply_immediately_list_agreement_img);
        linAgreement = getViewById(R.id.apply_immediately_list_agreement_lin);
        tvNext.setOnClickListener(this);
        textAgreement.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // money and date are passed unchanged into both requests; getStringExtra yields null when
        // an extra is absent.
        type = getIntent().getIntExtra("type", 1);
        money = getIntent().getStringExtra("money");
        date = getIntent().getStringExtra("date");
        adapter = new ApplyImmediatelyAdapter(this);
        listView.setAdapter(adapter);
        // Registering this activity as the callback routes row taps to choiceOnclick.
        adapter.setCallBack(this);
        // hasNet comes from BaseActivity; when it is false no request is made and the list stays
        // empty.
        if (hasNet) {
            showLoading("");
            getListInfo();
        }
    }

    @Override
    protected void leftButtonClicked(View sender) {
        super.leftButtonClicked(sender);
        finish();
    }

    /**
     * 初始化产品List
     */
    private void initList(List<ApplyImmediatelyListBean.ResponseBean.ListBean> list, int type, boolean updateHeader) {
        // With type 0 the list is a fresh load: every id is appended to listProductId and every
        // item is marked selected, e.g. ids 3, 7 and 9 give "3,7,9". Any other type only collects
        // ticked ids into listSelectProductId, e.g. ticking 3 and 9 gives "3,9,". Both strings are
        // appended to, so callers clear them first. The parameter type hides the field of the same
        // name, while getTextValue still reads the field.
        for (int i = 0; i < list.size(); i++) {
            if (type == 0) {
                if (list.size() == i + 1) {
                    listProductId += list.get(i).getId();
                } else {
                    listProductId += list.get(i).getId() + ",";
                }
                list.get(i).setState(true);
            } else {
                if (list.get(i).isState()) {
                    listSelectProductId += list.get(i).getId() + ",";
                }
            }
            if (type == 0) {
                // Runs inside the loop, so the adapter receives the same list once per item; it
                // ends up showing the whole list with every row selected.
                adapter.setList(list);
            }
            // The count passed is the full list size, which matches the all-selected state set
            // above.
            if (updateHeader) {
                // 根据产品List数据设置头部显示内容
                getTextValue(list.size());
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 下一步
            case R.id.apply_immediately_list_next:
                // The box can already be ticked by getListInfo when the server reports cont equal
                // to 1.
                if (imgAgreement.isChecked()) {
                    if (!hasNet) {
                        ToastUtil.show("暂无网络");
                        return;
                    } else {
                        placeOrder(money, date);
                    }
                } else {
                    ToastUtil.show("请勾选《个人信息查询及使用授权书》");
                }
                break;
            // 个人信息查询及使用授权书
            case R.id.apply_immediately_list_agreement:
                // Opens the authorization text in ProtrcolActivity, passing a title and a page
                // address in the bundle.
                Bundle bundle = new Bundle();
                bundle.putString("title", "个人信息查询及使用授权书");
                bundle.putString("url", "http://static.app.example/html/about/auth.html");
                Jump.forward(ApplyImmediatelyListActivity.this, ProtrcolActivity.class, bundle);
                break;
        }
    }

    /**
     * 产品List的选择按钮
     */
    @Override
    public void choiceOnclick(int position) {
        // Flips the tapped row's selection and redraws the list, then counts the ticked rows
        // across the whole list so the header reflects the new total; e.g. unticking one of five
        // selected rows shows the four-platform text with 61%.
        if (adapter.getList().get(position).isState()) {
            adapter.getList().get(position).setState(false);
        } else {
            adapter.getList().get(position).setState(true);
        }
        adapter.notifyDataSetChanged();
        int checkedCount = 0;
        for (ApplyImmediatelyListBean.ResponseBean.ListBean bean : adapter.getList()) {
            if (bean.isState()) {
                checkedCount++;
            }
        }
        getTextValue(checkedCount);
    }

    /* 产品List 选中不同产品数量时 头部显示不同的字段*/
    private void getTextValue(int selectedCount) {
        // Only the first-application screen changes the header; a count above 5 leaves the
        // previous text in place, and 0 keeps just the opening line.
        if (type == 1) {
            switch (selectedCount) {
                case 0:
                    textTop.setText(Html.fromHtml("根据您的认证信息，为您推荐平台<br/>"));
                    break;
                case 1:
                    textTop.setText(Html.fromHtml("根据您的认证信息，为您推荐平台<br/>申请<font color='#1988FF'>1</font>家平台，平均预计成功率<font color='#1988FF'>34%</font>"));
                    break;
                case 2:
                    textTop.setText(Html.fromHtml("根据您的认证信息，为您推荐平台<br/>申请<font color='#1988FF'>2</font>家平台，平均预计成功率<font color='#1988FF'>47%</font>"));
                    break;
                case 3:
                    textTop.setText(Html.fromHtml("根据您的认证信息，为您推荐平台<br/>申请<font color='#1988FF'>3</font>家平台，平均预计成功率<font color='#1988FF'>54%</font>"));
                    break;
                case 4:
                    textTop.setText(Html.fromHtml("根据您的认证信息，为您推荐平台<br/>申请<font color='#1988FF'>4</font>家平台，平均预计成功率<font color='#1988FF'>61%</font>"));
                    break;
                case 5:
                    textTop.setText(Html.fromHtml("根据您的认证信息，为您推荐平台<br/>申请<font color='#1988FF'>5</font>家平台，平均预计成功率<font color='#1988FF'>66%</font>"));
                    break;
            }
        }
    }

    /**
     * 调取下单接口
     */
    private void placeOrder(String money, String date) {
        // Cleared first because initList appends; initList with type 1 then collects the rows
        // currently ticked in the adapter.
        listSelectProductId = "";
        initList(adapter.getList(), 1, false);
        if (TextUtils.isEmpty(listSelectProductId)) {
            ToastUtil.show("请选择至少1家平台");
            return;
        } else {
            showLoading("");
            Map<String, String> mParams = new HashMap<>();
            // lids carries the chosen ids and oldLids every id that was offered, both
            // comma-separated.
            mParams.put("lids", listSelectProductId);
            mParams.put("money", money);
            mParams.put("loanTime", date);
            mParams.put("oldLids", listProductId);
            loadData("POST", ConstantValue.ADD_LOAN_ORDER, CacheMode.FIRST_CACHE_THEN_REQUEST, mParams, new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    Log.i(TAG, "------->" + response.body());
                    try {
                        // A supplementary list is requested only when the first list had at least
                        // 5 products and this is not already the supplementary step. Otherwise a
                        // response with code 1 goes straight to the success page.
                        if (adapter.getList().size() >= 5 && type != 2) {
                            ApplyImmediatelyListBean bean = GsonUtils.json2bean(response.body(), ApplyImmediatelyListBean.class);
                            if (bean.getCode() == 1) {
                                // Both id strings are cleared so that initList with type 0
                                // rebuilds listProductId from the supplementary list alone.
                                listSelectProductId = "";
                                listProductId = "";
                                if (bean.getResponse().getList() != null && bean.getResponse().getList().size() > 0) {
                                    // initList runs while the field type is still 1, so it writes
                                    // the count header, which the next lines overwrite with the
                                    // supplementary wording; once type is 2, later toggles leave
                                    // the header unchanged.
                                    initList(bean.getResponse().getList(), 0, true);
                                    // Only the row is hidden; the checkbox keeps its ticked state,
                                    // so the agreement check on Next still passes.
                                    linAgreement.setVisibility(View.GONE);
                                    textTop.setText(Html.fromHtml("为了保证申请成功率,建议您补充申请如下平台<br/>全部申请后，预计通过率可达<font color='#1988FF'>94%</font>"));
                                    type = 2;
                                } else {
                                    Intent intent = new Intent(ApplyImmediatelyListActivity.this, ApplyImmediatelySuccessActivity.class);
                                    // Extra type 1 makes the success screen show its plain success
                                    // panel instead of a list.
                                    intent.putExtra("type", 1);
                                    startActivity(intent);
                                    finish();
                                }
                            }
                        } else {
                            ApplyImmediatelyListBean bean = GsonUtils.json2bean(response.body(), ApplyImmediatelyListBean.class);
                            if (bean.getCode() == 1) {
                                Intent intent = new Intent(ApplyImmediatelyListActivity.this, ApplyImmediatelySuccessActivity.class);
                                intent.putExtra("type", 1);
                                startActivity(intent);
                                finish();
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // Dismisses the indicator shown before the request, whether the request
                    // succeeded or failed.
                    dismissLoading();
                }

                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                }
            });
        }
    }

    /**
     * 调取产品列表接口
     */
    private void getListInfo() {
        // pno and size are sent empty; money and deadline repeat the values the launching screen
        // passed.
        Map<String, String> mParams = new HashMap<>();
        mParams.put("pno", "");
        mParams.put("size", "");
        mParams.put("money", money);
        mParams.put("deadline", date);
        loadData("POST", ConstantValue.RECOMEND_LIST, CacheMode.FIRST_CACHE_THEN_REQUEST, mParams, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Log.i(TAG, "------->" + response.body());
                try {
                    ApplyImmediatelyListBean bean = GsonUtils.json2bean(response.body(), ApplyImmediatelyListBean.class);
                    // cont is read before code is checked and decides whether the agreement box
                    // starts ticked.
                    if (1 == bean.getResponse().getCont()) {
                        imgAgreement.setChecked(true);
                    } else {
                        imgAgreement.setChecked(false);
                    }
                    if (bean.getCode() == 1) {
                        if (bean.getResponse().getList() != null && bean.getResponse().getList().size() > 0) {
                            // A non-empty list is fully preselected and the header reflects its
                            // size, e.g. three products show the three-platform text with 54%.
                            initList(bean.getResponse().getList(), 0, true);
                        } else {
                            // An empty list hides the list, the Next button and the header and
                            // shows the empty view; a code other than 1 does the same but leaves
                            // the header visible.
                            scrollView.setVisibility(View.GONE);
                            noData.setVisibility(View.VISIBLE);
                            tvNext.setVisibility(View.GONE);
                            textTop.setVisibility(View.GONE);
                        }
                    } else {
                        scrollView.setVisibility(View.GONE);
                        noData.setVisibility(View.VISIBLE);
                        tvNext.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoading();
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }
        });
    }


}
