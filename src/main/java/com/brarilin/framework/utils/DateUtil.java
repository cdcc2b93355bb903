/*
 * Formats millisecond timestamps and durations for display, and answers calendar questions against
 * the device clock. All date formatting goes through formLocalTime(String, Date), which builds a
 * fresh SimpleDateFormat per call in the default locale and time zone. The relative formatters
 * decide "today" by comparing yyyy-MM-dd strings in judgeTimeIsCurrentDate. They decide
 * "yesterday" by shifting the timestamp one day forward, and year membership through
 * isCurrentYear.
 */
package com.brarilin.framework.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 描 述 : 时间格式化工具，时间戳均为毫秒，按本地时区显示
 */
public class DateUtil {

    /**
     * Millisecond units used for getTimeStr's buckets and for stepping a timestamp forward one
     * day.
     */
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * 按格式显示时间戳
     */
    public static String formLocalTime(String pattern, long time) {
        return formLocalTime(pattern, new Date(time));
    }

    public static String formLocalTime(String pattern, Date date) {
        // A new formatter per call avoids sharing a SimpleDateFormat, which is not thread-safe,
        // between callers.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * 年月日时分，如 2020-01-02 12:30
     */
    public static String formLocalTime(long time) {
        return formLocalTime("yyyy-MM-dd HH:mm", time);
    }

    /**
     * 精确到分钟，同 {@link #formLocalTime(long)}
     */
    public static String formLocalTimeToM(long time) {
        return formLocalTime("yyyy-MM-dd HH:mm", time);
    }

    /**
     * 月日，如 01-02
     */
    public static String formLocalTimeToMMdd(long time) {
        return formLocalTime("MM-dd", time);
    }

    public static Date getDateFromDateString(String date, String pattern) throws ParseException {
        return new SimpleDateFormat(pattern, Locale.getDefault()).parse(date);
    }

    /**
     * 秒数显示为 分:秒，如 65 为 01:05
     */
    public static String getMinAndSec(int seconds) {
        // Minutes are not wrapped at 60, so 3725 seconds gives 62:05; formatSecondsToTimeStr
        // switches to hours at 3600.
        return String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * 毫秒显示为 分:秒，如 65000 为 01:05
     */
    public static String formatMillions(long millis) {
        // The sub-second remainder is truncated: 65999 ms shows 01:05.
        return getMinAndSec((int) (millis / 1000));
    }

    /**
     * 秒数显示为 分:秒，满一小时显示 时:分:秒
     */
    public static String formatSecondsToTimeStr(long seconds) {
        // Example: 3599 gives 59:59, while 3600 gives 01:00:00.
        if (seconds >= 3600) {
            return secondToTimeTwo(seconds);
        }
        return getMinAndSec((int) seconds);
    }

    /**
     * 秒数显示为两位的 时:分:秒，如 3725 为 01:02:05
     */
    public static String secondToTimeTwo(long seconds) {
        // Hours are not wrapped at 24: 90000 seconds gives 25:00:00.
        return String.format(Locale.getDefault(), "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    /**
     * 毫秒计时显示为 时:分:秒
     */
    public static String formatSecond(long millis) {
        return secondToTimeTwo(millis / 1000);
    }

    /**
     * 发布时间：一分钟内“刚刚”，一小时内“N分钟前”，当天“N小时前”，昨天“昨天”，今年“MM-dd”，更早“yyyy-MM-dd”
     */
    public static String getTimeStr(long time) {
        // diff is negative for future timestamps; those skip the first three buckets and fall
        // through to the yesterday check or a plain date.
        long diff = System.currentTimeMillis() - time;
        if (diff >= 0 && diff < MINUTE) {
            return "刚刚";
        }
        if (diff >= 0 && diff < HOUR) {
            // Whole minutes, truncated: a diff of 150000 ms gives 2分钟前.
            return diff / MINUTE + "分钟前";
        }
        // Reached only when diff is at least an hour. Posted at 09:00 and checked at 11:59 today,
        // this gives 2 hours through integer division.
        if (diff >= 0 && judgeTimeIsCurrentDate(time)) {
            return diff / HOUR + "小时前";
        }
        // If the timestamp plus one day falls on today's date, the timestamp itself was on
        // yesterday's date.
        if (judgeTimeIsCurrentDate(time + DAY)) {
            return "昨天";
        }
        return isCurrentYear(time) ? formLocalTime("MM-dd", time) : formLocalTime("yyyy-MM-dd", time);
    }

    /**
     * 列表顶部的时间：当天“HH:mm”，今年“MM-dd”，更早“yyyy-MM-dd”
     */
    public static String getTimeStrTop(long time) {
        if (judgeTimeIsCurrentDate(time)) {
            return formLocalTime("HH:mm", time);
        }
        return isCurrentYear(time) ? formLocalTime("MM-dd", time) : formLocalTime("yyyy-MM-dd", time);
    }

    /**
     * 私信时间：当天“HH:mm”，昨天“昨天 HH:mm”，今年“MM-dd HH:mm”，更早“yyyy-MM-dd”
     */
    public static String getTimePriLetter(long time) {
        if (judgeTimeIsCurrentDate(time)) {
            return formLocalTime("HH:mm", time);
        }
        // Same one-day shift as getTimeStr to detect yesterday.
        if (judgeTimeIsCurrentDate(time + DAY)) {
            return "昨天 " + formLocalTime("HH:mm", time);
        }
        return isCurrentYear(time) ? formLocalTime("MM-dd HH:mm", time) : formLocalTime("yyyy-MM-dd", time);
    }

    /**
     * 直播开始时间，如 01月02日 19:30
     */
    public static String getLiveTimeStr(long time) {
        return formLocalTime("MM月dd日 HH:mm", time);
    }

    /**
     * 直播详情的开课时间，如 2020-01-02 19:30
     */
    public static String getLiveDetailTimeStr(long time) {
        return formLocalTime("yyyy-MM-dd HH:mm", time);
    }

    /**
     * 时间戳是否在今天
     */
    public static boolean judgeTimeIsCurrentDate(long time) {
        // Compares the formatted dates as strings, so the test follows the local calendar day
        // rather than a 24-hour window.
        return formLocalTime("yyyy-MM-dd", time).equals(formLocalTime("yyyy-MM-dd", System.currentTimeMillis()));
    }

    /**
     * 当前时间是否已到（含）某个整点，如 17 表示 17:00 之后
     */
    public static boolean judgeCurrentTimeIsAfter(int hour) {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY) >= hour;
    }

    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * 当前月份，1 到 12
     */
    public static int getCurrentMonth() {
        // Calendar.MONTH is zero-based, hence the +1.
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    private static boolean isCurrentYear(long time) {
        Calendar calendar = Calendar.getInstance();
        // The timestamp's year in the default time zone, compared with the current year.
        calendar.setTimeInMillis(time);
        return calendar.get(Calendar.YEAR) == getCurrentYear();
    }
}
