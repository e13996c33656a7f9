/*
 * Shows a paged credit-card list that can be narrowed by four filters: bank, card level, card
 * organization and card type. initData starts four GET requests that fill the filter option lists,
 * each prefixed with a 全部 entry, and one paged search request, then builds the dropdown popup over
 * mFilterDataList and the list adapter over mCardDataList. Tapping a filter row copies that row's
 * options into mFilterDataList and opens the popup under the filter bar. Choosing an option stores
 * the selected id or name, resets every row, closes the popup and reloads from page 1.
 * Pull-to-refresh and load-more move mStartPage, and getCardDataList turns the four stored
 * selections plus the page into query parameters.
 */
package com.belmelor.axy.ui.activity.selectcardcenter;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belmelor.axy.R;
import com.belmelor.axy.bean.LazyCardEntityResponse;
import com.belmelor.axy.common.ConstantValue;
import com.belmelor.axy.mPullToRefresh.PullToRefreshLayout;
import com.belmelor.axy.mPullToRefresh.PullableListView;
import com.belmelor.axy.ui.activity.BaseActivity;
import com.belmelor.axy.ui.activity.carddetails.CreditCardDetailsActivity;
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
 * 选卡中心
 */
public class SelectCardCenterActivity extends BaseActivity implements PullToRefreshLayout.OnRefreshListener,
        View.OnClickListener, SelectCardPopUpWindow.OnPopWindowClickListener,
        SelectCardFilterAdapter.OnFilterListItemClickListener, SelectCardCenterAdapter.OnCardItemClickListener {

    /**
     * TAG and PAGENAME are passed to BaseActivity through setTag and setPageName in initView, and
     * TAG also labels the log lines below.
     */
    private static final String TAG = SelectCardCenterActivity.class.getSimpleName();
    private static final String PAGENAME = "选卡中心界面";         //标识页面名称

    //筛选view
    private LinearLayout mMaskLayout;
    /**
     * Anchor for showAsDropDown, so the popup opens directly under the filter bar; the two arrow
     * helpers further down take a parameter of the same name that hides this field inside them.
     */
    private View mFilterLayout;
    /**
     * Each filter row is a LinearLayout, a title and an arrow; rows 1 to 4 in the layout are bank,
     * card level, organization and type. The LinearLayout's selected state records whether that
     * row's popup is open, and onClick toggles on it.
     */
    private LinearLayout mBankLayout;
    /**
     * Shows 银行 until an entry other than 全部 is chosen, then that entry's name; the other three
     * titles follow the same rule with their own default labels.
     */
    private TextView mBankTitle;
    /**
     * Points up while this row's popup is open and down otherwise, set through
     * setFilterViewSelected and setFilterViewNormal.
     */
    private ImageView mBankArrow;
    /**
     * Card level row; unlike the other three filters, its chosen value is kept and sent as a name,
     * not an id.
     */
    private LinearLayout mCardLevelLayout;
    private TextView mCardLevelTitle;
    private ImageView mCardLevelArrow;
    private LinearLayout mCardOrgLayout;
    private TextView mCardOrgTitle;
    private ImageView mCardOrgArrow;
    private LinearLayout mCardTypeLayout;
    private TextView mCardTypeTitle;
    private ImageView mCardTypeArrow;

    //下拉刷新控件
    private PullToRefreshLayout mRefreshLayout;
    /**
     * Both pull-down and pull-up are enabled in initView; the gestures reach onRefresh and
     * onLoadMore through the listener set on mRefreshLayout.
     */
    private PullableListView mListView;

    //中心适配器
    private SelectCardCenterAdapter mCardCenterAdapter;

    /**
     * Cards currently shown; the same list object is passed to the adapter's constructor and is
     * only ever cleared and refilled here, never replaced, and each change is followed by
     * notifyDataSetChanged.
     */
    private List<LazyCardEntityResponse.CreditCardDetails> mCardDataList = new ArrayList<>();/*信用卡集合*/
    /**
     * After a non-empty server reply, each of these four option lists holds a 全部 entry at index 0
     * followed by the server items; index 0 is how onFilterItemClick recognises the choice of no
     * filter.
     */
    private List<LazyCardEntityResponse.BankItem> mBankDataList = new ArrayList<>();/*银行集合*/
    private List<LazyCardEntityResponse.CardLevelDetails> mCardLevelDataList = new ArrayList<>();/*信用卡等级集合*/
    private List<LazyCardEntityResponse.CreditCardOrganizationDetails> mCardOrgDataList = new ArrayList<>();/*信用卡组织集合*/
    private List<LazyCardEntityResponse.CreditCardTypeDetails> mCardTypeDataList = new ArrayList<>();/*信用卡类型*/

    /**
     * Options for whichever filter row is open: onClick clears it on every click and refills it
     * from one of the four lists, so a popup position equals an index into that list. It is the
     * list passed to the popup's constructor and is likewise never replaced.
     */
    private List<Object> mFilterDataList = new ArrayList<>();
    /**
     * Created in initData, so it is null until then; every use below checks for null first.
     */
    private SelectCardPopUpWindow mFilterPopWindow;

    /**
     * True after a pull-down and false after a pull-up; it is handed with mRefreshLayout to
     * success4PullToRefresh and fail4PullToRefresh. The first load from initData runs with the
     * default false.
     */
    private boolean mDirection;

    /**
     * -1, or null for the card level, means no filter, and getCardDataList then leaves out bid,
     * cardgrand, superid or ctid. Choosing index 0 of a filter list restores these values.
     */
    private int mSelectBankId = -1;/*默认全部*/
    private String mSelectCardLevel = null;/*默认全部*/
    private int mSelectOrgId = -1;/*默认全部*/
    private int mSelectTypeId = -1;/*默认全部*/

    /**
     * Last page requested, starting at 1: onRefresh and a filter change reset it to 1, onLoadMore
     * adds one before requesting, and a failed load-more steps it back.
     */
    private int mStartPage = 1;


    @Override
    protected int getLayoutResId() {
        return R.layout.select_card_center_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTag(TAG);
        setPageName(PAGENAME);

        setTitleForNavbar("选卡中心");
        // The left button shows the back arrow and its tap ends in leftButtonClicked; the
        // secondary and right buttons are hidden.
        setVisibilityForNavButton(ButtonType.LEFT, true);
        setImageForNavButton(ButtonType.LEFT, R.drawable.back_arrow_black);
        //隐藏副标题按钮
        setVisibilityForNavButton(ButtonType.SECONDARY, false);

        setVisibilityForNavButton(ButtonType.RIGHT, false);

        mMaskLayout = (LinearLayout) getViewById(R.id.maskLayout);

        mFilterLayout = getViewById(R.id.filterBar);

        mBankLayout = (LinearLayout) getViewById(R.id.filterLayout1);
        mBankTitle = (TextView) getViewById(R.id.filterTitle1);
        mBankArrow = (ImageView) getViewById(R.id.filterArrow1);

        mCardLevelLayout = (LinearLayout) getViewById(R.id.filterLayout2);
        mCardLevelTitle = (TextView) getViewById(R.id.filterTitle2);
        mCardLevelArrow = (ImageView) getViewById(R.id.filterArrow2);

        mCardOrgLayout = (LinearLayout) getViewById(R.id.filterLayout3);
        mCardOrgTitle = (TextView) getViewById(R.id.filterTitle3);
        mCardOrgArrow = (ImageView) getViewById(R.id.filterArrow3);

        mCardTypeLayout = (LinearLayout) getViewById(R.id.filterLayout4);
        mCardTypeTitle = (TextView) getViewById(R.id.filterTitle4);
        mCardTypeArrow = (ImageView) getViewById(R.id.filterArrow4);

        //刷新控件
        mRefreshLayout = (PullToRefreshLayout) getViewById(R.id.refresh_layout);
        // The activity is the listener, so pull gestures arrive in onRefresh and onLoadMore below.
        mRefreshLayout.setOnRefreshListener(this);

        //listView
        mListView = (PullableListView) getViewById(R.id.divider_listview);
        mListView.enableLoadMore(true);
        mListView.enablePullToRefresh(true);

    }

    @Override
    protected void initListener() {
        // Calls super first so BaseActivity's own listener setup still runs; the four rows and the
        // mask then share this activity's onClick, which switches on the view id.
        super.initListener();
        mBankLayout.setOnClickListener(this);
        mCardLevelLayout.setOnClickListener(this);
        mCardOrgLayout.setOnClickListener(this);
        mCardTypeLayout.setOnClickListener(this);
        mMaskLayout.setOnClickListener(this);
    }

    /**
     * All five requests are started before the popup and adapter are built. The option lists are
     * fields the callbacks fill whenever replies arrive, and the card list callback checks
     * mCardCenterAdapter for null because its request is started before the adapter exists.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        //银行列表请求
        getBankList();

        //卡等级请求
        getCardLevelList();

        //卡组织请求
        getCardOrgList();

        //卡类型请求
        getCardTypeList();

        //信用卡列表请求
        getCardDataList(mStartPage);

        // The popup receives mFilterDataList itself, which onClick later clears and refills in
        // place; this activity handles the popup's onPopWindowClick callback.
        mFilterPopWindow = new SelectCardPopUpWindow(this, mFilterDataList);
        mFilterPopWindow.setOnPopWindowClickListener(this);

        // The adapter gets the same mCardDataList object that getCardDataList edits, and item taps
        // come back to onCardItemClick.
        mCardCenterAdapter = new SelectCardCenterAdapter(this, mCardDataList);
        mCardCenterAdapter.setOnCardItemClickListener(this);
        mListView.setAdapter(mCardCenterAdapter);

    }

    @Override
    protected void leftButtonClicked(View v) {
        super.leftButtonClicked(v);
        // Finishes after the base handling, so the back arrow closes this screen.
        finish();
    }

    /**
     * Pull-down restarts at page 1; the success callback clears mCardDataList only for page 1, so
     * the shown list is replaced instead of appended to.
     */
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        //下拉刷新
        mDirection = true;
        mStartPage = 1;
        getCardDataList(mStartPage);
    }

    /**
     * Pull-up raises the counter before the request, for example from 2 to 3, so page 3 is fetched
     * and appended; if that request fails, the callbacks step the counter back to 2.
     */
    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        //上拉加载更多
        mDirection = false;
        mStartPage++;
        getCardDataList(mStartPage);
    }

    /**
     * The four row cases mirror each other: the three other rows are deselected with their arrows
     * turned down, then the tapped row toggles. Opening copies its options into mFilterDataList,
     * refreshes the popup, shows it if it is not already showing, shows the mask and turns the
     * arrow up; closing dismisses the popup and hides the mask. Example: tap bank to open it, tap
     * level to reset bank and swap in the level options while the popup stays open, then tap level
     * again to close.
     */
    @Override
    public void onClick(View v) {
        // Cleared on every click, including the mask and a closing tap, so after a close the
        // popup's list stays empty until a row is opened again.
        mFilterDataList.clear();
        switch (v.getId()) {
            case R.id.filterLayout1:
                //银行
                mCardLevelLayout.setSelected(false);
                setFilterViewNormal(mCardLevelLayout, mCardLevelTitle, mCardLevelArrow);
                mCardOrgLayout.setSelected(false);
                setFilterViewNormal(mCardOrgLayout, mCardOrgTitle, mCardOrgArrow);
                mCardTypeLayout.setSelected(false);
                setFilterViewNormal(mCardTypeLayout, mCardTypeTitle, mCardTypeArrow);

                // isSelected is this row's open flag; the three other rows were just cleared, so
                // at most this row is open after the switch.
                if (!mBankLayout.isSelected()) {
                    mBankLayout.setSelected(true);
                    mFilterDataList.addAll(mBankDataList);
                    if (mFilterPopWindow != null) {
                        // Called only after mFilterDataList has been refilled, with true when
                        // opening and false when closing.
                        mFilterPopWindow.updateFilterListData(true);
                    }
                    // When another row's popup is already showing it is not shown a second time;
                    // it stays in place with the new options.
                    if (mFilterPopWindow != null && !mFilterPopWindow.isShowing()) {
                        mFilterPopWindow.showAsDropDown(mFilterLayout);
                        mMaskLayout.setVisibility(View.VISIBLE);
                    }
                    setFilterViewSelected(mBankLayout, mBankTitle, mBankArrow, 0);
                } else {
                    mBankLayout.setSelected(false);
                    if (mFilterPopWindow != null) {
                        mFilterPopWindow.updateFilterListData(false);
                    }
                    if (mFilterPopWindow != null && mFilterPopWindow.isShowing()) {
                        mFilterPopWindow.dismiss();
                        mMaskLayout.setVisibility(View.GONE);
                    }
                    setFilterViewNormal(mBankLayout, mBankTitle, mBankArrow);
                }
                break;
            case R.id.filterLayout2:
                //卡等级
                mBankLayout.setSelected(false);
                setFilterViewNormal(mBankLayout, mBankTitle, mBankArrow);
                mCardOrgLayout.setSelected(false);
                setFilterViewNormal(mCardOrgLayout, mCardOrgTitle, mCardOrgArrow);
                mCardTypeLayout.setSelected(false);
                setFilterViewNormal(mCardTypeLayout, mCardTypeTitle, mCardTypeArrow);
                if (!mCardLevelLayout.isSelected()) {
                    mCardLevelLayout.setSelected(true);
                    mFilterDataList.addAll(mCardLevelDataList);
                    if (mFilterPopWindow != null) {
                        mFilterPopWindow.updateFilterListData(true);
                    }
                    if (mFilterPopWindow != null && !mFilterPopWindow.isShowing()) {
                        mFilterPopWindow.showAsDropDown(mFilterLayout);
                        mMaskLayout.setVisibility(View.VISIBLE);
                    }
                    setFilterViewSelected(mCardLevelLayout, mCardLevelTitle, mCardLevelArrow, 0);
                } else {
                    mCardLevelLayout.setSelected(false);
                    if (mFilterPopWindow != null) {
                        mFilterPopWindow.updateFilterListData(false);
                    }
                    if (mFilterPopWindow != null && mFilterPopWindow.isShowing()) {
                        mFilterPopWindow.dismiss();
                        mMaskLayout.setVisibility(View.GONE);
                    }
                    setFilterViewNormal(mCardLevelLayout, mCardLevelTitle, mCardLevelArrow);
                }
                break;
            case R.id.filterLayout3:
                //卡组织
                mBankLayout.setSelected(false);
                setFilterViewNormal(mBankLayout, mBankTitle, mBankArrow);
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
                        mMaskLayout.setVisibility(View.VISIBLE);
                    }
                    setFilterViewSelected(mCardOrgLayout, mCardOrgTitle, mCardOrgArrow, 0);
                } else {
                    mCardOrgLayout.setSelected(false);
                    if (mFilterPopWindow != null) {
                        mFilterPopWindow.updateFilterListData(false);
                    }
                    if (mFilterPopWindow != null && mFilterPopWindow.isShowing()) {
                        mFilterPopWindow.dismiss();
                        mMaskLayout.setVisibility(View.GONE);
                    }
                    setFilterViewNormal(mCardOrgLayout, mCardOrgTitle, mCardOrgArrow);
                }
                break;
            case R.id.filterLayout4:
                //卡分类
                mBankLayout.setSelected(false);
                setFilterViewNormal(mBankLayout, mBankTitle, mBankArrow);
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
                        mMaskLayout.setVisibility(View.VISIBLE);
                    }
                    setFilterViewSelected(mCardTypeLayout, mCardTypeTitle, mCardTypeArrow, 0);
                } else {
                    mCardTypeLayout.setSelected(false);
                    if (mFilterPopWindow != null) {
                        mFilterPopWindow.updateFilterListData(false);
                    }
                    if (mFilterPopWindow != null && mFilterPopWindow.isShowing()) {
                        mFilterPopWindow.dismiss();
                        mMaskLayout.setVisibility(View.GONE);
                    }
                    setFilterViewNormal(mCardTypeLayout, mCardTypeTitle, mCardTypeArrow);
                }
                break;
            // The mask sits behind the open popup; tapping it resets all four rows and arrows,
            // then dismisses the popup and hides the mask. onPopWindowClick takes the same steps.
            case R.id.maskLayout:
                //蒙版点击
                if (mFilterPopWindow != null) {
                    mBankLayout.setSelected(false);
                    mCardLevelLayout.setSelected(false);
                    mCardOrgLayout.setSelected(false);
                    mCardTypeLayout.setSelected(false);
                    mFilterPopWindow.updateFilterListData(false);
                    setFilterViewNormal(mBankLayout, mBankTitle, mBankArrow);
                    setFilterViewNormal(mCardLevelLayout, mCardLevelTitle, mCardLevelArrow);
                    setFilterViewNormal(mCardOrgLayout, mCardOrgTitle, mCardOrgArrow);
                    setFilterViewNormal(mCardTypeLayout, mCardTypeTitle, mCardTypeArrow);
                    mFilterPopWindow.dismiss();
                    mMaskLayout.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * 设置filter 选中View
     */
    private void setFilterViewSelected(LinearLayout mFilterLayout, TextView mFilterTitle, ImageView mArrow, int type) {
        // Only the arrow changes, to point up; the title text is left alone, and nothing happens
        // if any of the three views is null.
        if (mFilterLayout != null && mFilterTitle != null && mArrow != null) {
            mArrow.setImageResource(R.drawable.solid_arrow_up);
        }
    }

    /**
     * 设置filter默认View
     */
    private void setFilterViewNormal(LinearLayout mFilterLayout, TextView mFilterTitle, ImageView mArrow) {
        // Counterpart of setFilterViewSelected: turns the arrow back down, under the same null
        // check.
        if (mFilterLayout != null && mFilterTitle != null && mArrow != null) {
            mArrow.setImageResource(R.drawable.solid_arrow_down);
        }
    }

    /**
     * 获取银行列表
     */
    private void getBankList() {
        // Only the bank request sends a parameter, coflag=0. On code 1 with a non-empty list, the
        // old options are replaced and a 全部 item marked selected is put at index 0, so the popup
        // starts with all banks chosen. An empty or unparsable reply keeps the previous options
        // and reports through UIUtils.responseDataFail, and a code other than 1 is shown through
        // MsgCodes.
        Map<String, String> mParams = new HashMap<>();
        mParams.put("coflag", 0 + "");
        loadData("GET",
                ConstantValue.Bank_URL,
                CacheMode.FIRST_CACHE_THEN_REQUEST,
                mParams,
                new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        LazyCardEntityResponse.BankItemRequest mRequest = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.BankItemRequest.class);
                        if (mRequest != null) {
                            if (mRequest.code == 1) {
                                if (mRequest.response != null && mRequest.response.list != null && mRequest.response.list.size() > 0) {
                                    // Clearing before addAll means a second delivery of this
                                    // callback replaces the options and the 全部 item instead of
                                    // duplicating them.
                                    mBankDataList.clear();
                                    mBankDataList.addAll(mRequest.response.list);

                                    if (mBankDataList.size() > 0) {
                                        //设置默认item
                                        LazyCardEntityResponse mResponse = new LazyCardEntityResponse();
                                        LazyCardEntityResponse.BankItem mDetails = mResponse.new BankItem();
                                        mDetails.name = "全部";
                                        mDetails.isSelected = true;
                                        mBankDataList.add(0, mDetails);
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
                });
    }

    /**
     * 获取信用卡等级
     */
    private void getCardLevelList() {
        // Same flow as getBankList but with an empty parameter map, and it also overrides onError
        // so network failures go to UIUtils.handleFailure.
        Map<String, String> mParam = new HashMap<>();
        loadData("GET",
                ConstantValue.CARD_LEVEL_LIST_URL,
                CacheMode.FIRST_CACHE_THEN_REQUEST,
                mParam,
                new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        LazyCardEntityResponse.CardLevelRequest mRequest = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.CardLevelRequest.class);
                        if (mRequest != null) {
                            if (mRequest.code == 1) {
                                if (mRequest.response != null && mRequest.response.list != null && mRequest.response.list.size() > 0) {
                                    mCardLevelDataList.clear();
                                    mCardLevelDataList.addAll(mRequest.response.list);

                                    if (mCardLevelDataList.size() > 0) {
                                        //设置默认item
                                        LazyCardEntityResponse mResponse = new LazyCardEntityResponse();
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
     * 获取信用卡组织列表
     */
    private void getCardOrgList() {
        // Same flow as getCardLevelList for card organizations; the 全部 item put at index 0 is what
        // onFilterItemClick maps to mSelectOrgId = -1.
        Map<String, String> mParam = new HashMap<>();
        loadData("GET",
                ConstantValue.GET_CARD_ORGANIZATION_LIST_URL,
                CacheMode.FIRST_CACHE_THEN_REQUEST,
                mParam,
                new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        LazyCardEntityResponse.CardOrgRequest mRequest = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.CardOrgRequest.class);
                        if (mRequest != null) {
                            if (mRequest.code == 1) {
                                if (mRequest.response != null && mRequest.response.list != null && mRequest.response.list.size() > 0) {
                                    mCardOrgDataList.clear();
                                    mCardOrgDataList.addAll(mRequest.response.list);

                                    if (mCardOrgDataList.size() > 0) {
                                        //设置默认item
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
     * 获取信用卡类型列表
     */
    private void getCardTypeList() {
        // Same flow as getCardLevelList for card types; choosing its 全部 item sets mSelectTypeId
        // back to -1.
        Map<String, String> mParam = new HashMap<>();
        loadData("GET",
                ConstantValue.CREDIT_CARD_TYPE_LIST_URL,
                CacheMode.FIRST_CACHE_THEN_REQUEST,
                mParam,
                new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        LazyCardEntityResponse.CardTypeRequest mRequest = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.CardTypeRequest.class);
                        if (mRequest != null) {
                            if (mRequest.code == 1) {
                                if (mRequest.response != null && mRequest.response.list != null && mRequest.response.list.size() > 0) {
                                    mCardTypeDataList.clear();
                                    mCardTypeDataList.addAll(mRequest.response.list);

                                    if (mCardTypeDataList.size() > 0) {
                                        //设置默认item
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

    @Override
    public void onPopWindowClick(View mPopWindow) {
        // Closes the popup from the popup's own callback using the same reset as a mask tap;
        // selections already made are kept, so no reload happens here.
        if (mFilterPopWindow != null) {
            mBankLayout.setSelected(false);
            mCardLevelLayout.setSelected(false);
            mCardOrgLayout.setSelected(false);
            mCardTypeLayout.setSelected(false);
            mFilterPopWindow.updateFilterListData(false);
            setFilterViewNormal(mBankLayout, mBankTitle, mBankArrow);
            setFilterViewNormal(mCardLevelLayout, mCardLevelTitle, mCardLevelArrow);
            setFilterViewNormal(mCardOrgLayout, mCardOrgTitle, mCardOrgArrow);
            setFilterViewNormal(mCardTypeLayout, mCardTypeTitle, mCardTypeArrow);
            mFilterPopWindow.dismiss();
            mMaskLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFilterItemClick(View mView, int position, Object object) {
        // position indexes the list that onClick copied into mFilterDataList, and the runtime
        // class of the clicked item tells which of the four lists that was. Within that list the
        // entry at position is marked selected and every other entry unselected, so the flag moves
        // to the tapped entry.
        if (object != null) {
            // Example: bank options 全部, a bank with id 5 and a bank with id 9; tapping position 2
            // flags entry 2, clears entries 0 and 1, sets mSelectBankId to 9 and shows that bank's
            // name. Tapping position 0 sets -1 and the title back to 银行.
            if (object.getClass().isAssignableFrom(LazyCardEntityResponse.BankItem.class)) {
                //银行
                for (int i = 0; i < mBankDataList.size(); i++) {
                    if (i == position) {
                        mBankDataList.get(i).isSelected = true;
                        if (i == 0) {
                            mSelectBankId = -1;
                            mBankTitle.setText("银行");
                        } else {
                            mSelectBankId = mBankDataList.get(i).id;
                            mBankTitle.setText(mBankDataList.get(i).name);
                        }
                    } else {
                        mBankDataList.get(i).isSelected = false;
                    }
                }
            } else {
                if (object.getClass().isAssignableFrom(LazyCardEntityResponse.CardLevelDetails.class)) {

                    //卡等级
                    for (int i = 0; i < mCardLevelDataList.size(); i++) {
                        if (i == position) {
                            mCardLevelDataList.get(i).isSelected = true;
                            if (i == 0) {
                                mSelectCardLevel = null;
                                mCardLevelTitle.setText("卡等级");
                            } else {
                                // Card level is filtered by name, so this name is what
                                // getCardDataList sends as cardgrand.
                                mSelectCardLevel = mCardLevelDataList.get(i).name;
                                mCardLevelTitle.setText(mCardLevelDataList.get(i).name);
                            }
                        } else {
                            mCardLevelDataList.get(i).isSelected = false;
                        }
                    }
                } else {
                    if (object.getClass().isAssignableFrom(LazyCardEntityResponse.CreditCardOrganizationDetails.class)) {
                        //卡组织
                        for (int i = 0; i < mCardOrgDataList.size(); i++) {
                            if (i == position) {
                                mCardOrgDataList.get(i).isSelected = true;
                                if (i == 0) {
                                    mSelectOrgId = -1;
                                    mCardOrgTitle.setText("卡组织");
                                } else {
                                    mSelectOrgId = mCardOrgDataList.get(i).id;
                                    mCardOrgTitle.setText(mCardOrgDataList.get(i).name);
                                }
                            } else {
                                mCardOrgDataList.get(i).isSelected = false;
                            }
                        }
                    } else {
                        // An item that matches none of the four classes changes no selection and
                        // only leads to the reset and reload below.
                        if (object.getClass().isAssignableFrom(LazyCardEntityResponse.CreditCardTypeDetails.class)) {
                            //卡分类
                            for (int i = 0; i < mCardTypeDataList.size(); i++) {
                                if (i == position) {
                                    mCardTypeDataList.get(i).isSelected = true;
                                    if (i == 0) {
                                        mSelectTypeId = -1;
                                        mCardTypeTitle.setText("卡分类");
                                    } else {
                                        mSelectTypeId = mCardTypeDataList.get(i).id;
                                        mCardTypeTitle.setText(mCardTypeDataList.get(i).name);
                                    }
                                } else {
                                    mCardTypeDataList.get(i).isSelected = false;
                                }
                            }
                        }
                    }
                }
            }


            // After any choice all four rows and arrows are reset and the popup closed, whichever
            // filter was used.
            mBankLayout.setSelected(false);
            mCardLevelLayout.setSelected(false);
            mCardOrgLayout.setSelected(false);
            mCardTypeLayout.setSelected(false);
            setFilterViewNormal(mBankLayout, mBankTitle, mBankArrow);
            setFilterViewNormal(mCardLevelLayout, mCardLevelTitle, mCardLevelArrow);
            setFilterViewNormal(mCardOrgLayout, mCardOrgTitle, mCardOrgArrow);
            setFilterViewNormal(mCardTypeLayout, mCardTypeTitle, mCardTypeArrow);
            if (mFilterPopWindow != null) {
                // Called with true before dismissing, unlike the mask and popup-close paths, which
                // pass false.
                mFilterPopWindow.updateFilterListData(true);
                mFilterPopWindow.dismiss();
                mMaskLayout.setVisibility(View.GONE);
            }


            // A new filter restarts paging; page 1 makes the success callback replace
            // mCardDataList rather than append to it.
            mStartPage = 1;
            getCardDataList(mStartPage);
            Log.e(TAG, "onFilterItemClick>>" + position);
        }
    }

    /**
     * 获取信用卡列表
     */
    private void getCardDataList(final int page) {
        // Builds the query from the four stored selections and the page. Example: bank 9 chosen,
        // level 全部, organization unset, type 7 and page 2 give bid=9, ctid=7, pno=2 and size=10,
        // with cardgrand and superid left out. The page size is fixed at 10.
        Map<String, String> mParams = new HashMap<>();
        if (mSelectBankId != -1) {
            mParams.put("bid", mSelectBankId + "");
        }
        if (!StringUtils.isEmpty(mSelectCardLevel)) {
            mParams.put("cardgrand", mSelectCardLevel);
        }
        if (mSelectOrgId != -1) {
            mParams.put("superid", mSelectOrgId + "");
        }
        if (mSelectTypeId != -1) {
            mParams.put("ctid", mSelectTypeId + "");
        }

        mParams.put("pno", page + "");
        mParams.put("size", "10");

        loadData("GET", ConstantValue.SEARCH_CREDIT_CARD_URL,
                CacheMode.FIRST_CACHE_THEN_REQUEST,
                mParams,
                new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        // The loading indicator shown here is dismissed in onFinish.
                        showLoading(UIUtils.getString(R.string.progressing));
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        // The refresh layout is told the gesture ended before the body is parsed,
                        // so it stops even when the reply is rejected below.
                        success4PullToRefresh(mRefreshLayout, mDirection);
                        LazyCardEntityResponse.CreditCardDetailsRequest mRequest = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.CreditCardDetailsRequest.class);
                        if (mRequest != null) {
                            if (mRequest.code == 1) {
                                if (mRequest.response != null && mRequest.response.list != null && mRequest.response.list.size() > 0) {
                                    // Page 1 replaces the shown cards and later pages append.
                                    // Example: pages 1 and 2 with ten cards each give 20 rows, and
                                    // a refresh brings it back to the ten of page 1.
                                    if (page == 1) {
                                        mCardDataList.clear();
                                    }
                                    mCardDataList.addAll(mRequest.response.list);

                                    if (mCardCenterAdapter != null) {
                                        mCardCenterAdapter.notifyDataSetChanged();
                                    }
                                } else {
                                    // An empty page 1 empties the list and shows no_data; an empty
                                    // later page leaves the list as it is and shows no_more_data.
                                    if (page == 1) {
                                        showToast(UIUtils.getString(R.string.no_data));
                                        mCardDataList.clear();
                                        if (mCardCenterAdapter != null) {
                                            mCardCenterAdapter.notifyDataSetChanged();
                                        }
                                    } else {
                                        showToast(UIUtils.getString(R.string.no_more_data));
                                    }

                                }
                            } else {
                                // A code other than 1 leaves the list unchanged and shows the
                                // message MsgCodes maps to that code.
                                MsgCodes.showTips(context, MsgCodes.getVal(mRequest.code), mRequest.code);
                            }
                        } else {
                            // A reply that cannot be parsed is treated like a failed load-more:
                            // mStartPage steps back so the same page is asked for again, for
                            // example from 3 to 2. The mStartPage == page check skips this when a
                            // refresh or filter change has meanwhile reset the counter to 1.
                            if (page > 1 && mStartPage == page) {
                                mStartPage = page - 1;
                            }
                            UIUtils.responseDataFail();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        UIUtils.handleFailure(context, response);
                        // On failure mStartPage has already been increased by onLoadMore; it is
                        // rolled back so the next pull-up asks for the failed page again.
                        if (page > 1 && mStartPage == page) {
                            mStartPage = page - 1;
                        }
                        // Ends the gesture with the same direction flag that onSuccess passes to
                        // success4PullToRefresh.
                        fail4PullToRefresh(mRefreshLayout, mDirection);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // In OkGo onFinish follows both onSuccess and onError, so the loading
                        // shown in onStart is removed on either outcome.
                        dismissLoading();
                    }
                });
    }

    @Override
    public void onCardItemClick(Object object, int position) {
        // The item is cast to CreditCardDetails, the element type of mCardDataList behind the
        // adapter, and its id is passed to CreditCardDetailsActivity as the cardId extra.
        if (object != null) {
            LazyCardEntityResponse.CreditCardDetails mDetails = (LazyCardEntityResponse.CreditCardDetails) object;
            Intent mIntent = new Intent(this, CreditCardDetailsActivity.class);
            mIntent.putExtra("cardId", mDetails.id);
            startActivity(mIntent);
            Log.e(TAG, "mDetails>>" + mDetails.id);
        }
    }
}
