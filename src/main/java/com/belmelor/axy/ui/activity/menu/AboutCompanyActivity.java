/*
 * Shows the about-us screen: a header text rendered from a fixed HTML string, and a row that opens
 * the user agreement page. The overridden hooks supply the layout and set up the views:
 * getLayoutResId names the layout, and initView does all the setup through initAboutView. initData
 * does nothing.
 */
package com.belmelor.axy.ui.activity.menu;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belmelor.axy.R;
import com.belmelor.axy.ui.activity.BaseActivity;
import com.belmelor.axy.utils.UIUtils;
import com.belmelor.axy.webview.ProtrcolActivity;

/**
 * 说明：关于我们页面
 */

public class AboutCompanyActivity extends BaseActivity {

    /**
     * The tag and page name are handed to the base class in initView through setTag and
     * setPageName.
     */
    private final static String TAG = AboutCompanyActivity.class.getSimpleName();
    private static final String PAGENAME = "关于我们页面";

    private TextView headDesc;
    private LinearLayout protrcolLL;

    /**
     * The "\n" characters are plain whitespace to Html.fromHtml; the visible line breaks come only
     * from the <br> tags.
     */
    private String aboutus = "<p>安心借平台是示例集团旗下金融服务中介平台，通过专业的大数据技术和贷款平台以及银行的良好合作关系，安心借为用户提供金融撮合服务，安心借平台全程不收取任何费用。" +
            "\n<br><strong> 安心借功能：</strong> <br>" +
            "\n1.在线申请借款<br>" +
            "\n2.在线申请信用卡<br><br>" +
            "\n<strong> 安心借流程：</strong> <br>" +
            "\n1.用户注册并登录<br>" +
            "\n2.用户填写资料，并直接提交给合作金融机构<br>" +
            "\n3.金融机构审核放款<br><br>" +
            "\n<strong> 安心借优势：</strong> <br>" +
            "\n1.平台全：覆盖市面上千家贷款平台和银行<br>" +
            "\n2.效率高：纯在线申请，最快3分钟完成申请，5分钟下款<br>" +
            "\n3.服务好：一站式服务，智能推荐，更高效的提升通过率<br>" +
            "\n4.门槛低：平台合作产品完善，无需抵押，有身份证就可借，门槛超低<br>" +
            "\n</p>";

    private String mLatestVersionUrl = null;

    @Override
    protected int getLayoutResId() {
        return R.layout.about_company_header_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTag(TAG);
        setPageName(PAGENAME);
        initAboutView();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {


    }

    /**
     * Configures the nav bar first, then looks up both views, fills the header and attaches the
     * agreement click.
     */
    private void initAboutView() {
        // 标题栏，左右按钮
        setVisibilityForNavButton(ButtonType.LEFT, true);
        setVisibilityForNavButton(ButtonType.RIGHT, false);
        setImageForNavButton(ButtonType.LEFT, R.drawable.back_arrow_black);
        setTitleForNavbar(UIUtils.getString(R.string.about_us));

        headDesc = (TextView) getViewById(R.id.headerDesc);
        protrcolLL = (LinearLayout) getViewById(R.id.protrcolLL);

        // Html.fromHtml turns the markup into styled text, so <strong> shows as bold and each <br>
        // breaks a line.
        headDesc.setText(Html.fromHtml(aboutus));

        protrcolLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page title and address are passed as extras under the keys "title" and
                // "url".
                Intent mIntent = new Intent(AboutCompanyActivity.this, ProtrcolActivity.class);
                //注册协议
                mIntent.putExtra("title", "用户协议");
                mIntent.putExtra("url", "http://agreement.example/newpro.html");
                startActivity(mIntent);
            }
        });
    }

    @Override
    protected void leftButtonClicked(View v) {
        // The base handler runs first, then finish closes this screen and returns to the one below
        // it.
        super.leftButtonClicked(v);
        finish();
    }
}
