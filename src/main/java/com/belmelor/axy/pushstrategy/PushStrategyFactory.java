/*
 * Maps message type strings to shared strategy instances, built once when the class loads, and
 * hands them out by type. creator reads the type from either a JpushMessageDetails or a
 * UserMessageDetails and returns the matching strategy. For a null type, an unmapped type, or any
 * other object class it returns null, which PushStrategyContext treats as "do nothing".
 */
package com.belmelor.axy.pushstrategy;

import com.belmelor.axy.bean.LazyCardEntityResponse;
import com.belmelor.axy.jpush.JpushMessageDetails;
import com.belmelor.axy.jpush.MessageDefaultType;

import java.util.HashMap;
import java.util.Map;

public class PushStrategyFactory {
    /**
     * Keyed by MessageDefaultType.value(). Each instance is reused for every message of its type,
     * so strategies must not keep per-message state.
     */
    private static Map<String, PushStrategy> mPushStrategyMap;
    private static PushStrategyFactory mPushStrategyFactory;

    static {
        // The singleton is created before the map is filled, but both exist once static
        // initialisation ends, before getInstance can return.
        mPushStrategyFactory = new PushStrategyFactory();
        mPushStrategyMap = new HashMap<>();
        mPushStrategyMap.put(MessageDefaultType.feedback.value(), new PushFeedBackStrategy());
        mPushStrategyMap.put(MessageDefaultType.h5.value(), new PushHtmlStrategy());
        mPushStrategyMap.put(MessageDefaultType.LOANDETAIL.value(), new PushLoanDetailStrategy());
        mPushStrategyMap.put(MessageDefaultType.GUIDE.value(), new PushGuideStrategy());
        mPushStrategyMap.put(MessageDefaultType.text.value(), new PushTextStrategy());
        mPushStrategyMap.put(MessageDefaultType.GOODS.value(), new PushEquityDetailsStrategy());
        mPushStrategyMap.put(MessageDefaultType.GUIDELIST.value(), new PushGuideListStrategy());
        mPushStrategyMap.put(MessageDefaultType.LOANQA.value(), new PushBorrowFaqStrategy());
        mPushStrategyMap.put(MessageDefaultType.CARDCOMMENTS.value(), new PushCardCommentStrategy());
        mPushStrategyMap.put(MessageDefaultType.IMAGE.value(), new PushImageStrategy());
        mPushStrategyMap.put(MessageDefaultType.LOANCOMMENTS.value(), new PushProductCommentStrategy());
    }

    /**
     * 获取实现类
     *
     * @param object
     * @return
     */
    public PushStrategy creator(Object object) {
        String type = null;
        // Same class test as in the strategies: the JPush class is checked first, then the list
        // item class.
        if (object.getClass().isAssignableFrom(JpushMessageDetails.class)) {
            JpushMessageDetails jpushMessageDetails = (JpushMessageDetails) object;
            type = jpushMessageDetails.getType();
        } else if (object.getClass().isAssignableFrom(LazyCardEntityResponse.UserMessageDetails.class)) {
            LazyCardEntityResponse.UserMessageDetails userMessageDetails = (LazyCardEntityResponse.UserMessageDetails) object;
            type = userMessageDetails.type;
        }

        // An explicit null check; a null key passed to HashMap.get would likewise find no entry
        // here.
        if (type == null) {
            return null;
        }
        // Lookup is an exact, case-sensitive string match; an unknown type returns null.
        return mPushStrategyMap.get(type);
    }

    /**
     * 获取工厂的实现类
     *
     * @return
     */
    public static PushStrategyFactory getInstance() {
        return mPushStrategyFactory;
    }
}
