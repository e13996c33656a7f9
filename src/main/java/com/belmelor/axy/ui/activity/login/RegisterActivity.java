/*
 * Collects a phone number, an SMS code and a password, and registers the account through POST
 * requests. Tapping the code button with a valid phone opens a picture-captcha dialog.
 * getPictureCode fills the dialog's image and stores captchakeyNum, and sendIdentifyingCode sends
 * that key with the typed captcha to request the SMS code, then starts the countdown that keeps
 * the button disabled. A TextWatcher keeps mIdentifyingCode in step with the code field, and the
 * register tap checks every field before registeInfo posts them. On a success reply the token,
 * login type and user details are saved, a login broadcast is sent and MainActivity is started.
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
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册界面
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener, CountDownTimerUtil.OnCountDownTimerListener {

    private static final String PAGENAME = "注册界面";        //umeng统计页面
    private static final String TAG = RegisterActivity.class.getSimpleName();
    //动态密码
    private EditText dynamicPwdET, mInputCode, mInputPhone;
    private TextView confirmRegistTV ,mGetCode;
    /**
     * Holds what the user typed in the code field, not a server value. The TextWatcher in
     * initListener writes it, and the register checks and registeInfo read it. It is null until
     * the user first types.
     */
    private String mIdentifyingCode;//获取到的验证码
    /**
     * Key returned with the most recent picture captcha. Every refresh overwrites it, so
     * sendIdentifyingCode pairs the typed text with the image shown last. It is null until the
     * first picture reply arrives.
     */
    private String captchakeyNum;

    /**
     * showCaptchaDialog replaces this with a new dialog each time it runs. The async callbacks
     * check it for null before touching its views.
     */
    private MyDialog myDialog;//弹出的提示框
    private String mWhichShow;

    /**
     * Created in initData with this activity as its listener, and started only after a successful
     * SMS send.
     */
    private CountDownTimerUtil mCountDownTimerUtil;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_regist_layout;
    }

    @Override
    protected void initExtraBundle() {
        super.initExtraBundle();
        mWhichShow = getIntent().getStringExtra("whichShow");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTag(TAG);
        setPageName(PAGENAME);

        setVisibilityForNavButton(ButtonType.LEFT, true);
        setVisibilityForNavButton(ButtonType.RIGHT, false);
        setVisibilityForNavButton(ButtonType.SECONDARY, false);
        setImageForNavButton(ButtonType.LEFT, R.drawable.back_arrow_black);

        mInputPhone = (EditText)getViewById(R.id.dynamicPhoneET);
        dynamicPwdET = (EditText) getViewById(R.id.dynamicPwdET);
        mInputCode = (EditText)getViewById(R.id.verificationCodeET);
        mGetCode = (TextView)getViewById(R.id.getCodeTV);
        confirmRegistTV = (TextView) getViewById(R.id.confirmRegistTV);

    }

    @Override
    protected void initListener() {
        super.initListener();
        mGetCode.setOnClickListener(this);
        confirmRegistTV.setOnClickListener(this);

        mInputCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Stores the field's current text, including partial input, so the 6-character
                // check at register time sees exactly what is typed.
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
        // The two numbers are passed to CountDownTimerUtil as given. Its ticks and its finish come
        // back through onTimTick and onTimeFinish because this activity registers itself as the
        // listener.
        mCountDownTimerUtil = new CountDownTimerUtil(60, 1);
        mCountDownTimerUtil.setOnFinishListener(this);
    }


    @Override
    protected void leftButtonClicked(View v) {
        super.leftButtonClicked(v);
        // The back arrow simply closes this screen.
        finish();
    }

    /**
     * Counts register taps that passed every check, for this activity instance only. It is sent
     * with the analytics event; for example, the third valid tap sends "3".
     */
    private int clickRegist = 0;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //获取验证码
            case R.id.getCodeTV:
                // The phone must be non-empty and pass checkMobile before any captcha is
                // requested. Otherwise one of two toasts says which check failed.
                if(!StringUtils.isEmpty(mInputPhone.getText()+"") && RegexUtil.checkMobile(mInputPhone.getText()+"")) {
                    showCaptchaDialog();
                } else {
                    if(StringUtils.isEmpty(mInputPhone.getText()+"")) {
                        showToast("手机号不能为空");
                    } else if(!RegexUtil.checkMobile(mInputPhone.getText()+"")) {
                        showToast("请输入正确手机号");
                    }
                }

                break;
            case R.id.confirmRegistTV: //注册
                // Taps inside CommonUtils' fast-double-click window are ignored entirely, with no
                // toast and no request.
                if (!CommonUtils.isFastDoubleClick()) {
                    // Checks run in order and stop at the first failure: phone present, phone
                    // format, code present, code exactly 6 characters, password present, password
                    // format. For example, a 5-character code shows the wrong-code toast even when
                    // the password is blank.
                    if(StringUtils.isEmpty(mInputPhone.getText()+"")) {
                        showToast("手机号不能为空");
                    } else if(!RegexUtil.checkMobile(mInputPhone.getText()+"")) {
                        showToast("请输入正确手机号");
                    } else if(StringUtils.isEmpty(mIdentifyingCode)) {
                        showToast("验证码不能为空");
                    } else if(mIdentifyingCode.length() != 6) {
                        showToast("请输入正确验证码");
                    } else if (StringUtils.isEmpty(dynamicPwdET.getText()+"")) {
                        showToast("密码不能为空");
                    } else if (!RegexUtil.matchsPWD(dynamicPwdET.getText()+"")) {
                        showToast("请输入6到16位密码");
                    } else {
                        // Only fully valid taps reach here, so the counter and the "zhanghuzhuce"
                        // event count attempted registrations, not raw clicks.
                        clickRegist ++;
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("点击次数", clickRegist+"");
                        map.put("设备ID", PhoneUtils.getDeviceID(YHMApplication.getInstance()));
                        System.out.println("点击次数:"+clickRegist);
                        MobclickAgent.onEvent(this, "zhanghuzhuce", map);
                        registeInfo();
                    }
                }
                break;
        }
    }

    /**
     * Builds a fresh dialog each time and requests the picture before showing it. The image
     * appears once the async reply arrives.
     */
    private void showCaptchaDialog() {
        myDialog = new MyDialog(this);
        getPictureCode();
        myDialog.show();
        myDialog.setWindowAlpa(true);
        // The dialog cannot be cancelled with back or an outside touch. It closes only through the
        // close button or after a successful SMS send.
        myDialog.setCancelable(false);
        // Undoes setWindowAlpa(true) whichever way the dialog is closed.
        myDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                myDialog.setWindowAlpa(false);
            }
        });
        myDialog.set_close_OnclickListener(new MyDialog.onClose_OnclickListener() {
            @Override
            public void close_onClick() {
                myDialog.dismiss();
            }
        });
        myDialog.set_yzm_OnclickListener(new MyDialog.onYanZM_OnclickListener() {
            @Override
            public void yanzhengma_onClick() {
                // The refresh button fetches a new picture, which also replaces captchakeyNum.
                getPictureCode();
            }
        });

        myDialog.set_commit_OnclickListener(new MyDialog.onCommit_OnclickListener() {
            @Override
            public void commit_onClick() {
                if (myDialog != null) {
                    // Empty input and any length other than 4 are rejected locally. Only a
                    // 4-character entry triggers the SMS request.
                    if (StringUtils.isEmpty(myDialog.securityCodeET.getText()+"")) {
                        showToast("图片验证码不能为空");
                    } else if (!(myDialog.securityCodeET.getText()+"").equals("") &&(myDialog.securityCodeET.getText()+"").length() != 4){
                        showToast("请输入正确图片验证码");
                    } else {
                        sendIdentifyingCode(myDialog.securityCodeET.getText()+"");
                    }
                }
            }
        });

    }


    /**
     * 注册相关信息
     */
    private void registeInfo() {
        // Posts the code as last typed, the phone and password as raw field text, and a fixed bag
        // value.
        HashMap<String, String> mParams = new HashMap<>();
        mParams.put("code", mIdentifyingCode);
        mParams.put("phone", mInputPhone.getText()+"");//注册的手机号码
        mParams.put("pwd", dynamicPwdET.getText()+"");//注册的密码
        mParams.put("bag", "com.belmelor.anxinjie");
        loadData("POST", ConstantValue.NEWPWD_REGIST_URL, CacheMode.NO_CACHE, mParams, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // Loading is dismissed in both callbacks, so it ends however the request ends.
                dismissLoading();
                LazyCardEntityResponse.UserInfoRequest mRequest = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.UserInfoRequest.class);
                // A body that fails to parse shows nothing. Code 1 with content logs the user in,
                // while code 1 without content does nothing. Code 0 shows the generic failure
                // toast, and any other code goes to MsgCodes for its own message.
                if(mRequest != null){
                    if(mRequest.code == 1){
                        if (mRequest.response != null && mRequest.response.cont != null) {
                            LazyCardEntityResponse.UserInfoDetails userInfoDetails = mRequest.response.cont;
                            // Token and login type are stored before the broadcast and the
                            // MainActivity start, so both happen after the session values are
                            // saved.
                            SharedPreferencesUtils.saveString(context, "token", userInfoDetails.token);
                            SharedPreferencesUtils.saveString(context, "logintype", userInfoDetails.logintype);
                            //保存用户登录以后的相关信息
                            FileUtil.saveUserInfo(context, userInfoDetails);
                            //发送广播
                            LoginUtils.loginBroadCastReciever(context);
                            Intent intent = new Intent(RegisterActivity.this, MainActivity.class);
                            // This activity is not finished here, so it stays beneath
                            // MainActivity.
                            startActivity(intent);
                        }
                    } else if(mRequest.code == 0){
                        showToast("注册失败");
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

    /**
     * Posts with no parameters. On a code-1 reply with content, it stores the captcha key and
     * decodes the Base64 image into the dialog. A failed parse or any other code leaves the
     * previous image and key in place.
     */
    private void getPictureCode() {
        Map<String, String> mParams = new HashMap<>();
        loadData("POST", ConstantValue.GETPICTURECODE_URL, CacheMode.NO_CACHE, mParams, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                LazyCardEntityResponse.PictureCodes pictureCodes = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.PictureCodes.class);
                if (pictureCodes != null) {
                    if (pictureCodes.code == 1) {
                        if (pictureCodes.response != null && pictureCodes.response.cont != null) {
                            captchakeyNum = pictureCodes.response.cont.captchakey;
                            String captchacont = pictureCodes.response.cont.captchacont;
                            byte[] decode = Base64Util.decode(captchacont);
                            Bitmap bitmap = bytes2Bimap(decode);
                            // If no dialog was ever opened the image is dropped, but the key is
                            // still stored.
                            if (myDialog != null) {
                                myDialog.securityCodeIV.setImageBitmap(bitmap);
                            }
                        }
                    }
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
     * Returns null for an empty array, which clears the image view. BitmapFactory also returns
     * null for bytes it cannot decode.
     */
    private Bitmap bytes2Bimap(byte[] b) {
        if (b.length != 0) {
            return BitmapFactory.decodeByteArray(b, 0, b.length);
        }
        else {
            return null;
        }
    }

    @Override
    public void onTimTick(long time) {
        // Shows the remaining count from the timer; for example, 42 becomes "42 (s)". The button
        // stays disabled meanwhile.
        mGetCode.setText(time +" (s)");
    }

    @Override
    public void onTimeFinish() {
        // Re-enables the button that sendIdentifyingCode disabled and restores its label once the
        // countdown ends.
        mGetCode.setEnabled(true);
        mGetCode.setText(UIUtils.getString(R.string.get_identifying_code));
    }

    /**
     * captchakeyNum must come from the same picture the user read; a refresh in between replaces
     * it.
     */
    private void sendIdentifyingCode(String captcha) {
        Map<String, String> mParams = new HashMap<>();
        mParams.put("phone", mInputPhone.getText()+"");
        mParams.put("captcha", captcha);
        mParams.put("captchakey", captchakeyNum);
        mParams.put("bag", "com.belmelor.anxinjie");

        loadData("POST", ConstantValue.GETNEWCODE_URL, CacheMode.NO_CACHE, mParams, new StringCallback() {

            @Override
            public void onSuccess(Response<String> response) {
                JsonResult mResult = GsonUtils.json2bean(response.body(), JsonResult.class);
                if(mResult != null){
                    if(mResult.getCode() == 1){
                        if (mResult.getResponse() != null && mResult.getResponse().getCont() != null) {
                            // Only content whose string form is exactly "1.0" counts as sent: the
                            // countdown starts, the button is disabled and the dialog closes.
                            // Other content, missing content or an unparsable body shows the
                            // send-failure toast, and non-1 codes go to MsgCodes.
                            if ("1.0".equals(mResult.getResponse().getCont().toString())) {
                                ToastUtil.show(UIUtils.getString(R.string.send_indentifying_code_success));
                                mCountDownTimerUtil.start();
                                mGetCode.setEnabled(false);
                                if (myDialog != null) {
                                    myDialog.dismiss();
                                }
                            } else {
                                ToastUtil.show(UIUtils.getString(R.string.send_identifying_code_fail));
                            }
                        }else {
                            ToastUtil.show(UIUtils.getString(R.string.send_identifying_code_fail));
                        }
                    } else {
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

    @Override
    protected void onDestroy() {
        // Closes any loading state before the base class tears down the activity.
        dismissLoading();
        super.onDestroy();
    }
}
