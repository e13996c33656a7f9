/*
 * Runs a five-page verification wizard: identity (ID card scans and a liveness check), personal,
 * work and contact details, phone carrier verification, a credit score with a screenshot, and a
 * loan request against recommended products. The integer step decides which statusLL page is
 * visible. Each tap on nextTV is routed by step either to a submit method or, when the server
 * already holds that page's data, straight to the next page. Each stepX method locks or unlocks
 * inputs from cached user flags, then asks the server to echo saved data into the fields. Images
 * are uploaded through ImageUtil.UploanFile with storage credentials fetched at start. The carrier
 * check is a server-paced series of requests shown in a dialog whose progress bar is driven by a
 * handler.
 */
package com.belmelor.axy.ui.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.belmelor.axy.R;
import com.belmelor.axy.adapter.RecomendAdapter;
import com.belmelor.axy.bean.JsonBean;
import com.belmelor.axy.bean.LazyCardEntityResponse;
import com.belmelor.axy.common.ConstantValue;
import com.belmelor.axy.utils.DateUtils;
import com.belmelor.axy.utils.FileUtil;
import com.belmelor.axy.utils.GetJsonDataUtil;
import com.belmelor.axy.utils.GsonUtils;
import com.belmelor.axy.utils.ImageUtil;
import com.belmelor.axy.utils.MsgCodes;
import com.belmelor.axy.utils.RegexUtil;
import com.belmelor.axy.utils.SharedPreferencesUtils;
import com.belmelor.axy.utils.SoftKeyBoardUtils;
import com.belmelor.axy.utils.StringUtils;
import com.belmelor.axy.utils.ThreadManager;
import com.belmelor.axy.utils.UIUtils;
import com.belmelor.axy.view.MyAuthPhoneDialog;
import com.belmelor.axy.view.alertview.AlertView;
import com.belmelor.axy.view.alertview.OnItemClickListener;
import com.belmelor.axy.webview.ProtrcolActivity;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.megvii.idcardlib.IDCardScanActivity;
import com.megvii.idcardquality.IDCardQualityLicenseManager;
import com.megvii.licensemanager.Manager;
import com.megvii.livenessdetection.LivenessLicenseManager;
import com.megvii.livenesslib.LivenessActivity;
import com.megvii.livenesslib.util.ConUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 资料认证
 * AuthInfoFromHomeActivity
 */
