/*
 * Common entry point that each push or message-list handler implements.
 */
package com.belmelor.axy.pushstrategy;

import android.content.Context;

/**
 * 策略模式接口
 */
public interface PushStrategy {
    void onExecute(Context context, Object object);
}
