/*
 * Shows one bank's page: a header with the bank's logo and card count, a sticky bar with three
 * filter tabs (card level, card organization, card type), and a single pager fragment that lists
 * cards. initData loads the three filter lists and the bank details asynchronously. Tapping a tab
 * fills the shared mFilterDataList from the matching cached list and drops the filter popup below
 * the bar. Picking a row records the choice in mSelectCardLevel, mSelectOrgId or mSelectTypeId,
 * closes the popup, and hands all three values to the fragment together. The fragment also gets
 * the show and hide mask calls while the popup opens and closes, and a "dismiss" broadcast resets
 * the tabs and closes the popup.
 */
package com.belmelor.axy.ui.activity.bankpage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gxz.library.StickyNavLayout;
import com.belmelor.axy.R;
import com.belmelor.axy.bean.LazyCardEntityResponse;
import com.belmelor.axy.common.ConstantValue;
import com.belmelor.axy.ui.activity.BaseActivity;
import com.belmelor.axy.ui.fragment.BaseFragment;
import com.belmelor.axy.utils.GsonUtils;
import com.belmelor.axy.utils.MsgCodes;
import com.belmelor.axy.utils.StringUtils;
import com.belmelor.axy.utils.UIUtils;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the click listener for the three tab layouts, for rows in the filter list, and for
 * clicks on the popup window itself.
 */
