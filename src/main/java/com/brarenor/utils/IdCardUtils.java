/*
 * Checks a resident ID number in a fixed order: length and character form, then the two-digit
 * region prefix, then the embedded birth date, then, for 18-digit numbers only, the check
 * character. The first failed check returns its user-facing message. Only a number that passes
 * every check returns VALID.
 */
package com.brarenor.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 居民身份证号码校验：18 位（17 位数字 + 校验码 0-9/X）或 15 位旧号（全数字，出生年份为 19xx）
 */
public class IdCardUtils {

    /** 校验通过时的返回值 */
    public static final String VALID = "1";

    /** 前 17 位的加权因子 */
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};

    /** 加权和对 11 取余后对应的校验码 */
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /** 省级行政区代码（号码前两位） */
    private static final List<String> PROVINCES = Arrays.asList(
            "11", "12", "13", "14", "15", "21", "22", "23",
            "31", "32", "33", "34", "35", "36", "37",
            "41", "42", "43", "44", "45", "46", "50", "51", "52", "53", "54",
            "61", "62", "63", "64", "65", "71", "81", "82", "91");

    /**
     * @param idCard 身份证号码，末位 x 大小写均可
     * @return 合法时为 "1"，否则为可直接提示给用户的错误说明
     */
    public static String checkIdCard(String idCard) {
        if (idCard == null || idCard.length() == 0) {
            return "请输入身份证号码";
        }
        // The number is trimmed and upper-cased, so a lower-case x and surrounding spaces are
        // accepted. The empty check runs before trimming, so an all-space input falls through to
        // the length message.
        String id = idCard.trim().toUpperCase(Locale.CHINA);
        String birthday;
        if (id.length() == 18) {
            if (!id.substring(0, 17).matches("\\d{17}") || !id.substring(17).matches("[0-9X]")) {
                return "身份证号码前17位应为数字，最后一位应为数字或X";
            }
            birthday = id.substring(6, 14);
        } else if (id.length() == 15) {
            if (!id.matches("\\d{15}")) {
                return "15位身份证号码应全为数字";
            }
            // Old 15-digit numbers hold a two-digit year at positions 6-11, so 19 is prefixed to
            // form yyyyMMdd; for example, 800101 becomes 19800101.
            birthday = "19" + id.substring(6, 12);
        } else {
            return "身份证号码应为15位或18位";
        }

        if (!PROVINCES.contains(id.substring(0, 2))) {
            return "身份证号码地区编码错误";
        }
        if (!isValidBirthday(birthday)) {
            return "身份证号码中的出生日期无效";
        }
        // The 18-digit form was already checked to have 17 leading digits, so checkCode only ever
        // sees digits there.
        if (id.length() == 18 && id.charAt(17) != checkCode(id)) {
            return "身份证号码校验码错误，请核对";
        }
        return VALID;
    }

    /**
     * 由前 17 位计算第 18 位校验码
     */
    private static char checkCode(String id) {
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        // The weighted sum mod 11 indexes the table, so a remainder of 2 gives X.
        return CHECK_CODES[sum % 11];
    }

    /**
     * yyyyMMdd 须是真实存在的日期，且不晚于今天
     */
    private static boolean isValidBirthday(String birthday) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        // Strict parsing rejects a date such as 19800230 instead of rolling it over into March.
        format.setLenient(false);
        try {
            Date date = format.parse(birthday);
            // A birth date equal to the current moment or earlier passes; any later date fails.
            return !date.after(new Date());
        } catch (ParseException e) {
            return false;
        }
    }
}
