/*
 * Turns timestamps and durations into display strings: short English dates with ordinal suffixes,
 * relative "time ago" labels from string resources, and a year-month-day string for today.
 * isSameDay compares calendar days in the default time zone and decides the "today" case of
 * formatShortDate. getCurrentDateString is also the daily key that UpdateDialogHelper compares.
 */
package com.lorleria.xigua.utils;

import android.content.Context;

import com.lorleria.xigua.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {
    private static final String TAG = DateUtils.class.getSimpleName();

    /**
     * A duration in seconds as mm:ss with total minutes: 125 gives "02:05", 3725 gives "62:05".
     */
    public static String formatDuration(long seconds) {
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    public static String formatShortDate(long time) {
        String result;
        // A timestamp on today's local date yields "今日"; any other becomes a month abbreviation
        // and an ordinal day, such as "Mar.21st".
        if (isSameDay(time, System.currentTimeMillis())) {
            //"时间排除：今天"
            result = "今日";

        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(time);
            Date date = calendar.getTime();
            String monthStr = String.format(Locale.ENGLISH, "%tb", date);
            String dayStr = String.format(Locale.ENGLISH, "%te", date);
            StringBuilder s = new StringBuilder(dayStr);
            // %te has no leading zero, so the exact strings select the suffix. 11, 12 and 13 fall
            // through to "th" as English requires.
            if (dayStr.equals("1") || dayStr.equals("21")) {
                s.append("st");
            } else if (dayStr.equals("2") || dayStr.equals("22")) {
                s.append("nd");
            } else if (dayStr.equals("3") || dayStr.equals("23")) {
                s.append("rd");
            } else {
                s.append("th");
            }
            result = monthStr + "." + s;
        }
        return result;
    }

    public static String getCurrentDateString(Context ctx) {
        Calendar todayCalendar = Calendar.getInstance();
        String minutes = "";
        int minute = todayCalendar.get(Calendar.MINUTE);
        if (minute < 10) {
            minutes = "0" + minute;
        } else {
            minutes = "" + minute;
        }

        // Calendar months start at 0, hence the +1. Month and day are not zero-padded, and the
        // year, month and day resource strings sit after each number.
        String date = todayCalendar.get(Calendar.YEAR)+ctx.getString(R.string.year)+
                (todayCalendar.get(Calendar.MONTH)+1)+ctx.getString(R.string.month)+
                todayCalendar.get(Calendar.DAY_OF_MONTH)+ctx.getString(R.string.day);
        return date;
    }

    public static String formatTimeAgo(Context ctx, long time) {
        Calendar todayCalendar = Calendar.getInstance();
        int rawOffset = TimeZone.getDefault().getRawOffset();
        // Changing the zone does not change the instant, so getTimeInMillis below is still the
        // current time and difference is plain elapsed milliseconds.
        todayCalendar.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date = todayCalendar.getTime();
        String format = "yyyy"+ctx.getString(R.string.year) +"MM"+
                ctx.getString(R.string.month) +"dd" + ctx.getString(R.string.day);
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        Date valueDate = new Date(time);

        String result;
        // A timestamp in the future gives a negative difference, which matches none of the ranges
        // and ends in the just-now branch.
        long difference = todayCalendar.getTimeInMillis() - time;
        // Beyond two days (172,800,000 ms) the date is shown. If the year matches the current
        // year, substring(5) drops the four-digit year and the one character after it, which is
        // the year label when that label is a single character.
        if (difference > 86400000*2) {
            String todayString = dateFormat.format(date);
            String valueString = dateFormat.format(valueDate);
            String todayFirstPart = todayString.substring(0, 4);
            String valueFirstPart = valueString.substring(0, 4);
            if (todayFirstPart.equals(valueFirstPart)) {
                valueString = valueString.substring(5);
            }
            result = valueString;
        } else {
            if ((difference > 86400000) && (difference <= 86400000*2)) {
                //"昨天"
                result = ctx.getString(R.string.yesterday);
            } else if ((difference > 3600000) && (difference <= 86400000)) {
                // Integer division truncates, so 5,400,000 ms (90 minutes) shows as 1 hour. A
                // difference of exactly 60,000 ms or less shows just now.
                long hour = difference/3600000;
                //" 小时前"
                result = String.format(ctx.getString(R.string.hours_ago), hour);
            } else if ((difference > 60000) && (difference <= 3600000)) {
                long minute = difference/60000;
                result = String.format(ctx.getString(R.string.minutes_ago), minute);
            } else {
                result = ctx.getString(R.string.just_now);
            }
        }
        return result;
    }

    public static boolean isSameDay(long compareValue, long baseValue){
        SimpleDateFormat dateTimePattern = new SimpleDateFormat("yyyyMMdd");
        String compareDate = dateTimePattern.format(compareValue);
        String baseDate = dateTimePattern.format(baseValue);
        // Both instants are formatted in the default time zone, so two times minutes apart on
        // either side of local midnight count as different days.
        return (compareDate.equals(baseDate));
    }

}
