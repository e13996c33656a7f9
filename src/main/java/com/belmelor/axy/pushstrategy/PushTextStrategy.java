/*
 * Shows the body of a text push in MessageTextActivity, or opens the message list for a text item
 * tapped in the list. A foreground notice starts the detail screen alone in a new task. A
 * background notice puts MainActivity beneath it and sets isRunning. Only a notice's getContent()
 * is passed on; title and URL are not used.
 */
package com.belmelor.axy.pushstrategy;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.belmelor.axy.bean.LazyCardEntityResponse;
import com.belmelor.axy.jpush.JpushMessageDetails;
import com.belmelor.axy.ui.activity.MainActivity;
import com.belmelor.axy.ui.activity.MessageActivity;
import com.belmelor.axy.ui.activity.MessageTextActivity;

/**
 * 文本消息跳转到文本详情
 */
public class PushTextStrategy implements PushStrategy {
    private static final String TAG = PushTextStrategy.class.getSimpleName();

    @Override
    public void onExecute(Context context, Object object) {
        if (object.getClass().isAssignableFrom(JpushMessageDetails.class)) {
            JpushMessageDetails jpushMessageDetails = (JpushMessageDetails) object;
            if (jpushMessageDetails.isNotice()) {
                if (!jpushMessageDetails.isBackground()) {
                    // FLAG_ACTIVITY_NEW_TASK is required when the context is not an Activity.
                    Intent mIntent = new Intent(context, MessageTextActivity.class);
                    mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mIntent.putExtra("messagecontent", jpushMessageDetails.getContent());
                    context.startActivity(mIntent);

                    Log.e(TAG, "前台text详情跳转成功");
                } else {
                    // MainActivity is first in the array, with CLEAR_TOP, so back from the text
                    // screen lands on the main screen.
                    Intent mainIntent = new Intent(context, MainActivity.class);
                    mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    Intent subIntent = new Intent(context, MessageTextActivity.class);
                    subIntent.putExtra("messagecontent", jpushMessageDetails.getContent());
                    // isRunning is set only on the background path; the foreground intent leaves
                    // it out.
                    subIntent.putExtra("isRunning", true);

                    Intent[] mIntents = new Intent[2];
                    mIntents[0] = mainIntent;
                    mIntents[1] = subIntent;
                    context.startActivities(mIntents);

                    Log.e(TAG, "后台text详情跳转成功");
                }
            }
        } else if (object.getClass().isAssignableFrom(LazyCardEntityResponse.UserMessageDetails.class)) {
            // A list tap opens MessageActivity, not MessageTextActivity, and passes no content.
            Intent mIntent = new Intent(context, MessageActivity.class);
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(mIntent);
            Log.e(TAG, "点击消息列表text详情跳转成功");
        }
    }
}
