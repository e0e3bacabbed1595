/*
 * Formats dates as yyyy-MM-dd HH:mm:ss and parses text by a given pattern, in the default locale
 * and time zone.
 */
package com.obnetor.lcok.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化与解析
 */
public class TimeUtil {

    private static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /** 按 "yyyy-MM-dd HH:mm:ss" 格式化 **/
    public static String format(Date date) {
        return new SimpleDateFormat(DEFAULT_PATTERN, Locale.getDefault()).format(date);
    }

    /** 按 pattern 解析, 文本不符时返回 null **/
    public static Date parse(String text, String pattern) {
        try {
            // A new formatter is made on each call, since SimpleDateFormat keeps mutable state.
            // Parsing reads from the start of the text, so characters after a match are ignored.
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }
}
