/*
 * Collects two contacts (relationship, name and mobile number) for the signed-in user and posts
 * them to the contact endpoint. When the screen starts, it asks the server for the contacts saved
 * last time and fills the form with them. It falls back to a local draft kept in SharedPreferences
 * under "usercontactforloan" when the server returns no entries, a non-1 code or an error.
 * Submitting checks both contacts in order, turns them into a JSON array and posts it with the
 * token and a one-time verify value. A code of 1 clears the draft and closes the screen, while a
 * failed request or any other code saves the current form as the draft.
 */
package com.belmelor.axy.ui.activity.oct;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.belmelor.axy.R;
import com.belmelor.axy.bean.LazyCardEntityRequest;
import com.belmelor.axy.bean.LazyCardEntityResponse;
import com.belmelor.axy.common.ConstantValue;
import com.belmelor.axy.manager.YHMApplication;
import com.belmelor.axy.ui.activity.BaseActivity;
import com.belmelor.axy.utils.CommonUtils;
import com.belmelor.axy.utils.FileUtil;
import com.belmelor.axy.utils.GsonUtils;
import com.belmelor.axy.utils.MsgCodes;
import com.belmelor.axy.utils.PhoneUtils;
import com.belmelor.axy.utils.RegexUtil;
import com.belmelor.axy.utils.SharedPreferencesUtils;
import com.belmelor.axy.utils.StringUtils;
import com.belmelor.axy.utils.UIUtils;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.megvii.livenesslib.util.ConUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * <p>
 * [ 联系人信息 ]
 * </p>
 */

