/*
 * Shows the paged system-message list in a pull-to-refresh ListView, loaded by a POST with the
 * user's token and page parameters. Pull-down reloads page 1 and replaces the rows; pull-up
 * appends page `current`, and the success callback tells the two apart through isStart. Leaving
 * through the back key or the left nav button sets result code 80130. If the "isRunning" extra was
 * true, it also starts MainActivity before finishing.
 */
package com.belmelor.axy.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.belmelor.axy.R;
import com.belmelor.axy.adapter.MessagAdapter;
import com.belmelor.axy.bean.LazyCardEntityResponse;
import com.belmelor.axy.common.ConstantValue;
import com.belmelor.axy.refresh.OnRefreshListener;
import com.belmelor.axy.refresh.PullRefreshLayout;
import com.belmelor.axy.utils.GsonUtils;
import com.belmelor.axy.utils.MsgCodes;
import com.belmelor.axy.utils.StringUtils;
import com.belmelor.axy.utils.UIUtils;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***
 *    系统消息列表页
 */
public class MessageActivity extends BaseActivity {

    private static final String TAG = MessageActivity.class.getSimpleName();
    private static final String PAGENAME = "消息列表";

    private ListView commentLV;
    private PullRefreshLayout mRefreshLayout;

    private MessagAdapter mAdapter;
    /**
     * The adapter reads this same list object, so rows are changed with clear and addAll followed
     * by notifyDataSetChanged, never by assigning a new list.
     */
    private List<LazyCardEntityResponse.MessagBean> messageBeanList = new ArrayList<>();
    /**
     * current is the page the next pull-up will ask for; it starts at 1 and goes up only after a
     * code-1 response. Example: the first load succeeds, current becomes 2, and a pull-up sends
     * pno=2.
     */
    private int current = 1, pno = 1, size = 10;
    /**
     * True while a page-1 load is in progress so the callback clears the old rows first;
     * loadMoreData sets it false so new rows are appended.
     */
    private boolean isStart = true;

    /**
     * Read from the "isRunning" intent extra; when true, both exit paths start MainActivity before
     * finish.
     */
    private boolean isRunning = false;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_message_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTag(TAG);
        setPageName(PAGENAME);
        setVisibilityForNavButton(ButtonType.LEFT, true);
        setVisibilityForNavButton(ButtonType.RIGHT, false);
        setImageForNavButton(ButtonType.LEFT, R.drawable.back_arrow_black);
        // With no extras at all, the check skips the read and isRunning stays false.
        if(getIntent().getExtras()!=null){
            isRunning = getIntent().getExtras().getBoolean("isRunning",false);
        }
        commentLV = getViewById(R.id.commentLV);
        mRefreshLayout = getViewById(R.id.refreshLayout);
        mAdapter = new MessagAdapter(messageBeanList, this);
        commentLV.setAdapter(mAdapter);
    }

    @Override
    protected void leftButtonClicked(View v) {
        super.leftButtonClicked(v);
        // The result is set before finish so the caller receives 80130 whether or not MainActivity
        // is started.
        MessageActivity.this.setResult(80130);
        if(isRunning){
            Intent  mIntent=new Intent(MessageActivity.this,MainActivity.class);
            startActivity(mIntent);
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;

        // Acts only on the back key's down action; every other event goes to the superclass and
        // its return value is passed on.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            MessageActivity.this.setResult(80130);
            if(isRunning){
                Intent  mIntent=new Intent(MessageActivity.this,MainActivity.class);
                startActivity(mIntent);
            }
            finish();
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    @Override
    protected void initListener() {
        super.initListener();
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
     * 加载更多列表数据
     */
    private void loadMoreData() {
        isStart = false;
        // A failed page leaves current unchanged, so the next pull-up asks for that page again.
        pno = current;
        getMessageList("" + size, "" + pno);
    }

    /**
     * 刷新列表数据
     */
    private void refreshData() {
        // All paging state goes back to its starting values before page 1 of 10 is requested.
        isStart = true;
        pno = 1;
        size = 10;
        current = 1;
        getMessageList("" + size, "" + pno);
    }

    @Override
    protected void initExtraBundle() {
        super.initExtraBundle();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitleForNavbar("系统消息");
        // isStart is still true from its initializer, so this first response clears and then fills
        // the list.
        getMessageList("10", "1");
    }

    //获取消息列表的网络请求方法
    private void getMessageList(String size, String pno) {
        Map<String, String> mParams = new HashMap<>();
        // Empty strings are left out of the request map; the callers here always pass numeric
        // text.
        if (!StringUtils.isEmpty(pno)) {
            mParams.put("pno", pno);
        }
        if (!StringUtils.isEmpty(size)) {
            mParams.put("size", size);
        }
        mParams.put("token", UIUtils.getUserToken(this));
        loadData("POST", ConstantValue.LIST_MESSAGE, CacheMode.FIRST_CACHE_THEN_REQUEST, mParams, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                LazyCardEntityResponse.MessagLists messageList = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.MessagLists.class);
                // Runs before the null check, so the spinner stops even when the body cannot be
                // parsed.
                mRefreshLayout.onRefreshComplete();
                if (messageList != null) {
                    if (1 == messageList.code) {
                        if (isStart) {
                            messageBeanList.clear();
                            // The "no messages" toast needs a present but empty list on a page-1
                            // load; a null list skips it.
                            if (messageList.response.list != null && messageList.response.list.size() == 0) {
                                showToast("暂无消息");
                            }
                        }
                        if (messageList.response.list != null) {
                            messageBeanList.addAll(messageList.response.list);
                        }
                        mAdapter.notifyDataSetChanged();
                        // Goes up even for an empty page, so pull-ups past the end keep asking for
                        // higher page numbers.
                        current++;
                    } else {
                        MsgCodes.showTips(context, MsgCodes.getVal(messageList.code), messageList.code);
                    }
                }
            }

            @Override
            public void onFinish() {
                // Stops the spinner after an error as well, where onSuccess is not called.
                super.onFinish();
                mRefreshLayout.onRefreshComplete();
            }
        });
    }

}
