/*
 * Hosts the app's main screen: a FlowRadioGroup of tabs whose selection swaps fragments inside one
 * container, hiding the others instead of removing them. On creation it starts periodic location
 * updates, which are cached in preferences and uploaded. It also runs a startup chain: the version
 * check either opens an update dialog or goes straight to the banner request, and the banner
 * request then queries new products and may show a product dialog. An unread-message red dot
 * follows the persisted mHaveMessage flag, which the push receiver and the message queries set and
 * logout clears. The whichShow intent extra picks the first screen, both on creation and in
 * onNewIntent.
 */
package com.belmelor.axy.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.reflect.TypeToken;
import com.belmelor.axy.R;
import com.belmelor.axy.adapter.GoLookAdapter;
import com.belmelor.axy.bean.HomeEntity;
import com.belmelor.axy.bean.JsonResult;
import com.belmelor.axy.bean.LazyCardEntityRequest;
import com.belmelor.axy.bean.LazyCardEntityResponse;
import com.belmelor.axy.common.ConstantValue;
import com.belmelor.axy.common.GlobalParams;
import com.belmelor.axy.manager.YHMApplication;
import com.belmelor.axy.ui.fragment.PersonalFragment;
import com.belmelor.axy.ui.fragment.april.AprBorrowFragment;
import com.belmelor.axy.ui.fragment.april.AprHomeFragment;
import com.belmelor.axy.ui.fragment.april.AprMaterialFragment;
import com.belmelor.axy.ui.fragment.borrow.NewBorrowFragment;
import com.belmelor.axy.ui.fragment.home.HomeFragment;
import com.belmelor.axy.utils.DisplayUtil;
import com.belmelor.axy.utils.FileUtil;
import com.belmelor.axy.utils.GsonUtils;
import com.belmelor.axy.utils.Jump;
import com.belmelor.axy.utils.LoginUtils;
import com.belmelor.axy.utils.MD5Utils;
import com.belmelor.axy.utils.MsgCodes;
import com.belmelor.axy.utils.PhoneUtils;
import com.belmelor.axy.utils.SharedPreferencesUtils;
import com.belmelor.axy.utils.StringUtils;
import com.belmelor.axy.utils.ThreadManager;
import com.belmelor.axy.utils.UIUtils;
import com.belmelor.axy.utils.UpdateService;
import com.belmelor.axy.utils.VersionUtil;
import com.belmelor.axy.view.FlowRadioGroup;
import com.belmelor.axy.view.MyNewProductDialog;
import com.belmelor.axy.view.MyNewProductDialogOne;
import com.belmelor.axy.view.MyUpdateDialog;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.umeng.analytics.MobclickAgent;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Receives tab changes itself through onCheckedChanged; the listener is attached only at the end
 * of processData.
 */
public class MainActivity extends BaseActivity implements FlowRadioGroup.OnCheckedChangeListener {

    /**
     * Created lazily by launchAprPersonalFragment. processData resets it to null when the intent
     * asks for the personal page, so a fresh fragment is added.
     */
    public PersonalFragment personalFragment = null;
    private static final String PAGENAME = "主页面";
    /**
     * Every fragment is added to this one container; switching tabs hides and shows them rather
     * than replacing them.
     */
    private static final int CONTAINER = R.id.layout_content;
    private static final String TAG = MainActivity.class.getSimpleName();
    private FragmentManager mFragmentManager;
    /**
     * The fragment now visible. addFragmentIntoFM hides it before showing the next one and then
     * points it at the new one.
     */
    private Fragment mCurrentFragment = null;
    public FlowRadioGroup main_radio;
    /**
     * Every call of addFragmentIntoFM appends here, including re-shows of an existing fragment, so
     * one fragment can appear several times; getFragment returns the first match.
     */
    protected List<Fragment> mFragmentArrayList = new ArrayList<>();
    /**
     * Time of the last back press that only showed the exit toast. It starts at 0, so the first
     * press is always more than 2000 ms later and only warns.
     */
    private long exitTime = 0;
    private ImageView messageIV;
    /**
     * Static and written in initExtraBundle; they keep the last measured size for as long as the
     * process lives.
     */
    public static int mScreenWidth, mScreenHeight;

    /** 缓存用户绑定的信用卡列表 */
    public static List<LazyCardEntityResponse.CreditCardDetails> mUserBindCardList = new ArrayList<>();
    /** 缓存用户未绑定的信用卡列表（扫描下来的） */
    public static List<LazyCardEntityResponse.UnBindCreditCardDetails> mUserUnBindCardList = new ArrayList<>();
    /** 保存未绑定的信用卡列表 */
    public static List<LazyCardEntityResponse.UnBindCreditCardDetails> mSaveScanCardDataList = new ArrayList<>();
    /** 接收推送的标识 */
    private String mPushIdent;
    /** 接收推送和登录状态广播 */
    private ScanCardBroadcastReceiver mScanCardBroadcastReceiver;
    /**
     * Set by getMessageList and mirrored in the mIsHaveMessage preference; the red-dot checks in
     * this class read mHaveMessage instead.
     */
    private boolean mIsHaveMessage = false;
    /**
     * In-memory copy of the mHaveMessage preference, written together with it by the red-dot
     * methods and the push receiver.
     */
    private boolean mHaveMessage = false;
    private boolean mIsHaveInvitation = false;

    //定位
    private AMapLocationClient mLocationClient = null;
    private AMapLocationClientOption mLocationOption = null;
    private AMapLocationListener mLocationListener = null;
    /**
     * Tab whose content is shown; -1 means the guides page, which has no tab. Every branch of
     * processData overwrites it.
     */
    public int currentTabId=R.id.rb_easycard;
    private boolean isFirstCreate=false;
    public AprBorrowFragment borrowFragment = null;
    private AprMaterialFragment materialFragment = null;
    /**
     * Refilled by getAdBanner on each code-1 response; here it only decides whether BannerActivity
     * opens.
     */
    private List<LazyCardEntityResponse.HomeBanner> adBannerList = new ArrayList<>();
    private HomeFragment homeFragment=null;
    private AprHomeFragment aprHomeFragment=null;
    public NewBorrowFragment newBorrowFragment=null;
    /**
     * Saved from the launch intent. processData reads the extra from getIntent() again instead, so
     * it also sees the intent passed to onNewIntent.
     */
    private String whichShow;
    /**
     * Per-tab selection counters sent with each tab analytics event. They start at 0 for every new
     * activity instance and are only ever incremented.
     */
    private int borrowTabClicks=0;
    private int supermarketTabClicks=0;
    private int cardTabClicks=0;
    private int personalTabClicks=0;
    /**
     * Message codes for mHandler: CHECK_SUCCESS carries an UpdateContent, CHECK_FAILED a text to
     * toast.
     */
    protected static final int CHECK_SUCCESS = 1;
    protected static final int CHECK_FAILED = -1;

