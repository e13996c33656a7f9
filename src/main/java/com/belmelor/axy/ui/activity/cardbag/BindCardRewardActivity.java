/*
 * Shows a paged list of rewards for the user's bound credit cards, filtered by three drop-down
 * tabs: day, reward type and card. initData builds the day options locally, requests the type and
 * card options from the server, creates the shared popup and the list adapter, then loads page 1
 * filtered to today. Opening a tab refills mFilterDataList from that tab's own list before the
 * popup is shown. Picking an option sets mSelectTime, mSelectType or mSelectCardId, closes the
 * popup and reloads page 1. getRewardDataList turns those three fields into query parameters; page
 * 1 replaces the list, and later pages append to it.
 */
package com.belmelor.axy.ui.activity.cardbag;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belmelor.axy.R;
import com.belmelor.axy.adapter.FavourableAdapter;
import com.belmelor.axy.bean.LazyCardEntityResponse;
import com.belmelor.axy.common.ConstantValue;
import com.belmelor.axy.mPullToRefresh.PullToRefreshLayout;
import com.belmelor.axy.mPullToRefresh.PullableListView;
import com.belmelor.axy.ui.activity.BaseActivity;
import com.belmelor.axy.ui.activity.selectcardcenter.SelectCardFilterAdapter;
import com.belmelor.axy.ui.activity.selectcardcenter.SelectCardPopUpWindow;
import com.belmelor.axy.utils.DateUtils;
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

/**已绑定卡片可享优惠*/
public class BindCardRewardActivity extends BaseActivity implements PullToRefreshLayout.OnRefreshListener, View.OnClickListener, SelectCardPopUpWindow.OnPopWindowClickListener, SelectCardFilterAdapter.OnFilterListItemClickListener, AdapterView.OnItemClickListener {
    private static final String TAG = BindCardRewardActivity.class.getSimpleName();
    private static final String PAGENAME="可享优惠";
    private List<Object> mFilterDataList = new ArrayList<>();//指定类型列表
    private List<LazyCardEntityResponse.DayRewardDetails> mDayDataList = new ArrayList<>();//日期列表
    private List<LazyCardEntityResponse.RewardAliasItemDetails> mTypeDataList = new ArrayList<>();//类型列表
    private List<LazyCardEntityResponse.CreditCardDetails> mCardDataList = new ArrayList<>();//卡片列表
    private LazyCardEntityResponse mEntityResponse;//用于创建内部实体类
    private SelectCardPopUpWindow mFilterPopWindow;//下拉列表弹窗
    /**
     * True after a pull-to-refresh and false after a load-more. It is passed to
     * success4PullToRefresh and fail4PullToRefresh so they can end the gesture that started the
     * request. A filter pick leaves it unchanged.
     */
    private boolean mDirection;
    private int mSelectCardId = -1;//选中的卡片id，全部为-1
    private String mSelectType;//选中的类型，全部类型时为null
    private String mSelectTime;//选中时间，全部时间时为null
    /**
     * Backing list of mRewardAdapter. The request callbacks change it in place and then call
     * notifyDataSetChanged instead of handing the adapter a new list.
     */
    private List<LazyCardEntityResponse.RewardItemDetails> mRewardDataList = new ArrayList<>();
    private FavourableAdapter mRewardAdapter;
    /**
     * One-based page number sent as "pno". onRefresh and filter picks reset it to 1, onLoadMore
     * raises it before requesting, and onError can lower it again.
     */
    private int mStartPage = 1;

    /**
     * Anchor view for showAsDropDown, so every tab's popup opens below the whole filter bar.
     */
    private View mFilterLayout;

    /**
     * Visible only while the popup is open. Tapping it closes the popup and resets all three tabs.
     */
    private LinearLayout mMaskLayout;

    /**日期,类型,卡片筛选栏*/
    private LinearLayout mDayLayout, mTypeLayout, mCardLayout;
    private TextView mDayTitle, mTypeTitle, mCardTitle;
    private ImageView mDayArrow, mTypeArrow, mCardArrow;

    private PullToRefreshLayout mRefreshLayout;
    private PullableListView mListView;

