/*
 * Lists credit cards for one bank or one card organization, with paging and filters. newInstance
 * stores the mode and ids as arguments; onCreate reads them and, in organization mode (isOrg 1),
 * seeds the organization filter with the page's own id. getCreditCardList builds POST parameters
 * from the mode and the current filters, logs an analytics event for each active filter, and
 * requests a page of 10. On success it replaces or appends to mCardDataList, which it shares with
 * DecBankHomePageFragmentAdapter. Filter changes from the activity, pull-down and pull-up reset or
 * advance mStartPage before loading, and failed or empty later pages step it back.
 */
package com.belmelor.axy.ui.activity.bankpage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.belmelor.axy.R;
import com.belmelor.axy.bean.LazyCardEntityResponse;
import com.belmelor.axy.common.ConstantValue;
import com.belmelor.axy.manager.YHMApplication;
import com.belmelor.axy.refresh.OnRefreshListener;
import com.belmelor.axy.refresh.PullRefreshLayout;
import com.belmelor.axy.ui.activity.carddetails.CreditCardDetailsActivity;
import com.belmelor.axy.ui.activity.login.JuneLoginActivity;
import com.belmelor.axy.ui.fragment.BaseFragment;
import com.belmelor.axy.utils.DateUtils;
import com.belmelor.axy.utils.FileUtil;
import com.belmelor.axy.utils.GsonUtils;
import com.belmelor.axy.utils.MsgCodes;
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

/**
 * 文件描述：银行详情页面信用卡列表的Fragment
 */

public class DecBankHomePageFragment extends BaseFragment implements DecBankHomePageActivity.OnCreditCardFilterListener, AdapterView.OnItemClickListener, View.OnClickListener, OnRefreshListener {

    private static final String TAG = DecBankHomePageFragment.class.getSimpleName();

    private LinearLayout mMaskLayout;

    private PullRefreshLayout mRefreshLayout;
    private ListView mListView;

    private boolean mDirection;
    private DecBankHomePageFragmentAdapter mFragmentAdapter;

    /**
     * The value -1 means the argument was not supplied.
     */
    private int mIsOrg = -1;
    private int mBankId = -1;
    private int mOrgId = -1;

    /**
     * These are the current filter choices; null or -1 means a filter is not applied.
     * mSelectOrgIds is used only in organization mode, and mSelectOrgId in the other mode.
     */
    private String mSelectCardLevel = null;
    private int mSelectOrgId = -1;
    private String mSelectOrgIds = null;
    private int mSelectTypeId = -1;

    /**
     * Holds the 1-based page number of the most recent request.
     */
    private int mStartPage = 1;
    /**
     * The list is changed in place and never replaced, because the adapter holds this same list.
     */
    private List<LazyCardEntityResponse.CreditCardDetails> mCardDataList = new ArrayList<>();

    public static DecBankHomePageFragment newInstance(int isOrg, int bankId, int orgId) {

        Bundle args = new Bundle();
        args.putInt("isOrg", isOrg);
        args.putInt("bankId", bankId);
        args.putInt("orgId", orgId);
        DecBankHomePageFragment fragment = new DecBankHomePageFragment();
        fragment.setArguments(args);
        return fragment;

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle mBundle = getArguments();
        if (mBundle != null) {

            mIsOrg = mBundle.getInt("isOrg", -1);
            mBankId = mBundle.getInt("bankId", -1);
            mOrgId = mBundle.getInt("orgId", -1);

            // In organization mode the page's own organization is always part of the filter; for
            // example, orgId 5 gives "5".
            if (mIsOrg != -1 && mIsOrg == 1) {

                mSelectOrgIds = mOrgId + "";

            }

        }

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dec_bank_home_fragment_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        mMaskLayout = (LinearLayout) getViewById(R.id.maskLayout);

        mRefreshLayout = (PullRefreshLayout) getViewById(R.id.refresh_layout);
        mListView = (ListView) getViewById(R.id.id_stickynavlayout_innerscrollview);

        mFragmentAdapter = new DecBankHomePageFragmentAdapter(activity, mCardDataList);
        mListView.setAdapter(mFragmentAdapter);

        // The first page loads as soon as the views exist.
        getCreditCardList(activity, mStartPage);

    }

