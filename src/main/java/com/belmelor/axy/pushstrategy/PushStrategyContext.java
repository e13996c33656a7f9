/*
 * Looks up the handler for a message through PushStrategyFactory and runs it, remembering the last
 * strategy used.
 */
package com.belmelor.axy.pushstrategy;

import android.content.Context;

/**
 * 策略模式封装
 */
public class PushStrategyContext {
    private PushStrategy mPushStrategy;

    public PushStrategy getmPushStrategy() {
        return mPushStrategy;
    }

    public void setmPushStrategy(PushStrategy mPushStrategy) {
        this.mPushStrategy = mPushStrategy;
    }

    /**
     * 封装实现类的实现方法
     *
     * @param context
     * @param object
     */
    public void callExecute(Context context, Object object) {
        // The factory lookup always replaces any strategy set through setmPushStrategy; a null
        // object, or a type with no handler, does nothing.
        if (object != null) {
            mPushStrategy = PushStrategyFactory.getInstance().creator(object);
            if (mPushStrategy != null) {
                mPushStrategy.onExecute(context, object);
            }
        }
    }
}
