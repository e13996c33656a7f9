/*
 * Opens GoodsDetail4H5Activity for a discount message, with the message id and headline as extras.
 * For a push payload, only notices act, and the user token read up front splits the flow. Without
 * a token, the foreground shows a not-logged-in toast and the background only brings up
 * MainActivity. With a token, the foreground opens the detail directly and the background stacks
 * it over MainActivity. A message-list item opens the detail with no login check.
 */
package com.belmelor.axy.pushstrategy;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.belmelor.axy.R;
import com.belmelor.axy.bean.LazyCardEntityResponse;
import com.belmelor.axy.jpush.JpushMessageDetails;
import com.belmelor.axy.ui.activity.MainActivity;
import com.belmelor.axy.ui.activity.purchase.GoodsDetail4H5Activity;
import com.belmelor.axy.utils.StringUtils;
import com.belmelor.axy.utils.ToastUtil;
import com.belmelor.axy.utils.UIUtils;

/**
 * 描述: 推送跳转优惠详情
 */

public class PushEquityDetailsStrategy implements PushStrategy {

    private static final String TAG = PushEquityDetailsStrategy.class.getSimpleName();

    @Override
    public void onExecute(Context context, Object result) {
        // The token is read once, before the type test, and only the push branch consults it, so a
        // message-list item opens even when the token is empty.
        String token = UIUtils.getUserToken(context);
        if (result.getClass().isAssignableFrom(JpushMessageDetails.class)) {
            JpushMessageDetails jpushMessageDetails = (JpushMessageDetails) result;
            if (jpushMessageDetails.isNotice()) {
                if (StringUtils.isEmpty(token)) {  //未登录时
                    if (!jpushMessageDetails.isBackground()) {
                        // No activity starts in this case; the toast is the only feedback.
                        ToastUtil.show(UIUtils.getString(R.string.no_login));
                    } else {
                        Intent mMainIntent = new Intent(context, MainActivity.class);
                        mMainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(mMainIntent);
                        Log.e(TAG, "后台未登录跳转成功");
                    }
                } else {  //登录了
                    if (!jpushMessageDetails.isBackground()) {
                        Intent mainIntent = new Intent(context, GoodsDetail4H5Activity.class);
                        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if (jpushMessageDetails != null) {
                            // A mid of 0 leaves out both id and title, so the detail starts with
                            // no extras; a mid of 17 puts id 17 together with its headline.
                            if (jpushMessageDetails.getMid() != 0) {
                                mainIntent.putExtra("id", jpushMessageDetails.getMid());
                                mainIntent.putExtra("title", jpushMessageDetails.headline);
                            }
                        }
                        context.startActivity(mainIntent);
                        Log.e(TAG, "优惠详情前台跳转成功");
                    } else {
                        Intent mainIntent = new Intent(context, MainActivity.class);
                        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // The detail intent carries no flags because it starts inside the task
                        // that the first intent of the array opens; MainActivity is placed first
                        // so that back from the detail returns to it.
                        Intent subIntent = new Intent(context, GoodsDetail4H5Activity.class);
                        if (jpushMessageDetails != null) {
                            if (jpushMessageDetails.getMid() != 0) {
                                subIntent.putExtra("id", jpushMessageDetails.getMid());
                                subIntent.putExtra("title", jpushMessageDetails.headline);
                            }
                        }
                        Intent[] mIntents = {mainIntent, subIntent};
                        context.startActivities(mIntents);
                        Log.e(TAG, "优惠详情后台跳转成功");
                    }
                }
            }
        } else if (result.getClass().isAssignableFrom(LazyCardEntityResponse.UserMessageDetails.class)) {
            LazyCardEntityResponse.UserMessageDetails userMessageDetails = (LazyCardEntityResponse.UserMessageDetails) result;
            Intent mainIntent = new Intent(context, GoodsDetail4H5Activity.class);
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Unlike the push branches, id and title are put even when mid is 0.
            mainIntent.putExtra("id", userMessageDetails.mid);
            mainIntent.putExtra("title", userMessageDetails.headline);
            context.startActivity(mainIntent);
            Log.e(TAG, "点击优惠列表优惠详情跳转成功");
        }
    }

}
