/*
 * Lets a signed-in user set a password by typing it twice and posting both entries with the stored
 * user token. A confirm tap is debounced, logs an analytics event, then checks both fields in
 * order and calls setPWD only if all pass. A code-1 reply opens MainActivity and finishes this
 * screen, while other replies show a toast and leave the user here to retry.
 */
package com.belmelor.axy.ui.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belmelor.axy.R;
import com.belmelor.axy.bean.JsonResult;
import com.belmelor.axy.common.ConstantValue;
import com.belmelor.axy.manager.YHMApplication;
import com.belmelor.axy.ui.activity.BaseActivity;
import com.belmelor.axy.ui.activity.MainActivity;
import com.belmelor.axy.utils.CommonUtils;
import com.belmelor.axy.utils.GsonUtils;
import com.belmelor.axy.utils.MsgCodes;
import com.belmelor.axy.utils.PhoneUtils;
import com.belmelor.axy.utils.RegexUtil;
import com.belmelor.axy.utils.StringUtils;
import com.belmelor.axy.utils.UIUtils;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 设置密码界面
 */
public class SetPwdActivity extends BaseActivity implements View.OnClickListener {

    private static final String PAGENAME = "设置密码界面";        //umeng统计页面
    private static final String TAG = SetPwdActivity.class.getSimpleName();
    //首次输入密码
    private EditText newPwdET;
    //再次输入密码
    private EditText confirmPwdET;
    //确认修改
    private TextView confirmModiftTV;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_set_pwd_layout;
    }

    @Override
    protected void initExtraBundle() {
        super.initExtraBundle();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTag(TAG);
        setPageName(PAGENAME);

        setVisibilityForNavButton(ButtonType.LEFT, true);
        setVisibilityForNavButton(ButtonType.RIGHT, false);
        setVisibilityForNavButton(ButtonType.SECONDARY, false);
        setImageForNavButton(ButtonType.LEFT, R.drawable.back_arrow_black);

        newPwdET = (EditText) getViewById(R.id.newPwdET);
        confirmPwdET = (EditText) getViewById(R.id.confirmPwdET);
        confirmModiftTV = (TextView) getViewById(R.id.confirmModiftTV);
    }

    @Override
    protected void initListener() {
        super.initListener();
        confirmModiftTV.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void leftButtonClicked(View v) {
        super.leftButtonClicked(v);
        // The back arrow simply closes this screen.
        finish();
    }

    /**
     * Counts every confirm tap that passes the debounce, valid or not. For example, two taps with
     * an empty field still send "2" with the second event.
     */
    private int clickSetPWD = 0;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //确定
            case R.id.confirmModiftTV:
                if (!CommonUtils.isFastDoubleClick()) {
                    // The tap is counted and logged before the checks below, unlike the register
                    // screen, which logs only valid taps.
                    clickSetPWD ++;
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("点击次数", clickSetPWD+"");
                    map.put("设备ID", PhoneUtils.getDeviceID(YHMApplication.getInstance()));
                    System.out.println("点击次数:"+clickSetPWD);
                    MobclickAgent.onEvent(this, "shezhimima", map);

                    // Checks stop at the first failure: new password present and matching
                    // matchsPWD, confirmation present and matching, then both equal. Two different
                    // entries that each pass matchsPWD fail only at the last check.
                    if (StringUtils.isEmpty(newPwdET.getText()+"")) {
                        showToast("密码不能为空");
                    } else if (!RegexUtil.matchsPWD(newPwdET.getText()+"")) {
                        showToast("请输入6到16位密码");
                    } else if (StringUtils.isEmpty(confirmPwdET.getText()+"")) {
                        showToast("确认密码不能为空");
                    } else if (!RegexUtil.matchsPWD(confirmPwdET.getText()+"")) {
                        showToast("请输入6到16位确认密码");
                    } else if (!(newPwdET.getText()+"").equals(confirmPwdET.getText()+"")) {
                        showToast("两次密码不一致");
                    } else {
                        setPWD();
                    }
                }
                break;
        }
    }

    /**
     * Sends both fields and the token from UIUtils.getUserToken. The reply code alone decides what
     * happens next.
     */
    private void setPWD() {
        HashMap<String, String> mParams = new HashMap<>();
        mParams.put("newpwd", newPwdET.getText()+"");
        mParams.put("confirmpwd", confirmPwdET.getText()+"");
        mParams.put("token", UIUtils.getUserToken(this));

        loadData("POST", ConstantValue.SET_PWD_URL, CacheMode.NO_CACHE, mParams, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                JsonResult json = GsonUtils.json2bean(response.body(), JsonResult.class);
                // A body that fails to parse is ignored with no toast, leaving the user on this
                // screen.
                if (json == null) {
                    return;
                }
                // Code 1 shows success, opens MainActivity and finishes this screen. Code 0 shows
                // a generic failure, and any other code is passed to MsgCodes for its message.
                if(1 == json.getCode()){
                    showToast("密码设置成功");
                    Intent intent = new Intent(SetPwdActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }else if(0 == json.getCode()){
                    showToast("密码设置失败");
                }else{
                    MsgCodes.showTips(context, MsgCodes.getVal(json.getCode()), json.getCode());
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Network or HTTP failures go to UIUtils.handleFailure, and the entered passwords
                // stay in their fields for another try.
                UIUtils.handleFailure(context, response);
            }
        });
    }

}
