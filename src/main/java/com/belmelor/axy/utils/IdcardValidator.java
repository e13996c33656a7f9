package com.belmelor.axy.utils;

import java.util.Calendar;

/**
 * Checks mainland resident identity card numbers.
 * <p>
 * 18 digits: a 6-digit area code, the birth date yyyyMMdd, a 3-digit sequence and a check
 * character (0–9 or X), which is the weighted sum of the first 17 digits (weights 7 9 10 5 8 4 2
 * 1 6 3 7 9 10 5 8 4 2) modulo 11 mapped through "10X98765432".
 * <p>
 * 15 digits (the older form): a 6-digit area code, the birth date yyMMdd in the 1900s and a
 * 3-digit sequence, with no check character.
 */
public class IdcardValidator {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";
    /** First two digits: the province-level area codes in use. */
    private static final int[] PROVINCE_CODES = {11, 12, 13, 14, 15, 21, 22, 23, 31, 32, 33, 34, 35, 36, 37,
            41, 42, 43, 44, 45, 46, 50, 51, 52, 53, 54, 61, 62, 63, 64, 65, 71, 81, 82, 91};

    private IdcardValidator() {
    }

    /**
     * True for a valid 15- or 18-digit number (a lower-case x is accepted as the check
     * character).
     */
    public static boolean isValidatedAllIdcard(String idcard) {
        if (idcard == null) {
            return false;
        }
        idcard = idcard.trim();
        if (idcard.length() == 15) {
            return isValidate15Idcard(idcard);
        }
        if (idcard.length() == 18) {
            return isValidate18Idcard(idcard);
        }
        return false;
    }

    private static boolean isValidate18Idcard(String idcard) {
        String body = idcard.substring(0, 17);
        if (!body.matches("\\d{17}")) {
            return false;
        }
        if (!isProvinceCode(body.substring(0, 2))) {
            return false;
        }
        int year = Integer.parseInt(body.substring(6, 10));
        int month = Integer.parseInt(body.substring(10, 12));
        int day = Integer.parseInt(body.substring(12, 14));
        if (!isBirthday(year, month, day)) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (body.charAt(i) - '0') * WEIGHTS[i];
        }
        char check = Character.toUpperCase(idcard.charAt(17));
        return check == CHECK_CODES.charAt(sum % 11);
    }

    private static boolean isValidate15Idcard(String idcard) {
        if (!idcard.matches("\\d{15}")) {
            return false;
        }
        if (!isProvinceCode(idcard.substring(0, 2))) {
            return false;
        }
        int year = 1900 + Integer.parseInt(idcard.substring(6, 8));
        int month = Integer.parseInt(idcard.substring(8, 10));
        int day = Integer.parseInt(idcard.substring(10, 12));
        return isBirthday(year, month, day);
    }

    private static boolean isProvinceCode(String code) {
        int value = Integer.parseInt(code);
        for (int c : PROVINCE_CODES) {
            if (c == value) {
                return true;
            }
        }
        return false;
    }

    /**
     * A real calendar date from 1900 up to today.
     */
    private static boolean isBirthday(int year, int month, int day) {
        if (year < 1900 || month < 1 || month > 12 || day < 1) {
            return false;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        if (day > calendar.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            return false;
        }
        calendar.set(Calendar.DAY_OF_MONTH, day);
        return !calendar.after(Calendar.getInstance());
    }
}
