/*
 * Formats a date's day of month and its Chinese weekday name in the device's default locale and
 * time zone.
 */
package com.obnetor.lcok.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期显示工具
 */
public class DateUtils {

    private static final String[] WEEK_DAYS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /** 日期中的日, 两位, 如 "05" **/
    public static String getDay(Date date) {
        return new SimpleDateFormat("dd", Locale.getDefault()).format(date);
    }

    /** 日期是星期几, 如 "周一" **/
    public static String getDayWeek(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // DAY_OF_WEEK runs from SUNDAY=1 to SATURDAY=7, so subtracting 1 indexes WEEK_DAYS
        // starting from 周日.
        return WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }
}
