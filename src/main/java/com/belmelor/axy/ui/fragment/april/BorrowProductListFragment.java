/*
 * Shows a pageable, pull-to-refresh list of borrowing products that can be narrowed by three
 * filters: type, loan time and amount. On creation the fragment requests the three filter option
 * lists and the first product page, and each option list gets a "全部" row at index 0 that stands
 * for no filter. Tapping a filter tab refills mFilterDataList with that tab's options and opens or
 * swaps the popup below the filter bar. Choosing an option stores its id and row position, closes
 * the popup and reloads from page 1. getBorrowDataList turns the stored selections into request
 * parameters, tab titles and analytics events, and its callback replaces or appends to
 * mBorrowDataList depending on the page.
 */
package com.belmelor.axy.ui.fragment.april;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belmelor.axy.R;
import com.belmelor.axy.bean.LazyCardEntityResponse;
import com.belmelor.axy.common.ConstantValue;
import com.belmelor.axy.manager.YHMApplication;
import com.belmelor.axy.refresh.OnRefreshListener;
import com.belmelor.axy.refresh.PullRefreshLayout;
import com.belmelor.axy.ui.activity.AprProductDetailActivity;
import com.belmelor.axy.ui.activity.login.JuneLoginActivity;
import com.belmelor.axy.ui.activity.oct.OctProductDetailActivity;
import com.belmelor.axy.ui.activity.selectcardcenter.SelectCardFilterAdapter;
import com.belmelor.axy.ui.activity.selectcardcenter.SelectCardPopUpWindow;
import com.belmelor.axy.ui.fragment.BaseFragment;
import com.belmelor.axy.ui.fragment.borrow.BorrowProductAdapter;
import com.belmelor.axy.utils.DateUtils;
import com.belmelor.axy.utils.FileUtil;
import com.belmelor.axy.utils.GsonUtils;
import com.belmelor.axy.utils.MsgCodes;
import com.belmelor.axy.utils.PhoneUtils;
import com.belmelor.axy.utils.SharedPreferencesUtils;
import com.belmelor.axy.utils.StatusBarUtil;
import com.belmelor.axy.utils.StringUtils;
import com.belmelor.axy.utils.UIUtils;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the refresh, list-item, view-click, popup and filter-item listener for its own views,
 * so every callback below runs on this one instance and shares its selection and paging fields.
 */
public class BorrowProductListFragment extends BaseFragment implements OnRefreshListener, AdapterView.OnItemClickListener, View.OnClickListener, SelectCardPopUpWindow.OnPopWindowClickListener, SelectCardFilterAdapter.OnFilterListItemClickListener{
    private PullRefreshLayout mRefreshLayout;
    private ListView mListView;
    private SelectCardPopUpWindow mFilterPopWindow;
    private LinearLayout mTypeLayout, mTimeLayout, mCashLayout, mMaskLayout;
    private View mFilterLayout;
    private TextView mTypeTitle, mTimeTitle, mCashTitle;
    private ImageView mTypeArrow, mTimeArrow, mCashArrow;
    private BorrowProductAdapter mBorrowAdapter;

    /**
     * Holds the options of whichever tab is open; it is handed to the popup's constructor, and
     * onClick clears it on every click before adding one tab's list.
     */
    private List<Object> mFilterDataList = new ArrayList<>();
    /**
     * Once its request succeeds, each of these three lists has the "全部" row at index 0, so row
     * position 0 means no filter and positions from 1 up are server rows.
     */
    private List<LazyCardEntityResponse.BorrowTypeItemDetails> mTypeDataList = new ArrayList<>();
    private List<LazyCardEntityResponse.BorrowTimeDetails> mTimeDataList = new ArrayList<>();
    private List<LazyCardEntityResponse.BorrowCashDetails> mCashDataList = new ArrayList<>();
    /**
     * Product rows backing mBorrowAdapter; page 1 replaces them and later pages append to them.
     */
    private List<LazyCardEntityResponse.BorrowDetails> mBorrowDataList = new ArrayList<>();

