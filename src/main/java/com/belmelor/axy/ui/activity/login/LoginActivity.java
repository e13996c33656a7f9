/*
 * Logs a user in with a phone number and an SMS code, guarded by an image captcha that is loaded
 * as soon as the views are bound. The captcha key kept by getPictureCode is sent with the SMS
 * request, so the key must have loaded before sendIdentifyingCode can pair it with the typed text.
 * Refreshing the image replaces that key. After a successful SMS request, a countdown disables the
 * get-code button and relabels it on each tick until onTimeFinish restores it. The login request
 * checks the captcha field locally but does not send it. On success the token and user info are
 * cached, a broadcast is sent and MainActivity is opened with the whichShow extra.
 */
package com.belmelor.axy.ui.activity.login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.belmelor.axy.R;
import com.belmelor.axy.bean.JsonResult;
import com.belmelor.axy.bean.LazyCardEntityResponse;
import com.belmelor.axy.common.ConstantValue;
import com.belmelor.axy.ui.activity.BaseActivity;
import com.belmelor.axy.ui.activity.MainActivity;
import com.belmelor.axy.utils.Base64Util;
import com.belmelor.axy.utils.CommonUtils;
import com.belmelor.axy.utils.CountDownTimerUtil;
import com.belmelor.axy.utils.FileUtil;
import com.belmelor.axy.utils.GsonUtils;
import com.belmelor.axy.utils.LoginUtils;
import com.belmelor.axy.utils.MsgCodes;
import com.belmelor.axy.utils.RegexUtil;
import com.belmelor.axy.utils.SharedPreferencesUtils;
import com.belmelor.axy.utils.StringUtils;
import com.belmelor.axy.utils.ToastUtil;
import com.belmelor.axy.utils.UIUtils;
import com.belmelor.axy.webview.ProtrcolActivity;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends BaseActivity implements View.OnClickListener, CountDownTimerUtil.OnCountDownTimerListener{


    private static final String TAG = LoginActivity.class.getSimpleName();
    private static final String PAGENAME = "登录界面";

    private ImageView mCloseImg;
    private LinearLayout dynamicpwdLL;

    private EditText mInputPhone;
    private EditText mInputCode;
    private TextView mGetCode;
    /**
     * Read from the launch intent in initExtraBundle and forwarded unchanged to MainActivity after
     * a successful login, so it may be null.
     */
    private String mWhichShow;
    /*图片验证码控件*/
    private EditText securityCodeET;
    private ImageView securityCodeIV;
    private TextView mCommitLogin;
    /**
     * Key returned with the latest captcha image and sent as captchakey with the SMS request. It
     * stays null until the first captcha loads with code 1, and each refresh overwrites it.
     */
    private String captchakeyNum;
    /*是否启动了MainActivity标记*/
    private boolean  isRunning=false;

    /*返回到哪个页面的标识*/
    private String whatwhere="";
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_login_layout;
    }
    private CountDownTimerUtil mCountDownTimerUtil;
    /**
     * Mirror of the SMS code field kept by the TextWatcher below. The login click validates and
     * sends this value rather than reading the field.
     */
    private String mIdentifyingCode;
    private LinearLayout mProtocolLayout;

    @Override
    protected void initExtraBundle() {
        super.initExtraBundle();
        mWhichShow = getIntent().getStringExtra("whichShow");
        whatwhere=getIntent().getStringExtra("whatwhere");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTag(TAG);
        setPageName(PAGENAME);
        mCloseImg =  (ImageView) getViewById(R.id.closeImg);
        dynamicpwdLL =  (LinearLayout) getViewById(R.id.dynamicpwdLL);
        mInputPhone =  (EditText) getViewById(R.id.dynamicPhoneET);
        mInputCode = (EditText) getViewById(R.id.verificationCodeET);
        mGetCode = (TextView) getViewById(R.id.getCodeTV);
        securityCodeET = (EditText) getViewById(R.id.securityCodeET);
        securityCodeIV = (ImageView) getViewById(R.id.securityCodeIV);
        mCommitLogin = (TextView) getViewById(R.id.commitLogin);
        mProtocolLayout = (LinearLayout) getViewById(R.id.protocolLayout);
        /*初始化显示图片的验证码*/
        getPictureCode();
        // isRunning leaves its false default only when the launch intent carries extras; a missing
        // key also yields false. When it is true, both the close button and Back start
        // MainActivity before finishing.
        if (getIntent().getExtras() != null){
            isRunning = getIntent().getExtras().getBoolean("isRunning",false);
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        mCloseImg.setOnClickListener(this);
        mGetCode.setOnClickListener(this);
        securityCodeIV.setOnClickListener(this);
        mCommitLogin.setOnClickListener(this);
        mProtocolLayout.setOnClickListener(this);
        // Only afterTextChanged does work, so mIdentifyingCode follows every edit, including
        // deletions down to an empty string.
        mInputCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s == null){
                    mIdentifyingCode = null;
                }else{
                    mIdentifyingCode = s.toString();
                }
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState)  {
        // Creates the timer with the arguments 60 and 1 and sends its tick and finish callbacks to
        // this activity. The timer is only started in sendIdentifyingCode, after the server
        // accepts the SMS request.
        mCountDownTimerUtil = new CountDownTimerUtil(60, 1);
        mCountDownTimerUtil.setOnFinishListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.closeImg:
                //关闭登录
                if (isRunning){
                    Intent intent =new Intent(this, MainActivity.class);
                    startActivity(intent);
                }
                finish();
                break;
            case R.id.getCodeTV:
                // 获取验证码
                if (!StringUtils.isEmpty(""+mInputPhone.getText())&& RegexUtil.checkMobile(""+mInputPhone.getText())){
                    if (StringUtils.isEmpty(""+securityCodeET.getText())){
                        showToast("图片验证码不能为空");
                    }else{
                        // Emptiness was already excluded, so only the length decides: "x7k2" is
                        // sent as typed, while "x7k" or "x7k22" shows the wrong-captcha message.
                        if (!(""+securityCodeET.getText()).equals("") && (""+securityCodeET.getText()).length() != 4){
                            showToast("请输入正确图片验证码");
                        }else{
                            //携带图片验证码请求短信验证码
                            sendIdentifyingCode(""+securityCodeET.getText());
                        }
                    }
                }else if (StringUtils.isEmpty("" + mInputPhone.getText())){
                    // The combined check failed. The empty test comes first, so an empty field
                    // gets the empty-phone message and not the format message.
                    showToast("手机号不能为空");
                }else if (!RegexUtil.checkMobile(""+mInputPhone.getText())){
                    showToast("请输入正确手机号");
                }
                break;
            case R.id.securityCodeIV:
                //刷新图片验证码
                getPictureCode();
                break;
            case R.id.commitLogin:
                 // 确认登录
                if (!CommonUtils.isFastDoubleClick()){
                    // Checks run in this order and only the first failure is shown: phone empty,
                    // phone format, captcha empty, captcha not 4 characters, SMS code empty, SMS
                    // code not 6 characters.
                    if (StringUtils.isEmpty(""+mInputPhone.getText())) {
                        showToast("手机号不能为空");
                    }else if (!RegexUtil.checkMobile(""+mInputPhone.getText())){
                        showToast("请输入正确手机号");
                    }else if (StringUtils.isEmpty(""+securityCodeET.getText())){
                        showToast("图片验证码不能为空");
                    }else if (!(""+securityCodeET.getText()).equals("") && (""+securityCodeET.getText()).length() != 4){
                        showToast("请输入正确图片验证码");
                    }else if (StringUtils.isEmpty(mIdentifyingCode)) {
                        showToast("验证码不能为空");
                    }else if (mIdentifyingCode.length() != 6){
                        // Only the length is checked, so "12345" is rejected and any six
                        // characters pass to the server.
                        showToast("请输入正确验证码");
                    }else{
                        userLoginBySmsCode();
                    }
                }

                break;
            case R.id.protocolLayout:
                //用户协议webView显示
                if (!CommonUtils.isFastDoubleClick()){
                    // Opens the user agreement in ProtrcolActivity, passing its title and page
                    // address as extras.
                    Intent mIntent=new Intent(LoginActivity.this, ProtrcolActivity.class);
                    mIntent.putExtra("title", "用户协议");
                    mIntent.putExtra("url", "http://static.example/html/about/agreement.html");
                    startActivity(mIntent);
                }
                break;
        }
    }

    /**
     * Posts an empty parameter map. Only a body with code 1 and non-null response and cont updates
     * the key and image; any other body leaves the previous captcha in place. Network errors go to
     * UIUtils.handleFailure.
     */
    private void getPictureCode() {
        Map<String, String> mParams = new HashMap<String, String>();
        loadData("POST", ConstantValue.GETPICTURECODE_URL, CacheMode.NO_CACHE,mParams, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // 返回JSON结果
                LazyCardEntityResponse.PictureCodes pictureCodes = GsonUtils.json2bean(response.body(),LazyCardEntityResponse.PictureCodes.class);
                if (pictureCodes != null && pictureCodes.code == 1 && pictureCodes.response != null && pictureCodes.response.cont != null){
                    captchakeyNum=pictureCodes.response.cont.captchakey;
                    String captchacont = pictureCodes.response.cont.captchacont;
                    // The captcha image arrives as Base64 text in captchacont and is decoded to
                    // raw bytes before becoming a bitmap.
                    byte[] decode = Base64Util.decode(captchacont);
                    securityCodeIV.setImageBitmap(bytes2Bimap(decode));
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
     * Returns null for an empty array, which clears the image view. Otherwise BitmapFactory
     * decodes the bytes and itself returns null when they are not a decodable image.
     */
    private Bitmap bytes2Bimap(byte[] b) {
        if (b.length != 0) {
            return BitmapFactory.decodeByteArray(b, 0, b.length);
        } else {
            return null;
        }
    }

    /**
     * 倒计时中
     * @param time
     */
    @Override
    public void onTimTick(long time) {
        // Shows the value the timer passes on each tick, for example 42 (s), while the button
        // stays disabled.
        mGetCode.setText(time + " (s)");
    }

    /**
     * 倒计时结束
     */
    @Override
    public void onTimeFinish() {
        // Re-enables the button disabled in sendIdentifyingCode and puts back its original label.
        mGetCode.setEnabled(true);
        mGetCode.setText(UIUtils.getString(R.string.get_identifying_code));
    }
    /**
     * Posts the phone, the typed captcha and captchakey. Code 1 starts the countdown and disables
     * the button so no second request can be made until it ends. Code -10015 loads a fresh captcha
     * and shows the server's message. Other codes go through MsgCodes, and an unparsable body
     * shows the send-failed text.
     */
    private void sendIdentifyingCode(String securityCode) {
        Map<String, String> mParams = new HashMap<String, String>();
        mParams.put("phone", "" + mInputPhone.getText());
        mParams.put("captcha", securityCode);
        mParams.put("captchakey",captchakeyNum);
        loadData("POST", ConstantValue.GETNEWCODE_URL, CacheMode.NO_CACHE,
                mParams, new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        JsonResult mResult = GsonUtils.json2bean(response.body(),JsonResult.class);
                        if (mResult != null) {
                            if (mResult.getCode() == 1) {
                                ToastUtil.show(UIUtils.getString(R.string.send_indentifying_code_success));
                                // 开始倒计时
                                mCountDownTimerUtil.start();
                                mGetCode.setEnabled(false);
                            } else if (mResult.getCode() == -10015){
                                getPictureCode();
                                ToastUtil.show(mResult.getMsg());
                            } else {
                                MsgCodes.showTips(context,MsgCodes.getVal(mResult.getCode()),mResult.getCode());
                            }
                        } else {
                            ToastUtil.show(UIUtils
                                    .getString(R.string.send_identifying_code_fail));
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
     * Posts the SMS code, the phone and the JPush registration id. A loading dialog is shown in
     * onStart and dismissed in both onSuccess and onError, so it is closed on either outcome.
     */
    private void userLoginBySmsCode() {
        HashMap<String, String> mParams = new HashMap<String, String>();
        mParams.put("code", mIdentifyingCode);
        mParams.put("phone", "" + mInputPhone.getText());
        mParams.put("registrationId", JPushInterface.getRegistrationID(this));
        System.out.println(""+mInputPhone.getText()+"jpush结果："+JPushInterface.getRegistrationID(this));
        loadData("POST", ConstantValue.NEWLOGIN_URL, CacheMode.NO_CACHE,
                mParams, new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        showLoading(UIUtils.getString(R.string.user_logining));
                    }
                    @Override
                    public void onSuccess(Response<String> response) {
                        dismissLoading();
                        System.out.println("");
                        LazyCardEntityResponse.UserInfoRequest mRequest = GsonUtils.json2bean(response.body(),LazyCardEntityResponse.UserInfoRequest.class);
                        // Only code 1 with non-null response and cont logs in. Code 1 without
                        // cont, code 0 and an unparsable body all show the login-failed text, and
                        // any other code goes through MsgCodes.
                        if (mRequest != null){
                            if (mRequest.code == 1){
                                if (mRequest.response != null && mRequest.response.cont != null){
                                    LazyCardEntityResponse.UserInfoDetails userInfoDetails = mRequest.response.cont;
                                    //缓存登录的token
                                    SharedPreferencesUtils.setParam(context, "token", userInfoDetails.token);
                                    //缓存用户的登录信息
                                    FileUtil.saveUserInfo(context,userInfoDetails);
                                    //发送广播，改变用户显示
                                    LoginUtils.loginBroadCastReciever(context);
                                    showToast(UIUtils.getString(R.string.login_success));
                                    // Called last, so the token and user info are saved and the
                                    // broadcast is sent before this activity finishes.
                                    startHomeActivity();
                                }else{
                                    showToast(UIUtils.getString(R.string.login_fail));
                                }
                            }else if(mRequest.code==0){
                                showToast(UIUtils.getString(R.string.login_fail));
                            }else{
                                MsgCodes.showTips(context,MsgCodes.getVal(mRequest.code),mRequest.code);
                            }
                        }else{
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
     * 跳转到主界面并关闭
     */
    private void startHomeActivity() {
        // 注销广播接收者
        unRegisterBroadcastReceiver(this);
        // whichShow is passed on exactly as it was received. finish() removes the login screen, so
        // Back from MainActivity does not return here.
        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
        intent.putExtra("whichShow", mWhichShow);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Closes the loading dialog in case the activity is destroyed while a login request is
        // still pending.
        dismissLoading();
        super.onDestroy();
    }

    /**
     * 点击返回键返回
     * */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes only the down event of Back and behaves like the close button. All other keys
        // and events fall through to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK)&& event.getAction() == KeyEvent.ACTION_DOWN) {
            if (isRunning){
                Intent intent =new Intent(this, MainActivity.class);
                startActivity(intent);
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode,event);
    }
}
