/*
 * Shows two tabs in one ListView: a paged list of loan products and a paged list of guide
 * articles, each loaded from the server. The product list can be narrowed by four drop-down
 * filters. The type options are built locally, while the time, amount and sort options are fetched
 * asynchronously into their own lists. A tap on a filter tab copies one of those lists into the
 * shared list that the popup displays. Choosing an entry stores an id in one of four selection
 * fields, which getBorrowDataList turns into request parameters before it reloads page one.
 * mRadioCheckId decides which list pull-to-refresh, paging and item taps act on.
 */
package com.belmelor.axy.ui.fragment.april;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belmelor.axy.R;
import com.belmelor.axy.bean.LazyCardEntityResponse;
import com.belmelor.axy.common.ConstantValue;
import com.belmelor.axy.refresh.OnRefreshListener;
import com.belmelor.axy.refresh.PullRefreshLayout;
import com.belmelor.axy.ui.activity.AprProductDetailActivity;
import com.belmelor.axy.ui.activity.borrowfaq.BorrowFaqActivity;
import com.belmelor.axy.ui.activity.oct.OctProductDetailActivity;
import com.belmelor.axy.ui.activity.selectcardcenter.SelectCardFilterAdapter;
import com.belmelor.axy.ui.activity.selectcardcenter.SelectCardPopUpWindow;
import com.belmelor.axy.ui.fragment.BaseFragment;
import com.belmelor.axy.ui.fragment.borrow.AprBorrowFragmentAdapter;
import com.belmelor.axy.ui.fragment.materia.MaterialContentAdapter;
import com.belmelor.axy.utils.CommonUtils;
import com.belmelor.axy.utils.GsonUtils;
import com.belmelor.axy.utils.MsgCodes;
import com.belmelor.axy.utils.StringUtils;
import com.belmelor.axy.utils.UIUtils;
import com.belmelor.axy.webview.MaterialWebViewActivity;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The fragment is its own listener for the radio group, the pull-refresh layout, list taps, the
 * filter tabs and mask, and the popup with its list. Every callback below therefore reads and
 * writes the same fields declared here.
 */
