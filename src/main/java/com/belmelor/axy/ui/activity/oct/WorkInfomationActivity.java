/*
 * Collects a user's work details and submits them with the user token to the AUTH_WORK endpoint:
 * employer name, area code and phone, province and city, and street address. On start, a
 * background thread parses province.json into province and city lists for a two-level picker.
 * Meanwhile initData asks the ECHO_WORK endpoint for saved values and falls back to a draft stored
 * in SharedPreferences under "userworkforloan". The draft is written when the user leaves with the
 * back button or when a submission fails, and it is cleared when a submission succeeds. The work
 * city is kept as one "province city" string in workCityTV, and both commitData and getLocalData
 * split that string on a space.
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

public class WorkInfomationActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = WorkInfomationActivity.class.getSimpleName();
    private EditText companyNameET;
    private EditText araNumET;
    private EditText companyPhoneET;
    private EditText detailWorkAddressET;
    private TextView workCityTV;

    /**
     * Set by the picker, by getLocalData, and again by commitData, which re-derives both values
     * from workCityTV's text before sending.
     */
    private String pickProvince;
    private String pickCity;

    /**
     * Parallel lists for the picker. Entry i of options2Items holds the city names of province i
     * in options1Items.
     */
    private ArrayList<JsonBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private Thread cityDataThread;
    private OptionsPickerView cityOptions;
    /**
     * Sent as the "verify" parameter on submission. It is reassigned from ConUtil.getUUIDString
     * here and after each submit request finishes.
     */
    private String verify;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_work_info_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Province data is parsed off the main thread. The picker reads options1Items and
        // options2Items only when it is first built on a tap, after waiting for this thread, so
        // the lists are filled in before they are used.
        cityDataThread = new Thread(new Runnable() {
            @Override
            public void run() {
                initJsonData();
            }
        });
        cityDataThread.start();
        setVisibilityForNavButton(ButtonType.LEFT, true);
        setVisibilityForNavButton(ButtonType.SEARCH, true);
        setImageForNavButton(ButtonType.LEFT, R.drawable.back_arrow_black);
        setImageForNavButton(ButtonType.SEARCH, R.drawable.tijiaoloan);
        companyNameET = (EditText) getViewById(R.id.companyNameET);
        araNumET = (EditText) getViewById(R.id.araNumET);
        companyPhoneET = (EditText) getViewById(R.id.companyPhoneET);
        detailWorkAddressET = (EditText) getViewById(R.id.detailWorkAddressET);
        workCityTV = (TextView) getViewById(R.id.workCityTV);

        verify = ConUtil.getUUIDString(WorkInfomationActivity.this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.workCityTV:
                uTrack("gongzuodi");
                // Rapid repeated taps are ignored, so the picker is not opened twice.
                if (!CommonUtils.isFastDoubleClick()) {
                    // The picker is built lazily on the first tap, so the join inside
                    // creatCityOptionsView can block the UI thread only then, and only if parsing
                    // is still running.
                    if (cityOptions == null) {
                        creatCityOptionsView();
                    }
                    cityOptions.show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sends a MobclickAgent event with the device ID. The user's phone is added only when a user
     * token is present, so taps from a logged-out user carry just the device.
     */
    private void uTrack(String eventName) {
        HashMap<String, String> map = new HashMap<>();
        if (!StringUtils.isEmpty(UIUtils.getUserToken(this))) {
            map.put("点击用户", "" + FileUtil.getUserInfo(this).phone);
        }
        map.put("设备ID", PhoneUtils.getDeviceID(YHMApplication.getInstance()));
        MobclickAgent.onEvent(this, eventName, map);
    }

    /**
     * Runs on cityDataThread. It replaces options1Items with the parsed list and appends one
     * city-name list per province to options2Items in the same order. For example, a first
     * province with three cities gives options2Items.get(0) three names.
     */
    private void initJsonData() {
        String JsonData = new GetJsonDataUtil().getJson(this, "province.json");//获取json文件数据

        ArrayList<JsonBean> jsonBean = parseData(JsonData);//用Gson 转成实体

        options1Items = jsonBean;

        for (int i = 0; i < jsonBean.size(); i++) {
            ArrayList<String> CityList = new ArrayList<>();
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();
            for (int c = 0; c < jsonBean.get(i).getCityList().size(); c++) {
                String CityName = jsonBean.get(i).getCityList().get(c).getName();
                CityList.add(CityName);

                ArrayList<String> City_AreaList = new ArrayList<>();

                // A city whose area list is null or empty gets a single empty-string entry instead
                // of none.
                if (jsonBean.get(i).getCityList().get(c).getArea() == null
                        || jsonBean.get(i).getCityList().get(c).getArea().size() == 0) {
                    City_AreaList.add("");
                } else {
                    for (int d = 0; d < jsonBean.get(i).getCityList().get(c).getArea().size(); d++) {
                        String AreaName = jsonBean.get(i).getCityList().get(c).getArea().get(d);
                        City_AreaList.add(AreaName);
                    }
                }
                Province_AreaList.add(City_AreaList);
            }
            options2Items.add(CityList);
        }

    }

    /**
     * Parses the text as a JSON array and converts each element to a JsonBean with Gson. Any
     * exception is caught and printed, and the entries parsed before it are returned. Text that is
     * not a JSON array yields an empty list.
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

    @Override
    protected void leftButtonClicked(View v) {
        super.leftButtonClicked(v);
        // The draft is saved before finishing, so typed values can be restored by getLocalData
        // next time.
        saveLocalData();
        finish();
    }

    @Override
    protected void initListener() {
        super.initListener();
        workCityTV.setOnClickListener(this);
    }

    private void creatCityOptionsView() {
        // The third index is ignored because only two levels are set. The province and city are
        // joined with one space, for example "A" and "B" give "A B", and the splits in commitData
        // and getLocalData rely on that separator.
        cityOptions = new OptionsPickerView.Builder(WorkInfomationActivity.this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {

                //返回的分别是三个级别的选中位置
                String tx = options1Items.get(options1).getPickerViewText()
                        + " " +
                        options2Items.get(options1).get(options2);
                pickProvince = options1Items.get(options1).getPickerViewText();
                pickCity = options2Items.get(options1).get(options2);
                workCityTV.setText(tx);
            }
        })
                .setTitleText("城市选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .setOutSideCancelable(false)
                .build();

        // The picker has two levels. Index i of options2Items must hold the city names of province
        // i in options1Items, and initJsonData keeps that pairing.
        // The province file is parsed on its own thread; the picker waits until it is done.
        ThreadManager.join(cityDataThread);
        cityOptions.setPicker(options1Items, options2Items);//二级选择器
    }

    @Override
    protected void searchBtnClicked(View v) {
        super.searchBtnClicked(v);
        uTrack("gongzuoxinxitijiao");
        if (!CommonUtils.isFastDoubleClick())
            commitData();
    }

    /**
     * Validates the fields in a fixed order. The first empty field shows a toast and returns
     * before any request is made. The area code has no parameter of its own: it is joined to the
     * phone number as area-code "-" number, so "010" and "12345678" are sent as workPhone
     * "010-12345678", which getLastData splits on "-".
     */
    private void commitData() {
        Map<String, String> mParams = new HashMap<>();
        mParams.put("token", UIUtils.getUserToken(context));

        if (StringUtils.isEmpty((companyNameET.getText() + ""))) {
            showToast("请输入您的单位名称");
            return;
        } else
            mParams.put("workUnit", companyNameET.getText()+"");

        if (StringUtils.isEmpty((araNumET.getText() + ""))) {
            showToast("请输入您的区号");
            return;
        }

        if (StringUtils.isEmpty((companyPhoneET.getText() + ""))) {
            showToast("请输入您的单位电话");
            return;
        } else
            mParams.put("workPhone", araNumET.getText() + "-" + companyPhoneET.getText());

        if (StringUtils.isEmpty((workCityTV.getText() + ""))) {
            showToast("请选择您的工作地");
            return;
        } else {
            // Province and city are re-read from the displayed text, so a value filled in from the
            // server or the draft is submitted even if the picker was never opened.
            pickProvince = (workCityTV.getText() + "").split(" ")[0];
            pickCity = (workCityTV.getText() + "").split(" ")[1];
            if (StringUtils.isEmpty(pickProvince)) {
                showToast("请选择您的工作地");
                return;
            } else
                mParams.put("province", pickProvince);
            if (StringUtils.isEmpty(pickCity)) {
                showToast("请选择您的工作地");
                return;
            } else
                mParams.put("city", pickCity);
        }
        if (StringUtils.isEmpty((detailWorkAddressET.getText() + ""))) {
            showToast("请输入您的详细工作地址");
            return;
        } else
            mParams.put("workAddress", detailWorkAddressET.getText()+"");

        mParams.put("verify", verify);

        // On code 1 the draft is overwritten with null, a success toast is shown, and the screen
        // closes. Any other code keeps the input as a draft and shows the message MsgCodes maps to
        // that code. A body that does not parse into a bean leads to no action.
        loadData("POST", ConstantValue.AUTH_WORK, CacheMode.NO_CACHE, mParams, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                System.out.println("提交结果：" + response.body());
                LazyCardEntityResponse.UserWorkInfos userBankInfos = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.UserWorkInfos.class);
                if (null != userBankInfos)
                    if (1 == userBankInfos.code) {
                        SharedPreferencesUtils.saveObject(WorkInfomationActivity.this, "userworkforloan", null);
                        showToast("认证成功");
                        finish();
                    } else {
                        saveLocalData();
                        MsgCodes.showTips(context, MsgCodes.getVal(userBankInfos.code), userBankInfos.code);
                    }

            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // A failed request keeps the user's input as a draft so it is not lost.
                saveLocalData();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish follows both success and error, so the next submission gets a verify
                // value newly taken from ConUtil.
                verify = ConUtil.getUUIDString(WorkInfomationActivity.this);
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitleForNavbar("工作信息");
        getLastData();
    }

    /**
     * Server data takes priority over the local draft. The draft is loaded only when the response
     * code is not 1, when cont is null, or when the request fails.
     */
    private void getLastData() {
        Map<String, String> mParams = new HashMap<>();
        mParams.put("token", UIUtils.getUserToken(context));
        loadData("POST", ConstantValue.ECHO_WORK, CacheMode.NO_CACHE, mParams, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                System.out.println("上次保存的：" + response.body());
                LazyCardEntityResponse.UserWorkInfos userWorkInfos = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.UserWorkInfos.class);
                if (null != userWorkInfos)
                    if (1 == userWorkInfos.code) {
                        if (null == userWorkInfos.response.cont) {
                            getLocalData();
                        } else {
                            companyNameET.setText(userWorkInfos.response.cont.workUnit);
                            // Reverses commitData's join: the part before the first "-" becomes
                            // the area code and the part after it becomes the phone number.
                            araNumET.setText(userWorkInfos.response.cont.workPhone.split("-")[0]);
                            companyPhoneET.setText(userWorkInfos.response.cont.workPhone.split("-")[1]);
                            // Rebuilds the same space-separated "province city" text that the
                            // picker writes, so commitData can split it again.
                            workCityTV.setText(userWorkInfos.response.cont.province + " " + userWorkInfos.response.cont.city);
                            detailWorkAddressET.setText(userWorkInfos.response.cont.workAddress);
                        }
                    } else {
                        getLocalData();
                        MsgCodes.showTips(WorkInfomationActivity.this.context, MsgCodes.getVal(userWorkInfos.code), userWorkInfos.code);
                    }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                getLocalData();
            }
        });
    }

    /**
     * Stores the five displayed values under the key that getLocalData reads and that a successful
     * submission overwrites with null. The city is stored as its combined display text, not as
     * separate province and city fields.
     */
    private void saveLocalData() {
        LazyCardEntityRequest.UserWork userWork = new LazyCardEntityRequest.UserWork();
        userWork.companyName = "" + companyNameET.getText();
        userWork.companyAreaTel = "" + araNumET.getText();
        userWork.companyTel = "" + companyPhoneET.getText();
        userWork.workCity = "" + workCityTV.getText();
        userWork.detailWorkAddress = "" + detailWorkAddressET.getText();
        SharedPreferencesUtils.saveObject(this, "userworkforloan", userWork);
    }

    /**
     * Restores the fields when a draft exists. When the stored city text is not empty, it also
     * splits that text on a space to refill pickProvince and pickCity.
     */
    private void getLocalData() {
        LazyCardEntityRequest.UserWork userworkforloan = (LazyCardEntityRequest.UserWork) SharedPreferencesUtils.getObject(WorkInfomationActivity.this, "userworkforloan");
        if (null != userworkforloan) {
            System.out.println("用户信息：" + userworkforloan.toString());
            companyNameET.setText(userworkforloan.companyName);
            araNumET.setText(userworkforloan.companyAreaTel);
            companyPhoneET.setText(userworkforloan.companyTel);
            workCityTV.setText(userworkforloan.workCity);
            detailWorkAddressET.setText(userworkforloan.detailWorkAddress);
            if (!StringUtils.isEmpty(userworkforloan.workCity)) {
                pickProvince = userworkforloan.workCity.split(" ")[0];
                pickCity = userworkforloan.workCity.split(" ")[1];
            }
        }
    }

}
