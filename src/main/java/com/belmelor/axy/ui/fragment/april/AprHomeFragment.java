/*
 * Shows the credit-card home screen: a horizontal strip of category tabs, a paged grid of bank
 * icons with dot indicators, and a pull-to-refresh list of hot cards. initView builds the views
 * and adapters and starts three independent requests; each success callback replaces its data and
 * pushes it to its adapter or rebuilds its views. The hot-card list is paged through the shared
 * fields isStart, current, pno and size: refreshData restarts at page 1 and replaces the list,
 * while loadMoreData asks for the page in current and appends. Item clicks open a bank page, or a
 * card detail page when a user token exists (the login page otherwise), and each click also
 * records an analytics event.
 */
package com.belmelor.axy.ui.fragment.april;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belmelor.axy.R;
import com.belmelor.axy.adapter.FindCardByFunctionAdapter;
import com.belmelor.axy.adapter.HomeHotCardAdapter;
import com.belmelor.axy.bean.LazyCardEntityResponse;
import com.belmelor.axy.common.ConstantValue;
import com.belmelor.axy.manager.YHMApplication;
import com.belmelor.axy.refresh.OnRefreshListener;
import com.belmelor.axy.refresh.PullRefreshLayout;
import com.belmelor.axy.ui.activity.bankpage.DecBankHomePageActivity;
import com.belmelor.axy.ui.activity.carddetails.CreditCardDetailsActivity;
import com.belmelor.axy.ui.activity.login.JuneLoginActivity;
import com.belmelor.axy.ui.fragment.BaseFragment;
import com.belmelor.axy.ui.fragment.recommendfragment.GridViewAdapter;
import com.belmelor.axy.ui.fragment.recommendfragment.ViewPagerAdapter;
import com.belmelor.axy.utils.FileUtil;
import com.belmelor.axy.utils.GsonUtils;
import com.belmelor.axy.utils.PhoneUtils;
import com.belmelor.axy.utils.StatusBarUtil;
import com.belmelor.axy.utils.StringUtils;
import com.belmelor.axy.utils.UIUtils;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AprHomeFragment extends BaseFragment implements HomeHotCardAdapter.OnItemClickListener {
    private final String TAG = AprHomeFragment.class.getSimpleName();
    private RelativeLayout title_bar;
    private TextView txt_title;

    private PullRefreshLayout mRefreshLayout;
    private RecyclerView horizontalRecyclerview;
    private ListView homeLV;
    private ViewPager bankViewPager;        //银行图标的pager
    private LinearLayout bankDotLL;
    /**
     * Replaced whole by each successful bank request. initBankView and the grid click handler both
     * index into it, so page p, cell c maps to element p * bankPageSize + c.
     */
    private List<LazyCardEntityResponse.BankItem> mBankList = new ArrayList<>();  //银行图标的列表集合
    private int bankPageSize = 8; //银行图标的每页显示数量
    /**
     * Number of grid pages, set to ceil(bank count / bankPageSize) in initBankView.
     */
    private int bankPageCount;
    /**
     * Index of the page now shown. The dot listener keeps it current, and the grid click handler
     * needs it to turn a cell position into a list index.
     */
    private int bankCurIndex = 0;
    private ArrayList<View> mBankPagerList = new ArrayList<>();
    private LayoutInflater inflater;
    private List<LazyCardEntityResponse.TabTitle> tabList = new ArrayList<>();      //数据集合
    /**
     * Holds only the most recent page returned by the server; hotCardList holds every page shown
     * so far.
     */
    private List<LazyCardEntityResponse.CreditCardDetails> hotCardList1 = new ArrayList<>();
    /**
     * The same list object stays bound to homeAdapter; it is cleared and appended to, never
     * replaced.
     */
    private List<LazyCardEntityResponse.CreditCardDetails> hotCardList = new ArrayList<>();
    private HomeHotCardAdapter homeAdapter;
    private FindCardByFunctionAdapter findCardByFunctionAdapter;
    /**
     * Number of the next page to ask for on load-more. It goes up only after a successful
     * response, so a failed load-more asks for the same page again.
     */
    private int current = 1;
    private int pno = 1;
    private int size = 10;
    private boolean isStart = true;//判断是刷新(true)还是加载(false)
    private int clickBank = 0;  //银行图标被点击次数
    private int clickAllTimes = 0;      //全部卡片列表被点击次数

    private static final String PAGENAME = "信用卡";

    @Override
    protected void reLoadData() {
        // Posting to the main looper runs the three requests on the UI thread. refreshData is used
        // rather than getHotCardData so the paging fields go back to page 1 and the old list is
        // replaced.
        super.reLoadData();
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                refreshData();    //获取信用卡列表数据
                getBankListHttp();  //银行图标列表
                getTabHttp();
                Log.e(TAG, "选卡重新加载数据");
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_april_home_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTag(TAG);
        setPageName(PAGENAME);
        // Only getTabHttp dismisses this dialog, in onFinish or when there is no network, so the
        // bank and card requests can finish after it is gone.
        showLoading("加载中...");
        title_bar = getViewById(R.id.title_bar);
        StatusBarUtil.from(activity).setActionbarView(title_bar).setTransparentStatusbar(true).setLightStatusBar(true).process();
        txt_title = getViewById(R.id.txt_title);
        txt_title.setText("信用卡");
        mRefreshLayout = getViewById(R.id.refresh_layout);
        horizontalRecyclerview = getViewById(R.id.horizontalRecyclerview);
        homeLV = getViewById(R.id.homeLV);
        bankViewPager = getViewById(R.id.bankViewPager);
        bankDotLL = getViewById(R.id.bankDotLL);
        inflater = LayoutInflater.from(getActivity());
        // Page 1 with size 10 matches the starting values of the paging fields, and isStart starts
        // true, so this first result also replaces the list.
        getHotCardData("10", "1");    //获取信用卡列表数据
        getBankListHttp();  //银行图标列表
        getTabHttp();
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);//设置为横向滑动
        // The adapter gets the starting tabList; after that getTabHttp hands it each new list
        // through updateListView.
        findCardByFunctionAdapter = new FindCardByFunctionAdapter(activity, tabList);
        horizontalRecyclerview.setLayoutManager(manager);
        horizontalRecyclerview.setAdapter(findCardByFunctionAdapter);
        homeAdapter = new HomeHotCardAdapter(activity, hotCardList);
        homeLV.setAdapter(homeAdapter);
    }

    @Override
    protected void initData() {
    }

    /**
     * 获取信用卡列表数据接口
     */
    private void getHotCardData(String size, String pno) {
        // Both arguments are sent as strings. size is the page length and pno is the 1-based page
        // number.
        Map<String, String> mParams = new HashMap<>();//组合请求参数
        mParams.put("pno", pno);
        mParams.put("size", size);
        loadData("POST", ConstantValue.SEARCH_CREDIT_CARD_URL, CacheMode.FIRST_CACHE_THEN_REQUEST, mParams, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                LazyCardEntityResponse.HotCards hotCards = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.HotCards.class);
                // Only a pull-down refresh (isStart true) discards earlier pages. A load-more
                // appends to the existing list instead. The list is cleared only after the response
                // code is checked, so a refresh that returns a failure code keeps the shown list.
                if (hotCards != null && 1 == hotCards.code) {
                    if (isStart) {
                        hotCardList.clear();
                    }
                    // The parsed list is used without a null check once code is 1.
                    hotCardList1 = hotCards.response.list;
                    hotCardList.addAll(hotCardList1);
                    homeAdapter.updateList(hotCardList);
                    // After page 1 succeeds current becomes 2, so the next pull-up asks for page
                    // 2.
                    current++;
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Ends the pull animation whether or not the request succeeded.
                mRefreshLayout.onRefreshComplete();
            }
        });
    }

    /**
     * 获取顶部横向滑动的数据列表
     */
    private void getTabHttp() {
        // With no network no request is sent, but the loading dialog opened in initView is still
        // closed.
        if (hasNet) {
            Map<String, String> mParams = new HashMap<>();//组合请求参数
            mParams.put("flag", "1");
            loadData("POST", ConstantValue.TAGLIB_URL, CacheMode.FIRST_CACHE_THEN_REQUEST, mParams, new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    LazyCardEntityResponse.Title mTitle = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.Title.class);
                    if (mTitle != null && mTitle.code == 1) {
                        tabList.clear();
                        // The field now points at the list from the response, which is why the
                        // adapter must be given it explicitly on the next line.
                        tabList = mTitle.response.list;
                        findCardByFunctionAdapter.updateListView(tabList);
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    dismissLoading();
                }
            });
        } else {
            dismissLoading();
        }

    }
    /*******************************银行图标列表数据联网获取*****************************************************************/

    /**
     * 获取银行图标列表
     */
    private void getBankListHttp() {
        Map<String, String> mParams = new HashMap<>();//组合请求参数
        mParams.put("coflag", "2");
        loadData("POST", ConstantValue.Bank_URL, CacheMode.FIRST_CACHE_THEN_REQUEST, mParams, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                LazyCardEntityResponse.BankItemRequest mBank = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.BankItemRequest.class);
                if ((mBank != null) && (1 == (mBank.code))) {
                    mBankList.clear();
                    // The whole list is replaced, so initBankView rebuilds every page instead of
                    // patching the existing grids.
                    mBankList = mBank.response.list;
                    initBankView(); //刷新银行的view
                }
            }
        });
    }


    /**
     * Inflates one GridView per page and gives each a GridViewAdapter over the full bank list with
     * its page index, so the adapter picks its own slice of up to bankPageSize items. The dot row
     * and the current-page index are reset first so the rebuilt pager starts on a clean state.
     */
    private void initBankView() {
        // Example: 17 banks with 8 per page gives ceil(2.125) = 3 pages, the last holding one
        // icon. An empty list gives 0 pages, so no grids or dots are created.
        bankPageCount = (int) Math.ceil(mBankList.size() * 1.0 / bankPageSize);
        mBankPagerList.clear();
        bankDotLL.removeAllViews();
        bankCurIndex = 0;
        for (int i = 0; i < bankPageCount; i++) {
            if (inflater == null) {
                inflater = LayoutInflater.from(activity);
            }
            GridView gridView = (GridView) inflater.inflate(R.layout.gridview, bankViewPager, false);
            gridView.setSelector(new ColorDrawable(0));     //去除selector

            /**填充gridview*/
            gridView.setAdapter(new GridViewAdapter(getActivity(), mBankList, i, bankPageSize));
            mBankPagerList.add(gridView);

            /**条目的监听事件*/
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Turns the cell position into a list index. Example: cell 2 while page 1 is
                    // shown gives 2 + 1 * 8 = 10.
                    int pos = position + bankCurIndex * bankPageSize;
                    Intent mIntent = new Intent(activity, DecBankHomePageActivity.class);
                    mIntent.putExtra("isOrg", mBankList.get(pos).coflag);
                    mIntent.putExtra("bankId", mBankList.get(pos).id);
                    mIntent.putExtra("orgId", mBankList.get(pos).coid);
                    startActivity(mIntent);

                    clickBank++;
                    HashMap<String, String> map = new HashMap<>();
                    map.put("点击次数", clickBank + "");
                    map.put("点击银行", mBankList.get(pos).name);
                    // The user's phone is added to the event only when a login token is present.
                    if (!StringUtils.isEmpty(UIUtils.getUserToken(activity))) {
                        map.put("点击用户", FileUtil.getUserInfo(activity).phone + "");
                    }
                    map.put("设备ID", PhoneUtils.getDeviceID(YHMApplication.getInstance()));
                    System.out.println("信用卡tab按银行找卡每个银行icon点击事件");
                    MobclickAgent.onEvent(activity, "yinhangicon", map);
                }
            });
            /**设置圆点*/
            setBankOvalLayout();
        }
        /**设置适配器*/
        bankViewPager.setAdapter(new ViewPagerAdapter(mBankPagerList));
    }

    /**
     * Appends one dot and marks the first dot as selected. It also installs the page listener
     * again each time it is called, and only the last listener installed stays in effect.
     */
    public void setBankOvalLayout() {
        bankDotLL.addView(inflater.inflate(R.layout.dot, null));
        bankDotLL.getChildAt(0).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.dot_selected);
        bankViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Clears the dot of the page being left before lighting the new one, then stores
                // the new index for the next switch and for the grid click mapping.
                bankDotLL.getChildAt(bankCurIndex).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.dot_normal);
                bankDotLL.getChildAt(position).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.dot_selected);
                bankCurIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    @Override
    protected void initListener() {
        super.initListener();
        homeAdapter.setOnItemClickListener(this);
        // Pull down restarts the hot-card list from page 1; pull up appends the next page.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onPullDownRefresh() {
                refreshData();
            }

            @Override
            public void onPullUpRefresh() {
                loadMoreData();
            }
        });
    }

    /**
     * isStart false makes the success callback append instead of clearing the list.
     */
    private void loadMoreData() {
        isStart = false;
        pno = current;
        getHotCardData("" + size, "" + pno);
    }

    private void refreshData() {
        isStart = true;
        pno = 1;
        size = 10;
        current = 1;
        getHotCardData("" + size, "" + pno);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the drawables under the root content view once the fragment is destroyed.
        unbindDrawables(rootView.findViewById(R.id.homeContent));
    }

    @Override
    public void OnItemTypeClick(int position) {
        if (StringUtils.isEmpty(UIUtils.getUserToken(activity))) {
            Intent intent = new Intent(activity, JuneLoginActivity.class);
            intent.putExtra("whatwhere", "home");
            startActivity(intent);
        } else {
            Intent mIntent = new Intent(activity, CreditCardDetailsActivity.class);
            mIntent.putExtra("cardId", hotCardList.get(position).id);
            startActivity(mIntent);
        }

        clickAllTimes++;
        HashMap<String, String> map = new HashMap<>();
        map.put("点击次数", clickAllTimes + "");
        if (!StringUtils.isEmpty(UIUtils.getUserToken(activity))) {
            map.put("点击用户", FileUtil.getUserInfo(activity).phone + "");
        }

        map.put("设备ID", PhoneUtils.getDeviceID(YHMApplication.getInstance()));
        System.out.println("全部卡片card的点击事件:" + clickAllTimes);
        MobclickAgent.onEvent(activity, "kapiancard", map);
    }
}