    @Override
    protected int getLayoutResId() {
        return R.layout.bind_card_reward_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState){
        // Only the left navigation button is shown; it is given a back arrow, and
        // leftButtonClicked closes the screen.
        setTag(TAG);
        setPageName(PAGENAME);
        setTitleForNavbar(PAGENAME);
        setVisibilityForNavButton(ButtonType.LEFT,true);
        setImageForNavButton(ButtonType.LEFT,R.drawable.back_arrow_black);
        setVisibilityForNavButton(ButtonType.SECONDARY,false);
        setVisibilityForNavButton(ButtonType.RIGHT,false);

        mMaskLayout = (LinearLayout) getViewById(R.id.maskLayout);

        mFilterLayout = getViewById(R.id.filterBar);

        mDayLayout = (LinearLayout) getViewById(R.id.filterLayout1);
        mDayTitle = (TextView) getViewById(R.id.filterTitle1);
        mDayArrow = (ImageView) getViewById(R.id.filterArrow1);

        mTypeLayout = (LinearLayout) getViewById(R.id.filterLayout2);
        mTypeTitle = (TextView) getViewById(R.id.filterTitle2);
        mTypeArrow = (ImageView) getViewById(R.id.filterArrow2);

        mCardLayout = (LinearLayout) getViewById(R.id.filterLayout3);
        mCardTitle = (TextView) getViewById(R.id.filterTitle3);
        mCardArrow = (ImageView) getViewById(R.id.filterArrow3);

        mRefreshLayout  = (PullToRefreshLayout) getViewById(R.id.fragment_refresh_layout);
        mRefreshLayout.setOnRefreshListener(this);
        mListView = (PullableListView) getViewById(R.id.fragment_listview);
        // Both gestures report to this activity through the OnRefreshListener set above.
        mListView.enableLoadMore(true);
        mListView.enablePullToRefresh(true);
        mListView.setOnItemClickListener(this);
    }

    @Override
    protected void initListener(){
        // Calls the base listener setup first, then adds this activity as click handler for the
        // three tabs and the mask.
        super.initListener();
        mDayLayout.setOnClickListener(this);
        mTypeLayout.setOnClickListener(this);
        mCardLayout.setOnClickListener(this);
        mMaskLayout.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState){
        // These titles match the default selections: the "today" day entry, and the "all" entries
        // that the type and card callbacks insert at index 0.
        mDayTitle.setText("今日可用");
        mTypeTitle.setText("全部分类");
        mCardTitle.setText("全部卡片");

        // Day, type and card items are inner classes created with mEntityResponse.new, so this
        // outer instance must exist before setFilterDayData runs or either network callback fires.
        mEntityResponse = new LazyCardEntityResponse();

        // The day options are built at once, but the type and card lists stay empty until their
        // requests return. A tab opened before then adds nothing to mFilterDataList.
        setFilterDayData();
        getFilterTypeDataList();
        getBindCardDataList();

        // The popup starts with an empty mFilterDataList; onClick fills that list each time a tab
        // is opened.
        mFilterPopWindow = new SelectCardPopUpWindow(this, mFilterDataList);
        mFilterPopWindow.setOnPopWindowClickListener(this);

        mRewardAdapter = new FavourableAdapter(this,mRewardDataList);
        mListView.setAdapter(mRewardAdapter);

        // Sets a year-month-day string for today before the first request, so page 1 is sent with
        // "stime" and agrees with the "today" title.
        mSelectTime = com.belmelor.axy.utils.DateUtils.formatData("yyyy-MM-dd",com.belmelor.axy.utils.DateUtils.getCurrentTime());
        getRewardDataList(mStartPage);
    }

    @Override
    protected void leftButtonClicked(View view) {
        super.leftButtonClicked(view);
        // Runs after the base handler and closes the activity.
        finish();
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        mDirection = true;
        // Resetting to page 1 makes the success callback clear the old rows instead of appending
        // to them.
        mStartPage = 1;
        getRewardDataList(mStartPage);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        mDirection = false;
        // The page number is raised before the request is sent. onError lowers it again if this
        // exact page fails.
        mStartPage++;
        getRewardDataList(mStartPage);
    }

