/*
 * Shows a full-screen popup on a translucent dark background. It displays one contact value and
 * offers to copy it, email it or cancel. The constructor inflates the layout and wires it up in
 * initPopWindowView. The value "lazycard" hides the send button and tags the copy button
 * "lazycard"; any other value tags it "email" and enables sending. onClick handles the three
 * buttons, and each one dismisses the popup. Copying also shows an AlertView whose message is
 * picked by the copy button's tag.
 */
package com.belmelor.axy.ui.activity.menu;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belmelor.axy.R;
import com.belmelor.axy.utils.UIUtils;
import com.belmelor.axy.view.alertview.AlertView;

public class AboutCompanyPopWindow extends PopupWindow implements View.OnClickListener {

    private Context mContext;
    private TextView mCopyView;
    private TextView mSendEmailView;
    private TextView mEmailValueView;
    private TextView mCancelView;
    private View mPopWindowView;
    /**
     * The contact value is shown in the popup, copied on request, and used as the mailto address;
     * it is not checked to be an email address.
     */
    private String mEmailValue;
    private LinearLayout mMainLayout;

    public AboutCompanyPopWindow(Context mContext, String value, LinearLayout mMainLayout) {
        this.mContext = mContext;
        this.mEmailValue = value;
        this.mMainLayout = mMainLayout;

        // Inflated with no parent, so the popup's own width and height below decide its size.
        mPopWindowView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.about_company_popwindow_layout, null);

        initPopWindowView();
    }

    private void initPopWindowView() {
        setContentView(mPopWindowView);
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        // The colour is ARGB, so alpha 0x44 (68 of 255, about 27%) over black dims the screen
        // behind the popup.
        setBackgroundDrawable(new ColorDrawable(0x44000000));

        mEmailValueView = (TextView) mPopWindowView.findViewById(R.id.emailValueView);
        mEmailValueView.setText(mEmailValue);

        mCopyView = (TextView) mPopWindowView.findViewById(R.id.copyView);
        mCopyView.setText("拷贝");
        mSendEmailView = (TextView) mPopWindowView.findViewById(R.id.sendEmailView);
        // For "lazycard" only copying is offered, so no click listener is set on the hidden send
        // button.
        if ("lazycard".equals(mEmailValue)) {
            mSendEmailView.setVisibility(View.GONE);
            mCopyView.setTag("lazycard");
        } else {
            mCopyView.setTag("email");
            mSendEmailView.setVisibility(View.VISIBLE);
            mSendEmailView.setText("发送邮件");
            mSendEmailView.setOnClickListener(this);
        }
        mCopyView.setOnClickListener(this);

        mCancelView = (TextView) mPopWindowView.findViewById(R.id.cancelView);
        mCancelView.setText("取消");
        mCancelView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sendEmailView:
                //快速发邮件
                Uri uri = Uri.parse("mailto:" + mEmailValue);
                // ACTION_SENDTO with a mailto: URI opens a mail app with the value as recipient;
                // the popup closes after the start.
                Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                mContext.startActivity(intent);
                dismiss();
                break;
            case R.id.copyView:
                // The tag was set in initPopWindowView and selects the confirmation message shown
                // after copying.
                String tag = (String) view.getTag();
                ClipboardManager mClipboardManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                mClipboardManager.setText(mEmailValue);
                // The popup is dismissed before the alert is built, so the alert is not shown over
                // it.
                dismiss();

                if ("lazycard".equals(tag)) {
                    AlertView alertView = new AlertView(UIUtils.getString(R.string.tip),
                            UIUtils.getString(R.string.copy_weixin_num), null,
                            new String[]{UIUtils.getString(R.string.sure)}, null, mContext,
                            AlertView.Style.Alert, null);
                    alertView.show();
                } else if ("email".equals(tag)) {
                    AlertView alertView = new AlertView(UIUtils.getString(R.string.tip),
                            UIUtils.getString(R.string.copy_email_address), null,
                            new String[]{UIUtils.getString(R.string.sure)}, null, mContext,
                            AlertView.Style.Alert, null);
                    alertView.show();
                }
                break;
            case R.id.cancelView:
                dismiss();
                break;
            default:
                break;
        }

    }
}
