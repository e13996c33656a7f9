/*
 * Shows a paged list of loan products for one subject, fetched by POST ten at a time, with
 * pull-down reloading page 1 and pull-up fetching the next page. The subject id and a source tag
 * come from the arguments bundle built by newInstance; the id is sent as "sid" and the tag is
 * passed on to the detail screens. mBorrowDataList is the same list object the adapter reads, so
 * the response callback changes it in place and then notifies the adapter. mStartPage holds the
 * page last asked for, and some failure paths move it back. Tapping a row opens login or one of
 * two detail screens, and logs an analytics event.
 */
package com.belmelor.axy.ui.fragment.borrow;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belmelor.axy.R;
import com.belmelor.axy.bean.LazyCardEntityResponse;
import com.belmelor.axy.common.ConstantValue;
import com.belmelor.axy.manager.YHMApplication;
import com.belmelor.axy.refresh.OnRefreshListener;
import com.belmelor.axy.refresh.PullRefreshLayout;
import com.belmelor.axy.ui.activity.AprProductDetailActivity;
import com.belmelor.axy.ui.activity.login.JuneLoginActivity;
import com.belmelor.axy.ui.activity.oct.OctProductDetailActivity;
import com.belmelor.axy.ui.fragment.BaseFragment;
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
import java.util.Map;

