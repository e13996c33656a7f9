package com.belmelor.axy.ui.activity.newauth;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.google.gson.Gson;
import com.belmelor.axy.R;
import com.belmelor.axy.bean.ContactsInfo;
import com.belmelor.axy.bean.JsonBean;
import com.belmelor.axy.bean.LazyCardEntityRequest;
import com.belmelor.axy.bean.LazyCardEntityResponse;
import com.belmelor.axy.common.ConstantValue;
import com.belmelor.axy.ui.activity.BaseActivity;
import com.belmelor.axy.utils.FileUtil;
import com.belmelor.axy.utils.GetJsonDataUtil;
import com.belmelor.axy.utils.GetPhoneInfo;
import com.belmelor.axy.utils.GsonUtils;
import com.belmelor.axy.utils.Jump;
import com.belmelor.axy.utils.MsgCodes;
import com.belmelor.axy.utils.SharedPreferencesUtils;
import com.belmelor.axy.utils.StringUtils;
import com.belmelor.axy.utils.ThreadManager;
import com.belmelor.axy.utils.UIUtils;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Second step of the verification flow: place of residence, WeChat, QQ, provident fund and social
 * insurance, plus the phone book. Auth state is reloaded on every resume; once the basic step is
 * verified the form is locked and next goes straight on to the carrier step.
 */
public class AuthBasicInfoAcitvity extends BaseActivity {

    @BindView(R.id.liveAddressTV)
    TextView liveAddressTV;
    @BindView(R.id.detailLiveAddressET)
    EditText detailLiveAddressET;
    @BindView(R.id.wechatET)
    EditText wechatET;
    @BindView(R.id.qqET)
    EditText qqET;
    @BindView(R.id.contactBookIV1)
    ImageView contactBookIV1;
    @BindView(R.id.contactBookIV2)
    ImageView contactBookIV2;
    @BindView(R.id.ifAuthTV)
    TextView ifAuthTV;
    @BindView(R.id.nextTV)
    TextView nextTV;
    @BindView(R.id.gongjijin_yes)
    RadioButton gongjijin_yes;
    @BindView(R.id.gongjijin_no)
    RadioButton gongjijin_no;
    @BindView(R.id.shebao_yes)
    RadioButton shebao_yes;
    @BindView(R.id.shebao_no)
    RadioButton shebao_no;
    @BindView(R.id.addressbook)
    TextView addressbook;

