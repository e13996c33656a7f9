/*
 * Opens the loan detail screen, NewBorrowInfoActivity, for a pushed or listed loan message. The
 * mid of the message is passed as extra "id", together with a fixed "position" tag. The foreground
 * and background notice paths differ only in the extra isRunning flag, and neither stacks
 * MainActivity beneath. The token call at the start discards its result.
 */
package com.belmelor.axy.pushstrategy;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.belmelor.axy.bean.LazyCardEntityResponse;
import com.belmelor.axy.jpush.JpushMessageDetails;
import com.belmelor.axy.ui.activity.NewBorrowInfoActivity;
import com.belmelor.axy.utils.UIUtils;

/**
 * 借款消息跳转到借款详情
 */
public class PushLoanDetailStrategy implements PushStrategy {
    private static final String TAG = PushLoanDetailStrategy.class.getSimpleName();

    @Override
    public void onExecute(Context context, Object object) {
        // token
        UIUtils.getUserToken(context);
        if (object.getClass().isAssignableFrom(JpushMessageDetails.class)) {
            JpushMessageDetails jpushMessageDetails = (JpushMessageDetails) object;
            if (jpushMessageDetails.isNotice()) {
                if (!jpushMessageDetails.isBackground()) {
                    Intent mainIntent = new Intent(context, NewBorrowInfoActivity.class);
                    mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // A mid of 0 adds no id, position or isRunning extras, so the screen opens
                    // without an id.
                    if (jpushMessageDetails != null && jpushMessageDetails.getMid() != 0) {
                        System.out.println("参数：" + jpushMessageDetails.getMid());
                        mainIntent.putExtra("id", jpushMessageDetails.getMid());
                        mainIntent.putExtra("position", "xiaoxijiedai");
                    }
                    context.startActivity(mainIntent);
                    Log.e(TAG, "优惠详情前台跳转成功");
                } else {
                    Intent mainIntent = new Intent(context, NewBorrowInfoActivity.class);
                    mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (jpushMessageDetails != null && jpushMessageDetails.getMid() != 0) {
                        System.out.println("参数：" + jpushMessageDetails.getMid());
                        mainIntent.putExtra("id", jpushMessageDetails.getMid());
                        mainIntent.putExtra("position", "xiaoxijiedai");
                        // isRunning is set only when a mid is present, so a background notice with
                        // mid 0 looks the same as a foreground one.
                        mainIntent.putExtra("isRunning", true);
                    }
                    context.startActivity(mainIntent);
                    Log.e(TAG, "优惠详情后台跳转成功");
                }
            }
        } else if (object.getClass().isAssignableFrom(LazyCardEntityResponse.UserMessageDetails.class)) {
            LazyCardEntityResponse.UserMessageDetails userMessageDetails = (LazyCardEntityResponse.UserMessageDetails) object;
            Intent mainIntent = new Intent(context, NewBorrowInfoActivity.class);
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The list path passes mid with no zero check, unlike the notice paths.
            mainIntent.putExtra("id", userMessageDetails.mid);
            mainIntent.putExtra("position", "xiaoxijiedai");
            context.startActivity(mainIntent);
            Log.e(TAG, "点击优惠列表优惠详情跳转成功");
        }
    }
}
