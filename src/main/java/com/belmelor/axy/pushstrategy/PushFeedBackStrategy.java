/*
 * Opens FeedbackActivity in response to a feedback message. A push payload that is not a notice is
 * only logged. A notice opens the screen directly in the foreground, or behind a fresh
 * MainActivity in the background. A message-list item always opens it directly, and no path passes
 * any extras.
 */
package com.belmelor.axy.pushstrategy;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.belmelor.axy.bean.LazyCardEntityResponse;
import com.belmelor.axy.jpush.JpushMessageDetails;
import com.belmelor.axy.ui.activity.MainActivity;
import com.belmelor.axy.ui.activity.feedback.FeedbackActivity;

/**
 * 描述: 意见反馈的跳转
 */

public class PushFeedBackStrategy implements PushStrategy {

    private static final String TAG = PushFeedBackStrategy.class.getSimpleName();

    @Override
    public void onExecute(Context context, Object result) {
        // result must be non-null, since getClass is called on it before either type test.
        if (result.getClass().isAssignableFrom(JpushMessageDetails.class)) {
            JpushMessageDetails jpushMessageDetails = (JpushMessageDetails) result;
            // Non-notice payloads start no activity, only a log line.
            if (!jpushMessageDetails.isNotice()) {
                Log.e(TAG, "接收到意见反馈消息");
            } else {
                if (!jpushMessageDetails.isBackground()) {
                    Intent mIntent = new Intent(context, FeedbackActivity.class);
                    mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(mIntent);
                } else {
                    Intent mMainIntent = new Intent(context, MainActivity.class);
                    mMainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    Intent mIntent = new Intent(context, FeedbackActivity.class);
                    // MainActivity comes first so it lies under FeedbackActivity, and back from
                    // feedback leads to the main screen.
                    Intent[] intents = {mMainIntent, mIntent};
                    context.startActivities(intents);
                }
            }
        } else if (result.getClass().isAssignableFrom(LazyCardEntityResponse.UserMessageDetails.class)) {
            Intent mIntent = new Intent(context, FeedbackActivity.class);
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(mIntent);
        }
    }

}
