/*
 * Displays one push message as plain text: the "title" and "content" intent extras are read in
 * initExtraBundle, the title goes to the nav bar and the content into contentView.
 */
package com.belmelor.axy.ui.activity.message;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belmelor.axy.R;
import com.belmelor.axy.ui.activity.BaseActivity;
import com.belmelor.axy.utils.StringUtils;

public class PushTextActivity extends BaseActivity {

    private static final String TAG = PushTextActivity.class.getSimpleName();
    private static final String PAGENAME = "推送消息文本界面";

    private TextView mContentView;
    private String mTitle;
    private String mContent;

    @Override
    protected void initExtraBundle() {
        super.initExtraBundle();
        // A missing extra leaves its field null.
        mTitle = getIntent().getStringExtra("title");
        mContent = getIntent().getStringExtra("content");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.push_text_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTag(TAG);
        setPageName(PAGENAME);
        setTitleForNavbar(mTitle);
        setImageForNavButton(ButtonType.LEFT, R.drawable.back_arrow_black);

        mContentView = (TextView) findViewById(R.id.contentView);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Empty content, or content equal to the "查看详情" label, shows "无内容" instead of the raw
        // text.
        if (!StringUtils.isEmpty(mContent) && !"查看详情".equals(mContent)) {
            mContentView.setText(mContent);
        } else {
            mContentView.setText("无内容");
        }
    }

    @Override
    protected void leftButtonClicked(View v) {
        super.leftButtonClicked(v);
        // The back arrow closes the page after the base class handling.
        finish();
    }
}
