/*
 * Accepts exactly six digits; \d matches only ASCII 0-9 here, and null fails.
 */
package com.obnetor.lcok.utils;

import java.util.regex.Pattern;

/**
 * 输入校验
 */
public class VeryfyUtils {

    /** 门锁临时密码: 6 位数字 **/
    private static final Pattern PASSWORD = Pattern.compile("^\\d{6}$");

    public static boolean isPassword(String password) {
        return password != null && PASSWORD.matcher(password).matches();
    }
}
