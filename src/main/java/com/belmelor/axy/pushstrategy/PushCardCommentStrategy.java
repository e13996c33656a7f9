/*
 * Opens AprCommentDetailActivity for a card-comment item from the message list. The activity
 * receives the message type and the message id as extras, with the id passed as a string.
 */
package com.belmelor.axy.pushstrategy;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.belmelor.axy.bean.LazyCardEntityResponse;
import com.belmelor.axy.jpush.JpushMessageDetails;
import com.belmelor.axy.ui.activity.AprCommentDetailActivity;

/**
 * 描述: 卡详情评论
 */

public class PushCardCommentStrategy implements PushStrategy {

    private static final String TAG = PushCardCommentStrategy.class.getSimpleName();

    @Override
    public void onExecute(Context context, Object result) {
        if (result.getClass().isAssignableFrom(JpushMessageDetails.class)) {
        } else if (result.getClass().isAssignableFrom(LazyCardEntityResponse.UserMessageDetails.class)) {
            LazyCardEntityResponse.UserMessageDetails userMessageDetails = (LazyCardEntityResponse.UserMessageDetails) result;
            Intent mainIntent = new Intent(context, AprCommentDetailActivity.class);
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mainIntent.putExtra("type", userMessageDetails.type);
            // Concatenating with an empty string turns mid into its string form, so a mid of 42
            // arrives as the extra "42" rather than as a number.
            mainIntent.putExtra("commentid", "" + userMessageDetails.mid);
            context.startActivity(mainIntent);
            Log.e(TAG, "点击卡详情评论跳转成功");
        }
    }

}