public class ContactsInfomationActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = ContactsInfomationActivity.class.getSimpleName();
    /**
     * Row 1 and row 2 of the form; the relationship TextViews get their text only from the
     * pickers, the server prefill or the local draft.
     */
    private EditText relationshipNameET1, relationshipPhoneET1, relationshipNameET2, relationshipPhoneET2;
    private TextView relationshipTV1, relationshipTV2;
    /**
     * One-time value sent as "verify" with each submission; onFinish replaces it after every
     * request, so a second submit carries a new value.
     */
    private String verify;
    /**
     * Picker labels; the select callback looks up the chosen text by position in these lists, so
     * each list must match the order passed to setPicker.
     */
    private ArrayList<String> relatinshipItems1 = new ArrayList<>();
    private ArrayList<String> relatinshipItems2 = new ArrayList<>();
    private OptionsPickerView relationShip1Options;
    private OptionsPickerView relationShip2Options;
    /**
     * Rebuilt on each commit and cleared first, so repeated submits do not pile up entries.
     */
    private List<Map<String, String>> contactList = new ArrayList<>();
    /**
     * The server's last saved contacts, set by getLastData; null until that request succeeds and
     * parses. On submit its ids are attached only when it holds exactly two entries, entry 0 to
     * row 1 and entry 1 to row 2.
     */
    private LazyCardEntityResponse.UserContactInfos lastUserContactInfos;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_contacts_info_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setVisibilityForNavButton(ButtonType.LEFT,true);
        setVisibilityForNavButton(ButtonType.SEARCH,true);
        setImageForNavButton(ButtonType.LEFT,R.drawable.back_arrow_black);
        setImageForNavButton(ButtonType.SEARCH,R.drawable.tijiaoloan);
        relationshipTV1 = getViewById(R.id.relationshipTV1);
        relationshipNameET1 = getViewById(R.id.relationshipNameET1);
        relationshipPhoneET1 = getViewById(R.id.relationshipPhoneET1);
        relationshipTV2 = getViewById(R.id.relationshipTV2);
        relationshipNameET2 = getViewById(R.id.relationshipNameET2);
        relationshipPhoneET2 = getViewById(R.id.relationshipPhoneET2);
        creatRelationShip1OptionsView();
        creatRelationShip2OptionsView();
        // Generated here so that the first submit already has a verify value.
        verify = ConUtil.getUUIDString(this);
    }

    /**
     * Sends an analytics event with the device id, and adds the user's phone only when a token
     * exists, so taps made while logged out still record the device.
     */
    private void uTrack(String eventName){
        HashMap<String, String> map = new HashMap<String, String>();
        if (!StringUtils.isEmpty(UIUtils.getUserToken(this))){
            map.put("点击用户", "" + FileUtil.getUserInfo(this).phone);

        }
        map.put("设备ID", PhoneUtils.getDeviceID(YHMApplication.getInstance()));
        MobclickAgent.onEvent(this, eventName, map);
    }

    private void creatRelationShip1OptionsView() {
        relatinshipItems1.add("父母");
        relatinshipItems1.add("配偶");
        relatinshipItems1.add("子女");
        relatinshipItems1.add("兄弟姐妹");
        relatinshipItems1.add("同学");
        relatinshipItems1.add("朋友");
        relatinshipItems1.add("同事");
        relatinshipItems1.add("其他");
        // Only the first-level index is read, because one flat list is set on the picker.
        relationShip1Options = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String str = relatinshipItems1.get(options1);
                relationshipTV1.setText(str);
            }
        }).build();
        relationShip1Options.setPicker(relatinshipItems1);//条件选择器
    }

    private void creatRelationShip2OptionsView() {
        relatinshipItems2.add("父母");
        relatinshipItems2.add("配偶");
        relatinshipItems2.add("子女");
        relatinshipItems2.add("兄弟姐妹");
        relatinshipItems2.add("同学");
        relatinshipItems2.add("朋友");
        relatinshipItems2.add("同事");
        relatinshipItems2.add("其他");
        relationShip2Options = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String str = relatinshipItems2.get(options1);
                relationshipTV2.setText(str);
            }
        }).build();
        relationShip2Options.setPicker(relatinshipItems2);//条件选择器

    }

    @Override
    protected void leftButtonClicked(View v) {
        super.leftButtonClicked(v);
        finish();
        // Stores whatever is in the form, so getLocalData can restore it the next time the screen
        // opens.
        saveLocalData();
    }

    @Override
    protected void searchBtnClicked(View v) {
        super.searchBtnClicked(v);
        uTrack("lianxirentijiao");
        // Rapid repeated taps send at most one request, but the analytics event above is logged on
        // every tap.
        if (!CommonUtils.isFastDoubleClick()){
            commitData();
        }

    }

    /**
     * The first failed check shows a toast and stops without a request. Row 1 is checked
     * completely before row 2; for example, if row 1 is valid but row 2 has no relationship,
     * contactList holds one map that is never posted.
     */
    private void commitData() {
        contactList.clear();
        Map<String, String> mParams = new HashMap<>();
        mParams.put("token", UIUtils.getUserToken(context));
        // Appending "" turns the CharSequence into a String for the emptiness check.
        if (StringUtils.isEmpty(relationshipTV1.getText() + "")) {
            showToast("请选择联系人与您的关系");
        } else if (StringUtils.isEmpty(relationshipNameET1.getText() + "")) {
            showToast("请输入联系人姓名");
        } else if (StringUtils.isEmpty(relationshipPhoneET1.getText() + "")) {
            showToast("请输入联系人电话");
        } else if (!RegexUtil.checkMobile(relationshipPhoneET1.getText() + "")) {
            showToast("您的手机号码格式不正确");
        } else {
            Map<String, String> contactsInfo1 = new HashMap<>();
            contactsInfo1.put("type", relationshipTV1.getText() + "");
            contactsInfo1.put("phone", relationshipPhoneET1.getText() + "");
            contactsInfo1.put("name", relationshipNameET1.getText() + "");
            // If the server held zero or one contacts, neither row gets an id, so both are sent as
            // new entries.
            if (lastUserContactInfos != null && 2 == lastUserContactInfos.response.list.size()) {
                contactsInfo1.put("id", lastUserContactInfos.response.list.get(0).id + "");
            }
            contactList.add(contactsInfo1);
            if (StringUtils.isEmpty(relationshipTV2.getText() + "")) {
                showToast("请选择联系人与您的关系");
            } else if (StringUtils.isEmpty(relationshipNameET2.getText() + "")) {
                showToast("请输入联系人姓名");
            } else if (StringUtils.isEmpty(relationshipPhoneET2.getText() + "")) {
                showToast("请输入联系人电话");
            } else if (!RegexUtil.checkMobile(relationshipPhoneET2.getText() + "")) {
                showToast("您的手机号码格式不正确");
            } else {
                Map<String, String> contactsInfo2 = new HashMap<>();
                contactsInfo2.put("type", relationshipTV2.getText() + "");
                contactsInfo2.put("phone", relationshipPhoneET2.getText() + "");
                contactsInfo2.put("name", relationshipNameET2.getText() + "");
                if (lastUserContactInfos != null && 2 == lastUserContactInfos.response.list.size()) {
                    contactsInfo2.put("id", lastUserContactInfos.response.list.get(1).id + "");
                }
                contactList.add(contactsInfo2);
                System.out.println("联系在：" + contactList.size());
                // Sent as a JSON array string, for example
                // [{"type":..,"phone":..,"name":..},{...}], with "id" added to each object when
                // one is known.
                mParams.put("userlinkman", listTojson(contactList));
                mParams.put("verify", verify);
                loadData("POST", ConstantValue.AUTH_CONTACT, CacheMode.NO_CACHE, mParams, new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        System.out.println("提交结果：" + response.body());
                        //解析user
                        LazyCardEntityResponse.UserContactInfos userContactInfos = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.UserContactInfos.class);
                        // If the body does not parse, nothing is shown or saved; only onFinish
                        // still runs and replaces verify.
                        if (userContactInfos != null) {
                            if (1 == userContactInfos.code) {
                                // Saving null clears the draft, so the next visit fills the form
                                // from the server instead.
                                SharedPreferencesUtils.saveObject(ContactsInfomationActivity.this, "usercontactforloan", null);
                                showToast("认证成功");
                                finish();
                            } else {
                                // Keeps the rejected input locally, so reopening the screen
                                // restores it.
                                saveLocalData();
                                MsgCodes.showTips(context, MsgCodes.getVal(userContactInfos.code), userContactInfos.code);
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
                        // Runs after both success and error, so every attempt gets a fresh verify
                        // value.
                        verify = ConUtil.getUUIDString(ContactsInfomationActivity.this);
                    }
                });
            }
        }
    }

    /**
     * 将list集合装换成json字符串
     */
    public String listTojson(List<Map<String, String>> list) {
        StringBuilder json = new StringBuilder();
        json.append("[");
        if (list != null && list.size() > 0) {
            for (Map<String, String> map : list) {
                json.append(new JSONObject(map));
                json.append(",");
            }
            json.setCharAt(json.length() - 1, ']');
        } else {
            json.append("]");
        }
        return json.toString();
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitleForNavbar("联系人信息");
        getLastData();
    }


    /**
     * Fills the form from the server's saved contacts. It falls back to the local draft in three
     * cases: an empty list, a code other than 1, or a request error.
     */
    private void getLastData() {
        Map<String, String> mParams = new HashMap<>();
        mParams.put("token", UIUtils.getUserToken(context));
        loadData("POST", ConstantValue.ECHO_CONTACT, CacheMode.NO_CACHE, mParams, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                System.out.println("上次保存的：" + response.body());
                //解析user
                lastUserContactInfos = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.UserContactInfos.class);
                // If the body does not parse, the form stays empty and the local draft is not
                // read.
                if (lastUserContactInfos != null) {
                    if (1 == lastUserContactInfos.code) {
                        if (lastUserContactInfos.response.list.size() == 0) {
                            getLocalData();
                            return;
                        }
                        relationshipTV1.setText(lastUserContactInfos.response.list.get(0).type);
                        relationshipNameET1.setText(lastUserContactInfos.response.list.get(0).name);
                        relationshipPhoneET1.setText(lastUserContactInfos.response.list.get(0).phone);
                        // Row 2 is filled only when the server has a second entry; any entries
                        // after the second are ignored.
                        if (lastUserContactInfos.response.list.size() > 1) {
                            relationshipTV2.setText(lastUserContactInfos.response.list.get(1).type);
                            relationshipNameET2.setText(lastUserContactInfos.response.list.get(1).name);
                            relationshipPhoneET2.setText(lastUserContactInfos.response.list.get(1).phone);
                        }
                    } else {
                        // The draft is loaded before the tip for the server code is shown.
                        getLocalData();
                        MsgCodes.showTips(context, MsgCodes.getVal(lastUserContactInfos.code), lastUserContactInfos.code);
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

    /**
     * Reads the draft written by saveLocalData and sets only the fields that are not empty, so
     * blank saved fields leave the form as it is. The cast expects the stored object to be a
     * UserContacts.
     */
    private void getLocalData() {
        LazyCardEntityRequest.UserContacts userContacts = (LazyCardEntityRequest.UserContacts) SharedPreferencesUtils.getObject(this, "usercontactforloan");
        if (userContacts != null) {
            System.out.println("用户信息：" + userContacts.toString());
            if (!StringUtils.isEmpty(userContacts.relationship1)) {
                relationshipTV1.setText(userContacts.relationship1);
            }
            if (!StringUtils.isEmpty(userContacts.relationshipName1)) {
                relationshipNameET1.setText(userContacts.relationshipName1);
            }
            if (!StringUtils.isEmpty(userContacts.relationshipPhone1)) {
                relationshipPhoneET1.setText(userContacts.relationshipPhone1);
            }
            if (!StringUtils.isEmpty(userContacts.relationship2)) {
                relationshipTV2.setText(userContacts.relationship2);
            }

            if (!StringUtils.isEmpty(userContacts.relationshipName2)) {
                relationshipNameET2.setText(userContacts.relationshipName2);
            }

            if (!StringUtils.isEmpty(userContacts.relationshipPhone2)) {
                relationshipPhoneET2.setText(userContacts.relationshipPhone2);
            }

        }
    }

    /**
     * Copies all six form fields as strings, empty ones included, into the draft under the same
     * key that getLocalData reads.
     */
    private void saveLocalData() {
        LazyCardEntityRequest.UserContacts userContacts = new LazyCardEntityRequest.UserContacts();
        userContacts.relationship1 = "" + relationshipTV1.getText();
        userContacts.relationshipName1 = "" + relationshipNameET1.getText();
        userContacts.relationshipPhone1 = "" + relationshipPhoneET1.getText();
        userContacts.relationship2 = "" + relationshipTV2.getText();
        userContacts.relationshipName2 = "" + relationshipNameET2.getText();
        userContacts.relationshipPhone2 = "" + relationshipPhoneET2.getText();
        SharedPreferencesUtils.saveObject(this, "usercontactforloan", userContacts);
    }

    @Override
    protected void initListener() {
        super.initListener();
        relationshipTV1.setOnClickListener(this);
        relationshipTV2.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each relationship field opens its own picker and logs its own analytics event name.
        switch (v.getId()) {
            case R.id.relationshipTV1:
                uTrack("lianxirenguanxi");
                if (relationShip1Options != null) {
                    relationShip1Options.show();
                }

                break;
            case R.id.relationshipTV2:
                uTrack("lxrguanxi");
                if (relationShip1Options != null) {
                    relationShip2Options.show();
                }

                break;
        }
    }
}
