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

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Basic information of the materials screen: education, marriage, occupation, income, loan use,
 * credit card, social insurance, provident fund, city and address. Every choice is picked from a
 * list and sent as the text shown. The server copy is echoed on entry; without one, or when the
 * echo fails, the local draft under "userbasicforloan" is shown, which is kept whenever leaving or
 * a submit fails.
 */
public class BasicInfomationActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = BasicInfomationActivity.class.getSimpleName();
    private static final String DRAFT_KEY = "userbasicforloan";

    private static final ArrayList<String> EDUCATION_ITEMS = new ArrayList<>(Arrays.asList("硕士及以上", "本科", "大专", "中专/高中", "初中及以下"));
    private static final ArrayList<String> MARRIAGE_ITEMS = new ArrayList<>(Arrays.asList("未婚", "已婚", "离异", "丧偶"));
    private static final ArrayList<String> WORK_TYPE_ITEMS = new ArrayList<>(Arrays.asList("上班族", "个体户", "企业主", "自由职业", "学生"));
    private static final ArrayList<String> INCOME_ITEMS = new ArrayList<>(Arrays.asList("2000元以下", "2000-5000元", "5000-10000元", "10000元以上"));
    private static final ArrayList<String> USAGE_ITEMS = new ArrayList<>(Arrays.asList("日常消费", "装修", "旅游", "教育", "医疗", "资金周转", "其他"));
    private static final ArrayList<String> HAVE_ITEMS = new ArrayList<>(Arrays.asList("有", "无"));

    private TextView educationTV;
    private TextView marriageTV;
    private TextView workTypeTV;
    private TextView incomeTV;
    private TextView usageTV;
    private TextView creditCardTV;
    private TextView socialTV;
    private TextView reserveFundsTV;
    private TextView liveCityTV;
    private EditText detailAddressET;

    private ArrayList<JsonBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private Thread cityDataThread;
    private OptionsPickerView cityOptions;
    private String verify;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_basic_info_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Province data is parsed off the main thread; the city picker is built on the first tap.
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
        educationTV = (TextView) getViewById(R.id.educationTV);
        marriageTV = (TextView) getViewById(R.id.marriageTV);
        workTypeTV = (TextView) getViewById(R.id.workTypeTV);
        incomeTV = (TextView) getViewById(R.id.incomeTV);
        usageTV = (TextView) getViewById(R.id.usageTV);
        creditCardTV = (TextView) getViewById(R.id.creditCardTV);
        socialTV = (TextView) getViewById(R.id.socialTV);
        reserveFundsTV = (TextView) getViewById(R.id.reserveFundsTV);
        liveCityTV = (TextView) getViewById(R.id.liveCityTV);
        detailAddressET = (EditText) getViewById(R.id.detailAddressET);

        verify = ConUtil.getUUIDString(BasicInfomationActivity.this);
    }

    @Override
    protected void initListener() {
        super.initListener();
        educationTV.setOnClickListener(this);
        marriageTV.setOnClickListener(this);
        workTypeTV.setOnClickListener(this);
        incomeTV.setOnClickListener(this);
        usageTV.setOnClickListener(this);
        creditCardTV.setOnClickListener(this);
        socialTV.setOnClickListener(this);
        reserveFundsTV.setOnClickListener(this);
        liveCityTV.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitleForNavbar("基本信息");
        getLastData();
    }

    @Override
    public void onClick(View v) {
        // Repeated quick taps are ignored, so only one picker opens.
        if (CommonUtils.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.educationTV:
                showOptions(educationTV, EDUCATION_ITEMS);
                break;
            case R.id.marriageTV:
                showOptions(marriageTV, MARRIAGE_ITEMS);
                break;
            case R.id.workTypeTV:
                showOptions(workTypeTV, WORK_TYPE_ITEMS);
                break;
            case R.id.incomeTV:
                showOptions(incomeTV, INCOME_ITEMS);
                break;
            case R.id.usageTV:
                showOptions(usageTV, USAGE_ITEMS);
                break;
            case R.id.creditCardTV:
                showOptions(creditCardTV, HAVE_ITEMS);
                break;
            case R.id.socialTV:
                showOptions(socialTV, HAVE_ITEMS);
                break;
            case R.id.reserveFundsTV:
                showOptions(reserveFundsTV, HAVE_ITEMS);
                break;
            case R.id.liveCityTV:
                if (cityOptions == null) {
                    creatCityOptionsView();
                }
                cityOptions.show();
                break;
            default:
                break;
        }
    }

    /**
     * Opens a one-column picker over items; the picked text is written into target.
     */
    private void showOptions(final TextView target, final ArrayList<String> items) {
        OptionsPickerView options = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                target.setText(items.get(options1));
            }
        }).build();
        options.setPicker(items);
        options.show();
    }

    private void creatCityOptionsView() {
        cityOptions = new OptionsPickerView.Builder(BasicInfomationActivity.this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = options1Items.get(options1).getPickerViewText()
                        + " " + options2Items.get(options1).get(options2);
                liveCityTV.setText(tx);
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
        cityOptions.setPicker(options1Items, options2Items);//二级选择器
    }

    private void initJsonData() {
        String JsonData = new GetJsonDataUtil().getJson(this, "province.json");//获取json文件数据
        ArrayList<JsonBean> jsonBean = parseData(JsonData);//用Gson 转成实体
        ArrayList<ArrayList<String>> cityItems = new ArrayList<>();
        for (int i = 0; i < jsonBean.size(); i++) {
            ArrayList<String> CityList = new ArrayList<>();
            for (int c = 0; c < jsonBean.get(i).getCityList().size(); c++) {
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

    private void uTrack(String eventName) {
        HashMap<String, String> map = new HashMap<>();
        if (!StringUtils.isEmpty(UIUtils.getUserToken(this))) {
            map.put("点击用户", "" + FileUtil.getUserInfo(this).phone);
        }
        map.put("设备ID", PhoneUtils.getDeviceID(YHMApplication.getInstance()));
        MobclickAgent.onEvent(this, eventName, map);
    }

    @Override
    protected void leftButtonClicked(View v) {
        super.leftButtonClicked(v);
        saveLocalData();
        finish();
    }

    @Override
    protected void searchBtnClicked(View v) {
        super.searchBtnClicked(v);
        uTrack("jibenxinxitijiao");
        if (!CommonUtils.isFastDoubleClick())
            commitData();
    }

    /**
     * Checks the fields in form order; the first empty one shows its prompt and nothing is sent.
     */
    private void commitData() {
        Map<String, String> mParams = new HashMap<>();
        mParams.put("token", UIUtils.getUserToken(context));

        if (isEmpty(educationTV, "请选择您的学历")
                || isEmpty(marriageTV, "请选择您的婚姻状况")
                || isEmpty(workTypeTV, "请选择您的职业身份")
                || isEmpty(incomeTV, "请选择您的月收入")
                || isEmpty(usageTV, "请选择您的借款用途")
                || isEmpty(creditCardTV, "请选择是否有信用卡")
                || isEmpty(socialTV, "请选择是否有社保")
                || isEmpty(reserveFundsTV, "请选择是否有公积金")) {
            return;
        }
        mParams.put("education", "" + educationTV.getText());
        mParams.put("marriage", "" + marriageTV.getText());
        mParams.put("workType", "" + workTypeTV.getText());
        mParams.put("income", "" + incomeTV.getText());
        mParams.put("usage", "" + usageTV.getText());
        mParams.put("haveCreditCard", "" + creditCardTV.getText());
        mParams.put("haveSocial", "" + socialTV.getText());
        mParams.put("haveReserveFunds", "" + reserveFundsTV.getText());

        // The city text is "province city", written by the picker, the echo or the draft.
        String liveCity = "" + liveCityTV.getText();
        if (StringUtils.isEmpty(liveCity) || !liveCity.contains(" ")) {
            showToast("请选择您的所在城市");
            return;
        }
        mParams.put("province", liveCity.split(" ")[0]);
        mParams.put("city", liveCity.substring(liveCity.indexOf(" ") + 1));

        if (StringUtils.isEmpty("" + detailAddressET.getText())) {
            showToast("请输入您的详细地址");
            return;
        }
        mParams.put("address", "" + detailAddressET.getText());
        mParams.put("verify", verify);

        loadData("POST", ConstantValue.USER_BASIC_ADD, CacheMode.NO_CACHE, mParams, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                UserBasicEcho result = GsonUtils.json2bean(response.body(), UserBasicEcho.class);
                if (null != result) {
                    if (1 == result.code) {
                        // A successful submit clears the draft, so the next visit shows the
                        // server copy.
                        SharedPreferencesUtils.saveObject(BasicInfomationActivity.this, DRAFT_KEY, null);
                        showToast("认证成功");
                        finish();
                    } else {
                        saveLocalData();
                        MsgCodes.showTips(context, MsgCodes.getVal(result.code), result.code);
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                saveLocalData();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Each submit carries a fresh verify value.
                verify = ConUtil.getUUIDString(BasicInfomationActivity.this);
            }
        });
    }

    private boolean isEmpty(TextView textView, String tips) {
        if (StringUtils.isEmpty("" + textView.getText())) {
            showToast(tips);
            return true;
        }
        return false;
    }

    private void getLastData() {
        Map<String, String> mParams = new HashMap<>();
        mParams.put("token", UIUtils.getUserToken(context));
        loadData("POST", ConstantValue.ECHO_BASIC, CacheMode.NO_CACHE, mParams, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                UserBasicEcho userBasicEcho = GsonUtils.json2bean(response.body(), UserBasicEcho.class);
                if (null != userBasicEcho) {
                    if (1 == userBasicEcho.code) {
                        // No saved basic info on the server: the form falls back to the draft.
                        if (null == userBasicEcho.response || null == userBasicEcho.response.cont) {
                            getLocalData();
                        } else {
                            UserBasicEchoBean cont = userBasicEcho.response.cont;
                            educationTV.setText(cont.education);
                            marriageTV.setText(cont.marriage);
                            workTypeTV.setText(cont.workType);
                            incomeTV.setText(cont.income);
                            usageTV.setText(cont.usage);
                            creditCardTV.setText(cont.haveCreditCard);
                            socialTV.setText(cont.haveSocial);
                            reserveFundsTV.setText(cont.haveReserveFunds);
                            if (!StringUtils.isEmpty(cont.province)) {
                                liveCityTV.setText(cont.province + " " + cont.city);
                            }
                            detailAddressET.setText(cont.address);
                        }
                    } else {
                        getLocalData();
                        MsgCodes.showTips(context, MsgCodes.getVal(userBasicEcho.code), userBasicEcho.code);
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                getLocalData();
            }
        });
    }

    private void saveLocalData() {
        LazyCardEntityRequest.UserBasic userBasic = new LazyCardEntityRequest.UserBasic();
        userBasic.education = "" + educationTV.getText();
        userBasic.marriage = "" + marriageTV.getText();
        userBasic.workType = "" + workTypeTV.getText();
        userBasic.income = "" + incomeTV.getText();
        userBasic.usage = "" + usageTV.getText();
        userBasic.haveCreditCard = "" + creditCardTV.getText();
        userBasic.haveSocial = "" + socialTV.getText();
        userBasic.haveReserveFunds = "" + reserveFundsTV.getText();
        userBasic.workCity = "" + liveCityTV.getText();
        userBasic.detailAddress = "" + detailAddressET.getText();
        SharedPreferencesUtils.saveObject(this, DRAFT_KEY, userBasic);
    }

    private void getLocalData() {
        LazyCardEntityRequest.UserBasic userBasic = (LazyCardEntityRequest.UserBasic) SharedPreferencesUtils.getObject(BasicInfomationActivity.this, DRAFT_KEY);
        if (null != userBasic) {
            educationTV.setText(userBasic.education);
            marriageTV.setText(userBasic.marriage);
            workTypeTV.setText(userBasic.workType);
            incomeTV.setText(userBasic.income);
            usageTV.setText(userBasic.usage);
            creditCardTV.setText(userBasic.haveCreditCard);
            socialTV.setText(userBasic.haveSocial);
            reserveFundsTV.setText(userBasic.haveReserveFunds);
            liveCityTV.setText(userBasic.workCity);
            detailAddressET.setText(userBasic.detailAddress);
        }
    }

    /**
     * Reply of ECHO_BASIC and USER_BASIC_ADD; cont carries the fields under the names the form
     * sends them.
     */
    private static class UserBasicEcho {
        public int code;
        public String msg;
        public UserBasicEchoResponse response;
    }

    private static class UserBasicEchoResponse {
        public UserBasicEchoBean cont;
    }

    private static class UserBasicEchoBean {
        public String education;
        public String marriage;
        public String workType;
        public String income;
        public String usage;
        public String haveCreditCard;
        public String haveSocial;
        public String haveReserveFunds;
        public String province;
        public String city;
        public String address;
    }
}
