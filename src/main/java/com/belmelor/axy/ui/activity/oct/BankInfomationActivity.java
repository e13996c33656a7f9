/*
 * Collects a bank card number, the province and city where the account was opened, and the
 * reserved phone number, then posts them to the bank authentication endpoint. On start, a
 * background thread parses a province/city asset file. Meanwhile the form is filled from the
 * server's last saved record, or from a draft in SharedPreferences when there is none. The city
 * picker is built on first tap and waits for the parsing thread before using the lists. Submission
 * checks the fields in order and sends a per-attempt verify token; failures and back navigation
 * save the form as a draft, and success clears it.
 */
package com.belmelor.axy.ui.activity.oct;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.google.gson.Gson;
import com.belmelor.axy.R;
import com.belmelor.axy.bean.JsonBean;
import com.belmelor.axy.bean.LazyCardEntityRequest;
import com.belmelor.axy.bean.LazyCardEntityResponse;
import com.belmelor.axy.common.ConstantValue;
import com.belmelor.axy.manager.YHMApplication;
import com.belmelor.axy.ui.activity.BaseActivity;
import com.belmelor.axy.utils.CommonUtils;
import com.belmelor.axy.utils.FileUtil;
import com.belmelor.axy.utils.GetJsonDataUtil;
import com.belmelor.axy.utils.GsonUtils;
import com.belmelor.axy.utils.MsgCodes;
import com.belmelor.axy.utils.PhoneUtils;
import com.belmelor.axy.utils.RegexUtil;
import com.belmelor.axy.utils.SharedPreferencesUtils;
import com.belmelor.axy.utils.StringUtils;
import com.belmelor.axy.utils.ThreadManager;
import com.belmelor.axy.utils.UIUtils;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.megvii.livenesslib.util.ConUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public class BankInfomationActivity extends BaseActivity implements View.OnClickListener
{
    private static final String TAG = BankInfomationActivity.class.getSimpleName();
    private EditText                                bankNumET, reservePhonedET;
    private TextView                                openCityTV;
    /**
     * Token sent with each submission; set in initView and replaced in onFinish after every
     * request, whatever the outcome, so each attempt carries a new value.
     */
    private String                                  verify;
    private OptionsPickerView cityOptions;
    /**
     * Index i here must match index i in options2Items, because the picker reads the cities of a
     * province at the same position.
     */
    private ArrayList<JsonBean> options1Items = new ArrayList<>();//省
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();//市
    /**
     * Parses the province file; it must be joined before options1Items or options2Items are read
     * on the UI thread.
     */
    private Thread cityDataThread;
    /**
     * Set by the picker, by getLocalData, and by commitData, which derives them again from the
     * label text on every submit.
     */
    private String pickProvince;
    private String pickCity;

    @Override
    protected int getLayoutResId()
    {
        return R.layout.activity_bank_info_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState)
    {
        //载入城市数据
        cityDataThread = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                initJsonData();
            }
        });
        // Started before the views are bound, so parsing overlaps with layout;
        // creatCityOptionsView joins it later.
        cityDataThread.start();

        setVisibilityForNavButton(ButtonType.LEFT, true);
        setVisibilityForNavButton(ButtonType.SEARCH, true);
        setImageForNavButton(ButtonType.LEFT, R.drawable.back_arrow_black);
        setImageForNavButton(ButtonType.SEARCH, R.drawable.tijiaoloan);
        bankNumET = (EditText) getViewById(R.id.bankNumET);
        reservePhonedET = (EditText) getViewById(R.id.reservePhonedET);
        openCityTV = (TextView) getViewById(R.id.openCityTV);
        // Initial token for the first submission; later ones come from onFinish in commitData.
        verify = ConUtil.getUUIDString(BankInfomationActivity.this);
    }

    /**
     * Sends an analytics event named by method; the user's phone is added only when a token
     * exists, and the device ID is always added.
     */
    private void uTrack(String method)
    {
        HashMap<String, String> map = new HashMap<>();
        if ( ! StringUtils.isEmpty(UIUtils.getUserToken(BankInfomationActivity.this)))
        {
            map.put("点击用户", "" + FileUtil.getUserInfo(BankInfomationActivity.this).phone);
        }
        map.put("设备ID", PhoneUtils.getDeviceID(YHMApplication.getInstance()));
        MobclickAgent.onEvent(BankInfomationActivity.this, method, map);
    }

    /**
     * Saves the unsent form as a draft before closing, so getLocalData can restore it on the next
     * visit.
     */
    @Override
    protected void leftButtonClicked(View v)
    {
        super.leftButtonClicked(v);
        saveLocalData();
        finish();
    }

    /**
     * The analytics event fires on every tap, including rapid repeats that isFastDoubleClick then
     * stops before commitData.
     */
    @Override
    protected void searchBtnClicked(View v)
    {
        super.searchBtnClicked(v);
        uTrack("yinhangkaxinxitijiao");
        if ( ! CommonUtils.isFastDoubleClick())
        {
            commitData();
        }
    }

    /**
     * Checks the fields in a fixed order: card number, opening place, province, city, reserved
     * phone, phone format. The first failure shows a toast and stops. Only when all pass are
     * verify and the other values posted to AUTH_BANK.
     */
    private void commitData()
    {
        Map<String, String> mParams = new HashMap<>();
        mParams.put("token", UIUtils.getUserToken(context));
        if (StringUtils.isEmpty("" + bankNumET.getText()))
        {
            showToast("请输入您的银行卡号");
        } else {
            mParams.put("cardNum", "" + bankNumET.getText());
            if (StringUtils.isEmpty("" + openCityTV.getText()))
            {
                showToast("请选择您的开户地");
            } else {
                // The label holds province and city joined by one space, the same form the picker
                // and getLastData write; for example "Guangdong Shenzhen" gives province
                // "Guangdong" and city "Shenzhen".
                pickProvince = ("" + openCityTV.getText()).split(" ")[0];
                pickCity = ("" + openCityTV.getText()).split(" ")[1];
                if (StringUtils.isEmpty(pickProvince))
                {
                    showToast("请选择您的开户地");
                    return;
                } else {
                    mParams.put("province", pickProvince);
                    if (StringUtils.isEmpty(pickCity))
                    {
                        showToast("请选择您的开户地");
                        return;
                    } else {
                        mParams.put("city", pickCity);
                        if (StringUtils.isEmpty("" + reservePhonedET.getText()))
                        {
                            showToast("请输入预留手机号");
                        } else {
                            // The phone is added only after RegexUtil.checkMobile accepts its
                            // format; otherwise the request is not sent.
                            if (RegexUtil.checkMobile("" + reservePhonedET.getText()))
                            {
                                mParams.put("cardPhone", "" + reservePhonedET.getText());
                            } else {
                                showToast("您的手机号码格式不正确");
                                return;
                            }
                            mParams.put("verify", verify);
                            loadData("POST", ConstantValue.AUTH_BANK, CacheMode.NO_CACHE, mParams, new StringCallback()
                            {
                                @Override
                                public void onSuccess(Response<String> response)
                                {
                                    System.out.println("提交结果：" + response.body());
                                    // If the reply does not parse into UserBankInfos, nothing is
                                    // shown and the form is left as it is.
                                    LazyCardEntityResponse.UserBankInfos userBankInfos = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.UserBankInfos.class);
                                    if (userBankInfos != null)
                                    {
                                        // Code 1 means the card was accepted. Any other code keeps
                                        // the typed values as a draft and shows the message mapped
                                        // to that code.
                                        if (1 == userBankInfos.code)
                                        {
                                            //清除缓存
                                            SharedPreferencesUtils.saveObject(BankInfomationActivity.this, "userbankforloan", null);
                                            showToast("认证成功");
                                            finish();
                                        } else {
                                            saveLocalData();
                                            MsgCodes.showTips(context, MsgCodes.getVal(userBankInfos.code), userBankInfos.code);
                                        }
                                    }
                                }

                                @Override
                                public void onError(Response<String> response)
                                {
                                    super.onError(response);
                                    // A network or HTTP failure also keeps the form as a draft so
                                    // it survives leaving the screen.
                                    saveLocalData();
                                }

                                @Override
                                public void onFinish()
                                {
                                    super.onFinish();
                                    // Runs after both success and error, so a retry never reuses
                                    // the token of the previous attempt.
                                    verify = ConUtil.getUUIDString(BankInfomationActivity.this);
                                }
                            });
                        }
                    }
                }
            }
        }
    }

    /**
     * The title is set first, then the form is filled from the server or from the draft.
     */
    @Override
    protected void initData(Bundle savedInstanceState)
    {
        setTitleForNavbar("银行信息");
        getLastData();
    }

    /**
     * Fills the form from the server's last saved bank record, or from the local draft when none
     * exists or the fetch fails.
     */
    private void getLastData()
    {
        Map<String, String> mParams = new HashMap<>();
        mParams.put("token", UIUtils.getUserToken(context));
        loadData("POST", ConstantValue.ECHO_BANK, CacheMode.NO_CACHE, mParams, new StringCallback()
        {
            @Override
            public void onSuccess(Response<String> response)
            {
                System.out.println("上次保存的：" + response.body());
                LazyCardEntityResponse.UserBankInfos userBankInfos = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.UserBankInfos.class);
                if (userBankInfos != null)
                {
                    if (1 == userBankInfos.code)
                    {
                        // Code 1 with no stored record falls back to the draft. Otherwise the
                        // server values overwrite the form, and pickProvince and pickCity stay
                        // unset until the picker or commitData sets them.
                        if (userBankInfos.response.cont == null)
                        {
                            getLocalData();
                        } else {
                            bankNumET.setText(userBankInfos.response.cont.cardNum);
                            openCityTV.setText(userBankInfos.response.cont.province + " " + userBankInfos.response.cont.city);
                            reservePhonedET.setText(userBankInfos.response.cont.cardPhone);
                        }
                    } else {
                        // For an error code, the draft is loaded first and the server message
                        // shown after it; a reply that does not parse leaves the form empty.
                        getLocalData();
                        MsgCodes.showTips(context, MsgCodes.getVal(userBankInfos.code), userBankInfos.code);
                    }
                }
            }

            @Override
            public void onError(Response<String> response)
            {
                super.onError(response);
                getLocalData();
            }
        });
    }

    /**
     * Restores the draft that saveLocalData stores under the key userbankforloan; when no draft
     * exists, no field changes.
     */
    private void getLocalData()
    {
        LazyCardEntityRequest.UserBank userbankforloan = (LazyCardEntityRequest.UserBank) SharedPreferencesUtils.getObject(BankInfomationActivity.this, "userbankforloan");
        if (userbankforloan != null)
        {
            System.out.println("用户信息：" + userbankforloan.toString());
            bankNumET.setText(userbankforloan.cardNum);
            openCityTV.setText(userbankforloan.openCity);
            reservePhonedET.setText(userbankforloan.bankPhone);
            // The split runs only for a non-empty opening place, so an empty draft label leaves
            // pickProvince and pickCity as they were.
            if ( ! StringUtils.isEmpty(userbankforloan.openCity))
            {
                pickProvince = userbankforloan.openCity.split(" ")[0];
                pickCity = userbankforloan.openCity.split(" ")[1];
            }
        }
    }

    /**
     * Stores all three fields as text, even when empty, replacing any earlier draft under the same
     * key.
     */
    private void saveLocalData()
    {
        LazyCardEntityRequest.UserBank userBank = new LazyCardEntityRequest.UserBank();
        userBank.cardNum = "" + bankNumET.getText();
        userBank.openCity = "" + openCityTV.getText();
        userBank.bankPhone = "" + reservePhonedET.getText();
        SharedPreferencesUtils.saveObject(BankInfomationActivity.this, "userbankforloan", userBank);
    }

    @Override
    protected void initListener()
    {
        super.initListener();
        // Only the city label uses this listener; the nav buttons are handled by the
        // leftButtonClicked and searchBtnClicked overrides.
        openCityTV.setOnClickListener(this);
    }

    /**
     * Builds the two-level picker once. Taps outside it do not close it.
     */
    private void creatCityOptionsView() {
        // 条件选项
        cityOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v)
            {
                //返回的分别是三个级别的选中位置
                String tx = options1Items.get(options1).getPickerViewText()
                        + " " + options2Items.get(options1).get(options2);
                // The picker reports indexes; for example options1 = 2 and options2 = 0 selects
                // the first city of the third province, and the label becomes that province name,
                // a space, and that city name.
                pickProvince = options1Items.get(options1).getPickerViewText();
                pickCity = options2Items.get(options1).get(options2);
                openCityTV.setText(tx);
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
        // Only two levels are passed, so the picker offers province and city; the area names are
        // not given to it.
        cityOptions.setPicker(options1Items, options2Items);//二级选择器
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.openCityTV:
                uTrack("kaihudi");
                if ( ! CommonUtils.isFastDoubleClick())
                {
                    // The picker is built only on the first tap, so the join with the parsing
                    // thread happens once and later taps just show it.
                    if (cityOptions == null)
                    {
                        creatCityOptionsView();
                    }
                    cityOptions.show();
                }
                break;
        }
    }

    /**
     * Runs on cityDataThread. Reads province.json from assets into options1Items and builds, in
     * parallel, one list of city names per province in options2Items.
     */
    private void initJsonData() {//解析数据

        String JsonData = new GetJsonDataUtil().getJson(this, "province.json");//获取assets目录下的json文件数据

        ArrayList<JsonBean> jsonBean = parseData(JsonData);//用Gson 转成实体

        /**
         * 添加省份数据
         */
        options1Items = jsonBean;

        // Exactly one city list is appended per province, in the same order, which keeps the two
        // lists index-aligned for the picker.
        for (int i=0;i<jsonBean.size();i++){//遍历省份
            ArrayList<String> CityList = new ArrayList<> ();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<> ();//该省的所有地区列表（第三极）

            for (int c=0; c<jsonBean.get(i).getCityList().size(); c++){//遍历该省份的所有城市
                String CityName = jsonBean.get(i).getCityList().get(c).getName();
                CityList.add(CityName);//添加城市

                ArrayList<String> City_AreaList = new ArrayList<>();//该城市的所有地区列表

                //如果无地区数据，添加空字符串，防止数据错位
                if (jsonBean.get(i).getCityList().get(c).getArea() == null || jsonBean.get(i).getCityList().get(c).getArea().size()==0) {
                    City_AreaList.add("");
                }else {

                    for (int d=0; d < jsonBean.get(i).getCityList().get(c).getArea().size(); d++){//该城市对应地区所有数据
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
     * Reads the text as a JSON array and maps each element to JsonBean with Gson. If any exception
     * occurs, the stack trace is printed and the entries parsed so far are returned, which may be
     * an empty list.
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
}
