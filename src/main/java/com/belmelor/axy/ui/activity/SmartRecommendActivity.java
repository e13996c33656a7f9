/*
 * Shows a list of recommended borrowing products parsed from the JSON string passed in the
 * "response" intent extra, and routes taps on those products. initView parses that JSON into
 * SmartRecommends and, when its code is 1 and it has a response, copies the list into
 * recommendList, which BorrowProductAdapter displays. initListener then attaches the item click
 * handler. A tap sends a user without a token to the login screen, or else opens one of two detail
 * screens chosen by the item's isApi value, and in either case reports a Umeng event with a
 * running click count.
 */
package com.belmelor.axy.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belmelor.axy.R;
import com.belmelor.axy.bean.LazyCardEntityResponse;
import com.belmelor.axy.manager.YHMApplication;
import com.belmelor.axy.ui.activity.login.JuneLoginActivity;
import com.belmelor.axy.ui.activity.oct.OctProductDetailActivity;
import com.belmelor.axy.ui.fragment.borrow.BorrowProductAdapter;
import com.belmelor.axy.utils.FileUtil;
import com.belmelor.axy.utils.GsonUtils;
import com.belmelor.axy.utils.PhoneUtils;
import com.belmelor.axy.utils.StringUtils;
import com.belmelor.axy.utils.UIUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SmartRecommendActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private static final String PAGENAME = "智能借贷";
    private static final String TAG = SmartRecommendActivity.class.getSimpleName();

    private ListView mListView;
    private String response;
    private LazyCardEntityResponse.SmartRecommends smartRecommends;
    /**
     * The adapter holds this same list instance, so it is cleared and refilled rather than
     * replaced; onItemClick indexes into it by position.
     */
    private List<LazyCardEntityResponse.BorrowDetails> recommendList = new ArrayList<>();
    private BorrowProductAdapter mBorrowAdapter;
    /**
     * Counts item taps since this activity instance was created; it is not saved, so it starts
     * again at zero when the activity is recreated.
     */
    private int clickTimes;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_smart_recommend_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTag(TAG);
        setPageName(PAGENAME);
        response = getIntent().getStringExtra("response");
        setVisibilityForNavButton(ButtonType.LEFT, true);
        setVisibilityForNavButton(ButtonType.RIGHT, false);
        setVisibilityForNavButton(ButtonType.SECONDARY, false);
        setImageForNavButton(ButtonType.LEFT, R.drawable.back_arrow_black);
        setTitleBarBackground(R.color.titleBar);
        setTitleColorForNavbar(0xff000000);
        mListView = (ListView) getViewById(R.id.content_list);
        // If the JSON cannot be turned into a SmartRecommends, the list stays empty and the
        // adapter shows no rows.
        smartRecommends = GsonUtils.json2bean(response, LazyCardEntityResponse.SmartRecommends.class);
        if (smartRecommends != null) {
            // Code 1 counts as success; any other code leaves the list empty.
            if (1 == smartRecommends.code && smartRecommends.response != null) {
                recommendList.clear();
                recommendList.addAll(smartRecommends.response.list);
            }
        }
        mBorrowAdapter = new BorrowProductAdapter(this, recommendList);
        mListView.setAdapter(mBorrowAdapter);
    }

    @Override
    protected void initListener() {
        super.initListener();
        mListView.setOnItemClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitleForNavbar("智能借贷");
    }

    @Override
    protected void leftButtonClicked(View v) {
        super.leftButtonClicked(v);
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps at positions beyond the data list are dropped before get(position) is called, and
        // they do not count toward clickTimes.
        if (position >= recommendList.size()) {
            return;
        }
        // The count rises for taps from logged-out and logged-in users alike, before the login
        // branch.
        clickTimes++;
        if (StringUtils.isEmpty(UIUtils.getUserToken(this))) {
            Intent intent = new Intent(this, JuneLoginActivity.class);
            intent.putExtra("whatwhere", "home");
            startActivity(intent);
        } else {
            // An isApi value of 3 opens AprProductDetailActivity, and every other value opens
            // OctProductDetailActivity; both get the id as a string and the same loanposition tag.
            if (3 == recommendList.get(position).isApi) {
                Intent intent = new Intent(this, AprProductDetailActivity.class);
                intent.putExtra("productId", "" + recommendList.get(position).id);
                intent.putExtra("loanposition", "questiondetail");
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, OctProductDetailActivity.class);
                intent.putExtra("productId", "" + recommendList.get(position).id);
                intent.putExtra("loanposition", "questiondetail");
                startActivity(intent);
            }
        }

        // The event carries the click count and device id, and it carries the phone number only
        // when a token is present.
        HashMap<String, String> map = new HashMap<>();
        map.put("点击次数", "" + clickTimes);
        if (!StringUtils.isEmpty(UIUtils.getUserToken(this))) {
            map.put("点击用户", "" + FileUtil.getUserInfo(this).phone);
        }
        map.put("设备ID", PhoneUtils.getDeviceID(YHMApplication.getInstance()));
        System.out.println("借款产品card点击事件:" + clickTimes);
        MobclickAgent.onEvent(this, "jiekuancard", map);
    }
}
