/*
 * Runs a loan application form: on start it loads the user's last saved application and the
 * server's option lists, parses a bundled province file on a background thread, and builds one
 * option picker per choice field. Each server-driven field keeps two index-aligned lists, the
 * labels shown and the codes sent, and an upload field holds the code for the label currently
 * shown. The two network loads can finish in either order, so both run uploadCodeFor to map a
 * shown label to its code once both have data. Submitting checks login, then each field in turn,
 * and only then posts the codes and text values; a success response is handed on to the
 * recommendation screen.
 */
package com.belmelor.axy.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.google.gson.Gson;
import com.belmelor.axy.R;
import com.belmelor.axy.bean.JsonBean;
import com.belmelor.axy.bean.JsonResult;
import com.belmelor.axy.bean.LazyCardEntityResponse;
import com.belmelor.axy.common.ConstantValue;
import com.belmelor.axy.ui.activity.login.JuneLoginActivity;
import com.belmelor.axy.utils.CommonUtils;
import com.belmelor.axy.utils.GetJsonDataUtil;
import com.belmelor.axy.utils.GsonUtils;
import com.belmelor.axy.utils.IdcardValidator;
import com.belmelor.axy.utils.MsgCodes;
import com.belmelor.axy.utils.StringUtils;
import com.belmelor.axy.utils.ThreadManager;
import com.belmelor.axy.utils.UIUtils;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * Implements View.OnClickListener itself, so the tappable rows, the amount and deadline labels and
 * the submit view all route into the one onClick switch registered in initListener.
 */