    @Override
    public void onClick(View v) {
        //点击时先移除添加的数据，重新填充数据，避免数据重复添加，布局错乱
        mFilterDataList.clear();
        // Each tab case first closes the other two tabs. A tab's own selected state then decides
        // whether the tap opens or closes it.
        switch (v.getId()) {
            // Closes everything, like onPopWindowClick. mFilterDataList has already been cleared
            // above.
            case R.id.maskLayout:
                if (mFilterPopWindow != null) {
                    mDayLayout.setSelected(false);
                    mTypeLayout.setSelected(false);
                    mCardLayout.setSelected(false);
                    mFilterPopWindow.updateFilterListData(false);

                    setFilterViewNormal(mDayLayout, mDayTitle, mDayArrow);
                    setFilterViewNormal(mTypeLayout, mTypeTitle, mTypeArrow);
                    setFilterViewNormal(mCardLayout, mCardTitle, mCardArrow);

                    mFilterPopWindow.dismiss();
                    mMaskLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.filterLayout1:
                mTypeLayout.setSelected(false);
                setFilterViewNormal(mTypeLayout, mTypeTitle, mTypeArrow);
                mCardLayout.setSelected(false);
                setFilterViewNormal(mCardLayout, mCardTitle, mCardArrow);

                // The LinearLayout's selected flag is the only open/closed record for a tab. A
                // second tap on the same tab takes the else branch and closes the popup.
                if (!mDayLayout.isSelected()) {
                    mDayLayout.setSelected(true);
                    mFilterDataList.addAll(mDayDataList);
                    if (mFilterPopWindow != null) {
                        mFilterPopWindow.updateFilterListData(true);

                    }
                    // If another tab left the popup open, it is not shown again; only its data
                    // changes, and the mask is already visible.
                    if (mFilterPopWindow != null && !mFilterPopWindow.isShowing()) {
                        mFilterPopWindow.showAsDropDown(mFilterLayout);
                        mMaskLayout.setVisibility(View.VISIBLE);
                    }
                    setFilterViewSelected(mDayLayout, mDayTitle, mDayArrow, 0);
                } else {
                    mDayLayout.setSelected(false);
                    if (mFilterPopWindow != null) {
                        mFilterPopWindow.updateFilterListData(false);
                    }
                    // The isShowing check stops dismiss and mask hiding from running when the
                    // popup is already closed.
                    if (mFilterPopWindow != null && mFilterPopWindow.isShowing()) {
                        mFilterPopWindow.dismiss();
                        mMaskLayout.setVisibility(View.GONE);
                    }
                    setFilterViewNormal(mDayLayout, mDayTitle, mDayArrow);
                }
                break;
            case R.id.filterLayout2:
                mDayLayout.setSelected(false);
                setFilterViewNormal(mDayLayout, mDayTitle, mDayArrow);
                mCardLayout.setSelected(false);
                setFilterViewNormal(mCardLayout, mCardTitle, mCardArrow);

                if (!mTypeLayout.isSelected()) {
                    mTypeLayout.setSelected(true);
                    // Type options are whatever the type request last delivered, with "全部分类" at
                    // index 0.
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
            case R.id.filterLayout3:
                mDayLayout.setSelected(false);
                setFilterViewNormal(mDayLayout, mDayTitle, mDayArrow);
                mTypeLayout.setSelected(false);
                setFilterViewNormal(mTypeLayout, mTypeTitle, mTypeArrow);

                if (!mCardLayout.isSelected()) {
                    mCardLayout.setSelected(true);
                    // Card options are the bound cards after the synthetic "全部卡片" entry at index
                    // 0.
                    mFilterDataList.addAll(mCardDataList);
                    if (mFilterPopWindow != null) {
                        mFilterPopWindow.updateFilterListData(true);
                    }
                    if (mFilterPopWindow != null && !mFilterPopWindow.isShowing()) {
                        mFilterPopWindow.showAsDropDown(mFilterLayout);
                        mMaskLayout.setVisibility(View.VISIBLE);
                    }
                    setFilterViewSelected(mCardLayout, mCardTitle, mCardArrow, 0);
                } else {
                    mCardLayout.setSelected(false);
                    if (mFilterPopWindow != null) {
                        mFilterPopWindow.updateFilterListData(false);
                    }
                    if (mFilterPopWindow != null && mFilterPopWindow.isShowing()) {
                        mFilterPopWindow.dismiss();
                        mMaskLayout.setVisibility(View.GONE);
                    }
                    setFilterViewNormal(mCardLayout, mCardTitle, mCardArrow);
                }
                break;
            default:
                break;
        }
    }

    /**设置当前筛选样式*/
    private void setFilterViewSelected(LinearLayout layout,TextView title,ImageView arrow,int color){
        // Marks the open tab by pointing its arrow up. Nothing changes if any of the three views
        // is null.
        if(layout!=null&&title!=null&&arrow!=null) {
            arrow.setImageResource(R.drawable.solid_arrow_up);
        }
    }
    /**设置当前筛选样式*/
    private void setFilterViewNormal(LinearLayout layout,TextView title,ImageView arrow){
        // Points the arrow down for a closed tab, with the same null guard.
        if(layout!=null&&title!=null&&arrow!=null) {
            arrow.setImageResource(R.drawable.solid_arrow_down);
        }
    }

    @Override
    public void onPopWindowClick(View view) {
        // Closes every tab and the popup, like a tap on the mask, but leaves mFilterDataList as it
        // is.
        if (mFilterPopWindow != null) {
            mDayLayout.setSelected(false);
            mTypeLayout.setSelected(false);
            mCardLayout.setSelected(false);
            mFilterPopWindow.updateFilterListData(false);

            setFilterViewNormal(mDayLayout,mDayTitle,mDayArrow);
            setFilterViewNormal(mTypeLayout,mTypeTitle,mTypeArrow);
            setFilterViewNormal(mCardLayout,mCardTitle,mCardArrow);

            mFilterPopWindow.dismiss();
            mMaskLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Builds the two fixed day options. onFilterItemClick depends on their order: index 0 ("全部可用")
     * clears the date filter, and index 1 ("今日可用") is selected at start.
     */
    private void setFilterDayData() {
        // Clearing first keeps a repeated call from adding the two entries twice.
        mDayDataList.clear();
        LazyCardEntityResponse.DayRewardDetails dayRewardDetails = mEntityResponse.new DayRewardDetails();
        dayRewardDetails.name = "全部可用";
        dayRewardDetails.isSelected = false;
        mDayDataList.add(dayRewardDetails);

        LazyCardEntityResponse.DayRewardDetails rewardDetails = mEntityResponse.new DayRewardDetails();
        rewardDetails.name = "今日可用";
        rewardDetails.isSelected = true;
        mDayDataList.add(rewardDetails);
    }

    /**获取消费类型列表*/
    private void getFilterTypeDataList(){
        // The type list request sends no parameters.
        Map<String,String> mParams = new HashMap<>();
        loadData("GET", ConstantValue.CLASSIFILIST_URL, CacheMode.NO_CACHE, mParams, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                LazyCardEntityResponse.RewardTabRequest mRequest = GsonUtils.json2bean(response.body(),LazyCardEntityResponse.RewardTabRequest.class);
                if(mRequest!=null){
                    if(mRequest.code==1){
                        // An empty or missing list counts as a failure, and mTypeDataList keeps
                        // its earlier contents; it is cleared only when new items arrive.
                        if(mRequest.response!=null&&mRequest.response.list!=null&&mRequest.response.list.size()>0){
                            mTypeDataList.clear();
                            List<String> mList = mRequest.response.list;
                            // Puts the "all" label at index 0 of the server list itself.
                            // onFilterItemClick maps index 0 to "no type filter", whatever name is
                            // there.
                            mList.add(0,"全部分类");
                            for(String name:mList){
                                LazyCardEntityResponse.RewardAliasItemDetails mAliasItemDetails = mEntityResponse.new RewardAliasItemDetails();
                                mAliasItemDetails.name = name;
                                if("全部分类".equals(name)){
                                    mAliasItemDetails.isSelected = true;
                                }else{
                                    mAliasItemDetails.isSelected = false;
                                }
                                mTypeDataList.add(mAliasItemDetails);
                            }
                        }else{
                            UIUtils.responseDataFail();
                        }
                    }else{
                        // Any code other than 1 is shown through MsgCodes, looked up by that code;
                        // the type list is left untouched.
                        MsgCodes.showTips(context,MsgCodes.getVal(mRequest.code),mRequest.code);
                    }
                }else{
                    UIUtils.responseDataFail();
                }
            }
        });
    }

    /**获取已绑定信用卡列表*/
    private void getBindCardDataList(){
        Map<String,String> mParams = new HashMap<>();
        // The bound-card list is tied to the user, so the session token is posted with the
        // request.
        mParams.put("token",UIUtils.getUserToken(context));
        loadData("POST", ConstantValue.USER_BIND_CARD_LIST_URL, CacheMode.NO_CACHE, mParams, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                LazyCardEntityResponse.CreditCardDetailsRequest mRequest = GsonUtils.json2bean(response.body(),LazyCardEntityResponse.CreditCardDetailsRequest.class);
                if(mRequest!=null){
                    if(mRequest.code==1){
                        if(mRequest.response!=null&&mRequest.response.list!=null&&mRequest.response.list.size()>0){
                            mCardDataList.clear();
                            List<LazyCardEntityResponse.CreditCardDetails> mList = mRequest.response.list;
                            // This synthetic "all cards" entry gets only a name and a selected
                            // flag. Its id is never read, because index 0 maps to -1 in
                            // onFilterItemClick.
                            LazyCardEntityResponse.CreditCardDetails mDetails = mEntityResponse.new CreditCardDetails();
                            mDetails.name = "全部卡片";
                            mDetails.isSelected = true;
                            mList.add(0,mDetails);
                            // The server list, with the synthetic entry in front, is copied into
                            // mCardDataList. The popup sees it the next time the card tab opens.
                            mCardDataList.addAll(mList);
                        }else{
                            UIUtils.responseDataFail();
                        }
                    }else{
                        MsgCodes.showTips(context,MsgCodes.getVal(mRequest.code),mRequest.code);
                    }
                }else{
                    UIUtils.responseDataFail();
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onFilterItemClick(View view, int position, Object object) {
        // The clicked item's runtime class tells which of the three lists it came from. position
        // indexes that list, because the popup was filled from it.
        if(object!=null){
            if(object.getClass().isAssignableFrom(LazyCardEntityResponse.DayRewardDetails.class)){
                //如果是全部点击返回null如果是当天点击返回当天日期
                for(int i=0;i<mDayDataList.size();i++){
                    // Exactly one entry ends up selected, and the tab title shows its name. For
                    // example, position 1 in the type list sets that type's name as the title and
                    // as mSelectType.
                    if(i==position){
                        mDayDataList.get(i).isSelected = true;
                        mDayTitle.setText(mDayDataList.get(i).name);
                        if(i==0){
                            mSelectTime = null;
                        }else{
                            // Today's date is worked out again at click time instead of reusing
                            // the value set in initData.
                            mSelectTime = DateUtils.formatData("yyyy-MM-dd",com.belmelor.axy.utils.DateUtils.getCurrentTime());
                        }
                    }else{
                        mDayDataList.get(i).isSelected = false;
                    }
                }
            }else if(object.getClass().isAssignableFrom(LazyCardEntityResponse.RewardAliasItemDetails.class)){

                for(int i=0;i<mTypeDataList.size();i++){
                    if(i==position){
                        mTypeDataList.get(i).isSelected = true;
                        mTypeTitle.setText(mTypeDataList.get(i).name);
                        //如果是全部点击返回null如果是具体类型点击返回具体类型
                        if(i==0){
                            mSelectType = null;
                        }else{
                            mSelectType = mTypeDataList.get(i).name;
                        }
                    }else{
                        mTypeDataList.get(i).isSelected = false;
                    }
                }
            }else if(object.getClass().isAssignableFrom(LazyCardEntityResponse.CreditCardDetails.class)){

                for(int i=0;i<mCardDataList.size();i++){
                    if(i==position){
                        mCardDataList.get(i).isSelected = true;
                        mCardTitle.setText(mCardDataList.get(i).name);
                        //如果是全部点击返回-1，如果是具体卡片点击返回具体卡片id
                        if(i==0){
                            mSelectCardId = -1;
                        }else{
                            mSelectCardId = mCardDataList.get(i).id;
                        }
                    }else{
                        mCardDataList.get(i).isSelected = false;
                    }
                }
            }
            // After any pick, all tabs close and the popup is dismissed, so the next tap on a tab
            // opens it again.
            mDayLayout.setSelected(false);
            mTypeLayout.setSelected(false);
            mCardLayout.setSelected(false);
            setFilterViewNormal(mDayLayout, mDayTitle, mDayArrow);
            setFilterViewNormal(mTypeLayout, mTypeTitle, mTypeArrow);
            setFilterViewNormal(mCardLayout, mCardTitle, mCardArrow);
            if (mFilterPopWindow != null) {
                mFilterPopWindow.updateFilterListData(true);
                mFilterPopWindow.dismiss();
                mMaskLayout.setVisibility(View.GONE);
            }
            // Every filter change restarts at page 1, so the filtered rows replace the old list.
            mStartPage = 1;
            getRewardDataList(mStartPage);
            Log.e(TAG,"onFilterItemClick>>"+position);
            Log.e(TAG,"onFilterItemClick");
        }
    }

    /**绑定优惠列表*/
    private void getRewardDataList(final int page){
        // Optional filters are sent only when set. For example, today's date, no type, card -1 and
        // page 2 give token, stime, pno=2 and size=10, with no "alias" or "cid".
        Map<String,String> mParams = new HashMap<>();
        mParams.put("token", UIUtils.getUserToken(this));
        if(!StringUtils.isEmpty(mSelectTime)){
            mParams.put("stime",mSelectTime);
        }
        if(!StringUtils.isEmpty(mSelectType)){
            mParams.put("alias",mSelectType);
        }
        if(mSelectCardId!=-1){
            mParams.put("cid",""+mSelectCardId);
        }
        mParams.put("pno",""+page);
        // Ten rows per page; later pages are appended to mRewardDataList.
        mParams.put("size","10");
        loadData("GET", ConstantValue.BIND_CARD_REWARD_LIST_URL, CacheMode.NO_CACHE, mParams, new StringCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                // The loading dialog opened here is closed in onFinish, after either the success
                // or the error callback.
                showLoading(UIUtils.getString(R.string.progressing));
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoading();
            }

            @Override
            public void onSuccess(Response<String> response) {
                // The pull or load indicator ends before parsing, so it also stops when the body
                // cannot be parsed or reports an error code.
                success4PullToRefresh(mRefreshLayout,mDirection);
                LazyCardEntityResponse.RewardListRequest mRequest = GsonUtils.json2bean(response.body(),LazyCardEntityResponse.RewardListRequest.class);
                if(mRequest!=null){
                    if(mRequest.code==1){
                        if(mRequest.response!=null&&mRequest.response.list!=null&&mRequest.response.list.size()>0){
                            // Page 1 replaces the rows and later pages append to them. For
                            // example, a refresh that returns 10 rows leaves exactly 10, and a
                            // following page 2 with 4 rows leaves 14.
                            if(page==1){
                                mRewardDataList.clear();
                            }
                            mRewardDataList.addAll(mRequest.response.list);
                            if(mRewardAdapter!=null){
                                mRewardAdapter.notifyDataSetChanged();
                            }
                        }else{

                            // An empty first page clears the list and shows "no data". An empty
                            // later page keeps the rows already shown and shows "no more data".
                            if(page==1){
                                mRewardDataList.clear();
                                if(mRewardAdapter!=null){
                                    mRewardAdapter.notifyDataSetChanged();
                                }
                                showToast(UIUtils.getString(R.string.no_data));
                            }else{
                                showToast(UIUtils.getString(R.string.no_more_data));
                            }

                        }
                    }else{
                        // A non-success code leaves the current rows unchanged and shows the
                        // message for that code.
                        MsgCodes.showTips(context,MsgCodes.getVal(mRequest.code),mRequest.code);
                    }
                }else{
                    // A body that cannot be parsed is handled the same way as an empty result.
                    if(page==1){
                        mRewardDataList.clear();
                        if(mRewardAdapter!=null){
                            mRewardAdapter.notifyDataSetChanged();
                        }
                        showToast(UIUtils.getString(R.string.no_data));
                    }else{
                        showToast(UIUtils.getString(R.string.no_more_data));
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                UIUtils.handleFailure(context,response);
                // A failed later page is requested again on the next load-more.
                if(page>1&&page==mStartPage){
                    mStartPage--;
                }
                // Ends the gesture recorded in mDirection as failed.
                fail4PullToRefresh(mRefreshLayout,mDirection);
            }
        });
    }
}
