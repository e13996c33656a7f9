/*
 * Personal-center screen that shows the signed-in user's phone and credit-authentication status,
 * and routes taps to login or to feature screens. User info comes from FileUtil.getUserInfo, and
 * the status comes from a POST to AUTH_STATUS. Both are refreshed in onResume, when the fragment
 * becomes visible with a token present, and when a login broadcast arrives. That broadcast is
 * received by a receiver registered in initView and unregistered in onDestroy. Account-only
 * entries check the user token and open LoginActivity when it is empty. Help and about open
 * without that check, and each list entry sends a tracking event through UIUtils.utrack before
 * navigating.
 */
package com.belmelor.axy.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belmelor.axy.R;
import com.belmelor.axy.bean.LazyCardEntityResponse;
import com.belmelor.axy.common.ConstantValue;
import com.belmelor.axy.common.GlobalParams;
import com.belmelor.axy.ui.activity.DebitActivity;
import com.belmelor.axy.ui.activity.HelpCenterActivity;
import com.belmelor.axy.ui.activity.MessageActivity;
import com.belmelor.axy.ui.activity.ScanRecordActivity;
import com.belmelor.axy.ui.activity.SeetingActivity;
import com.belmelor.axy.ui.activity.login.LoginActivity;
import com.belmelor.axy.utils.FileUtil;
import com.belmelor.axy.utils.GsonUtils;
import com.belmelor.axy.utils.MsgCodes;
import com.belmelor.axy.utils.StringUtils;
import com.belmelor.axy.utils.UIUtils;
import com.belmelor.axy.webview.ProtrcolActivity;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.Map;

/***
 * 个人中心
 */

public class PersonalFragment extends BaseFragment implements View.OnClickListener {

    private ImageView setIV;//设置
    private TextView userIdTV, authstatusTV;
    private LinearLayout jietiaoll;
    private ImageView userlogiIV;
    private RelativeLayout personalInfoRL;
    private LinearLayout messageLL, recordLL, helpLL, aboutLL;
    /**
     * Set in initReceiver and cleared in onDestroy; the null check there keeps the receiver from
     * being unregistered twice.
     */
    private BroadcastReceiver mReceiver;
    private static final String PAGENAME = "个人中心";
    private static final String TAG = PersonalFragment.class.getSimpleName();
    private boolean hidden = false;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_personal_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTag(TAG);
        setPageName(PAGENAME);

