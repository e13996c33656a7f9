/*
 * Drives a login screen with two modes: account plus password, and phone plus SMS code. The two
 * tab labels switch between them by setting isSmsCodeLogin and swapping which input block is
 * visible. Requesting an SMS code goes through a picture-captcha dialog: getPictureCode fills the
 * dialog image and stores captchakeyNum, then sendIdentifyingCode posts the typed captcha with
 * that key and starts the countdown that keeps the get-code button disabled until onTimeFinish.
 * Submitting checks the active mode's fields locally before calling userLoginBySmsCode or
 * userLoginByPWD, whose success handlers store the token, save the user details, send the login
 * broadcast and usually move to MainActivity. Umeng analytics events carry per-instance click
 * counts and the device ID.
 */
package com.belmelor.axy.ui.activity.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belmelor.axy.R;
import com.belmelor.axy.bean.JsonResult;
import com.belmelor.axy.bean.LazyCardEntityResponse;
import com.belmelor.axy.common.ConstantValue;
import com.belmelor.axy.manager.YHMApplication;
import com.belmelor.axy.ui.activity.BaseActivity;
import com.belmelor.axy.ui.activity.MainActivity;
import com.belmelor.axy.utils.Base64Util;
import com.belmelor.axy.utils.CommonUtils;
import com.belmelor.axy.utils.CountDownTimerUtil;
import com.belmelor.axy.utils.FileUtil;
import com.belmelor.axy.utils.GsonUtils;
import com.belmelor.axy.utils.LoginUtils;
import com.belmelor.axy.utils.MsgCodes;
import com.belmelor.axy.utils.PhoneUtils;
import com.belmelor.axy.utils.RegexUtil;
import com.belmelor.axy.utils.SharedPreferencesUtils;
import com.belmelor.axy.utils.StringUtils;
import com.belmelor.axy.utils.ToastUtil;
import com.belmelor.axy.utils.UIUtils;
import com.belmelor.axy.view.MyDialog;
import com.belmelor.axy.webview.ProtrcolActivity;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Login screen with two modes, account+password and phone+SMS code, switched by isSmsCodeLogin.
 * Requesting an SMS code first requires solving a picture captcha in a dialog; the captcha key
 * from that image must travel with the SMS request.
 */
public class JuneLoginActivity extends BaseActivity implements View.OnClickListener, CountDownTimerUtil.OnCountDownTimerListener {

    /**
     * Both constants are handed to BaseActivity through setTag and setPageName in initView.
     */
    private static final String TAG = JuneLoginActivity.class.getSimpleName();
    private static final String PAGENAME = "登录界面";
    private ImageView mCloseImg;
    private TextView accountpwdTV;
    private TextView dynamicpwdTV;
    private LinearLayout accountpwdLL;
    private EditText phoneInputET;
    private EditText pwdInputET;
    private LinearLayout dynamicpwdLL;
    private EditText mInputPhone;
    private EditText mInputCode;
    private TextView mGetCode;
    private TextView registTV;
    private TextView forgetTV;
    private TextView mCommitLogin;
    private LinearLayout mProtocolLayout;

    /**
     * Mirrors the SMS code field through the TextWatcher in initListener, so submission checks and
     * sends this copy rather than reading mInputCode; it stays null until the user first edits
     * that field.
     */
    private String mIdentifyingCode;
    /**
     * Read only by the submit branch of onClick; the tab handlers set it together with the
     * visibility of the two input blocks.
     */
    private boolean isSmsCodeLogin = false;//判断是否为动态密码登录

    /**
     * Created in initData and started only after the server confirms an SMS was sent; this
     * activity receives its tick and finish callbacks.
     */
    private CountDownTimerUtil mCountDownTimerUtil;

    /**
     * Replaced by a new dialog on every get-code tap; the async captcha callbacks write into
     * whichever dialog this field holds when they arrive.
     */
    private MyDialog myDialog;
    /**
     * Key of the captcha image most recently loaded; each refresh overwrites it, so the SMS
     * request pairs the typed text with the latest image. Null until the first image response
     * succeeds.
     */
    private String captchakeyNum;

