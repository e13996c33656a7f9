package com.belmelor.axy.utils;

import java.util.regex.Pattern;

/**
 * Input format checks for the login and form screens.
 */
public class RegexUtil {

    /** Mainland mobile number: 11 digits starting with 1 and 3–9. */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    /** Password: 6 to 16 characters, no whitespace. */
    private static final Pattern PWD = Pattern.compile("^\\S{6,16}$");

    private RegexUtil() {
    }

    public static boolean checkMobile(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    public static boolean matchsPWD(String pwd) {
        return pwd != null && PWD.matcher(pwd).matches();
    }
}