    /**
     * Used only as the outer instance needed to construct the inner detail classes for the "全部"
     * rows.
     */
    private LazyCardEntityResponse mResponse;

    /**
     * -1 means no type filter; otherwise it holds the chosen row's id, paired with that row's
     * position in mSelectTypePosition.
     */
    private int mSelectTypeId = -1;
    private int mSelectTypePosition = -1;
    /**
     * The time and amount selections follow the same scheme: -1 for an id or position, or null for
     * mSelectCashId, means the "全部" row is chosen.
     */
    private int mSelectTimeId = -1;
    private int mSelectTimeName = -1;
    private int mSelectMoneyId = -1;
    private String mSelectCashId = null;
    /**
     * One-based number of the last product page requested; pull-down resets it to 1 and pull-up
     * increments it.
     */
    private int mStartPage = 1;
    private static final String TAG = BorrowProductListFragment.class.getSimpleName();
    private RelativeLayout title_bar;
    private TextView txt_title;
    private ImageView closeTipsIV;
    private ImageView tipIV;
    private RelativeLayout tipRL;

    private static final String PAGENAME = "借贷产品列表界面";
    /**
     * Counts taps in this fragment instance only, so it starts again at 0 when the fragment is
     * recreated; the running value is sent with each tap event.
     */
    private int clickTimes = 0;//借贷产品card点击次数
    @Override
    protected int getLayoutResId() {
        return R.layout.borrow_list_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        title_bar = (RelativeLayout) getViewById(R.id.title_bar);
        // Registers title_bar as the action bar view for a transparent status bar with the light
        // status bar style.
        StatusBarUtil.from(activity)
                .setActionbarView(title_bar)
                .setTransparentStatusbar(true)
                .setLightStatusBar(true)
                .process();

        txt_title = (TextView) getViewById(R.id.txt_title);
        txt_title.setText("借款");

        mMaskLayout = (LinearLayout) getViewById(R.id.maskLayout);
        mFilterLayout = getViewById(R.id.filterBar);
        tipRL = (RelativeLayout) getViewById(R.id.tipRL);
        closeTipsIV = (ImageView) getViewById(R.id.closeTipsIV);
        tipIV = (ImageView) getViewById(R.id.tipIV);

        // Each filter tab is a layout, title and arrow triple, and the triples are passed as a
        // unit to setFilterViewSelected and setFilterViewNormal.
        mTypeLayout = (LinearLayout) getViewById(R.id.filterLayout1);
        mTypeTitle = (TextView) getViewById(R.id.filterTitle1);
        mTypeTitle.setText("类型");
        mTypeArrow = (ImageView) getViewById(R.id.filterArrow1);

        mTimeLayout = (LinearLayout) getViewById(R.id.filterLayout2);
        mTimeTitle = (TextView) getViewById(R.id.filterTitle2);
        mTimeTitle.setText("借款时间");
        mTimeArrow = (ImageView) getViewById(R.id.filterArrow2);

        mCashLayout = (LinearLayout) getViewById(R.id.filterLayout3);
        mCashTitle = (TextView) getViewById(R.id.filterTitle3);
        mCashTitle.setText("借款额度");
        mCashArrow = (ImageView) getViewById(R.id.filterArrow3);

        mRefreshLayout = (PullRefreshLayout) getViewById(R.id.refresh_layout);
        mListView = (ListView) getViewById(R.id.content_list);

        mResponse = new LazyCardEntityResponse();

        // These four requests are asynchronous, so the popup and the adapter are built over lists
        // that are still empty and are filled in place when the replies arrive; the popup gets
        // options only when a tab click copies them into mFilterDataList.
        getBorrowType();
        getTimeDataList();
        getCashDataList();
        mFilterPopWindow = new SelectCardPopUpWindow(activity, mFilterDataList);
        mFilterPopWindow.setOnPopWindowClickListener(this);

        mBorrowAdapter = new BorrowProductAdapter(activity, mBorrowDataList);
        mListView.setAdapter(mBorrowAdapter);

        getBorrowDataList(mStartPage);

        //功能说明：监听是否需要显示借款提示
        if(SharedPreferencesUtils.getboolean(activity,"isshowtips",true)){
            tipRL.setVisibility(View.VISIBLE);
            requestManager.load(ConstantValue.BASE_URL+"/imgs/baghead.png").into(tipIV);
        }else{
            tipRL.setVisibility(View.GONE);
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        //功能说明：监听是否需要显示借款提示
        if(SharedPreferencesUtils.getboolean(activity,"isshowtips",true)){
            tipRL.setVisibility(View.VISIBLE);
        }else{
            tipRL.setVisibility(View.GONE);
        }

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        super.initListener();
        mRefreshLayout.setOnRefreshListener(this);
        mListView.setOnItemClickListener(this);
        mTypeLayout.setOnClickListener(this);
        mTimeLayout.setOnClickListener(this);
        mCashLayout.setOnClickListener(this);
        mMaskLayout.setOnClickListener(this);
        //功能说明：此为借款提示的取消点击事件：
        closeTipsIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipRL.setVisibility(View.GONE);
                SharedPreferencesUtils.saveboolean(activity,"isshowtips",false);
            }
        });
    }

    @Override
    public void onPullDownRefresh() {
        // Pull-down always restarts at page 1, and the product callback clears the list before
        // adding that page's rows.
        mStartPage = 1;
        getBorrowDataList(mStartPage);
    }

    @Override
    public void onPullUpRefresh() {
        // The page number is incremented before the request and is not rolled back when a later
        // page comes back empty; a failed or unparseable page is asked for again.
        mStartPage++;
        getBorrowDataList(mStartPage);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(position < mBorrowDataList.size()) {//position < mBorrowDataList.size() 此判断避免数组越界
            clickTimes++;//card 点击次数
            // An empty token sends the user to the login screen instead of a detail page, but the
            // tap is still counted and reported below.
            if (StringUtils.isEmpty(UIUtils.getUserToken(activity))) {//token==null代表没有登录
                Intent intent = new Intent(activity, JuneLoginActivity.class);
                intent.putExtra("whatwhere","home");
                startActivity(intent);
            } else {
                //跳转至产品详情页：isApi为3进入Apr详情页，否则进入Oct详情页
                if (3 == mBorrowDataList.get(position).isApi) {
                    Intent intent = new Intent(activity, AprProductDetailActivity.class);
                    intent.putExtra("productId", "" + mBorrowDataList.get(position).id);
                    intent.putExtra("loanposition", "loandetail");
                    startActivity(intent);

                } else {
                    Intent intent = new Intent(activity, OctProductDetailActivity.class);
                    intent.putExtra("productId", "" + mBorrowDataList.get(position).id);
                    intent.putExtra("loanposition", "loandetail");
                    startActivity(intent);
                }
            }
            /**
             * 功能说明：此处制作umengcard点击事件统计
             */
            Map<String, String> map = new HashMap<String, String>();
            map.put("点击次数", "" + clickTimes);
            if (!StringUtils.isEmpty(UIUtils.getUserToken(activity))) {//token==null代表没有登录
                map.put("点击用户", "" + FileUtil.getUserInfo(activity).phone);
            }
            map.put("设备ID", PhoneUtils.getDeviceID(YHMApplication.getInstance()));
            System.out.println("借款产品card点击事件:" + clickTimes);
            MobclickAgent.onEvent(activity, "jiekuancard", map);
        }
    }

    @Override
    public void onClick(View v) {
        // Clearing first means the list holds only the options of the tab opened by this click; a
        // mask click or a tab being closed leaves it empty.
        mFilterDataList.clear();

        switch (v.getId()) {
            case R.id.maskLayout:
                hideFilterPopWindow();
                break;
            // The three tab cases share one pattern: reset the other two tabs, then toggle this
            // one. Opening fills the list, calls updateFilterListData(true), shows the popup below
            // the filter bar with the mask if it is not already showing, and turns the arrow up;
            // closing reverses each step. For example, with the type popup open, tapping the time
            // tab resets the type tab, keeps the popup showing and swaps in the time options.
            case R.id.filterLayout1:
                mTimeLayout.setSelected(false);
                setFilterViewNormal(mTimeLayout, mTimeTitle, mTimeArrow);
                mCashLayout.setSelected(false);
                setFilterViewNormal(mCashLayout, mCashTitle, mCashArrow);

                // The tab layout's selected flag is the only record of which tab is open.
                if(!mTypeLayout.isSelected()) {
                    mTypeLayout.setSelected(true);
                    mFilterDataList.addAll(mTypeDataList);
                    if(mFilterPopWindow != null){
                        mFilterPopWindow.updateFilterListData(true);
                    }

                    if (mFilterPopWindow != null && !mFilterPopWindow.isShowing()) {
                        mFilterPopWindow.showAsDropDown(mFilterLayout);
                        mMaskLayout.setVisibility(View.VISIBLE);
                    }

                    setFilterViewSelected(mTypeLayout, mTypeTitle, mTypeArrow, 0);
                } else {
                    mTypeLayout.setSelected(false);
                    if(mFilterPopWindow != null){
                        mFilterPopWindow.updateFilterListData(false);
                    }

                    if (mFilterPopWindow != null && mFilterPopWindow.isShowing()) {
                        mFilterPopWindow.dismiss();
                        mMaskLayout.setVisibility(View.GONE);
                    }

                    setFilterViewNormal(mTypeLayout, mTypeTitle, mTypeArrow);
                }
                break;
            case R.id.filterLayout2:
                mTypeLayout.setSelected(false);
                setFilterViewNormal(mTypeLayout, mTypeTitle, mTypeArrow);
                mCashLayout.setSelected(false);
                setFilterViewNormal(mCashLayout, mCashTitle, mCashArrow);


                if(!mTimeLayout.isSelected()){
                    mTimeLayout.setSelected(true);
                    mFilterDataList.addAll(mTimeDataList);
                    if(mFilterPopWindow != null){
                        mFilterPopWindow.updateFilterListData(true);
                    }

                    if (mFilterPopWindow != null && !mFilterPopWindow.isShowing()) {
                        mFilterPopWindow.showAsDropDown(mFilterLayout);
                        mMaskLayout.setVisibility(View.VISIBLE);
                    }

                    setFilterViewSelected(mTimeLayout, mTimeTitle, mTimeArrow, 0);
                } else{
                    mTimeLayout.setSelected(false);
                    if(mFilterPopWindow != null){
                        mFilterPopWindow.updateFilterListData(false);
                    }

                    if (mFilterPopWindow != null && mFilterPopWindow.isShowing()) {
                        mFilterPopWindow.dismiss();
                        mMaskLayout.setVisibility(View.GONE);
                    }

                    setFilterViewNormal(mTimeLayout, mTimeTitle, mTimeArrow);
                }
                break;
            case R.id.filterLayout3:
                mTypeLayout.setSelected(false);
                setFilterViewNormal(mTypeLayout, mTypeTitle, mTypeArrow);
                mTimeLayout.setSelected(false);
                setFilterViewNormal(mTimeLayout, mTimeTitle, mTimeArrow);

                if(!mCashLayout.isSelected()){
                    mCashLayout.setSelected(true);
                    mFilterDataList.addAll(mCashDataList);
                    if(mFilterPopWindow != null){
                        mFilterPopWindow.updateFilterListData(true);
                    }

                    if (mFilterPopWindow != null && !mFilterPopWindow.isShowing()) {
                        mFilterPopWindow.showAsDropDown(mFilterLayout);
                        mMaskLayout.setVisibility(View.VISIBLE);
                    }

                    setFilterViewSelected(mCashLayout, mCashTitle, mCashArrow, 0);
                } else {
                    mCashLayout.setSelected(false);
                    if(mFilterPopWindow != null){
                        mFilterPopWindow.updateFilterListData(false);
                    }

                    if (mFilterPopWindow != null && mFilterPopWindow.isShowing()) {
                        mFilterPopWindow.dismiss();
                        mMaskLayout.setVisibility(View.GONE);
                    }

                    setFilterViewNormal(mCashLayout, mCashTitle, mCashArrow);
                }
                break;
        }
    }

    /**
     * Only turns the arrow up; the layout and title are null-checked but not changed, and type is
     * not read.
     */
    private void setFilterViewSelected(LinearLayout mTabLayout, TextView mTabTitle, ImageView mTabImg, int type) {
        if(mTabLayout == null || mTabTitle == null || mTabImg == null){
            return;
        }

        mTabImg.setImageResource(R.drawable.solid_arrow_up);
    }

    /**
     * Counterpart that turns the arrow back down.
     */
    private void setFilterViewNormal(LinearLayout mTabLayout, TextView mTabTitle, ImageView mTabImg) {
        if(mTabLayout == null || mTabTitle == null || mTabImg == null){
            return;
        }

        mTabImg.setImageResource(R.drawable.solid_arrow_down);
    }

    /**
     * Closes the popup and resets all three tabs at once. Here it is called for a mask click, a
     * click reported by the popup and a filter choice; it does nothing while the popup is null.
     */
    public void hideFilterPopWindow() {
        if (mFilterPopWindow != null) {
            mTypeLayout.setSelected(false);
            mTimeLayout.setSelected(false);
            mCashLayout.setSelected(false);
            mFilterPopWindow.updateFilterListData(false);
            setFilterViewNormal(mTypeLayout, mTypeTitle, mTypeArrow);
            setFilterViewNormal(mTimeLayout, mTimeTitle, mTimeArrow);
            setFilterViewNormal(mCashLayout, mCashTitle, mCashArrow);
            mFilterPopWindow.dismiss();
            mMaskLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 时间筛选项
     */
    private void getTimeDataList() {
        // On code 1 with a non-empty list, the reply replaces mTimeDataList and a selected "全部"
        // row is inserted at index 0, so 3 server rows become 4 rows. An empty list, an
        // unparseable body or another code leaves the old options in place and shows an error.
        Map<String, String> mParams = new HashMap<>();

        loadData("GET", ConstantValue.BORROW_TIME_LIST_URL, CacheMode.FIRST_CACHE_THEN_REQUEST, mParams, new StringCallback() {

            @Override
            public void onSuccess(Response<String> response) {
                LazyCardEntityResponse.BorrowTimeRequest mRequest = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.BorrowTimeRequest.class);

                if(mRequest != null){
                    if(mRequest.code == 1){
                        if(mRequest.response != null && mRequest.response.list != null && mRequest.response.list.size() > 0){
                                mTimeDataList.clear();
                                mTimeDataList.addAll(mRequest.response.list);

                                LazyCardEntityResponse.BorrowTimeDetails mDetails = mResponse.new BorrowTimeDetails();
                                mDetails.name = "全部";
                                mDetails.isSelected = true;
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

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                UIUtils.handleFailure(activity, response);
            }
        });
    }

    /**
     * 类型筛选项
     */
    private void getBorrowType() {
        // Same flow as the time options, applied to mTypeDataList.
        Map<String, String> mParams = new HashMap<>();

        loadData("GET", ConstantValue.BORROW_TYPE_LIST_URL, CacheMode.FIRST_CACHE_THEN_REQUEST, mParams, new StringCallback() {

            @Override
            public void onSuccess(Response<String> response) {
                LazyCardEntityResponse.BorrowTypeRequest mRequest = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.BorrowTypeRequest.class);

                if(mRequest != null){
                    if(mRequest.code == 1){
                        if(mRequest.response != null && mRequest.response.list != null && mRequest.response.list.size() > 0){
                                mTypeDataList.clear();
                                mTypeDataList.addAll(mRequest.response.list);

                                LazyCardEntityResponse.BorrowTypeItemDetails mDetails = mResponse.new BorrowTypeItemDetails();
                                mDetails.name = "全部";
                                mDetails.isSelected = true;
                                mTypeDataList.add(0, mDetails);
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
        });
    }

    /**
     * 金额筛选项
     */
    private void getCashDataList() {
        // Same flow as the time options, applied to mCashDataList.
        Map<String, String> mParams = new HashMap<>();

        loadData("GET", ConstantValue.BORROW_CASH_LIST_URL, CacheMode.FIRST_CACHE_THEN_REQUEST, mParams, new StringCallback() {

            @Override
            public void onSuccess(Response<String> response) {
                LazyCardEntityResponse.BorrowCashRequest mRequest = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.BorrowCashRequest.class);

                if(mRequest != null){
                    if(mRequest.code == 1){
                        if(mRequest.response != null && mRequest.response.list != null && mRequest.response.list.size() > 0){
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
     * 借款产品列表
     */
    private void getBorrowDataList(final int page) {
        // Every call, including paging, re-applies all three selections to the parameters and tab
        // titles and sends one analytics event per filter, using "全部" when nothing is chosen.
        Map<String, String> mParams = new HashMap<>();

        // This branch is keyed on mSelectTimeId but reads mTimeDataList at mSelectTimeName;
        // onFilterItemClick sets both together, and sets both back to -1 for the "全部" row.
        if(mSelectTimeId != -1) {//统计参数
            mParams.put("lrank", "" + mSelectTimeId);
            mTimeTitle.setText("" + mTimeDataList.get(mSelectTimeName).name);
            HashMap<String, String> map = new HashMap<String, String>();
            if (!StringUtils.isEmpty(UIUtils.getUserToken(activity))) {//token==null代表没有登录
                map.put("点击用户", "" + FileUtil.getUserInfo(activity).phone);
            }
            map.put("选择的筛选项", mTimeDataList.get(mSelectTimeName).name);
            map.put("点击时间",  DateUtils.getStringDate());
            System.out.println(mTimeDataList.get(mSelectTimeName).name+"当前时间："+DateUtils.getStringDate());
            map.put("设备ID", PhoneUtils.getDeviceID(YHMApplication.getInstance()));
            MobclickAgent.onEvent(activity, "jiekuanqixian", map);
        } else{
            // With no time filter, the tab title goes back to the default label set in initView.
            mTimeTitle.setText("借款时间");
            HashMap<String, String> map = new HashMap<String, String>();
            if (!StringUtils.isEmpty(UIUtils.getUserToken(activity))) {//token==null代表没有登录
                map.put("点击用户", "" + FileUtil.getUserInfo(activity).phone);
            }
            map.put("选择的筛选项", "全部");
            map.put("点击时间",  DateUtils.getStringDate());
            map.put("设备ID", PhoneUtils.getDeviceID(YHMApplication.getInstance()));
            MobclickAgent.onEvent(activity, "jiekuanqixian", map);
        }

        // The amount filter is active only when mSelectCashId is non-empty; choosing the "全部" row
        // sets it to null.
        if(!StringUtils.isEmpty(mSelectCashId)){
            mParams.put("amountrange", mSelectCashId);
            // This reads mCashDataList at index mSelectMoneyId, so that value must be a valid
            // position.
            mCashTitle.setText("" + mCashDataList.get(mSelectMoneyId).name);
            HashMap<String, String> map = new HashMap<String, String>();
            if (!StringUtils.isEmpty(UIUtils.getUserToken(activity))) {//token==null代表没有登录
                map.put("点击用户", "" + FileUtil.getUserInfo(activity).phone);
            }
            map.put("选择的筛选项", mCashDataList.get(mSelectMoneyId).name);
            map.put("点击时间",  DateUtils.getStringDate());
            System.out.println(mCashDataList.get(mSelectMoneyId).name+"当前d时间："+DateUtils.getStringDate());
            map.put("设备ID", PhoneUtils.getDeviceID(YHMApplication.getInstance()));
            MobclickAgent.onEvent(activity, "jiekuanjine", map);
        } else{
            mCashTitle.setText("借款额度");
            HashMap<String, String> map = new HashMap<String, String>();
            if (!StringUtils.isEmpty(UIUtils.getUserToken(activity))) {//token==null代表没有登录
                map.put("点击用户", "" + FileUtil.getUserInfo(activity).phone);
            }
            map.put("选择的筛选项", "全部");
            map.put("点击时间",  DateUtils.getStringDate());
            map.put("设备ID", PhoneUtils.getDeviceID(YHMApplication.getInstance()));
            MobclickAgent.onEvent(activity, "jiekuanjine", map);
        }

        // The type filter is active when mSelectTypeId is not -1, and it is sent as "ltid".
        if(mSelectTypeId != -1){
            mParams.put("ltid", "" + mSelectTypeId);
            // This reads mTypeDataList at index mSelectTypePosition, so that value must be a
            // valid position.
            mTypeTitle.setText("" + mTypeDataList.get(mSelectTypePosition).name);
            HashMap<String, String> map = new HashMap<String, String>();
            if (!StringUtils.isEmpty(UIUtils.getUserToken(activity))) {//token==null代表没有登录
                map.put("点击用户", "" + FileUtil.getUserInfo(activity).phone);
            }
            map.put("选择的筛选项", mTypeDataList.get(mSelectTypePosition).name);
            map.put("点击时间",  DateUtils.getStringDate());
            System.out.println(mTypeDataList.get(mSelectTypePosition).name+"当ww前时间："+DateUtils.getStringDate());
            map.put("设备ID", PhoneUtils.getDeviceID(YHMApplication.getInstance()));
            MobclickAgent.onEvent(activity, "jiekuantab", map);
        } else{
            mTypeTitle.setText("类型");
            HashMap<String, String> map = new HashMap<String, String>();
            if (!StringUtils.isEmpty(UIUtils.getUserToken(activity))) {//token==null代表没有登录
                map.put("点击用户", "" + FileUtil.getUserInfo(activity).phone);
            }
            map.put("选择的筛选项", "全部");
            map.put("点击时间",  DateUtils.getStringDate());
            map.put("设备ID", PhoneUtils.getDeviceID(YHMApplication.getInstance()));
            MobclickAgent.onEvent(activity, "jiekuantab", map);
        }

        // The token is sent with every product request, whether or not the user is logged in.
        mParams.put("token", UIUtils.getUserToken(activity));

        loadData("POST", ConstantValue.BORROW_PRODUCT_LIST_URL, CacheMode.FIRST_CACHE_THEN_REQUEST, mParams, new StringCallback() {

            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                // onStart shows a loading dialog; onFinish below closes it and ends the refresh
                // animation.
                showLoading(UIUtils.getString(R.string.progressing));
            }

            @Override
            public void onSuccess(Response<String> response) {
                LazyCardEntityResponse.BorrowRequest mRequest = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.BorrowRequest.class);

                if(mRequest != null){
                    if(mRequest.code == 1){
                        // A non-empty page 1 replaces the list and later pages append. For
                        // example, a page 1 with 10 rows leaves exactly 10 rows, and a page 2 with
                        // 10 more makes 20.
                        if(mRequest.response != null && mRequest.response.list != null && mRequest.response.list.size() > 0){
                            if(page == 1){
                                mBorrowDataList.clear();
                            }

                            mBorrowDataList.addAll(mRequest.response.list);
                            if(mBorrowAdapter != null){
                                mBorrowAdapter.notifyDataSetChanged();
                            }
                        } else if(page == 1){
                            mBorrowDataList.clear();
                            if(mBorrowAdapter != null){
                                mBorrowAdapter.notifyDataSetChanged();
                            }

                            showToast(UIUtils.getString(R.string.no_data));
                        } else {
                            showToast(UIUtils.getString(R.string.no_more_data));
                        }
                    } else {
                        // A code other than 1 shows the mapped message and leaves both the list
                        // and the page number untouched.
                        MsgCodes.showTips(activity, MsgCodes.getVal(mRequest.code), mRequest.code);
                    }
                } else if(page == 1){
                    mBorrowDataList.clear();
                    if(mBorrowAdapter != null){
                        mBorrowAdapter.notifyDataSetChanged();
                    }

                    showToast(UIUtils.getString(R.string.no_data));
                } else {
                    // Steps back only if no newer request has changed mStartPage. For example, if
                    // page 3 fails while mStartPage is still 3, it becomes 2 and the next pull-up
                    // asks for page 3 again; if a pull-down has already set it to 1, it stays 1.
                    if(mStartPage == page){
                        mStartPage = page - 1;
                    }
                    showToast(UIUtils.getString(R.string.no_more_data));
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoading();
                mRefreshLayout.onRefreshComplete();
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // The same rollback applies on request errors; page 1 is never rolled back, so
                // mStartPage stays at least 1.
                if(page > 1 && mStartPage == page){
                    mStartPage = page - 1;
                }
                UIUtils.handleFailure(activity, response);
            }
        });
    }

    @Override
    public void onPopWindowClick(View view) {
        hideFilterPopWindow();
    }

    @Override
    public void onFilterItemClick(View view, int position, Object object) {
        if(object != null){
            // The runtime class of the clicked row picks the list. An object of any other class
            // changes no selection but still closes the popup and reloads.
            if(object.getClass().isAssignableFrom(LazyCardEntityResponse.BorrowTypeItemDetails.class)){
                for(int i = 0; i < mTypeDataList.size(); i++){
                    if(i == position){
                        mTypeDataList.get(i).isSelected = true;
                        // Row 0 is the "全部" row, so choosing it clears the type filter instead of
                        // storing an id.
                        if(i == 0) {
                            mSelectTypeId = -1;
                            mSelectTypePosition = -1;
                        } else {
                            // getBorrowDataList sends this id as "ltid" and reads the row
                            // position in mTypeDataList to restore the tab title.
                            mSelectTypeId = mTypeDataList.get(i).id;
                            mSelectTypePosition = i;
                        }
                    } else {
                        mTypeDataList.get(i).isSelected = false;
                    }
                }
            } else if(object.getClass().isAssignableFrom(LazyCardEntityResponse.BorrowTimeDetails.class)){
                for(int i = 0; i < mTimeDataList.size(); i++){
                    if(i == position){
                        mTimeDataList.get(i).isSelected = true;
                        if(i == 0) {
                            mSelectTimeId = -1;
                            mSelectTimeName = -1;
                        } else {
                            mSelectTimeId = mTimeDataList.get(i).rank;
                            // mSelectTimeId receives the item's rank, which is sent as "lrank".
                            // mSelectTimeName receives the row position, and getBorrowDataList
                            // reads it back as a position in mTimeDataList.
                            mSelectTimeName = i;
                        }
                    } else {
                        mTimeDataList.get(i).isSelected = false;
                    }
                }
            } else if(object.getClass().isAssignableFrom(LazyCardEntityResponse.BorrowCashDetails.class)){
                for(int i = 0; i < mCashDataList.size(); i++){
                    if(i == position){
                        mCashDataList.get(i).isSelected = true;
                        if(i == 0) {
                            mSelectCashId = null;
                            mSelectMoneyId = -1;
                        } else {
                            mSelectCashId = mCashDataList.get(i).id;
                            // mSelectCashId, sent as "amountrange", comes from id. mSelectMoneyId
                            // is the row position, and getBorrowDataList reads it back as a
                            // position in mCashDataList.
                            mSelectMoneyId = i;
                        }
                    } else {
                        mCashDataList.get(i).isSelected = false;
                    }
                }
            }

            // Every non-null choice reloads from page 1 so paging restarts under the new filters,
            // even when the row chosen was already selected.
            hideFilterPopWindow();
            mStartPage = 1;
            getBorrowDataList(mStartPage);
        }
    }
}
