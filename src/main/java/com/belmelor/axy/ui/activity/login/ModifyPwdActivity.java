/*
 * Lets a signed-in user change the password. After the confirm tap passes local validation, the
 * current, new and confirmation passwords are posted together with the stored user token.
 * Validation stops at the first failure, checking that each field is non-empty and accepted by
 * RegexUtil.matchsPWD in field order, and then that the new password equals the confirmation. The
 * screen finishes on a successful change or when the navigation bar's back button is pressed.
 */
package com.belmelor.axy.ui.activity.login;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belmelor.axy.R;
import com.belmelor.axy.bean.JsonResult;
import com.belmelor.axy.common.ConstantValue;
import com.belmelor.axy.ui.activity.BaseActivity;
import com.belmelor.axy.utils.CommonUtils;
import com.belmelor.axy.utils.GsonUtils;
import com.belmelor.axy.utils.MsgCodes;
import com.belmelor.axy.utils.RegexUtil;
import com.belmelor.axy.utils.StringUtils;
import com.belmelor.axy.utils.UIUtils;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.HashMap;

public class ModifyPwdActivity extends BaseActivity implements View.OnClickListener{

    private static final String TAG = ModifyPwdActivity.class.getSimpleName();
    private static final String PAGENAME = "修改密码界面";

    private EditText oldPwdET;
    private EditText newPwdET;
    private EditText confirmPwdET;
    private TextView confirmModiftTV;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_modify_pwd_layout;
    }

    @Override
    protected void initExtraBundle() {
        super.initExtraBundle();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTag(TAG);
        setPageName(PAGENAME);
        // Only the left navigation button is shown, with a back arrow; leftButtonClicked finishes
        // the screen.
        setVisibilityForNavButton(ButtonType.LEFT, true);
        setVisibilityForNavButton(ButtonType.RIGHT, false);
        setVisibilityForNavButton(ButtonType.SECONDARY, false);
        setImageForNavButton(ButtonType.LEFT, R.drawable.back_arrow_black);
        oldPwdET =  (EditText) getViewById(R.id.oldPwdET);
        newPwdET =  (EditText) getViewById(R.id.newPwdET);
        confirmPwdET =  (EditText) getViewById(R.id.confirmPwdET);
        confirmModiftTV = (TextView) getViewById(R.id.confirmModiftTV);
    }

    @Override
    protected void initListener() {
        super.initListener();
        confirmModiftTV.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState)  {

    }

    @Override
    protected void leftButtonClicked(View v) {
        super.leftButtonClicked(v);
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.confirmModiftTV:
                 // 确认修改
                if (!CommonUtils.isFastDoubleClick()) {
                    if (StringUtils.isEmpty(""+oldPwdET.getText())) {
                        showToast("原始密码不能为空");
                    }else if (!RegexUtil.matchsPWD(""+oldPwdET.getText())){
                        showToast("请输入6到16位原始密码");
                    }else if (StringUtils.isEmpty("" + newPwdET.getText())) {
                        showToast("新密码不能为空");
                    }else if (!RegexUtil.matchsPWD(""+newPwdET.getText())){
                        showToast("请输入6到16位新密码");
                    } else if (StringUtils.isEmpty("" + confirmPwdET.getText())) {
                        showToast("确认密码不能为空");
                    }else if (!RegexUtil.matchsPWD(""+confirmPwdET.getText())){
                        showToast("请输入6到16位确认密码");
                    }else if (!(""+newPwdET.getText()).equals(""+confirmPwdET.getText())){
                        showToast("两次密码不一致");
                    }else {
                        modifyPWD();
                    }
                }
                break;
        }
    }

    /**
     * 修改密码
    * */
    private void modifyPWD(){
        // The confirmation is sent as well, even though it was already compared to the new
        // password locally.
        HashMap<String, String> mParams = new HashMap<String, String>();
        mParams.put("currentpwd", ""+oldPwdET.getText());
        mParams.put("newpwd", ""+newPwdET.getText());
        mParams.put("confirmpwd", ""+confirmPwdET.getText());
        // The token comes from UIUtils.getUserToken and identifies the account whose password is
        // changed.
        mParams.put("token", UIUtils.getUserToken(ModifyPwdActivity.this));
        loadData("POST", ConstantValue.SET_PWD_URL,CacheMode.NO_CACHE, mParams, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // An unparsable body and code 0 both show the failure text and keep the screen
                // open for a retry.
                JsonResult json = GsonUtils.json2bean(response.body(), JsonResult.class);
                if (json == null) {
                    showToast("密码修改失败");
                    return;
                }
                // Code 1 shows success and closes the screen. Codes other than 1 and 0 go to
                // MsgCodes.showTips with their mapped text.
                if (1 == json.getCode()) {
                    showToast("密码修改成功");
                    finish();
                }else if(json.getCode()==0){
                    showToast("密码修改失败");
                }else {
                    MsgCodes.showTips(context,MsgCodes.getVal(json.getCode()),json.getCode());
                }
            }
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Network and HTTP errors are passed to UIUtils.handleFailure, and the entered
                // passwords stay in the fields.
                UIUtils.handleFailure(context, response);
            }
        });
    }
}