public class AllTopicFragment extends BaseFragment implements OnRefreshListener,
        AdapterView.OnItemClickListener {
    private static final String TAG = AllTopicFragment.class.getSimpleName();
    private static final String PAGENAME = "借贷产品列表界面";

    private PullRefreshLayout mRefreshLayout;
    private ListView mListView;

    private BorrowProductAdapter mBorrowAdapter;

    /**
     * 默认的数据源
     */
    private List<LazyCardEntityResponse.BorrowDetails> mBorrowDataList = new ArrayList<>();
    /**
     * Subject id read from the arguments; sent to the server as "sid" on every page request.
     */
    private int selectPosition;
    /**
     * Source tag read from the arguments; only passed on as the "loanposition" extra to either
     * detail screen.
     */
    private String whereFrom;
    private static final String ARG_POSITION = "which_position";
    private static final String ARG_WHERE="position";
    /**
     * One-based page number of the latest request; the callbacks compare it with their own page
     * before moving it back.
     */
    private int mStartPage = 1;
    /**
     * Taps counted by this fragment instance only; a new instance starts again at 0, so the logged
     * count is per instance.
     */
    private int clickTimes = 0;

    /**
     * initView reads both keys from the arguments, so the fragment must be built here or given the
     * same bundle; with no arguments getArguments() returns null and initView throws.
     */
    public static AllTopicFragment newInstance(int position, String which) {
        AllTopicFragment f = new AllTopicFragment();
        Bundle b = new Bundle();
        b.putInt(ARG_POSITION, position);
        b.putString(ARG_WHERE,which);
        f.setArguments(b);
        return f;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_topic_borrow_list_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTag(TAG);
        setPageName(PAGENAME);//储存当前页面的名字
        selectPosition = getArguments().getInt(ARG_POSITION);
        whereFrom=getArguments().getString(ARG_WHERE);
        System.out.println("位置："+whereFrom);
        mRefreshLayout = (PullRefreshLayout) getViewById(R.id.refresh_layout);
        mListView = (ListView) getViewById(R.id.content_list);
        // The adapter keeps a reference to mBorrowDataList itself, so every change to that list
        // must be followed by notifyDataSetChanged for the rows to match.
        mBorrowAdapter = new BorrowProductAdapter(activity, mBorrowDataList);
        mListView.setAdapter(mBorrowAdapter);
        getBorrowDataList(mStartPage);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        super.initListener();
        mRefreshLayout.setOnRefreshListener(this);
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void onPullDownRefresh() {
        // Going back to page 1 makes the success callback clear the list before adding, so a
        // refresh replaces the rows rather than appending.
        mStartPage = 1;
        getBorrowDataList(mStartPage);
    }

    /**
     * The page number is advanced before the request and is rolled back on failure or an
     * unparseable body, but not on an empty result, so the next pull-up then asks for the page after.
     */
    @Override
    public void onPullUpRefresh() {
        mStartPage += 1;
        getBorrowDataList(mStartPage);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions at or past the list size are ignored, which keeps get(position) below in
        // range.
        if (position < mBorrowDataList.size()) {
            clickTimes += 1;
            // Without a token the user goes to login instead of a detail screen, but the tap is
            // still counted and logged below.
            if (StringUtils.isEmpty(UIUtils.getUserToken(activity))) {
                Intent intent = new Intent(activity, JuneLoginActivity.class);
                intent.putExtra("whatwhere","home");
                startActivity(intent);
            } else {
                // An isApi of exactly 3 opens the Apr detail screen; any other value opens the Oct
                // one. Both get the id as a string.
                if (3 == mBorrowDataList.get(position).isApi) {
                    Intent intent = new Intent(activity, AprProductDetailActivity.class);
                    intent.putExtra("productId", "" + mBorrowDataList.get(position).id);
                    intent.putExtra("loanposition",whereFrom);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(activity, OctProductDetailActivity.class);
                    intent.putExtra("productId", "" + mBorrowDataList.get(position).id);
                    intent.putExtra("loanposition",whereFrom);
                    startActivity(intent);
                }
            }
            // The event is sent for both logged-in and logged-out taps; the phone entry is only
            // added when a token exists.
            HashMap<String, String> map = new HashMap<>();
            map.put("点击次数", "" + clickTimes);
            if (!StringUtils.isEmpty(UIUtils.getUserToken(activity))) {
                map.put("点击用户", "" + FileUtil.getUserInfo(activity).phone);
            }
            map.put("设备ID", PhoneUtils.getDeviceID(YHMApplication.getInstance()));
            System.out.println("借款产品card点击事件:" + clickTimes);
            MobclickAgent.onEvent(activity, "jiekuancard", map);
        }
    }

    /**
     * 请求获取借款商品列表
     */
    private void getBorrowDataList(final int page) {
        // Fixed page size of 10; "pno" is the requested page and "sid" the subject.
        Map<String, String> mParams = new HashMap<>();
        mParams.put("size", "10");
        mParams.put("pno", "" + page);
        mParams.put("sid", "" + selectPosition);
        loadData("POST", ConstantValue.NEW_SUBJECT_LIST_URL, CacheMode.FIRST_CACHE_THEN_REQUEST, mParams, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // A body that cannot be mapped yields null here, which the outer else handles as
                // unparseable.
                LazyCardEntityResponse.BorrowRequest mRequest = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.BorrowRequest.class);
                if (mRequest != null) {
                    // Only code 1 counts as success; any other code is shown to the user through
                    // MsgCodes and the list is left as it was.
                    if (mRequest.code == 1) {
                        if (mRequest.response != null && mRequest.response.list != null && mRequest.response.list.size() > 0) {
                            // Page 1 replaces the rows while later pages append; for example, page
                            // 3 arrives after the 20 rows of pages 1 and 2 and adds up to 10 more.
                            if (page == 1) {
                                mBorrowDataList.clear();
                            }
                            mBorrowDataList.addAll(mRequest.response.list);
                            if (mBorrowAdapter != null) {
                                mBorrowAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // An empty first page clears the list and reports no data; an empty
                            // later page keeps the rows and only reports that there is no more.
                            if (page == 1) {
                                mBorrowDataList.clear();
                                if (mBorrowAdapter != null) {
                                    mBorrowAdapter.notifyDataSetChanged();
                                }
                                showToast(UIUtils.getString(R.string.no_data));
                            } else {
                                showToast(UIUtils.getString(R.string.no_more_data));
                            }
                        }
                    } else {
                        MsgCodes.showTips(activity, MsgCodes.getVal(mRequest.code),mRequest.code);
                    }
                } else {
                    // Unparseable body is treated the same as an empty result, except that a later
                    // page number is rolled back so it is asked for again.
                    if (page == 1) {
                        mBorrowDataList.clear();
                        if (mBorrowAdapter != null) {
                            mBorrowAdapter.notifyDataSetChanged();
                        }
                        showToast(UIUtils.getString(R.string.no_data));
                    } else {
                        // The page is only moved back if no newer request has changed mStartPage
                        // meanwhile; if a pull-down reset it to 1 while page 3 was pending, it
                        // stays at 1.
                        if (mStartPage == page) {
                            mStartPage = page - 1;
                        }
                        showToast(UIUtils.getString(R.string.no_more_data));
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after both success and error, so the refresh indicator is stopped either
                // way.
                mRefreshLayout.onRefreshComplete();
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Page 1 is never moved back, so mStartPage cannot drop to 0; later pages go back
                // one so the next pull-up asks for the same page again.
                if (page > 1 && mStartPage == page) {
                    mStartPage = page - 1;
                }
                UIUtils.handleFailure(activity, response);
            }
        });
    }
}
