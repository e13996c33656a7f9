/*
 * Presents seven tappable rows for the user's certification screens and logs an analytics event
 * for each tap. Every time the screen comes to the foreground, onResume re-requests the
 * certification status with the user's token. The parsed result is kept in authStatus, and the
 * phone-operator row reads it before opening its screen. The identity and phone-operator rows
 * check for a network before opening anything, while the bank, basic, work and contacts rows open
 * directly.
 */
package com.belmelor.axy.ui.activity.oct;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.belmelor.axy.R;
import com.belmelor.axy.bean.LazyCardEntityResponse;
import com.belmelor.axy.common.ConstantValue;
import com.belmelor.axy.manager.YHMApplication;
import com.belmelor.axy.ui.activity.BaseActivity;
import com.belmelor.axy.utils.FileUtil;
import com.belmelor.axy.utils.GsonUtils;
import com.belmelor.axy.utils.PhoneUtils;
import com.belmelor.axy.utils.StringUtils;
import com.belmelor.axy.utils.UIUtils;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 资料认证界面
 */
public class MaterialsCertificationActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = MaterialsCertificationActivity.class.getSimpleName();
    private static final String PAGENAME = "资料认证界面";
    private RelativeLayout identityInformationLL, bankInfomationLL, basicInfomationLL, workInformationLL,
            contactsInfomationLL, phoneInfomationLL, zhimaInformationLL;
    /**
     * This stays null until the first AUTH_STATUS response is parsed, and each resume replaces it.
     * The phone-operator row opens only when it is non-null.
     */
    private LazyCardEntityResponse.AuthStatus authStatus;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_material_auth_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTag(TAG);
        setPageName(PAGENAME);

        setVisibilityForNavButton(ButtonType.LEFT, true);
        setVisibilityForNavButton(ButtonType.RIGHT, false);
        setVisibilityForNavButton(ButtonType.SECONDARY, false);
        setImageForNavButton(ButtonType.LEFT, R.drawable.back_arrow_black);

        setTitleBarBackground(R.color.titleBar);
        setTitleColorForNavbar(Color.BLACK);

        identityInformationLL = getViewById(R.id.identityInformationLL);
        bankInfomationLL = getViewById(R.id.bankInfomationLL);
        basicInfomationLL = getViewById(R.id.basicInfomationLL);
        workInformationLL = getViewById(R.id.workInformationLL);
        contactsInfomationLL = getViewById(R.id.contactsInfomationLL);
        phoneInfomationLL = getViewById(R.id.phoneInfomationLL);
        zhimaInformationLL = getViewById(R.id.zhimaInformationLL);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requesting here, not in initView, refreshes the status each time the user returns from
        // one of the sub-screens.
        getAuthStatus();
    }

    /**
     * 获取各项资料认证的状态
     */
    private void getAuthStatus() {
        Map<String, String> mParams = new HashMap<>();
        // NO_CACHE sends every call to the network. There is no onError override, so a failed
        // request leaves the previous authStatus in place.
        mParams.put("token", UIUtils.getUserToken(this));
        loadData("POST", ConstantValue.AUTH_STATUS, CacheMode.NO_CACHE, mParams, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // Only whether the parsed object is null is used in the shown code.
                authStatus = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.AuthStatus.class);
            }
        });
    }

    @Override
    protected void initListener() {
        super.initListener();
        identityInformationLL.setOnClickListener(this);
        bankInfomationLL.setOnClickListener(this);
        basicInfomationLL.setOnClickListener(this);
        workInformationLL.setOnClickListener(this);
        contactsInfomationLL.setOnClickListener(this);
        phoneInfomationLL.setOnClickListener(this);
        zhimaInformationLL.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitleForNavbar("资料认证");

    }

    @Override
    protected void leftButtonClicked(View v) {
        super.leftButtonClicked(v);
        finish();
    }

    /**
     * Builds the event attributes and sends them through MobclickAgent.onEvent under eventName.
     * The device ID is always added. The user's phone is added only when a token is present, and
     * appending "" turns a null phone into the text "null".
     */
    private void uTrack(String eventName) {
        HashMap<String, String> map = new HashMap<>();
        if (!StringUtils.isEmpty(UIUtils.getUserToken(this)))
            map.put("点击用户", FileUtil.getUserInfo(this).phone + "");
        map.put("设备ID", PhoneUtils.getDeviceID(YHMApplication.getInstance()));
        MobclickAgent.onEvent(this, eventName, map);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.identityInformationLL://身份信息
                // The identity row needs a network, and it logs its event after starting the
                // activity, whereas the other rows log first.
                if (hasNet) {
                    Intent identifyIntent = new Intent(this, IdentifyInfomationActivity.class);
                    startActivity(identifyIntent);
                    uTrack("zlrzshenfen");
                } else {
                    showNetError();
                }
                break;
            case R.id.bankInfomationLL://银行卡信息
                // The bank, basic, work and contacts rows open without checking hasNet.
                uTrack("zlrzyinhangka");
                Intent bankIntent = new Intent(this, BankInfomationActivity.class);
                startActivity(bankIntent);
                break;
            case R.id.basicInfomationLL://基本信息
                uTrack("zlrzjiben");
                Intent basicIntent = new Intent(this, BasicInfomationActivity.class);
                this.startActivity(basicIntent);
                break;
            case R.id.workInformationLL://工作信息
                uTrack("zlrzgongizuo");
                Intent workIntent = new Intent(this, WorkInfomationActivity.class);
                this.startActivity(workIntent);
                break;
            case R.id.contactsInfomationLL://联系人信息
                uTrack("zlrzlianxiren");
                Intent contactIntent = new Intent(this, ContactsInfomationActivity.class);
                this.startActivity(contactIntent);
                break;
            case R.id.phoneInfomationLL://手机运营商
                if (hasNet) {
                    uTrack("zlrzshoujiyunyingshang");
                    // Without a status response yet, the tap is logged but no screen opens.
                    if (null != authStatus) {
                        startActivity(new Intent(this, PhoneInfomationActivity.class));
                    }
                } else {
                    showNetError();
                }
                break;
            case R.id.zhimaInformationLL://芝麻信用
                if (hasNet) {
                    uTrack("zlrzzhimaxinyong");
                    if (null != authStatus) {
                    }
                } else {
                    showNetError();
                }
                break;
        }
    }
}