        setIV = (ImageView) getViewById(R.id.setIV);
        userIdTV = (TextView) getViewById(R.id.userIdTV);
        authstatusTV = (TextView) getViewById(R.id.authstatusTV);
        jietiaoll = (LinearLayout) getViewById(R.id.jietiaoll);
        userlogiIV = (ImageView) getViewById(R.id.userlogiIV);
        personalInfoRL = (RelativeLayout) getViewById(R.id.personalInfoRL);
        messageLL = (LinearLayout) getViewById(R.id.messageLL);
        recordLL = (LinearLayout) getViewById(R.id.recordLL);
        helpLL = (LinearLayout) getViewById(R.id.helpLL);
        aboutLL = (LinearLayout) getViewById(R.id.aboutLL);
        initReceiver();
    }

    /**
     * Only the two login actions refresh the name and status labels; any other action delivered to
     * the receiver reaches the default branch and does nothing.
     */
    private void initReceiver() {
        mReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                switch (action) {
                    case "com.yhm.login":
                    case "com.belmelor.anxinjie.login.activity.finished":
                        setUserInfo();
                        getAuthStatus();
                        break;
                    default:
                        break;
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.yhm.login");
        filter.addAction("com.yhm.logout");
        filter.addAction("com.belmelor.anxinjie.login.activity.finished");
        // Only senders holding GlobalParams.BROADCAST_PERMISSION can reach this receiver. The null
        // scheduler means onReceive runs on the main thread, so it can update views directly.
        activity.registerReceiver(mReceiver, filter, GlobalParams.BROADCAST_PERMISSION, null);
    }

    /**
     * Without network it shows the network error. Without a token it returns silently and leaves
     * the label unchanged. Otherwise it posts an empty parameter map and updates the label from
     * the reply.
     */
    private void getAuthStatus() {
        if (hasNet) {
            if (TextUtils.isEmpty(UIUtils.getUserToken(getActivity()))) {
                return;
            }
            Map<String, String> mParams = new HashMap<>();
            loadData("POST", ConstantValue.AUTH_STATUS, CacheMode.NO_CACHE, mParams, new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    Log.i("person", "------------" + response.body());
                    LazyCardEntityResponse.AuthStatus authStatus = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.AuthStatus.class);
                    if (authStatus != null) {
                        // With code 1 and a non-null cont, authStatus 1 shows verified and 0 shows
                        // unverified. Any other value, or a null cont, leaves the label as it was.
                        if (1 == authStatus.code) {
                            if (authStatus.response.cont != null) {
                                if (1 == authStatus.response.cont.authStatus) {
                                    authstatusTV.setText("信用信息：已认证");
                                } else if (authStatus.response.cont.authStatus == 0) {
                                    authstatusTV.setText("信用信息：未认证");
                                }
                            }

                        } else {
                            // Any other code clears the label and shows the tip that MsgCodes maps
                            // from that code.
                            authstatusTV.setText("");
                            MsgCodes.showTips(PersonalFragment.this.getActivity(), MsgCodes.getVal(authStatus.code), authStatus.code);
                        }
                    }
                }
            });
        } else {
            showNetError();
        }
    }

    @Override
    public void onResume() {
        // Refreshes on every resume whether or not a user is signed in. setUserInfo covers the
        // signed-out text, and getAuthStatus returns early without a token.
        super.onResume();
        setUserInfo();
        getAuthStatus();
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        // Refreshes only when the fragment is being shown and a token exists. A signed-out user
        // keeps whatever the labels already show.
        if (!hidden) {
            if (!StringUtils.isEmpty(UIUtils.getUserToken(activity))) {
                getAuthStatus();
                setUserInfo();
            }
        }

    }

    private void setUserInfo() {
        // A null user record shows the signed-out name and unverified status. Otherwise it shows
        // the stored phone, or an unknown-user label when the phone is empty. FileUtil.getUserInfo
        // is read again for each use rather than cached.
        if (FileUtil.getUserInfo(activity) != null) {
            userIdTV.setText(StringUtils.isEmpty(FileUtil.getUserInfo(activity).phone) ? "未知用户" : FileUtil.getUserInfo(activity).phone);
        } else {
            userIdTV.setText("未登录");
            authstatusTV.setText("信用信息：未认证");
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        // The avatar opens login only for a signed-out user; for a signed-in user the tap does
        // nothing.
        userlogiIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isEmpty(UIUtils.getUserToken(getActivity()))) {
                    Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(loginIntent);
                }
            }
        });
        // The info row follows the same rule as the avatar.
        personalInfoRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isEmpty(UIUtils.getUserToken(getActivity()))) {
                    Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(loginIntent);
                }
            }
        });
        // Settings opens for any user, signed in or not.
        setIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIUtils.utrack(getActivity(), "shezhi");
                Intent mIntent = new Intent(activity, SeetingActivity.class);
                activity.startActivity(mIntent);
            }
        });
        // These five entries share the fragment's own onClick, which dispatches on the view id.
        messageLL.setOnClickListener(this);
        recordLL.setOnClickListener(this);
        helpLL.setOnClickListener(this);
        aboutLL.setOnClickListener(this);
        jietiaoll.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Signed-in users get DebitActivity with extra type 0; signed-out users are sent to
            // login instead.
            case R.id.jietiaoll://我的借条
                UIUtils.utrack(getActivity(), "wodejietiao");
                if (StringUtils.isEmpty(UIUtils.getUserToken(getActivity()))) {
                    Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(loginIntent);
                } else {
                    Intent jietiaoIntent = new Intent(getActivity(), DebitActivity.class);
                    jietiaoIntent.putExtra("type", 0);
                    startActivity(jietiaoIntent);
                }
                break;
            // Messages require a token and send a signed-out user to login.
            case R.id.messageLL://系统消息
                UIUtils.utrack(getActivity(), "xitongxiaoxi");
                if (StringUtils.isEmpty(UIUtils.getUserToken(getActivity()))) {
                    Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(loginIntent);
                } else {
                    Intent msgIntent = new Intent(getActivity(), MessageActivity.class);
                    startActivity(msgIntent);
                }
                break;
            // The record list is gated on the token in the same way as messages.
            case R.id.recordLL://借款记录
                UIUtils.utrack(getActivity(), "jiekuanjilu");
                if (StringUtils.isEmpty(UIUtils.getUserToken(getActivity()))) {
                    Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(loginIntent);
                } else {
                    Intent recordIntent = new Intent(getActivity(), ScanRecordActivity.class);
                    startActivity(recordIntent);
                }
                break;
            // Help opens without any token check.
            case R.id.helpLL://帮助中心
                UIUtils.utrack(getActivity(), "bangzhuzhongxin");
                Intent bankIntent = new Intent(getActivity(), HelpCenterActivity.class);
                startActivity(bankIntent);
                break;
            // The about page opens ProtrcolActivity with a title and a page url as extras, also
            // without a token check.
            case R.id.aboutLL://关于我们
                UIUtils.utrack(getActivity(), "guanyuwomen");
                Intent mIntent = new Intent(getActivity(), ProtrcolActivity.class);
                mIntent.putExtra("title", "关于我们");
                mIntent.putExtra("url", "http://static.app.example/html/about/about.html");
                startActivity(mIntent);
                break;
            default:
                break;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != mReceiver) {
            // Undoes the registration made in initReceiver; mReceiver is nulled so the check above
            // skips it on any later call.
            getActivity().unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }
}
