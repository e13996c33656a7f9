/*
 * Settings screen that shows and changes a server-side new-product reminder switch, shows and
 * clears the app cache, checks for a newer app version and offers change-password and logout.
 * initView binds the views, asks the server for the switch state and builds two action-sheet
 * AlertViews; initListener wires the rows to them and to the network calls. The activity is the
 * click listener for both AlertViews, so onItemClick tells the sheets apart by comparing the
 * object it receives. A version check runs loadData from a ThreadManager task, and a successful
 * result is passed as a Message to mHandler, which opens the update dialog; that dialog can start
 * UpdateService to download the package.
 */
package com.belmelor.axy.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belmelor.axy.R;
import com.belmelor.axy.bean.JsonResult;
import com.belmelor.axy.bean.LazyCardEntityRequest;
import com.belmelor.axy.bean.LazyCardEntityResponse;
import com.belmelor.axy.common.ConstantValue;
import com.belmelor.axy.manager.DataCleanManager;
import com.belmelor.axy.manager.YHMApplication;
import com.belmelor.axy.ui.activity.login.LoginActivity;
import com.belmelor.axy.ui.activity.login.ModifyPwdActivity;
import com.belmelor.axy.utils.FileUtil;
import com.belmelor.axy.utils.GsonUtils;
import com.belmelor.axy.utils.MsgCodes;
import com.belmelor.axy.utils.PhoneUtils;
import com.belmelor.axy.utils.SharedPreferencesUtils;
import com.belmelor.axy.utils.StringUtils;
import com.belmelor.axy.utils.ThreadManager;
import com.belmelor.axy.utils.UIUtils;
import com.belmelor.axy.utils.UpdateService;
import com.belmelor.axy.utils.VersionUtil;
import com.belmelor.axy.view.MyUpdateDialog;
import com.belmelor.axy.view.SwitchView;
import com.belmelor.axy.view.alertview.AlertView;
import com.belmelor.axy.view.alertview.OnItemClickListener;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 设置界面
 */
public class SeetingActivity extends BaseActivity implements OnItemClickListener {

    private static final String PAGENAME = "设置界面";
    private static final String TAG = SeetingActivity.class.getSimpleName();
    /**
     * What codes mHandler switches on; CHECK_SUCCESS carries an UpdateContent in msg.obj and
     * CHECK_FAILED carries a String message.
     */
    protected static final int CHECK_FAILED = -1;
    protected static final int CHECK_SUCCESS = 1;

    private ImageView messageIV;
    private SwitchView switchView;
    private LinearLayout mLoginExitLL;
    private MyUpdateDialog myDialog;


    /**
     * Built fresh by each successful version check and sent to mHandler, which stores the received
     * object in whatUpdate.
     */
    private LazyCardEntityRequest.UpdateContent updateContent;
    private LazyCardEntityRequest.UpdateContent whatUpdate;

    private AlertView mAlertView;//清除缓存AlertView
    private AlertView mExitAlertView;//退出账户
    private LinearLayout loginLL;
    private TextView mLoginClear_Tv;
    private LinearLayout mLoginFeedbackLL;
    private LinearLayout mLoginCleanCacheLL;
    private LinearLayout mLoginVersionLL;
    /**
     * Request code matched in onActivityResult; only a result code of 80230 for this request
     * clears the message red dot.
     */
    private int REQUSETCODE = 8021;

    /**
     * The Handler is created when the activity object is built, on the main thread, so
     * handleMessage runs there and can touch views and dialogs even when the message comes from
     * the version-check callback.
     */
    private Handler mHandler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case CHECK_SUCCESS:
                    //检查版本更新成功
                    whatUpdate = (LazyCardEntityRequest.UpdateContent) msg.obj;
                    // Both the download url and the description must be non-empty; if either is
                    // missing, the check ends quietly and no dialog appears.
                    if (!StringUtils.isEmpty(whatUpdate.url) && !StringUtils.isEmpty(whatUpdate.desc)) {

                        showUpdateDialog(whatUpdate.url, whatUpdate.desc);
                    }