public class AprBorrowFragment extends BaseFragment implements OnRefreshListener,
        RadioGroup.OnCheckedChangeListener, View.OnClickListener,
        SelectCardPopUpWindow.OnPopWindowClickListener, SelectCardFilterAdapter.OnFilterListItemClickListener,
        AdapterView.OnItemClickListener {
    private final String TAG = AprBorrowFragment.class.getSimpleName();
    /**
     * Passed to setPageName in initView.
     */
    private static final String PAGENAME = "借贷";
    private RelativeLayout borrowRL;
    private RadioGroup mRadioGroup;
    private RadioButton mSuperRadioButton, mGuideRadioButton;//超市，指南
    private ImageView mQuestionImg, mTypeArrow, mTimeArrow, mCashArrow, mOrderArrow;
    private TextView mTypeTitle, mTimeTitle, mCashTitle, mOrderTitle, mSpaceView;
    private TextView mFilerTabLine;
    private LinearLayout mTypeLayout, mTimeLayout, mCashLayout, mOrderLayout, mMaskLayout;
    /**
     * The bar holding the four filter tabs. The popup drops down below it, and it is hidden while
     * the guide tab is active.
     */
    private View mFilterLayout;
    private PullRefreshLayout mRefreshLayout;
    private ListView mListView;
    private SelectCardPopUpWindow mFilterPopWindow;
    /**
     * This is the list handed to the popup when it is built. onClick clears it on every click and
     * refills it from exactly one of the four option lists before asking the popup to update.
     */
    private List<Object> mFilterDataList = new ArrayList<>();//筛选数据集合
    /**
     * In each option list, entry 0 is a locally added "all" or default entry created with
     * isSelected set to true. The popup positions match these indexes, which onFilterItemClick
     * relies on.
     */
    private List<LazyCardEntityResponse.BorrowTypeDetails> mTypeDataList = new ArrayList<>();
    private List<LazyCardEntityResponse.BorrowTimeDetails> mTimeDataList = new ArrayList<>();
    private List<LazyCardEntityResponse.BorrowCashDetails> mCashDataList = new ArrayList<>();
    private List<LazyCardEntityResponse.BorrowOrderDetails> mOrderDataList = new ArrayList<>();

    /**
     * Backs mBorrowAdapter. A page-one result replaces its contents and later pages append to it.
     */
    private List<LazyCardEntityResponse.BorrowDetails> mBorrowDataList = new ArrayList<>();
    private List<LazyCardEntityResponse.GuideDetails> mGuideDataList = new ArrayList<>();

    /**
     * A value of -1 means no filter, and getBorrowDataList then leaves the matching parameter out.
     * The cash selection below uses null for the same purpose and is a String because it is sent
     * verbatim as amountrange.
     */
    private int mSelectTypeId = -1;
    private int mSelectTimeId = -1;
    private String mSelectCashId = null;
    private int mSelectOrderId = -1;
    private AprBorrowFragmentAdapter mBorrowAdapter;
    private MaterialContentAdapter mGuideAdapter;
    /**
     * The page number last requested for each tab, starting at 1. Pull-up raises it, while
     * pull-down or a filter change resets it to 1. A failed later page lowers it again.
     */
    private int mBorrowStartPage = 1;
    private int mGuideStartPage = 1;
    private LazyCardEntityResponse.BorrowDetails mBorrowDetails;
    private LazyCardEntityResponse.GuideDetails mGuideDetails;
    /**
     * The outer instance needed to create option entries with mResponse.new, since those entry
     * types are inner classes of LazyCardEntityResponse.
     */
    private LazyCardEntityResponse mResponse;
    /**
     * The id of the checked radio button. onPullDownRefresh, onPullUpRefresh and onItemClick
     * switch on it to pick the product or guide list.
     */
    private int mRadioCheckId;

    @Override
    protected void reLoadData() {
        super.reLoadData();
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.borrow_fragment_layout;
    }

    /**
     * Binds the views, sets the fixed filter titles, starts on the products tab and then kicks off
     * loading through loadData.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        setTag(TAG);
        setPageName(PAGENAME);
        borrowRL = (RelativeLayout) getViewById(R.id.titleLayout);
        mRadioGroup = (RadioGroup) getViewById(R.id.borrowRadioGroup);
        mSuperRadioButton = (RadioButton) getViewById(R.id.rb_supermarket);
        // The check is mirrored into mRadioCheckId by hand, so refresh and item taps target the
        // product list from the start.
        mSuperRadioButton.setChecked(true);
        mRadioCheckId = R.id.rb_supermarket;
        mGuideRadioButton = (RadioButton) getViewById(R.id.rb_guide);
        mQuestionImg = (ImageView) getViewById(R.id.questionTip);
        mSpaceView = (TextView) getViewById(R.id.spaceView);
        mMaskLayout = (LinearLayout) getViewById(R.id.maskLayout);
        mFilterLayout = getViewById(R.id.filterBar);
        mTypeLayout = (LinearLayout) getViewById(R.id.filterLayout1);
        mTypeTitle = (TextView) getViewById(R.id.filterTitle1);
        mTypeTitle.setText("类别");
        mTypeArrow = (ImageView) getViewById(R.id.filterArrow1);
        mTimeLayout = (LinearLayout) getViewById(R.id.filterLayout2);
        mTimeTitle = (TextView) getViewById(R.id.filterTitle2);
        mTimeTitle.setText("审核时间");
        mTimeArrow = (ImageView) getViewById(R.id.filterArrow2);
        mCashLayout = (LinearLayout) getViewById(R.id.filterLayout3);
        mCashTitle = (TextView) getViewById(R.id.filterTitle3);
        mCashTitle.setText("放款额度");
        mCashArrow = (ImageView) getViewById(R.id.filterArrow3);
        mFilerTabLine = (TextView) getViewById(R.id.grayLine3);
        // The divider before the fourth filter slot and the slot itself are set visible here, so
        // the bar shows four tabs.
        mFilerTabLine.setVisibility(View.VISIBLE);
        mOrderLayout = (LinearLayout) getViewById(R.id.filterLayout4);
        mOrderLayout.setVisibility(View.VISIBLE);
        mOrderTitle = (TextView) getViewById(R.id.filterTitle4);
        mOrderTitle.setText("排序");
        mOrderArrow = (ImageView) getViewById(R.id.filterArrow4);
        mRefreshLayout = (PullRefreshLayout) getViewById(R.id.refresh_layout);
        mListView = (ListView) getViewById(R.id.content_list);
        // mResponse must exist before loadData runs: setTypeDataList and the option callbacks
        // create entries through mResponse.new. A null outer instance would throw a
        // NullPointerException there.
        mResponse = new LazyCardEntityResponse();
        loadData();
    }

    /**
     * Every filter tab, the mask and the FAQ icon share onClick, so the view id is what tells them
     * apart there.
     */
    @Override
    protected void initListener() {
        super.initListener();
        mRadioGroup.setOnCheckedChangeListener(this);
        mQuestionImg.setOnClickListener(this);
        mRefreshLayout.setOnRefreshListener(this);
        mListView.setOnItemClickListener(this);
        mTypeLayout.setOnClickListener(this);
        mTimeLayout.setOnClickListener(this);
        mCashLayout.setOnClickListener(this);
        mOrderLayout.setOnClickListener(this);
        mMaskLayout.setOnClickListener(this);
    }

    /**
     * Builds the local type options and starts the three asynchronous option fetches. It then
     * wraps mFilterDataList in the popup, installs the product adapter and requests product page
     * mBorrowStartPage. The popup list stays empty until a filter tab is tapped, because only
     * onClick fills it.
     */
    private void loadData() {
        setTypeDataList();
        getTimeDataList();
        getCashDataList();
        getOrderDataList();
        mFilterPopWindow = new SelectCardPopUpWindow(activity, mFilterDataList);
        mFilterPopWindow.setOnPopWindowClickListener(this);
        // The adapter is created here, so onCheckedChanged takes its reuse branch when the user
        // returns to products instead of fetching again.
        mBorrowAdapter = new AprBorrowFragmentAdapter(activity, mBorrowDataList);
        mListView.setAdapter(mBorrowAdapter);
        getBorrowDataList(mBorrowStartPage);
    }

    @Override
    protected void initData() {

    }

    /**
     * After the base teardown, the product/guide content subtree is handed to the base class's
     * unbindDrawables.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unbindDrawables(rootView.findViewById(R.id.borrowContent));
    }

    /**
     * Resets the active tab's counter to 1 and reloads. A page-one success replaces the list
     * rather than appending, so the refreshed data does not duplicate old rows.
     */
    @Override
    public void onPullDownRefresh() {
        switch (mRadioCheckId) {
            case R.id.rb_supermarket:
                mBorrowStartPage = 1;
                getBorrowDataList(mBorrowStartPage);
                break;
            case R.id.rb_guide:
                mGuideStartPage = 1;
                getGuideDataList(mGuideStartPage);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPullUpRefresh() {
        switch (mRadioCheckId) {
            case R.id.rb_supermarket:
                // The counter is raised before the request and is not lowered again when a page
                // comes back empty, so a later pull-up then asks for the page after that one. A
                // failed or unparseable page lowers it again.
                mBorrowStartPage++;
                getBorrowDataList(mBorrowStartPage);
                break;
            case R.id.rb_guide:
                // Guide paging follows the same rule as products: the counter is raised first and
                // is lowered only by a failed or unparseable later page.
                mGuideStartPage++;
                getGuideDataList(mGuideStartPage);
                break;
            default:
                break;
        }
    }

    /**
     * Closes any open filter popup and resets the tab arrows before switching. The outgoing tab's
     * adapter gets its update method with true and the incoming one with false. The filter bar is
     * shown only for products and the spacer only for guides.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        hideFilterPopWindow();
        switch (checkedId) {
            case R.id.rb_supermarket:
                // The guide adapter is null until the guide tab is first chosen, hence the check.
                if (mGuideAdapter != null) {
                    mGuideAdapter.updateGuideDataList(true);
                }
                mSpaceView.setVisibility(View.GONE);
                mFilterLayout.setVisibility(View.VISIBLE);
                mRadioCheckId = R.id.rb_supermarket;
                // Reached only if loadData has not yet created the adapter. Otherwise the existing
                // adapter and list are put back without a request, keeping both the loaded rows
                // and the page counter.
                if (mBorrowAdapter == null) {
                    mBorrowAdapter = new AprBorrowFragmentAdapter(activity, mBorrowDataList);
                    mListView.setAdapter(mBorrowAdapter);
                    getBorrowDataList(mBorrowStartPage);
                } else {
                    mListView.setAdapter(mBorrowAdapter);
                    mBorrowAdapter.updateBorrowDataList(false);
                }
                break;
            case R.id.rb_guide:
                if (mBorrowAdapter != null) {
                    mBorrowAdapter.updateBorrowDataList(true);
                }
                mSpaceView.setVisibility(View.VISIBLE);
                mFilterLayout.setVisibility(View.GONE);
                mRadioCheckId = R.id.rb_guide;
                // Guide data is loaded lazily: the first visit creates the adapter and requests
                // page mGuideStartPage, which is 1 at that point. Later visits just reattach the
                // kept list.
                if (mGuideAdapter == null) {
                    mGuideAdapter = new MaterialContentAdapter(activity, mGuideDataList);
                    mListView.setAdapter(mGuideAdapter);
                    getGuideDataList(mGuideStartPage);
                } else {
                    mListView.setAdapter(mGuideAdapter);
                    mGuideAdapter.updateGuideDataList(false);
                }
                break;
        }
    }

    /**
     * Handles the mask, the FAQ icon and the four filter tabs. Each filter tab toggles its own
     * popup and closes the state of the other three.
     */
    @Override
    public void onClick(View v) {
        // Runs for every click, including the mask and FAQ icon. The popup therefore holds nothing
        // until one of the filter cases below refills the list.
        mFilterDataList.clear();
        switch (v.getId()) {
            // The mask covers the content while the popup is open, so tapping outside it closes
            // the popup.
            case R.id.maskLayout:
                hideFilterPopWindow();
                break;
            case R.id.questionTip://常见问题tips
                // Rapid repeated taps are filtered so the FAQ screen is not started twice.
                if (!CommonUtils.isFastDoubleClick()) {
                    hideFilterPopWindow();
                    Intent mIntent = new Intent(activity, BorrowFaqActivity.class);
                    startActivity(mIntent);
                }
                break;
            // All four filter cases share one pattern. The other three tabs are unselected and
            // their arrows pointed down. If this tab was closed, it is marked selected, the shared
            // list is filled with its options, the popup is refreshed, and it is shown below the
            // bar with the mask if not already showing. If this tab was already open, it is closed
            // again.
            case R.id.filterLayout1://借贷类型
                mTimeLayout.setSelected(false);
                setFilterViewNormal(mTimeLayout, mTimeTitle, mTimeArrow);
                mCashLayout.setSelected(false);
                setFilterViewNormal(mCashLayout, mCashTitle, mCashArrow);
                mOrderLayout.setSelected(false);
                setFilterViewNormal(mOrderLayout, mOrderTitle, mOrderArrow);
                // Example: with the time popup open, tapping this tab unselects time and loads the
                // type options into the popup. Because the popup is still showing, it is refreshed
                // in place rather than dismissed and shown again.
                if (!mTypeLayout.isSelected()) {
                    mTypeLayout.setSelected(true);
                    mFilterDataList.addAll(mTypeDataList);
                    if (mFilterPopWindow != null) {
                        mFilterPopWindow.updateFilterListData(true);
                    }
                    if (mFilterPopWindow != null && !mFilterPopWindow.isShowing()) {
                        mFilterPopWindow.showAsDropDown(mFilterLayout);
                        mMaskLayout.setVisibility(View.VISIBLE);
                    }
                    setFilterViewSelected(mTypeLayout, mTypeTitle, mTypeArrow, 0);
                } else {
                    // Second tap on the same tab. The shared list was already cleared above, the
                    // popup is refreshed with false, then dismissed with the mask hidden.
                    mTypeLayout.setSelected(false);
                    if (mFilterPopWindow != null) {
                        mFilterPopWindow.updateFilterListData(false);
                    }
                    if (mFilterPopWindow != null && mFilterPopWindow.isShowing()) {
                        mFilterPopWindow.dismiss();
                        mMaskLayout.setVisibility(View.GONE);
                    }
                    setFilterViewNormal(mTypeLayout, mTypeTitle, mTypeArrow);
                }
                break;
            // Same toggle as the type case, using the amount options.
            case R.id.filterLayout3://借贷额度
                mTypeLayout.setSelected(false);
                setFilterViewNormal(mTypeLayout, mTypeTitle, mTypeArrow);
                mTimeLayout.setSelected(false);
                setFilterViewNormal(mTimeLayout, mTimeTitle, mTimeArrow);
                mOrderLayout.setSelected(false);
                setFilterViewNormal(mOrderLayout, mOrderTitle, mOrderArrow);
                if (!mCashLayout.isSelected()) {
                    mCashLayout.setSelected(true);
                    mFilterDataList.addAll(mCashDataList);
                    if (mFilterPopWindow != null) {
                        mFilterPopWindow.updateFilterListData(true);
                    }
                    if (mFilterPopWindow != null && !mFilterPopWindow.isShowing()) {
                        mFilterPopWindow.showAsDropDown(mFilterLayout);
                        mMaskLayout.setVisibility(View.VISIBLE);
                    }
                    setFilterViewSelected(mCashLayout, mCashTitle, mCashArrow, 0);
                } else {
                    mCashLayout.setSelected(false);
                    if (mFilterPopWindow != null) {
                        mFilterPopWindow.updateFilterListData(false);
                    }
                    if (mFilterPopWindow != null && mFilterPopWindow.isShowing()) {
                        mFilterPopWindow.dismiss();
                        mMaskLayout.setVisibility(View.GONE);
                    }
                    setFilterViewNormal(mCashLayout, mCashTitle, mCashArrow);
                }
                break;
            // Same toggle as the type case, using the review-time options.
            case R.id.filterLayout2://借贷时间
                mTypeLayout.setSelected(false);
                setFilterViewNormal(mTypeLayout, mTypeTitle, mTypeArrow);
                mCashLayout.setSelected(false);
                setFilterViewNormal(mCashLayout, mCashTitle, mCashArrow);
                mOrderLayout.setSelected(false);
                setFilterViewNormal(mOrderLayout, mOrderTitle, mOrderArrow);
                if (!mTimeLayout.isSelected()) {
                    mTimeLayout.setSelected(true);
                    mFilterDataList.addAll(mTimeDataList);
                    if (mFilterPopWindow != null) {
                        mFilterPopWindow.updateFilterListData(true);
                    }
                    if (mFilterPopWindow != null && !mFilterPopWindow.isShowing()) {
                        mFilterPopWindow.showAsDropDown(mFilterLayout);
                        mMaskLayout.setVisibility(View.VISIBLE);
                    }
                    setFilterViewSelected(mTimeLayout, mTimeTitle, mTimeArrow, 0);
                } else {
                    mTimeLayout.setSelected(false);
                    if (mFilterPopWindow != null) {
                        mFilterPopWindow.updateFilterListData(false);
                    }
                    if (mFilterPopWindow != null && mFilterPopWindow.isShowing()) {
                        mFilterPopWindow.dismiss();
                        mMaskLayout.setVisibility(View.GONE);
                    }
                    setFilterViewNormal(mTimeLayout, mTimeTitle, mTimeArrow);
                }
                break;
            // Same toggle as the type case, using the sort options.
            case R.id.filterLayout4://排序
                mTypeLayout.setSelected(false);
                setFilterViewNormal(mTypeLayout, mTypeTitle, mTypeArrow);
                mTimeLayout.setSelected(false);
                setFilterViewNormal(mTimeLayout, mTimeTitle, mTimeArrow);
                mCashLayout.setSelected(false);
                setFilterViewNormal(mCashLayout, mCashTitle, mCashArrow);
                if (!mOrderLayout.isSelected()) {
                    mOrderLayout.setSelected(true);
                    mFilterDataList.addAll(mOrderDataList);
                    if (mFilterPopWindow != null) {
                        mFilterPopWindow.updateFilterListData(true);
                    }
                    if (mFilterPopWindow != null && !mFilterPopWindow.isShowing()) {
                        mFilterPopWindow.showAsDropDown(mFilterLayout);
                        mMaskLayout.setVisibility(View.VISIBLE);
                    }
                    setFilterViewSelected(mOrderLayout, mOrderTitle, mOrderArrow, 0);
                } else {
                    mOrderLayout.setSelected(false);
                    if (mFilterPopWindow != null) {
                        mFilterPopWindow.updateFilterListData(false);
                    }
                    if (mFilterPopWindow != null && mFilterPopWindow.isShowing()) {
                        mFilterPopWindow.dismiss();
                        mMaskLayout.setVisibility(View.GONE);
                    }
                    setFilterViewNormal(mOrderLayout, mOrderTitle, mOrderArrow);
                }
                break;
        }
    }

    /**
     * Points the tab's arrow up to show its popup is open. Nothing changes if any of the three
     * views is null.
     */
    private void setFilterViewSelected(LinearLayout layout, TextView textView, ImageView imageView, int selectTime) {
        if (layout != null && textView != null && imageView != null) {
            imageView.setImageResource(R.drawable.solid_arrow_up);
        }
    }

    /**
     * Points the tab's arrow back down. Nothing changes if any of the three views is null.
     */
    private void setFilterViewNormal(LinearLayout layout, TextView textView, ImageView imageView) {
        if (layout != null && textView != null && imageView != null) {
            imageView.setImageResource(R.drawable.solid_arrow_down);
        }
    }

    /**
     * Any click the popup reports simply closes it. Choosing an option arrives separately through
     * onFilterItemClick.
     */
    @Override
    public void onPopWindowClick(View view) {
        hideFilterPopWindow();
    }

    /**
     * Does nothing while the popup has not been built. Otherwise it unselects all four tabs,
     * points every arrow down, dismisses the popup and hides the mask. Callers can use it whatever
     * state the bar is in.
     */
    public void hideFilterPopWindow() {
        if (mFilterPopWindow != null) {
            mTypeLayout.setSelected(false);
            mTimeLayout.setSelected(false);
            mCashLayout.setSelected(false);
            mOrderLayout.setSelected(false);
            // Refreshes the popup with false before dismissing it, matching the closing branch in
            // onClick.
            mFilterPopWindow.updateFilterListData(false);
            setFilterViewNormal(mTypeLayout, mTypeTitle, mTypeArrow);
            setFilterViewNormal(mTimeLayout, mTimeTitle, mTimeArrow);
            setFilterViewNormal(mCashLayout, mCashTitle, mCashArrow);
            setFilterViewNormal(mOrderLayout, mOrderTitle, mOrderArrow);
            mFilterPopWindow.dismiss();
            mMaskLayout.setVisibility(View.GONE);
        }
    }

    /**
     * A null object is ignored entirely. Otherwise the runtime class picks which option list is
     * updated. In that list only the entry at position is marked selected and every other entry is
     * cleared. Position 0, the locally added entry, maps to "no filter".
     */
    @Override
    public void onFilterItemClick(View view, int position, Object object) {
        if (object != null) {
            // isAssignableFrom is true when the item's runtime class is this entry type or a
            // supertype of it. An item from the type list therefore lands here and not in a later
            // branch.
            if (object.getClass().isAssignableFrom(LazyCardEntityResponse.BorrowTypeDetails.class)) {
                for (int i = 0; i < mTypeDataList.size(); i++) {
                    if (i == position) {
                        mTypeDataList.get(i).isSelected = true;
                        if (i == 0) {
                            mSelectTypeId = -1;
                        } else {
                            // The type list has only two entries, so any non-first choice means
                            // the second entry. It is sent as recommend=1, since these local
                            // entries carry no id of their own.
                            mSelectTypeId = 1;
                        }
                    } else {
                        mTypeDataList.get(i).isSelected = false;
                    }
                }
            } else if (object.getClass().isAssignableFrom(LazyCardEntityResponse.BorrowTimeDetails.class)) {
                for (int i = 0; i < mTimeDataList.size(); i++) {
                    if (i == position) {
                        mTimeDataList.get(i).isSelected = true;
                        if (i == 0) {
                            mSelectTimeId = -1;
                        } else {
                            // Example: tapping position 2 of the time list whose entry has id 7
                            // sets mSelectTimeId to 7, so the next product request carries lvid=7.
                            mSelectTimeId = mTimeDataList.get(i).id;
                        }
                    } else {
                        mTimeDataList.get(i).isSelected = false;
                    }
                }
            } else if (object.getClass().isAssignableFrom(LazyCardEntityResponse.BorrowCashDetails.class)) {
                for (int i = 0; i < mCashDataList.size(); i++) {
                    if (i == position) {
                        mCashDataList.get(i).isSelected = true;
                        if (i == 0) {
                            mSelectCashId = null;
                        } else {
                            // The amount id is kept as a String and sent unchanged as amountrange.
                            mSelectCashId = mCashDataList.get(i).id;
                        }
                    } else {
                        mCashDataList.get(i).isSelected = false;
                    }
                }
            } else if (object.getClass().isAssignableFrom(LazyCardEntityResponse.BorrowOrderDetails.class)) {
                for (int i = 0; i < mOrderDataList.size(); i++) {
                    if (i == position) {
                        mOrderDataList.get(i).isSelected = true;
                        if (i == 0) {
                            mSelectOrderId = -1;
                        } else {
                            mSelectOrderId = mOrderDataList.get(i).id;
                        }
                    } else {
                        mOrderDataList.get(i).isSelected = false;
                    }
                }
            }
            // Closes the popup and restarts paging at 1, so the filtered result replaces the list
            // instead of being appended to it.
            hideFilterPopWindow();
            mBorrowStartPage = 1;
            getBorrowDataList(mBorrowStartPage);
            // Logged at error level on every selection.
            Log.e(TAG, "onFilterItemClick>>" + position);
        }
    }

    /**
     * Builds the two type options locally: "全部" selected at index 0 and "推荐" at index 1. Clearing
     * first keeps repeated calls from adding duplicates.
     */
    private void setTypeDataList() {
        mTypeDataList.clear();
        LazyCardEntityResponse.BorrowTypeDetails mTypeDetails = mResponse.new BorrowTypeDetails();
        mTypeDetails.name = "全部";
        mTypeDetails.isSelected = true;
        mTypeDataList.add(mTypeDetails);

        LazyCardEntityResponse.BorrowTypeDetails mTypeDetails1 = mResponse.new BorrowTypeDetails();
        mTypeDetails1.name = "推荐";
        mTypeDetails1.isSelected = false;
        mTypeDataList.add(mTypeDetails1);
    }

    /**
     * Fetches the review-time options with no parameters. On code 1 with a non-empty list, the old
     * options are replaced. A missing or empty list, or an unparseable body, shows
     * responseDataFail and leaves the previous options in place. Any other code shows the message
     * mapped from that code.
     */
    private void getTimeDataList() {
        Map<String, String> mParams = new HashMap<>();
        loadData("GET", ConstantValue.BORROW_TIME_LIST_URL, CacheMode.FIRST_CACHE_THEN_REQUEST, mParams, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                LazyCardEntityResponse.BorrowTimeRequest mRequest = GsonUtils.json2bean(response.body(),
                        LazyCardEntityResponse.BorrowTimeRequest.class);

                //1.判断请求对象
                if (mRequest != null) {
                    //2.判断接口状况码
                    if (mRequest.code == 1) {
                        //3.判断响应数据
                        if (mRequest.response != null && mRequest.response.list != null
                                && mRequest.response.list.size() > 0) {
                            mTimeDataList.clear();
                            mTimeDataList.addAll(mRequest.response.list);
                            LazyCardEntityResponse.BorrowTimeDetails mDetails = mResponse.new BorrowTimeDetails();
                            mDetails.name = "全部";
                            mDetails.isSelected = true;
                            // Inserted at index 0 after the server entries, which shift them down
                            // by one. onFilterItemClick relies on index 0 being the "all" entry
                            // that clears the filter.
                            mTimeDataList.add(0, mDetails);
                        } else {
                            UIUtils.responseDataFail();
                        }
                    } else {
                        MsgCodes.showTips(activity, MsgCodes.getVal(mRequest.code), mRequest.code);
                    }
                } else {
                    UIUtils.responseDataFail();
                }
            }

            // Network or HTTP failures go to the shared failure handler, and the option list is
            // left as it was.
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                UIUtils.handleFailure(activity, response);
            }
        });
    }

    /**
     * Same flow as getTimeDataList for the amount options. The "全部" entry inserted at index 0
     * again means no amount filter.
     */
    private void getCashDataList() {
        Map<String, String> mParams = new HashMap<>();
        loadData("GET", ConstantValue.BORROW_CASH_LIST_URL, CacheMode.FIRST_CACHE_THEN_REQUEST, mParams, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                LazyCardEntityResponse.BorrowCashRequest mRequest = GsonUtils.json2bean(response.body(),
                        LazyCardEntityResponse.BorrowCashRequest.class);

                //1.判断请求对象
                if (mRequest != null) {
                    //2.判断接口状况码
                    if (mRequest.code == 1) {
                        //3.判断响应数据
                        if (mRequest.response != null && mRequest.response.list != null &&
                                mRequest.response.list.size() > 0) {
                            mCashDataList.clear();
                            mCashDataList.addAll(mRequest.response.list);
                            LazyCardEntityResponse.BorrowCashDetails mDetails = mResponse.new BorrowCashDetails();
                            mDetails.name = "全部";
                            mDetails.isSelected = true;
                            mCashDataList.add(0, mDetails);
                        } else {
                            UIUtils.responseDataFail();
                        }
                    } else {
                        MsgCodes.showTips(activity, MsgCodes.getVal(mRequest.code), mRequest.code);
                    }
                } else {
                    UIUtils.responseDataFail();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                UIUtils.handleFailure(activity, response);
            }
        });
    }

    /**
     * Same flow as getTimeDataList for the sort options, except that the entry added at index 0 is
     * named "默认排序".
     */
    private void getOrderDataList() {
        Map<String, String> mParams = new HashMap<>();
        loadData("GET", ConstantValue.BORROW_ORDER_LIST_URL, CacheMode.FIRST_CACHE_THEN_REQUEST, mParams, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                LazyCardEntityResponse.BorrowOrderRequest mRequest = GsonUtils.json2bean(response.body(),
                        LazyCardEntityResponse.BorrowOrderRequest.class);

                //1.判断请求对象
                if (mRequest != null) {
                    //2.判断接口状况码
                    if (mRequest.code == 1) {
                        //3.判断响应数据
                        if (mRequest.response != null && mRequest.response.list != null &&
                                mRequest.response.list.size() > 0) {
                            mOrderDataList.clear();
                            mOrderDataList.addAll(mRequest.response.list);
                            LazyCardEntityResponse.BorrowOrderDetails mDetails = mResponse.new BorrowOrderDetails();
                            mDetails.name = "默认排序";
                            mDetails.isSelected = true;
                            mOrderDataList.add(0, mDetails);
                        } else {
                            UIUtils.responseDataFail();
                        }
                    } else {
                        MsgCodes.showTips(activity, MsgCodes.getVal(mRequest.code), mRequest.code);
                    }
                } else {
                    UIUtils.responseDataFail();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                UIUtils.handleFailure(activity, response);
            }
        });
    }

    /**
     * Requests one product page, ten rows per page, with whichever filters are set. The callback
     * decides whether to replace or append, shows empty-state toasts, and rolls the page counter
     * back on failure.
     */
    private void getBorrowDataList(int page) {
        Map<String, String> mParams = new HashMap<>();
        // Each filter is added only when set. Example: type index 1, no time or amount, sort id 2
        // and page 3 give recommend=1, sorttype=2, pno=3, size=10.
        if (mSelectTypeId != -1) {
            mParams.put("recommend", "" + mSelectTypeId);
        }
        if (mSelectTimeId != -1) {
            mParams.put("lvid", "" + mSelectTimeId);
        }
        if (!StringUtils.isEmpty(mSelectCashId)) {
            mParams.put("amountrange", mSelectCashId);
        }
        if (mSelectOrderId != -1) {
            mParams.put("sorttype", "" + mSelectOrderId);
        }
        mParams.put("pno", "" + page);
        mParams.put("size", "10");
        loadData("POST", ConstantValue.BORROW_PRODUCT_LIST_URL, CacheMode.FIRST_CACHE_THEN_REQUEST, mParams, new StringCallback() {
            // The loading indicator shown here is dismissed in onFinish.
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                showLoading(UIUtils.getString(R.string.progressing));
            }

            @Override
            public void onSuccess(Response<String> response) {
                LazyCardEntityResponse.BorrowRequest mRequest = GsonUtils.json2bean(response.body(),
                        LazyCardEntityResponse.BorrowRequest.class);

                if (mRequest != null) {
                    if (mRequest.code == 1) {
                        if (mRequest.response != null && mRequest.response.list != null && mRequest.response.list.size() > 0) {
                            // Page 1 replaces the rows, so a pull-down or filter change does not
                            // leave stale products. Later pages append, so page 2 with 10 rows
                            // grows a 10-row list to 20.
                            if (page == 1) {
                                mBorrowDataList.clear();
                            }
                            mBorrowDataList.addAll(mRequest.response.list);
                            if (mBorrowAdapter != null) {
                                mBorrowAdapter.updateBorrowDataList(false);
                            }
                        } else {
                            // An empty first page clears the list and the adapter and shows a
                            // no-data toast. An empty later page only shows the no-more-data toast
                            // and keeps the rows.
                            if (page == 1) {
                                mBorrowDataList.clear();
                                if (mBorrowAdapter != null) {
                                    mBorrowAdapter.updateBorrowDataList(false);
                                }
                                showToast(UIUtils.getString(R.string.no_data));
                            } else {
                                showToast(UIUtils.getString(R.string.no_more_data));
                            }
                        }
                    } else {
                        // A non-success code leaves both the list and the page counter unchanged.
                        MsgCodes.showTips(activity, MsgCodes.getVal(mRequest.code), mRequest.code);
                    }
                } else {
                    // A body that Gson cannot parse into a request is handled the same way as an
                    // empty list, except that a later page number is rolled back.
                    if (page == 1) {
                        mBorrowDataList.clear();
                        if (mBorrowAdapter != null) {
                            mBorrowAdapter.updateBorrowDataList(false);
                        }
                        showToast(UIUtils.getString(R.string.no_data));
                    } else {
                        // The counter is lowered only if no newer request has changed it
                        // meanwhile. If a pull-down reset it to 1 while this page was in flight,
                        // that 1 is kept.
                        if (mBorrowStartPage == page) {
                            mBorrowStartPage = page - 1;
                        }
                        showToast(UIUtils.getString(R.string.no_more_data));
                    }
                }
            }

            // Runs after success or failure alike, so the loading indicator and the pull-refresh
            // spinner stop whether or not rows arrived.
            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoading();
                mRefreshLayout.onRefreshComplete();
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Example: counter 3, page 3 fails, counter becomes 2, so the next pull-up asks
                // for page 3 again. Page 1 is never rolled back, and a counter already changed by
                // a newer request is left alone.
                if (page > 1 && mBorrowStartPage == page) {
                    mBorrowStartPage = page - 1;
                }
                UIUtils.handleFailure(activity, response);
            }
        });
    }


    /**
     * Requests one guide page, ten rows per page. It follows the same replace-or-append and
     * rollback rules as getBorrowDataList but has no filters, and it refreshes the guide adapter
     * through notifyDataSetChanged.
     */
    private void getGuideDataList(int page) {
        Map<String, String> mParams = new HashMap<>();
        mParams.put("gtid", "3");
        mParams.put("pno", "" + page);
        mParams.put("size", "10");
        loadData("GET", ConstantValue.GUIDE_LIST_URL, CacheMode.FIRST_CACHE_THEN_REQUEST, mParams, new StringCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                showLoading(UIUtils.getString(R.string.progressing));
            }

            @Override
            public void onSuccess(Response<String> response) {
                LazyCardEntityResponse.GuideRequest mRequest = GsonUtils.json2bean(response.body(),
                        LazyCardEntityResponse.GuideRequest.class);
                if (mRequest != null) {
                    if (mRequest.code == 1) {
                        // Page 1 replaces the guide rows and later pages append to them.
                        if (mRequest.response != null && mRequest.response.list != null && mRequest.response.list.size() > 0) {
                            if (page == 1) {
                                mGuideDataList.clear();
                            }
                            mGuideDataList.addAll(mRequest.response.list);
                            if (mGuideAdapter != null) {
                                mGuideAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // An empty first page shows the no-data toast, then clears the rows
                            // and refreshes the adapter. An empty later page keeps the rows.
                            if (page == 1) {
                                showToast(UIUtils.getString(R.string.no_data));
                                mGuideDataList.clear();
                                if (mGuideAdapter != null) {
                                    mGuideAdapter.notifyDataSetChanged();
                                }
                            } else {
                                showToast(UIUtils.getString(R.string.no_more_data));
                            }
                        }
                    } else {
                        MsgCodes.showTips(activity, MsgCodes.getVal(mRequest.code), mRequest.code);
                    }
                } else {
                    if (page == 1) {
                        showToast(UIUtils.getString(R.string.no_data));
                        mGuideDataList.clear();
                        if (mGuideAdapter != null) {
                            mGuideAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // Lowers the counter only if it still equals this page, as in
                        // getBorrowDataList.
                        if (mGuideStartPage == page) {
                            mGuideStartPage = page - 1;
                        }
                        showToast(UIUtils.getString(R.string.no_more_data));
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Only later pages are rolled back, and only if no newer request has changed the
                // counter meanwhile.
                if (page > 1 && mGuideStartPage == page) {
                    mGuideStartPage = page - 1;
                }
                UIUtils.handleFailure(activity, response);
            }

            // Stops the loading indicator and the refresh spinner for every outcome.
            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoading();
                mRefreshLayout.onRefreshComplete();
            }
        });
    }

    /**
     * Opens the tapped row of whichever tab is active. A product opens one of two detail screens;
     * a guide opens a web page.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (mRadioCheckId) {
            case R.id.rb_supermarket:
                // Positions at or past the current list's size are ignored.
                if (position < mBorrowDataList.size()) {
                    mBorrowDetails = mBorrowDataList.get(position);
                    // An isApi value of 3 opens AprProductDetailActivity and any other value opens
                    // OctProductDetailActivity. Both receive the product id as a String extra
                    // named productId.
                    if (3 == mBorrowDataList.get(position).isApi.intValue()) {
                        Intent intent = new Intent(activity, AprProductDetailActivity.class);
                        intent.putExtra("productId", "" + mBorrowDataList.get(position).id);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(activity, OctProductDetailActivity.class);
                        intent.putExtra("productId", "" + mBorrowDataList.get(position).id);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.rb_guide:
                if (position < mGuideDataList.size()) {
                    mGuideDetails = mGuideDataList.get(position);
                    Intent mIntent = new Intent(activity, MaterialWebViewActivity.class);
                    mIntent.putExtra("title", mGuideDataList.get(position).title);
                    // With a stored user token, it is appended to the article url as a "&token="
                    // pair. Without one, the url is passed unchanged.
                    if (StringUtils.isEmpty(UIUtils.getUserToken(activity))) {
                        mIntent.putExtra("url", mGuideDataList.get(position).url);
                    } else {
                        mIntent.putExtra("url", mGuideDataList.get(position).url + "&token=" + UIUtils.getUserToken(activity));
                    }
                    startActivity(mIntent);
                }
                break;
        }
    }

    private void goRecord(String s) {
        Map<String, String> mParams = new HashMap<>();
        mParams.put("lid", s);
        mParams.put("token", UIUtils.getUserToken(activity));
        loadData("POST", ConstantValue.RECORD, CacheMode.FIRST_CACHE_THEN_REQUEST, mParams, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {

            }
        });

    }
}
