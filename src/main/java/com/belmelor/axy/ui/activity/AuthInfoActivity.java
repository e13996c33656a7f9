/*
 * Guides a user through four verification steps on one screen: identity (two ID card scans plus a
 * liveness check), basic personal, work and contact details, mobile-carrier verification, and a
 * zhima score with a screenshot. The launching intent's "type" extra picks the first step. Each
 * stepX method shows one of four status panels, locks or unlocks inputs from cached flags returned
 * by FileUtil.getUserInfo, and asks the server for saved data to pre-fill fields. The next button
 * reads the current step to either validate and submit or move on. Images go to storage through
 * ImageUtil.UploanFile, using credentials that getImageParams fetches at startup, and only the
 * returned paths are posted to the server. Carrier verification is a chain of requests (goStep1 to
 * goStep4) steered by response codes, with a dialog whose progress bar is driven by a Handler.
 */
package com.belmelor.axy.ui.activity;

import android.Manifest;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.belmelor.axy.R;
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
import com.belmelor.axy.utils.SoftKeyBoardUtils;
import com.belmelor.axy.utils.StringUtils;
import com.belmelor.axy.utils.ThreadManager;
import com.belmelor.axy.utils.UIUtils;
import com.belmelor.axy.view.MyAuthPhoneDialog;
import com.belmelor.axy.view.alertview.AlertView;
import com.belmelor.axy.view.alertview.OnItemClickListener;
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
 * Members used here but not declared here, such as loadData, showToast, showLoading,
 * dismissLoading, showNetError, hasNet and context, come from the BaseActivity hierarchy. The
 * activity is itself the click listener for every view it wires up, so onClick dispatches on view
 * id.
 */