    /**
     * Taken from the launching Intent and passed unchanged to MainActivity under the same extra
     * name.
     */
    private String mWhichShow;
    /**
     * Overwritten in initExtraBundle by the Intent extra, which may be null; only the value home
     * enables the close and login analytics events.
     */
    private String whatwhere="";

    /**
     * These four counters live only as long as this activity instance and are sent as the count
     * attribute of their analytics events.
     */
    private int clickClose=0;//点击借款card和信用卡跳转的登录页点击关闭按钮
    private int clickLogin=0;//点击借款card和信用卡跳转的登录页点击登录按钮
    private int clickDynamic=0;//点击借款card和信用卡跳转的登录页点击切换动态密码登录按钮
    private int clickPhone=0;//点击借款card和信用卡跳转的登录页点击切换手机号码登录按钮


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_regist_login_layout;
    }

    @Override
    protected void initExtraBundle() {
        super.initExtraBundle();
        mWhichShow = getIntent().getStringExtra("whichShow");
        whatwhere = getIntent().getStringExtra("whatwhere");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTag(TAG);
        setPageName(PAGENAME);

        mCloseImg= (ImageView) getViewById(R.id.closeImg);
        accountpwdTV= (TextView) getViewById(R.id.accountpwdTV);
        dynamicpwdTV= (TextView) getViewById(R.id.dynamicpwdTV);
        accountpwdLL= (LinearLayout) getViewById(R.id.accountpwdLL);
        phoneInputET= (EditText) getViewById(R.id.phoneInputET);
        pwdInputET= (EditText) getViewById(R.id.pwdInputET);
        dynamicpwdLL= (LinearLayout) getViewById(R.id.dynamicpwdLL);
        mInputPhone = (EditText) getViewById(R.id.dynamicPhoneET);
        mInputCode = (EditText) getViewById(R.id.verificationCodeET);
        mGetCode = (TextView) getViewById(R.id.getCodeTV);
        registTV= (TextView) getViewById(R.id.registTV);
        forgetTV= (TextView) getViewById(R.id.forgetTV);
        mCommitLogin = (TextView) getViewById(R.id.commitLogin);
        mProtocolLayout = (LinearLayout) getViewById(R.id.protocolLayout);
    }

    @Override
    protected void initListener() {
        super.initListener();
        registTV.setOnClickListener(this);
        forgetTV.setOnClickListener(this);
        accountpwdTV.setOnClickListener(this);
        dynamicpwdTV.setOnClickListener(this);
        mCloseImg.setOnClickListener(this);
        mGetCode.setOnClickListener(this);
        mCommitLogin.setOnClickListener(this);
        mProtocolLayout.setOnClickListener(this);
        // Keeps mIdentifyingCode in step with the field after each edit; the other two callbacks
        // are required by the interface and do nothing.
        mInputCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s == null) {
                    mIdentifyingCode = null;
                } else {
                    mIdentifyingCode = s.toString();
                }
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The listener is attached here, before start is ever called in sendIdentifyingCode, so
        // onTimTick and onTimeFinish can drive the get-code button text and enabled state.
        mCountDownTimerUtil = new CountDownTimerUtil(60, 1);
        mCountDownTimerUtil.setOnFinishListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.closeImg:
                // Only launches marked home record the close event; finish runs in every case.
                if(!StringUtils.isEmpty(whatwhere)&&"home".equals(whatwhere)){
                    clickClose++;
                    HashMap<String, String> map=new HashMap<>();
                    map.put("点击次数",""+clickClose);
                    map.put("设备ID", PhoneUtils.getDeviceID(YHMApplication.getInstance()));
                    System.out.println("点击借款card和信用卡跳转的登录页点击关闭按钮:"+clickClose);
                    MobclickAgent.onEvent(this, "dengluguanbidianji",map);
                }
                finish();
                break;
            case R.id.getCodeTV:        //获取验证码
                // An empty or malformed phone shows one toast and returns. Only a number passing
                // RegexUtil.checkMobile opens the captcha dialog, and the number is read again
                // from the field when the SMS request is sent.
                if (StringUtils.isEmpty("" + mInputPhone.getText()) || !RegexUtil.checkMobile("" + mInputPhone.getText())) {
                    if (StringUtils.isEmpty("" + mInputPhone.getText())) {
                        showToast("手机号不能为空");
                        return;
                    }
                    if (!RegexUtil.checkMobile("" + mInputPhone.getText())) {
                        showToast("请输入正确手机号");
                        return;
                    }
                } else {
                    showCaptchaDialog();
                }
                break;
            case R.id.commitLogin:  //登录
                // isFastDoubleClick filters rapid repeat taps so one press does not fire two login
                // requests.
                if (!CommonUtils.isFastDoubleClick()) {
                    // Checks run in order and stop at the first failure. For example, a valid
                    // phone with a 5-digit code fails the exact-length-6 test and shows the
                    // code-format toast.
                    if (isSmsCodeLogin) {
                        if (StringUtils.isEmpty("" + mInputPhone.getText())) {
                            showToast("手机号不能为空");
                            return;
                        } else if (!RegexUtil.checkMobile("" + mInputPhone.getText())) {
                            showToast("请输入正确手机号");
                            return;
                        } else if (StringUtils.isEmpty(mIdentifyingCode)) {
                            showToast("验证码不能为空");
                            return;
                        } else if (mIdentifyingCode.length() != 6) {
                            showToast("请输入正确验证码");
                            return;
                        }
                        userLoginBySmsCode();
                    } else {
                        // Password mode checks the phone first, then the password with
                        // RegexUtil.matchsPWD; its toast asks for 6 to 16 characters.
                        if (StringUtils.isEmpty("" + phoneInputET.getText())) {
                            showToast("手机号不能为空");
                            return;
                        } else if (!RegexUtil.checkMobile("" + phoneInputET.getText())) {
                            showToast("请输入正确手机号");
                            return;
                        }  else if (StringUtils.isEmpty("" + pwdInputET.getText())) {
                            showToast("密码不能为空");
                            return;
                        }else if (!RegexUtil.matchsPWD("" + pwdInputET.getText())) {
                            showToast("请输入6到16位密码");
                            return;
                        }
                        userLoginByPWD();
                    }
                    // Reached only after every check passed and a login request was issued, so the
                    // event counts submitted attempts, not taps, and it fires before the server
                    // answers.
                    if(!StringUtils.isEmpty(whatwhere)&&"home".equals(whatwhere)){
                        clickLogin++;
                        HashMap<String,String> map=new HashMap<>();
                        map.put("点击次数",""+clickLogin);
                        map.put("设备ID", PhoneUtils.getDeviceID(YHMApplication.getInstance()));
                        System.out.println("点击借款card和信用卡跳转的登录页点击登录按钮:"+clickLogin);
                        MobclickAgent.onEvent(this,"denglubutton",map);
                    }
                }
                break;
            case R.id.protocolLayout:   //用户协议
                if (!CommonUtils.isFastDoubleClick()) {
                    // Opens the fixed agreement page in the in-app web view through the title and
                    // url extras.
                    Intent mIntent = new Intent(this, ProtrcolActivity.class);
                    mIntent.putExtra("title", "用户协议");
                    mIntent.putExtra("url","http://agreement.example/newpro.html");
                    startActivity(mIntent);
                }
                break;
            case R.id.accountpwdTV:     //账号密码登录

                // Switching tabs only flips the mode flag, the tab colours and which input block
                // is visible; text already typed in either block is kept.
                isSmsCodeLogin=false;
                accountpwdTV.setTextColor(UIUtils.getColor(R.color.black));
                dynamicpwdTV.setTextColor(UIUtils.getColor(R.color.community_divider));
                accountpwdLL.setVisibility(View.VISIBLE);
                dynamicpwdLL.setVisibility(View.GONE);
                // Unlike close and login, the mode-switch events are sent regardless of whatwhere.
                clickPhone++;
                HashMap<String,String> map=new HashMap<>();
                map.put("点击次数",""+clickPhone);
                map.put("设备ID", PhoneUtils.getDeviceID(YHMApplication.getInstance()));
                System.out.println("点击次数:"+clickPhone);
                MobclickAgent.onEvent(this,"shoujihaodenglu",map);
                break;
            case R.id.dynamicpwdTV:     //动态密码登录

                isSmsCodeLogin=true;
                dynamicpwdTV.setTextColor(UIUtils.getColor(R.color.black));
                accountpwdTV.setTextColor(UIUtils.getColor(R.color.community_divider));
                accountpwdLL.setVisibility(View.GONE);
                dynamicpwdLL.setVisibility(View.VISIBLE);
                clickDynamic++;
                HashMap<String,String> map1=new HashMap<>();
                map1.put("点击次数",""+clickDynamic);
                map1.put("设备ID", PhoneUtils.getDeviceID(YHMApplication.getInstance()));
                System.out.println("点击次数:"+clickDynamic);
                MobclickAgent.onEvent(this,"yanzhengmadenglu",map1);
                break;
            case R.id.registTV: //注册
                // Starts the register screen without finishing, so back returns here; the
                // forgot-password branch below works the same way.
                Intent registerIntent=new Intent(this,RegisterActivity.class);
                startActivity(registerIntent);
                break;
            case R.id.forgetTV:  //忘记密码
                Intent forgetIntent=new Intent(this,ForgetPwdActivity.class);
                startActivity(forgetIntent);
                break;
        }
    }

    private void showCaptchaDialog() {
        // A new dialog is built per request and getPictureCode runs before show; the image arrives
        // asynchronously and is set into this dialog once the response lands.
        myDialog = new MyDialog(this);
        getPictureCode();
        myDialog.show();
        myDialog.setWindowAlpa(true);
        // The dialog is not cancelable, so it closes only through the close button or after a
        // successful SMS send; the dismiss listener undoes the window alpha change made on show.
        myDialog.setCancelable(false);
        myDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                myDialog.setWindowAlpa(false);
            }
        });
        myDialog.set_close_OnclickListener(new MyDialog.onClose_OnclickListener() {
            @Override
            public void close_onClick() {
                myDialog.dismiss();
            }
        });
        // Tapping the captcha image fetches a new image, which also replaces captchakeyNum.
        myDialog.set_yzm_OnclickListener(new MyDialog.onYanZM_OnclickListener() {
            @Override
            public void yanzhengma_onClick() {
                getPictureCode();
            }
        });
        myDialog.set_commit_OnclickListener(new MyDialog.onCommit_OnclickListener() {
            @Override
            public void commit_onClick() {
                if(myDialog!=null){
                    // The typed captcha must be non-empty and exactly 4 characters before
                    // sendIdentifyingCode is called; for example, abc shows the format toast. The
                    // dialog stays open until that request succeeds.
                    if(StringUtils.isEmpty(""+myDialog.securityCodeET.getText())){
                        showToast("图片验证码不能为空");
                    }else if(StringUtils.isEmpty(""+myDialog.securityCodeET.getText())||(""+myDialog.securityCodeET.getText()).length()!=4){
                        showToast("请输入正确图片验证码");
                    }else {
                        sendIdentifyingCode(""+myDialog.securityCodeET.getText());
                    }
                }
            }
        });
    }


    /**
     * 获取图片验证码接口
     */
    private void getPictureCode() {
        // The request sends no parameters.
        Map<String, String> mParams = new HashMap<String, String>();
        loadData("POST", ConstantValue.GETPICTURECODE_URL, CacheMode.NO_CACHE, mParams, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                LazyCardEntityResponse.PictureCodes pictureCodes = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.PictureCodes.class);
                if (pictureCodes != null) {
                    // Any other code, or a missing response or cont, is ignored silently and
                    // leaves the previous image and key in place.
                    if (pictureCodes.code == 1 && pictureCodes.response != null && pictureCodes.response.cont != null) {
                        captchakeyNum = pictureCodes.response.cont.captchakey;
                        String captchacont = pictureCodes.response.cont.captchacont;
                        // The image arrives as Base64 text in captchacont and is decoded to bytes,
                        // then to a Bitmap. A null bitmap, from empty or undecodable bytes, clears
                        // the image view.
                        byte[] decode = Base64Util.decode(captchacont);
                        Bitmap bitmap = bytes2Bimap(decode);
                        if(myDialog!=null){
                            myDialog.securityCodeIV.setImageBitmap(bitmap);
                        }

                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Network and HTTP failures are reported through the shared UIUtils.handleFailure.
                UIUtils.handleFailure(context, response);
            }
        });
    }

    //byte数组变成bitmap
    private Bitmap bytes2Bimap(byte[] b) {
        // Empty input returns null without calling BitmapFactory; decodeByteArray itself returns
        // null for bytes it cannot decode. A null array throws here on the length access.
        if (b.length != 0) {
            return BitmapFactory.decodeByteArray(b, 0, b.length);
        }
        else {
            return null;
        }
    }

    @Override
    public void onTimTick(long millisUntilFinished) {
        // Shows the remaining value reported by CountDownTimerUtil followed by (s), replacing the
        // get-code label while the timer runs.
        mGetCode.setText(millisUntilFinished + " (s)");
    }

    @Override
    public void onTimeFinish() {
        // Re-enables the button disabled in sendIdentifyingCode and restores its label, allowing a
        // new captcha and SMS request.
        mGetCode.setEnabled(true);
        mGetCode.setText(UIUtils.getString(R.string.get_identifying_code));
    }

    /*
  发送验证码
   */
    private void sendIdentifyingCode(String captcha) {

        // captchakey comes from the latest successful getPictureCode and goes with the text the
        // user read from that image; bag carries a fixed package identifier.
        Map<String, String> mParams = new HashMap<String, String>();
        mParams.put("phone", "" + mInputPhone.getText());
        mParams.put("captcha",captcha);
        mParams.put("captchakey",captchakeyNum);
        mParams.put("bag", "com.belmelor.anxinjie");

        loadData("POST", ConstantValue.GETNEWCODE_URL, CacheMode.NO_CACHE, mParams, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                JsonResult mResult = GsonUtils.json2bean(response.body(), JsonResult.class);
                if (mResult != null) {
                    if (mResult.getCode() == 1) {
                        if (mResult.getResponse() != null && mResult.getResponse().getCont() != null) {
                            // Success needs code 1 and a cont whose string form is exactly 1.0.
                            // Any other cont, or a missing one, shows the send-failure toast and
                            // keeps the dialog open.
                            if ("1.0".equals(mResult.getResponse().getCont().toString())) {
                                ToastUtil.show(UIUtils.getString(R.string.send_indentifying_code_success));
                                // The countdown starts and the button is disabled before the
                                // dialog closes, so no second SMS request can be triggered until
                                // onTimeFinish.
                                mCountDownTimerUtil.start();
                                mGetCode.setEnabled(false);
                                if(myDialog!=null){
                                    myDialog.dismiss();
                                }
                            } else {
                                ToastUtil.show(UIUtils.getString(R.string.send_identifying_code_fail));
                            }
                        } else {
                            ToastUtil.show(UIUtils.getString(R.string.send_identifying_code_fail));
                        }
                    } else {
                        // Codes other than 1 are mapped to a message by MsgCodes and shown through
                        // showTips.
                        MsgCodes.showTips(context, MsgCodes.getVal(mResult.getCode()), mResult.getCode());
                    }
                } else {
                    ToastUtil.show(UIUtils.getString(R.string.send_identifying_code_fail));
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                UIUtils.handleFailure(context, response);
            }
        });
    }

    /**
     * 用户动态密码登录接口
     */
    private void userLoginBySmsCode() {
        HashMap<String, String> mParams = new HashMap<>();
        // Sends the code as last seen by the TextWatcher, which submission already checked to be 6
        // characters.
        mParams.put("code", mIdentifyingCode);
        mParams.put("phone", "" + mInputPhone.getText());
        mParams.put("bag", "com.belmelor.anxinjie");

        loadData("POST", ConstantValue.NEWLOGIN_URL, CacheMode.NO_CACHE, mParams, new StringCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                // The loading indicator shown in onStart is removed first in both onSuccess and
                // onError.
                showLoading(UIUtils.getString(R.string.user_logining));
            }

            @Override
            public void onSuccess(Response<String> response) {
                dismissLoading();
                LazyCardEntityResponse.UserInfoRequest mRequest = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.UserInfoRequest.class);
                if (mRequest != null) {
                    if (mRequest.code == 1) {
                        if (mRequest.response != null && mRequest.response.cont != null) {
                            LazyCardEntityResponse.UserInfoDetails userInfoDetails = mRequest.response.cont;
                            // Token, login type and user details are stored before the login
                            // broadcast is sent and before any navigation.
                            SharedPreferencesUtils.setParam(context, "token", userInfoDetails.token);
                            SharedPreferencesUtils.setParam(context, "logintype", userInfoDetails.logintype);
                            FileUtil.saveUserInfo(context, userInfoDetails);
                            LoginUtils.loginBroadCastReciever(context);
                            // setpwd 0 sends the user to SetPwdActivity and clears both fields but
                            // keeps this screen; otherwise authway 1 goes home. With setpwd
                            // nonzero and any other authway, the token is stored and the broadcast
                            // sent, but the screen stays and no toast appears.
                            if (userInfoDetails.setpwd == 0) {
                                Intent registeIntent = new Intent(JuneLoginActivity.this, SetPwdActivity.class);
                                startActivity(registeIntent);
                                mInputPhone.setText("");
                                mInputCode.setText("");
                            } else if (1 == userInfoDetails.authway) {
                                showToast(UIUtils.getString(R.string.login_success));
                                startHomeActivity();
                            }
                        } else {
                            showToast(UIUtils.getString(R.string.login_fail));
                        }
                    } else if (mRequest.code == 0) {
                        showToast(UIUtils.getString(R.string.login_fail));
                    } else {
                        MsgCodes.showTips(context, MsgCodes.getVal(mRequest.code), mRequest.code);
                    }
                } else {
                    showToast(UIUtils.getString(R.string.login_fail));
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

    /**
     *    用户账密登录接口
     */

    private void userLoginByPWD(){
        HashMap<String, String> mParams = new HashMap<>();
        // The password is sent as typed in the field, after the local format check in onClick.
        mParams.put("phone", "" + phoneInputET.getText());
        mParams.put("pwd", ""+pwdInputET.getText());
        mParams.put("bag", "com.belmelor.anxinjie");

        loadData("POST", ConstantValue.PWD_LOGIN_URL, CacheMode.NO_CACHE, mParams, new StringCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                showLoading(UIUtils.getString(R.string.user_logining));
            }

            @Override
            public void onSuccess(Response<String> response) {
                dismissLoading();
                LazyCardEntityResponse.UserInfoRequest mRequest = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.UserInfoRequest.class);
                if (mRequest != null) {
                    if (mRequest.code == 1) {
                        if (mRequest.response != null && mRequest.response.cont != null) {
                            LazyCardEntityResponse.UserInfoDetails userInfoDetails = mRequest.response.cont;
                            // Unlike the SMS path, success here always goes home, and it uses
                            // saveString instead of setParam for the same token and logintype
                            // keys.
                            showToast(UIUtils.getString(R.string.login_success));
                            SharedPreferencesUtils.saveString(context, "token", userInfoDetails.token);
                            SharedPreferencesUtils.saveString(context, "logintype", userInfoDetails.logintype);
                            FileUtil.saveUserInfo(context, userInfoDetails);
                            LoginUtils.loginBroadCastReciever(context);
                            startHomeActivity();
                        } else {
                            showToast(UIUtils.getString(R.string.login_fail));
                        }
                    } else if (mRequest.code == 0) {
                        showToast(UIUtils.getString(R.string.login_fail));
                    } else {
                        MsgCodes.showTips(context, MsgCodes.getVal(mRequest.code), mRequest.code);
                    }
                } else {
                    showToast(UIUtils.getString(R.string.login_fail));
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

    private void startHomeActivity() {
        // Unregisters the BaseActivity receiver for this activity, forwards whichShow to
        // MainActivity, and finishes so back does not return to the login screen.
        unRegisterBroadcastReceiver(this);
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("whichShow", mWhichShow);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Hides any loading indicator still showing, for example when the activity closes
        // mid-request, before the base class tears down.
        dismissLoading();
        super.onDestroy();
    }

}
