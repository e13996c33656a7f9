/*
 * Shows the outcome of an immediate application: either a plain success panel or a list of
 * products drawn by ApplyImmediatelyAdapter in its type 2 mode. initData reads type and an
 * optional serializable list from the intent extras and decides which of the two views is visible.
 * ApplyImmediatelyListActivity starts this screen with type 1 and no list, so in that case the
 * panel is shown.
 */
package com.belmelor.axy.ui.activity.apply;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.belmelor.axy.R;
import com.belmelor.axy.adapter.ApplyImmediatelyAdapter;
import com.belmelor.axy.bean.ApplyImmediatelyListBean;
import com.belmelor.axy.ui.activity.BaseActivity;
import com.belmelor.axy.view.listview.MyListView;

import java.util.List;

/**
 * 立刻申请 申请成功
 */
public class ApplyImmediatelySuccessActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private static final String PAGENAME = "申请成功";
    private static final String TAG = ApplyImmediatelySuccessActivity.class.getSimpleName();
    private RelativeLayout reSuccess;
    private ScrollView scrollView;
    private List<ApplyImmediatelyListBean.ResponseBean.ListBean> list;
    private ApplyImmediatelyAdapter adapter;
    private int type = 1; // 1申请成功  2补充申请成功
    private MyListView listView;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_apply_immediately_success;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTag(TAG);
        setPageName(PAGENAME);
        setVisibilityForNavButton(ButtonType.LEFT, true);
        setVisibilityForNavButton(ButtonType.RIGHT, false);
        setVisibilityForNavButton(ButtonType.SECONDARY, false);
        setImageForNavButton(ButtonType.LEFT, R.drawable.back_arrow_black);
        setTitleBarBackground(R.color.titleBar);
        setTitleColorForNavbar(Color.BLACK);
        setTitleForNavbar(PAGENAME);
        reSuccess = getViewById(R.id.apply_immediately_success_re);
        scrollView = getViewById(R.id.apply_immediately_success_scrollview);
        listView = getViewById(R.id.apply_immediately_success_listview);

        // Making the scroll view focusable in touch mode and requesting focus gives it the initial
        // focus instead of one of its children.
        scrollView.setFocusableInTouchMode(true);
        scrollView.requestFocus();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Without extras, type stays 1 and list stays null, so the success panel is shown.
            type = bundle.getInt("type", 1);
            // The cast is unchecked; when the "list" extra is missing, list is null and the
            // adapter is left without data.
            list = (List<ApplyImmediatelyListBean.ResponseBean.ListBean>) bundle.getSerializable("list");
        }
        if (type == 1) {
            scrollView.setVisibility(View.GONE);
            reSuccess.setVisibility(View.VISIBLE);
        } else {
            scrollView.setVisibility(View.VISIBLE);
            reSuccess.setVisibility(View.GONE);
            adapter = new ApplyImmediatelyAdapter(this);
            adapter.setType(2);
            listView.setAdapter(adapter);
            if (list != null) {
                adapter.setList(list);
            }
            listView.setOnItemClickListener(this);
        }


    }

    @Override
    protected void leftButtonClicked(View sender) {
        super.leftButtonClicked(sender);
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
