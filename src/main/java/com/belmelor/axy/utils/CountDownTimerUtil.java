/*
 * Wraps an Android countdown timer that is set up in whole seconds. It reports the remaining whole
 * seconds to one optional listener on each tick and once at the end.
 */
package com.belmelor.axy.utils;

import android.os.CountDownTimer;

public class CountDownTimerUtil {

    private CountDownTimer countDownTimer;
    private OnCountDownTimerListener listener;

    public interface OnCountDownTimerListener {
        /**
         * @method onTimTick
         * @Description: 计时器各级触发接口
         * @param second
         */
        void onTimTick(long second);

        /**
         * @method onTimeFinish
         * @Description: 计时器结束触发接口
         */
        void onTimeFinish();
    }

    /**
     * @method CountDownTimerUtil
     * @Description: 构造函数
     * @param millisInFuture       倒计时总时长（秒）
     * @param countdownInterval    触发间隔（秒）
     */
    public CountDownTimerUtil(int millisInFuture, int countdownInterval) {
        // Both arguments are seconds and are turned into milliseconds. The interval is made 10 ms
        // short, e.g. 1 s becomes 990 ms. The int product overflows above 2,147,483 seconds.
        countDownTimer = new CountDownTimer(millisInFuture * 1000, countdownInterval * 1000 - 10) {
            @Override
            public void onTick(long l) {
                // Adding 15 ms before the integer division makes a remaining time just under a
                // whole second, such as 58990, report 59 instead of 58.
                long time = (l + 15) / 1000;
                if (listener != null) {
                    listener.onTimTick(time);
                }
            }

            @Override
            public void onFinish() {
                if (listener != null) {
                    listener.onTimeFinish();
                }
            }
        };
    }

    /**
     * @method start
     * @Description: 启动计时器
     */
    public void start() {
        if (countDownTimer != null) {
            countDownTimer.start();
        }
    }

    /**
     * @method setOnFinishListener
     * @Description: 检测计时器状态监听器
     * @param listener
     */
    public void setOnFinishListener(OnCountDownTimerListener listener) {
        // The listener is read on each callback, so it may be set before or after start. With no
        // listener set, ticks and the finish are dropped.
        this.listener = listener;
    }
}
