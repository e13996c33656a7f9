/*
 * Opens AprCommentDetailActivity for a product-comment item tapped in the message list. It passes
 * the message type and the mid, converted to a String, as commentid. JPush notices of this type
 * start nothing.
 */
package com.belmelor.axy.pushstrategy;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.belmelor.axy.bean.LazyCardEntityResponse;
import com.belmelor.axy.jpush.JpushMessageDetails;
import com.belmelor.axy.ui.activity.AprCommentDetailActivity;

/**
 * 产品评论消息跳转到评论详情（仅处理消息列表点击）
 */
public class PushProductCommentStrategy implements PushStrategy {
    private static final String TAG = PushProductCommentStrategy.class.getSimpleName();

    @Override
    public void onExecute(Context context, Object object) {
        // Both checks must hold: the object is not the JPush detail class, and it matches
        // UserMessageDetails.
        if (!object.getClass().isAssignableFrom(JpushMessageDetails.class)
                && object.getClass().isAssignableFrom(LazyCardEntityResponse.UserMessageDetails.class)) {
            LazyCardEntityResponse.UserMessageDetails userMessageDetails = (LazyCardEntityResponse.UserMessageDetails) object;
            Intent mainIntent = new Intent(context, AprCommentDetailActivity.class);
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mainIntent.putExtra("type", userMessageDetails.type);
            // mid is turned into a String by concatenation, e.g. 42 becomes "42", so the receiver
            // must read commentid as a string extra.
            mainIntent.putExtra("commentid", userMessageDetails.mid + "");
            context.startActivity(mainIntent);
            Log.e(TAG, "点击产品详情评论跳转成功");
        }
    }
}