    @Override
    protected void initListener() {
        super.initListener();

        mMaskLayout.setOnClickListener(this);
        mRefreshLayout.setOnRefreshListener(this);
        mListView.setOnItemClickListener(this);

    }

    @Override
    protected void initData() {

    }

    private void getCreditCardList(final Context mContext, final int page) {

        HashMap<String, String> mParams = new HashMap<>();

        // The bank id is sent only in bank mode, meaning isOrg is set and is not 1, and only when
        // a bank id was given.
        if (mIsOrg != -1 && mIsOrg != 1 && mBankId != -1) {

            mParams.put("bid", "" + mBankId);
            System.out.println("选择：" + mBankId);

        }

        // Each active filter adds a request parameter and records an analytics event. The event
        // carries the chosen value, the time, the device ID and, when a token exists, the user's
        // phone.
        if (!StringUtils.isEmpty(mSelectCardLevel)) {

            mParams.put("cardgrand", mSelectCardLevel);

            HashMap<String, String> map = new HashMap<>();
            if (!StringUtils.isEmpty(UIUtils.getUserToken(activity))) {

                map.put("点击用户", "" + FileUtil.getUserInfo(activity).phone);

            }
            map.put("选择的筛选项", mSelectCardLevel);
            map.put("点击时间", DateUtils.getStringDate());
            map.put("设备ID", PhoneUtils.getDeviceID(YHMApplication.getInstance()));

            System.out.println("选择卡等级：" + mSelectCardLevel);

            MobclickAgent.onEvent(activity, "kadengji", map);

        }

        // Organization mode sends the comma-separated id string, while the other mode sends the
        // single selected organization id.
        if (mIsOrg != -1 && mIsOrg == 1) {

            if (!StringUtils.isEmpty(mSelectOrgIds)) {

                mParams.put("superid", mSelectOrgIds);

                HashMap<String, String> map = new HashMap<>();
                if (!StringUtils.isEmpty(UIUtils.getUserToken(activity))) {

                    map.put("点击用户", "" + FileUtil.getUserInfo(activity).phone);

                }
                map.put("选择的筛选项", mSelectOrgIds);
                map.put("点击时间", DateUtils.getStringDate());
                map.put("设备ID", PhoneUtils.getDeviceID(YHMApplication.getInstance()));

                System.out.println("选择卡组织：" + mSelectCardLevel);

                MobclickAgent.onEvent(activity, "kazuzhi", map);

            }

        } else {

            if (mSelectOrgId != -1) {

                mParams.put("superid", mSelectOrgId + "");

                HashMap<String, String> map = new HashMap<>();
                if (!StringUtils.isEmpty(UIUtils.getUserToken(activity))) {

                    map.put("点击用户", "" + FileUtil.getUserInfo(activity).phone);

                }
                map.put("选择的筛选项", mSelectOrgId + "");
                map.put("点击时间", DateUtils.getStringDate());
                map.put("设备ID", PhoneUtils.getDeviceID(YHMApplication.getInstance()));

                System.out.println("选择卡组织：" + mSelectCardLevel);

                MobclickAgent.onEvent(activity, "kazuzhi", map);

            }

        }

        if (mSelectTypeId != -1) {

            mParams.put("ctid", mSelectTypeId + "");

            HashMap<String, String> map = new HashMap<>();
            if (!StringUtils.isEmpty(UIUtils.getUserToken(activity))) {

                map.put("点击用户", "" + FileUtil.getUserInfo(activity).phone);

            }
            map.put("选择的筛选项", mSelectTypeId + "");
            map.put("点击时间", DateUtils.getStringDate());
            map.put("设备ID", PhoneUtils.getDeviceID(YHMApplication.getInstance()));

            System.out.println("选择卡分类：" + mSelectTypeId);

            MobclickAgent.onEvent(activity, "kafenlei", map);

        }

        // Pages hold 10 cards, and pno counts from 1.
        mParams.put("pno", page + "");
        mParams.put("size", "10");

        loadData("POST", ConstantValue.SEARCH_CREDIT_CARD_URL, CacheMode.FIRST_CACHE_THEN_REQUEST, mParams, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {

                mRefreshLayout.onRefreshComplete();

                LazyCardEntityResponse.CreditCardDetailsRequest mRequest = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.CreditCardDetailsRequest.class);

                if (mRequest != null) {

                    if (mRequest.code == 1) {

                        if (mRequest.response != null && mRequest.response.list != null && mRequest.response.list.size() > 0) {

                            // Page 1 replaces the rows and later pages append; for example, 10
                            // cards on page 1 and then 4 on page 2 give 14 rows.
                            if (page == 1) {

                                mCardDataList.clear();

                            }

                            mCardDataList.addAll(mRequest.response.list);

                            if (mFragmentAdapter != null) {

                                mFragmentAdapter.notifyDataSetChanged();

                            }

                        } else {

                            // An empty first page clears the rows, so cards from an earlier filter
                            // do not stay on screen.
                            if (page == 1) {

                                if (mFragmentAdapter != null) {

                                    mCardDataList.clear();
                                    mFragmentAdapter.notifyDataSetChanged();

                                }

                                showToast(UIUtils.getString(R.string.no_data));

                            } else {

                                // An empty later page steps mStartPage back, so the next
                                // pull-up asks for the same page again.
                                if (page == mStartPage) {

                                    mStartPage--;

                                }

                                showToast(UIUtils.getString(R.string.no_more_data));

                            }

                        }

                    } else {

                        // A response code other than 1 shows the message mapped from that code.
                        MsgCodes.showTips(mContext, MsgCodes.getVal(mRequest.code), mRequest.code);

                    }

                } else {

                    UIUtils.responseDataFail();

                }

            }
            @Override
            public void onError(Response<String> response) {
                super.onError(response);

                UIUtils.handleFailure(mContext, response);

                // A failed later page steps back only if it is still the newest request; for
                // example, if page 3 fails, mStartPage returns to 2 and the next pull-up asks for
                // 3 again.
                if (page > 1 && page == mStartPage) {

                    mStartPage--;

                }

                mRefreshLayout.onRefreshComplete();

            }
        });

    }

    /**
     * The activity calls this with the chosen filters. In organization mode a different
     * organization is combined with the page's own, so mOrgId 5 and orgId 8 give "5,8", while -1
     * or 5 give "5". Paging then restarts at 1 and the mask is hidden.
     */
    @Override
    public void onCreditCardFilter(String cardLevel, int orgId, int typeId) {

        mSelectCardLevel = cardLevel;

        if (mIsOrg != -1 && mIsOrg == 1) {

            if (orgId != -1 && orgId != mOrgId) {

                mSelectOrgIds = mOrgId + "," + orgId;

            }  else {

                mSelectOrgIds = mOrgId + "";

            }

        } else {

            mSelectOrgId = orgId;

        }

        mSelectTypeId = typeId;

        mStartPage = 1;

        getCreditCardList(activity, mStartPage);

        onDismissMaskLayout();

    }

    @Override
    public void onShowMaskLayout() {

        // The null checks cover calls made before initView has found the mask.
        if (mMaskLayout != null) {

            mMaskLayout.setVisibility(View.VISIBLE);

        }

    }

    @Override
    public void onDismissMaskLayout() {

        if (mMaskLayout != null) {

            mMaskLayout.setVisibility(View.GONE);

        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Without a user token the login screen opens; otherwise the card details screen opens
        // with the id of the card at the clicked position.
        if (StringUtils.isEmpty(UIUtils.getUserToken(activity))) {

            Intent intent = new Intent(activity, JuneLoginActivity.class);
            startActivity(intent);

        } else {

            Intent mIntent = new Intent(activity, CreditCardDetailsActivity.class);
            mIntent.putExtra("cardId", mCardDataList.get(position).id);

            startActivity(mIntent);

        }

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.maskLayout:

                // Tapping the mask broadcasts the "dismiss" action to other receivers and hides
                // the mask here.
                Intent intent = new Intent("dismiss");
                activity.sendBroadcast(intent);
                onDismissMaskLayout();

                break;

        }

    }

    @Override
    public void onPullDownRefresh() {

        // Pull-down reloads page 1, which replaces the list.
        mStartPage = 1;

        getCreditCardList(activity, mStartPage);

    }

    @Override
    public void onPullUpRefresh() {

        // The page number is incremented before the request and stepped back if it fails or is empty.
        mStartPage++;

        getCreditCardList(activity, mStartPage);

    }

}
