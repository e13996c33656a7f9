/*
 * Shows the signed-in user's messages. getMessageList fetches the whole list in one POST into
 * mAllMessageList, and the screen pages through it locally, ten at a time, by copying a prefix
 * into mMessageList, which is the list the adapter renders. Adapter callbacks send read or delete
 * updates to the server and, on success, patch both lists in place. A receiver registered in
 * initData and released in onDestroy reacts to bind-card results. Leaving through back or the nav
 * arrow goes through checkMessageStatus, which hands the caller a read/unread result before
 * finishing.
 */
package com.belmelor.axy.ui.activity.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.belmelor.axy.R;
import com.belmelor.axy.bean.CreditCardScanBitmapDetails;
import com.belmelor.axy.bean.JsonResult;
import com.belmelor.axy.bean.LazyCardEntityResponse.UserMessageDetails;
import com.belmelor.axy.common.ConstantValue;
import com.belmelor.axy.common.GlobalParams;
import com.belmelor.axy.jpush.MessageDefaultType;
import com.belmelor.axy.mPullToRefresh.PullToRefreshLayout;
import com.belmelor.axy.mPullToRefresh.PullableListView;
import com.belmelor.axy.manager.YHMApplication;
import com.belmelor.axy.multiplestateview.DefaultLoadingLayout;
import com.belmelor.axy.multiplestateview.SmartLoadingLayout;
import com.belmelor.axy.pushstrategy.PushStrategyContext;
import com.belmelor.axy.ui.activity.BaseActivity;
import com.belmelor.axy.utils.GsonUtils;
import com.belmelor.axy.utils.MsgCodes;
import com.belmelor.axy.utils.SharedPreferencesUtils;
import com.belmelor.axy.utils.StringUtils;
import com.belmelor.axy.utils.UIUtils;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MessageListActivity extends BaseActivity implements PullToRefreshLayout.OnRefreshListener, MessageAdapter.OnMessageItemClickListener {

    private final String TAG = MessageListActivity.class.getSimpleName();
    private static final String PAGENAME = "我的消息";

    private PullToRefreshLayout mRefreshLayout;
    private PullableListView mMessageListView;
    private DefaultLoadingLayout mLayout;
    private MessageAdapter mMessageAdapter;

    /**
     * Local page counter for paging through mAllMessageList; it is never sent to the server.
     * onRefresh resets it to 1 and onLoadMore increments it.
     */
    private int mStartPage = 1;
    /**
     * True after a refresh and false after a load-more; it is passed to the success/fail helpers
     * so they finish the matching gesture.
     */
    private boolean mDirection;
    /**
     * Full message list from the last successful fetch. mMessageList holds its first N*10 entries
     * and shares the same element objects, since addAll copies references.
     */
    private List<UserMessageDetails> mAllMessageList = new ArrayList<UserMessageDetails>();
    private List<UserMessageDetails> mMessageList = new ArrayList<UserMessageDetails>();

    /**
     * Mid of the last clicked message, set in onMessageItemClick.
     */
    private int mMid = -1;
    private BindCardSuccessBroadcastReceiver mBindCardSuccessBroadcastReceiver;

    @Override
    protected int getLayoutResId() {
        return R.layout.message_list_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTag(TAG);
        setPageName(PAGENAME);
        initMessageView();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The adapter keeps this same mMessageList instance, so rows change through
        // clear/addAll/remove on it followed by notifyDataSetChanged.
        mMessageAdapter = new MessageAdapter(MessageListActivity.this, mMessageList);
        mMessageAdapter.setOnMessageItemClickListener(this);
        mMessageListView.setAdapter(mMessageAdapter);
        getMessageList(this, mStartPage);

        // 注册绑卡完成后的广播
        registBindCardSuccessBroadcastReceiver();
    }

    private void initMessageView() {
        setVisibilityForNavButton(ButtonType.SECONDARY, false);
        setVisibilityForNavButton(ButtonType.DOT, false);
        setVisibilityForNavButton(ButtonType.LEFT, true);
        setVisibilityForNavButton(ButtonType.RIGHT, false);
        setImageForNavButton(ButtonType.LEFT, R.drawable.back_arrow_black);
        setTitleForNavbar(UIUtils.getString(R.string.my_messages));

        mRefreshLayout = (PullToRefreshLayout) findViewById(R.id.messageRefreshLayout);
        mRefreshLayout.setOnRefreshListener(this);

        mMessageListView = (PullableListView) findViewById(R.id.messageListView);
        // Pull-down on the list itself is off; load-more at the bottom triggers onLoadMore, which
        // pages from memory.
        mMessageListView.enableLoadMore(true);
        mMessageListView.enablePullToRefresh(false);

        mLayout = SmartLoadingLayout.createDefaultLayout(this, mRefreshLayout);
        mLayout.onLoading();
        mLayout.replaceEmptyIcon(R.drawable.no_message);
        mLayout.setEmptyDescription(UIUtils.getString(R.string.no_messages));
        // Retry after an error first re-slices whatever is already in memory through onRefresh,
        // then sends a fresh request for the first page.
        mLayout.setErrorButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh(mRefreshLayout);
                getMessageList(MessageListActivity.this, mStartPage);
            }
        });
    }

    @Override
    protected void leftButtonClicked(View v) {
        super.leftButtonClicked(v);
        checkMessageStatus();
    }

    /**
     * Does not call super; checkMessageStatus sets the result and finishes instead, so the caller
     * always gets the tag.
     */
    @Override
    public void onBackPressed() {
        checkMessageStatus();
    }

    /**
     * 判断当前list中是否有未读的消息，带回一个标记后finish页面
     */
    private void checkMessageStatus() {
        // tag comes from the first message with status 0 ("unread", and the loop stops), or else
        // is "read" if any status 1 message is seen. For example, statuses [1, 1, 0] give "unread"
        // and [1, 1] give "read". If every message has some other status, tag stays null and the
        // preference is not written.
        String tag = null;
        if (mAllMessageList.size() != 0) {
            for (UserMessageDetails mDetails : mAllMessageList) {
                if (mDetails.status == 0) {
                    tag = "unread";
                    SharedPreferencesUtils.saveboolean(MessageListActivity.this, "mIsHaveMessage", true);
                    break;
                } else if (mDetails.status == 1) {
                    tag = "read";
                    SharedPreferencesUtils.saveboolean(MessageListActivity.this, "mIsHaveMessage", false);
                }
            }
        } else {
            tag = "read";
            SharedPreferencesUtils.saveboolean(MessageListActivity.this, "mIsHaveMessage", false);
        }
        Intent mIntent = new Intent();
        mIntent.putExtra("tag", tag);
        setResult(GlobalParams.RESULT_MESSAGE_LIST_RETURN_CODE, mIntent);
        finish();
    }

    /**
     * page only decides whether the visible list is rebuilt; the request always returns the whole
     * list. With no network, the gesture is ended as failed so its indicator stops.
     */
    private void getMessageList(final Context mContext, final int page) {
        if (!hasNet) {
            showNetError();
            fail4PullToRefresh(mRefreshLayout, mDirection);
        } else {
            HashMap<String, String> mParams = new HashMap<String, String>();
            mParams.put("token", UIUtils.getUserToken(mContext));

            // With FIRST_CACHE_THEN_REQUEST, OkGo can call onSuccess for the cached body and again
            // for the network body. Clearing before addAll keeps the second call from duplicating
            // entries.
            loadData("POST", ConstantValue.USER_MESSAGE_LIST_URL, CacheMode.FIRST_CACHE_THEN_REQUEST, mParams, new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    success4PullToRefresh(mRefreshLayout, mDirection);

                    JsonResult mResult = GsonUtils.json2bean(response.body(), JsonResult.class);
                    if (mResult.getCode() == 1) {
                        mLayout.onDone();
                        //如果返回的信息为空则显示Empty header
                        if (GsonUtils.Json2List(mResult, new TypeToken<ArrayList<UserMessageDetails>>() {
                        }.getType()).size() != 0) {
                            mAllMessageList.clear();
                            //获取全部数据
                            mAllMessageList.addAll(GsonUtils.Json2List(mResult, new TypeToken<ArrayList<UserMessageDetails>>() {
                            }.getType()));
                            // For page 1 only the first ten messages are shown; for example, 25
                            // fetched shows indices 0 to 9. For other pages mAllMessageList is
                            // replaced, but the visible slice is left for onLoadMore to rebuild.
                            if (page == 1) {
                                mMessageList.clear();
                                if (mAllMessageList.size() > 10) {
                                    mMessageList.addAll(mAllMessageList.subList(0, 10));
                                } else {
                                    mMessageList.addAll(mAllMessageList);
                                }
                                mMessageAdapter.notifyDataSetChanged();
                            }
                        } else {
                            if (page == 1) {
                                mLayout.onEmpty();
                            } else {
                                showToast(UIUtils.getString(R.string.no_more_data));
                            }
                        }
                    } else {
                        // Any code other than 1 empties the visible list and shows the empty
                        // state, plus the tip text mapped from that code.
                        mMessageList.clear();
                        mLayout.onEmpty();
                        MsgCodes.showTips(context, MsgCodes.getVal(mResult.getCode()), mResult.getCode());
                    }
                }

                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                    mLayout.onError();
                    fail4PullToRefresh(mRefreshLayout, mDirection);
                }
            });
        }
    }

    @Override
    public void onMessageItemClick(String actionType, Object object, String tag) {
        if (tag == null || object == null || actionType == null) {
            return;
        }
        // The cast requires the adapter to pass a UserMessageDetails as object; any other type
        // throws ClassCastException here.
        UserMessageDetails mDetails = (UserMessageDetails) object;
        if ("click".equals(actionType)) {
            // "click" hands the message to PushStrategyContext to run its action and remembers its
            // mid; it sends no read update to the server.
            PushStrategyContext mPushStrategyContext = new PushStrategyContext();
            mPushStrategyContext.callExecute(MessageListActivity.this, mDetails);
            mMid = mDetails.mid;
        } else if ("read".equals(actionType)) {
            updateUserMessage(MessageListActivity.this, mDetails.id, "read", mDetails.type, mDetails.mid);
        } else if ("delete".equals(actionType)) {
            updateUserMessage(MessageListActivity.this, mDetails.id, "delete", mDetails.type, mDetails.mid);
        }
    }

    /**
     * Posts the id and action to the server. The local lists change only when the reply has code
     * 1; code 0 is only logged, and other codes show a tip.
     */
    private void updateUserMessage(final Context mContext, final int messageId, final String actionType, final String messageType, final int mid) {
        if (!hasNet) {
            showNetError();
        } else {
            HashMap<String, String> mParams = new HashMap<String, String>();
            mParams.put("id", "" + messageId);
            mParams.put("action", actionType);
            mParams.put("token", UIUtils.getUserToken(mContext));

            loadData("POST", ConstantValue.UPDATE_USER_MESSAGE_URL, CacheMode.FIRST_CACHE_THEN_REQUEST, mParams, new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    JsonResult mResult = GsonUtils.json2bean(response.body(), JsonResult.class);
                    if (mResult.getCode() == 1) {
                        if ("delete".equals(actionType)) {
                            deleteListItem(messageId);
                            //修改缓存中的数据
                            if (MessageDefaultType.similarimagescard.value().equals(messageType)) {
                                updateLocalScanCardData(mid);
                                sendDeleteScanMessageBroadcast();
                                Log.e(TAG, "删除绑卡消息，更新消息列表成功");
                            }
                        } else {
                            updateListItem(messageId);
                        }
                        Log.e(TAG, "更新成功");
                    } else if (mResult.getCode() == 0) {
                        Log.e(TAG, "更新失败");
                    } else {
                        MsgCodes.showTips(context, MsgCodes.getVal(mResult.getCode()), mResult.getCode());
                    }
                }

                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                    UIUtils.handleFailure(mContext, response);
                }
            });
        }
    }

    /**
     * Removes by message id from the visible list and then from the full list. Each removal is
     * followed by break, which ends the for-each before its iterator could throw
     * ConcurrentModificationException.
     */
    private void deleteListItem(final int messageId) {
        for (int i = 0; i < mMessageList.size(); i++) {
            if (messageId == mMessageList.get(i).id) {
                mMessageList.remove(i);
                if (mMessageAdapter != null) {
                    mMessageAdapter.notifyDataSetChanged();
                }
                break;
            }
        }
        for (UserMessageDetails messageDetails : mAllMessageList) {
            if (messageDetails.id == messageId) {
                mAllMessageList.remove(messageDetails);
                break;
            }
        }

        //如果当前页已全部移除，重新加载数据
        if (mMessageList.size() == 0) {
            // An emptied page triggers a new fetch, which rebuilds the first ten rows from the
            // server list.
            getMessageList(MessageListActivity.this, mStartPage);
        }
    }

    /**
     * 删除扫卡消息项
     *
     * @param mid
     */
    private void deleteScanItem(final int mid) {
        // Same removal as deleteListItem, but matched on mid (the value the bind-card broadcast
        // carries) rather than on message id.
        for (int i = 0; i < mMessageList.size(); i++) {
            if (mid == mMessageList.get(i).mid) {
                mMessageList.remove(i);
                if (mMessageAdapter != null) {
                    mMessageAdapter.notifyDataSetChanged();
                }
                break;
            }
        }
        for (UserMessageDetails messageDetails : mAllMessageList) {
            if (messageDetails.mid == mid) {
                mAllMessageList.remove(messageDetails);
                break;
            }
        }
        //如果当前页已全部移除，重新加载数据
        if (mMessageList.size() == 0) {
            getMessageList(MessageListActivity.this, mStartPage);
        }
    }

    private void deleteQuestionItem(int mid) {
    }

    private void updateListItem(final int messageId) {
        // Marks the message read (status 1) in both lists. Because both usually hold the same
        // objects, the second loop matters for messages not yet on screen.
        for (int i = 0; i < mMessageList.size(); i++) {
            if (messageId == mMessageList.get(i).id) {
                mMessageList.get(i).status = 1;
                if (mMessageAdapter != null) {
                    mMessageAdapter.notifyDataSetChanged();
                }
                break;
            }
        }
        for (UserMessageDetails messageDetails : mAllMessageList) {
            if (messageDetails.id == messageId) {
                messageDetails.status = 1;
                break;
            }
        }
    }

    private void registBindCardSuccessBroadcastReceiver() {
        mBindCardSuccessBroadcastReceiver = new BindCardSuccessBroadcastReceiver();
        IntentFilter mFilter = new IntentFilter();
        // The priority only affects ordered broadcasts; both the bind-card action and the
        // community question action are delivered to onReceive.
        mFilter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        mFilter.addAction(GlobalParams.CLICK_MESSAGE_BIND_CARD_SUCCESS_ACTION);
        mFilter.addAction("community_question_answer_recorder_action");
        registerReceiver(mBindCardSuccessBroadcastReceiver, mFilter);
    }

    /**
     * 发送删除扫卡消息广播
     */
    private void sendDeleteScanMessageBroadcast() {
        Intent mIntent = new Intent();
        // Other receivers listen for this action and type extra to drop the scan-card message from
        // their own state.
        mIntent.setAction("com.belmelor.anxinjie.jpush.message");
        mIntent.putExtra("type", GlobalParams.DELETE_SCAN_MESSAGE);
        sendBroadcast(mIntent);
    }

    /**
     * 更新缓存中的扫卡数据，删除后
     *
     * @param mid
     */
    private void updateLocalScanCardData(int mid) {
        // Scan-card data lives in the application cache as slots named SCAN_CARD_CACHE_NAME plus 1
        // to 10, together with a count string. With no count stored there is nothing to remove.
        if (StringUtils.isEmpty(YHMApplication.getCacheHelper().getAsString(GlobalParams.SCAN_CARD_CACHE_COUNT))) {
            Log.e(TAG, "保存的扫卡数据为null");
            return;
        }

        // Finds the first slot whose stored mid equals mid, removes it and lowers the count; for
        // example, count "3" becomes "2". At count 1 the count key itself is removed. A count that
        // is not a number makes Integer.valueOf throw NumberFormatException.
        for (int i = 1; i <= 10; i++) {
            CreditCardScanBitmapDetails mDetails = (CreditCardScanBitmapDetails) YHMApplication.getCacheHelper().getAsSerializable(GlobalParams.SCAN_CARD_CACHE_NAME + i);
            if (mDetails != null) {
                String mMid = mid + "";
                if (!StringUtils.isEmpty(mMid) && mMid.equals(mDetails.getMid())) {
                    int count = Integer.valueOf(YHMApplication.getCacheHelper().getAsString(GlobalParams.SCAN_CARD_CACHE_COUNT));
                    if (0 != count) {
                        //删除对应序列的bitmap缓存数据
                        YHMApplication.getCacheHelper().remove(GlobalParams.SCAN_CARD_CACHE_NAME + i);
                        if (count == 1) {
                            YHMApplication.getCacheHelper().remove(GlobalParams.SCAN_CARD_CACHE_COUNT);
                        } else {
                            YHMApplication.getCacheHelper().put(GlobalParams.SCAN_CARD_CACHE_COUNT, "" + (count - 1));
                        }
                        Log.e(TAG, "点击删除按钮，删除扫卡消息成功");
                    }
                    break;
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistered here because initData registered it on this activity, and the registration
        // must not outlive it.
        if (mBindCardSuccessBroadcastReceiver != null) {
            unregisterReceiver(mBindCardSuccessBroadcastReceiver);
            mBindCardSuccessBroadcastReceiver = null;
        }
    }

    /**
     * 接收绑卡完成的广播，通知切换到卡包，finish页面
     */
    private class BindCardSuccessBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String type = intent.getStringExtra("type");
            // On bind success, forwards the new cardId (default -1) in a tab-switch broadcast and
            // closes the page without going through checkMessageStatus, so no result is set. On
            // cancel, removes the scan message whose mid equals the messageId extra and broadcasts
            // the deletion. Other types do nothing beyond the log.
            if (GlobalParams.CLICK_MESSAGE_BIND_CARD_SUCCESS_ACTION.equals(action)) {
                if (GlobalParams.CLICK_MESSAGE_BIND_SUCCESS.equals(type)) {
                    int cardId = intent.getIntExtra("cardId", -1);

                    // 绑卡成功后，直接跳转到卡包
                    Intent mIntent = new Intent();
                    mIntent.setAction("com.belmelor.anxinjie.jpush.message");
                    mIntent.putExtra("type", GlobalParams.CHANGE_TAB_TO_CARDBAG);
                    mIntent.putExtra("cardId", cardId);
                    sendBroadcast(mIntent);

                    finish();

                } else if (GlobalParams.CANCEL_BIND_CARD.equals(type)) {
                    int messageId = intent.getIntExtra("messageId", -1);
                    if (messageId != -1) {
                        deleteScanItem(messageId);

                        sendDeleteScanMessageBroadcast();

                        Log.e(TAG, "取消绑卡，更新消息列表成功");
                    }
                } else if (GlobalParams.ANSWER_QUESTION_SUCCESS.equals(type)) {
                } else if ("community_question_answer_recorder_action".equals(action)) {
                }
            }
            Log.e(TAG, "消息列表收到广播");
        }
    }

    /*******************************上拉加载，下拉刷新****************************************/
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // 下拉刷新操作
        mStartPage = 1;
        // Refresh does not hit the network: it resets to page 1, re-slices the first ten entries
        // already in memory, then ends the gesture as successful.
        mDirection = true;
        mMessageList.clear();
        if (mAllMessageList.size() > 10) {
            mMessageList.addAll(mAllMessageList.subList(0, 10));
        } else {
            mMessageList.addAll(mAllMessageList);
        }
        mMessageAdapter.notifyDataSetChanged();
        success4PullToRefresh(mRefreshLayout, mDirection);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // 加载操作
        mStartPage++;
        mDirection = false;
        // pages is the ceiling of size/10. With 25 messages, pages is 3: mStartPage 2 shows the
        // first 20 (two sublists of ten), mStartPage 3 shows all 25, and mStartPage 4 only toasts.
        // mStartPage keeps growing until onRefresh resets it. With no messages, pages is 0 and
        // every load-more toasts.
        int pages = -1;
        if (mAllMessageList.size() % 10 == 0) {
            pages = mAllMessageList.size() / 10;
        } else {
            pages = mAllMessageList.size() / 10 + 1;
        }
        int startPosition = 0;
        int endPosition = 10;
        if (pages != -1) {
            if (mStartPage < pages) {
                mMessageList.clear();
                for (int i = 0; i < mStartPage; i++) {
                    mMessageList.addAll(mAllMessageList.subList(startPosition, endPosition));
                    startPosition = startPosition + 10;
                    endPosition = endPosition + 10;
                }
            } else if (mStartPage == pages) {
                mMessageList.clear();
                mMessageList.addAll(mAllMessageList);
            } else {
                showToast(UIUtils.getString(R.string.no_more_data));
            }
        }
        mMessageAdapter.notifyDataSetChanged();
        success4PullToRefresh(mRefreshLayout, mDirection);
    }

    /**
     * 修改对应类型的消息状态
     */
    private void updateUserMessageByType(final Context mContext, final String type, final String action, final int mid) {
        // Posts type, mid and action to the status-change URL and handles reply codes like
        // updateUserMessage; code 1 with "delete" calls deleteQuestionItem.
        if (!hasNet) {
            showNetError();
        } else {
            HashMap<String, String> mParams = new HashMap<String, String>();
            mParams.put("type", type);
            mParams.put("mid", "" + mid);
            mParams.put("action", action);
            mParams.put("token", UIUtils.getUserToken(mContext));

            loadData("POST", ConstantValue.CHANGE_USER_MESSAGE_STATUS_URL, CacheMode.FIRST_CACHE_THEN_REQUEST, mParams, new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    JsonResult mResult = GsonUtils.json2bean(response.body(), JsonResult.class);
                    if (mResult.getCode() == 1) {
                        if ("delete".equals(action)) {
                            deleteQuestionItem(mid);
                            Log.e(TAG, "删除绑卡消息，更新消息列表成功");
                        }
                        Log.e(TAG, "更新成功");
                    } else if (mResult.getCode() == 0) {
                        Log.e(TAG, "更新失败");
                    } else {
                        MsgCodes.showTips(context, MsgCodes.getVal(mResult.getCode()), mResult.getCode());
                    }
                }

                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                    UIUtils.handleFailure(mContext, response);
                }
            });
        }
    }
}