    private MyUpdateDialog myDialog;

    private MyNewProductDialog myPDDialog;
    /**
     * Products from the latest non-empty new-product response. Its size picks the one-item or the
     * multi-item dialog, and the item click handlers read product ids from it by position.
     */
    private List<HomeEntity.ResponseBean.ListBean> golookList=new ArrayList<>();
    private GoLookAdapter goLookAdapter;
    /**
     * Last update info received through mHandler; updateContent below is the object that
     * checkVersion builds and posts.
     */
    private LazyCardEntityRequest.UpdateContent whatUpdate;
    private String updateDesc;


    private MyNewProductDialogOne myPDDialogOne;

    private LazyCardEntityRequest.UpdateContent updateContent;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_main;
    }

    /**
     * Created while the activity is constructed, so it is bound to the main thread's looper.
     * checkVersion starts its request from a ThreadManager task, and its success path reaches the
     * dialog through this handler.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                /** 版本升级判断开始 */
                case CHECK_SUCCESS:
                    // msg.obj is the UpdateContent built in checkVersion. The dialog opens only
                    // when url and desc are both non-empty; otherwise nothing is shown and no
                    // banner request follows on this path, since checkVersion calls getAdBanner
                    // only for the other codes.
                    whatUpdate = (LazyCardEntityRequest.UpdateContent) msg.obj;
                    if (!StringUtils.isEmpty(whatUpdate.url) && !StringUtils.isEmpty(whatUpdate.desc)) {
                        showUpdateDialog(whatUpdate.url,whatUpdate.desc);
                    }
                    break;
                case CHECK_FAILED:

                    String message = (String) msg.obj;
                    if (!StringUtils.isEmpty(message)) showToast(message);
                    break;
                /** 版本升级判断结束 */
            }
        }
    };

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTag(TAG);
        setPageName(PAGENAME);
        main_radio = (FlowRadioGroup) getViewById(R.id.main_radio);
        messageIV = (ImageView) getViewById(R.id.messageIV);

        // Location starts first, then checkVersion begins the startup request chain. checkUserInfo
        // runs only when the needcheck preference is true; it reads as false when unset.
        initAmapLocation();
        checkVersion();
        if(SharedPreferencesUtils.getboolean(MainActivity.this, "needcheck", false)){
            checkUserInfo();
        }


    }

    /**
     * Runs only with a stored token. On code 1 with a non-empty list it replaces golookList with
     * the response list and opens showNewPDDOne for exactly one product or showNewPDD for two or
     * more. Code 0, other codes and an empty list show nothing.
     */
    private void getNewPdd() {
        // 查询首页新产品
        if(!StringUtils.isEmpty(UIUtils.getUserToken(MainActivity.this))) {
            Map<String, String> params = new HashMap<>();

            loadData("POST", ConstantValue.HOME_NEWPRODUCT_TYPE_URL, CacheMode.NO_CACHE, params, new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    HomeEntity mRequest = GsonUtils.json2bean(response.body(), HomeEntity.class);
                    if (mRequest != null) {
                        if (mRequest.getCode() == 1) {
                            if (mRequest.getResponse() != null && mRequest.getResponse().getList() != null && mRequest.getResponse().getList().size() > 0) {
                                golookList.clear();
                                golookList = mRequest.getResponse().getList();
                                // A second token check at response time keeps the dialog from
                                // opening if the stored token was cleared while the request was in
                                // flight.
                                if(!StringUtils.isEmpty(UIUtils.getUserToken(MainActivity.this))){
                                    if(golookList.size()!=0){
                                        if(1==golookList.size()){
                                            showNewPDDOne();
                                        }else if(1<golookList.size()){
                                            showNewPDD();
                                        }
                                    }
                                }
                            }
                        } else if (mRequest.getCode() == 0) {
                        }
                    }
                }

                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                    // The error path hides any loading indicator and hands the response to the
                    // shared failure handler; no dialog follows.
                    dismissLoading();
                    UIUtils.handleFailure(context, response);
                }
            });
        }
    }

    // 检测用户信息
    private void checkUserInfo() {

        // Refreshes the saved user profile. Code 1 with a profile stores it and broadcasts login;
        // code 0 is ignored; other codes show their tip through MsgCodes.
        Map<String, String> params = new HashMap<>();

        loadData("POST", ConstantValue.CHECK_USER_INFO_URL, CacheMode.NO_CACHE, params, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                System.out.println("用户信息2："+response.body());
                LazyCardEntityResponse.UserInfoRequest mRequest = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.UserInfoRequest.class);
                if (mRequest != null) {
                    if (mRequest.code == 1) {
                        if (mRequest.response != null && mRequest.response.cont != null) {
                            LazyCardEntityResponse.UserInfoDetails userInfoDetails = mRequest.response.cont;
                            // The locally held token is copied onto the fresh profile before
                            // saving, so the saved record and the token preference keep the local
                            // token whatever the response holds.
                            userInfoDetails.token = UIUtils.getUserToken(MainActivity.this);
                            SharedPreferencesUtils.saveString(context, "token", userInfoDetails.token);
                            FileUtil.saveUserInfo(context, userInfoDetails);
                            // The auth status is kept in the saved user info, stored just above.
                            if(1==userInfoDetails.userAuthInfoVo.authStatus){
                                UIUtils.setAuthStatus(MainActivity.this,1);
                            }else if(userInfoDetails.userAuthInfoVo.authStatus==0){
                                UIUtils.setAuthStatus(MainActivity.this,0);
                            }
                            // The login broadcast goes out only after the token, the profile and
                            // the auth status are stored. Auth values other than 1 and 0 leave the
                            // earlier setting unchanged.
                            LoginUtils.loginBroadCastReciever(context);
                        }
                    } else if (mRequest.code == 0) {
                    } else {
                        MsgCodes.showTips(context, MsgCodes.getVal(mRequest.code), mRequest.code);
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                dismissLoading();
                UIUtils.handleFailure(context, response);
            }
        });


    }

    /** 获取更新 */
    private void checkVersion() {
        // Starts the update query from a ThreadManager task. Code 1 builds an UpdateContent and
        // posts it to mHandler as CHECK_SUCCESS. Code 0, any other code (after its tip) and a
        // network error go straight to getAdBanner, so the banner and new-product requests follow
        // once the update dialog has been decided or skipped.
        ThreadManager.execute(new Runnable() {

            @Override
            public void run() {

                Map<String,String> params = new HashMap<>();
                System.out.println("版本："+VersionUtil.getVersionName(MainActivity.this));
                loadData("POST", ConstantValue.UPDATEVERSION, CacheMode.NO_CACHE, params, new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        LazyCardEntityResponse.CheckVersions checkVersion = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.CheckVersions.class);
                        if (checkVersion != null) {
                            if (1 == checkVersion.code) {

                                updateContent = new LazyCardEntityRequest.UpdateContent();
                                // Precondition: a code-1 reply carries response.cont, because the
                                // url and description are copied without null checks.
                                updateContent.url = checkVersion.response.cont.url;
                                updateContent.desc = checkVersion.response.cont.description;

                                System.out.println(checkVersion.response.cont.description+"下载链接："+updateContent.url);
                                // Posted rather than shown directly, so the dialog is built on the
                                // handler's thread.
                                Message.obtain(mHandler, CHECK_SUCCESS, updateContent).sendToTarget();
                            } else if (checkVersion.code == 0) {
                                getAdBanner();
                            } else {
                                MsgCodes.showTips(MainActivity.this, MsgCodes.getVal(checkVersion.code), checkVersion.code);
                                getAdBanner();
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        showToast("版本更新检查失败");
                        getAdBanner();
                    }
                });
            }
        });
    }

    /**
     * Restores full window opacity; the update dialog's dismiss listener calls it to undo
     * changeBack4Activity.
     */
    private void changeWhite4Activity(){
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1f;
        getWindow().setAttributes(lp);
    }

    /**
     * Dims the activity window to half opacity (0.5) behind the update dialog.
     */
    private void changeBack4Activity(){
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
    }

    /**
     * Multi-product dialog. setCancelable(false) leaves only its own buttons to close it. Close
     * logs xinchanpinguanbi. Tapping a product opens NewBorrowInfoActivity with that product's id
     * when logged in, always logs xinchanpingopen and always closes the dialog. The settings
     * button opens SeetingActivity and leaves the dialog open.
     */
    private void showNewPDD() {
        myPDDialog = new MyNewProductDialog(this);
        myPDDialog.show();
        myPDDialog.setCancelable(false);
        // The dismiss listener is empty; unlike the update dialog, this one never dims the window,
        // so nothing needs restoring.
        myPDDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });

        // A fresh adapter over the current golookList is made for each dialog and replaces
        // goLookAdapter.
        goLookAdapter = new GoLookAdapter(this,golookList);
        myPDDialog.setOnAdapter(goLookAdapter);
        myPDDialog.set_close_OnclickListener(new MyNewProductDialog.onClose_OnclickListener() {
            @Override
            public void close_onClick() {

                myPDDialog.dismiss();
                HashMap<String, String> map = new HashMap<>();
                if (!StringUtils.isEmpty(UIUtils.getUserToken(MainActivity.this))) {
                    // The phone is recorded only when a token is stored; the device id is always
                    // added.
                    map.put("点击用户", "" + FileUtil.getUserInfo(MainActivity.this).phone);
                }
                map.put("设备ID", PhoneUtils.getDeviceID(YHMApplication.getInstance()));
                MobclickAgent.onEvent(MainActivity.this, "xinchanpinguanbi", map);
        }});

        goLookAdapter.setOnItemClickListener(new GoLookAdapter.OnItemClickListener() {
            @Override
            public void OnItemTypeClick(int position) {

                HashMap<String,String> map = new HashMap<>();
                if (!StringUtils.isEmpty(UIUtils.getUserToken(MainActivity.this))) {
                    map.put("点击用户", "" + FileUtil.getUserInfo(MainActivity.this).phone);
                    Bundle bundle = new Bundle();
                    // The product id comes from golookList at the tapped position; the position
                    // extra is the fixed string newjiedaixiangqing.
                    bundle.putInt("id", golookList.get(position).getId());
                    bundle.putString("position","newjiedaixiangqing");
                    Jump.forward(MainActivity.this, NewBorrowInfoActivity.class, bundle);
                }
                map.put("设备ID",PhoneUtils.getDeviceID(YHMApplication.getInstance()));
                MobclickAgent.onEvent(MainActivity.this,"xinchanpingopen",map);
                myPDDialog.dismiss();
            }
        });

        myPDDialog.set_seting_OnclickListener(new MyNewProductDialog.onSet_OnclickListener() {
            @Override
            public void set_onClick() {
                Intent setIntent = new Intent(MainActivity.this, SeetingActivity.class);
                startActivity(setIntent);
            }
        });
    }

    /**
     * Same wiring as showNewPDD, with the dialog class used when golookList holds exactly one
     * item; both methods store their adapter in goLookAdapter.
     */
    private void showNewPDDOne() {
        myPDDialogOne = new MyNewProductDialogOne(this);
        myPDDialogOne.show();
        myPDDialogOne.setCancelable(false);
        myPDDialogOne.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });

        goLookAdapter = new GoLookAdapter(this,golookList);
        myPDDialogOne.setOnAdapter(goLookAdapter);
        myPDDialogOne.set_close_OnclickListener(new MyNewProductDialogOne.onClose_OnclickListener() {
            @Override
            public void close_onClick() {

                myPDDialogOne.dismiss();
                HashMap<String, String> map = new HashMap<>();
                if (!StringUtils.isEmpty(UIUtils.getUserToken(MainActivity.this))) {
                    map.put("点击用户", "" + FileUtil.getUserInfo(MainActivity.this).phone);
                }
                map.put("设备ID", PhoneUtils.getDeviceID(YHMApplication.getInstance()));
                MobclickAgent.onEvent(MainActivity.this, "xinchanpinguanbi", map);
            }});

        goLookAdapter.setOnItemClickListener(new GoLookAdapter.OnItemClickListener() {
            @Override
            public void OnItemTypeClick(int position) {

                HashMap<String,String> map = new HashMap<>();
                if (!StringUtils.isEmpty(UIUtils.getUserToken(MainActivity.this))) {
                    map.put("点击用户", "" + FileUtil.getUserInfo(MainActivity.this).phone);
                    Bundle bundle = new Bundle();
                    bundle.putInt("id", golookList.get(position).getId());
                    bundle.putString("position","newjiedaixiangqing");
                    Jump.forward(MainActivity.this, NewBorrowInfoActivity.class, bundle);
                }
                map.put("设备ID",PhoneUtils.getDeviceID(YHMApplication.getInstance()));
                MobclickAgent.onEvent(MainActivity.this,"xinchanpingopen",map);
                myPDDialogOne.dismiss();
            }
        });

        myPDDialogOne.set_seting_OnclickListener(new MyNewProductDialogOne.onSet_OnclickListener() {
            @Override
            public void set_onClick() {

                Intent setIntent = new Intent(MainActivity.this, SeetingActivity.class);
                startActivity(setIntent);
            }
        });
    }

    /**
     * Posts a click record with the type, nlid from cont, lid from id and the stored token, and
     * ignores the reply. For example, type "a", cont 3 and id 7 send nlid "3" and lid "7".
     */
    private void recordClickOpen(String type, int cont,int id){
        Map<String, String> params = new HashMap<>();

        params.put("type", type);
        params.put("nlid", "" + cont);
        params.put("lid",""+id);
        params.put("token", UIUtils.getUserToken(MainActivity.this));
        loadData("POST", ConstantValue.NEW_PD_CLICK_RECORD, CacheMode.NO_CACHE, params, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
            }
        });
    }

    /**
     * Same request as recordClickOpen without the lid field; the response body is not read.
     */
    private void recordClick(String type, int cont){
        Map<String, String> params = new HashMap<>();

        params.put("type", type);
        params.put("nlid", "" + cont);
        params.put("token", UIUtils.getUserToken(MainActivity.this));
        loadData("POST", ConstantValue.NEW_PD_CLICK_RECORD, CacheMode.NO_CACHE, params, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
            }
        });
    }

    /**
     * Builds the non-cancelable update dialog with desc rendered as HTML and dims the window until
     * it is dismissed. Either button leads to getAdBanner, so the startup chain goes on whether or
     * not the user updates.
     */
    private void showUpdateDialog(String url, String desc){

        myDialog = new MyUpdateDialog(this);
        myDialog.show();

        // Dimming follows show(), and the dismiss listener restores opacity however the dialog
        // closes.
        changeBack4Activity();
        myDialog.setCancelable(false);
        myDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                changeWhite4Activity();
            }
        });

        // desc is parsed as HTML, so markup in the server text formats the release notes.
        myDialog.newAddTV.setText(Html.fromHtml(desc));
        myDialog.set_close_OnclickListener(new MyUpdateDialog.onClose_OnclickListener() {
            @Override
            public void close_onClick() {
                myDialog.dismiss();
                //不更新则请求banner
                getAdBanner();
                // Logged under yihouzaishuo, with the phone only when logged in.
                HashMap<String, String> map = new HashMap<>();
                if (!StringUtils.isEmpty(UIUtils.getUserToken(MainActivity.this))) {
                    map.put("点击用户", "" + FileUtil.getUserInfo(MainActivity.this).phone);
                }
                map.put("设备ID", PhoneUtils.getDeviceID(YHMApplication.getInstance()));
                MobclickAgent.onEvent(MainActivity.this, "yihouzaishuo", map);
            }
        });
        myDialog.set_commit_OnclickListener(new MyUpdateDialog.onCommit_OnclickListener() {
            @Override
            public void commit_onClick() {
                //更新
                if (myDialog != null) {
                    // 设置更新状态
                    YHMApplication.isLoading = true;
                    //更新
                    Intent intent = new Intent(MainActivity.this, UpdateService.class);
                    // apkName is the text after the last '/': for a/b/app.apk that is app.apk. A
                    // url with no '/' gives lastIndexOf -1, start index 0, and so the whole url.
                    intent.putExtra("apkName", url.substring(url.lastIndexOf("/") + 1, url.length()));
                    intent.putExtra("downloadUrl", url);

                    startService(intent);

                    HashMap<String, String> map = new HashMap<>();
                    if (!StringUtils.isEmpty(UIUtils.getUserToken(MainActivity.this))) {
                        map.put("点击用户", "" + FileUtil.getUserInfo(MainActivity.this).phone);
                    }
                    map.put("设备ID", PhoneUtils.getDeviceID(YHMApplication.getInstance()));
                    MobclickAgent.onEvent(MainActivity.this, "lijigengxin", map);
                    //更新之后也要请求banner
                    getAdBanner();
                    // Dismissed last, after the service start, the analytics event and the banner
                    // request have been issued.
                    myDialog.dismiss();
                }
            }
        });
    }

    /** 请求banner */
    private void getAdBanner() {
        // GETs the banner list for position adpositionid_banner. On code 1 it refills
        // adBannerList, opens BannerActivity when the list is non-empty and the borrow tab is
        // checked, then calls getNewPdd. A network error also moves on to getNewPdd, but a null
        // parse result or another code ends the chain here.
        Map<String, String> mParams = new HashMap<>();
        mParams.put("position", "adpositionid_banner");
        loadData("GET", ConstantValue.HOME_BANNER_TYPE_URL, CacheMode.NO_CACHE, mParams, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                LazyCardEntityResponse.Banners cardBannerBean = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.Banners.class);
                if (cardBannerBean != null && 1 == cardBannerBean.code) {
                    // 先清空Banner，再放数据进里边
                    adBannerList.clear();
                    // Precondition: a code-1 reply carries a non-null list, since addAll throws on
                    // null.
                    adBannerList.addAll(cardBannerBean.response.list);
                    if (adBannerList != null && adBannerList.size() > 0) {
                        // BannerActivity opens only while rb_borrow is checked, so a start on the
                        // guides or personal page skips it.
                        if (R.id.rb_borrow == main_radio.getCheckedRadioButtonId()) {
                            Intent gotoBannerIntent = new Intent(MainActivity.this, BannerActivity.class);
                            startActivity(gotoBannerIntent);
                        }
                    }
                    getNewPdd();
                }

            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                UIUtils.handleFailure(context, response);
                getNewPdd();
            }
        });
    }

    @Override
    protected void initExtraBundle() {
        super.initExtraBundle();

        whichShow = getIntent().getStringExtra("whichShow");
        // Stores the screen size in the static fields each time the activity is set up; later
        // instances overwrite it.
        mScreenWidth = DisplayUtil.getScreenWidth(this);
        mScreenHeight = DisplayUtil.getScreenHeight(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        // Precondition: main_radio and messageIV were found in initView. processData picks the
        // first screen, the receiver is registered next, and the red dot is set last from the
        // persisted mHaveMessage flag, hidden on the personal tab.
        processData();
        registScanCardBroadcastReceiver();
        if (R.id.rb_personal == main_radio.getCheckedRadioButtonId()) {
            messageIV.setVisibility(View.GONE);
        } else if (SharedPreferencesUtils.getboolean(MainActivity.this, "mHaveMessage", false)) {
            messageIV.setVisibility(View.VISIBLE);
        } else {
            messageIV.setVisibility(View.GONE);
        }
    }

    private void processData() {
        // Three cases from the whichShow extra. MATERIAL_FRAGMENT opens the guides with no tab
        // checked. PERSONAL_FRAGMENT re-creates the personal page with its tab checked. Anything
        // else checks rb_borrow and shows HomeFragment. The constant is the receiver of equals, so
        // a null extra just falls through to the default.
        if(GlobalParams.MATERIAL_FRAGMENT.equals(getIntent().getStringExtra("whichShow"))) {
            // Clearing the field makes the launch call create and add a new fragment instead of
            // showing the existing one. The guides have no tab, so no tab is checked.
            materialFragment=null;
            currentTabId=-1;
            main_radio.check(-1);
            launchAprMaterialFragment();
        } else if(GlobalParams.PERSONAL_FRAGMENT.equals(getIntent().getStringExtra("whichShow"))) {
            // As in the guides case, clearing the field forces a new PersonalFragment to be added;
            // the earlier instance stays in the manager, hidden.
            personalFragment=null;
            currentTabId=R.id.rb_personal;
            main_radio.check(R.id.rb_personal);
            launchAprPersonalFragment();
        }else {
            currentTabId=R.id.rb_borrow;
            main_radio.check(currentTabId);
            launchAprBorrowFragment();
        }
        // Attached after check(), so on the first call the initial selection reaches no listener
        // and is not counted as a tab click; on later calls from onNewIntent the listener is
        // already attached.
        main_radio.setOnCheckedChangeListener(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent() return the new intent, which processData reads for
        // whichShow.
        setIntent(intent);
        processData();
    }
    /**
     * Linear search by exact class, so subclasses don't match; returns the first entry found, or
     * null when none matches.
     */
    private Fragment getFragment(Class clazz) {
        Fragment targetFragment = null;
        for (Fragment fragment : mFragmentArrayList) {
            if (fragment != null && fragment.getClass().equals(clazz)) {
                targetFragment = fragment;
                break;
            }
        }
        return targetFragment;
    }


    //我的
    public void launchAprPersonalFragment() {
        // Logs gerentab on every call, including re-shows and the startup call from processData.
        UIUtils.utrack(this,"gerentab");
            if (personalFragment == null) {//为空的意思就是没有初始化,初始化后赋值初始化activity
                personalFragment = new PersonalFragment();
                addFragmentIntoFM(personalFragment, true);
            }else{
                addFragmentIntoFM(personalFragment,false);
            }
    }

    //信用卡
    public void launchAprHomeFragment() {
        // Shown by the rb_easycard tab.
        if (aprHomeFragment == null) {//为空的意思就是没有初始化,初始化后赋值初始化activity
            aprHomeFragment = new AprHomeFragment();
            addFragmentIntoFM(aprHomeFragment, true);
        }else{
            addFragmentIntoFM(aprHomeFragment,false);
        }
    }

    //攻略
    public void launchAprMaterialFragment() {
        // Reached from processData and the push receiver, never from a tab, which is why both
        // callers set currentTabId to -1.
        if (materialFragment == null) {//为空的意思就是没有初始化,初始化后赋值初始化activity
            materialFragment = new AprMaterialFragment();
            addFragmentIntoFM(materialFragment, true);
        }else{
            addFragmentIntoFM(materialFragment,false);
        }
    }


    //超市
    public void launchSuperMarketFragment() {
        // Logs jiekuantab on every call; of the other launchers, only the personal one logs
        // anything.
        UIUtils.utrack(this,"jiekuantab");
        if (newBorrowFragment == null) {//为空的意思就是没有初始化,初始化后赋值初始化activity
            newBorrowFragment = new NewBorrowFragment();
            addFragmentIntoFM(newBorrowFragment, true);
        }else{
            addFragmentIntoFM(newBorrowFragment,false);
        }
    }

    //首页
    public void launchAprBorrowFragment() {
        // Shown by the rb_borrow tab and by default in processData.
        if (homeFragment == null) {//为空的意思就是没有初始化,初始化后赋值初始化activity
            homeFragment = new HomeFragment();
            addFragmentIntoFM(homeFragment, true);
        }else{
            addFragmentIntoFM(homeFragment,false);
        }
    }

    private FragmentManager getFM() {
        if (mFragmentManager == null) {
            mFragmentManager = getSupportFragmentManager();
        }
        return mFragmentManager;
    }

    private void addFragmentIntoFM(Fragment frg, boolean isNew) {
        mFragmentArrayList.add(frg);
        // One transaction hides the current fragment and adds or shows frg. If frg is already
        // current, it is hidden and shown again in the same transaction.
        FragmentTransaction ft = getFM().beginTransaction();
        if (mCurrentFragment != null) {
            ft.hide(mCurrentFragment);
        }
        if (isNew) {
            ft.add(CONTAINER, frg);
            // commitAllowingStateLoss lets a switch run after the state has been saved, for
            // example from the receiver or onNewIntent, without the IllegalStateException a plain
            // commit throws there; such a change can be lost if the activity is restored.
            ft.commitAllowingStateLoss();
        } else {
            ft.show(frg);
            ft.commitAllowingStateLoss();
        }
        // Updated right away even though the commit runs asynchronously, so the next call hides
        // this fragment.
        mCurrentFragment = frg;
    }

    /** 注册广播 */
    private void registScanCardBroadcastReceiver() {
        System.out.println("来了22");
        mScanCardBroadcastReceiver = new ScanCardBroadcastReceiver();
        IntentFilter mFilter = new IntentFilter();
        // The priority only affects ordered broadcasts of these actions.
        mFilter.setPriority(1000);
        // Six actions are subscribed, but onReceive acts only on the push-message and logout
        // actions; the others are delivered and ignored.
        mFilter.addAction("com.belmelor.anxinjie.jpush.message");
        mFilter.addAction("com.yhm.login");
        mFilter.addAction("com.belmelor.anxinjie.login.activity.finished");
        mFilter.addAction("com.yhm.logout");
        mFilter.addAction("community_invitation_answer");
        mFilter.addAction("unbind_card");


        // Only senders holding GlobalParams.BROADCAST_PERMISSION reach this receiver; it stays
        // registered until onDestroy.
        registerReceiver(mScanCardBroadcastReceiver, mFilter, GlobalParams.BROADCAST_PERMISSION, null);
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        // Updates stopped in onStop start again when the screen comes back.
        if (mLocationClient != null && !mLocationClient.isStarted()) {
            mLocationClient.startLocation();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the shouldclose preference is true (false when unset), an open new-product dialog
        // is dismissed on return. For one product both branches run, checking the one-item and the
        // multi-item dialog; for more products only the multi-item dialog is checked.
        if(SharedPreferencesUtils.getboolean(MainActivity.this, "shouldclose", false)){
            if(golookList.size()!=0){
                if(1==golookList.size()){
                    if (myPDDialogOne != null) {
                        if (myPDDialogOne.isShowing()) {
                            myPDDialogOne.dismiss();
                        }
                    }
                }
                if(1<=golookList.size()){
                    if(myPDDialog!=null){
                        if(myPDDialog.isShowing()){
                            myPDDialog.dismiss();
                        }
                    }
                }
            }
        }
    }

    /**
     * 初始化极光推送
     */
    public static void initJPushAlias(Context mContext) {
        // 如果用户有登录，就调用极光接口，无登录则不调用
        if (!StringUtils.isEmpty(UIUtils.getUserToken(mContext))) {
            // Runs only with a token and a saved profile. The alias comes from userconf.uid, or
            // from the profile id when userconf is null, passed as a decimal string to
            // MD5Utils.getMD5Lower. If the digest algorithm is missing, alias stays null and
            // setAlias still runs with it.
            LazyCardEntityResponse.UserInfoDetails mDetails = FileUtil.getUserInfo(mContext);
            if (mDetails != null) {
                String alias = null;
                String uid;
                LazyCardEntityResponse.UserConfDetails mConfDetails = mDetails.userconf;
                if (mConfDetails == null) {
                    uid = "" + mDetails.id;
                } else {
                    uid = "" + mConfDetails.uid;
                }
                try {
                    alias = MD5Utils.getMD5Lower(uid);
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                }
                JPushInterface.setAlias(mContext, 1, alias);
            }
        }
    }

    // 初始化定位
    private void initAmapLocation() {
        // 初始化client
        mLocationClient = new AMapLocationClient(YHMApplication.getYhmApplicationContext());
        // 设置定位参数
        mLocationListener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // A null result and every nonzero error code go through setLocationFailInfo. A
                // successful fix saves lat, lng, city, address, district and province to
                // preferences and uploads them.
                if (null != aMapLocation) {
                    if (aMapLocation.getErrorCode() == 0) {

                        // Coordinates are saved and sent as decimal strings built by
                        // concatenation.
                        String lat = "" + aMapLocation.getLatitude();
                        String lng = "" + aMapLocation.getLongitude();
                        String city = aMapLocation.getCity();

                        System.out.println("您当前所处："+aMapLocation.getCountry()+aMapLocation.getCity()+aMapLocation.getAddress());

                        SharedPreferencesUtils.saveString(context, GlobalParams.SAVE_LAT, lat);
                        SharedPreferencesUtils.saveString(context, GlobalParams.SAVE_LNG, lng);
                        SharedPreferencesUtils.saveString(context, GlobalParams.SAVE_CITY, city);

                        SharedPreferencesUtils.saveString(context, GlobalParams.SAVE_ADDRESS, aMapLocation.getAddress());
                        SharedPreferencesUtils.saveString(context, GlobalParams.SAVE_DISTRICT, aMapLocation.getDistrict());
                        SharedPreferencesUtils.saveString(context, GlobalParams.SAVE_PROVINCE, aMapLocation.getProvince());


                        pushPosition2Server(lat, lng, aMapLocation.getProvince(), aMapLocation.getCity(), aMapLocation.getDistrict(), aMapLocation.getAddress());

                    } else {
                        // Codes 12 and 13 also show the open_location_permission toast and send
                        // one more empty upload after the one setLocationFailInfo makes; other
                        // codes are only logged.
                        if (aMapLocation.getErrorCode() == 12 || aMapLocation.getErrorCode() == 13) {
                            setLocationFailInfo();
                            showToast(UIUtils.getString(R.string.open_location_permission));
                            pushPosition2Server("", "", "", "", "", "");
                        } else {
                            setLocationFailInfo();
                            Log.e(TAG, "ErrCode：" + aMapLocation.getErrorCode() + "，ErrInfo：" + aMapLocation.getErrorInfo());
                        }
                    }
                } else {
                    setLocationFailInfo();
                }
            }
        };
        mLocationClient.setLocationListener(mLocationListener);
        mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 60 * 1000 * 5 = 300000 ms, one fix every five minutes while the client is started;
        // onStop stops it and onRestart starts it again.
        mLocationOption.setInterval(60 * 1000 * 5);
        // setNeedAddress(true) fills getAddress, getCity and the other address parts that the
        // listener saves.
        mLocationOption.setNeedAddress(true);
        mLocationOption.setWifiActiveScan(true);
        mLocationOption.setLocationCacheEnable(false);
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.startLocation();
    }

    // 上传定位信息到服务器
    private void pushPosition2Server(String lat, String lng, String province, String city, String district, String address) {
        // Each field is sent only when non-empty, while iswifi is always sent. With all six
        // arguments empty, as after a failure, the body holds iswifi alone. The reply is ignored.
        Map<String, String> mParams = new HashMap<>();
        if (!StringUtils.isEmpty(lat)) {
            mParams.put("lat", lat);
        }
        if (!StringUtils.isEmpty(lng)) {
            mParams.put("lng", lng);
        }
        if (!StringUtils.isEmpty(province)) {
            mParams.put("province", province);
        }
        if (!StringUtils.isEmpty(city)) {
            mParams.put("city", city);
        }
        if (!StringUtils.isEmpty(district)) {
            mParams.put("district", district);
        }
        if (!StringUtils.isEmpty(address)) {
            mParams.put("address", address);
        }
        mParams.put("iswifi", iswifi+"");

        loadData("POST", ConstantValue.POSITION, CacheMode.NO_CACHE, mParams, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {

            }
        });
    }

    // 定位失败的时候
    private void setLocationFailInfo() {
        // Marks lat, lng and city with LOCATION_FAIL; address, district and province keep their
        // last saved values. An empty position is then uploaded.
        SharedPreferencesUtils.saveString(context, GlobalParams.SAVE_LAT, GlobalParams.LOCATION_FAIL);
        SharedPreferencesUtils.saveString(context, GlobalParams.SAVE_LNG, GlobalParams.LOCATION_FAIL);
        SharedPreferencesUtils.saveString(context, GlobalParams.SAVE_CITY, GlobalParams.LOCATION_FAIL);
        pushPosition2Server("", "", "", "", "", "");
    }

    public FlowRadioGroup getMainRadioGrounp() {
        // Lazy lookup, so callers get the group even if it has not been assigned yet.
        if (main_radio == null) {
            main_radio = (FlowRadioGroup) getViewById(R.id.main_radio);
        }
        return main_radio;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops updates while the screen is not visible; the client itself lives until onDestroy.
        if (mLocationClient != null && mLocationClient.isStarted()) {
            mLocationClient.stopLocation();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the location client and unregisters the receiver registered in initData.
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
        if (mScanCardBroadcastReceiver != null) {
            unregisterReceiver(mScanCardBroadcastReceiver);
            mScanCardBroadcastReceiver = null;
        }

    }

    //tab点击
    @Override
    public void onCheckedChanged(FlowRadioGroup group, int checkedId) {
        // Each known tab raises its counter, records currentTabId, shows its fragment, requests
        // garbage collection and logs the click with the new count; the third selection of
        // rb_supermarket sends "3". Any other id, such as -1, changes nothing but still refreshes
        // the red dot below.
        switch (checkedId){
            case R.id.rb_borrow:
                borrowTabClicks++;
                currentTabId=checkedId;
                launchAprBorrowFragment();
                System.gc();
                uTrack(checkedId,""+borrowTabClicks);
                break;
            case R.id.rb_supermarket:
                supermarketTabClicks++;
                currentTabId = checkedId;
                launchSuperMarketFragment();
                System.gc();
                uTrack(checkedId, "" + supermarketTabClicks);
                break;
            case R.id.rb_easycard:
                cardTabClicks=cardTabClicks+1;
                currentTabId=checkedId;
                launchAprHomeFragment();
                System.gc();
                uTrack(checkedId,""+cardTabClicks);
                break;
            case R.id.rb_personal:
                personalTabClicks=personalTabClicks+1;
                currentTabId=checkedId;
                // Hidden at once on the personal tab; the check below hides it again.
                messageIV.setVisibility(View.GONE);
                launchAprPersonalFragment();
                System.gc();
                uTrack(checkedId,""+personalTabClicks);
                break;
            default:break;
        }
        // The red dot is hidden on the personal tab and otherwise follows the persisted
        // mHaveMessage flag, which reads as false when unset.
        if (R.id.rb_personal == main_radio.getCheckedRadioButtonId()) {
            messageIV.setVisibility(View.GONE);
        } else if (SharedPreferencesUtils.getboolean(MainActivity.this, "mHaveMessage", false)) {
            messageIV.setVisibility(View.VISIBLE);
        } else {
            messageIV.setVisibility(View.GONE);
        }
    }

    //友盟点击统计
    private void uTrack(int checkedId, String value) {
        //友盟点击统计
        HashMap<String,String> map = new HashMap<>();
        // The click count, the tab name from UIUtils.tabName and the device id are always sent
        // under event tabdianji; the phone is added only when a token is stored.
        map.put("点击次数", value);
        if (!StringUtils.isEmpty(UIUtils.getUserToken(this))) {
            map.put("点击用户", "" + FileUtil.getUserInfo(this).phone);
        }
        map.put("tab名字", UIUtils.tabName(checkedId));
        map.put("设备ID", PhoneUtils.getDeviceID(YHMApplication.getInstance()));
        System.out.println("tab点击事件："+value);
        MobclickAgent.onEvent(this,"tabdianji",map);
    }

    /** 获取消息列表 */
    private void getMessageList(final Context mContext) {
        // Requests the message list with the stored token. FIRST_CACHE_THEN_REQUEST can call
        // onSuccess first with a cached body and then with the network one. An empty list hides
        // the red dot; otherwise only mIsHaveMessage is updated and the dot is left alone.
        if (!StringUtils.isEmpty(UIUtils.getUserToken(mContext))) {
            Map<String, String> mParams = new HashMap<>();
            mParams.put("token", UIUtils.getUserToken(mContext));
            loadData("POST", ConstantValue.USER_MESSAGE_LIST_URL, CacheMode.FIRST_CACHE_THEN_REQUEST, mParams, new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    JsonResult mResult = GsonUtils.json2bean(response.body(), JsonResult.class);
                    // Precondition: the body parses to a JsonResult, as getCode is called without
                    // a null check.
                    if (mResult.getCode() == 1) {
                        if (GsonUtils.Json2List(mResult, new TypeToken<ArrayList<LazyCardEntityResponse.UserMessageDetails>>() {
                        }.getType()).size() != 0) {
                            List<LazyCardEntityResponse.UserMessageDetails> mMessageList = new ArrayList<>();
                            mMessageList.addAll((Collection<? extends LazyCardEntityResponse.UserMessageDetails>)
                                    GsonUtils.Json2List(mResult, new TypeToken<ArrayList<LazyCardEntityResponse.UserMessageDetails>>() {
                                    }.getType()));
                            // The loop stops at the first status 0 and sets the flag true; each
                            // status 1 before it sets the flag false, and other statuses leave it
                            // as it was. Statuses 1,1,0 end true; 1,2 end false; a lone 2 keeps
                            // the earlier value.
                            for (LazyCardEntityResponse.UserMessageDetails mDetails : mMessageList) {
                                if (mDetails.status == 0) {
                                    mIsHaveMessage = true;
                                    SharedPreferencesUtils.saveboolean(MainActivity.this, "mIsHaveMessage", true);
                                    Log.e(TAG, "登录成功-显示消息提醒");
                                    break;
                                } else if (mDetails.status == 1) {
                                    mIsHaveMessage = false;
                                    SharedPreferencesUtils.saveboolean(MainActivity.this, "mIsHaveMessage", false);
                                    Log.e(TAG, "登录成功-隐藏消息提醒");
                                }
                            }
                        } else {
                            hideMessageRedDot();
                            Log.e(TAG, "登录成功-隐藏消息提醒");
                        }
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

    /** 获取我的消息 */
    private void getMyMessageCount(final Context mContext) {
        // A count above zero shows the red dot, zero or below hides it; a null body, another code
        // or a missing response leave it unchanged. With this cache mode a cached count can show
        // first and the network count then replace it.
        if (!StringUtils.isEmpty(UIUtils.getUserToken(mContext))) {
            Map<String, String> mParams = new HashMap<>();
            mParams.put("token", UIUtils.getUserToken(mContext));
            loadData("POST", ConstantValue.UNREAD_MESSAGE, CacheMode.FIRST_CACHE_THEN_REQUEST, mParams, new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    LazyCardEntityResponse.MessageCounts messageCounts = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.MessageCounts.class);
                    if (messageCounts != null && messageCounts.code == 1 && messageCounts.response != null) {
                        if (messageCounts.response.cont > 0) {
                            showMessageRedDot();
                        } else {
                            hideMessageRedDot();
                        }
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Two back presses within 2000 ms exit. From exitTime 0, a press at 10000 ms gives 10000 >
        // 2000, only toasts, and sets exitTime to 10000. A press at 11500 then gives 1500 and
        // finishes; one at 12500 would give 2500 and toast again. Back is always consumed; other
        // keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                showToast(UIUtils.getString(R.string.will_exit));
                exitTime = System.currentTimeMillis();
            } else {
                // On exit the saved filter choices are reset: the bank, shop and card-reward tabs
                // and sdate are emptied, selectTid becomes -1, first becomes all and isshowtips
                // becomes true.
                finish();
                // 置空银行标签
                SharedPreferencesUtils.saveboolean(context, "isshowtips", true);
                SharedPreferencesUtils.saveString(context, "selectBankTab", "");
                SharedPreferencesUtils.saveString(context, "selectShopTab", "");
                SharedPreferencesUtils.saveInt(context, "selectTid", -1);
                SharedPreferencesUtils.saveString(context, "dateCardRewardTab", "");
                SharedPreferencesUtils.saveString(context, "first", "all");
                SharedPreferencesUtils.saveString(context, "sdate", "");
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Stores the list as JSON under scan_card_list in the app cache. Null or empty input leaves
     * any earlier cached list in place, and mSaveScanCardDataList is not touched.
     */
    public static void setSaveScanCardDataList(List<LazyCardEntityResponse.UnBindCreditCardDetails> list) {
        if (list != null && list.size() != 0) {
            YHMApplication.getCacheHelper().put("scan_card_list", GsonUtils.beantoJson(list));
        }
    }

    /** 显示用户未读消息红点 */
    private void showMessageRedDot() {
        // The flag is persisted so that initData and onCheckedChanged can restore the dot; it
        // stays hidden while the personal tab is checked.
        mHaveMessage = true;
        SharedPreferencesUtils.saveboolean(MainActivity.this, "mHaveMessage", true);
        if (R.id.rb_personal == main_radio.getCheckedRadioButtonId()) {
            messageIV.setVisibility(View.GONE);
        } else {
            messageIV.setVisibility(View.VISIBLE);
        }
    }

    /** 隐藏用户未读消息红点 */
    private void hideMessageRedDot() {
        // Clears the flag in memory and in preferences, and hides the dot on any tab.
        mHaveMessage = false;
        SharedPreferencesUtils.saveboolean(MainActivity.this, "mHaveMessage", false);
        messageIV.setVisibility(View.GONE);
    }


    /**
     * Inner class, so it can update the activity's fields and views directly; registered in
     * initData.
     */
    private class ScanCardBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            System.out.println("222来了");
            String action = intent.getAction();
            // Push messages carry a type extra. PUSH_MESSAGE_REMIND raises the red dot as
            // showMessageRedDot does, MATERIAL_FRAGMENT opens the guides, and other types are
            // ignored.
            if ("com.belmelor.anxinjie.jpush.message".equals(action)) {
                String type = intent.getStringExtra("type");
                if (GlobalParams.PUSH_MESSAGE_REMIND.equals(type)) {
                    mHaveMessage = true;
                    SharedPreferencesUtils.saveboolean(MainActivity.this, "mHaveMessage", true);
                    if (R.id.rb_personal == main_radio.getCheckedRadioButtonId()) {
                        messageIV.setVisibility(View.GONE);
                    } else {
                        messageIV.setVisibility(View.VISIBLE);
                    }
                    Log.e(TAG, "设置消息提醒成功");
                } else if (GlobalParams.MATERIAL_FRAGMENT.equals(type)) {
                    // Switches to the guides only if they are not already showing, so the
                    // fragment is not shown twice.
                    if(mCurrentFragment!=materialFragment) {
                        currentTabId=-1;
                        main_radio.check(-1);
                        launchAprMaterialFragment();
                    }
                }
            } else if ("com.yhm.logout".equals(action)) {
                // Logout clears the red dot and its persisted flag.
                hideMessageRedDot();
            }
        }
    }
}
