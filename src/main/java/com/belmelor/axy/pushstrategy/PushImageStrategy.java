/*
 * Sends image pushes and message-list taps to the message list screen, MessageActivity. A
 * foreground notice opens it alone in a new task. A background notice stacks MainActivity beneath
 * it and marks it isRunning. A tap on a UserMessageDetails item opens it directly.
 */
package com.belmelor.axy.pushstrategy;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.belmelor.axy.bean.LazyCardEntityResponse;
import com.belmelor.axy.jpush.JpushMessageDetails;
import com.belmelor.axy.ui.activity.MainActivity;
import com.belmelor.axy.ui.activity.MessageActivity;

/**
 * 图片消息跳转到消息列表
 */
public class PushImageStrategy implements PushStrategy {
    private static final String TAG = PushImageStrategy.class.getSimpleName();

    @Override
    public void onExecute(Context context, Object object) {
        if (object.getClass().isAssignableFrom(JpushMessageDetails.class)) {
            JpushMessageDetails jpushMessageDetails = (JpushMessageDetails) object;
            if (jpushMessageDetails.isNotice()) {
                if (!jpushMessageDetails.isBackground()) {
                    // Foreground: no extras, so MessageActivity opens on its default list.
                    Intent mIntent = new Intent(context, MessageActivity.class);
                    mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(mIntent);

                    Log.e(TAG, "前台Image详情跳转成功");
                } else {
                    // MainActivity is placed first with CLEAR_TOP, so back from the list lands on
                    // the main screen.
                    Intent mainIntent = new Intent(context, MainActivity.class);
                    mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    Intent subIntent = new Intent(context, MessageActivity.class);
                    subIntent.putExtra("isRunning", true);
                    Intent[] mIntents = new Intent[2];
                    mIntents[0] = mainIntent;
                    mIntents[1] = subIntent;
                    context.startActivities(mIntents);
                    Log.e(TAG, "后台Image详情跳转成功");
                }
            }
        } else if (object.getClass().isAssignableFrom(LazyCardEntityResponse.UserMessageDetails.class)) {
            Intent mIntent = new Intent(context, MessageActivity.class);
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(mIntent);
            Log.e(TAG, "点击消息列表text详情跳转成功");
        }
    }
}
