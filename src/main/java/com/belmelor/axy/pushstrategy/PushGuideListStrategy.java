/*
 * Brings the app to the guide-list fragment of MainActivity, chosen by the
 * GlobalParams.MATERIAL_FRAGMENT key. Depending on state, it either broadcasts that key under a
 * fixed action for a registered receiver to handle, or starts MainActivity with the key in the
 * whichShow extra. Only notice payloads act, and message-list items always broadcast.
 */
package com.belmelor.axy.pushstrategy;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.belmelor.axy.bean.LazyCardEntityResponse;
import com.belmelor.axy.common.GlobalParams;
import com.belmelor.axy.jpush.JpushMessageDetails;
import com.belmelor.axy.ui.activity.BaseActivity;
import com.belmelor.axy.ui.activity.MainActivity;

/**
 * 描述: 攻略列表推送跳转
 */

public class PushGuideListStrategy implements PushStrategy {

    private static final String TAG = PushGuideListStrategy.class.getSimpleName();

    @Override
    public void onExecute(Context context, Object result) {
        if (result.getClass().isAssignableFrom(JpushMessageDetails.class)) {
            JpushMessageDetails jpushMessageDetails = (JpushMessageDetails) result;
            if (jpushMessageDetails.isNotice()) {
                if (!jpushMessageDetails.isBackground()) {
                    // When BaseActivity.isBackground returns 2, the key is broadcast under type;
                    // any other value starts MainActivity with the key under whichShow.
                    if (BaseActivity.isBackground(context) == 2) {
                        Intent mIntent = new Intent();
                        mIntent.setAction("com.belmelor.anxinjie.jpush.message");
                        mIntent.putExtra("type", GlobalParams.MATERIAL_FRAGMENT);
                        context.sendBroadcast(mIntent);
                    } else {
                        Intent mIntent = new Intent(context, MainActivity.class);
                        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        mIntent.putExtra("whichShow", GlobalParams.MATERIAL_FRAGMENT);
                        context.startActivity(mIntent);
                    }
                    // This line is logged after either foreground path.
                    Log.e(TAG, "前台攻略列表不跳转");
                } else {
                    Intent mainIntent = new Intent(context, MainActivity.class);
                    // NEW_TASK allows the start from a non-Activity context, and CLEAR_TOP returns
                    // to an existing MainActivity by finishing the activities above it.
                    mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    mainIntent.putExtra("whichShow", GlobalParams.MATERIAL_FRAGMENT);
                    context.startActivity(mainIntent);
                    Log.e(TAG, "后台攻略详情跳转成功");
                }
            }
        } else if (result.getClass().isAssignableFrom(LazyCardEntityResponse.UserMessageDetails.class)) {
            // No activity is started here; if no receiver is registered for this action, the
            // broadcast has no effect.
            Intent mIntent = new Intent();
            mIntent.setAction("com.belmelor.anxinjie.jpush.message");
            mIntent.putExtra("type", GlobalParams.MATERIAL_FRAGMENT);
            context.sendBroadcast(mIntent);
            Log.e(TAG, "点击消息列表攻略列表消息跳转成功");
        }
    }

}