public class SmartLoanActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Passed both to setPageName and, in initData, to setTitleForNavbar.
     */
    private final static String PAGENAME = "智能借贷";
    private static final String TAG = SmartLoanActivity.class.getSimpleName();
    private TextView loanMoneyTV;
    private TextView loanLimitTV;
    /**
     * Picker fields stay null until their create method runs; the five server-driven ones are
     * built only after the option list arrives, and onClick skips any that is still null.
     */
    private OptionsPickerView cardOptions;
    private OptionsPickerView wayOptions;
    private OptionsPickerView workTypeOptions;
    private OptionsPickerView moneyRangeOptions;
    private OptionsPickerView socialOtions;
    private OptionsPickerView loanmoneOptions;
    private OptionsPickerView loanlimitOptions;
    private EditText yourNameET;
    private EditText yourIDET;
    private TextView haveCardTV;
    private TextView yongtuTV;
    private TextView workTypeTV;
    private TextView moneyRangeTV;
    private TextView havesocialTV;
    private TextView getMoneyTV;
    private LinearLayout socialLL;
    private LinearLayout moneyLL;
    private LinearLayout workTypeLL;
    private LinearLayout wayLL;
    private LinearLayout cardLL;
    private LinearLayout cityLL;
    /**
     * Yes/no labels for the credit card picker, filled by creatCardOptionsView; goBorrowMoney
     * turns the chosen label into iscard 1 or 0.
     */
    private ArrayList<String> cardItems = new ArrayList<>();
    /**
     * Label lists hold the value of each server option; each is index-aligned with a code list,
     * e.g. wayItems[i] pairs with loanUse[i] and moneyItems[i] with loanIncome[i].
     */
    private ArrayList<String> wayItems = new ArrayList<>();
    private ArrayList<String> workTypeItems = new ArrayList<>();
    private ArrayList<String> moneyItems = new ArrayList<>();
    private ArrayList<String> socialItems = new ArrayList<>();
    private ArrayList<String> loanMoneyItems = new ArrayList<>();
    /**
     * Code lists hold the name of each server option, in the same order as their label lists, so
     * one picker index selects both label and code.
     */
    private ArrayList<String> loanMoney = new ArrayList<>();
    private ArrayList<String> loanLimit = new ArrayList<>();
    private ArrayList<String> loanIncome = new ArrayList<>();
    private ArrayList<String> loanWorkType = new ArrayList<>();
    private ArrayList<String> loanUse = new ArrayList<>();
    private ArrayList<String> loanLimitItems = new ArrayList<>();
    private TextView cityTV;
    private OptionsPickerView cityOptions;
    private Drawable drawable;
    private String pickProvince;
    private String pickCity;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_smart_loan_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTag(TAG);
        setPageName(PAGENAME);
        //在子线程中解析省市区数据
        cityDataThread = new Thread(new Runnable() {
            @Override
            public void run() {
                initJsonData();
            }
        });
        // Parsing runs off the main thread; options1Items and options2Items may only be read after
        // this thread is joined, which creatCityOptionsView does before giving them to the picker.
        cityDataThread.start();


        setVisibilityForNavButton(ButtonType.LEFT, true);
        setVisibilityForNavButton(ButtonType.RIGHT, false);
        setVisibilityForNavButton(ButtonType.SECONDARY, false);
        setImageForNavButton(ButtonType.LEFT, R.drawable.back_arrow_black);
        setTitleBarBackground(R.color.titleBar);
        setTitleColorForNavbar(Color.BLACK);
        loanMoneyTV = (TextView) getViewById(R.id.loanMoneyTV);
        loanLimitTV = (TextView) getViewById(R.id.loanLimitTV);
        yourNameET = (EditText) getViewById(R.id.yourNameET);
        yourIDET = (EditText) getViewById(R.id.yourIDET);
        cityTV = (TextView) getViewById(R.id.cityTV);
        haveCardTV = (TextView) getViewById(R.id.haveCardTV);
        yongtuTV = (TextView) getViewById(R.id.yongtuTV);
        workTypeTV = (TextView) getViewById(R.id.workTypeTV);
        moneyRangeTV = (TextView) getViewById(R.id.moneyRangeTV);
        havesocialTV = (TextView) getViewById(R.id.havesocialTV);
        getMoneyTV = (TextView) getViewById(R.id.getMoneyTV);
        socialLL = (LinearLayout) getViewById(R.id.socialLL);
        moneyLL = (LinearLayout) getViewById(R.id.moneyLL);
        workTypeLL = (LinearLayout) getViewById(R.id.workTypeLL);
        wayLL = (LinearLayout) getViewById(R.id.wayLL);
        cardLL = (LinearLayout) getViewById(R.id.cardLL);
        cityLL = (LinearLayout) getViewById(R.id.cityLL);


        // Both loads are asynchronous and may finish in either order; for use, work and income,
        // whichever finishes second leaves the upload codes matching the labels, while the amount
        // and deadline create methods always reset their label to the first option.
        getLastData();
        getSmartLoanList();
        // The yes/no pickers need no server data, so they are built right away.
        creatCardOptionsView();
        creatSocialOptionsView();

        // Puts the arrow icon on the right end of the amount and deadline labels with 10 px
        // padding, marking them as pickers.
        drawable = getResources().getDrawable(R.drawable.lv_arrow);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        loanLimitTV.setCompoundDrawablePadding(10);
        loanMoneyTV.setCompoundDrawablePadding(10);
        loanMoneyTV.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        loanLimitTV.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
    }


    /**
     * Prefills the form from the user's last saved application, posting only the login token;
     * without a network it shows the error view and the form stays empty.
     */
    private void getLastData() {
        if (hasNet) {
            Map<String, String> mParams = new HashMap<>();
            mParams.put("token", UIUtils.getUserToken(SmartLoanActivity.this));
            loadData("POST", ConstantValue.LOAN_DETAIL, CacheMode
                    .FIRST_CACHE_THEN_REQUEST, mParams, new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    LazyCardEntityResponse.LoanDetails loandetails = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.LoanDetails.class);
                    // Only code 1 with a non-null response and cont fills the form; any other
                    // result leaves the fields as they are.
                    if (loandetails != null && 1 == loandetails.code) {
                        if (loandetails.response != null) {
                            LazyCardEntityResponse.LoanDetailBean detailBean = loandetails.response.cont;
                            if (detailBean != null) {
                                // The empty-string prefix turns moneyValue into text whatever its
                                // type.
                                loanMoneyTV.setText("" + detailBean.moneyValue);
                                loanLimitTV.setText(detailBean.deadlineValue);
                                yourNameET.setText(detailBean.name);
                                yourIDET.setText(detailBean.identity);
                                // Province and city are joined with one space, the same format the
                                // city picker writes and goBorrowMoney splits.
                                cityTV.setText(detailBean.province + " " + detailBean.citty);
                                // Any iscard value other than 1 shows as 否; issecurityfund below
                                // is handled the same way.
                                if (1 == detailBean.iscard) {
                                    haveCardTV.setText("是");
                                } else {
                                    haveCardTV.setText("否");
                                }
                                yongtuTV.setText(detailBean.loantype);
                                workTypeTV.setText(detailBean.woketype);
                                moneyRangeTV.setText(detailBean.incomerangeValue);
                                if (1 == detailBean.issecurityfund) {
                                    havesocialTV.setText("是");
                                } else {
                                    havesocialTV.setText("否");
                                }
                                // If the option lists have not arrived yet, a label is not found
                                // and each upload field keeps its current value; the create
                                // methods for use, work and income redo the mapping later.
                                // Example: moneyRangeTV shows the label at index 2 of moneyItems,
                                // so uploadIncome becomes loanIncome[2].
                                uploadMoney = uploadCodeFor(loanMoneyTV, loanMoneyItems, loanMoney, uploadMoney);
                                uploadLimit = uploadCodeFor(loanLimitTV, loanLimitItems, loanLimit, uploadLimit);
                                uploaduse = uploadCodeFor(yongtuTV, wayItems, loanUse, uploaduse);
                                uploadWorkType = uploadCodeFor(workTypeTV, workTypeItems, loanWorkType, uploadWorkType);
                                uploadIncome = uploadCodeFor(moneyRangeTV, moneyItems, loanIncome, uploadIncome);
                            }
                        }
                    }


                }

                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                    // Failures go to UIUtils.handleFailure and the fields are left untouched.
                    UIUtils.handleFailure(context, response);

                }
            });
        } else {
            showNetError();
        }
    }

    /**
     * Loads the option lists for the five server-driven fields; this request carries no
     * parameters.
     */
    private void getSmartLoanList() {
        if (hasNet) {
            Map<String, String> mParams = new HashMap<>();
            loadData("POST", ConstantValue.SMARTLOAN_LIST, CacheMode
                    .FIRST_CACHE_THEN_REQUEST, mParams, new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    LazyCardEntityResponse.SmartLoans smartLoans = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.SmartLoans.class);
                    if (smartLoans != null && 1 == smartLoans.code) {
                        // cont maps a category key to its options; all five keys amount, deadline,
                        // use, work and income must be present, because a missing key gives a null
                        // list and the for-each over it throws.
                        Map<String, List<LazyCardEntityResponse.SmartLoanBean>> optionCatogry = smartLoans.response.cont;
                        List<LazyCardEntityResponse.SmartLoanBean> amount = optionCatogry.get("amount");
                        for (LazyCardEntityResponse.SmartLoanBean amountOption : amount) {
                            // value is the label shown and name the code sent; adding both in the
                            // same step keeps each pair at the same index.
                            loanMoneyItems.add(amountOption.value);
                            loanMoney.add(amountOption.name);
                        }
                        List<LazyCardEntityResponse.SmartLoanBean> deadline = optionCatogry.get("deadline");
                        for (LazyCardEntityResponse.SmartLoanBean deadlineOption : deadline) {
                            loanLimitItems.add(deadlineOption.value);
                            loanLimit.add(deadlineOption.name);
                        }
                        List<LazyCardEntityResponse.SmartLoanBean> use = optionCatogry.get("use");
                        for (LazyCardEntityResponse.SmartLoanBean useOption : use) {
                            wayItems.add(useOption.value);
                            loanUse.add(useOption.name);
                        }
                        List<LazyCardEntityResponse.SmartLoanBean> work = optionCatogry.get("work");
                        for (LazyCardEntityResponse.SmartLoanBean workOption : work) {
                            workTypeItems.add(workOption.value);
                            loanWorkType.add(workOption.name);
                        }
                        List<LazyCardEntityResponse.SmartLoanBean> income = optionCatogry.get("income");
                        for (LazyCardEntityResponse.SmartLoanBean incomeOption : income) {
                            moneyItems.add(incomeOption.value);
                            loanIncome.add(incomeOption.name);
                        }
                        // The pickers are built only now that the lists are filled; the create
                        // methods read element 0, so each list needs at least one option.
                        creatLoanMoneyOptionsView();
                        creatLoanLimitOptionsView();
                        creatWayOptionsView();
                        creatWorkTypeOptionsView();
                        creatMoneyRangeOptionsView();
                    }
                }

                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                    UIUtils.handleFailure(context, response);
                }
            });
        } else {
            showNetError();
        }
    }

    /**
     * Reads province.json and builds the two picker levels: options1Items holds the province beans
     * and options2Items, at the same index, that province's city names.
     */
    private void initJsonData() {//解析数据

        // Runs on cityDataThread, so nothing here may touch views.
        String JsonData = new GetJsonDataUtil().getJson(this, "province.json");//获取json文件数据

        // A malformed file yields an empty or partial list from parseData, which leaves the city
        // picker with fewer or no provinces.
        ArrayList<JsonBean> jsonBean = parseData(JsonData);//用Gson 转成实体

        /**
         * 添加省份数据
         */
        options1Items = jsonBean;

        // Province i and its city list are appended in the same pass, keeping options1Items[i] and
        // options2Items[i] aligned.
        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            ArrayList<String> CityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三极）

            for (int c = 0; c < jsonBean.get(i).getCityList().size(); c++) {//遍历该省份的所有城市
                String CityName = jsonBean.get(i).getCityList().get(c).getName();
                CityList.add(CityName);//添加城市
                ArrayList<String> City_AreaList = new ArrayList<>();//该城市的所有地区列表

                //无地区数据时添加空字符串
                if (jsonBean.get(i).getCityList().get(c).getArea() == null
                        || jsonBean.get(i).getCityList().get(c).getArea().size() == 0) {
                    City_AreaList.add("");
                } else {
                    for (int d = 0; d < jsonBean.get(i).getCityList().get(c).getArea().size(); d++) {//该城市对应地区所有数据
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
     * Converts each element of a JSON array into a JsonBean with Gson. Any exception, such as
     * invalid JSON or an element that is not an object (optJSONObject returns null and toString
     * then throws), ends the loop and the beans parsed so far are returned.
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

    /**
     * Codes sent by goBorrowMoney for income, deadline, amount, use and work type; each stays null
     * until a pick, a create method or getLastData sets it.
     */
    private String uploadIncome;
    private String uploadLimit;
    private String uploadMoney;
    private String uploaduse;
    private String uploadWorkType;

    /**
     * Finds the shown label in the label list and returns the code at that index, or current when
     * the label is absent or the code list is too short. Example: items [A, B], codes [1, 2],
     * shown B gives index 1 and returns 2; an empty label gives -1 and returns current.
     */
    private String uploadCodeFor(TextView view, ArrayList<String> items, ArrayList<String> codes, String current) {
        int index = items.indexOf(view.getText().toString());
        return index >= 0 && index < codes.size() ? codes.get(index) : current;
    }

    /**
     * Shows the first amount and stores its code as the default, replacing any label getLastData
     * set earlier; a pick then updates the label and the code together from the same index.
     */
    private void creatLoanMoneyOptionsView() {
        loanMoneyTV.setText(loanMoneyItems.get(0));
        uploadMoney = loanMoney.get(0);
        loanmoneOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String str = loanMoneyItems.get(options1);
                loanMoneyTV.setText(str);
                // Relies on loanMoneyItems and loanMoney being aligned, as getSmartLoanList fills
                // them.
                uploadMoney = loanMoney.get(options1);
            }
        })

                .build();
        loanmoneOptions.setPicker(loanMoneyItems);//一级选择器

    }

    /**
     * Same pattern for the deadline: the first option becomes the shown default and its code the
     * upload value.
     */
    private void creatLoanLimitOptionsView() {
        loanLimitTV.setText(loanLimitItems.get(0));
        uploadLimit = loanLimit.get(0);
        loanlimitOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String str = loanLimitItems.get(options1);
                loanLimitTV.setText(str);
                uploadLimit = loanLimit.get(options1);
            }
        })

                .build();
        loanlimitOptions.setPicker(loanLimitItems);//一级选择器

    }


    /**
     * Yes/no picker for social security or housing fund; only the label changes here, and
     * goBorrowMoney turns it into issecurityfund 1 or 0.
     */
    private void creatSocialOptionsView() {
        socialItems.add("是");
        socialItems.add("否");
        socialOtions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String str = socialItems.get(options1);
                havesocialTV.setText(str);
            }
        })

                .build();
        socialOtions.setPicker(socialItems);//一级选择器

    }


    /**
     * Unlike amount and deadline, the text view is not filled here, so moneyRangeTV stays empty
     * until the user picks or getLastData fills it, while uploadIncome already holds the code
     * matching moneyRangeTV, or else the first code.
     */
    private void creatMoneyRangeOptionsView() {
        uploadIncome = uploadCodeFor(moneyRangeTV, moneyItems, loanIncome, loanIncome.get(0));
        moneyRangeOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String str = moneyItems.get(options1);
                moneyRangeTV.setText(str);
                // The picked index selects both label and code, so moneyItems and loanIncome must
                // stay aligned.
                uploadIncome = loanIncome.get(options1);
            }
        })

                .build();
        moneyRangeOptions.setPicker(moneyItems);//一级选择器

    }


    /**
     * Seeds uploadWorkType with the code matching workTypeTV, or else the first code, but leaves
     * workTypeTV as it is; the submit check reads the text view, not this field.
     */
    private void creatWorkTypeOptionsView() {
        uploadWorkType = uploadCodeFor(workTypeTV, workTypeItems, loanWorkType, loanWorkType.get(0));
        workTypeOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String str = workTypeItems.get(options1);
                workTypeTV.setText(str);
                uploadWorkType = loanWorkType.get(options1);
            }
        })

                .build();
        workTypeOptions.setPicker(workTypeItems);//一级选择器

    }

    /**
     * Seeds uploaduse with the code matching yongtuTV, or else the first code; yongtuTV is only
     * set by the user's pick or by getLastData.
     */
    private void creatWayOptionsView() {
        uploaduse = uploadCodeFor(yongtuTV, wayItems, loanUse, loanUse.get(0));
        wayOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String str = wayItems.get(options1);
                yongtuTV.setText(str);
                uploaduse = loanUse.get(options1);

            }
        })
                .build();
        wayOptions.setPicker(wayItems);//一级选择器
    }

    /**
     * Yes/no picker for holding a credit card; like the social picker it only sets the label.
     */
    private void creatCardOptionsView() {
        cardItems.add("是");
        cardItems.add("否");
        cardOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String str = cardItems.get(options1);
                haveCardTV.setText(str);

            }
        })

                .build();
        cardOptions.setPicker(cardItems);//一级选择器

    }

    /**
     * Built on the first tap of the city row rather than in initView, which gives the province
     * parse time to run; the selection is also kept in pickProvince and pickCity.
     */
    private void creatCityOptionsView() {
        cityOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = options1Items.get(options1).getPickerViewText()
                        + " "
                        + options2Items.get(options1).get(options2);

                pickProvince = options1Items.get(options1).getPickerViewText();
                pickCity = options2Items.get(options1).get(options2);
                // The label is province and city joined by one space, which goBorrowMoney splits
                // back into two parameters.
                cityTV.setText(tx);
            }
        })

                .setTitleText("城市选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(20)
                .setOutSideCancelable(false)//点击屏幕，点在控件外部范围时，是否取消显示
                .build();
        // The province file is parsed on its own thread; the picker waits until it is done.
        ThreadManager.join(cityDataThread);
        // Two-level picker: the city column for a province comes from options2Items at that
        // province's index.
        cityOptions.setPicker(options1Items, options2Items);//二级选择器
    }


    @Override
    protected void initListener() {
        // Registers views with this activity's onClick; every id registered here needs a matching
        // case there.
        super.initListener();
        loanMoneyTV.setOnClickListener(this);
        loanLimitTV.setOnClickListener(this);
        socialLL.setOnClickListener(this);
        moneyLL.setOnClickListener(this);
        workTypeLL.setOnClickListener(this);
        wayLL.setOnClickListener(this);
        cardLL.setOnClickListener(this);
        cityLL.setOnClickListener(this);
        getMoneyTV.setOnClickListener(this);

    }


    /**
     * Province beans and per-province city names, written by cityDataThread and read by the city
     * picker only after joining it.
     */
    private ArrayList<JsonBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private Thread cityDataThread;

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitleForNavbar(PAGENAME);
    }


    @Override
    protected void leftButtonClicked(View v) {
        super.leftButtonClicked(v);
        // The back arrow closes the form without submitting anything.
        finish();
    }

    @Override
    public void onClick(View v) {
        // Each case ignores a fast second tap and shows its picker only once built; server-driven
        // pickers stay null until the option list arrives, so taps before then do nothing.
        switch (v.getId()) {
            case R.id.loanLimitTV:
                if (!CommonUtils.isFastDoubleClick()) {
                    if (loanlimitOptions != null) {
                        loanlimitOptions.show();
                    }
                }
                break;
            case R.id.loanMoneyTV:
                if (!CommonUtils.isFastDoubleClick()) {
                    if (loanmoneOptions != null) {
                        loanmoneOptions.show();
                    }
                }
                break;
            case R.id.socialLL:
                if (!CommonUtils.isFastDoubleClick()) {
                    if (socialOtions != null) {
                        socialOtions.show();
                    }
                }
                break;
            case R.id.moneyLL:
                if (!CommonUtils.isFastDoubleClick()) {
                    if (moneyRangeOptions != null) {
                        moneyRangeOptions.show();
                    }
                }
                break;
            case R.id.workTypeLL:
                if (!CommonUtils.isFastDoubleClick()) {
                    if (workTypeOptions != null) {
                        workTypeOptions.show();
                    }
                }
                break;
            case R.id.wayLL:
                if (!CommonUtils.isFastDoubleClick()) {
                    if (wayOptions != null) {
                        wayOptions.show();
                    }
                }
                break;
            case R.id.cardLL:
                if (!CommonUtils.isFastDoubleClick()) {
                    if (cardOptions != null) {
                        cardOptions.show();
                    }
                }
                break;
            case R.id.cityLL:
                if (!CommonUtils.isFastDoubleClick()) {
                    // Created here on the first tap, which may block on the parse thread; later
                    // taps reuse the same picker.
                    if (cityOptions == null) {
                        creatCityOptionsView();
                    }
                    cityOptions.show();
                }
                break;
            case R.id.getMoneyTV:
                if (!CommonUtils.isFastDoubleClick()) {
                    // Without a login token the user is sent to login and nothing is checked or
                    // sent.
                    if (StringUtils.isEmpty(UIUtils.getUserToken(SmartLoanActivity.this))) {
                        Intent intent = new Intent(SmartLoanActivity.this, JuneLoginActivity.class);
                        startActivity(intent);
                    } else if (StringUtils.isEmpty(loanMoneyTV.getText() + "")) {
                        showToast("借款金额不能为空");
                    } else if (StringUtils.isEmpty(loanLimitTV.getText() + "")) {
                        showToast("借款期限不能为空");
                    } else if (StringUtils.isEmpty(yourNameET.getText() + "")) {
                        showToast("姓名不能为空");
                    } else if (StringUtils.isEmpty(yourIDET.getText() + "")) {
                        showToast("身份证号码不能为空");
                    } else if (!IdcardValidator.isValidatedAllIdcard(yourIDET.getText() + "")) {
                        showToast("请输入有效身份证号码");
                    } else if (StringUtils.isEmpty(cityTV.getText() + "")) {
                        showToast("所在城市不能为空");
                    } else if (StringUtils.isEmpty(haveCardTV.getText() + "")) {
                        showToast("请选择你是否有信用卡");
                    } else if (StringUtils.isEmpty(yongtuTV.getText() + "")) {
                        showToast("请选择你借款用途");
                    } else if (StringUtils.isEmpty(workTypeTV.getText() + "")) {
                        showToast("请选择你的工作类型");
                    } else if (StringUtils.isEmpty(moneyRangeTV.getText() + "")) {
                        showToast("请选择你的收入范围");
                    } else if (StringUtils.isEmpty(havesocialTV.getText() + "")) {
                        showToast("请选择你是否持有社保、公积金");
                    } else {
                        goBorrowMoney();
                    }
                }
                break;
        }
    }

    /**
     * Posts the application: typed fields are sent as text, the five server-driven fields as their
     * upload codes, and the yes/no rows as 1 or 0.
     */
    private void goBorrowMoney() {
        if (hasNet) {
            Map<String, String> mParams = new HashMap<>();
            mParams.put("token", UIUtils.getUserToken(SmartLoanActivity.this));
            mParams.put("money", uploadMoney);
            mParams.put("deadline", uploadLimit);
            mParams.put("name", yourNameET.getText() + "");
            mParams.put("identity", yourIDET.getText() + "");
            // Example: a label P C splits into two parts and sends province P and citty C; any
            // other part count sends neither parameter.
            String[] split = cityTV.getText().toString().split(" ");
            if (split.length == 2) {
                mParams.put("province", split[0]);
                mParams.put("citty", split[1]);
            }
            // A label other than 是 or 否 sends no iscard parameter at all.
            if (!StringUtils.isEmpty(haveCardTV.getText() + "")) {
                if ("是".equals(haveCardTV.getText() + "")) {
                    mParams.put("iscard", "1");
                }
                if ("否".equals(haveCardTV.getText() + "")) {
                    mParams.put("iscard", "0");
                }
            }
            // Codes come from the upload fields, so they reflect the last pick, create method or
            // getLastData mapping.
            mParams.put("loantype", uploaduse + "");
            mParams.put("woketype", uploadWorkType + "");
            mParams.put("incomerange", uploadIncome + "");
            System.out.println("1" + uploaduse + "==" + uploadWorkType + "==" + uploadIncome);
            if (!StringUtils.isEmpty(havesocialTV.getText() + "")) {
                if ("是".equals(havesocialTV.getText() + "")) {
                    mParams.put("issecurityfund", "1");
                }
                if ("否".equals(havesocialTV.getText() + "")) {
                    mParams.put("issecurityfund", "0");
                }
            }
            loadData("POST", ConstantValue.BORROW_MONEY, CacheMode
                    .FIRST_CACHE_THEN_REQUEST, mParams, new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    JsonResult json = GsonUtils.json2bean(response.body(), JsonResult.class);
                    // Code 1 opens SmartRecommendActivity with the raw response body as the
                    // response extra; 0 shows a failure toast; any other code is shown through
                    // MsgCodes with the message looked up for it.
                    if (1 == json.getCode()) {
                        showToast("提交成功");
                        Intent goIntent = new Intent(SmartLoanActivity.this, SmartRecommendActivity.class);
                        goIntent.putExtra("response", response.body());
                        startActivity(goIntent);
                    } else if (json.getCode() == 0) {
                        showToast("提交失败");
                    } else {
                        MsgCodes.showTips(SmartLoanActivity.this, MsgCodes.getVal(json.getCode()), json.getCode());
                    }
                }

                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                    // Network or HTTP failures go to UIUtils.handleFailure, and the form stays
                    // filled so it can be sent again.
                    UIUtils.handleFailure(context, response);
                }
            });


        } else {
            showNetError();
        }

    }
}
