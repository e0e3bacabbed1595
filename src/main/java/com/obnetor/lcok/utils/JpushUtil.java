/*
 * Checks that a push alias or tag is non-empty and made only of the characters the pattern allows,
 * including the CJK ideographs U+4E00..U+9FA5.
 */
package com.obnetor.lcok.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 极光推送相关工具
 */
public class JpushUtil {

    /** 别名与标签只能由字母、数字、下划线、汉字及 @!#$&*+=.| 组成 **/
    private static final Pattern TAG_ALIAS = Pattern.compile("^[\u4E00-\u9FA50-9a-zA-Z_!@#$&*+=.|]+$");

    public static boolean isValidTagAndAlias(String s) {
        return !TextUtils.isEmpty(s) && TAG_ALIAS.matcher(s).matches();
    }
}
