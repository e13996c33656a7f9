/*
 * Lists the device's contacts and hands one picked phone number back to the calling activity.
 * initView fills contactsInfoList from GetPhoneInfo and binds it to a ContactsAdapter, and
 * initListener then registers this activity for item taps. A tap stores the number and calls
 * dealResult. The back key and the left nav button also call dealResult, which sets result code
 * 5464 with a "NUMBER" extra when a number is held and otherwise just finishes.
 */
package com.belmelor.axy.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belmelor.axy.R;
import com.belmelor.axy.adapter.ContactsAdapter;
import com.belmelor.axy.bean.ContactsInfo;
import com.belmelor.axy.utils.GetPhoneInfo;
import com.belmelor.axy.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人页面
 */

public class ContactInfoActivity extends BaseActivity implements AdapterView.OnItemClickListener{

    private static final String PAGENAME = "联系人页面";
    private static final String TAG = ContactInfoActivity.class.getSimpleName();
    /**
     * Stays null until a row is tapped; dealResult uses that to choose between returning a result
     * and simply closing.
     */
    private String number;
    private ListView mListView;
    private ContactsAdapter mAdapter;
    /**
     * Replaced in initView by the list GetPhoneInfo returns; tap positions index into it, so it
     * must be the same list the adapter shows.
     */
    private List<ContactsInfo> contactsInfoList = new ArrayList<ContactsInfo>();

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_contact_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTag(TAG);
        setPageName(PAGENAME);
        setTitleForNavbar("选择联系人");
        setVisibilityForNavButton(ButtonType.LEFT, true);
        setVisibilityForNavButton(ButtonType.RIGHT,false);
        setVisibilityForNavButton(ButtonType.SECONDARY, false);
        setImageForNavButton(ButtonType.LEFT, R.drawable.back_arrow_black);
        contactsInfoList = GetPhoneInfo.getContactsInfo(this);
        mAdapter = new ContactsAdapter(this, contactsInfoList);
        mListView = (ListView) getViewById(R.id.lvContacts);
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void onBackPressed() {
        // super is not called; dealResult finishes the activity itself, so back and the nav button
        // share one exit path.
        dealResult();
    }

    private void dealResult(){
        // A null or empty number closes the page without setting any result.
        if (StringUtils.isEmpty(number)) {
            finish();
        } else {
            Intent intent = new Intent();
            intent.putExtra("NUMBER", number);
            setResult(5464, intent);
            finish();
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        // mListView is assigned in initView, so this must run after it.
        mListView.setOnItemClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void leftButtonClicked(View v) {
        super.leftButtonClicked(v);
        dealResult();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Guards against a tap on an empty contact list.
        if(contactsInfoList.size() > 0){
            number = contactsInfoList.get(position).getNumber();
            dealResult();
            System.out.println("电话结果：" + number);
        }
    }

}
