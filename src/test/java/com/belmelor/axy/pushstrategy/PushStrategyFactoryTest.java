package com.belmelor.axy.pushstrategy;

import com.belmelor.axy.bean.LazyCardEntityResponse;
import com.belmelor.axy.jpush.JpushMessageDetails;

import org.junit.Test;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The strategy a push or a stored message runs is chosen by its type; unknown types run none. */
public class PushStrategyFactoryTest {

    /**
     * Only the type is set, because the factory picks the strategy from the type alone.
     */
    private static JpushMessageDetails push(String type) {
        JpushMessageDetails details = new JpushMessageDetails();
        details.type = type;
        return details;
    }

    @Test
    public void picksTheStrategyForEachTypeOfPushOrMessage() {
        PushStrategyFactory factory = PushStrategyFactory.getInstance();
        assertTrue(factory.creator(push("loandetail")) instanceof PushLoanDetailStrategy);
        assertTrue(factory.creator(push("h5")) instanceof PushHtmlStrategy);
        assertTrue(factory.creator(push("feedback")) instanceof PushFeedBackStrategy);
        // UserMessageDetails is an inner class, so it needs an outer LazyCardEntityResponse
        // instance to be created.
        LazyCardEntityResponse.UserMessageDetails message = new LazyCardEntityResponse().new UserMessageDetails();
        message.type = "guidelist";
        assertTrue(factory.creator(message) instanceof PushGuideListStrategy);
    }

    @Test
    public void runsNothingForATypeWithoutStrategyOrWithoutType() {
        PushStrategyFactory factory = PushStrategyFactory.getInstance();
        assertNull(factory.creator(push("store")));
        // A missing type must yield no strategy rather than an exception.
        assertNull(factory.creator(push(null)));
    }
}