public class AuthInfoActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = AuthInfoActivity.class.getSimpleName();

    /**
     * Request code for the gallery pick that supplies the zhima screenshot; it differs from the
     * other request codes in this class (0, 1, 101, 102), so onActivityResult can tell the results
     * apart.
     */
    private static final int SYS_INTENT_REQUEST = 0xFF06;

    /**
     * Message code for the one-second progress tick in mHandler; removeMessages with this code
     * stops pending ticks.
     */
    private static final int WHAT_UPDATE = 1;

    /**
     * Computed once, when the class is loaded, so every instance in the same process builds the
     * same file name. It is read only by openSystemPhoto.
     */
    private static final String ZHIMA_IMAGE_NAME = System.currentTimeMillis() + ".jpg";

    //人脸识别 开始
    private StringBuffer mImgContentList;
    /**
     * Request code for the ID card scan screen; its result carries "side" and "idcardImg".
     */
    private static final int INTO_IDCARDSCAN_PAGE = 101;
    private static final int PAGE_INTO_LIVENESS = 102;
    /**
     * Passed to the scan screen as the "isvertical" extra.
     */
    boolean isVertical = true;


    /**
     * Set to a file URI by openSystemPhoto, then replaced in onActivityResult by the URI the
     * gallery returns.
     */
    private Uri mPhotoUri;

    private ImageView loading_front;
    private ImageView loading_back;
    private TextView loading_layout_livenessBtn;
    private ImageView statusIV;
    private TextView ifAuthTV;
    private LinearLayout statusLL1;
    private LinearLayout statusLL2;
    private LinearLayout statusLL3;
    private LinearLayout statusLL4;
    /**
     * Created anew by every popDialog call, so it points to the latest dialog; mHandler, goStep2
     * and goStep3 all read it.
     */
    private MyAuthPhoneDialog mAuthDialog;

    private EditText yourIDET;
    private EditText realNameET;
    private TextView liveAddressTV;
    private TextView workCityTV;
    private EditText detailLiveAddressET;
    private EditText companyNameET;
    private EditText araNumET;
    private EditText companyPhoneET;
    private EditText detailWorkAddressET;
    private EditText contactNameET1;
    private TextView relationshipTV1;
    private TextView relationshipTV2;
    private EditText relationshipPhoneET1;
    private ImageView contactBookIV1;
    private ImageView contactBookIV2;
    private EditText contactNameET2;
    private EditText relationshipPhoneET2;
    private EditText wechatET;
    private EditText qqET;
    private TextView phoneTipsTV;
    private EditText phoneET;
    private EditText servicePwdET;
    private TextView zhimaTV;
    private EditText zhimaET;
    private ImageView noRecomendIV;
    private TextView nextTV;

    /**
     * Storage path of the front ID image, taken from the IDENTIFY_AUTH response whose side is
     * "front". The liveness button and commitOneData both require it to be non-empty.
     */
    private String uploadFront;
    /**
     * Storage path of the back ID image, set the same way for side "back"; it gates liveness and
     * submission like uploadFront.
     */
    private String uploadBack;
    /**
     * Liveness confidence turned into a string in goLiveAuth and sent by commitOneData as
     * "confidence". It stays null until a liveness check succeeds.
     */
    private String uploadScore;
    /**
     * Storage path of the uploaded zhima screenshot. It is sent as "img" only when it is
     * non-empty.
     */
    private String zhimaImg;

    /**
     * Starting step taken from the intent. Values 0 and 1 both open step one, and 0 is also the
     * default when the extra is absent.
     */
    private int type;

    private OptionsPickerView cityOptions;
    private OptionsPickerView cityWorkOptions;
    private OptionsPickerView relationShip1Options;
    private OptionsPickerView relationShip2Options;
    /**
     * Set only in the picker callbacks. Text shown from saved server data fills liveAddressTV but
     * does not fill these four fields, and commitTwoData validates the fields, not the labels.
     */
    private String pickLiveProvince;
    private String pickLiveCity;
    private String pickWorkProvince;
    private String pickWorkCity;


    private static final String PAGENAME = "资料认证";
    //步骤标识
    int step = 1;

    //是否需要验证码
    private boolean needCode = false;

    /**
     * Parallel to options2Items: index i here is a province, and options2Items.get(i) lists that
     * province's cities. Both are written on cityDataThread, and the pickers join that thread
     * before reading them.
     */
    private ArrayList<JsonBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    /**
     * Parses the province file off the main thread. Started first in initView and joined by both
     * city pickers.
     */
    private Thread cityDataThread;

    //联系人列表
    private List<Map<String, String>> contactList = new ArrayList<>();
    //关系列表
    private ArrayList<String> relatinshipItems1 = new ArrayList<>();
    /**
     * Both relationship lists start empty and get their eight labels the first time each picker is
     * built.
     */
    private ArrayList<String> relatinshipItems2 = new ArrayList<>();
    //推荐产品列表
    private List<LazyCardEntityResponse.RecomendProductBean> recomendList = new ArrayList<>();
    //认证详情
    private LazyCardEntityResponse.UserIdentityInfos userIdentityInfos;
    /**
     * Saved basic-info response. If its content is non-null, the step-two next button skips
     * resubmission and goes to step three.
     */
    private LazyCardEntityResponse.UserBasicInfos userBasicInfos;
    private LazyCardEntityResponse.UserPhoneInfos userPhoneInfos;
    private LazyCardEntityResponse.UserZhiMInfos userZhiMInfos;

    /**
     * Upload credentials filled asynchronously by getImageParams; they remain null until that
     * request succeeds. Every ImageUtil.UploanFile call in this class passes all four.
     */
    private String bucket;
    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;

    /**
     * HTML text that initData renders into phoneTipsTV with Html.fromHtml, which is why it uses
     * strong and br tags.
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
        return R.layout.activity_auth_layout;
    }

    /**
     * Order matters: the city parsing thread starts before view binding so it can run in parallel,
     * the credential request goes out next, and the step method runs last because it touches bound
     * views. A type outside 0 to 4 runs no step method, so no panel visibility is changed here.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        setTag(TAG);
        setPageName(PAGENAME);

        // Runs initJsonData on its own thread. Readers of the option lists must join this thread
        // first.
        cityDataThread = new Thread(new Runnable() {
            @Override
            public void run() {
                initJsonData();
            }
        });
        cityDataThread.start();

        // Asynchronous: the credentials land in their fields only when the response arrives.
        getImageParams();

        setVisibilityForNavButton(ButtonType.LEFT, true);
        setVisibilityForNavButton(ButtonType.RIGHT, false);
        setVisibilityForNavButton(ButtonType.SECONDARY, false);
        setImageForNavButton(ButtonType.LEFT, R.drawable.back_arrow_white);
        setTitleBarBackground(R.color.homecolor);
        setTitleColorForNavbar(Color.WHITE);
        statusLL1 = getViewById(R.id.statusLL1);
        statusLL2 = getViewById(R.id.statusLL2);
        statusLL3 = getViewById(R.id.statusLL3);
        statusLL4 = getViewById(R.id.statusLL4);
        statusIV = getViewById(R.id.statusIV);
        ifAuthTV = getViewById(R.id.ifAuthTV);

        loading_front = getViewById(R.id.loading_front);
        loading_back = getViewById(R.id.loading_back);
        loading_layout_livenessBtn = getViewById(R.id.loading_layout_livenessBtn);
        yourIDET = getViewById(R.id.yourIDET);
        realNameET = getViewById(R.id.realNameET);
        liveAddressTV = getViewById(R.id.liveAddressTV);
        workCityTV = getViewById(R.id.workCityTV);
        detailLiveAddressET = getViewById(R.id.detailLiveAddressET);
        companyNameET = getViewById(R.id.companyNameET);
        araNumET = getViewById(R.id.araNumET);
        companyPhoneET = getViewById(R.id.companyPhoneET);
        detailWorkAddressET = getViewById(R.id.detailWorkAddressET);
        contactNameET1 = getViewById(R.id.contactNameET1);
        relationshipTV1 = getViewById(R.id.relationshipTV1);
        relationshipTV2 = getViewById(R.id.relationshipTV2);
        relationshipPhoneET1 = getViewById(R.id.relationshipPhoneET1);
        contactBookIV1 = getViewById(R.id.contactBookIV1);
        contactBookIV2 = getViewById(R.id.contactBookIV2);
        contactNameET2 = getViewById(R.id.contactNameET2);
        relationshipPhoneET2 = getViewById(R.id.relationshipPhoneET2);
        wechatET = getViewById(R.id.wechatET);
        qqET = getViewById(R.id.qqET);
        phoneTipsTV = getViewById(R.id.phoneTipsTV);
        phoneET = getViewById(R.id.phoneET);
        servicePwdET = getViewById(R.id.servicePwdET);
        zhimaTV = getViewById(R.id.zhimaTV);
        zhimaET = getViewById(R.id.zhimaET);
        noRecomendIV = getViewById(R.id.noRecomendIV);
        nextTV = getViewById(R.id.nextTV);

        // Missing extra defaults to 0, which maps to step one.
        type = getIntent().getIntExtra("type", 0);

        switch (type) {
            case 0:
            case 1:
                stepOne();
                break;

            case 2:
                stepTwo();
                break;

            case 3:
                stepThree();
                break;

            case 4:
                stepFour();
                break;
        }
    }

    /**
     * Posts an empty parameter map. Only a response with code 1 overwrites the bucket and the
     * three credential strings. A parse failure or another code leaves the previous values, null
     * at first.
     */
    private void getImageParams() {
        Map<String, String> mParams = new HashMap<>();
        loadData("POST", ConstantValue.UPLOAN_KEY, CacheMode.NO_CACHE, mParams, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                LazyCardEntityResponse.UploadKeys uploadKeys = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.UploadKeys.class);
                if (uploadKeys != null && 1 == uploadKeys.code) {
                    bucket = uploadKeys.response.cont.bucket;
                    accessKeyId = uploadKeys.response.cont.credentials.accessKeyId;
                    accessKeySecret = uploadKeys.response.cont.credentials.accessKeySecret;
                    securityToken = uploadKeys.response.cont.credentials.securityToken;
                }
            }
        });
    }

    /**
     * Shows panel 1 and sets the status image for step one. If the cached identity flag is 1, it
     * locks the step by removing click listeners from the scan and liveness views and disabling
     * the name and ID fields. If the flag is 0, it wires those listeners to this activity. Other
     * values or missing cached info leave listeners unset by this code. It then loads saved
     * identity data.
     */
    private void stepOne() {
        nextTV.setText("下一步");
        step = 1;
        statusLL1.setVisibility(View.VISIBLE);
        statusLL2.setVisibility(View.GONE);
        statusLL3.setVisibility(View.GONE);
        statusLL4.setVisibility(View.GONE);
        statusIV.setBackgroundResource(R.drawable.auth_status1);
        if (FileUtil.getUserInfo(AuthInfoActivity.this) != null && FileUtil.getUserInfo(AuthInfoActivity.this).userAuthInfoVo != null) {
            System.out.println("身份信息回显结果1：" + FileUtil.getUserInfo(AuthInfoActivity.this).userAuthInfoVo.userIdentity);
            // Flag 1 means identity is already verified, so the inputs are frozen and the verified
            // banner is shown.
            if (1 == FileUtil.getUserInfo(AuthInfoActivity.this).userAuthInfoVo.userIdentity) {
                ifAuthTV.setVisibility(View.VISIBLE);
                loading_layout_livenessBtn.setOnClickListener(null);
                loading_front.setOnClickListener(null);
                loading_back.setOnClickListener(null);
                realNameET.setEnabled(false);
                yourIDET.setEnabled(false);
            }
            // Flag 0 is the only case that attaches listeners to the scan and liveness views.
            if (FileUtil.getUserInfo(AuthInfoActivity.this).userAuthInfoVo.userIdentity == 0) {
                ifAuthTV.setVisibility(View.GONE);
                loading_layout_livenessBtn.setOnClickListener(this);
                loading_front.setOnClickListener(this);
                loading_back.setOnClickListener(this);
                realNameET.setEnabled(true);
                yourIDET.setEnabled(true);
            }
        }
        // Runs whether or not the step was locked, so saved values appear in either case.
        showStepOneInfo();
    }

    /**
     * Fetches saved identity data. On code 1 with content, it swaps each side's placeholder for
     * its done image according to which image path is present, fills name and ID number, and
     * stores the response, which the next button later uses to skip resubmission. Code -10006
     * shows the server's own message, and other codes go through MsgCodes. Offline, only the
     * network error is shown.
     */
    private void showStepOneInfo() {
        if (hasNet) {
            Map<String, String> params = new HashMap<>();
            // Empty POST; the server identifies the user without extra parameters here.
            loadData("POST", ConstantValue.IDENTIFY_INFO, CacheMode.NO_CACHE, params, new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    System.out.println("身份信息回显结果：" + response.body());
                    userIdentityInfos = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.UserIdentityInfos.class);
                    if (userIdentityInfos != null) {
                        if (1 == userIdentityInfos.code) {
                            // Code 1 with null content means nothing is saved yet; the fields keep
                            // their current values.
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
                                // This label is what commitOneData reads as proof of a finished
                                // liveness check, so saved data counts as having passed it.
                                loading_layout_livenessBtn.setText("已拍摄");
                            }
                        } else if (-10006 == userIdentityInfos.code) {
                            showToast(userIdentityInfos.msg);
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
     * Same pattern as stepOne for panel 2, keyed on the cached userBasic flag: 1 removes the
     * listeners from the pickers and contact-book buttons and disables every text field in the
     * panel, and 0 restores them. Saved data is then loaded.
     */
    private void stepTwo() {
        nextTV.setText("下一步");
        step = 2;
        statusLL2.setVisibility(View.VISIBLE);
        statusLL1.setVisibility(View.GONE);
        statusLL3.setVisibility(View.GONE);
        statusLL4.setVisibility(View.GONE);
        statusIV.setBackgroundResource(R.drawable.auth_status2);
        if (FileUtil.getUserInfo(AuthInfoActivity.this) != null && FileUtil.getUserInfo(AuthInfoActivity.this).userAuthInfoVo != null) {
            if (1 == FileUtil.getUserInfo(AuthInfoActivity.this).userAuthInfoVo.userBasic) {
                ifAuthTV.setVisibility(View.VISIBLE);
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
            // Only flag 0 attaches the picker and contact listeners, so with no cached info those
            // views get no listener from this code.
            if (FileUtil.getUserInfo(AuthInfoActivity.this).userAuthInfoVo.userBasic == 0) {
                ifAuthTV.setVisibility(View.GONE);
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
        // Loads saved address, work and contact data into the panel.
        showStepTwoInfo();
    }

    /**
     * Panel 3 uses "验证" on the button because the next tap starts the carrier request chain
     * instead of simply moving on. The phone and password fields lock when the cached userOperator
     * flag is 1.
     */
    private void stepThree() {
        nextTV.setText("验证");
        step = 3;
        statusLL3.setVisibility(View.VISIBLE);
        statusLL2.setVisibility(View.GONE);
        statusLL1.setVisibility(View.GONE);
        statusLL4.setVisibility(View.GONE);
        statusIV.setBackgroundResource(R.drawable.auth_status3);
        if (FileUtil.getUserInfo(AuthInfoActivity.this) != null && FileUtil.getUserInfo(AuthInfoActivity.this).userAuthInfoVo != null) {
            if (1 == FileUtil.getUserInfo(AuthInfoActivity.this).userAuthInfoVo.userOperator) {
                ifAuthTV.setVisibility(View.VISIBLE);
                phoneET.setEnabled(false);
                servicePwdET.setEnabled(false);
            }
            if (FileUtil.getUserInfo(AuthInfoActivity.this).userAuthInfoVo.userOperator == 0) {
                ifAuthTV.setVisibility(View.GONE);
                phoneET.setEnabled(true);
                servicePwdET.setEnabled(true);
            }
        }
        // Pre-fills the saved phone number, if any.
        showStepThreeInfo();
    }

    /**
     * The content of a code-1 response is the saved phone number as a plain string. Only a
     * non-empty number changes the fields.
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
                                phoneET.setText(userPhoneInfos.response.cont);
                                // The saved password is not part of the response; six asterisks
                                // act as a visual placeholder in the password field.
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
     * Panel 4 for the zhima score. Flag userZmScore 1 disables the score field and removes the
     * upload listener, and 0 enables both.
     */
    private void stepFour() {
        nextTV.setText("下一步");
        step = 4;
        statusLL4.setVisibility(View.VISIBLE);
        statusLL2.setVisibility(View.GONE);
        statusLL3.setVisibility(View.GONE);
        statusLL1.setVisibility(View.GONE);
        statusIV.setBackgroundResource(R.drawable.auth_status4);
        if (FileUtil.getUserInfo(AuthInfoActivity.this) != null && FileUtil.getUserInfo(AuthInfoActivity.this).userAuthInfoVo != null) {
            // Verified users cannot open the gallery, because zhimaTV loses its listener.
            if (1 == FileUtil.getUserInfo(AuthInfoActivity.this).userAuthInfoVo.userZmScore) {
                ifAuthTV.setVisibility(View.VISIBLE);
                zhimaET.setEnabled(false);
                zhimaTV.setOnClickListener(null);
            }
            if (FileUtil.getUserInfo(AuthInfoActivity.this).userAuthInfoVo.userZmScore == 0) {
                ifAuthTV.setVisibility(View.GONE);
                zhimaET.setEnabled(true);
                zhimaTV.setOnClickListener(this);
            }
        }
        showStepFourInfo();
    }

    /**
     * The content of a code-1 response is the saved score as a number, and 0 means nothing saved.
     * A non-zero score fills the field and sets the upload label.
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
                            // Setting the label to "已上传" here satisfies both step-four checks
                            // without a new screenshot. For example, a saved score of 700 shows
                            // "700" and the uploaded label.
                            if (0 != userZhiMInfos.response.cont) {
                                zhimaET.setText(userZhiMInfos.response.cont + "");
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
     * Only the next button is wired here; the other views get listeners from the step methods,
     * depending on the cached flags.
     */
    @Override
    protected void initListener() {
        super.initListener();
        nextTV.setOnClickListener(this);
    }

    /**
     * Runs after initView. The two license requests each start their own background thread, and
     * any failure is reported by toast on the main thread.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitleForNavbar(PAGENAME);
        // Html.fromHtml turns the strong and br tags of tips into styled text.
        phoneTipsTV.setText(Html.fromHtml(tips));
        //身份证识别授权
        network();
        //人脸认证授权
        netWorkWarranty();
    }

    /**
     * Runs on cityDataThread. It reads province.json from assets through GetJsonDataUtil, parses
     * it with parseData, and builds one city-name list per province. For example, provinces [A
     * with cities X and Y, B with city Z] give options1Items [A, B] and options2Items [[X, Y],
     * [Z]].
     */
    private void initJsonData() {//解析数据
        //  获取json数据
        String JsonData = new GetJsonDataUtil().getJson(this, "province.json");
        // A parse failure yields an empty or partial list, and then both option lists stay that
        // size.
        ArrayList<JsonBean> jsonBean = parseData(JsonData);//用Gson 转成实体
        /**
         * 添加省份数据
         *
         * 注意：如果是添加的JavaBean实体，则实体类需要实现 IPickerViewData 接口，
         * PickerView会通过getPickerViewText方法获取字符串显示出来。
         */
        options1Items = jsonBean;
        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            // One CityList is added to options2Items per province, in the same order, which keeps
            // the picker indexes aligned with options1Items.
            ArrayList<String> CityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三极）
            for (int c = 0; c < jsonBean.get(i).getCityList().size(); c++) {//遍历该省份的所有城市
                String CityName = jsonBean.get(i).getCityList().get(c).getName();
                CityList.add(CityName);//添加城市
                ArrayList<String> City_AreaList = new ArrayList<>();//该城市的所有地区列表
                //如果无地区数据，建议添加空字符串，防止数据为null 导致三个选项长度不匹配造成崩溃
                if (jsonBean.get(i).getCityList().get(c).getArea() == null
                        || jsonBean.get(i).getCityList().get(c).getArea().size() == 0) {
                    City_AreaList.add("");
                } else {
                    for (int d = 0; d < jsonBean.get(i).getCityList().get(c).getArea().size(); d++) { //该城市对应地区所有数据
                        String AreaName = jsonBean.get(i).getCityList().get(c).getArea().get(d);
                        City_AreaList.add(AreaName);//添加该城市所有地区数据
                    }
                }
                // This nested list is filled per city as in the three-level picker layout, but
                // setPicker receives only the two-level lists.
                Province_AreaList.add(City_AreaList);//添加该省所有地区数据
            }
            /**
             * 添加城市数据
             */
            options2Items.add(CityList);
        }
    }

    /**
     * Parses a JSON array into JsonBean objects with Gson, one per element. Any exception, such as
     * malformed text or a non-object element, stops the loop and returns the entries parsed so
     * far, so the result is never null but may be empty.
     */
    public ArrayList<JsonBean> parseData(String result) {//Gson 解析
        ArrayList<JsonBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                // optJSONObject gives null for a non-object element; the toString call then
                // throws, and the catch ends parsing.
                JsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return detail;
    }

    /**
     * Builds JSON array text by hand: each map becomes a JSONObject followed by a comma, and the
     * final comma is overwritten with the closing bracket. Two maps give "[{...},{...}]", and a
     * null or empty list gives "[]". Key order inside each object follows JSONObject, not
     * insertion order.
     */
    public String listTojson(List<Map<String, String>> list) {
        StringBuilder json = new StringBuilder();
        json.append("[");
        // The size check guards setCharAt: with no elements, the last character would be the
        // opening bracket.
        if (list != null && list.size() > 0) {
            for (Map<String, String> map : list) {
                json.append(new JSONObject(map));
                json.append(",");
            }
            // Replaces the trailing comma, so no separator is left after the last object.
            json.setCharAt(json.length() - 1, ']');
        } else {
            json.append("]");
        }
        return json.toString();
    }

    /**
     * 网络授权
     */
    private void netWorkWarranty() {
        // Background thread, because the license is fetched over the network with the device UUID
        // from ConUtil. A positive checkCachedLicense result sends message 1 and anything else
        // sends message 2; mHandler1 reacts only to 2.
        new Thread(new Runnable() {
            @Override
            public void run() {
                //联网授权验证
                Manager manager = new Manager(AuthInfoActivity.this);
                LivenessLicenseManager licenseManager = new LivenessLicenseManager(AuthInfoActivity.this);
                manager.registerLicenseManager(licenseManager);
                // Blocking network call; the cached-license check that follows depends on it
                // having finished.
                manager.takeLicenseFromNetwork(ConUtil.getUUIDString(AuthInfoActivity.this));
                if (licenseManager.checkCachedLicense() > 0) {
                    mHandler1.sendEmptyMessage(1);
                } else {
                    mHandler1.sendEmptyMessage(2);
                }
            }
        }).start();
    }


    /**
     * Same flow for the ID card quality license. The result is handed to UIAuthState instead of a
     * Handler, because the toast has to be shown on the main thread.
     */
    private void network() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                //联网获取身份证识别授权
                Manager manager = new Manager(AuthInfoActivity.this);
                IDCardQualityLicenseManager idCardLicenseManager = new IDCardQualityLicenseManager(AuthInfoActivity.this);
                manager.registerLicenseManager(idCardLicenseManager);
                String uuid = ConUtil.getUUIDString(AuthInfoActivity.this);
                // The license context string is read afterwards only for logging.
                manager.takeLicenseFromNetwork(uuid);
                String contextStr = manager.getContext(uuid);
                Log.w("ceshi", "contextStr====" + contextStr);

                //验证授权
                Log.w("ceshi", "idCardLicenseManager.checkCachedLicense()===" + idCardLicenseManager.checkCachedLicense());
                // A positive value means a usable cached license.
                if (idCardLicenseManager.checkCachedLicense() > 0) {
                    UIAuthState(true);
                } else {
                    UIAuthState(false);
                }
            }
        }).start();
    }


    /**
     * Moves the result onto the main thread through runOnUiThread, because authState shows a
     * toast.
     */
    private void UIAuthState(final boolean isSuccess) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                authState(isSuccess);
            }
        });

    }

    /**
     * Success is silent; only failure gives feedback.
     */
    private void authState(boolean isSuccess) {
        if (!isSuccess) {
            showToast("认证启动失败，请重试");
        }
    }


    /**
     * Calls the base handler first, then closes the screen without saving anything.
     */
    @Override
    protected void leftButtonClicked(View v) {
        super.leftButtonClicked(v);
        //退出页面
        finish();
    }

    /**
     * Dispatch on view id. Every branch first sends an analytics event through UIUtils.utrack,
     * then acts. The next button branch reads the step field (1 to 4), which only the stepX
     * methods set.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.loading_front: {
                //点击身份证正面
                UIUtils.utrack(AuthInfoActivity.this, "sfzrxmdj");
                // Side 0 asks the scan screen for the front. In goIdentifyAuth, though, the
                // server's side string decides which slot gets filled.
                requestCameraPerm(0);
                break;
            }

            case R.id.loading_back: {
                //点击身份证反面
                UIUtils.utrack(AuthInfoActivity.this, "sfzghmdj");
                // Side 1 asks for the back.
                requestCameraPerm(1);
                break;
            }

            case R.id.loading_layout_livenessBtn: {
                //点击活体认证按钮
                UIUtils.utrack(AuthInfoActivity.this, "renlianshibie");
                // Liveness needs both ID sides uploaded first, because goLiveAuth sends the name
                // and ID number that the front scan filled in.
                if (StringUtils.isEmpty(uploadFront) || StringUtils.isEmpty(uploadBack)) {
                    showToast("请先拍摄并上传您的身份证");
                } else {
                    SoftKeyBoardUtils.hideSoftKeyBoard(this, loading_layout_livenessBtn);
                    // The no-argument overload opens the liveness screen instead of the ID
                    // scanner.
                    requestCameraPerm();
                }
                break;
            }

            case R.id.nextTV: {
                //点击下一步
                switch (step) {
                    case 1: {
                        //身份认证
                        UIUtils.utrack(AuthInfoActivity.this, "sfrzxiayibu");
                        // If saved identity content was loaded, step one is already done and the
                        // flow moves on without resubmitting. Otherwise commitOneData validates
                        // and posts.
                        if (userIdentityInfos == null || userIdentityInfos.response == null || userIdentityInfos.response.cont == null) {
                            commitOneData();
                        } else {
                            stepTwo();
                        }
                        break;
                    }

                    case 2: {
                        //基本信息
                        UIUtils.utrack(AuthInfoActivity.this, "jbxxxiayibu");
                        // Same rule for step two: saved basic-info content skips straight to step
                        // three.
                        if (userBasicInfos == null || userBasicInfos.response.cont == null) {
                            commitTwoData();
                        } else {
                            stepThree();
                        }
                        break;
                    }

                    case 3: {
                        //运营商信息提交
                        UIUtils.utrack(AuthInfoActivity.this, "yunyingshangxinxitijiao");
                        // Flag 0 means the carrier is not verified yet: the phone number must pass
                        // RegexUtil.checkMobile and the password must be non-empty before goStep1
                        // starts the exchange. Any other flag value skips to step four.
                        if (FileUtil.getUserInfo(AuthInfoActivity.this).userAuthInfoVo.userOperator == 0) {
                            if (StringUtils.isEmpty("" + phoneET.getText()) || !RegexUtil.checkMobile("" + phoneET.getText())) {
                                showToast("手机号码为空或格式不正确");
                            } else if (StringUtils.isEmpty(servicePwdET.getText() + "")) {
                                showToast("服务密码不能为空");
                            } else {
                                // Starts the carrier request chain; later steps run from server
                                // responses, not from further taps.
                                goStep1();
                            }
                        } else {
                            stepFour();
                        }
                        break;
                    }

                    case 4: {
                        //芝麻分截图信息提交
                        UIUtils.utrack(AuthInfoActivity.this, "xinyongfenxiayibu");
                        // When the score is unverified, it checks the score text and the upload
                        // label before submitting. When the score is already verified, the whole
                        // flow is over and the screen closes.
                        if (FileUtil.getUserInfo(AuthInfoActivity.this).userAuthInfoVo.userZmScore == 0) {
                            if (StringUtils.isEmpty("" + zhimaET.getText())) {
                                showToast("请输入您的芝麻信用分");
                            } else if (!"已上传".equals(zhimaTV.getText())) {
                                showToast("请上传你的芝麻分截图");
                            } else {
                                commitFourData();
                            }
                        } else {
                            finish();
                        }
                        break;
                    }
                }
                break;
            }

            case R.id.liveAddressTV: {
                //点击居住地
                UIUtils.utrack(AuthInfoActivity.this, "juzhudixuanze");
                // Built lazily on the first tap, which also joins the city parsing thread. Later
                // taps reuse the same picker, so the previous selection is kept.
                if (cityOptions != null) {
                    cityOptions.show();
                } else {
                    creatCityOptionsView();
                    cityOptions.show();
                }
                break;
            }

            case R.id.relationshipTV1: {
                UIUtils.utrack(AuthInfoActivity.this, "jjlxrguanxi");
                if (relationShip1Options != null) {
                    relationShip1Options.show();
                } else {
                    creatRelationShip1OptionsView();
                    relationShip1Options.show();
                }
                break;
            }
            case R.id.contactBookIV1: {
                //联系人通讯录1
                UIUtils.utrack(AuthInfoActivity.this, "jjlxrdhxuanze");
                // ContactInfoActivity returns the chosen number under "NUMBER" with result code
                // 0x1558. GET_CONTACT tells the result handler to fill the first contact's phone
                // field.
                Intent intent = new Intent(AuthInfoActivity.this, ContactInfoActivity.class);
                // GET_CONTACT is 0; GET_CONTACT1 (1) targets the second contact.
                startActivityForResult(intent, GET_CONTACT);
                break;
            }

            case R.id.relationshipTV2: {
                //联系人关系2
                UIUtils.utrack(AuthInfoActivity.this, "jinjiguanxixuanze");
                if (relationShip2Options != null) {
                    relationShip2Options.show();
                } else {
                    creatRelationShip2OptionsView();
                    relationShip2Options.show();
                }
                break;
            }

            case R.id.contactBookIV2: {
                //联系人通讯录2
                UIUtils.utrack(AuthInfoActivity.this, "jinjidianhuaxuanze");
                Intent intent = new Intent(AuthInfoActivity.this, ContactInfoActivity.class);
                startActivityForResult(intent, GET_CONTACT1);
                break;
            }

            case R.id.workCityTV: {
                //点击工作地选择
                UIUtils.utrack(AuthInfoActivity.this, "gongzuodixuanze");
                if (cityWorkOptions != null) {
                    cityWorkOptions.show();
                } else {
                    creatWorkCityOptionsView();
                    cityWorkOptions.show();
                }
                break;
            }

            case R.id.zhimaTV: {
                //点击芝麻分截图上传
                UIUtils.utrack(AuthInfoActivity.this, "dianjishangchuanjietu");
                // The picked image is compressed and uploaded in onActivityResult under
                // SYS_INTENT_REQUEST.
                openSystemPhoto();
                break;
            }

            default:break;
        }
    }

    /**
     * Request code for the runtime camera permission prompt, shared by both requestCameraPerm
     * overloads.
     */
    public static final int EXTERNAL_STORAGE_REQ_CAMERA_CODE = 12;
    /**
     * Records the side of the last scan request.
     */
    int mSide = 0;

    /**
     * From API 23 the camera is a runtime permission. When it is not yet granted, this call only
     * raises the permission prompt and does not open the scanner, so the user has to tap again
     * after granting it.
     */
    private void requestCameraPerm(int side) {
        mSide = side;
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.CAMERA
                }, EXTERNAL_STORAGE_REQ_CAMERA_CODE);
            } else {
                enterNextPage(side);
            }
        } else {
            enterNextPage(side);
        }
    }

    /**
     * Opens the ID scanner for one side. The scanner returns that side and the image bytes, which
     * onActivityResult forwards to goIdentifyAuth.
     */
    private void enterNextPage(int side) {
        Intent intent = new Intent(AuthInfoActivity.this, IDCardScanActivity.class);
        intent.putExtra("side", side);
        // Orientation flag for the scanner's layout, taken from isVertical.
        intent.putExtra("isvertical", isVertical);
        startActivityForResult(intent, INTO_IDCARDSCAN_PAGE);
    }

    /**
     * Same permission logic as the side overload, but the granted path opens the liveness screen.
     */
    private void requestCameraPerm() {
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.CAMERA
                }, EXTERNAL_STORAGE_REQ_CAMERA_CODE);
            } else {
                enterNextPage();
            }
        } else {
            enterNextPage();
        }
    }

    /**
     * Its result, under PAGE_INTO_LIVENESS, carries "delta" and an "images" map.
     */
    private void enterNextPage() {
        Intent intent = new Intent(AuthInfoActivity.this, LivenessActivity.class);
        startActivityForResult(intent, PAGE_INTO_LIVENESS);
    }

    /**
     * Builds the residence picker. The callback receives a province index and a city index; for
     * example, options1 = 2 and options2 = 0 picks the third province and its first city, shows
     * "Province City" in liveAddressTV, and stores both names for commitTwoData. Touching outside
     * the picker does not cancel it.
     */
    private void creatCityOptionsView() {
        //选项选择器
        cityOptions = new OptionsPickerView.Builder(AuthInfoActivity.this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = options1Items.get(options1).getPickerViewText()
                        + " " + options2Items.get(options1).get(options2);

                // Stored separately from the label text so that submission sends clean province
                // and city names.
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
        // Two levels: province, then city of that province. The indexes in the callback refer to
        // these two lists.
        // The province file is parsed on its own thread; the picker waits until it is done.
        ThreadManager.join(cityDataThread);
        cityOptions.setPicker(options1Items, options2Items);//二级选择器
    }

    /**
     * Adds the eight fixed relationship labels and builds a one-level picker whose choice becomes
     * relationshipTV1's text. The null check in onClick means this runs once per activity, so the
     * labels are not added twice.
     */
    private void creatRelationShip1OptionsView() {
        //选项选择器
        relatinshipItems1.add("父母");
        relatinshipItems1.add("配偶");
        relatinshipItems1.add("子女");
        relatinshipItems1.add("兄弟姐妹");
        relatinshipItems1.add("同学");
        relatinshipItems1.add("朋友");
        relatinshipItems1.add("同事");
        relatinshipItems1.add("其他");

        // Only the first index matters in a one-level picker.
        relationShip1Options = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String str = relatinshipItems1.get(options1);
                relationshipTV1.setText(str);
            }
        }).build();
        // setPicker with one list gives a single wheel.
        relationShip1Options.setPicker(relatinshipItems1);//一级选择器
    }

    /**
     * Independent copy of the first relationship picker, so each contact keeps its own selection;
     * the choice goes into relationshipTV2.
     */
    private void creatRelationShip2OptionsView() {
        //选项选择器
        relatinshipItems2.add("父母");
        relatinshipItems2.add("配偶");
        relatinshipItems2.add("子女");
        relatinshipItems2.add("兄弟姐妹");
        relatinshipItems2.add("同学");
        relatinshipItems2.add("朋友");
        relatinshipItems2.add("同事");
        relatinshipItems2.add("其他");

        relationShip2Options = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String str = relatinshipItems2.get(options1);
                relationshipTV2.setText(str);
            }
        }).build();
        relationShip2Options.setPicker(relatinshipItems2);//一级选择器
    }

    /**
     * Same as the residence picker but writes the work province and city, read by commitTwoData as
     * workProvince and workCity.
     */
    private void creatWorkCityOptionsView() {
        //选项选择器
        cityWorkOptions = new OptionsPickerView.Builder(AuthInfoActivity.this, new OptionsPickerView.OnOptionsSelectListener() {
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
        // The province file is parsed on its own thread; the picker waits until it is done.
        ThreadManager.join(cityDataThread);
        cityWorkOptions.setPicker(options1Items, options2Items);//二级选择器
    }

    /**
     * Contact request codes; both rows use the same contact screen and differ only in this code.
     */
    private static final int GET_CONTACT = 0;
    private static final int GET_CONTACT1 = 1;

    /**
     * Every branch needs non-null data, so a cancelled picker or scanner, which returns no data,
     * changes nothing. The ID scan branch shows the loading overlay before uploading;
     * goIdentifyAuth's onFinish hides it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Guard for all result types handled below.
        if (data != null) {
            //身份证认证
            if (requestCode == INTO_IDCARDSCAN_PAGE && resultCode == RESULT_OK) {
                showLoading("上传中...");
                // Side defaults to 0 if the extra is missing; the bytes are forwarded unchanged.
                int side = data.getIntExtra("side", 0);
                byte[] idcardImg = data.getByteArrayExtra("idcardImg");
                //身份认证
                goIdentifyAuth(side, idcardImg);
            }

            if (data != null) {
                if (requestCode == GET_CONTACT && resultCode == 0x1558) {
                    // Removes every run of spaces from the returned number; for example "139 1234
                    // 5678" becomes "13912345678", which then passes the format check.
                    relationshipPhoneET1.setText(data.getStringExtra("NUMBER").replaceAll(" +", ""));
                }

                if (requestCode == GET_CONTACT1 && resultCode == 0x1558) {
                    relationshipPhoneET2.setText(data.getStringExtra("NUMBER").replaceAll(" +", ""));
                }

                // Gallery result: the picked image is decoded, compressed to JPEG at quality 50,
                // uploaded, and the label changes only if a path comes back.
                if (requestCode == SYS_INTENT_REQUEST) {
                    mPhotoUri = data.getData();
                    if (mPhotoUri != null) {
                        Bitmap bitmap = null;
                        try {
                            bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(mPhotoUri));
                            // An undecodable image ends handling here, with no label change and no
                            // upload.
                            if (bitmap == null) return;
                            ByteArrayOutputStream out = new ByteArrayOutputStream();
                            // Quality 50 trades detail for a smaller upload.
                            bitmap.compress(Bitmap.CompressFormat.JPEG,50,out);
                            out.flush();
                            out.close();
                            byte[] buffer = out.toByteArray();
                            System.out.println("头像结果：" + buffer);
                            //上传芝麻分截图
                            zhimaImg = ImageUtil.UploanFile(
                                    AuthInfoActivity.this,
                                    bucket,
                                    accessKeyId, accessKeySecret, securityToken,
                                    "anxinjie/zhima/" + DateUtils.showDateUpload(System.currentTimeMillis()),
                                    buffer
                            );
                            // The label is set only when the upload returned a path. This label is
                            // what the step-four checks read as proof of upload.
                            if (!StringUtils.isEmpty(zhimaImg)) {
                                zhimaTV.setText("已上传");
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // Frees the decoded pixels after compression; this also runs after an
                        // IOException, because it sits outside the try block.
                        if (null != bitmap)
                            bitmap.recycle();
                    }
                }
            }

            // Liveness result: the three action images are uploaded and their paths joined with
            // commas, for example "p1,p2,p3", into mImgContentList. That must happen before
            // goLiveAuth, which sends the string as image_ref. Verification starts only when delta
            // is non-empty and the image map has entries.
            if (requestCode == PAGE_INTO_LIVENESS && resultCode == RESULT_OK) {
                // A fresh buffer each time, so paths from an earlier attempt are not carried over.
                mImgContentList = new StringBuffer();
                String result = data.getStringExtra("result");
                String delta = data.getStringExtra("delta");
                // Unchecked cast of the serializable extra; a null map skips the whole liveness
                // branch.
                Map<String, byte[]> images = (Map<String, byte[]>) data.getSerializableExtra("images");
                if (null != images) {
                    // Each UploanFile call returns the stored path, and the calls run one after
                    // another on the main thread before the request is built.
                    mImgContentList.append(ImageUtil.UploanFile(
                            AuthInfoActivity.this,
                            bucket,
                            accessKeyId, accessKeySecret, securityToken,
                            "anxinjie/face/" + DateUtils.showDateUpload(System.currentTimeMillis()),
                            images.get("image_action1")
                    ));
                    mImgContentList.append(",");
                    mImgContentList.append(ImageUtil.UploanFile(
                            AuthInfoActivity.this,
                            bucket,
                            accessKeyId, accessKeySecret, securityToken,
                            "anxinjie/face/" + DateUtils.showDateUpload(System.currentTimeMillis()),
                            images.get("image_action2")
                    ));
                    mImgContentList.append(",");
                    mImgContentList.append(ImageUtil.UploanFile(
                            AuthInfoActivity.this,
                            bucket,
                            accessKeyId, accessKeySecret, securityToken,
                            "anxinjie/face/" + DateUtils.showDateUpload(System.currentTimeMillis()),
                            images.get("image_action3")
                    ));
                    System.out.println(mImgContentList.toString() + "==" + !StringUtils.isEmpty(delta) + "活体认证" + images.size());
                    // The best and environment images go to goLiveAuth as raw bytes; it uploads
                    // them itself.
                    if (!StringUtils.isEmpty(delta) && images.size() > 0) {
                        System.out.println("活体认证");
                        showLoading("上传中...");
                        //活体认证
                        goLiveAuth(delta, images.get("image_best"),images.get("image_env"));
                    }
                }
            }
        }
    }



    /**
     * Uploads the scanned bytes first and posts only the returned path as "img". The server's
     * reply sets the side: "front" fills the name and ID number fields and uploadFront, "back"
     * fills uploadBack. Each side swaps its placeholder for the done image. onFinish hides the
     * overlay that onActivityResult showed, whether the request succeeded or failed.
     */
    private void goIdentifyAuth(int side, byte[] idcardImgs) {
        Map<String, String> mParams = new HashMap<>();
        // Upload runs synchronously, so the path is ready when the map is posted.
        mParams.put("img", ImageUtil.UploanFile(
                AuthInfoActivity.this,
                bucket,
                accessKeyId, accessKeySecret, securityToken,
                "anxinjie/face/" + DateUtils.showDateUpload(System.currentTimeMillis()),
                idcardImgs
        ));
        // The path is sent to the server, which reads the card and returns the recognized fields.
        loadData("POST", ConstantValue.IDENTIFY_AUTH, CacheMode.NO_CACHE, mParams, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                System.out.println("身份认证：" + response.body());
                LazyCardEntityResponse.IdentifyInfos identifyInfos = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.IdentifyInfos.class);
                if (identifyInfos != null) {
                    if (1 == identifyInfos.code) {
                        // The server-reported side is used, not the side requested locally, to
                        // pick which slot to fill.
                        if ("front".equals(identifyInfos.response.cont.side)) {
                            loading_front.setBackgroundResource(R.drawable.forground_yes);
                            realNameET.setText(identifyInfos.response.cont.name);
                            yourIDET.setText(identifyInfos.response.cont.identity);
                            uploadFront = identifyInfos.response.cont.identityImg;
                        }
                        if ("back".equals(identifyInfos.response.cont.side)) {
                            loading_back.setBackgroundResource(R.drawable.background_yes);
                            uploadBack = identifyInfos.response.cont.identityImg;
                        }
                    } else if (-10006 == identifyInfos.code) {
                        showToast(identifyInfos.msg);
                    } else {
                        MsgCodes.showTips(context, MsgCodes.getVal(identifyInfos.code), identifyInfos.code);
                    }
                }
            }

            // Runs after success or error, so the overlay is always dismissed.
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
    }

    /**
     * Sends the name and ID number as they currently stand in the edit fields, the liveness delta,
     * fresh storage paths for the best and environment images, and the comma-separated
     * action-image paths. On code 1 it marks the liveness button "已拍摄" and stores the confidence
     * as a string for commitOneData.
     */
    private void goLiveAuth(String delta, byte[] image_bests, byte[] image_envs) {
        Map<String, String> mParams = new HashMap<>();
        // The user may have edited these fields after the front scan filled them; the edited text
        // is what gets sent.
        mParams.put("idcard_name", realNameET.getText() + "");
        mParams.put("idcard_number", yourIDET.getText() + "");
        mParams.put("delta", delta);
        mParams.put("image_best", ImageUtil.UploanFile(
                AuthInfoActivity.this,
                bucket,
                accessKeyId, accessKeySecret, securityToken,
                "anxinjie/face/" + DateUtils.showDateUpload(System.currentTimeMillis()),
                image_bests
        ));
        mParams.put("image_env" , ImageUtil.UploanFile(
                AuthInfoActivity.this,
                bucket,
                accessKeyId, accessKeySecret, securityToken,
                "anxinjie/face/" + DateUtils.showDateUpload(System.currentTimeMillis()),
                image_envs
        ));
        // Built in onActivityResult just before this call.
        mParams.put("image_ref", mImgContentList.toString());
        loadData("POST", ConstantValue.OCR_FACE, CacheMode.NO_CACHE, mParams, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // Dismissed on success and in onError, so the overlay closes either way.
                dismissLoading();
                System.out.println("活体认证：" + response.body());
                LazyCardEntityResponse.LiveInfos liveInfos = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.LiveInfos.class);
                if (liveInfos != null) {
                    if (1 == liveInfos.code) {
                        loading_layout_livenessBtn.setText("已拍摄");
                        // The confidence value becomes a string for the "confidence" parameter of
                        // commitOneData.
                        uploadScore = liveInfos.response.cont.confidence + "";
                        System.out.println("分数" + uploadScore);
                    } else {
                        MsgCodes.showTips(context, MsgCodes.getVal(liveInfos.code), liveInfos.code);
                    }
                }
            }

            // Hides the overlay on a transport failure.
            @Override
            public void onError(Response<String> response) {
                dismissLoading();
                super.onError(response);
            }
        });
    }

    /**
     * Receives the liveness license result from netWorkWarranty's background thread. Created
     * during construction on the main thread, so handleMessage runs there and can show toasts.
     */
    Handler mHandler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Message 2 means no usable cached license; message 1 needs no action.
                case 2://认证启动失败
                    showToast("认证启动失败，请重试");
                    break;
            }
        }
    };

    /**
     * Drives the progress bar and text in the phone-auth dialog. Message 1 is a one-second tick that
     * self-reposts; message 100 (sent by goStep3 on success) forces completion. The dialog must
     * already exist, because mAuthDialog is dereferenced whenever hasNet is true.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (hasNet) {
                // Each tick adds one to the bar's current value; 100 is a forced-completion
                // signal, not a tick.
                int progress = mAuthDialog.mProgressBar.getCurrentProgress();
                progress++;
                System.out.println("what提交:" + msg.what);

                // Jumps to 100%, hides both dialog panels, closes the dialog and clears pending
                // ticks.
                if (100 == msg.what) {
                    progress = 100;
                    mAuthDialog.mProgressTV.setText("认证中..." + progress + "%");
                    mAuthDialog.stepLL1.setVisibility(View.GONE);
                    mAuthDialog.stepLL2.setVisibility(View.GONE);
                    showToast("验证完成");
                    mAuthDialog.dismiss();
                    removeMessages(WHAT_UPDATE);
                } else {
                    // Below the maximum, a tick usually reposts itself one second later.
                    if (progress < mAuthDialog.mProgressBar.getMaxProgress()) {
                        // At 90, the value is shown and the method returns without reposting, so
                        // the bar holds at 90% until message 100 arrives. For example, a tick at
                        // 89 reads 89, adds one, shows 90% and stops ticking.
                        if (progress == 90) {
                            progress = 90;
                            mAuthDialog.mProgressTV.setText("认证中..." + progress + "%");
                            mAuthDialog.mProgressBar.setProgress(progress);
                            return;
                        }
                        // The next tick arrives in one second; the bar and text are updated below.
                        sendEmptyMessageDelayed(WHAT_UPDATE, 1000);
                    } else if (progress == mAuthDialog.mProgressBar.getMaxProgress()) {
                        mAuthDialog.dismiss();
                        showToast("操作超时，请重新验证");
                        removeMessages(WHAT_UPDATE);
                    } else {
                        progress = 0;
                        removeMessages(WHAT_UPDATE);
                    }
                    mAuthDialog.mProgressTV.setText("认证中..." + progress + "%");
                    mAuthDialog.mProgressBar.setProgress(progress);
                }
            } else {
                // Offline: the dialog closes if it exists, then the network error shows.
                if (null != mAuthDialog) {
                    mAuthDialog.stepLL1.setVisibility(View.GONE);
                    mAuthDialog.stepLL2.setVisibility(View.GONE);
                    mAuthDialog.dismiss();
                }
                showNetError();
            }
        }
    };

    /**
     * Validates in order and stops at the first failure: front image, back image, the liveness
     * label "已拍摄", name, then ID number. Then it posts the identity record. On code 1 a
     * confirmation alert appears after the server has accepted the data; position 1 moves to step
     * two, and position 0 closes the alert and leaves the user on step one.
     */
    private void commitOneData() {
        if (hasNet) {
            if (StringUtils.isEmpty(uploadFront)) {
                showToast("请上传身份证正面");
            } else if (StringUtils.isEmpty(uploadBack)) {
                showToast("请上传身份证背面");
            } else if (!"已拍摄".equals(loading_layout_livenessBtn.getText() + "")) {
                showToast("请先进行活体认证");
            } else if (StringUtils.isEmpty(realNameET.getText() + "")) {
                showToast("真实姓名不能为空");
            } else if (StringUtils.isEmpty(yourIDET.getText() + "")) {
                showToast("身份证号不能为空");
            } else {
                Map<String, String> mParams = new HashMap<>();
                mParams.put("name", realNameET.getText() + "");
                mParams.put("identity", yourIDET.getText() + "");
                mParams.put("identityBackImg", uploadBack);
                mParams.put("identityFrontImg", uploadFront);
                mParams.put("confidence", uploadScore);
                // uploadScore is sent as is; it holds the last confidence from goLiveAuth in this
                // session.
                loadData("POST", ConstantValue.AUTH_IDENTIFY, CacheMode.NO_CACHE, mParams, new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        System.out.println("提交认证结果：" + response.body());
                        LazyCardEntityResponse.UserIdentityInfos userIdentityInfos = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.UserIdentityInfos.class);
                        if (userIdentityInfos != null) {
                            if (1 == userIdentityInfos.code) {
                                // Buttons are indexed by array order: 0 is "返回修改", 1 is "确认无误".
                                new AlertView("温馨提示", "请确认身份信息准确无误，一旦提交，无法修改", null, new String[]{"返回修改", "确认无误"},
                                        null, context, AlertView.Style.Alert, new OnItemClickListener() {
                                    @Override
                                    public void onItemClick(Object object, int position) {
                                        switch (position) {
                                            case 0: {
                                                break;
                                            }

                                            // Moves on only on the confirming choice.
                                            case 1: {
                                                stepTwo();
                                                break;
                                            }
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
            }
        } else {
            showNetError();
        }
    }

    /**
     * Repeats the step-four checks from onClick, because this method reads the fields itself.
     * Posts the score with the screenshot path when there is one. Code 1 shows a success toast and
     * closes the screen.
     */
    private void commitFourData() {
        if (hasNet) {
            if (StringUtils.isEmpty(zhimaET.getText() + "")) {
                showToast("请输入您的芝麻信用分");
            } else if (!"已上传".equals(zhimaTV.getText() + "")) {
                showToast("请上传芝麻分截图");
            } else {
                Map<String, String> mParams = new HashMap<>();
                mParams.put("score", zhimaET.getText() + "");
                // Sent only when this session uploaded a screenshot; a score restored from the
                // server carries no path.
                if (!StringUtils.isEmpty(zhimaImg)) mParams.put("img", zhimaImg);
                loadData("POST", ConstantValue.AUTH_ZHIMA, CacheMode.NO_CACHE, mParams, new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        System.out.println("提交芝麻分结果：" + response.body());
                        LazyCardEntityResponse.UserZhiMaInfos userZhiMaInfos = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.UserZhiMaInfos.class);
                        if (userZhiMaInfos != null) {
                            if (1 == userZhiMaInfos.code) {
                                showToast("认证成功");
                                // Step four is the last step, so success ends the flow.
                                finish();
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
            }
        } else {
            showNetError();
        }
    }

    /**
     * Pre-fills panel 2 from the saved record and keeps the response, which decides whether the
     * next button resubmits. Basic fields are filled only when non-empty. Contacts are filled only
     * when exactly two are present, first into row 1 and second into row 2. Work fields come from
     * the separate userWork block.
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
                                //基本信息
                                if (userBasicInfos.response.cont.userBasic != null) {
                                    if (!StringUtils.isEmpty(userBasicInfos.response.cont.userBasic.province)) {
                                        liveAddressTV.setText(userBasicInfos.response.cont.userBasic.province + " " + userBasicInfos.response.cont.userBasic.city);
                                    }
                                    if (!StringUtils.isEmpty(userBasicInfos.response.cont.userBasic.address)) {
                                        detailLiveAddressET.setText(userBasicInfos.response.cont.userBasic.address);
                                    }
                                    if (!StringUtils.isEmpty(userBasicInfos.response.cont.userBasic.wx)) {
                                        wechatET.setText(userBasicInfos.response.cont.userBasic.wx);
                                    }
                                    if (!StringUtils.isEmpty(userBasicInfos.response.cont.userBasic.qq)) {
                                        qqET.setText(userBasicInfos.response.cont.userBasic.qq);
                                    }
                                    // Any other count of contacts leaves both rows untouched.
                                    if (userBasicInfos.response.cont.userBasic.userLinkMans != null && 2 == userBasicInfos.response.cont.userBasic.userLinkMans.size()) {
                                        contactNameET1.setText(userBasicInfos.response.cont.userBasic.userLinkMans.get(0).name);
                                        relationshipTV1.setText(userBasicInfos.response.cont.userBasic.userLinkMans.get(0).relation);
                                        relationshipPhoneET1.setText(userBasicInfos.response.cont.userBasic.userLinkMans.get(0).phone);
                                        contactNameET2.setText(userBasicInfos.response.cont.userBasic.userLinkMans.get(1).name);
                                        relationshipTV2.setText(userBasicInfos.response.cont.userBasic.userLinkMans.get(1).relation);
                                        relationshipPhoneET2.setText(userBasicInfos.response.cont.userBasic.userLinkMans.get(1).phone);
                                    }
                                }
                                //工作信息
                                if (userBasicInfos.response.cont.userWork != null) {
                                    if (!StringUtils.isEmpty(userBasicInfos.response.cont.userWork.workUnit)) {
                                        companyNameET.setText(userBasicInfos.response.cont.userWork.workUnit);
                                    }
                                    if (!StringUtils.isEmpty(userBasicInfos.response.cont.userWork.workPhone)) {
                                        // Mirrors how commitTwoData joins the area code and number
                                        // with "-": for example "010-12345678" becomes "010" in
                                        // the area field and "12345678" in the number field.
                                        araNumET.setText(userBasicInfos.response.cont.userWork.workPhone.split("-")[0]);
                                        companyPhoneET.setText(userBasicInfos.response.cont.userWork.workPhone.split("-")[1]);
                                    }
                                    if (!StringUtils.isEmpty(userBasicInfos.response.cont.userWork.province)) {
                                        workCityTV.setText(userBasicInfos.response.cont.userWork.province + " " + userBasicInfos.response.cont.userWork.city);
                                    }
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
     * Validates in a fixed order and stops at the first failing field with a toast: residence
     * province and city, residence address, company name, area code, company phone, work province
     * and city, work address, contact 1, contact 2, WeChat, QQ. Values are added to mParams as
     * each check passes, but the request goes out only after all of them pass. Code 1 moves to
     * step three.
     */
    private void commitTwoData() {
        if (hasNet) {
            Map<String, String> mParams = new HashMap<>();
            // These come from the picker callbacks, not from the label text.
            if (StringUtils.isEmpty(pickLiveProvince)) {
                showToast("请选择选择居住地");
            } else {
                mParams.put("basicProvince", pickLiveProvince);
                if (StringUtils.isEmpty(pickLiveCity)) {
                    showToast("请选择选择居住地");
                } else {
                    mParams.put("basicCity", pickLiveCity);
                    if (StringUtils.isEmpty(detailLiveAddressET.getText() + "")) {
                        showToast("请输入详细居住地址");
                    } else {
                        mParams.put("basicAddress", detailLiveAddressET.getText() + "");
                        if (StringUtils.isEmpty(companyNameET.getText() + "")) {
                            showToast("请输入单位名称");
                        } else {
                            mParams.put("workUnit", companyNameET.getText() + "");
                            if (StringUtils.isEmpty(araNumET.getText() + "")) {
                                showToast("请输入区号");
                            } else if (StringUtils.isEmpty(companyPhoneET.getText() + "")) {
                                showToast("请输入单位电话");
                            } else {
                                // Area code and number are joined with "-", for example "021" and
                                // "5555" give "021-5555", which showStepTwoInfo splits back.
                                mParams.put("workPhone", araNumET.getText() + "-" + companyPhoneET.getText());
                                if (StringUtils.isEmpty(pickWorkProvince)) {
                                    showToast("请选择选择工作地");
                                } else {
                                    mParams.put("workProvince", pickWorkProvince);
                                    if (StringUtils.isEmpty(pickWorkCity)) {
                                        showToast("请选择选择居住地");
                                    } else {
                                        mParams.put("workCity", pickWorkCity);
                                        if (StringUtils.isEmpty(detailWorkAddressET.getText() + "")) {
                                            showToast("请输入详细工作地址");
                                        } else {
                                            mParams.put("workAddress", detailWorkAddressET.getText() + "");
                                            if (StringUtils.isEmpty(contactNameET1.getText() + "")) {
                                                showToast("请输入联系人姓名");
                                            } else if (StringUtils.isEmpty(relationshipTV1.getText() + "")) {
                                                showToast("请选择联系人与您的关系");
                                            } else if (StringUtils.isEmpty(relationshipPhoneET1.getText() + "")) {
                                                showToast("请输入联系人电话");
                                            } else if (!RegexUtil.checkMobile(relationshipPhoneET1.getText() + "")) {
                                                showToast("您的手机号码格式不正确");
                                            } else {
                                                Map<String, String> contactsInfo1 = new HashMap<>();
                                                contactsInfo1.put("relation", relationshipTV1.getText() + "");
                                                contactsInfo1.put("phone", relationshipPhoneET1.getText() + "");
                                                contactsInfo1.put("name", contactNameET1.getText() + "");
                                                //重新提交时不保留上次的联系人
                                                contactList.clear();
                                                // The list was just cleared, so contact 1 is its
                                                // first entry. If contact 2 then fails validation,
                                                // the list keeps one entry until the next attempt
                                                // clears it.
                                                contactList.add(contactsInfo1);

                                                if (StringUtils.isEmpty(contactNameET2.getText() + "")) {
                                                    showToast("请输入联系人姓名");
                                                } else if (StringUtils.isEmpty(relationshipTV2.getText() + "")) {
                                                    showToast("请选择联系人与您的关系");
                                                } else if (StringUtils.isEmpty(relationshipPhoneET2.getText() + "")) {
                                                    showToast("请输入联系人电话");
                                                } else if (!RegexUtil.checkMobile(relationshipPhoneET2.getText() + "")) {
                                                    showToast("您的手机号码格式不正确");
                                                } else {
                                                    Map<String, String> contactsInfo2 = new HashMap<>();
                                                    contactsInfo2.put("relation", relationshipTV2.getText() + "");
                                                    contactsInfo2.put("phone", relationshipPhoneET2.getText() + "");
                                                    contactsInfo2.put("name", contactNameET2.getText() + "");
                                                    contactList.add(contactsInfo2);
                                                    System.out.println("联系在：" + contactList.size());
                                                    // Two contacts become a JSON array text of two
                                                    // objects, each with relation, phone and name.
                                                    mParams.put("userLinkMan", listTojson(contactList));
                                                    if (StringUtils.isEmpty(wechatET.getText() + "")) {
                                                        showToast("请填写您的微信号");
                                                    } else {
                                                        mParams.put("wx", wechatET.getText() + "");
                                                        if (StringUtils.isEmpty(qqET.getText() + "")) {
                                                            showToast("请填写您的QQ号码");
                                                        } else {
                                                            mParams.put("qq", qqET.getText() + "");
                                                            if (StringUtils.isEmpty(detailLiveAddressET.getText() + "")) {
                                                                showToast("请输入您的详细居住地址");
                                                            } else {
                                                                // The value sent as address is read from the
                                                                // residential-address field, the same field sent as
                                                                // basicAddress.
                                                                mParams.put("address", detailLiveAddressET.getText() + "");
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
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else {
            showNetError();
        }
    }

    //验证码跳转第一步
    private void goStep1() {
        // Opens the carrier exchange by posting the phone number. On code 1 the response content
        // is a task id that goStep2 uses. Known error codes map to toasts, and unknown codes close
        // any open dialog and defer to MsgCodes. This step opens no dialog itself.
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
                            // Passes the task id on; goStep2 adds the service password.
                            goStep2(phoneStep1.response.cont);
                        } else if (-10019 == phoneStep1.code || -20051 == phoneStep1.code) {
                            showToast("请稍后再试");
                        } else if(-20038 == phoneStep1.code) {
                            showToast("身份证信息错误");
                        } else if(-20041 == phoneStep1.code) {
                            showToast("用户名填写错误");
                        } else if(-20042 == phoneStep1.code) {
                            showToast("用户电话错误");
                        } else if(-20052 == phoneStep1.code) {
                            // Mismatch between phone and password: close any dialog so the user
                            // can correct the fields.
                            if (null != mAuthDialog) mAuthDialog.dismiss();
                            showToast("您的手机号码与服务密码不匹配，请重新验证");
                        } else if (-10006 == phoneStep1.code) {
                            showToast(phoneStep1.msg);
                        } else {
                            // Unknown codes hide both dialog panels before closing it, then show
                            // the mapped tip.
                            if (null != mAuthDialog) {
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
            if (null != mAuthDialog) {
                mAuthDialog.stepLL1.setVisibility(View.GONE);
                mAuthDialog.stepLL2.setVisibility(View.GONE);
                mAuthDialog.dismiss();
            }
            showNetError();
        }
    }
    //验证码跳转第二步
    private void goStep2(final String task_id) {
        // Submits task id, phone, password, and the SMS code when needCode is set and a dialog
        // exists. Code 1 finishes and moves to step four. Code 100 means the server is still
        // working: a progress dialog opens and goStep3 polls later. Code 101 asks for an SMS code
        // through an entry dialog whose button calls this method again. Code 102 means the code
        // was wrong or expired: a new SMS is requested and the entry dialog reopens.
        Map<String, String> mParams = new HashMap<>();
        mParams.put("taskId", task_id);
        // needCode is set true only by codes 101 and 102, so the first submission carries no SMS
        // code.
        if (needCode && null != mAuthDialog)
            mParams.put("smsCode", mAuthDialog.securityCodeET.getText() + "");
        mParams.put("phone", phoneET.getText() + "");
        mParams.put("userPass", servicePwdET.getText() + "");
        loadData("POST", ConstantValue.PHONE_STEP2, CacheMode.NO_CACHE, mParams, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                System.out.println("提交结果2：" + response.body());
                final LazyCardEntityResponse.PhoneStep2 phoneStep2 = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.PhoneStep2.class);
                if (phoneStep2 != null) {
                    // Resets needCode so later runs start without an SMS code.
                    if (1 == phoneStep2.code) {
                        needCode = false;
                        showToast("认证成功");
                        stepFour();
                    } else if (100 == phoneStep2.code) {
                        needCode = false;
                        if (null != mAuthDialog)
                            mAuthDialog.dismiss();
                        // isOne false opens the progress panel and starts the one-second tick.
                        popDialog(phoneStep2.response.cont.taskId, false, false);
                        // The server gives the wait in seconds; for example nextRequest 5 becomes
                        // 5000 ms.
                        int delyTime = phoneStep2.response.cont.nextRequest * 1000;

                        // Posted as a Runnable, so removeMessages(WHAT_UPDATE) does not cancel
                        // this pending poll.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                goStep3(phoneStep2.response.cont.taskId);
                            }
                        }, delyTime);
                    } else if(101 == phoneStep2.code) {
                        // The entry dialog's button resubmits through goStep2, because isTwo is
                        // true.
                        needCode = true;
                        if (null != mAuthDialog)
                            mAuthDialog.dismiss();
                        popDialog(phoneStep2.response.cont.taskId, true, true);
                    } else if(102 == phoneStep2.code) {
                        showToast("验证码过期或错误，请重新输入");
                        // Asks the server to resend the SMS before reopening the entry dialog with
                        // the same task id.
                        goStep4(task_id);
                        needCode = true;
                        if (null != mAuthDialog)
                            mAuthDialog.dismiss();
                        // Uses the original task id, because the response content is not read for
                        // this code.
                        popDialog(task_id, true, true);
                    } else if (-10019 == phoneStep2.code || -20051 == phoneStep2.code) {
                        needCode = false;
                        showToast("请稍后再试");
                    } else if(-20038 == phoneStep2.code) {
                        needCode = false;
                        showToast("身份证信息错误");
                    } else if(-20041 == phoneStep2.code) {
                        needCode = false;
                        showToast("用户名填写错误");
                    } else if(-20042 == phoneStep2.code) {
                        needCode = false;
                        showToast("用户电话错误");
                    } else if(-20052 == phoneStep2.code) {
                        if (null != mAuthDialog) mAuthDialog.dismiss();
                        showToast("您的手机号码与服务密码不匹配，请重新验证");
                    } else if (-10006 == phoneStep2.code) {
                        showToast(phoneStep2.msg);
                    } else {
                        needCode = false;
                        if (null != mAuthDialog) {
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
    //验证码跳转第三步
    private void goStep3(final String task_id) {
        // Polls the server with the task id. Code 1 sends message 100 to finish the progress bar
        // and moves to step four. Code 100 schedules another poll after the server's delay. Codes
        // 101 and 102 switch to SMS entry as in goStep2. The listed error codes stop the tick,
        // close the dialog and toast.
        Map<String, String> mParams = new HashMap<>();
        mParams.put("taskId", task_id);
        mParams.put("phone", phoneET.getText() + "");
        mParams.put("userPass", servicePwdET.getText() + "");
        loadData("POST", ConstantValue.PHONE_STEP3, CacheMode.NO_CACHE, mParams, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                System.out.println("提交结果3：" + response.body());
                final LazyCardEntityResponse.PhoneStep3 phoneStep3 = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.PhoneStep3.class);
                if (phoneStep3 != null) {
                    if (1 == phoneStep3.code) {
                        needCode = false;
                        // Message 100 drives the bar to 100% and closes the progress dialog before
                        // step four appears.
                        mHandler.sendEmptyMessage(100);
                        showToast("认证成功");
                        stepFour();
                    } else if (100 == phoneStep3.code) {
                        needCode = false;
                        // Same seconds-to-milliseconds conversion as goStep2; each reply sets the
                        // next delay.
                        int delyTime = phoneStep3.response.cont.nextRequest * 1000;
                        // Recursive polling: each code-100 reply schedules exactly one more
                        // goStep3.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                goStep3(phoneStep3.response.cont.taskId);
                            }
                        }, delyTime);
                    } else if (101 == phoneStep3.code) {
                        needCode = true;
                        if (null != mAuthDialog)
                            mAuthDialog.dismiss();
                        popDialog(phoneStep3.response.cont.taskId, true, true);
                    } else if(102 == phoneStep3.code) {
                        showToast("验证码过期或错误，请重新输入");
                        goStep4(task_id);
                        needCode = true;
                        if (null != mAuthDialog)
                            mAuthDialog.dismiss();
                        popDialog(task_id, true, true);
                    } else if (-10019 == phoneStep3.code || -20051 == phoneStep3.code) {
                        // Stopping the tick first keeps a pending tick from updating a dialog that
                        // is about to close.
                        mHandler.removeMessages(WHAT_UPDATE);
                        if (null != mAuthDialog) mAuthDialog.dismiss();
                        showToast("请稍后再试");
                    } else if(-20038 == phoneStep3.code) {
                        mHandler.removeMessages(WHAT_UPDATE);
                        if (null != mAuthDialog) mAuthDialog.dismiss();
                        showToast("身份证信息错误");
                    } else if(-20041 == phoneStep3.code) {
                        mHandler.removeMessages(WHAT_UPDATE);
                        if (null != mAuthDialog) mAuthDialog.dismiss();
                        showToast("用户名填写错误");
                    } else if(-20042 == phoneStep3.code) {
                        mHandler.removeMessages(WHAT_UPDATE);
                        if (null != mAuthDialog) mAuthDialog.dismiss();
                        showToast("用户电话错误");
                    } else if(-20052 == phoneStep3.code) {
                        if (null != mAuthDialog) mAuthDialog.dismiss();
                        showToast("您的手机号码与服务密码不匹配，请重新验证");
                    } else if (-10006 == phoneStep3.code) {
                        mHandler.removeMessages(WHAT_UPDATE);
                        if (null != mAuthDialog) mAuthDialog.dismiss();
                        showToast(phoneStep3.msg);
                    } else {
                        if (null != mAuthDialog) {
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

    //获取短信
    private void goStep4(final String task_id) {
        // Asks the server to resend the SMS code for the task; the reply is only logged.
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
     * 手机认证弹框
     */
    private void popDialog(final String task_id, boolean isOne, final boolean isTwo) {
        // Each call builds and shows a new, non-cancelable dialog and replaces mAuthDialog. isOne
        // true shows the SMS entry panel and stops any tick. isOne false shows the progress panel
        // with an animated GIF and starts the first tick one second later. isTwo decides whether
        // the entry button resubmits through goStep2.
        mAuthDialog = new MyAuthPhoneDialog(AuthInfoActivity.this);
        mAuthDialog.show();
        mAuthDialog.setCancelable(false);
        // SMS entry and progress are exclusive panels; ticking would make no sense while waiting
        // for a code.
        if (isOne) {
            mHandler.removeMessages(WHAT_UPDATE);
            mAuthDialog.stepLL1.setVisibility(View.VISIBLE);
            mAuthDialog.stepLL2.setVisibility(View.GONE);
        } else {
            mAuthDialog.stepLL1.setVisibility(View.GONE);
            mAuthDialog.stepLL2.setVisibility(View.VISIBLE);

            Glide.with(this).load(R.drawable.phoneauth).asGif().into(mAuthDialog.mProgressIV);
            // First tick after one second; later ticks are rescheduled by mHandler.
            mHandler.sendEmptyMessageDelayed(WHAT_UPDATE, 1000);
        }

        // An empty code keeps the dialog open with a toast. Otherwise the dialog closes and, only
        // when isTwo is true, the code is submitted.
        mAuthDialog.set_next_OnclickListener(new MyAuthPhoneDialog.onNext_OnclickListener() {
            @Override
            public void next_onClick() {
                if (StringUtils.isEmpty(mAuthDialog.securityCodeET.getText() + "")) {
                    showToast("请输入手机验证码");
                } else {
                    mAuthDialog.dismiss();
                    // With isTwo false, the button just closes the dialog without sending
                    // anything.
                    if (isTwo) {
                        goStep2(task_id);
                    }
                }
            }
        });
    }

    /**
     * 打开系统相册
     */
    private void openSystemPhoto() {
        // Builds a file URI under external storage named ZHIMA_IMAGE_NAME, but ACTION_PICK on the
        // image collection returns the chosen image's own URI in the result data, and
        // onActivityResult replaces mPhotoUri with it before decoding.
        mPhotoUri = Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath() + "/" + ZHIMA_IMAGE_NAME);
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_PICK);
        intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, SYS_INTENT_REQUEST);
    }
}
