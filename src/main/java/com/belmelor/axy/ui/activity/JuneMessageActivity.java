/*
 * Shows a paged list of messages in a ListView inside a pull-to-refresh layout, fetched by a POST
 * that carries the user's token. Pull-down resets the paging counters and reloads page 1. Pull-up
 * asks for page `current`, which goes up by one after each successful page, so the pages pile up
 * in messageBeanList, the same list the adapter reads. The isStart flag is set before each request
 * and tells the success callback whether to clear the list before adding rows. Leaving through the
 * back key or the left nav button sets result code 80130 and then finishes.
 */
package com.belmelor.axy.ui.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.belmelor.axy.R;
import com.belmelor.axy.adapter.MessageAdapter;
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

public class JuneMessageActivity extends BaseActivity {

    private static final String TAG = JuneMessageActivity.class.getSimpleName();
    private static final String PAGENAME = "消息列表";

    private ListView commentLV;
    private PullRefreshLayout mRefreshLayout;

    private MessageAdapter mAdapter;
    /**
     * The adapter is built on this same list object, so it has to be changed in place with clear
     * and addAll, followed by notifyDataSetChanged, and never replaced.
     */
    private List<LazyCardEntityResponse.MessageBean> messageBeanList=new ArrayList<>();
    /**
     * current is the next page to ask for; pno and size hold the values of the last request.
     * Example: page 1 loads with code 1, current becomes 2, and the first pull-up sends pno=2,
     * size=10.
     */
    private int current=1,pno=1,size=10;
    /**
     * True for page-1 loads, so the callback clears the list; loadMoreData sets it false so
     * results are appended. It starts true so the first load in initData also clears.
     */
    private boolean isStart=true;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_product_comment_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTag(TAG);
        setPageName(PAGENAME);
        setVisibilityForNavButton(ButtonType.LEFT, true);
        setVisibilityForNavButton(ButtonType.RIGHT, false);
        setImageForNavButton(ButtonType.LEFT, R.drawable.back_arrow_black);
        commentLV=getViewById(R.id.commentLV);
        mRefreshLayout = getViewById(R.id.refreshLayout);
        mAdapter=new MessageAdapter(messageBeanList,this);
        commentLV.setAdapter(mAdapter);
    }

    @Override
    protected void leftButtonClicked(View v) {
        super.leftButtonClicked(v);
        JuneMessageActivity.this.setResult(80130);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;

        // Only the down action of the back key is consumed here; every other key event goes to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            JuneMessageActivity.this.setResult(80130);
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
        isStart=false;
        // current only moves forward on a code-1 response, so if a page fails, the next pull-up
        // asks for that same page again.
        pno=current;
        getMessageList(""+size,""+pno);
    }

    /**
     * 刷新列表数据
     */
    private void refreshData() {
        // Every counter goes back to its starting value, so later pull-ups count on again from
        // page 2.
        isStart=true;
        pno=1;
        size=10;
        current=1;
        getMessageList(""+size,""+pno);
    }

    @Override
    protected void initExtraBundle() {
        super.initExtraBundle();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitleForNavbar("我的消息");
        // Nothing has set isStart yet, so it is still true from its initializer and this first
        // page replaces the list's contents.
        getMessageList("10","1");
    }

    //获取消息列表的网络请求方法
    private void getMessageList(String size,String pno) {
        // A parameter is sent only when it is not empty; both callers here always pass numbers.
        Map<String, String> mParams = new HashMap<>();
        if(!StringUtils.isEmpty(pno)){
            mParams.put("pno",pno);
        }
        if(!StringUtils.isEmpty(size)){
            mParams.put("size",size);
        }
        mParams.put("token", UIUtils.getUserToken(this));
        loadData("POST", ConstantValue.LIST_MESSAGE, CacheMode.FIRST_CACHE_THEN_REQUEST, mParams, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                LazyCardEntityResponse.MessageLists messageList = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.MessageLists.class);
                // Called before parsing, so the spinner stops even when json2bean returns null and
                // nothing else happens.
                mRefreshLayout.onRefreshComplete();
                if (messageList != null) {
                    // Code 1 means success; any other code is shown as a tip built from MsgCodes.
                    if (1 == messageList.code) {
                        if(isStart){
                            messageBeanList.clear();
                            // The "no messages" toast shows only on a page-1 load whose list is
                            // present but empty; a null list shows nothing.
                            if(messageList.response.list!=null&&messageList.response.list.size()==0){
                                showToast("暂无消息");
                            }
                        }
                        if(messageList.response.list!=null){
                            messageBeanList.addAll(messageList.response.list);
                        }
                        mAdapter.notifyDataSetChanged();
                        // current goes up even when the page is empty, so each extra pull-up at
                        // the end asks for the page after.
                        current++;
                    } else {
                        MsgCodes.showTips(context, MsgCodes.getVal(messageList.code), messageList.code);
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                mRefreshLayout.onRefreshComplete();
            }
        });
    }
}