public class DecBankHomePageActivity extends BaseActivity implements View.OnClickListener,
        DecBankHomePageFilterAdapter.OnFilterListItemClickListener, DecBankHomePageFilterPopWindow.OnPopWindowClickListener {

    private static final String TAG = DecBankHomePageActivity.class.getSimpleName();
    /**
     * Used both as the page name and as the fallback title when the bank's name comes back empty.
     */
    private static final String PAGENAME = "银行主页";

    private StickyNavLayout mStickyNavLayout;
    private ViewPager mViewPager;
    private DecBankHomePageFragment mFragment;

    private ImageView mBankLogoImg;
    private TextView mCardCount;
    private View mFilterLayout;
    private LinearLayout mCardLevelLayout, mCardOrgLayout, mCardTypeLayout;
    private TextView mCardLevelTitle, mCardOrgTitle, mCardTypeTitle;
    private ImageView mCardLevelArrow, mCardOrgArrow, mCardTypeArrow;

    /**
     * Each of the three lists below starts empty and is filled only by a successful, non-empty
     * response. Once filled, index 0 holds the placeholder entry "全部", so position 0 always means
     * "no filter" for that tab.
     */
    private List<LazyCardEntityResponse.CardLevelDetails> mCardLevelDataList = new ArrayList<>();
    private List<LazyCardEntityResponse.CreditCardOrganizationDetails> mCardOrgDataList = new ArrayList<>();
    private List<LazyCardEntityResponse.CreditCardTypeDetails> mCardTypeDataList = new ArrayList<>();
    /**
     * Holds whichever tab's entries are currently showing. onClick clears and refills this list in
     * place, then calls updateFilterListData; the popup was given this same list reference at
     * construction.
     */
    private List<Object> mFilterDataList = new ArrayList<>();
    private DecBankHomePageFilterPopWindow mFilterPopWindow;

    /**
     * The three intent extras default to -1 when absent. All three are passed to the fragment, and
     * a bankId of -1 skips the bank-details request.
     */
    private int mIsOrg;
    private int mBankId;
    private int mOrgId;
    /**
     * Filled by getBankDetails; it supplies the title, logo path and card count.
     */
    private LazyCardEntityResponse.BankItem mBankDetails;

    private BankHomeReceiver mBankHomeReceiver;

    /**
     * Current filter choices. Null or -1 means the "全部" row is chosen, and these are the values
     * the fragment receives on every pick.
     */
    private String mSelectCardLevel = null;
    private int mSelectOrgId = -1;
    private int mSelectTypeId = -1;

    @Override
    protected void initExtraBundle() {
        super.initExtraBundle();
        // The values read here feed DecBankHomePageFragment.newInstance in initView.
        mIsOrg = getIntent().getIntExtra("isOrg", -1);
        mBankId = getIntent().getIntExtra("bankId", -1);
        mOrgId = getIntent().getIntExtra("orgId", -1);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dec_bank_home_page_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTag(TAG);
        setPageName(PAGENAME);

        setVisibilityForNavButton(ButtonType.LEFT, true);
        setImageForNavButton(ButtonType.LEFT, R.drawable.back_arrow_white);
        setVisibilityForNavButton(ButtonType.SECONDARY, false);
        setVisibilityForNavButton(ButtonType.RIGHT, false);
        setTitleBarBackground(R.color.titleBarColor);
        setTitleColorForNavbar(Color.WHITE);

        mStickyNavLayout = (StickyNavLayout) getViewById(R.id.stickyNavLayout);
        mViewPager = (ViewPager) getViewById(R.id.id_stickynavlayout_viewpager);
        // The pager holds a single fragment, and the filter results are sent to that fragment;
        // instantiateItem points mFragment at the one the pager shows, also a restored one.
        List<BaseFragment> mFragmentList = new ArrayList<>();
        mFragment = DecBankHomePageFragment.newInstance(mIsOrg, mBankId, mOrgId);
        mFragmentList.add(mFragment);
        // The adapter is subclassed only to capture the fragment instance that the pager actually
        // returns.
        DecFragmentPagerAdapter mFragmentPagerAdapter = new DecFragmentPagerAdapter(getSupportFragmentManager(), this, mFragmentList) {
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                mFragment = (DecBankHomePageFragment) super.instantiateItem(container, position);
                return mFragment;
            }
        };
        mViewPager.setAdapter(mFragmentPagerAdapter);

        mBankLogoImg = (ImageView) getViewById(R.id.bankLogoImg);
        mCardCount = (TextView) getViewById(R.id.cardNumView);
        mFilterLayout = getViewById(R.id.id_stickynavlayout_indicator);
        mCardLevelLayout = (LinearLayout) getViewById(R.id.cardLevelLayout);
        mCardLevelTitle = (TextView) getViewById(R.id.cardLevelTitle);
        mCardLevelArrow = (ImageView) getViewById(R.id.cardLevelArrow);
        mCardOrgLayout = (LinearLayout) getViewById(R.id.cardOrgLayout);
        mCardOrgTitle = (TextView) getViewById(R.id.cardOrgTitle);
        mCardOrgArrow = (ImageView) getViewById(R.id.cardOrgArrow);
        mCardTypeLayout = (LinearLayout) getViewById(R.id.cardTypeLayout);
        mCardTypeTitle = (TextView) getViewById(R.id.cardTypeTitle);
        mCardTypeArrow = (ImageView) getViewById(R.id.cardTypeArrow);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The three list requests run independently and none waits for another. If a tab is tapped
        // before its list arrives, the popup opens over an empty list.
        getCardLevelList();
        getCardOrgList();
        getCardTypeList();
        if (mBankId != -1) {
            getBankDetails(this, mBankId);
        }
        // The popup is built with mFilterDataList, which is still empty here; onClick is what puts
        // entries into it.
        mFilterPopWindow = new DecBankHomePageFilterPopWindow(this, mFilterDataList);
        mFilterPopWindow.setOnPopWindowClickListener(this);
        // This registration is paired with the unregisterReceiver call in onDestroy.
        initReceiver();
    }

    private void initReceiver() {
        mBankHomeReceiver = new BankHomeReceiver();
        IntentFilter mFilter = new IntentFilter();
        // Only the bare action string "dismiss" is matched, so any broadcast sent with that action
        // reaches this receiver.
        mFilter.addAction("dismiss");
        registerReceiver(mBankHomeReceiver, mFilter);
    }

    // Resets all filter tabs and closes the filter popup on a "dismiss" broadcast
    private class BankHomeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("dismiss".equals(intent.getAction())) {
                // The null check covers a broadcast arriving before initData has created the
                // popup, in which case nothing is reset.
                if (mFilterPopWindow != null) {
                    mCardLevelLayout.setSelected(false);
                    mCardOrgLayout.setSelected(false);
                    mCardTypeLayout.setSelected(false);
                    mFilterPopWindow.updateFilterListData(false);
                    setFilterViewNormal(mCardLevelLayout, mCardLevelTitle, mCardLevelArrow);
                    setFilterViewNormal(mCardOrgLayout, mCardOrgTitle, mCardOrgArrow);
                    setFilterViewNormal(mCardTypeLayout, mCardTypeTitle, mCardTypeArrow);
                    mFilterPopWindow.dismiss();
                }
            }
        }
    }

    /**
     * The popup is closed before finish() so the window does not stay attached to an activity that
     * is going away.
     */
    @Override
    protected void leftButtonClicked(View v) {
        super.leftButtonClicked(v);
        if (mFilterPopWindow != null && mFilterPopWindow.isShowing()) {
            mFilterPopWindow.dismiss();
        }
        finish();
    }

    /**
     * super.onBackPressed() is not called; the popup is closed and the activity is finished
     * directly.
     */
    @Override
    public void onBackPressed() {
        if (mFilterPopWindow != null && mFilterPopWindow.isShowing()) {
            mFilterPopWindow.dismiss();
        }
        finish();
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Only the three tab layouts get this listener, so onClick only sees their ids.
        mCardLevelLayout.setOnClickListener(this);
        mCardOrgLayout.setOnClickListener(this);
        mCardTypeLayout.setOnClickListener(this);

    }

    /**
     * Acts as a toggle across three tabs. Each case first resets the other two tabs, then flips
     * its own. For example, tapping level opens the popup with the level rows, and tapping level
     * again closes it. Tapping org while level is open resets level, refills the list with org
     * rows, and leaves the popup open.
     */
    @Override
    public void onClick(View v) {
        // Pins the filter bar at the top so the popup drops down from a visible anchor.
        mStickyNavLayout.setStickNavAndScrollToNav();
        // The list is cleared before the switch, so the closing branch leaves the popup's list
        // empty as well.
        mFilterDataList.clear();
        switch (v.getId()) {
            case R.id.cardLevelLayout:
                mCardOrgLayout.setSelected(false);
                setFilterViewNormal(mCardOrgLayout, mCardOrgTitle, mCardOrgArrow);
                mCardTypeLayout.setSelected(false);
                setFilterViewNormal(mCardTypeLayout, mCardTypeTitle, mCardTypeArrow);

                // The view's selected flag is the only record of which tab is open; the popup
                // state is derived from it.
                if (!mCardLevelLayout.isSelected()) {
                    mCardLevelLayout.setSelected(true);
                    mFilterDataList.addAll(mCardLevelDataList);
                    if (mFilterPopWindow != null) {
                        mFilterPopWindow.updateFilterListData(true);
                    }
                    // When switching tabs the popup is already showing, so it is only refreshed,
                    // not shown again, and the mask is not re-triggered.
                    if (mFilterPopWindow != null && !mFilterPopWindow.isShowing()) {
                        mFilterPopWindow.showAsDropDown(mFilterLayout);
                        setMaskLayout(true);
                    }
                    // Each tab passes its own corner background drawable: right for level, top for
                    // org, and left for type.
                    setFilterViewSelected(mCardLevelLayout, mCardLevelTitle, mCardLevelArrow, R.drawable.corner_right_layout);
                } else {
                    mCardLevelLayout.setSelected(false);
                    if (mFilterPopWindow != null) {
                        mFilterPopWindow.updateFilterListData(false);
                    }
                    if (mFilterPopWindow != null && mFilterPopWindow.isShowing()) {
                        mFilterPopWindow.dismiss();
                        setMaskLayout(false);
                    }
                    setFilterViewNormal(mCardLevelLayout, mCardLevelTitle, mCardLevelArrow);
                }
                break;
            // Same toggle as the level case, filled from the organization list.
            case R.id.cardOrgLayout:
                mCardLevelLayout.setSelected(false);
                setFilterViewNormal(mCardLevelLayout, mCardLevelTitle, mCardLevelArrow);
                mCardTypeLayout.setSelected(false);
                setFilterViewNormal(mCardTypeLayout, mCardTypeTitle, mCardTypeArrow);

                if (!mCardOrgLayout.isSelected()) {
                    mCardOrgLayout.setSelected(true);
                    mFilterDataList.addAll(mCardOrgDataList);
                    if (mFilterPopWindow != null) {
                        mFilterPopWindow.updateFilterListData(true);
                    }
                    if (mFilterPopWindow != null && !mFilterPopWindow.isShowing()) {
                        mFilterPopWindow.showAsDropDown(mFilterLayout);
                        setMaskLayout(true);
                    }
                    setFilterViewSelected(mCardOrgLayout, mCardOrgTitle, mCardOrgArrow, R.drawable.corner_top_layout);
                } else {
                    mCardOrgLayout.setSelected(false);
                    if (mFilterPopWindow != null) {
                        mFilterPopWindow.updateFilterListData(false);
                    }
                    if (mFilterPopWindow != null && mFilterPopWindow.isShowing()) {
                        mFilterPopWindow.dismiss();
                        setMaskLayout(false);
                    }
                    setFilterViewNormal(mCardOrgLayout, mCardOrgTitle, mCardOrgArrow);
                }
                break;
            // Same toggle as the level case, filled from the type list.
            case R.id.cardTypeLayout:
                mCardLevelLayout.setSelected(false);
                setFilterViewNormal(mCardLevelLayout, mCardLevelTitle, mCardLevelArrow);
                mCardOrgLayout.setSelected(false);
                setFilterViewNormal(mCardOrgLayout, mCardOrgTitle, mCardOrgArrow);

                if (!mCardTypeLayout.isSelected()) {
                    mCardTypeLayout.setSelected(true);
                    mFilterDataList.addAll(mCardTypeDataList);
                    if (mFilterPopWindow != null) {
                        mFilterPopWindow.updateFilterListData(true);
                    }
                    if (mFilterPopWindow != null && !mFilterPopWindow.isShowing()) {
                        mFilterPopWindow.showAsDropDown(mFilterLayout);
                        setMaskLayout(true);
                    }
                    setFilterViewSelected(mCardTypeLayout, mCardTypeTitle, mCardTypeArrow, R.drawable.corner_left_layout);
                } else {
                    mCardTypeLayout.setSelected(false);
                    if (mFilterPopWindow != null) {
                        mFilterPopWindow.updateFilterListData(false);
                    }
                    if (mFilterPopWindow != null && mFilterPopWindow.isShowing()) {
                        mFilterPopWindow.dismiss();
                        setMaskLayout(false);
                    }
                    setFilterViewNormal(mCardTypeLayout, mCardTypeTitle, mCardTypeArrow);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Styles a tab as open: it gets the given background, black text and an up arrow. Nothing
     * changes if any view is null.
     */
    private void setFilterViewSelected(LinearLayout mLayout, TextView mTextView, ImageView mImageView, int layoutId) {
        if (mLayout != null && mTextView != null && mImageView != null) {
            mLayout.setBackgroundResource(layoutId);
            mTextView.setTextColor(UIUtils.getColor(R.color.black));
            mImageView.setImageResource(R.drawable.bank_filter_arrow_up);
        }
    }

    /**
     * Returns a tab to its closed look: title-bar background colour, filter text colour and a down
     * arrow. Nothing changes if any view is null.
     */
    private void setFilterViewNormal(LinearLayout mLayout, TextView mTextView, ImageView mImageView) {
        if (mLayout != null && mTextView != null && mImageView != null) {
            mLayout.setBackgroundColor(UIUtils.getColor(R.color.titleBarColor));
            mTextView.setTextColor(UIUtils.getColor(R.color.filter_text_color));
            mImageView.setImageResource(R.drawable.bank_filter_arrow_down);
        }
    }

    /**
     * Posts the bank id and fills the header from the "cont" object in the response. A loading
     * overlay spans the request.
     */
    private void getBankDetails(Context mContext, int bankId) {
        Map<String, String> mParams = new HashMap<>();
        // The id is sent as a string form parameter, so a bankId of 12 is sent as "12".
        mParams.put("id", "" + bankId);
        loadData("POST", ConstantValue.BANK_INFO_URL, CacheMode.FIRST_CACHE_THEN_REQUEST, mParams, new StringCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                showLoading(UIUtils.getString(R.string.progressing));
            }

            @Override
            public void onSuccess(Response<String> response) {
                LazyCardEntityResponse.BankItemRequest mRequest = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.BankItemRequest.class);
                if (mRequest != null) {
                    // Code 1 is treated as success. Any other code is passed to MsgCodes to show
                    // the matching tip.
                    if (mRequest.code == 1) {
                        if (mRequest.response != null && mRequest.response.cont != null) {
                            mBankDetails = null;
                            mBankDetails = mRequest.response.cont;
                            if (mBankDetails != null) {
                                // An empty bank name keeps PAGENAME as the title, so the navbar
                                // never shows a blank title.
                                if (StringUtils.isEmpty(mBankDetails.name)) {
                                    setTitleForNavbar(PAGENAME);
                                } else {
                                    setTitleForNavbar(mBankDetails.name);
                                }
                                // The icon field is a relative path that is joined to BASE_URL to
                                // form the image address.
                                requestManager.load(ConstantValue.BASE_URL+mBankDetails.icon).dontAnimate().thumbnail(0.1f).into(mBankLogoImg);
                                // The count is shown followed by the literal "张". For example, a
                                // count of 8 is shown as "8张".
                                mCardCount.setText(mBankDetails.count + "张");
                            }
                        } else {
                            UIUtils.responseDataFail();
                        }
                    } else {
                        MsgCodes.showTips(context, MsgCodes.getVal(mRequest.code), mRequest.code);
                    }
                } else {
                    UIUtils.responseDataFail();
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
                // Uses the mContext argument, which is this activity, while the list loaders use
                // the inherited context field.
                UIUtils.handleFailure(mContext, response);
            }
        });
    }

    /**
     * Sends a GET with no parameters. Only a successful, non-empty list replaces
     * mCardLevelDataList; an empty list or a failure leaves the previous contents in place.
     */
    private void getCardLevelList() {
        Map<String, String> mParam = new HashMap<>();
        loadData("GET", ConstantValue.CARD_LEVEL_LIST_URL, CacheMode.FIRST_CACHE_THEN_REQUEST, mParam, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                LazyCardEntityResponse.CardLevelRequest mRequest = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.CardLevelRequest.class);
                if (mRequest != null) {
                    if (mRequest.code == 1) {
                        // A successful response with an empty list is reported as a data failure
                        // rather than shown as an empty filter.
                        if (mRequest.response != null && mRequest.response.list != null && mRequest.response.list.size() > 0) {
                            mCardLevelDataList.clear();
                            mCardLevelDataList.addAll(mRequest.response.list);
                            if (mCardLevelDataList.size() > 0) {
                                // Prepends the "全部" entry, marked selected, so a server list of
                                // [A, B, C] becomes ["全部", A, B, C]. Position 0 then maps to
                                // clearing the filter in onFilterItemClick.
                                LazyCardEntityResponse mResponse = new LazyCardEntityResponse();
                                // CardLevelDetails is an inner class, so it needs an outer
                                // LazyCardEntityResponse instance to be created.
                                LazyCardEntityResponse.CardLevelDetails mDetails = mResponse.new CardLevelDetails();
                                mDetails.name = "全部";
                                mDetails.isSelected = true;
                                mCardLevelDataList.add(0, mDetails);
                            }
                        } else {
                            UIUtils.responseDataFail();
                        }
                    } else {
                        MsgCodes.showTips(context, MsgCodes.getVal(mRequest.code), mRequest.code);
                    }
                } else {
                    UIUtils.responseDataFail();
                }
            }
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                UIUtils.handleFailure(context, response);
            }
        });
    }

    /**
     * Works like getCardLevelList, but loads card organizations into mCardOrgDataList.
     */
    private void getCardOrgList() {
        Map<String, String> mParam = new HashMap<>();
        loadData("GET", ConstantValue.GET_CARD_ORGANIZATION_LIST_URL, CacheMode.FIRST_CACHE_THEN_REQUEST, mParam, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                LazyCardEntityResponse.CardOrgRequest mRequest = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.CardOrgRequest.class);
                if (mRequest != null) {
                    if (mRequest.code == 1) {
                        if (mRequest.response != null && mRequest.response.list != null && mRequest.response.list.size() > 0) {
                            mCardOrgDataList.clear();
                            mCardOrgDataList.addAll(mRequest.response.list);
                            if (mCardOrgDataList.size() > 0) {
                                // Adds the same "全部" placeholder at index 0, built through an
                                // outer instance because the type is an inner class.
                                LazyCardEntityResponse mResponse = new LazyCardEntityResponse();
                                LazyCardEntityResponse.CreditCardOrganizationDetails mDetails = mResponse.new CreditCardOrganizationDetails();
                                mDetails.name = "全部";
                                mDetails.isSelected = true;
                                mCardOrgDataList.add(0, mDetails);
                            }
                        } else {
                            UIUtils.responseDataFail();
                        }
                    } else {
                        MsgCodes.showTips(context, MsgCodes.getVal(mRequest.code), mRequest.code);
                    }
                } else {
                    UIUtils.responseDataFail();
                }
            }
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                UIUtils.handleFailure(context, response);
            }
        });
    }

    /**
     * Works like getCardLevelList, but loads card types into mCardTypeDataList.
     */
    private void getCardTypeList() {
        Map<String, String> mParam = new HashMap<>();
        loadData("GET", ConstantValue.CREDIT_CARD_TYPE_LIST_URL, CacheMode.FIRST_CACHE_THEN_REQUEST, mParam, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                LazyCardEntityResponse.CardTypeRequest mRequest = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.CardTypeRequest.class);
                if (mRequest != null) {
                    if (mRequest.code == 1) {
                        if (mRequest.response != null && mRequest.response.list != null && mRequest.response.list.size() > 0) {
                            mCardTypeDataList.clear();
                            mCardTypeDataList.addAll(mRequest.response.list);
                            if (mCardTypeDataList.size() > 0) {
                                // Adds the same "全部" placeholder at index 0 for the type list.
                                LazyCardEntityResponse mResponse = new LazyCardEntityResponse();
                                LazyCardEntityResponse.CreditCardTypeDetails mDetails = mResponse.new CreditCardTypeDetails();
                                mDetails.name = "全部";
                                mDetails.isSelected = true;
                                mCardTypeDataList.add(0, mDetails);
                            }
                        } else {
                            UIUtils.responseDataFail();
                        }
                    } else {
                        MsgCodes.showTips(context, MsgCodes.getVal(mRequest.code), mRequest.code);
                    }
                } else {
                    UIUtils.responseDataFail();
                }
            }
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                UIUtils.handleFailure(context, response);
            }
        });
    }


    /**
     * The branch is chosen by the runtime class of the clicked item t, and that class decides
     * which cached list position indexes into. The loop marks only that position selected and
     * clears every other row's flag, so exactly one row per list stays selected. Null items are
     * ignored.
     */
    @Override
    public void onFilterItemClick(View view, int position, Object t) {
        if (t != null) {
            if (t.getClass().isAssignableFrom(LazyCardEntityResponse.CardLevelDetails.class)) {
                for (int i = 0; i < mCardLevelDataList.size(); i++) {
                    if (i == position) {
                        mCardLevelDataList.get(i).isSelected = true;
                        // Position 0 is the placeholder row. Choosing it clears the filter value
                        // and restores the tab's default title text.
                        if (i == 0) {
                            mSelectCardLevel = null;
                            mCardLevelTitle.setText("卡等级");
                        } else {
                            // Card level is filtered by name, while organization and type below
                            // are filtered by id. For example, position 2 in [全部, A, B, C] sets
                            // mSelectCardLevel to B's name and shows it as the title.
                            mSelectCardLevel = mCardLevelDataList.get(i).name;
                            mCardLevelTitle.setText(mCardLevelDataList.get(i).name);
                        }
                    } else {
                        mCardLevelDataList.get(i).isSelected = false;
                    }
                }
            } else if (t.getClass().isAssignableFrom(LazyCardEntityResponse.CreditCardOrganizationDetails.class)) {
                for (int i = 0; i < mCardOrgDataList.size(); i++) {
                    if (i == position) {
                        mCardOrgDataList.get(i).isSelected = true;
                        if (i == 0) {
                            mSelectOrgId = -1;
                            mCardOrgTitle.setText("卡组织");
                        } else {
                            // Stores the organization id and shows its name as the title. For
                            // example, picking an entry with id 3 sets mSelectOrgId to 3.
                            mSelectOrgId = mCardOrgDataList.get(i).id;
                            mCardOrgTitle.setText(mCardOrgDataList.get(i).name);
                        }
                    } else {
                        mCardOrgDataList.get(i).isSelected = false;
                    }
                }
            } else if (t.getClass().isAssignableFrom(LazyCardEntityResponse.CreditCardTypeDetails.class)) {
                for (int i = 0; i < mCardTypeDataList.size(); i++) {
                    if (i == position) {
                        mCardTypeDataList.get(i).isSelected = true;
                        if (i == 0) {
                            mSelectTypeId = -1;
                            mCardTypeTitle.setText("卡分类");
                        } else {
                            // Stores the type id and shows its name as the title.
                            mSelectTypeId = mCardTypeDataList.get(i).id;
                            mCardTypeTitle.setText(mCardTypeDataList.get(i).name);
                        }
                    } else {
                        mCardTypeDataList.get(i).isSelected = false;
                    }
                }
            }
            // Any pick closes the popup, so all three tabs return to the closed look, whichever
            // one was open.
            mCardLevelLayout.setSelected(false);
            mCardOrgLayout.setSelected(false);
            mCardTypeLayout.setSelected(false);
            setFilterViewNormal(mCardLevelLayout, mCardLevelTitle, mCardLevelArrow);
            setFilterViewNormal(mCardOrgLayout, mCardOrgTitle, mCardOrgArrow);
            setFilterViewNormal(mCardTypeLayout, mCardTypeTitle, mCardTypeArrow);
            if (mFilterPopWindow != null) {
                // The popup is refreshed so the new selected flags are drawn, and then it is
                // dismissed.
                mFilterPopWindow.updateFilterListData(true);
                mFilterPopWindow.dismiss();
            }
            if (mFragment != null) {
                if (mFragment instanceof OnCreditCardFilterListener) {
                    // The fragment always receives all three current values, so filters combine
                    // across tabs. For example, a level name "X", orgId 3 and typeId -1 filter by
                    // level and organization only.
                    mFragment.onCreditCardFilter(mSelectCardLevel, mSelectOrgId, mSelectTypeId);
                }
                Log.e(TAG, "onFilterItemClick>>" + position);
            }
        }
    }

    @Override
    public void onPopWindowClick(View view) {
        if (mFilterPopWindow != null) {
            mCardLevelLayout.setSelected(false);
            mCardOrgLayout.setSelected(false);
            mCardTypeLayout.setSelected(false);
            mFilterPopWindow.updateFilterListData(false);
            setFilterViewNormal(mCardLevelLayout, mCardLevelTitle, mCardLevelArrow);
            setFilterViewNormal(mCardOrgLayout, mCardOrgTitle, mCardOrgArrow);
            setFilterViewNormal(mCardTypeLayout, mCardTypeTitle, mCardTypeArrow);
            mFilterPopWindow.dismiss();
            setMaskLayout(false);
        }
    }

    /**
     * Forwards the mask request to the fragment when it implements OnCreditCardFilterListener;
     * otherwise nothing happens.
     */
    private void setMaskLayout(boolean isShow) {
        if (isShow) {
            if (mFragment instanceof OnCreditCardFilterListener) {
                mFragment.onShowMaskLayout();
            }
        } else {
            if (mFragment instanceof OnCreditCardFilterListener) {
                mFragment.onDismissMaskLayout();
            }
        }
    }

    /**
     * Contract that the card-list fragment fulfils. A null cardLevel, or -1 for orgId or typeId,
     * means that filter is not applied.
     */
    public interface OnCreditCardFilterListener {
        void onCreditCardFilter(String cardLevel, int orgId, int typeId);
        void onShowMaskLayout();
        void onDismissMaskLayout();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver added in initReceiver. Setting the field to null keeps a second
        // onDestroy from unregistering the same receiver twice.
        if (mBankHomeReceiver != null) {
            unregisterReceiver(mBankHomeReceiver);
            mBankHomeReceiver = null;
        }
    }
}
