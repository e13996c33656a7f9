/*
 * Opens a guide-detail page in MaterialWebViewActivity, passing the message title and a url. When
 * a user token is stored, every path appends it to the url as a token parameter. Push notices open
 * the page directly in the foreground, or over a rebuilt MainActivity in the background.
 * Non-notice pushes start nothing, and message-list items open the page directly.
 */
package com.belmelor.axy.pushstrategy;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.belmelor.axy.bean.LazyCardEntityResponse;
import com.belmelor.axy.jpush.JpushMessageDetails;
import com.belmelor.axy.ui.activity.MainActivity;
import com.belmelor.axy.utils.StringUtils;
import com.belmelor.axy.utils.UIUtils;
import com.belmelor.axy.webview.MaterialWebViewActivity;

/**
 * 描述: 攻略详情推送
 */

public class PushGuideStrategy implements PushStrategy {

    private static final String TAG = PushGuideStrategy.class.getSimpleName();

    @Override
    public void onExecute(Context context, Object result) {
        if (result.getClass().isAssignableFrom(JpushMessageDetails.class)) {
            JpushMessageDetails jpushMessageDetails = (JpushMessageDetails) result;
            if (jpushMessageDetails.isNotice()) {
                if (!jpushMessageDetails.isBackground()) {
                    Intent mIntent = new Intent(context, MaterialWebViewActivity.class);
                    mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mIntent.putExtra("title", jpushMessageDetails.getTitle());
                    // The token is joined with '&' rather than '?', so it extends a query the url
                    // already carries: a url ending in ?id=5 with token abc becomes
                    // ?id=5&token=abc. With an empty token the url passes unchanged.
                    if (StringUtils.isEmpty(UIUtils.getUserToken(context))) {
                        mIntent.putExtra("url", jpushMessageDetails.getUrl());
                    } else {
                        mIntent.putExtra("url", jpushMessageDetails.getUrl() + "&token=" + UIUtils.getUserToken(context));
                    }
                    context.startActivity(mIntent);
                    Log.e(TAG, "前台攻略详情跳转成功");
                } else {
                    Intent mainIntent = new Intent(context, MainActivity.class);
                    mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // The page intent carries no flags because it starts inside the task opened by
                    // MainActivity, which is first in the array so back from the page returns to
                    // it.
                    Intent subIntent = new Intent(context, MaterialWebViewActivity.class);
                    subIntent.putExtra("title", jpushMessageDetails.getTitle());
                    if (StringUtils.isEmpty(UIUtils.getUserToken(context))) {
                        subIntent.putExtra("url", jpushMessageDetails.getUrl());
                    } else {
                        subIntent.putExtra("url", jpushMessageDetails.getUrl() + "&token=" + UIUtils.getUserToken(context));
                    }
                    Intent[] mIntents = {mainIntent, subIntent};
                    context.startActivities(mIntents);
                    Log.e(TAG, "后台攻略详情跳转成功");
                }
            }
        } else if (result.getClass().isAssignableFrom(LazyCardEntityResponse.UserMessageDetails.class)) {
            // The message-list item supplies title and url as plain fields and goes through the
            // same token rule as push notices.
            LazyCardEntityResponse.UserMessageDetails userMessageDetails = (LazyCardEntityResponse.UserMessageDetails) result;
            Intent mIntent = new Intent(context, MaterialWebViewActivity.class);
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mIntent.putExtra("title", userMessageDetails.title);
            if (StringUtils.isEmpty(UIUtils.getUserToken(context))) {
                mIntent.putExtra("url", userMessageDetails.url);
            } else {
                mIntent.putExtra("url", userMessageDetails.url + "&token=" + UIUtils.getUserToken(context));
            }
            context.startActivity(mIntent);
            Log.e(TAG, "点击消息列表攻略详情跳转成功");
        }
    }

}
