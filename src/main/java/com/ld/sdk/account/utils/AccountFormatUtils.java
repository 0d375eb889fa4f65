/*
 * Validates mainland phone numbers and identity card numbers: an 18-digit card goes through
 * length, digit, birthday and checksum tests in that order, returning the first failure's message
 * or the card itself, while a 15-digit card is turned into birthday, sex and the number.
 */
package com.ld.sdk.account.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 手机号与身份证号码的格式规则
 */
public class AccountFormatUtils {
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    /**
     * 11位数字且以1开头
     */
    public static boolean isPhoneNumber(String phone) {
        return phone != null && phone.matches("^1\\d{10}$");
    }

    /**
     * 校验18位身份证号码：合法时返回号码本身，否则返回错误提示
     */
    public static String checkIdCard(String card) {
        if (card == null || card.length() != 18) {
            return "身份证号码长度应该为18位";
        }
        if (!card.matches("^\\d{17}[\\dXx]$")) {
            return "身份证号码除最后一位外都应为数字";
        }
        if (parseBirthday(card.substring(6, 14)) == null) {
            return "身份证生日无效";
        }
        // The weighted sum of the first 17 digits mod 11 picks the expected last character,
        // upper-cased so x matches X; for 11010519491231002X the sum is 167, 167 % 11 = 2, and
        // CHECK_CODES.charAt(2) is 'X', so it passes.
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (card.charAt(i) - '0') * WEIGHTS[i];
        }
        if (CHECK_CODES.charAt(sum % 11) != Character.toUpperCase(card.charAt(17))) {
            return "身份证校验码错误";
        }
        return card;
    }

    /**
     * 15位身份证号码的信息：[生日, 性别, 号码]，号码无效时返回 null
     */
    public static String[] getIdCardInfo(String card) {
        if (card == null || !card.matches("^\\d{15}$")) {
            return null;
        }
        // A 15-digit card has a two-digit year, always read as 19xx: 110105491231002 gives
        // 19491231, returned as 1949-12-31, and its last digit 2 is even, so 女.
        String birthday = "19" + card.substring(6, 12);
        if (parseBirthday(birthday) == null) {
            return null;
        }
        String sex = (card.charAt(14) - '0') % 2 == 1 ? "男" : "女";
        return new String[]{birthday.substring(0, 4) + "-" + birthday.substring(4, 6) + "-"
                + birthday.substring(6), sex, card};
    }

    /**
     * yyyyMMdd 格式的真实日期，且不晚于今天
     */
    private static Date parseBirthday(String text) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        // Non-lenient parsing rejects dates such as 19490231 instead of rolling them into March.
        format.setLenient(false);
        try {
            Date date = format.parse(text);
            return date.after(new Date()) ? null : date;
        } catch (ParseException e) {
            return null;
        }
    }
}
