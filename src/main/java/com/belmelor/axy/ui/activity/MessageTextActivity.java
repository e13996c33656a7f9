/*
 * Shows a single message's text, taken from the "messagecontent" intent extra, in a TextView. If
 * the "isRunning" extra is true, the left nav button also starts MainActivity before finishing.
 */
package com.belmelor.axy.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belmelor.axy.R;

/**
 * 消息详情页
 *
 */
public class MessageTextActivity extends BaseActivity {

    private TextView contentTV;
    private boolean isRunning = false;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_message_detail_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setVisibilityForNavButton(ButtonType.LEFT, true);
        setVisibilityForNavButton(ButtonType.RIGHT, false);
        setImageForNavButton(ButtonType.LEFT, R.drawable.back_arrow_black);
        contentTV = getViewById(R.id.contentTV);
        // With no extras at all, isRunning keeps its false default.
        if(getIntent().getExtras()!=null){
            isRunning = getIntent().getExtras().getBoolean("isRunning",false);
        }
    }

    @Override
    protected void leftButtonClicked(View v) {
        super.leftButtonClicked(v);
        if(isRunning){
            Intent mIntent=new Intent(MessageTextActivity.this,MainActivity.class);
            startActivity(mIntent);
        }
        finish();
    }

    @Override
    protected void initListener() {
        super.initListener();
    }

    @Override
    protected void initExtraBundle() {
        super.initExtraBundle();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitleForNavbar("消息详细");
        // If the extra is missing, getStringExtra returns null, which TextView shows as empty
        // text.
        contentTV.setText(getIntent().getStringExtra("messagecontent"));
    }
}
