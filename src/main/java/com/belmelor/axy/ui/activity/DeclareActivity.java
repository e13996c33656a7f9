/*
 * Shows the HTML in the "description" extra as text with tappable links, under a fixed nav title.
 * initView finds declareTV and initData fills it, so initView must run first.
 */
package com.belmelor.axy.ui.activity;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.belmelor.axy.R;

public class DeclareActivity extends BaseActivity {

    private static final String PAGENAME = "使用说明页面";
    private static final String TAG = DeclareActivity.class.getSimpleName();
    private TextView declareTV;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_declare_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setVisibilityForNavButton(ButtonType.LEFT, true);
        setVisibilityForNavButton(ButtonType.RIGHT,false);
        setVisibilityForNavButton(ButtonType.SECONDARY, false);
        setImageForNavButton(ButtonType.LEFT, R.drawable.back_arrow_black);
        declareTV = (TextView) getViewById(R.id.declareTV);
    }

    @Override
    protected void initExtraBundle() {
        super.initExtraBundle();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitleForNavbar("使用说明");
        // LinkMovementMethod makes the links in the parsed HTML respond to taps instead of
        // rendering as plain text.
        declareTV.setMovementMethod(LinkMovementMethod.getInstance());
        // The extra is parsed as HTML, so its tags become styling and <a> elements become link
        // spans.
        declareTV.setText(Html.fromHtml(getIntent().getStringExtra("description")));
    }

    @Override
    protected void leftButtonClicked(View v) {
        super.leftButtonClicked(v);
        finish();
    }

    @Override
    protected void initListener() {
        super.initListener();
    }
}
