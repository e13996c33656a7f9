/*
 * Lists the push message types the app accepts, each constant pairing a Java name with the
 * lowercase type string carried in the push payload. JPushBroadcastReceiver drops any message
 * whose type string is not one of these values.
 */
package com.belmelor.axy.jpush;

import com.belmelor.axy.utils.StringUtils;

public enum MessageDefaultType {
    /**
     * 以图搜图,图形卡片
     */
    similarimagescard("similarimagescard"),
    /**
     * H5界面.
     */
    h5("h5"),
    /**
     * 提醒类型消息.
     */
    text("text"),
    /**
     * 我的反馈.
     */
    feedback("feedback"),
    /**
     * 答题奖金.
     */
    reward("reward"),
    /**
     * 推荐贷款.
     */
    LOANDETAIL("loandetail"),
    /**
     * guide 分期攻略.
     */
    GUIDE("guide"),
    GUIDELIST("guidelist"),
    /**
     * store 商家推送.
     */
    STORE("store"),
    /**
     * goods 商家推送.
     */
    GOODS("goods"),
    /**
     * 新手答题推送
     */
    LOANQA("loanqa"),
    /**
     * 卡片评论回复以及点赞.
     */
    CARDCOMMENTS("cardcomments"),
    /**
     * 消息页面 -图文类型.
     */
    IMAGE("image"),
	/**
	 * 分期评论回复以及点赞.
	 */
	LOANCOMMENTS("loancomments");

    /**
     * The payload type string. Matching against it is exact and case-sensitive, so "Guide" does
     * not match GUIDE.
     */
    private final String value;

    MessageDefaultType(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }

    /**
     * Compares against the constant names, not the payload strings, so "GUIDE" matches but "guide"
     * does not. Input that StringUtils.isEmpty rejects gives false without a scan.
     */
    public static boolean containsName(String name) {
        boolean result = false;
        if (!StringUtils.isEmpty(name)) {
            MessageDefaultType[] defaultTypes = MessageDefaultType.values();
            for (MessageDefaultType type : defaultTypes) {
                if (type.name().equals(name)) {
                    result = true;
                    break;
                } else {
                    continue;
                }
            }
        }

        return result;
    }

    /**
     * Scans the constants in declaration order and compares each value(); for example,
     * "loandetail" matches LOANDETAIL. Input that StringUtils.isEmpty rejects gives false.
     */
    public static boolean containsValue(String value) {
        boolean result = false;
        if (!StringUtils.isEmpty(value)) {
            MessageDefaultType[] defaultTypes = MessageDefaultType.values();
            for (MessageDefaultType type : defaultTypes) {
                if (type.value().equals(value)) {
                    result = true;
                    break;
                } else {
                    continue;
                }
            }
        }

        return result;
    }
}