    private LazyCardEntityResponse.UserInfoDetails userInfoDetails;
    private LazyCardEntityResponse.UserBasicInfos userBasicInfos;
    private ArrayList<JsonBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private Thread cityDataThread;
    private OptionsPickerView cityOptions;
    /**
     * The phone book as read in initData; it is sent along when the basic info is submitted.
     */
    private List<ContactsInfo> contactsInfoList = new ArrayList<>();

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_newauth_basicinfo;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ButterKnife.bind(this);
        // Province data is parsed off the main thread; the picker is built on the first tap.
        cityDataThread = new Thread(new Runnable() {
            @Override
            public void run() {
                initJsonData();
            }
        });
        cityDataThread.start();
        setVisibilityForNavButton(ButtonType.LEFT, true);
        setVisibilityForNavButton(ButtonType.RIGHT, false);
        setVisibilityForNavButton(ButtonType.SECONDARY, false);
        setImageForNavButton(ButtonType.LEFT, R.drawable.back_arrow_white);
        setTitleBarBackground(R.color.homecolor);
        setTitleColorForNavbar(Color.WHITE);
        setTitleForNavbar("资料认证");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        contactsInfoList = GetPhoneInfo.getContactsInfo(this);
        showAddressBookState();
    }

    /**
     * The phone-book row shows whether any contact could be read: the first icon while none could,
     * the second once some were.
     */
    private void showAddressBookState() {
        if (contactsInfoList != null && contactsInfoList.size() > 0) {
            addressbook.setText("已读取" + contactsInfoList.size() + "位联系人");
            contactBookIV1.setVisibility(View.GONE);
            contactBookIV2.setVisibility(View.VISIBLE);
        } else {
            addressbook.setText("未读取到通讯录");
            contactBookIV1.setVisibility(View.VISIBLE);
            contactBookIV2.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkUserInfo();
    }

    @Override
    protected void leftButtonClicked(View v) {
        super.leftButtonClicked(v);
        finish();
    }

    @OnClick({R.id.liveAddressTV, R.id.nextTV})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.liveAddressTV:
                UIUtils.utrack(this, "juzhudixuanze");
                if (cityOptions == null) {
                    creatCityOptionsView();
                }
                cityOptions.show();
                break;
            case R.id.nextTV:
                UIUtils.utrack(this, "jbxxxiayibu");
                // Until checkUserInfo has succeeded, userInfoDetails is null and next does nothing.
                if (userInfoDetails != null && userInfoDetails.userAuthInfoVo != null) {
                    if (userInfoDetails.userAuthInfoVo.userBasic == 0) {
                        commitBasicData();
                    } else {
                        Jump.forward(this, AuthYunyingWebActivity.class);
                        finish();
                    }
                }
                break;
        }
    }

    // 查询用户信息并刷新认证状态
    private void checkUserInfo() {
        HashMap<String, String> params = new HashMap<>();
        loadData("POST", ConstantValue.CHECK_USER_INFO_URL, CacheMode.NO_CACHE, params, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                LazyCardEntityResponse.UserInfoRequest mRequest = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.UserInfoRequest.class);
                if (mRequest != null) {
                    if (mRequest.code == 1) {
                        if (mRequest.response != null && mRequest.response.cont != null) {
                            userInfoDetails = mRequest.response.cont;
                            // The stored token is kept in place of any token in the reply.
                            userInfoDetails.token = UIUtils.getUserToken(AuthBasicInfoAcitvity.this);
                            SharedPreferencesUtils.saveString(context, "token", userInfoDetails.token);
                            FileUtil.saveUserInfo(context, userInfoDetails);
                            stepTwo(userInfoDetails);
                        }
                    } else if (mRequest.code != 0) {
                        MsgCodes.showTips(context, MsgCodes.getVal(mRequest.code), mRequest.code);
                    }
                }
            }
        });
    }

    private void stepTwo(LazyCardEntityResponse.UserInfoDetails userInfoDetails) {
        if (userInfoDetails != null && userInfoDetails.userAuthInfoVo != null) {
            boolean verified = 1 == userInfoDetails.userAuthInfoVo.userBasic;
            // Once verified the form is read-only and the city picker no longer opens.
            ifAuthTV.setVisibility(verified ? View.VISIBLE : View.GONE);
            if (verified) {
                liveAddressTV.setOnClickListener(null);
            }
            detailLiveAddressET.setEnabled(!verified);
            wechatET.setEnabled(!verified);
            qqET.setEnabled(!verified);
            gongjijin_yes.setEnabled(!verified);
            gongjijin_no.setEnabled(!verified);
            shebao_yes.setEnabled(!verified);
            shebao_no.setEnabled(!verified);
        }
        showBasicInfo();
    }

    // 回显基本信息
    private void showBasicInfo() {
        if (hasNet) {
            Map<String, String> params = new HashMap<>();
            loadData("POST", ConstantValue.USER_BASIC_INFO, CacheMode.NO_CACHE, params, new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    userBasicInfos = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.UserBasicInfos.class);
                    if (userBasicInfos != null) {
                        if (1 == userBasicInfos.code) {
                            if (userBasicInfos.response != null && userBasicInfos.response.cont != null
                                    && userBasicInfos.response.cont.userBasic != null) {
                                LazyCardEntityResponse.UserBasic userBasic = userBasicInfos.response.cont.userBasic;
                                if (!StringUtils.isEmpty(userBasic.province)) {
                                    liveAddressTV.setText(userBasic.province + " " + userBasic.city);
                                }
                                if (!StringUtils.isEmpty(userBasic.address)) {
                                    detailLiveAddressET.setText(userBasic.address);
                                }
                                if (!StringUtils.isEmpty(userBasic.wx)) {
                                    wechatET.setText(userBasic.wx);
                                }
                                if (!StringUtils.isEmpty(userBasic.qq)) {
                                    qqET.setText(userBasic.qq);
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

    // 提交基本信息
    private void commitBasicData() {
        if (!hasNet) {
            showNetError();
            return;
        }
        Map<String, String> mParams = new HashMap<>();
        // The city text is "province city", written by the picker or by the echo.
        String liveCity = "" + liveAddressTV.getText();
        if (StringUtils.isEmpty(liveCity) || !liveCity.contains(" ")) {
            showToast("请选择居住地");
            return;
        }
        mParams.put("basicProvince", liveCity.split(" ")[0]);
        mParams.put("basicCity", liveCity.substring(liveCity.indexOf(" ") + 1));

        if (StringUtils.isEmpty("" + detailLiveAddressET.getText())) {
            showToast("请输入详细居住地址");
            return;
        }
        mParams.put("basicAddress", detailLiveAddressET.getText() + "");

        if (StringUtils.isEmpty("" + wechatET.getText())) {
            showToast("请填写您的微信号");
            return;
        }
        mParams.put("wx", wechatET.getText() + "");

        if (StringUtils.isEmpty("" + qqET.getText())) {
            showToast("请填写您的QQ号码");
            return;
        }
        mParams.put("qq", qqET.getText() + "");

        if (!gongjijin_yes.isChecked() && !gongjijin_no.isChecked()) {
            showToast("请选择是否缴纳公积金");
            return;
        }
        mParams.put("haveReserveFunds", gongjijin_yes.isChecked() ? "1" : "0");

        if (!shebao_yes.isChecked() && !shebao_no.isChecked()) {
            showToast("请选择是否缴纳社保");
            return;
        }
        mParams.put("haveSocial", shebao_yes.isChecked() ? "1" : "0");

        uploadContacts();

        loadData("POST", ConstantValue.AUTH_BASIC, CacheMode.NO_CACHE, mParams, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                LazyCardEntityResponse.UserBasicInfos result = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.UserBasicInfos.class);
                if (result != null) {
                    if (1 == result.code) {
                        Jump.forward(AuthBasicInfoAcitvity.this, AuthYunyingWebActivity.class);
                        finish();
                    } else if (-10006 == result.code) {
                        showToast(result.msg);
                    } else {
                        MsgCodes.showTips(context, MsgCodes.getVal(result.code), result.code);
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
     * Sends the phone book read in initData as a JSON list of name and phone; nothing is sent when
     * it is empty. The reply does not hold up the basic info submit.
     */
    private void uploadContacts() {
        if (contactsInfoList == null || contactsInfoList.size() == 0) {
            return;
        }
        List<LazyCardEntityRequest.ContactsInfo> uploadList = new ArrayList<>();
        for (ContactsInfo info : contactsInfoList) {
            LazyCardEntityRequest.ContactsInfo contact = new LazyCardEntityRequest.ContactsInfo();
            contact.name = info.getName();
            contact.phone = info.getNumber();
            uploadList.add(contact);
        }
        Map<String, String> mParams = new HashMap<>();
        mParams.put("contacts", new Gson().toJson(uploadList));
        loadData("POST", ConstantValue.CONTACTS, CacheMode.NO_CACHE, mParams, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
            }
        });
    }

    private void initJsonData() {
        String JsonData = new GetJsonDataUtil().getJson(this, "province.json");//获取assets目录下的json文件数据
        ArrayList<JsonBean> jsonBean = parseData(JsonData);//用Gson 转成实体
        ArrayList<ArrayList<String>> cityItems = new ArrayList<>();
        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            ArrayList<String> CityList = new ArrayList<>();//该省的城市列表（第二级）
            for (int c = 0; c < jsonBean.get(i).getCityList().size(); c++) {//遍历该省份的所有城市
                CityList.add(jsonBean.get(i).getCityList().get(c).getName());
            }
            cityItems.add(CityList);
        }
        options1Items = jsonBean;
        options2Items = cityItems;
    }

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

    private void creatCityOptionsView() {
        cityOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = options1Items.get(options1).getPickerViewText()
                        + " " + options2Items.get(options1).get(options2);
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
        cityOptions.setPicker(options1Items, options2Items);
    }
}
