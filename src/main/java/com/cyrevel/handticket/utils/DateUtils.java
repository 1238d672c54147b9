/*
 * Converts between millisecond timestamps and text in the yyyy-MM-dd HH:mm:ss pattern, using the
 * device's default time zone. Each call builds its own SimpleDateFormat, so no formatter is
 * shared.
 */
package com.cyrevel.handticket.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间戳与日期互转，日期格式为 yyyy-MM-dd HH:mm:ss，时间戳为毫秒。
 */
public class DateUtils {

    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * 将时间戳转换为时间
     */
    public static String stampToDate(Long millis) {
        return new SimpleDateFormat(PATTERN).format(new Date(millis));
    }

    /**
     * 将时间转换为时间戳，返回毫秒数的字符串
     */
    public static String dateToStamp(String date) throws ParseException {
        // Throws ParseException when the text does not start with the pattern, and returns the
        // milliseconds as a string.
        return String.valueOf(new SimpleDateFormat(PATTERN).parse(date).getTime());
    }
}