                    break;
                case CHECK_FAILED:
                    //检查版本更新失败
                    String message = (String) msg.obj;
                    if (!StringUtils.isEmpty(message)) {
                        showToast(message);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_june_set_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTag(TAG);
        setPageName(PAGENAME);
        setVisibilityForNavButton(ButtonType.LEFT, true);
        setVisibilityForNavButton(ButtonType.RIGHT, false);
        setVisibilityForNavButton(ButtonType.SECONDARY, false);
        setImageForNavButton(ButtonType.LEFT, R.drawable.back_arrow_black);
        //设置标题背景颜色
        setTitleBarBackground(R.color.titleBar);
        setTitleColorForNavbar(Color.BLACK);
        loginLL = (LinearLayout) getViewById(R.id.loginLL);
        messageIV = (ImageView) getViewById(R.id.messageIV);
        mLoginClear_Tv = (TextView) getViewById(R.id.mLoginClear_Tv);
        switchView = (SwitchView) getViewById(R.id.switchView);
        mLoginFeedbackLL = (LinearLayout) getViewById(R.id.mLoginFeedbackLL);
        mLoginCleanCacheLL = (LinearLayout) getViewById(R.id.mLoginCleanCacheLL);
        mLoginVersionLL = (LinearLayout) getViewById(R.id.mLoginVersionLL);
        mLoginExitLL = (LinearLayout) getViewById(R.id.mLoginExitLL);
        //获取开关状态
        initSwitchStatus();
        //创建清缓存的    AlertView
        mAlertView = new AlertView(UIUtils.getString(R.string.clearcache_detail), null, UIUtils.getString(R.string.cancel), new String[]{UIUtils.getString(R.string.clearcache)}, null,
                this, AlertView.Style.ActionSheet, this);
        // Account sheet: its two options are given in order, so onItemClick reads position 0 as
        // change password and position 1 as logout.
        mExitAlertView = new AlertView(null, null, UIUtils.getString(R.string.cancel), null, new String[]{"修改密码", UIUtils.getString(R.string.logout)},
                this, AlertView.Style.ActionSheet, this);

        // Shows the current cache size in the row label; any exception is only printed, and the
        // label keeps the text it had before.
        try {
            mLoginClear_Tv.setText(DataCleanManager.getTotalCacheSize(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //新品提醒狀態
    private void initSwitchStatus() {
        final HashMap<String, String> params = new HashMap<>();
        params.put("token", UIUtils.getUserToken(this));
        loadData("POST", ConstantValue.NEW_PD_SWITCH_STATUS, CacheMode.NO_CACHE, params, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                LazyCardEntityResponse.NewPDSwitchs status = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.NewPDSwitchs.class);
                if (status != null) {
                    if (1 == status.code) {
                        if (1 == status.response.cont.newProductStatus) {
                            switchView.setState(true);
                        } else {
                            switchView.setState(false);
                        }
                    } else {
                        switchView.setState(false);
                        MsgCodes.showTips(SeetingActivity.this, MsgCodes.getVal(status.code), status.code);
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                switchView.setState(false);
            }

        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        setTitleForNavbar("设置");


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUSETCODE) {
            if (resultCode == 80230) {
                System.out.println("失去红点0");
                SharedPreferencesUtils.saveboolean(this, "mIsHaveMessage", false);
                messageIV.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void leftButtonClicked(View v) {
        super.leftButtonClicked(v);
        finish();
    }

    @Override
    protected void onResume() {
        // Runs on every return to this screen, so the red dot follows the mIsHaveMessage
        // preference and the cache label is read again, but only while a user token is stored.
        super.onResume();
        updateMessageRedDot();
        try {
            if (!StringUtils.isEmpty(UIUtils.getUserToken(this))) {
                mLoginClear_Tv.setText(DataCleanManager.getTotalCacheSize(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The red dot is shown only when the mIsHaveMessage preference is true; a missing key counts
     * as false and hides it.
     */
    public void updateMessageRedDot() {
        if (SharedPreferencesUtils.getboolean(this, "mIsHaveMessage", false)) {
            messageIV.setVisibility(View.VISIBLE);

        } else {
            messageIV.setVisibility(View.GONE);
        }

    }

    @Override
    protected void initListener() {
        super.initListener();

        switchView.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(View view) {
                UIUtils.utrack(SeetingActivity.this, "xinchanpintixing");
                if (StringUtils.isEmpty(UIUtils.getUserToken(SeetingActivity.this))) {
                    Intent loginIntent = new Intent(SeetingActivity.this, LoginActivity.class);
                    startActivity(loginIntent);
                    switchView.toggleSwitch(false);
                } else {
                    modifySwitchStatus();
                    switchView.toggleSwitch(true);

                }
            }

            @Override
            public void toggleToOff(View view) {
                if (StringUtils.isEmpty(UIUtils.getUserToken(SeetingActivity.this))) {
                    Intent loginIntent = new Intent(SeetingActivity.this, LoginActivity.class);
                    startActivity(loginIntent);
                    switchView.toggleSwitch(true);
                } else {
                    modifySwitchStatus();
                    switchView.toggleSwitch(false);
                }
            }
        });

        mLoginFeedbackLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIUtils.utrack(SeetingActivity.this, "yijianfankui");
                Intent intent = new Intent(SeetingActivity.this, YijianActivity.class);
                startActivity(intent);
            }
        });

        mLoginCleanCacheLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIUtils.utrack(SeetingActivity.this, "qinglihuancun");
                mAlertView.show();
            }
        });

        mLoginVersionLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIUtils.utrack(SeetingActivity.this, "banbengengxin");
                // The version check starts only when the inherited hasNet flag is true; otherwise
                // the click does nothing but the tracking call above.
                if (hasNet) {
                    checkVersion();
                }

            }
        });
        mLoginExitLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The account sheet opens, and its tracking event is sent, only when hasNet is
                // true.
                if (hasNet) {
                    mExitAlertView.show();
                    UIUtils.utrack(SeetingActivity.this, "tuichudenglu");
                }
            }
        });


    }

    /*新品切换提醒*/
    private void modifySwitchStatus() {
        final HashMap<String, String> params = new HashMap<>();
        params.put("token", UIUtils.getUserToken(this));
        loadData("POST", ConstantValue.NEW_PD_SWITCH, CacheMode.NO_CACHE, params, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
            }
        });
    }

    private void creatShortCut() {
        Intent intent = new Intent(); // 用于广播发回主界面产生快捷方式
        intent.setAction("com.android.launcher.action.INSTALL_SHORTCUT"); // 动作
        intent.putExtra("duplicate", false); // 如果值为true则表示多次快捷方式则产生多个快捷方式图标。
        // 设定功能
        Intent doWhatIntent = new Intent(); // 用于指定点击快捷方式之后跳转activity
        doWhatIntent.setAction("aaa.bbb.ccc");

        intent.putExtra(Intent.EXTRA_SHORTCUT_ICON, BitmapFactory.decodeResource(getResources(), R.drawable.wx_pay_icon)); // 快捷方式图标
        intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, "我的快捷方式"); // 快捷设置的名字
        intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, doWhatIntent); // 快捷指定跳转程序
        sendBroadcast(intent);
    }

    private void uTrackClean() {
        HashMap<String, String> map = new HashMap<>();
        if (!StringUtils.isEmpty(UIUtils.getUserToken(this))) {
            map.put("点击用户", "" + FileUtil.getUserInfo(this).phone);
        }
        map.put("设备ID", PhoneUtils.getDeviceID(YHMApplication.getInstance()));
        MobclickAgent.onEvent(this, "qinglihuancun", map);
    }

    private void uTrackVersion() {
        HashMap<String, String> map = new HashMap<>();
        if (!StringUtils.isEmpty(UIUtils.getUserToken(this))) {
            map.put("点击用户", "" + FileUtil.getUserInfo(this).phone);
        }
        map.put("设备ID", PhoneUtils.getDeviceID(YHMApplication.getInstance()));
        MobclickAgent.onEvent(this, "banbengengxin", map);
    }

    private void uTrackUS() {
        HashMap<String, String> map = new HashMap<>();
        if (!StringUtils.isEmpty(UIUtils.getUserToken(this))) {
            map.put("点击用户", "" + FileUtil.getUserInfo(this).phone);
        }
        map.put("设备ID", PhoneUtils.getDeviceID(YHMApplication.getInstance()));
        MobclickAgent.onEvent(this, "guanyuwomen", map);
    }

    /**
     * Builds and shows the update dialog for one version-check result. setCancelable(false) means
     * back or an outside tap cannot close it, so it closes only through its close or commit
     * buttons. The dismiss listener calls setWindowAlpa(false) to undo the setWindowAlpa(true)
     * call made on show. The description is rendered with Html.fromHtml, so markup in it is
     * formatted, not shown as text.
     */
    private void showUpdateDialog(final String url, String desc) {
        myDialog = new MyUpdateDialog(this);
        myDialog.show();
        myDialog.setWindowAlpa(true);
        myDialog.setCancelable(false);
        myDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                myDialog.setWindowAlpa(false);
            }
        });
        myDialog.newAddTV.setText(Html.fromHtml(desc));
        // The close button dismisses the dialog and records the yihouzaishuo event, adding the
        // user's phone only when a token is stored and the device ID in every case.
        myDialog.set_close_OnclickListener(new MyUpdateDialog.onClose_OnclickListener() {
            @Override
            public void close_onClick() {
                myDialog.dismiss();
                HashMap<String, String> map = new HashMap<>();
                if (!StringUtils.isEmpty(UIUtils.getUserToken(SeetingActivity.this))) {
                    map.put("点击用户", "" + FileUtil.getUserInfo(SeetingActivity.this).phone);
                }
                map.put("设备ID", PhoneUtils.getDeviceID(YHMApplication.getInstance()));
                MobclickAgent.onEvent(SeetingActivity.this, "yihouzaishuo", map);


            }
        });

        myDialog.set_commit_OnclickListener(new MyUpdateDialog.onCommit_OnclickListener() {
            @Override
            public void commit_onClick() {

                if (myDialog != null) {
                    // Sets the application-wide isLoading flag before the download service starts.
                    YHMApplication.isLoading = true;
                    Intent intent = new Intent(SeetingActivity.this, UpdateService.class);
                    // The apk name is the part of the url after the last slash: for "a/b/app.apk",
                    // lastIndexOf returns 3 and the name is "app.apk". With no slash, lastIndexOf
                    // returns -1 and the whole url is used.
                    intent.putExtra("apkName", url.substring(url.lastIndexOf("/") + 1, url.length()));
                    intent.putExtra("downloadUrl", url);
                    startService(intent);
                    HashMap<String, String> map = new HashMap<>();
                    if (!StringUtils.isEmpty(UIUtils.getUserToken(SeetingActivity.this))) {
                        map.put("点击用户", "" + FileUtil.getUserInfo(SeetingActivity.this).phone);
                    }
                    map.put("设备ID", PhoneUtils.getDeviceID(YHMApplication.getInstance()));
                    MobclickAgent.onEvent(SeetingActivity.this, "lijigengxin", map);
                    // The dialog is dismissed only after the service is started and the event is
                    // sent, and that dismissal triggers the window-alpha reset above.
                    myDialog.dismiss();

                }
            }
        });
    }

    /**
     * 检查版本更新
     */
    private void checkVersion() {

        // The request is built and loadData is called on a ThreadManager worker, which is why the
        // success result goes to mHandler and not straight into showUpdateDialog.
        ThreadManager.execute(new Runnable() {
            @Override
            public void run() {
                // An empty parameter map: this request sends no token and no current version.
                final HashMap<String, String> params = new HashMap<>();
                System.out.println("版本：" + VersionUtil.getVersionName(SeetingActivity.this));
                loadData("POST", ConstantValue.UPDATEVERSION, CacheMode.NO_CACHE, params, new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        LazyCardEntityResponse.CheckVersions checkVersion = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.CheckVersions.class);
                        if (checkVersion != null) {
                            // Code 1 means the server offered a version, code 0 means the
                            // installed one is already the latest, and any other code is shown
                            // through MsgCodes; a body that does not parse shows nothing.
                            if (1 == checkVersion.code) {
                                updateContent = new LazyCardEntityRequest.UpdateContent();
                                updateContent.url = checkVersion.response.cont.url;
                                updateContent.desc = checkVersion.response.cont.description;
                                System.out.println(checkVersion.response.cont.description + "下载链接：" + updateContent.url);
                                // Message.obtain takes a pooled message aimed at mHandler, and
                                // sendToTarget queues it for handleMessage's CHECK_SUCCESS case.
                                Message.obtain(mHandler, CHECK_SUCCESS, updateContent).sendToTarget();
                            } else if (checkVersion.code == 0) {
                                showToast("您当前已经是最新版本啦");
                            } else {
                                MsgCodes.showTips(SeetingActivity.this, MsgCodes.getVal(checkVersion.code), checkVersion.code);
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Network failures show a fixed toast and never reach mHandler's
                        // CHECK_FAILED case.
                        showToast("版本更新检查失败");
                    }

                });
            }
        });


    }

    @Override
    public void onItemClick(Object object, int position) {

        // -1 表示点击了取消
        if (object == mAlertView && position != -1) {
            try {
                // "0.0MB" is compared with the exact text getTotalCacheSize returns, so an empty
                // cache shows a toast and deletes nothing. Any exception from the size check or
                // the clear is printed, and no further step runs.
                if ("0.0MB".equals(DataCleanManager.getTotalCacheSize(this))) {
                    showToast("暂无缓存");
                } else {
                    showLoading("清除缓存中...");
                    DataCleanManager.clearAppCache(this);
                    // The label update, the loading dismissal and the success toast wait 1000 ms
                    // after clearAppCache returns. The label is set straight to "0.0MB", not
                    // measured again.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                mLoginClear_Tv.setText("0.0MB");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            dismissLoading();
                            showToast("缓存已清完");
                        }
                    }, 1000);
                }
            } catch (Exception e) {
                e.printStackTrace();

            }
        } else if (object == mExitAlertView && position != -1) {

            // Position 0 opens ModifyPwdActivity and records xiugaimima; the user stays logged in
            // and this screen stays open.
            if (position == 0) {
                Intent modifyIntent = new Intent(SeetingActivity.this, ModifyPwdActivity.class);
                startActivity(modifyIntent);
                HashMap<String, String> map = new HashMap<>();
                if (!StringUtils.isEmpty(UIUtils.getUserToken(this))) {
                    map.put("点击用户", "" + FileUtil.getUserInfo(this).phone);
                }
                map.put("设备ID", PhoneUtils.getDeviceID(YHMApplication.getInstance()));
                MobclickAgent.onEvent(this, "xiugaimima", map);

            }
            // Position 1 calls logoutApp first and then records the tuichudenglu event, which adds
            // the phone number only if a token is still stored when this line runs.
            if (1 == position) {
                logoutApp();
                HashMap<String, String> map = new HashMap<>();
                if (!StringUtils.isEmpty(UIUtils.getUserToken(this))) {
                    map.put("点击用户", "" + FileUtil.getUserInfo(this).phone);
                }
                map.put("设备ID", PhoneUtils.getDeviceID(YHMApplication.getInstance()));
                MobclickAgent.onEvent(this, "tuichudenglu", map);
            }
            System.out.println("position:" + position);

        } else if (object == mExitAlertView && position == -1) {
            HashMap<String, String> map = new HashMap<>();
            if (!StringUtils.isEmpty(UIUtils.getUserToken(this))) {
                map.put("点击用户", "" + FileUtil.getUserInfo(this).phone);
            }
            map.put("设备ID", PhoneUtils.getDeviceID(YHMApplication.getInstance()));
            MobclickAgent.onEvent(this, "quxiao", map);
            System.out.println("取消");
        }

    }

    /**
     * Sends a logout request with the current token under a loading indicator. The indicator is
     * dismissed before the body is parsed, so it closes on every outcome, including a body that
     * fails to parse or has no code, which ends with no message. Code 0 shows the failure string
     * and other codes go through MsgCodes, leaving the session as it was.
     */
    private void logoutApp() {
        showLoading("注销中...");
        final HashMap<String, String> params = new HashMap<>();
        params.put("token", UIUtils.getUserToken(this));
        loadData("POST", ConstantValue.LOGOUT_URL, CacheMode.NO_CACHE, params, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                dismissLoading();
                JsonResult json = GsonUtils.json2bean(response.body(), JsonResult.class);
                if (json == null || json.getCode() == null) {
                    return;
                }
                if (1 == json.getCode()) {
                    showToast(UIUtils.getString(R.string.loginout_success));
                    // On success the local session is removed in this order: FileUtil.Logout, a
                    // broadcast with action com.yhm.logout, deletion of the token, logintype and
                    // UserInfo preferences, unregistering the receiver, then closing the screen.
                    FileUtil.Logout(SeetingActivity.this);
                    Intent intent = new Intent();
                    intent.setAction("com.yhm.logout");
                    sendBroadcast(intent);
                    SharedPreferencesUtils.delete(SeetingActivity.this, "token");
                    SharedPreferencesUtils.delete(SeetingActivity.this, "logintype");
                    SharedPreferencesUtils.delete(SeetingActivity.this, "UserInfo");
                    //取消广播
                    unRegisterBroadcastReceiver(SeetingActivity.this);
                    finish();
                } else if (json.getCode() == 0) {
                    showToast(UIUtils.getString(R.string.loginout_fail));
                } else {
                    MsgCodes.showTips(SeetingActivity.this, MsgCodes.getVal(json.getCode()), json.getCode());
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // A network error only closes the indicator; no message is shown and the stored
                // token stays in place.
                dismissLoading();
            }
        });
    }
}
