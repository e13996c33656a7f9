/*
 * Resets a password in two stages: the user gets a verification code for the phone, which first
 * requires solving an image captcha in a MyDialog, then submits the phone, the code and the new
 * password twice. A getCodeTV tap with a valid number opens the dialog and fetches a captcha image
 * and key. A four-character answer is posted with that key to GETNEWCODE_URL, and success starts
 * the countdown that keeps the button disabled until onTimeFinish. A confirmModiftTV tap runs
 * local checks and, if all pass, records an analytics event and posts the reset, closing the
 * screen on code 1. The dialog, captcha key and typed code are kept in fields shared by these
 * callbacks.
 */
package com.belmelor.axy.ui.activity.login;

import android.content.DialogInterface;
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
import com.belmelor.axy.utils.Base64Util;
import com.belmelor.axy.utils.CommonUtils;
import com.belmelor.axy.utils.CountDownTimerUtil;
import com.belmelor.axy.utils.GsonUtils;
import com.belmelor.axy.utils.MsgCodes;
import com.belmelor.axy.utils.PhoneUtils;
import com.belmelor.axy.utils.RegexUtil;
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
 * 忘记密码
 */
public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener, CountDownTimerUtil.OnCountDownTimerListener{

    private final static String TAG = ForgetPwdActivity.class.getSimpleName();
    private static final String PAGENAME = "忘记密码界面";
    private EditText mInputPhone;// 手机号
    private EditText mInputCode;
    private EditText newPwdET;
    private EditText confirmPwdET;

    private TextView mGetCode;// 获取验证码
    private CountDownTimerUtil mCountDownTimerUtil;// 验证码倒计时
    /**
     * Kept in step with the code field by the TextWatcher in initListener; it stays null until the
     * field is first edited.
     */
    private String mIdentifyingCode;
    private String mWhichShow;

    /**
     * A new dialog is made on each captcha request; the image callback and the code-send success
     * both reach it through this field, so they act on the latest one.
     */
    private MyDialog myDialog;
    /**
     * Key from the latest successful captcha response; it is sent back as captchakey with the
     * typed answer, and each refresh replaces it.
     */
    private String captchakeyNum;
    private TextView confirmModiftTV;
    /**
     * Counts submissions that passed every local check in this activity instance and is reported
     * in the analytics event.
     */
    private int clickForgetPWD = 0;


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_forget_pwd_layout;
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

        mInputPhone = getViewById(R.id.dynamicPhoneET);
        mInputCode = getViewById(R.id.verificationCodeET);
        mGetCode = getViewById(R.id.getCodeTV);
        newPwdET = getViewById(R.id.newPwdET);
        confirmPwdET = getViewById(R.id.confirmPwdET);

        confirmModiftTV = getViewById(R.id.confirmModiftTV);

    }

    @Override
    protected void initListener() {
        super.initListener();
        mGetCode.setOnClickListener(this);
        confirmModiftTV.setOnClickListener(this);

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
    protected void initData(Bundle savedInstanceState) {
        // sendIdentifyingCode's success calls start on this timer, so it is created here, with the
        // activity registered for its tick and finish callbacks.
        mCountDownTimerUtil = new CountDownTimerUtil(60, 1);
        mCountDownTimerUtil.setOnFinishListener(this);
    }

    @Override
    protected void leftButtonClicked(View v) {
        super.leftButtonClicked(v);
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.getCodeTV:
                // A non-empty number that passes checkMobile opens the dialog; an empty one gets
                // the empty-number toast; anything else, e.g. "123", fails checkMobile and gets
                // the format toast.
                if (!StringUtils.isEmpty("" + mInputPhone.getText()) && RegexUtil.checkMobile("" + mInputPhone.getText())){
                    showCaptchaDialog();
                } else if (StringUtils.isEmpty("" + mInputPhone.getText())){
                    showToast("手机号不能为空");
                } else if (!RegexUtil.checkMobile("" + mInputPhone.getText())){
                    showToast("请输入正确手机号");
                }
                break;
            case R.id.confirmModiftTV:
                // When isFastDoubleClick returns true the tap is ignored entirely, with no checks
                // and no toast.
                if (!CommonUtils.isFastDoubleClick()){
                    // Checks run in order and stop at the first failure: the phone is present and
                    // valid, the code is present and exactly six characters, each password is
                    // present and passes matchsPWD, and the two passwords match. For example, the
                    // code "12345" has length 5, so the code toast shows and nothing is sent.
                    if (StringUtils.isEmpty("" + mInputPhone.getText())){
                        showToast("手机号不能为空");
                    } else if (!RegexUtil.checkMobile("" + mInputPhone.getText())) {
                        showToast("请输入正确手机号");
                    }else if (StringUtils.isEmpty(mIdentifyingCode)){
                        showToast("验证码不能为空");
                    }else if(mIdentifyingCode.length() != 6){
                        showToast("请输入正确验证码");
                    }else if (StringUtils.isEmpty("" + newPwdET.getText())){
                        showToast("新密码不能为空");
                    }else if (!RegexUtil.matchsPWD("" + newPwdET.getText())){
                        showToast("请输入6到16位新密码");
                    }else if (StringUtils.isEmpty("" + confirmPwdET.getText())){
                        showToast("确认密码不能为空");
                    }else if (!RegexUtil.matchsPWD("" + confirmPwdET.getText())){
                        showToast("请输入6到16位确认密码");
                    }else if (!("" + newPwdET.getText()).equals("" + confirmPwdET.getText())){
                        showToast("两次密码不一致");
                    }else{
                        // Incremented before the request is made, so it counts attempts, not
                        // successful resets.
                        clickForgetPWD++;
                        HashMap<String, String> map2 = new HashMap<>();
                        map2.put("点击次数", "" + clickForgetPWD);
                        map2.put("设备ID", PhoneUtils.getDeviceID(YHMApplication.getInstance()));
                        System.out.println("点击次数:" + clickForgetPWD);
                        MobclickAgent.onEvent(this, "wangjimima", map2);

                        forgetPwd();
                    }
                }
                break;
        }
    }

    private void showCaptchaDialog() {

        // getPictureCode starts before the dialog is shown; its reply arrives later and sets the
        // image only if myDialog is still non-null.
        myDialog = new MyDialog(ForgetPwdActivity.this);
        getPictureCode();
        myDialog.show();
        // The window alpha is switched on here and switched off by the dismiss listener, so it is
        // restored however the dialog closes.
        myDialog.setWindowAlpa(true);
        // Not cancelable: the back key does not close it, only the close button or a successful
        // code send.
        myDialog.setCancelable(false);
        myDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                myDialog.setWindowAlpa(false);
            }
        });
        //关闭Dialog
        myDialog.set_close_OnclickListener(new MyDialog.onClose_OnclickListener() {
            @Override
            public void close_onClick() {
                myDialog.dismiss();
            }
        });
        //验证码
        myDialog.set_yzm_OnclickListener(new MyDialog.onYanZM_OnclickListener() {
            @Override
            public void yanzhengma_onClick() {
                //再次获取验证码
                getPictureCode();
            }
        });
        //提交验证码
        myDialog.set_commit_OnclickListener(new MyDialog.onCommit_OnclickListener() {
            @Override
            public void commit_onClick() {
                if (myDialog != null) {
                    // 图片验证码
                    if (StringUtils.isEmpty(myDialog.securityCodeET.getText() + "")) {
                        showToast("图片验证码不能为空");
                    }else if((myDialog.securityCodeET.getText() + "").length() != 4){
                        showToast("请输入正确图片验证码");
                    } else {
                        sendIdentifyingCode(myDialog.securityCodeET.getText() + "");
                    }
                }
            }
        });
    }

    /**
     * 把字节数组转换成bitmap
     */
    private Bitmap bytes2Bimap(byte[] b) {
        // An empty array gives null, which clears the image when set; decodeByteArray also returns
        // null for bytes it cannot decode.
        if (b.length != 0) {
            return BitmapFactory.decodeByteArray(b, 0, b.length);
        } else {
            return null;
        }
    }

    /**
     * 获取图片验证码
     */
    private void getPictureCode() {

        Map<String, String> mParams = new HashMap<>();
        loadData("POST", ConstantValue.GETPICTURECODE_URL, CacheMode.NO_CACHE, mParams, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                LazyCardEntityResponse.PictureCodes pictureCodes = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.PictureCodes.class);
                if (pictureCodes != null) {
                    // Only code 1 with a non-null response and cont updates the key and image; any
                    // other outcome keeps the previous ones and shows nothing.
                    if (pictureCodes.code == 1) {
                        if (pictureCodes.response != null) {
                            if (pictureCodes.response.cont != null) {
                                captchakeyNum = pictureCodes.response.cont.captchakey;
                                String captchacont = pictureCodes.response.cont.captchacont;
                                // captchacont holds the image bytes as Base64 text; they are
                                // decoded here and turned into a bitmap.
                                byte[] decode = Base64Util.decode(captchacont);
                                Bitmap bitmap = bytes2Bimap(decode);
                                if (null != myDialog) {
                                    myDialog.securityCodeIV.setImageBitmap(bitmap);
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Failed requests are handed to UIUtils.handleFailure with the response.
                UIUtils.handleFailure(context, response);
            }
        });
    }


    private void forgetPwd() {
        // The body carries the code, phone, new and confirming passwords, plus the same fixed
        // "bag" value that the code request sends.
        HashMap<String, String> mParams = new HashMap<>();
        mParams.put("code", mIdentifyingCode);
        mParams. put("phone", mInputPhone.getText() + "");
        mParams.put("newpwd", newPwdET.getText() + "");
        mParams.put("bag", "com.belmelor.anxinjie");
        mParams.put("confirmpwd", confirmPwdET.getText() + "");
        loadData("POST", ConstantValue.FORGET_PWD_URL, CacheMode.NO_CACHE, mParams, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                JsonResult json = GsonUtils.json2bean(response.body(), JsonResult.class);
                // A body the parser cannot map gives null and is shown as a failed reset.
                if (json == null) {
                    showToast("密码设置失败");
                } else if (1 == json.getCode()) {
                    showToast("密码设置成功");
                    finish();
                } else if (json.getCode() == 0 ){
                    showToast("密码设置失败");
                }else {
                    MsgCodes.showTips(context, MsgCodes.getVal(json.getCode()), json.getCode());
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
    public void onTimTick(long time) {
        // Shows the remaining value with " (s)" appended, e.g. 42 becomes "42 (s)".
        mGetCode.setText(time + " (s)");
    }

    @Override
    public void onTimeFinish() {
        // Re-enables the button that a successful send disabled and restores its label.
        mGetCode.setEnabled(true);
        mGetCode.setText(UIUtils.getString(R.string.get_identifying_code));
    }

    /**
     * 获取验证码
     */
    private void sendIdentifyingCode(String captcha) {
        //验证码请求
        Map<String, String> mParams = new HashMap<>();
        mParams.put("phone", "" + mInputPhone.getText());
        mParams.put("captcha", captcha);
        // Taken from the latest successful getPictureCode; until one succeeds this is still null.
        mParams.put("captchakey", captchakeyNum);
        mParams.put("bag", "com.belmelor.anxinjie");

        loadData("POST", ConstantValue.GETNEWCODE_URL, CacheMode.NO_CACHE, mParams, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                JsonResult mResult = GsonUtils.json2bean(response.body(), JsonResult.class);
                if (mResult != null) {
                    if (mResult.getCode() == 1) {
                        if (mResult.getResponse() != null && mResult.getResponse().getCont() != null) {
                            // Success needs code 1 and a cont whose text is exactly "1.0"; a cont
                            // whose text is "1" takes the failure branch.
                            if ("1.0".equals(mResult.getResponse().getCont().toString())) {
                                ToastUtil.show(UIUtils.getString(R.string.send_indentifying_code_success));
                                // Starting the countdown and disabling the button blocks new
                                // requests until onTimeFinish; the dialog is closed only on this
                                // path.
                                mCountDownTimerUtil.start();
                                mGetCode.setEnabled(false);
                                if (myDialog != null) {
                                    myDialog.dismiss();
                                }
                            } else {
                                ToastUtil.show(UIUtils.getString(R.string.send_identifying_code_fail));
                            }
                        } else {
                            ToastUtil.show(UIUtils.getString(R.string.send_identifying_code_fail));
                        }
                    } else {
                        // Codes other than 1 are mapped to a message through MsgCodes instead of
                        // the generic failure toast.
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
        // Closes any loading indicator shown by the base class before the activity is torn down.
        dismissLoading();
        super.onDestroy();
    }
}