public class AuthInfoFromHomeActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = AuthInfoFromHomeActivity.class.getSimpleName();
    private static final String PAGENAME = "资料认证";

    /**
     * Request codes for the two contact-book screens: onActivityResult writes the returned number
     * into relationshipPhoneET1 for 0 and into relationshipPhoneET2 for 1. Handler message codes
     * such as WHAT_UPDATE are a separate numbering, so sharing the value 1 does not matter.
     */
    private static final int GET_CONTACT = 0;
    private static final int GET_CONTACT1 = 1;
    /**
     * Request code for the ID card scan; the result carries the image bytes under idcardImg and
     * the scanned side under side.
     */
    private static final int INTO_IDCARDSCAN_PAGE = 101;
    /**
     * Request code for the liveness screen; it is the only request whose handling continues past
     * both switch blocks in onActivityResult.
     */
    private static final int PAGE_INTO_LIVENESS = 102;
    /**
     * Request code for the gallery pick of the score screenshot; 0xFF06 is 65286, which fits in
     * the lower 16 bits that support-library activities allow for request codes.
     */
    private static final int SYS_INTENT_REQUEST = 0xFF06;
    /**
     * Static, so the millisecond time is read once when the class is initialised, and every
     * instance in the same process builds the same file name from it.
     */
    private static final String ZHIMA_IMAGE_NAME = System.currentTimeMillis() + ".jpg";
    /**
     * Request code used for every camera permission request, from both the ID scan path and the
     * liveness path.
     */
    public static final int EXTERNAL_STORAGE_REQ_CAMERA_CODE = 12;
    /**
     * Sent to the scan screen as the isvertical extra.
     */
    boolean isVertical = true;

    /**
     * Current page, 1 to 5; only the stepX methods set it, and onClick dispatches the nextTV tap
     * on its value.
     */
    int step = 1;
    private ImageView statusIV;
    private TextView nextTV;
    private LinearLayout statusLL1;
    private LinearLayout statusLL2;
    private LinearLayout statusLL3;
    private LinearLayout statusLL4;
    private LinearLayout statusLL5;
    private ImageView loading_front;
    private ImageView loading_back;
    private TextView loading_layout_livenessBtn;
    private EditText yourIDET;
    private EditText realNameET;
    private TextView borrowAmountTV;
    private TextView limitTV;
    private TextView liveAddressTV;
    private TextView workCityTV;
    private EditText detailLiveAddressET;
    private EditText companyNameET;
    private EditText araNumET;
    private EditText companyPhoneET;
    private EditText detailWorkAddressET;
    private EditText contactNameET1;
    private TextView relationshipTV1;
    private EditText relationshipPhoneET1;
    private ImageView contactBookIV1;
    private EditText contactNameET2;
    private TextView relationshipTV2;
    private EditText relationshipPhoneET2;
    private ImageView contactBookIV2;
    private EditText phoneET;
    private EditText servicePwdET;
    private TextView zhimaTV;
    private EditText zhimaET;
    private OptionsPickerView borrowMoneyOptions;
    private OptionsPickerView borrowLimitOptions;
    /**
     * Display texts and numeric prices for loan amounts, appended in the same loop by
     * getAmountAndLimit so index i of one list matches index i of the other; the picker callback
     * depends on that pairing.
     */
    private ArrayList<String> borrowMoneyItems = new ArrayList<>();
    private ArrayList<Integer> borrowMoneyUploadItems = new ArrayList<>();
    /**
     * The same text and price pairing for the loan term.
     */
    private ArrayList<String> borrowLimitItems = new ArrayList<>();
    private ArrayList<Integer> borrowLimitUploadItems = new ArrayList<>();
    private OptionsPickerView cityOptions;
    /**
     * Provinces (first picker column) and, at the same index, that province's city names (second
     * column); both are filled on cityDataThread and shared by the live-place and work-place
     * pickers.
     */
    private ArrayList<JsonBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    /**
     * Parses the province file in the background; both city pickers join this thread before
     * binding, so they never read a half-filled list.
     */
    private Thread cityDataThread;
    private OptionsPickerView cityWorkOptions;
    /**
     * Emergency contacts as maps with relation, phone and name keys; commitTwoData clears and
     * refills it on each attempt and serialises it with listTojson.
     */
    private List<Map<String, String>> contactList = new ArrayList<>();
    private OptionsPickerView relationShip1Options;
    /**
     * Relationship labels for the first contact picker, added when that picker is first built.
     */
    private ArrayList<String> relatinshipItems1 = new ArrayList<>();
    private OptionsPickerView relationShip2Options;
    /**
     * Relationship labels for the second contact picker, filled the same way.
     */
    private ArrayList<String> relatinshipItems2 = new ArrayList<>();
    private TextView ifAuthTV;
    private ImageView noRecomendIV;
    private ListView recomendLV;
    private TextView recomendTitleTV;
    private CheckBox checkbox1;
    private CheckBox checkbox2;
    private TextView xiyiTV1;
    private TextView xiyiTV2;
    private TextView phoneTipsTV;
    private EditText wechatET;
    private EditText qqET;
    /**
     * Comma-joined upload results for the three liveness action images, rebuilt on each successful
     * liveness result and sent by goLiveAuth as image_ref.
     */
    private StringBuffer mImgContentList;
    //图片上传参数
    private String securityToken;
    /**
     * These credential fields are set only by getImageParams on a code 1 response and are passed
     * to every ImageUtil.UploanFile call; until then they are null.
     */
    private String bucket;
    private String accessKeySecret;
    private String accessKeyId;
    /**
     * Set to a file URI when the gallery opens, then replaced by the URI the gallery returns.
     */
    private Uri mPhotoUri;
    /**
     * Value returned by uploading the score screenshot; commitFourData sends it as img only when
     * it is non-empty.
     */
    private String zhimaImg;
    /**
     * Replaced, not appended to, by each recommendation response.
     */
    private List<LazyCardEntityResponse.RecomendProductBean> recomendList = new ArrayList<>();
    /**
     * Carrier verification dialog; popDialog replaces it with a new instance each time, and the
     * request callbacks and mHandler act on whichever instance is current.
     */
    private MyAuthPhoneDialog mAuthDialog;
    //是否需要验证码
    private boolean needCode = false;
    /**
     * Mirror the two agreement checkboxes; they start true and each checkbox listener copies its
     * checked state, so page 5 blocks submission only while a box is unchecked.
     */
    private boolean loanAgreementAccepted = true;
    private boolean infoAuthorizationAccepted = true;
    /**
     * Display text of the chosen term and amount, copied from the text views when page 2 is left;
     * in this class they are only logged.
     */
    private String borrowLimit;
    private String borrowMoney;
    /**
     * Set by the amount and term pickers: the Str fields hold the display text, money and deadline
     * hold the decimal string of the matching price. commitLoanData sends all four, and
     * getRecomendList sends money and deadline.
     */
    private String moneyStr;
    private String deadlineStr;
    private String money;
    private String deadline;
    /**
     * Help text for the carrier page, rendered into phoneTipsTV with Html.fromHtml, which turns
     * the strong tags into bold runs and the br tags into line breaks.
     */
    private String tips = "<strong>什么是服务密码？</strong><br>\n" +
            "服务密码是您预留在运营商（移动、联通、电信）的密码，一般为6或8位。<br><br>\n" +
            "<strong>忘记服务密码怎么办？</strong><br>\n" +
            "服务密码忘记可以电话咨询运营商客服热线(移动10086/联通10010/电信10000)，也可短信找回或到营业厅网点柜台咨询。<br><br>\n" +
            "<strong>收不到验证码怎么办？</strong><br>\n" +
            "短信接收过程中可能存在延迟，收到的短信在10分钟内均有效，请稍作等待。请确认手机是否安装短信拦截或过滤软件；请确认手机是否能够正常接收短信(未处于停机或欠费状态)。<br><br>\n" +
            "<strong>验证失败怎么办？</strong><br>\n" +
            "请确定您使用的手机号为本人实名认证，否则无法通过。如密码有误，可以尝试重置密码后再尝试。每个月的月初月末运营商服务不稳定，建议您稍后重试。<br><br>\n" +
            "<strong>认证提示“异常/繁忙/失败”怎么办？</strong><br>\n" +
            "运营商部分地区会时不时出现认证不稳定情况，请在不同时段多尝试几次；持续失败时，请联系运营商客服(移动10086、联通10010、电信10000)咨询。";

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_auth_from_home_layout;
    }

    /**
     * Starts province parsing and the credential request before the view lookups, so both run
     * while the layout is wired, then finds every view, shows page 1 and requests the amount and
     * term options. The ID capture, city, contact and score views get their click listeners later,
     * from stepOne, stepTwo and stepFour, depending on the cached verification flags.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        setTag(TAG);
        setPageName(PAGENAME);

        // The thread only fills options1Items and options2Items and touches no views, so it may
        // run off the main thread.
        cityDataThread = new Thread(new Runnable() {
            @Override
            public void run() {
                //在尝试读取省市区数据
                initJsonData();
            }
        });
        cityDataThread.start();
        // Requested at start because every upload in this class reads the credential fields it
        // sets.
        getImageParams();

        setVisibilityForNavButton(ButtonType.LEFT, true);
        setVisibilityForNavButton(ButtonType.RIGHT, false);
        setVisibilityForNavButton(ButtonType.SECONDARY, false);
        setImageForNavButton(ButtonType.LEFT, R.drawable.back_arrow_white);

        setTitleBarBackground(R.color.homecolor);
        setTitleColorForNavbar(Color.WHITE);

        statusLL1 = (LinearLayout) getViewById(R.id.statusLL1);
        statusLL2 = (LinearLayout) getViewById(R.id.statusLL2);
        statusLL3 = (LinearLayout) getViewById(R.id.statusLL3);
        statusLL4 = (LinearLayout) getViewById(R.id.statusLL4);
        statusLL5 = (LinearLayout) getViewById(R.id.statusLL5);
        statusIV = (ImageView) getViewById(R.id.statusIV);
        ifAuthTV = (TextView) getViewById(R.id.ifAuthTV);

        loading_front = (ImageView) getViewById(R.id.loading_front);
        loading_back = (ImageView) getViewById(R.id.loading_back);
        loading_layout_livenessBtn = (TextView) getViewById(R.id.loading_layout_livenessBtn);
        yourIDET = (EditText) getViewById(R.id.yourIDET);
        realNameET = (EditText) getViewById(R.id.realNameET);

        borrowAmountTV = (TextView) getViewById(R.id.borrowAmountTV);
        limitTV = (TextView) getViewById(R.id.limitTV);
        liveAddressTV = (TextView) getViewById(R.id.liveAddressTV);
        workCityTV = (TextView) getViewById(R.id.workCityTV);
        detailLiveAddressET = (EditText) getViewById(R.id.detailLiveAddressET);
        companyNameET = (EditText) getViewById(R.id.companyNameET);
        araNumET = (EditText) getViewById(R.id.araNumET);
        companyPhoneET = (EditText) getViewById(R.id.companyPhoneET);
        detailWorkAddressET = (EditText) getViewById(R.id.detailWorkAddressET);
        contactNameET1 = (EditText) getViewById(R.id.contactNameET1);
        relationshipTV1 = (TextView) getViewById(R.id.relationshipTV1);
        relationshipTV2 = (TextView) getViewById(R.id.relationshipTV2);
        relationshipPhoneET1 = (EditText) getViewById(R.id.relationshipPhoneET1);
        contactBookIV1 = (ImageView) getViewById(R.id.contactBookIV1);
        contactBookIV2 = (ImageView) getViewById(R.id.contactBookIV2);
        contactNameET2 = (EditText) getViewById(R.id.contactNameET2);
        relationshipPhoneET2 = (EditText) getViewById(R.id.relationshipPhoneET2);
        wechatET = (EditText) getViewById(R.id.wechatET);
        qqET = (EditText) getViewById(R.id.qqET);
        phoneET = (EditText) getViewById(R.id.phoneET);
        servicePwdET = (EditText) getViewById(R.id.servicePwdET);

        zhimaTV = (TextView) getViewById(R.id.zhimaTV);
        zhimaET = (EditText) getViewById(R.id.zhimaET);
        noRecomendIV = (ImageView) getViewById(R.id.noRecomendIV);
        recomendLV = (ListView) getViewById(R.id.recomendLV);
        recomendTitleTV = (TextView) getViewById(R.id.recomendTitleTV);
        nextTV = (TextView) getViewById(R.id.nextTV);
        checkbox1 = (CheckBox) getViewById(R.id.checkbox1);
        checkbox2 = (CheckBox) getViewById(R.id.checkbox2);
        xiyiTV1 = (TextView) getViewById(R.id.xiyiTV1);
        xiyiTV2 = (TextView) getViewById(R.id.xiyiTV2);
        phoneTipsTV = (TextView) getViewById(R.id.phoneTipsTV);

        // stepOne also starts the identity echo request.
        stepOne();
        getAmountAndLimit();

        // The listener copies isChecked into loanAgreementAccepted; page 5 reads the flag, not the
        // checkbox.
        checkbox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                System.out.println("选中结果" + isChecked);
                if (isChecked) {
                    loanAgreementAccepted = true;
                } else {
                    loanAgreementAccepted = false;
                }
            }
        });

        // Same pattern for the information authorisation checkbox and infoAuthorizationAccepted.
        checkbox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                System.out.println("选中结果" + isChecked);
                if (isChecked) {
                    infoAuthorizationAccepted = true;
                } else {
                    infoAuthorizationAccepted = false;
                }
            }
        });
    }

    /**
     * 获取借款金额和借款期限选项
     */
    private void getAmountAndLimit() {
        // Appends to the four option lists, so it is meant to run once per activity. The pickers
        // are built only when the response has code 1 and a non-null cont; until then onClick
        // finds them null, and a tap on the amount or term field does nothing.
        if (hasNet) {
            Map<String, String> mparams = new HashMap<>();
            loadData("GET", ConstantValue.AMOUNT_LIMIT, CacheMode.NO_CACHE, mparams, new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    System.out.println("借款结果：" + response.body());
                    LazyCardEntityResponse.AmountLimits amountLimits = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.AmountLimits.class);
                    if (amountLimits != null) {
                        if (1 == amountLimits.code) {
                            if (amountLimits.response.cont != null) {

                                //借款期限
                                if (amountLimits.response.cont.deadlineLoanConstants != null) {
                                    // Each entry adds its text for display and its price for
                                    // upload at the same index, keeping the two lists aligned.
                                    for (int i = 0; i < amountLimits.response.cont.deadlineLoanConstants.size(); i++) {
                                        borrowLimitItems.add(amountLimits.response.cont.deadlineLoanConstants.get(i).text);
                                        borrowLimitUploadItems.add(amountLimits.response.cont.deadlineLoanConstants.get(i).price);
                                    }
                                }

                                //借款金额
                                if (amountLimits.response.cont.moneyLoanConstants != null) {
                                    for (int i = 0; i < amountLimits.response.cont.moneyLoanConstants.size(); i++) {
                                        borrowMoneyItems.add(amountLimits.response.cont.moneyLoanConstants.get(i).text);
                                        borrowMoneyUploadItems.add(amountLimits.response.cont.moneyLoanConstants.get(i).price);
                                    }
                                }


                                // Building after both loops means setPicker receives the full
                                // option lists.
                                creatBorrowLimitOptionsView();
                                creatBorrowMoneyOptionsView();
                            }

                        }
                    }
                }
            });
        } else {
            // Without a network the option lists stay empty and no picker is built.
            showNetError();
        }
    }

    /**
     * 获取认证所需要的图片的参数
     */
    private void getImageParams() {
        // Unlike the other requests this one has no hasNet check; a parse failure or any code
        // other than 1 leaves the four credential fields as they were.
        Map<String, String> mParams = new HashMap<>();
        loadData("POST", ConstantValue.UPLOAN_KEY, CacheMode.NO_CACHE, mParams, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                LazyCardEntityResponse.UploadKeys uploadKeys = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.UploadKeys.class);
                if (uploadKeys != null) {
                    if (1 == uploadKeys.code) {
                        // bucket comes from cont, while the key id, secret and token come from
                        // cont.credentials.
                        bucket = uploadKeys.response.cont.bucket;

                        accessKeyId = uploadKeys.response.cont.credentials.accessKeyId;
                        accessKeySecret = uploadKeys.response.cont.credentials.accessKeySecret;
                        securityToken = uploadKeys.response.cont.credentials.securityToken;
                    }
                }
            }
        });
    }


    /**
     * Shows page 1, then reads the cached userIdentity flag: 1 locks the name and ID fields and
     * removes the capture listeners, 0 unlocks them and makes this activity their listener. When
     * the cached info or its userAuthInfoVo is null, or the flag has any other value, enabled
     * states and listeners stay as they were, so on a fresh start the three capture views have no
     * listener.
     */
    private void stepOne() {
        nextTV.setText("下一步");
        step = 1;
        statusLL1.setVisibility(View.VISIBLE);
        statusLL2.setVisibility(View.GONE);
        statusLL3.setVisibility(View.GONE);
        statusLL4.setVisibility(View.GONE);
        statusLL5.setVisibility(View.GONE);
        statusIV.setBackgroundResource(R.drawable.auth_status1);

        if (FileUtil.getUserInfo(this) != null && FileUtil.getUserInfo(this).userAuthInfoVo != null) {
            System.out.println("身份信息回显结果1：" + FileUtil.getUserInfo(this).userAuthInfoVo.userIdentity);
            //身份信息已经认证
            if (1 == FileUtil.getUserInfo(this).userAuthInfoVo.userIdentity) {
                ifAuthTV.setVisibility(View.VISIBLE);
                //disable可点击事件
                loading_layout_livenessBtn.setOnClickListener(null);
                loading_front.setOnClickListener(null);
                loading_back.setOnClickListener(null);
                realNameET.setEnabled(false);
                yourIDET.setEnabled(false);
            }
            //身份信息未认证
            if (0 == FileUtil.getUserInfo(this).userAuthInfoVo.userIdentity) {
                ifAuthTV.setVisibility(View.GONE);
                //可点击
                loading_layout_livenessBtn.setOnClickListener(this);
                loading_front.setOnClickListener(this);
                loading_back.setOnClickListener(this);
                realNameET.setEnabled(true);
                yourIDET.setEnabled(true);
            }
        }

        // The echo request runs whether the page is locked or not.
        showStepOneInfo();
    }

    /**
     * Last identity echo; onClick treats a non-null response.cont as proof that page 1 is already
     * saved and skips commitOneData.
     */
    private LazyCardEntityResponse.UserIdentityInfos userIdentityInfos;

    /**
     * 请求回显身份信息
     */
    private void showStepOneInfo() {
        // Marks each ID side as done when the server holds an image path for it, fills name and ID
        // number when present, and labels the liveness button as done. That label is what
        // commitOneData checks before it submits. Codes other than 1 go to MsgCodes.showTips; a
        // null parse result is ignored.
        if (hasNet) {
            Map<String, String> params = new HashMap<>();
            loadData("POST", ConstantValue.IDENTIFY_INFO, CacheMode.NO_CACHE, params, new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    System.out.println("身份信息回显结果：" + response.body());
                    userIdentityInfos = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.UserIdentityInfos.class);
                    if (userIdentityInfos != null) {
                        if (1 == userIdentityInfos.code) {
                            if (userIdentityInfos.response.cont != null) {
                                if (!StringUtils.isEmpty(userIdentityInfos.response.cont.identityFrontImg)) {
                                    loading_front.setBackgroundResource(R.drawable.forground_yes);
                                } else {
                                    loading_front.setBackgroundResource(R.drawable.left_auth);
                                }
                                if (!StringUtils.isEmpty(userIdentityInfos.response.cont.identityBackImg)) {
                                    loading_back.setBackgroundResource(R.drawable.background_yes);
                                } else {
                                    loading_back.setBackgroundResource(R.drawable.right_auth);
                                }

                                if (!StringUtils.isEmpty(userIdentityInfos.response.cont.name)) {
                                    realNameET.setText(userIdentityInfos.response.cont.name);
                                }
                                if (!StringUtils.isEmpty(userIdentityInfos.response.cont.identity)) {
                                    yourIDET.setText(userIdentityInfos.response.cont.identity);
                                }

                                // Set for any non-null cont, even when one of the two image paths
                                // is empty.
                                loading_layout_livenessBtn.setText("已认证");
                            }
                        } else {
                            MsgCodes.showTips(context, MsgCodes.getVal(userIdentityInfos.code), userIdentityInfos.code);
                        }
                    }
                }
            });
        } else {
            showNetError();
        }
    }

    /**
     * Shows page 2 and applies the cached userBasic flag in the same way stepOne applies
     * userIdentity: 1 locks every page 2 input and removes the listeners from the city pickers,
     * relationship pickers and contact-book icons, 0 unlocks them and attaches this activity.
     * Those views are wired only here, so with no cached flags they stay without listeners.
     */
    private void stepTwo() {
        nextTV.setText("下一步");
        step = 2;
        statusLL2.setVisibility(View.VISIBLE);
        statusLL1.setVisibility(View.GONE);
        statusLL3.setVisibility(View.GONE);
        statusLL4.setVisibility(View.GONE);
        statusLL5.setVisibility(View.GONE);
        statusIV.setBackgroundResource(R.drawable.auth_status2);

        if (FileUtil.getUserInfo(this) != null && FileUtil.getUserInfo(this).userAuthInfoVo != null) {

            //基本信息已经认证
            if (1 == FileUtil.getUserInfo(this).userAuthInfoVo.userBasic) {
                ifAuthTV.setVisibility(View.VISIBLE);
                //disable可点击事件
                liveAddressTV.setOnClickListener(null);
                workCityTV.setOnClickListener(null);
                relationshipTV1.setOnClickListener(null);
                contactBookIV1.setOnClickListener(null);
                contactBookIV2.setOnClickListener(null);
                relationshipTV2.setOnClickListener(null);
                detailLiveAddressET.setEnabled(false);
                companyNameET.setEnabled(false);
                araNumET.setEnabled(false);
                companyPhoneET.setEnabled(false);
                detailWorkAddressET.setEnabled(false);
                contactNameET1.setEnabled(false);
                relationshipPhoneET1.setEnabled(false);
                contactNameET2.setEnabled(false);
                relationshipPhoneET2.setEnabled(false);
                wechatET.setEnabled(false);
                qqET.setEnabled(false);
            }
            //基本信息未认证
            if (0 == FileUtil.getUserInfo(this).userAuthInfoVo.userBasic) {
                ifAuthTV.setVisibility(View.GONE);
                //可点击
                liveAddressTV.setOnClickListener(this);
                workCityTV.setOnClickListener(this);
                relationshipTV1.setOnClickListener(this);
                contactBookIV1.setOnClickListener(this);
                contactBookIV2.setOnClickListener(this);
                relationshipTV2.setOnClickListener(this);
                detailLiveAddressET.setEnabled(true);
                companyNameET.setEnabled(true);
                araNumET.setEnabled(true);
                companyPhoneET.setEnabled(true);
                detailWorkAddressET.setEnabled(true);
                contactNameET1.setEnabled(true);
                relationshipPhoneET1.setEnabled(true);
                contactNameET2.setEnabled(true);
                relationshipPhoneET2.setEnabled(true);
                wechatET.setEnabled(true);
                qqET.setEnabled(true);
            }
        }

        // The echo also stores userBasicInfos, which decides whether leaving page 2 resubmits.
        showStepTwoInfo();
    }

    /**
     * The button reads as a verify action on this page; the cached userOperator flag locks the
     * phone and password fields when 1 and unlocks them when 0, other views being untouched.
     */
    private void stepThree() {
        nextTV.setText("验证");
        step = 3;
        statusLL3.setVisibility(View.VISIBLE);
        statusLL2.setVisibility(View.GONE);
        statusLL1.setVisibility(View.GONE);
        statusLL4.setVisibility(View.GONE);
        statusLL5.setVisibility(View.GONE);
        statusIV.setBackgroundResource(R.drawable.auth_status3);
        if (FileUtil.getUserInfo(this) != null && FileUtil.getUserInfo(this).userAuthInfoVo != null) {
            //运营商已经认证
            if (1 == FileUtil.getUserInfo(this).userAuthInfoVo.userOperator) {
                ifAuthTV.setVisibility(View.VISIBLE);
                //disable可点击事件
                phoneET.setEnabled(false);
                servicePwdET.setEnabled(false);
            }
            //运营商未认证
            if (0 == FileUtil.getUserInfo(this).userAuthInfoVo.userOperator) {
                ifAuthTV.setVisibility(View.GONE);
                //可点击
                phoneET.setEnabled(true);
                servicePwdET.setEnabled(true);
            }
        }
        showStepThreeInfo();
    }

    /**
     * 显示运营商信息
     */
    private LazyCardEntityResponse.UserPhoneInfos userPhoneInfos;

    /**
     * When a phone number is saved it is shown, and the password field receives six asterisks
     * rather than any echoed value. Codes other than 1 go to MsgCodes.showTips.
     */
    private void showStepThreeInfo() {
        if (hasNet) {
            Map<String, String> params = new HashMap<>();
            loadData("POST", ConstantValue.USER_PHONE_INFO, CacheMode.NO_CACHE, params, new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    System.out.println("运营商回显结果：" + response.body());
                    userPhoneInfos = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.UserPhoneInfos.class);
                    if (userPhoneInfos != null) {
                        if (1 == userPhoneInfos.code) {

                            if (!StringUtils.isEmpty(userPhoneInfos.response.cont)) {
                                //手机号
                                phoneET.setText(userPhoneInfos.response.cont);
                                servicePwdET.setText("******");
                            }

                        } else {
                            MsgCodes.showTips(context, MsgCodes.getVal(userPhoneInfos.code), userPhoneInfos.code);
                        }
                    }
                }
            });
        } else {
            showNetError();
        }
    }

    /**
     * Shows page 4; the cached userZmScore flag locks the score field and removes the upload
     * label's listener when 1, and unlocks both when 0.
     */
    private void stepFour() {
        nextTV.setText("下一步");
        step = 4;
        statusLL4.setVisibility(View.VISIBLE);
        statusLL2.setVisibility(View.GONE);
        statusLL3.setVisibility(View.GONE);
        statusLL1.setVisibility(View.GONE);
        statusLL5.setVisibility(View.GONE);
        statusIV.setBackgroundResource(R.drawable.auth_status4);

        if (FileUtil.getUserInfo(this) != null && FileUtil.getUserInfo(this).userAuthInfoVo != null) {
            //芝麻分数已经认证
            if (1 == FileUtil.getUserInfo(this).userAuthInfoVo.userZmScore) {
                ifAuthTV.setVisibility(View.VISIBLE);
                //disable可点击事件
                zhimaET.setEnabled(false);
                zhimaTV.setOnClickListener(null);
            }
            //芝麻分数未认证
            if (0 == FileUtil.getUserInfo(this).userAuthInfoVo.userZmScore) {
                ifAuthTV.setVisibility(View.GONE);
                //可点击
                zhimaET.setEnabled(true);
                zhimaTV.setOnClickListener(this);
            }
        }

        showStepFourInfo();
    }

    /**
     * 请求回显芝麻分数
     */
    private LazyCardEntityResponse.UserZhiMInfos userZhiMInfos;

    /**
     * A cont of 0 counts as no saved score and leaves the fields as they are. Any other value, for
     * example 650, is written as "650", and the label gets the uploaded text that page 4
     * validation compares against.
     */
    private void showStepFourInfo() {
        if (hasNet) {
            Map<String, String> params = new HashMap<>();
            loadData("POST", ConstantValue.USER_ZHIMA_INFO, CacheMode.NO_CACHE, params, new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    System.out.println("芝麻分回显结果：" + response.body());
                    userZhiMInfos = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.UserZhiMInfos.class);
                    if (userZhiMInfos != null) {
                        if (1 == userZhiMInfos.code) {
                            if (userZhiMInfos.response.cont != 0) {
                                zhimaET.setText("" + userZhiMInfos.response.cont);
                                zhimaTV.setText("已上传");
                            }
                        } else {
                            MsgCodes.showTips(context, MsgCodes.getVal(userZhiMInfos.code), userZhiMInfos.code);
                        }
                    }
                }
            });
        } else {
            showNetError();
        }
    }

    /**
     * Page 5 has no locked state, so ifAuthTV is always hidden here before the recommendations are
     * requested.
     */
    private void stepFive() {
        nextTV.setText("提交借款");
        step = 5;
        ifAuthTV.setVisibility(View.GONE);
        statusLL5.setVisibility(View.VISIBLE);
        statusLL2.setVisibility(View.GONE);
        statusLL3.setVisibility(View.GONE);
        statusLL4.setVisibility(View.GONE);
        statusLL1.setVisibility(View.GONE);
        statusIV.setBackgroundResource(R.drawable.auth_status5);
        getRecomendList();
    }

    /**
     * 获取推荐产品列表
     */
    private void getRecomendList() {
        // Posts the money and deadline strings set by the pickers; if a picker was never used in
        // this activity instance the value is null, which HashMap accepts.
        if (hasNet) {
            Map<String, String> mParams = new HashMap<>();
            mParams.put("money", money);
            mParams.put("deadline", deadline);

            // The two values logged here are the display texts, not the posted parameters.
            System.out.println(borrowMoney + "时间日期参数结果：" + borrowLimit);
            loadData("POST", ConstantValue.RECOMEND_LIST, CacheMode.NO_CACHE, mParams, new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    System.out.println("推荐列表结果：" + response.body());
                    LazyCardEntityResponse.RecomendProducts recomendProducts = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.RecomendProducts.class);
                    if (recomendProducts != null) {
                        if (1 == recomendProducts.code) {
                            if (recomendProducts.response != null) {
                                recomendList = recomendProducts.response.list;

                                // A null list and an empty list both show the title and the
                                // empty-state image and hide the list; a non-empty list gets a new
                                // RecomendAdapter. A code 1 response with a null response body
                                // leaves the views unchanged.
                                if (recomendList != null) {
                                    if (recomendList.size() > 0) {
                                        recomendTitleTV.setVisibility(View.GONE);
                                        recomendLV.setVisibility(View.VISIBLE);
                                        noRecomendIV.setVisibility(View.GONE);
                                        RecomendAdapter adapter = new RecomendAdapter(AuthInfoFromHomeActivity.this, recomendList);
                                        recomendLV.setAdapter(adapter);
                                    } else {
                                        recomendTitleTV.setVisibility(View.VISIBLE);
                                        recomendLV.setVisibility(View.GONE);
                                        noRecomendIV.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    recomendTitleTV.setVisibility(View.VISIBLE);
                                    recomendLV.setVisibility(View.GONE);
                                    noRecomendIV.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            MsgCodes.showTips(context, MsgCodes.getVal(recomendProducts.code), recomendProducts.code);
                        }
                    }
                }

                // Only defers to the base callback; the views keep their previous state.
                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                }
            });
        } else {
            showNetError();
        }
    }

    /**
     * Wires the views used regardless of verification state; it uses fields that initView has
     * already looked up, so it must run after initView.
     */
    @Override
    protected void initListener() {
        super.initListener();
        borrowAmountTV.setOnClickListener(this);
        limitTV.setOnClickListener(this);
        nextTV.setOnClickListener(this);
        xiyiTV1.setOnClickListener(this);
        xiyiTV2.setOnClickListener(this);
    }

    /**
     * Renders the carrier help HTML and starts the two license checks, each on its own thread;
     * their results reach the user only as toasts on failure.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitleForNavbar("资料认证");
        phoneTipsTV.setText(Html.fromHtml(tips));
        network();
        netWorkWarranty();
    }

    /**
     * Reads province.json from assets, parses it with parseData and builds the two picker levels:
     * options1Items receives the parsed provinces, and options2Items receives, at the same index,
     * the list of that province's city names. It runs on cityDataThread.
     */
    private void initJsonData() {
        String JsonData = new GetJsonDataUtil().getJson(this, "province.json");//获取assets目录下的json文件数据
        ArrayList<JsonBean> jsonBean = parseData(JsonData);//用Gson 转成实体
        // Reassigning the field replaces the initial empty list; the pickers read it only after
        // joining this thread.
        options1Items = jsonBean;
        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            ArrayList<String> CityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三极）
            // A province whose city list is empty still gets an empty entry in options2Items,
            // keeping the indexes of the two lists aligned.
            for (int c = 0; c < jsonBean.get(i).getCityList().size(); c++) {//遍历该省份的所有城市
                String CityName = jsonBean.get(i).getCityList().get(c).getName();
                CityList.add(CityName);//添加城市
                ArrayList<String> City_AreaList = new ArrayList<>();//该城市的所有地区列表
                //如果无地区数据，建议添加空字符串，防止数据为null 导致三个选项长度不匹配造成崩溃
                if (jsonBean.get(i).getCityList().get(c).getArea() == null || jsonBean.get(i).getCityList().get(c).getArea().size() == 0) {
                    City_AreaList.add("");
                } else {
                    for (int d = 0; d < jsonBean.get(i).getCityList().get(c).getArea().size(); d++) {//该城市对应地区所有数据
                        String AreaName = jsonBean.get(i).getCityList().get(c).getArea().get(d);
                        City_AreaList.add(AreaName);//添加该城市所有地区数据
                    }
                }
                Province_AreaList.add(City_AreaList);//添加该省所有地区数据
            }
             /**
             * 添加城市数据
             */
            options2Items.add(CityList);
        }
    }

    /**
     * Converts a JSON array text into JsonBean objects one element at a time with Gson. Any
     * exception, such as a text that is not an array or an element that is not an object, is
     * printed and ends parsing, and the beans built so far are returned. For example, an array
     * whose third element is a number yields the first two provinces. The result is never null.
     */
    public ArrayList<JsonBean> parseData(String result) {//Gson 解析
        ArrayList<JsonBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                JsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return detail;
    }

    /**
     * Picker over borrowMoneyItems. The selected index also reads the paired price, so for an
     * entry whose price is 5000 money becomes "5000", while borrowAmountTV and moneyStr get the
     * entry's text. The size check keeps an empty list from being indexed.
     */
    private void creatBorrowMoneyOptionsView() {
        //选项选择器
        borrowMoneyOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                if (borrowMoneyItems.size() > 0) {
                    String str = borrowMoneyItems.get(options1);
                    borrowAmountTV.setText(str);

                    money = "" + borrowMoneyUploadItems.get(options1);
                    moneyStr = borrowMoneyItems.get(options1);
                }
            }
        })
                .build();

        // Only one column is bound, so options2 and options3 in the callback are not used.
        borrowMoneyOptions.setPicker(borrowMoneyItems);
    }

    /**
     * Same structure as the amount picker for the term: limitTV and deadlineStr get the text, and
     * deadline gets the price as a string, for example 30 becomes "30".
     */
    private void creatBorrowLimitOptionsView() {
        //选项选择器
        borrowLimitOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                if (borrowLimitItems.size() > 0) {
                    String str = borrowLimitItems.get(options1);
                    limitTV.setText(str);
                    deadlineStr = borrowLimitItems.get(options1);
                    deadline = "" + borrowLimitUploadItems.get(options1);
                }
            }
        }).build();

        borrowLimitOptions.setPicker(borrowLimitItems);
    }

    /**
     * Closes the activity after the base class handles the tap.
     */
    @Override
    protected void leftButtonClicked(View v) {
        super.leftButtonClicked(v);
        finish();
    }

    /**
     * All branches except the two agreement links first record an event with UIUtils.utrack. The
     * city and relationship pickers are built on first tap and reused afterwards, while the amount
     * and term pickers exist only once getAmountAndLimit has succeeded.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //选择借款金额
            case R.id.borrowAmountTV:
                UIUtils.utrack(this, "jiekuanjine");
                // Null until the amount and term response arrives, so an early tap is ignored.
                if (borrowMoneyOptions != null) {
                    borrowMoneyOptions.show();
                }
                break;
            //选择借款期限
            case R.id.limitTV:
                UIUtils.utrack(this, "jiekuanqixian");
                if (borrowLimitOptions != null) {
                    borrowLimitOptions.show();
                }
                break;
            //选择居住地（常住地）
            case R.id.liveAddressTV:
                UIUtils.utrack(this, "juzhudixuanze");
                if (cityOptions != null) {
                    cityOptions.show();
                } else {
                    // Building the picker joins cityDataThread on the main thread, so the first
                    // tap waits until province parsing has finished.
                    creatCityOptionsView();
                    cityOptions.show();
                }
                break;
            //选择工作地（常住地）
            case R.id.workCityTV:
                UIUtils.utrack(this, "gongzuodixuanze");
                if (cityWorkOptions != null) {
                    cityWorkOptions.show();
                } else {
                    creatWorkCityOptionsView();
                    cityWorkOptions.show();
                }
                break;
            //选择紧急联系人关系
            case R.id.relationshipTV1:
                UIUtils.utrack(this, "jjlxrguanxi");
                if (relationShip1Options != null) {
                    relationShip1Options.show();
                } else {
                    creatRelationShip1OptionsView();
                    relationShip1Options.show();
                }
                break;
            //选择通讯录1
            case R.id.contactBookIV1:
                UIUtils.utrack(this, "jjlxrdhxuanze");
                Intent intent = new Intent(this, ContactInfoActivity.class);
                // onActivityResult accepts this screen's result only with result code 5464 and
                // reads the number from the NUMBER extra.
                startActivityForResult(intent, GET_CONTACT);
                break;
            //选择紧急联系人关系
            case R.id.relationshipTV2:
                UIUtils.utrack(this, "jinjiguanxixuanze");
                if (relationShip2Options != null) {
                    relationShip2Options.show();
                } else {
                    creatRelationShip2OptionsView();
                    relationShip2Options.show();
                }
                break;
            //选择通讯录2
            case R.id.contactBookIV2:
                UIUtils.utrack(this, "jinjidianhuaxuanze");
                Intent intent1 = new Intent(this, ContactInfoActivity.class);
                startActivityForResult(intent1, GET_CONTACT1);
                break;
            //芝麻认证
            case R.id.zhimaTV:
                UIUtils.utrack(this, "dianjishangchuanjietu");
                // Opens the gallery; the chosen image is uploaded in onActivityResult.
                openSystemPhoto();
                break;
            case R.id.nextTV:
                // Routes the next button by the current page.
                switch (step) {
                    case 1:
                        UIUtils.utrack(this, "sfrzxiayibu");
                        //进入下一步信息
                        if (userIdentityInfos != null && userIdentityInfos.response != null) {
                            if (userIdentityInfos.response.cont != null) {
                                stepTwo();
                            } else {
                                commitOneData();
                            }
                        } else {
                            commitOneData();
                        }
                        break;
                    //初始化选择借款期限
                    case 2:
                        UIUtils.utrack(this, "jbxxxiayibu");
                        // Even with saved basic data, the amount and term must be picked in this
                        // session, because page 5 sends the picker values. Their display texts are
                        // copied into borrowMoney and borrowLimit before moving on.
                        if (userBasicInfos != null) {
                            if (userBasicInfos.response.cont != null) {
                                if (StringUtils.isEmpty("" + borrowAmountTV.getText())) {
                                    showToast("请选择借款金额");
                                    return;
                                } else {
                                    borrowMoney = "" + borrowAmountTV.getText();
                                }

                                if (StringUtils.isEmpty("" + limitTV.getText())) {
                                    showToast("请选择借款期限");
                                    return;
                                } else {
                                    borrowLimit = "" + limitTV.getText();
                                }

                                stepThree();
                            } else {
                                commitTwoData();
                            }
                        } else {
                            commitTwoData();
                        }
                        break;
                    case 3:
                        UIUtils.utrack(this, "yunyingshangxinxitijiao");
                        // Verification runs only when the cached operator flag is 0; any other
                        // value skips to page 4. The phone must be non-empty and pass
                        // RegexUtil.checkMobile, and the password must be non-empty, before
                        // goStep1 starts the carrier exchange.
                        if (FileUtil.getUserInfo(this).userAuthInfoVo.userOperator == 0) {
                            if (StringUtils.isEmpty("" + phoneET.getText()) || !RegexUtil.checkMobile("" + phoneET.getText())) {
                                showToast("手机号码为空或格式不正确");
                                return;
                            }
                            if (StringUtils.isEmpty("" + servicePwdET.getText())) {
                                showToast("服务密码不能为空");
                                return;
                            }

                            goStep1();
                        } else {
                            stepFour();
                        }

                        break;
                    case 4:
                        UIUtils.utrack(this, "xinyongfenxiayibu");
                        // Mirrors the checks in commitFourData: a score must be typed and the
                        // label must carry the uploaded text.
                        if (FileUtil.getUserInfo(this).userAuthInfoVo.userZmScore == 0) {
                            if (StringUtils.isEmpty("" + zhimaET.getText())) {
                                showToast("请输入您的芝麻信用分");
                            } else if (!"已上传".equals(zhimaTV.getText())) {
                                showToast("请上传你的芝麻分截图");
                            } else {
                                commitFourData();
                            }
                        } else {
                            stepFive();
                        }
                        break;
                    //提交借款
                    case 5:
                        UIUtils.utrack(this, "tijiaojiekuan");
                        // Both agreements must be accepted before anything is sent.
                        if (!loanAgreementAccepted) {
                            showToast("您必须同意用户借款协议才可提交借款");
                            return;
                        }

                        if (!infoAuthorizationAccepted) {
                            showToast("您必须同意个人信息查询及使用授权书才可提交借款");
                            return;
                        }

                        // The lids value is read from shared preferences under UPLOADLIDS; with
                        // the empty default nothing is submitted and the activity just closes.
                        String uploadlids = SharedPreferencesUtils.getString(context, "UPLOADLIDS", "");
                        if (!StringUtils.isEmpty(uploadlids)) {
                            commitLoanData();
                        } else {
                            finish();
                        }
                        break;
                }

                break;
            //身份证正面
            case R.id.loading_front:
                UIUtils.utrack(this, "sfzrxmdj");
                // 0 and 1 are passed as the side extra for the scan screen; goIdentifyAuth later
                // updates whichever side the server response names.
                requestCameraPerm(0);
                break;
            //身份证反面
            case R.id.loading_back:
                UIUtils.utrack(this, "sfzghmdj");
                requestCameraPerm(1);
                break;
            //面部识别
            case R.id.loading_layout_livenessBtn:
                UIUtils.utrack(this, "renlianshibie");
                // Liveness requires both ID images to have been uploaded in this session, since
                // uploadFront and uploadBack are set only by goIdentifyAuth.
                if (!StringUtils.isEmpty(uploadFront) && !StringUtils.isEmpty(uploadBack)) {
                    SoftKeyBoardUtils.hideSoftKeyBoard(this, loading_layout_livenessBtn);
                    requestCameraPerm();
                } else {
                    showToast("请先拍摄并上传您的身份证");
                }
                break;
            //用户借款协议
            case R.id.xiyiTV1:
                // Opens the agreement page in ProtrcolActivity, passing a title and a page address
                // as extras.
                Intent mIntent = new Intent(this, ProtrcolActivity.class);
                mIntent.putExtra("title", "用户借款协议");
                mIntent.putExtra("url", "http://static.lender.example/html/about/credit.html");
                startActivity(mIntent);

                break;
            //个人信息查询及使用授权书
            case R.id.xiyiTV2:
                Intent mIntent1 = new Intent(this, ProtrcolActivity.class);
                mIntent1.putExtra("title", "个人信息查询及使用授权书");
                mIntent1.putExtra("url", "http://static.lender.example/html/about/auth.html");
                startActivity(mIntent1);

                break;
        }
    }

    /**
     * 提交借款申请
     */
    private void commitLoanData() {
        // Posts the lids value, the picker values and a fixed position tag to ADD_LOAN_ORDER. On
        // code 1 a one-button alert appears whose button starts MainActivity; other codes go to
        // MsgCodes.showTips.
        if (hasNet) {
            Map<String, String> mParams = new HashMap<>();
            String uploadlids = SharedPreferencesUtils.getString(context, "UPLOADLIDS", "");
            mParams.put("lids", uploadlids);
            System.out.println("参数结果:" + uploadlids);
            mParams.put("money", money);
            mParams.put("moneyStr", moneyStr);

            mParams.put("deadline", deadline);
            mParams.put("deadlineStr", deadlineStr);
            // Fixed tag sent with each order from this screen.
            mParams.put("position", "tuijianchanpin");
            loadData("POST", ConstantValue.ADD_LOAN_ORDER, CacheMode.NO_CACHE, mParams, new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    System.out.println("提交借款结果：" + response.body());
                    LazyCardEntityResponse.WithOutResults withOutResults = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.WithOutResults.class);
                    if (withOutResults != null) {
                        if (1 == withOutResults.code) {
                            new AlertView("您已成功提交申请", "稍后会有贷款专员与您联系，请耐心等待", null, new String[]{
                                    "确认"
                            }, null, context, AlertView.Style.Alert, new OnItemClickListener() {
                                @Override
                                public void onItemClick(Object o, int position) {
                                    Intent mIntent = new Intent(context, MainActivity.class);
                                    context.startActivity(mIntent);
                                }
                            }).show();
                        } else {
                            MsgCodes.showTips(context, MsgCodes.getVal(withOutResults.code), withOutResults.code);
                        }
                    }
                }

                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                }
            });
        } else {
            showNetError();
        }

    }


    /**
     * Builds the live-place picker with two linked columns. The callback joins province text and
     * city with a space, so province P and city C give "P C", and stores both parts in
     * pickLiveProvince and pickLiveCity, which commitTwoData requires. Taps outside the picker do
     * not close it.
     */
    private void creatCityOptionsView() {
        //选项选择器
        cityOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = options1Items.get(options1).getPickerViewText()
                        + " " + options2Items.get(options1).get(options2);
                pickLiveProvince = options1Items.get(options1).getPickerViewText();
                pickLiveCity = options2Items.get(options1).get(options2);
                liveAddressTV.setText(tx);
            }
        })

                .setTitleText("城市选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .setOutSideCancelable(false)
                .build();


        //设置二级联动数据
        // The province file is parsed on its own thread; the picker waits until it is done.
        ThreadManager.join(cityDataThread);
        // After the join both lists are complete and index-aligned, so the second column for
        // province i is options2Items at i.
        cityOptions.setPicker(options1Items, options2Items);
    }

    /**
     * Called only while relationShip1Options is null, so the eight labels are added once; calling
     * it again would append a second copy.
     */
    private void creatRelationShip1OptionsView() {
        relatinshipItems1.add("父母");
        relatinshipItems1.add("配偶");
        relatinshipItems1.add("子女");
        relatinshipItems1.add("兄弟姐妹");
        relatinshipItems1.add("同学");
        relatinshipItems1.add("朋友");
        relatinshipItems1.add("同事");
        relatinshipItems1.add("其他");

        //选项选择器
        relationShip1Options = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String str = relatinshipItems1.get(options1);
                relationshipTV1.setText(str);
            }
        })

                .build();

        // A single column, so the callback reads only options1.
        relationShip1Options.setPicker(relatinshipItems1);
    }

    /**
     * Same as the first relationship picker, for the second contact.
     */
    private void creatRelationShip2OptionsView() {
        relatinshipItems2.add("父母");
        relatinshipItems2.add("配偶");
        relatinshipItems2.add("子女");
        relatinshipItems2.add("兄弟姐妹");
        relatinshipItems2.add("同学");
        relatinshipItems2.add("朋友");
        relatinshipItems2.add("同事");
        relatinshipItems2.add("其他");

        //选项选择器
        relationShip2Options = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String str = relatinshipItems2.get(options1);
                relationshipTV2.setText(str);
            }
        })

                .build();

        relationShip2Options.setPicker(relatinshipItems2);
    }


    /**
     * Work-place twin of creatCityOptionsView; the selection goes to pickWorkProvince,
     * pickWorkCity and workCityTV.
     */
    private void creatWorkCityOptionsView() {
        //选项选择器
        cityWorkOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = options1Items.get(options1).getPickerViewText()
                        + " " + options2Items.get(options1).get(options2);
                pickWorkProvince = options1Items.get(options1).getPickerViewText();
                pickWorkCity = options2Items.get(options1).get(options2);
                workCityTV.setText(tx);
            }
        })

                .setTitleText("城市选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .setOutSideCancelable(false)
                .build();


        //设置二级联动数据
        // The province file is parsed on its own thread; the picker waits until it is done.
        ThreadManager.join(cityDataThread);
        // Joins the same parsing thread, so a second join returns once the thread has ended.
        cityWorkOptions.setPicker(options1Items, options2Items);
    }

    /**
     * 请求相机权限
     */
    int mSide = 0;

    /**
     * On API 23 and above the camera permission is checked at run time; when it is not yet granted
     * the method only requests it and returns without opening the scanner. Below 23 the scanner
     * opens directly.
     */
    private void requestCameraPerm(final int side) {
        mSide = side;
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.CAMERA}, EXTERNAL_STORAGE_REQ_CAMERA_CODE);
            } else {
                enterNextPage(side);
            }
        } else {
            enterNextPage(side);
        }

    }

    /**
     * 进入身份证识别页面
     *
     * @param side
     */
    private void enterNextPage(int side) {
        // 调用身份证扫描页面
        Intent intent = new Intent(this, IDCardScanActivity.class);
        // 设置身份证识别正反面 front: 人像正面, back: 国徽反面
        intent.putExtra("side", side);
        // 是否竖屏识别
        intent.putExtra("isvertical", isVertical);
        // The result returns to onActivityResult under INTO_IDCARDSCAN_PAGE.
        startActivityForResult(intent, INTO_IDCARDSCAN_PAGE);
    }

    /**
     * 面部识别请求相机权限
     */
    private void requestCameraPerm() {
        // Same permission gate as the ID scan variant, leading to the liveness screen instead.
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{android.Manifest.permission.CAMERA},
                        EXTERNAL_STORAGE_REQ_CAMERA_CODE);
            } else {
                enterNextPage();
            }
        } else {
            enterNextPage();
        }

    }

    /**
     * The liveness result carries result, delta and an images map, read in onActivityResult.
     */
    private void enterNextPage() {
        Intent intent = new Intent(this, LivenessActivity.class);
        startActivityForResult(intent, PAGE_INTO_LIVENESS);
    }

    /**
     * A null data intent ends handling for every request code. The ID scan, contact and gallery
     * results are handled in the two switch blocks; afterwards every request except a successful
     * liveness result returns at the guard before the liveness section.
     */
    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }

        switch (requestCode) {
            case INTO_IDCARDSCAN_PAGE://身份证识别的回调
                if (resultCode == RESULT_OK) {
                    // idcardImg holds the scanned image bytes; without them there is nothing to
                    // upload.
                    byte[] idcardImgs = data.getByteArrayExtra("idcardImg");
                    if (idcardImgs == null) return;
                    // Dismissed in goIdentifyAuth, either in its onFinish or in its no-network
                    // branch.
                    showLoading("上传中...");
                    goIdentifyAuth(data.getIntExtra("side", 0), idcardImgs);
                }
                break;
        }

        if (data != null) {

            switch (requestCode) {
                case GET_CONTACT: {
                    // 5464 is the only result code accepted from the contact screen; runs of
                    // spaces are removed, so "138 0013 8000" becomes "13800138000".
                    if (resultCode == 5464) {
                        relationshipPhoneET1.setText(data.getStringExtra("NUMBER").replaceAll(" +", ""));
                    }

                }
                break;
                case GET_CONTACT1: {
                    if (resultCode == 5464) {
                        relationshipPhoneET2.setText(data.getStringExtra("NUMBER").replaceAll(" +", ""));
                    }

                }
                break;

                case SYS_INTENT_REQUEST:
                    // The gallery returns the chosen image as the data URI, replacing the file URI
                    // set in openSystemPhoto.
                    mPhotoUri = data.getData();

                    if (mPhotoUri != null) {
                        Bitmap bitmap = null;
                        try {
                            // A null bitmap means the content could not be decoded, and the method
                            // returns without uploading.
                            bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(mPhotoUri));
                            if (bitmap == null) {
                                return;
                            }

                            ByteArrayOutputStream out = new ByteArrayOutputStream();
                            // Re-encodes as JPEG at quality 50 before uploading, to a path built
                            // from a fixed prefix and DateUtils.showDateUpload of the current
                            // time.
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
                            out.flush();
                            out.close();
                            byte[] buffer = out.toByteArray();

                            System.out.println("头像结果：" + buffer);
                            zhimaImg = ImageUtil.UploanFile(AuthInfoFromHomeActivity.this, bucket, accessKeyId, accessKeySecret, securityToken, "anxinjie/zhima/" + DateUtils.showDateUpload(System.currentTimeMillis()), buffer);
                            // Only a non-empty upload result marks the screenshot as uploaded, and
                            // that label text is what page 4 and commitFourData check.
                            if (!StringUtils.isEmpty(zhimaImg)) {
                                zhimaTV.setText("已上传");
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        // Recycled once the bytes are extracted; this also runs after an
                        // IOException if decoding had already succeeded.
                        if (bitmap != null) {
                            bitmap.recycle();
                        }
                    }

                    break;
            }

        }

        // Only a successful liveness result continues past this point.
        if (!(requestCode == PAGE_INTO_LIVENESS && resultCode == RESULT_OK)) {
            return;
        }
        // Rebuilt from scratch, so a retried check never carries earlier references.
        mImgContentList = new StringBuffer();
        String result = data.getStringExtra("result");
        String delta = data.getStringExtra("delta");
        Map<String, byte[]> images = (Map<String, byte[]>) data.getSerializableExtra("images");
        if (images != null) {
            // The three action images are uploaded in order and joined with commas, for example
            // "r1,r2,r3"; goLiveAuth sends this string as image_ref.
            mImgContentList.append(ImageUtil.UploanFile(AuthInfoFromHomeActivity.this, bucket, accessKeyId, accessKeySecret, securityToken, "anxinjie/face/" + DateUtils.showDateUpload(System.currentTimeMillis()), images.get("image_action1")));
            mImgContentList.append(",");
            mImgContentList.append(ImageUtil.UploanFile(AuthInfoFromHomeActivity.this, bucket, accessKeyId, accessKeySecret, securityToken, "anxinjie/face/" + DateUtils.showDateUpload(System.currentTimeMillis()), images.get("image_action2")));
            mImgContentList.append(",");
            mImgContentList.append(ImageUtil.UploanFile(AuthInfoFromHomeActivity.this, bucket, accessKeyId, accessKeySecret, securityToken, "anxinjie/face/" + DateUtils.showDateUpload(System.currentTimeMillis()), images.get("image_action3")));
            System.out.println(mImgContentList.toString() + "==" + !StringUtils.isEmpty(delta) + "活体认证" + images.size());
            // The comparison requires a non-empty delta and at least one image; image_best and
            // image_env are taken from the same map.
            if (!StringUtils.isEmpty(delta) && (images.size() > 0)) {
                System.out.println("活体认证");
                showLoading("上传中...");
                goLiveAuth(delta, images.get("image_best"), images.get("image_env"));
            }
        }
    }

    /**
     * 身份证识别认证
     *
     * @param idcardImgs
     */
    private String uploadBack;
    /**
     * Storage references for the two ID sides, taken from the identity check response;
     * commitOneData requires both and sends them as identityFrontImg and identityBackImg.
     */
    private String uploadFront;

    /**
     * Uploads the scan synchronously on the calling thread, sends the returned reference as img to
     * IDENTIFY_AUTH, and lets the response decide which side it was. "front" marks the front view
     * and fills name and ID number, while "back" only marks the back view. The side argument
     * itself is not part of the request.
     */
    private void goIdentifyAuth(int side, byte[] idcardImgs) {
        if (hasNet) {
            Map<String, String> mParams = new HashMap<>();
            mParams.put("img", ImageUtil.UploanFile(AuthInfoFromHomeActivity.this, bucket, accessKeyId, accessKeySecret, securityToken, "anxinjie/face/" + DateUtils.showDateUpload(System.currentTimeMillis()), idcardImgs));
            loadData("POST", ConstantValue.IDENTIFY_AUTH, CacheMode.NO_CACHE, mParams, new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    System.out.println("身份认证：" + response.body());
                    LazyCardEntityResponse.IdentifyInfos identifyInfos = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.IdentifyInfos.class);
                    if (identifyInfos != null) {
                        if (1 == identifyInfos.code) {

                            //front
                            if ("front".equals(identifyInfos.response.cont.side)) {
                                loading_front.setBackgroundResource(R.drawable.forground_yes);
                                realNameET.setText(identifyInfos.response.cont.name);
                                yourIDET.setText(identifyInfos.response.cont.identity);
                                uploadFront = identifyInfos.response.cont.identityImg;
                            }
                            //back
                            if ("back".equals(identifyInfos.response.cont.side)) {
                                loading_back.setBackgroundResource(R.drawable.background_yes);
                                uploadBack = identifyInfos.response.cont.identityImg;
                            }


                        } else {
                            MsgCodes.showTips(context, MsgCodes.getVal(identifyInfos.code), identifyInfos.code);
                        }
                    }
                }

                // onFinish runs after success and after error, so the loading view opened in
                // onActivityResult always closes.
                @Override
                public void onFinish() {
                    super.onFinish();
                    dismissLoading();
                }

                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                }
            });
        } else {
            dismissLoading();
            showNetError();
        }
    }

    /**
     * 活体认证
     *
     * @param delta
     * @param image_bests
     * @param image_envs
     */
    private String uploadScore;

    /**
     * Sends the name and ID number as currently typed, the delta and three image references to
     * OCR_FACE. Code 1 labels the button as done, stores the returned confidence in uploadScore
     * for commitOneData, and removes the button's listener so the check cannot be started again.
     * Loading is dismissed in onSuccess and onError, as there is no onFinish override here.
     */
    private void goLiveAuth(String delta, byte[] image_bests, byte[] image_envs) {
        if (hasNet) {
            Map<String, String> mParams = new HashMap<>();
            mParams.put("idcard_name", realNameET.getText() + "");
            mParams.put("idcard_number", yourIDET.getText() + "");
            mParams.put("delta", delta);
            mParams.put("image_best", ImageUtil.UploanFile(AuthInfoFromHomeActivity.this, bucket, accessKeyId, accessKeySecret, securityToken, "anxinjie/face/" + DateUtils.showDateUpload(System.currentTimeMillis()), image_bests));
            mParams.put("image_env", ImageUtil.UploanFile(AuthInfoFromHomeActivity.this, bucket, accessKeyId, accessKeySecret, securityToken, "anxinjie/face/" + DateUtils.showDateUpload(System.currentTimeMillis()), image_envs));
            // Must follow the upload loop in onActivityResult, which fills mImgContentList.
            mParams.put("image_ref", mImgContentList.toString());

            loadData("POST", ConstantValue.OCR_FACE, CacheMode.NO_CACHE, mParams, new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    dismissLoading();
                    System.out.println("活体认证：" + response.body());
                    LazyCardEntityResponse.LiveInfos liveInfos = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.LiveInfos.class);
                    if (liveInfos != null) {
                        if (1 == liveInfos.code) {
                            loading_layout_livenessBtn.setText("已认证");
                            // String concatenation turns the confidence into text, for example
                            // 87.5 becomes "87.5".
                            uploadScore = liveInfos.response.cont.confidence + "";
                            loading_layout_livenessBtn.setOnClickListener(null);
                            System.out.println("分数" + uploadScore);
                        } else {
                            MsgCodes.showTips(context, MsgCodes.getVal(liveInfos.code), liveInfos.code);
                        }
                    }
                }

                @Override
                public void onError(Response<String> response) {
                    dismissLoading();
                    super.onError(response);
                }
            });
        } else {
            dismissLoading();
            showNetError();
        }
    }

    /**
     * 提交第一步信息
     */
    private void commitOneData() {
        // Validates in a fixed order, each failure showing its own toast and stopping: front
        // image, back image, liveness label, name, ID number. It then posts them with the liveness
        // confidence to AUTH_IDENTIFY. On code 1 the user confirms in an alert, where only the
        // second button moves to page 2. Code -10006 shows the server's msg text.
        if (hasNet) {
            if (StringUtils.isEmpty(uploadFront)) {
                showToast("请上传身份证正面");
                return;
            }
            if (StringUtils.isEmpty(uploadBack)) {
                showToast("请上传身份证背面");
                return;
            }
            // goLiveAuth sets this label on success, and showStepOneInfo sets it when identity
            // data is echoed.
            if (!"已认证".equals(loading_layout_livenessBtn.getText() + "")) {
                showToast("请先进行活体认证");
                return;
            }

            if (StringUtils.isEmpty(realNameET.getText() + "")) {
                showToast("真实姓名不能为空");
                return;
            }

            if (StringUtils.isEmpty(yourIDET.getText() + "")) {
                showToast("身份证号不能为空");
                return;
            }

            Map<String, String> mParams = new HashMap<>();
            mParams.put("name", realNameET.getText() + "");
            mParams.put("identity", yourIDET.getText() + "");
            mParams.put("identityBackImg", uploadBack);
            mParams.put("identityFrontImg", uploadFront);
            mParams.put("confidence", uploadScore);
            loadData("POST", ConstantValue.AUTH_IDENTIFY, CacheMode.NO_CACHE, mParams, new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    System.out.println("提交认证结果：" + response.body());
                    LazyCardEntityResponse.UserIdentityInfos userIdentityInfos = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.UserIdentityInfos.class);
                    if (userIdentityInfos != null) {
                        if (1 == userIdentityInfos.code) {
                            new AlertView("温馨提示", "请确认身份信息准确无误，一旦提交，无法修改", null, new String[]{
                                    "返回修改", "确认无误"
                            }, null, context, AlertView.Style.Alert, new OnItemClickListener() {
                                @Override
                                public void onItemClick(Object o, int position) {
                                    // Position 0 just closes the alert, leaving page 1 open for
                                    // edits.
                                    switch (position) {
                                        case 0:
                                            break;
                                        case 1:
                                            stepTwo();
                                            break;
                                    }
                                }
                            }).show();
                        } else if (-10006 == userIdentityInfos.code) {
                            showToast(userIdentityInfos.msg);
                        } else {
                            MsgCodes.showTips(context, MsgCodes.getVal(userIdentityInfos.code), userIdentityInfos.code);
                        }
                    }
                }

                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });
        } else {
            showNetError();
        }
    }

    /**
     * 提交第四部分信息
     */
    private void commitFourData() {
        // Repeats the page 4 checks, then posts the score and, when present, the uploaded
        // screenshot reference to AUTH_ZHIMA; code 1 shows a toast and moves to page 5.
        if (hasNet) {
            if (StringUtils.isEmpty("" + zhimaET.getText())) {
                showToast("请输入您的芝麻信用分");
                return;
            }
            if (!"已上传".equals(zhimaTV.getText() + "")) {
                showToast("请上传芝麻分截图");
                return;
            }

            Map<String, String> mParams = new HashMap<>();
            mParams.put("score", zhimaET.getText() + "");

            // When the label comes from the echo rather than an upload in this session, zhimaImg
            // is null and img is omitted.
            if (!StringUtils.isEmpty(zhimaImg)) {
                mParams.put("img", zhimaImg);
            }

            loadData("POST", ConstantValue.AUTH_ZHIMA, CacheMode.NO_CACHE, mParams, new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    System.out.println("提交芝麻分结果：" + response.body());
                    LazyCardEntityResponse.UserZhiMaInfos userZhiMaInfos = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.UserZhiMaInfos.class);
                    if (userZhiMaInfos != null) {
                        if (1 == userZhiMaInfos.code) {
                            showToast("认证成功");
                            stepFive();
                        } else {
                            MsgCodes.showTips(context, MsgCodes.getVal(userZhiMaInfos.code), userZhiMaInfos.code);
                        }
                    }
                }

                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });
        } else {
            showNetError();
        }
    }

    /**
     * 显示基本信息回显
     */
    private LazyCardEntityResponse.UserBasicInfos userBasicInfos;

    /**
     * Fills only the fields the server has values for, and keeps the response in userBasicInfos,
     * whose non-null cont lets onClick skip commitTwoData. Contacts are filled only when exactly
     * two are saved.
     */
    private void showStepTwoInfo() {
        if (hasNet) {
            Map<String, String> params = new HashMap<>();
            loadData("POST", ConstantValue.USER_BASIC_INFO, CacheMode.NO_CACHE, params, new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    userBasicInfos = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.UserBasicInfos.class);
                    if (userBasicInfos != null) {
                        if (1 == userBasicInfos.code) {
                            if (userBasicInfos.response.cont != null) {

                                //objBasic
                                if (userBasicInfos.response.cont.userBasic != null) {
                                    //居住地
                                    if (!StringUtils.isEmpty(userBasicInfos.response.cont.userBasic.province)) {
                                        // Joins province and city with a space, the same format
                                        // the picker writes.
                                        liveAddressTV.setText(userBasicInfos.response.cont.userBasic.province + " " + userBasicInfos.response.cont.userBasic.city);
                                    }
                                    //居住地详情
                                    if (!StringUtils.isEmpty(userBasicInfos.response.cont.userBasic.address)) {
                                        detailLiveAddressET.setText(userBasicInfos.response.cont.userBasic.address);
                                    }

                                    //微信、qq
                                    if (!StringUtils.isEmpty(userBasicInfos.response.cont.userBasic.wx)) {
                                        wechatET.setText(userBasicInfos.response.cont.userBasic.wx);
                                    }
                                    if (!StringUtils.isEmpty(userBasicInfos.response.cont.userBasic.qq)) {
                                        qqET.setText(userBasicInfos.response.cont.userBasic.qq);
                                    }

                                    //紧急联系人1、2
                                    if (userBasicInfos.response.cont.userBasic.userLinkMans != null) {
                                        // A saved list of any other size leaves both contact rows
                                        // as they are.
                                        if (2 == userBasicInfos.response.cont.userBasic.userLinkMans.size()) {
                                            contactNameET1.setText(userBasicInfos.response.cont.userBasic.userLinkMans.get(0).name);
                                            relationshipTV1.setText(userBasicInfos.response.cont.userBasic.userLinkMans.get(0).relation);
                                            relationshipPhoneET1.setText(userBasicInfos.response.cont.userBasic.userLinkMans.get(0).phone);

                                            contactNameET2.setText(userBasicInfos.response.cont.userBasic.userLinkMans.get(1).name);
                                            relationshipTV2.setText(userBasicInfos.response.cont.userBasic.userLinkMans.get(1).relation);
                                            relationshipPhoneET2.setText(userBasicInfos.response.cont.userBasic.userLinkMans.get(1).phone);
                                        }
                                    }


                                }

                                //objWork
                                if (userBasicInfos.response.cont.userWork != null) {
                                    //公司名称
                                    if (!StringUtils.isEmpty(userBasicInfos.response.cont.userWork.workUnit)) {
                                        companyNameET.setText(userBasicInfos.response.cont.userWork.workUnit);
                                    }

                                    //电话号码
                                    if (!StringUtils.isEmpty(userBasicInfos.response.cont.userWork.workPhone)) {
                                        // Splits the stored phone on "-", the separator
                                        // commitTwoData uses: "010-12345678" gives area code "010"
                                        // and number "12345678".
                                        araNumET.setText(userBasicInfos.response.cont.userWork.workPhone.split("-")[0]);
                                        companyPhoneET.setText(userBasicInfos.response.cont.userWork.workPhone.split("-")[1]);
                                    }

                                    //城市
                                    if (!StringUtils.isEmpty(userBasicInfos.response.cont.userWork.province)) {
                                        workCityTV.setText(userBasicInfos.response.cont.userWork.province + " " + userBasicInfos.response.cont.userWork.city);
                                    }

                                    //详情地址
                                    if (!StringUtils.isEmpty(userBasicInfos.response.cont.userWork.workAddress)) {
                                        detailWorkAddressET.setText(userBasicInfos.response.cont.userWork.workAddress);
                                    }
                                }
                            }

                        } else {
                            MsgCodes.showTips(context, MsgCodes.getVal(userBasicInfos.code), userBasicInfos.code);
                        }
                    }
                }
            });
        } else {
            showNetError();
        }
    }

    /**
     * These four are set only by the picker callbacks; echoed text in the city views does not fill
     * them, so commitTwoData needs a pick in the current session.
     */
    private String pickWorkProvince;
    private String pickWorkCity;
    private String pickLiveProvince;
    private String pickLiveCity;

    /**
     * 提交第二步信息
     */
    private void commitTwoData() {
        // Validates every page 2 field in screen order and puts each accepted value into the
        // request map as it goes; the first failure shows a toast and returns, discarding the map.
        // The amount and term are checked first but only their texts are kept. The post goes to
        // AUTH_BASIC: code 1 moves to page 3, and -10006 shows the server's message.
        if (hasNet) {
            Map<String, String> mParams = new HashMap<>();
            if (StringUtils.isEmpty("" + borrowAmountTV.getText())) {
                showToast("请选择借款金额");
                return;
            } else {
                borrowMoney = "" + borrowAmountTV.getText();
            }

            if (StringUtils.isEmpty("" + limitTV.getText())) {
                showToast("请选择借款期限");
                return;
            } else {
                borrowLimit = "" + limitTV.getText();
            }

            System.out.println(borrowMoney + "时间日期结果：" + borrowLimit);
            if (StringUtils.isEmpty(pickLiveProvince)) {
                showToast("请选择选择居住地");
                return;
            } else {
                mParams.put("basicProvince", pickLiveProvince);
            }

            if (StringUtils.isEmpty(pickLiveCity)) {
                showToast("请选择选择居住地");
                return;
            } else {
                mParams.put("basicCity", pickLiveCity);
            }

            if (StringUtils.isEmpty("" + detailLiveAddressET.getText())) {
                showToast("请输入详细居住地址");
                return;
            } else {
                mParams.put("basicAddress", detailLiveAddressET.getText() + "");
            }

            if (StringUtils.isEmpty("" + companyNameET.getText())) {
                showToast("请输入单位名称");
                return;
            } else {
                mParams.put("workUnit", companyNameET.getText() + "");
            }

            if (StringUtils.isEmpty("" + araNumET.getText())) {
                showToast("请输入区号");
                return;
            }
            if (StringUtils.isEmpty("" + companyPhoneET.getText())) {
                showToast("请输入单位电话");
                return;
            } else {
                // Area code and number are joined with "-", so "010" and "12345678" are sent as
                // "010-12345678".
                mParams.put("workPhone", araNumET.getText() + "-" + companyPhoneET.getText());
            }

            if (StringUtils.isEmpty(pickWorkProvince)) {
                showToast("请选择选择工作地");
                return;
            } else {
                mParams.put("workProvince", pickWorkProvince);
            }

            if (StringUtils.isEmpty(pickWorkCity)) {
                showToast("请选择选择居住地");
                return;
            } else {
                mParams.put("workCity", pickWorkCity);
            }

            if (StringUtils.isEmpty("" + detailWorkAddressET.getText())) {
                showToast("请输入详细工作地址");
                return;
            } else {
                mParams.put("workAddress", detailWorkAddressET.getText() + "");
            }

            if (StringUtils.isEmpty("" + contactNameET1.getText())) {
                showToast("请输入联系人姓名");
                return;
            }
            if (StringUtils.isEmpty("" + relationshipTV1.getText())) {
                showToast("请选择联系人与您的关系");
                return;
            }

            if (StringUtils.isEmpty("" + relationshipPhoneET1.getText())) {
                showToast("请输入联系人电话");
                return;
            }

            // The number must pass RegexUtil.checkMobile; numbers taken from the contact book
            // already have their spaces removed.
            if (!RegexUtil.checkMobile("" + relationshipPhoneET1.getText())) {
                showToast("您的手机号码格式不正确");
                return;
            }

            Map<String, String> contactsInfo1 = new HashMap<>();
            contactsInfo1.put("relation", "" + relationshipTV1.getText());
            contactsInfo1.put("phone", "" + relationshipPhoneET1.getText());
            contactsInfo1.put("name", "" + contactNameET1.getText());
            // 每次提交只保留本次的两个联系人
            contactList.clear();
            // The first contact is stored before the second is validated; a later failure leaves
            // one entry, which the next attempt clears.
            contactList.add(contactsInfo1);

            if (StringUtils.isEmpty("" + contactNameET2.getText())) {
                showToast("请输入联系人姓名");
                return;
            }
            if (StringUtils.isEmpty("" + relationshipTV2.getText())) {
                showToast("请选择联系人与您的关系");
                return;
            }

            if (StringUtils.isEmpty("" + relationshipPhoneET2.getText())) {
                showToast("请输入联系人电话");
                return;
            }

            if (!RegexUtil.checkMobile("" + relationshipPhoneET2.getText())) {
                showToast("您的手机号码格式不正确");
                return;
            }

            Map<String, String> contactsInfo2 = new HashMap<>();
            contactsInfo2.put("relation", "" + relationshipTV2.getText());
            contactsInfo2.put("phone", "" + relationshipPhoneET2.getText());
            contactsInfo2.put("name", "" + contactNameET2.getText());
            contactList.add(contactsInfo2);

            System.out.println("联系在：" + contactList.size());

            // Sent as a JSON array of two objects with relation, phone and name keys.
            mParams.put("userLinkMan", listTojson(contactList));
            if (StringUtils.isEmpty("" + wechatET.getText())) {
                showToast("请填写您的微信号");
                return;
            } else {
                mParams.put("wx", wechatET.getText() + "");
            }

            if (StringUtils.isEmpty("" + qqET.getText())) {
                showToast("请填写您的QQ号码");
                return;
            } else {
                mParams.put("qq", qqET.getText() + "");
            }

            if (StringUtils.isEmpty("" + detailLiveAddressET.getText())) {
                showToast("请输入您的详细居住地址");
                return;
            } else {
                // The detailed live address is sent twice, as basicAddress and as address.
                mParams.put("address", detailLiveAddressET.getText() + "");
            }

            loadData("POST", ConstantValue.AUTH_BASIC, CacheMode.NO_CACHE, mParams, new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    System.out.println("提交结果：" + response.body());
                    LazyCardEntityResponse.UserBasicInfos userBasicInfos = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.UserBasicInfos.class);
                    if (userBasicInfos != null) {
                        if (1 == userBasicInfos.code) {
                            stepThree();
                        } else if (-10006 == userBasicInfos.code) {
                            showToast(userBasicInfos.msg);
                        } else {
                            MsgCodes.showTips(context, MsgCodes.getVal(userBasicInfos.code), userBasicInfos.code);
                        }
                    }
                }

                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                }
            });
        } else {
            showNetError();
        }
    }


    /**
     * Appends each map as a JSONObject followed by a comma, then overwrites the final comma with
     * the closing bracket. One map with name A gives [{"name":"A"}, which then becomes
     * [{"name":"A"}]. A null or empty list gives []. Key order inside each object follows the
     * map's iteration order.
     */
    public String listTojson(List<Map<String, String>> list) {

        StringBuilder json = new StringBuilder();
        json.append("[");
        if (list != null && list.size() > 0) {
            for (Map<String, String> map : list) {
                json.append(new JSONObject(map));
                json.append(",");
            }
            json.setCharAt(json.length() - 1, ']');
        } else {
            json.append("]");
        }
        return json.toString();
    }

    /**
     * 向服务器发送认证运营商第一步参数
     */
    private void goStep1() {
        // Starts carrier verification with only the phone number. Code 1 passes cont, the task id,
        // to goStep2. The listed error codes show fixed toasts; -20052 and unlisted codes also
        // close any open dialog. Without a network the dialog's layouts are hidden and it is
        // closed.
        if (hasNet) {
            Map<String, String> mParams = new HashMap<>();
            mParams.put("phone", phoneET.getText() + "");
            loadData("POST", ConstantValue.PHONE_STEP1, CacheMode.NO_CACHE, mParams, new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    System.out.println("提交结果1：" + response.body());
                    LazyCardEntityResponse.PhoneStep1 phoneStep1 = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.PhoneStep1.class);
                    if (phoneStep1 != null) {
                        if (1 == phoneStep1.code) {
                            goStep2(phoneStep1.response.cont);
                        } else if (-10019 == phoneStep1.code || -20051 == phoneStep1.code) {
                            showToast("请稍后再试");
                        } else if (-20038 == phoneStep1.code) {
                            showToast("身份证信息错误");
                        } else if (-20041 == phoneStep1.code) {
                            showToast("用户名填写错误");
                        } else if (-20042 == phoneStep1.code) {
                            showToast("用户电话错误");
                        } else if (-20052 == phoneStep1.code) {
                            if (mAuthDialog != null) {
                                mAuthDialog.dismiss();
                            }
                            showToast("您的手机号码与服务密码不匹配，请重新验证");
                        } else {
                            if (mAuthDialog != null) {
                                mAuthDialog.stepLL1.setVisibility(View.GONE);
                                mAuthDialog.stepLL2.setVisibility(View.GONE);
                                mAuthDialog.dismiss();
                            }
                            MsgCodes.showTips(context, MsgCodes.getVal(phoneStep1.code), phoneStep1.code);
                        }
                    }
                }
            });
        } else {
            if (mAuthDialog != null) {
                mAuthDialog.stepLL1.setVisibility(View.GONE);
                mAuthDialog.stepLL2.setVisibility(View.GONE);
                mAuthDialog.dismiss();
            }
            showNetError();
        }

    }

    /**
     * 向服务器发送认证运营商第二步参数
     */
    private void goStep2(String task_id) {
        // Sends task id, phone and service password, plus the SMS code from the dialog while
        // needCode is set. Code 1 moves to page 4; 100 opens the progress dialog and schedules
        // goStep3; 101 opens the code input dialog, whose button calls goStep2 again; 102 calls
        // goStep4 for the same task and then reopens the input dialog. needCode decides whether
        // the next call includes smsCode.
        Map<String, String> mParams = new HashMap<>();
        mParams.put("taskId", task_id);
        if (needCode) {
            if (mAuthDialog != null) {
                mParams.put("smsCode", mAuthDialog.securityCodeET.getText() + "");
            }
        }
        mParams.put("phone", phoneET.getText() + "");
        mParams.put("userPass", servicePwdET.getText() + "");
        loadData("POST", ConstantValue.PHONE_STEP2, CacheMode.NO_CACHE, mParams, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                System.out.println("提交结果2：" + response.body());
                LazyCardEntityResponse.PhoneStep2 phoneStep2 = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.PhoneStep2.class);
                if (phoneStep2 != null) {
                    if (1 == phoneStep2.code) {
                        needCode = false;
                        showToast("认证成功");
                        stepFour();
                    } else if (100 == phoneStep2.code) {
                        needCode = false;
                        if (mAuthDialog != null) {
                            mAuthDialog.dismiss();
                        }
                        // With false and false the dialog shows the progress layout, and its next
                        // button only closes it without resubmitting.
                        popDialog(phoneStep2.response.cont.taskId, false, false);
                        // Waits nextRequest seconds, so 5 gives a delay of 5000 ms. A posted
                        // runnable runs directly instead of going through handleMessage, so this
                        // delay does not move the progress bar.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                goStep3(phoneStep2.response.cont.taskId);
                            }
                        }, phoneStep2.response.cont.nextRequest * 1000);
                    } else if (101 == phoneStep2.code) {
                        needCode = true;
                        if (mAuthDialog != null) {
                            mAuthDialog.dismiss();
                        }
                        popDialog(phoneStep2.response.cont.taskId, true, true);
                    } else if (102 == phoneStep2.code) {
                        showToast("验证码过期或错误，请重新输入");
                        // goStep4 is fired and its result is only logged; the new input dialog
                        // appears without waiting for it.
                        goStep4(task_id);
                        needCode = true;
                        if (mAuthDialog != null) {
                            mAuthDialog.dismiss();
                        }
                        popDialog(task_id, true, true);
                    } else if (-10019 == phoneStep2.code || -20051 == phoneStep2.code) {
                        needCode = false;
                        showToast("请稍后再试");
                    } else if (-20038 == phoneStep2.code) {
                        needCode = false;
                        showToast("身份证信息错误");
                    } else if (-20041 == phoneStep2.code) {
                        needCode = false;
                        showToast("用户名填写错误");
                    } else if (-20042 == phoneStep2.code) {
                        needCode = false;
                        showToast("用户电话错误");
                    } else if (-20052 == phoneStep2.code) {
                        if (mAuthDialog != null) {
                            mAuthDialog.dismiss();
                        }
                        showToast("您的手机号码与服务密码不匹配，请重新验证");
                    } else {
                        needCode = false;
                        if (mAuthDialog != null) {
                            mAuthDialog.stepLL1.setVisibility(View.GONE);
                            mAuthDialog.stepLL2.setVisibility(View.GONE);
                            mAuthDialog.dismiss();
                        }

                        MsgCodes.showTips(context, MsgCodes.getVal(phoneStep2.code), phoneStep2.code);
                    }
                }
            }
        });
    }

    /**
     * 向服务器发送认证运营商第三步参数
     */
    private void goStep3(String task_id) {
        // Polls the carrier task with the same phone and password. Code 100 reschedules this
        // method after nextRequest seconds, so polling continues until another code arrives. Code
        // 1 sends message 100 to mHandler, which completes the bar and closes the dialog, and then
        // moves to page 4. Most error codes stop the one-second ticks with removeMessages before
        // closing the dialog.
        Map<String, String> mParams = new HashMap<>();
        mParams.put("taskId", task_id);
        mParams.put("phone", phoneET.getText() + "");
        mParams.put("userPass", servicePwdET.getText() + "");
        loadData("POST", ConstantValue.PHONE_STEP3, CacheMode.NO_CACHE, mParams, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                System.out.println("提交结果3：" + response.body());
                LazyCardEntityResponse.PhoneStep3 phoneStep3 = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.PhoneStep3.class);
                if (phoneStep3 != null) {
                    if (1 == phoneStep3.code) {
                        needCode = false;
                        // Sent before stepFour; the handler then finishes and closes the current
                        // dialog.
                        mHandler.sendEmptyMessage(100);
                        showToast("认证成功");
                        stepFour();
                    } else if (100 == phoneStep3.code) {
                        needCode = false;
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                goStep3(phoneStep3.response.cont.taskId);
                            }
                        }, phoneStep3.response.cont.nextRequest * 1000);
                    } else if (101 == phoneStep3.code) {
                        needCode = true;
                        if (mAuthDialog != null) {
                            mAuthDialog.dismiss();
                        }
                        // A code request during polling swaps the progress dialog for the input
                        // dialog; popDialog with isOne set also stops the ticks.
                        popDialog(phoneStep3.response.cont.taskId, true, true);
                    } else if (102 == phoneStep3.code) {
                        showToast("验证码过期或错误，请重新输入");
                        goStep4(task_id);
                        needCode = true;
                        if (mAuthDialog != null) {
                            mAuthDialog.dismiss();
                        }
                        popDialog(task_id, true, true);
                    } else if (-10019 == phoneStep3.code || -20051 == phoneStep3.code) {
                        mHandler.removeMessages(WHAT_UPDATE);
                        if (mAuthDialog != null) {
                            mAuthDialog.dismiss();
                        }
                        showToast("请稍后再试");
                    } else if (-20038 == phoneStep3.code) {
                        mHandler.removeMessages(WHAT_UPDATE);
                        if (mAuthDialog != null) {
                            mAuthDialog.dismiss();
                        }
                        showToast("身份证信息错误");
                    } else if (-20041 == phoneStep3.code) {
                        mHandler.removeMessages(WHAT_UPDATE);
                        if (mAuthDialog != null) {
                            mAuthDialog.dismiss();
                        }
                        showToast("用户名填写错误");
                    } else if (-20042 == phoneStep3.code) {
                        mHandler.removeMessages(WHAT_UPDATE);
                        if (mAuthDialog != null) {
                            mAuthDialog.dismiss();
                        }
                        showToast("用户电话错误");
                    } else if (-20052 == phoneStep3.code) {
                        if (mAuthDialog != null) {
                            mAuthDialog.dismiss();
                        }
                        showToast("您的手机号码与服务密码不匹配，请重新验证");
                    } else {
                        if (mAuthDialog != null) {
                            mAuthDialog.stepLL1.setVisibility(View.GONE);
                            mAuthDialog.stepLL2.setVisibility(View.GONE);
                            mAuthDialog.dismiss();
                        }
                        MsgCodes.showTips(context, MsgCodes.getVal(phoneStep3.code), phoneStep3.code);
                    }
                }
            }
        });
    }

    /**
     * 向服务器发送认证运营商第四步参数
     */
    private void goStep4(String task_id) {
        // Notifies the server for the given task; the response is only printed and no caller waits
        // for it.
        Map<String, String> mParams = new HashMap<>();
        mParams.put("taskId", task_id);
        loadData("POST", ConstantValue.PHONE_STEP4, CacheMode.NO_CACHE, mParams, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                System.out.println("提交结果4：" + response.body());
            }
        });
    }

    /**
     * Drives the dialog's progress bar, and a dialog must exist whenever a message is handled.
     * Message 100 shows 100%, closes the dialog and clears pending ticks. Any other message is a
     * tick: progress rises by one and the next tick is queued a second later. Ticking stops at 90
     * or at the bar's maximum, whichever comes first: with a maximum of 100, 89 becomes 90, 90% is
     * shown and no tick is queued. At the maximum the dialog closes with a timeout toast.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (hasNet) {
                int progress = mAuthDialog.mProgressBar.getCurrentProgress();
                progress = progress + 1;
                System.out.println("what提交:" + msg.what);
                if (100 == msg.what) {
                    progress = 100;
                    mAuthDialog.mProgressTV.setText("认证中..." + progress + "%");
                    mAuthDialog.stepLL1.setVisibility(View.GONE);
                    mAuthDialog.stepLL2.setVisibility(View.GONE);

                    showToast("验证完成");
                    mAuthDialog.dismiss();
                    removeMessages(WHAT_UPDATE);
                } else {
                    if (progress < mAuthDialog.mProgressBar.getMaxProgress()) {
                        // Returning here skips the reschedule, so the bar waits at 90 until
                        // message 100 arrives.
                        if (90 == progress) {
                            progress = 90;
                            mAuthDialog.mProgressTV.setText("认证中..." + progress + "%");
                            mAuthDialog.mProgressBar.setProgress(progress);
                            return;
                        }
                        sendEmptyMessageDelayed(WHAT_UPDATE, 1000);//1秒执行一次
                    } else if (progress == mAuthDialog.mProgressBar.getMaxProgress()) {
                        mAuthDialog.dismiss();
                        //显示超时
                        showToast("操作超时，请重新验证");
                        removeMessages(WHAT_UPDATE);

                    } else {
                        // A value above the maximum resets the bar to 0 and stops ticking.
                        progress = 0;
                        removeMessages(WHAT_UPDATE);
                    }
                    mAuthDialog.mProgressTV.setText("认证中..." + progress + "%");
                    mAuthDialog.mProgressBar.setProgress(progress);
                }
            } else {
                // Without a network the dialog's layouts are hidden and it is closed instead of
                // being updated.
                if (mAuthDialog != null) {
                    mAuthDialog.stepLL1.setVisibility(View.GONE);
                    mAuthDialog.stepLL2.setVisibility(View.GONE);
                    mAuthDialog.dismiss();
                }
                showNetError();
            }
        }
    };

    /**
     * Builds a new dialog that cannot be cancelled and stores it in mAuthDialog. With isOne set it
     * shows the code input layout and stops ticking; otherwise it shows the progress layout with a
     * GIF loaded by Glide and queues the first tick. The next button requires a non-empty code,
     * closes the dialog and, when isTwo is set, resubmits goStep2 with the task id.
     */
    private void popDialog(final String task_id, boolean isOne, final boolean isTwo) {

        mAuthDialog = new MyAuthPhoneDialog(this);
        mAuthDialog.show();
        mAuthDialog.setCancelable(false);
        if (isOne) {
            mHandler.removeMessages(WHAT_UPDATE);
            mAuthDialog.stepLL1.setVisibility(View.VISIBLE);
            mAuthDialog.stepLL2.setVisibility(View.GONE);
        } else {
            mAuthDialog.stepLL1.setVisibility(View.GONE);
            mAuthDialog.stepLL2.setVisibility(View.VISIBLE);
            Glide
                    .with(this)
                    .load(R.drawable.phoneauth)
                    .asGif()
                    .into(mAuthDialog.mProgressIV);
            // 进度条每1秒+1，直到为100
            mHandler.sendEmptyMessageDelayed(WHAT_UPDATE, 1000);
        }

        // With isTwo false the button still closes the dialog once a code is typed, but nothing is
        // sent.
        mAuthDialog.set_next_OnclickListener(new MyAuthPhoneDialog.onNext_OnclickListener() {
            @Override
            public void next_onClick() {
                if (StringUtils.isEmpty(mAuthDialog.securityCodeET.getText() + "")) {
                    showToast("请输入手机验证码");
                } else {
                    mAuthDialog.dismiss();

                    if (isTwo) {
                        goStep2(task_id);
                    }
                }

            }
        });
    }

    /**
     * 打开系统相册选择芝麻分截图
     */
    private void openSystemPhoto() {
        // Builds a file URI on external storage named ZHIMA_IMAGE_NAME; the gallery result under
        // SYS_INTENT_REQUEST replaces it.
        mPhotoUri = Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath() + "/" + ZHIMA_IMAGE_NAME);
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_PICK);
        // Picks from the external images collection; the result arrives in onActivityResult with
        // the chosen item's URI.
        intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, SYS_INTENT_REQUEST);
    }


    /**
     * Message code for a progress tick; mHandler treats 100 as completion and every other value as
     * a tick.
     */
    private static final int WHAT_UPDATE = 1;


    // 判断是否完成联网授权
    private boolean checkAuthority() {
        // Registers the ID card quality license manager, requests a license over the network for
        // the device UUID, and reports success when the cached license check returns a positive
        // value. It is called only from the background thread started in network().
        Manager manager = new Manager(this);
        IDCardQualityLicenseManager idCardLicenseManager = new IDCardQualityLicenseManager(this);
        manager.registerLicenseManager(idCardLicenseManager);

        String uuid = ConUtil.getUUIDString(AuthInfoFromHomeActivity.this);
        manager.takeLicenseFromNetwork(uuid);
        String contextStr = manager.getContext(uuid);
        Log.w("ceshi", "contextStr====" + contextStr);

        Log.w("ceshi", "idCardLicenseManager.checkCachedLicense()===" + idCardLicenseManager.checkCachedLicense());
        if (idCardLicenseManager.checkCachedLicense() > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Runs checkAuthority off the main thread and hands the result to UIAuthState.
     */
    private void network() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean authState = checkAuthority();
                UIAuthState(authState);
            }
        }).start();
    }

    /**
     * Same license flow for the liveness component; the outcome reaches the main thread as message
     * 1 (license present) or 2 (absent) on mHandler1.
     */
    private void netWorkWarranty() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                //从网络获取活体检测授权
                Manager manager = new Manager(AuthInfoFromHomeActivity.this);
                LivenessLicenseManager licenseManager = new LivenessLicenseManager(AuthInfoFromHomeActivity.this);
                manager.registerLicenseManager(licenseManager);
                manager.takeLicenseFromNetwork(ConUtil.getUUIDString(AuthInfoFromHomeActivity.this));

                if (licenseManager.checkCachedLicense() > 0) {
                    mHandler1.sendEmptyMessage(1);
                } else {
                    mHandler1.sendEmptyMessage(2);
                }
            }
        }).start();
    }

    /**
     * Created with the no-argument constructor while the activity is constructed, so it runs on
     * the main thread's looper; only message 2 has an effect, showing a failure toast.
     */
    Handler mHandler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    showToast("认证启动失败，请重试");
                    break;
            }
        }
    };

    /**
     * 页面UI根据授权的结果更新
     *
     * @param authState
     */
    private void UIAuthState(final boolean authState) {
        // runOnUiThread moves the result onto the UI thread, since it comes from the background
        // thread in network().
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                authState(authState);
            }
        });
    }

    /**
     * 授权的状态
     *
     * @param authState
     */
    private void authState(boolean authState) {
        // A successful check does nothing; only a failure shows a toast.
        if (!authState) {
            showToast("认证启动失败，请重试");
        }
    }
}
