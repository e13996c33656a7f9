/*
 * Routes a borrowing-FAQ message to MaterialWebViewActivity, passing a title and a url as extras.
 * A push payload (JpushMessageDetails) acts only when it is a notice. In the foreground it opens
 * the page directly; in the background it rebuilds MainActivity underneath the page. A
 * message-list item (UserMessageDetails) always opens the page directly.
 */
package com.belmelor.axy.pushstrategy;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.belmelor.axy.bean.LazyCardEntityResponse;
import com.belmelor.axy.jpush.JpushMessageDetails;
import com.belmelor.axy.ui.activity.MainActivity;
import com.belmelor.axy.webview.MaterialWebViewActivity;

/**
 * 描述: 借贷常见问题的跳转
 */

public class PushBorrowFaqStrategy implements PushStrategy {

    private static final String TAG = PushBorrowFaqStrategy.class.getSimpleName();

    @Override
    public void onExecute(Context context, Object result) {
        // A subclass of JpushMessageDetails does not pass this test, because it asks whether the
        // payload's class can hold a JpushMessageDetails, not the reverse.
        if (result.getClass().isAssignableFrom(JpushMessageDetails.class)) {
            JpushMessageDetails jpushMessageDetails = (JpushMessageDetails) result;
            if (jpushMessageDetails.isNotice()) {
                if (!jpushMessageDetails.isBackground()) {
                    Intent mIntent = new Intent(context, MaterialWebViewActivity.class);
                    // Starting an activity from a non-Activity context requires NEW_TASK.
                    mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mIntent.putExtra("title", jpushMessageDetails.getHeadline());
                    mIntent.putExtra("url", jpushMessageDetails.getUrl());
                    context.startActivity(mIntent);
                    Log.e(TAG, "前台借贷常见问题跳转成功");
                } else {
                    // MainActivity comes first in the array so that it sits beneath the page, and
                    // back from the page lands on it. CLEAR_TOP finishes any activities already
                    // above an existing MainActivity.
                    Intent mainIntent = new Intent(context, MainActivity.class);
                    mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    Intent subIntent = new Intent(context, MaterialWebViewActivity.class);
                    subIntent.putExtra("title", jpushMessageDetails.getHeadline());
                    subIntent.putExtra("url", jpushMessageDetails.getUrl());
                    Intent[] mIntents = {mainIntent, subIntent};
                    context.startActivities(mIntents);
                    Log.e(TAG, "后台借贷常见问题跳转成功");
                }
            }
        } else if (result.getClass().isAssignableFrom(LazyCardEntityResponse.UserMessageDetails.class)) {
            LazyCardEntityResponse.UserMessageDetails userMessageDetails = (LazyCardEntityResponse.UserMessageDetails) result;
            Intent mIntent = new Intent(context, MaterialWebViewActivity.class);
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mIntent.putExtra("title", userMessageDetails.headline);
            mIntent.putExtra("url", userMessageDetails.url);
            context.startActivity(mIntent);
            Log.e(TAG, "点击消息列表借贷常见问题跳转成功");
        }
    }

}
