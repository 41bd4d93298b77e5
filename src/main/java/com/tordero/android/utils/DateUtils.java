package com.tordero.android.utils;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具
 */
public final class DateUtils {

    /** 精确到秒的日期时间表达式. */
    public static final DateFormat DATETIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static final DateFormat DATETIME_FORMAT2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    /** 精确到分的时分表达式. */
    public static final DateFormat SHORT_TIME_FORMAT = new SimpleDateFormat("HH:mm");

    /** 给定如下的格式：yyyy-MM-dd. */
    public static final DateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");

    public static final String FORMAT_SIMPLE = "yyyy-MM-dd";

    /** 中国日期时间显示转换. */
    public static final DateFormat CHINESE_DATE_FORMAT = new SimpleDateFormat("yyyy年MM月dd日  HH时mm分ss秒");

    /** showjoy的日期时间转换  例如：08月01日20时08分00秒（此转换方法不会返回年）. */
    public static final DateFormat TORDERO_DATE_FORMAT = new SimpleDateFormat("MM月dd日HH时mm分ss秒");

    /** 美丽宝的日期时间转换  例如：06月21日 00时05分（此转换方法不会返回年）. */
    public static final DateFormat MEILIBAO_DATE_FORMAT = new SimpleDateFormat("MM月dd日 HH时mm分");

    /** 以MM-dd HH:mm:ss的格式来格式化时间. */
    public static final DateFormat TIME_FORMAT_SIMPLE = new SimpleDateFormat("MM-dd HH:mm:ss");

    /** 构造初始化. */
    private DateUtils() {

    }

    /**
     * 将日期格式化为带单引号的 yyyy-MM-dd hh24:mi:ss 格式的字符串.
     * @param date
     *            日期
     * @return 日期字符串
     */
    public static String toDateTimeString(final Date date) {
        // The result is wrapped in single quotes; a null date gives null.
        return date == null ? null : "'" + DATETIME_FORMAT.format(date) + "'";
    }

    /**
     * 时间转化为中国人易读
     * @param date 时间
     * @return 时间字符串
     */
    public static String toChinaDateTimeString(final Date date) {
        return date == null ? null : CHINESE_DATE_FORMAT.format(date);
    }

    /**
     * 将 Date 类型转换为 hh24:mi 格式的字符串.
     * @param date
     *            日期
     * @return 时分字符串
     */
    public static String dateToShortString(final Date date) {
        return date == null ? null : SHORT_TIME_FORMAT.format(date);
    }

    /**
     * 将 hh24:mi 格式的字符串转换为日期格式.
     * @param currentDate
     *            当前日期
     * @param shortTime
     *            时分字符串
     * @return an instance of java.util.Date;
     */
    public static Date shortStringToDate(final Date currentDate, final String shortTime) {
        if (currentDate == null) {
            throw new IllegalArgumentException("日期不允许为空,请输入正确的日期!");
        }
        StringBuffer sb = new StringBuffer();
        // Joins the day part, the given HH:mm and fixed seconds, then parses the result with the
        // seconds pattern, so "14:05" gives 14:05:00 on that day.
        sb.append(DATE_FORMAT.format(currentDate)).append(" ").append(shortTime).append(":00");
        try {
            return DATETIME_FORMAT.parse(sb.toString());
        } catch (ParseException e) {
            // A null or malformed shortTime ends here as an IllegalArgumentException, not a
            // ParseException.
            throw new IllegalArgumentException("解析日期出现错误,错误的输入格式:" + shortTime, e);
        }

    }

    /**
     * Helper function. 获取当天的0:0:0.000
     * @param date Date
     * @return date
     */
    public static Date getZeroTime(final Date date) {
        Date newDate = null;
        if(date != null) {
            // Calendar.getInstance uses the default time zone, so the day boundary is local
            // midnight.
            Calendar theCA = Calendar.getInstance();
            theCA.setTime(date);
            theCA.set(Calendar.HOUR_OF_DAY, 0);
            theCA.set(Calendar.MINUTE, 0);
            theCA.set(Calendar.SECOND, 0);
            theCA.set(Calendar.MILLISECOND, 0);
            newDate = theCA.getTime();
        }
        return newDate;
    }

    /**
     * Helper function. 获取当天的23:59:59.999
     * @param date Date
     * @return date.
     */
    public static Date getLastTime(final Date date) {
        Date newDate = null;
        if(date != null) {
            Calendar theCA = Calendar.getInstance();
            theCA.setTime(date);
            theCA.set(Calendar.HOUR_OF_DAY, 0);
            theCA.set(Calendar.MINUTE, 0);
            theCA.set(Calendar.SECOND, 0);
            theCA.set(Calendar.MILLISECOND, 0);
            // Go to the next midnight, then step back 1 ms to get 23:59:59.999 of the same day
            // through calendar fields rather than a fixed offset.
            theCA.add(Calendar.DATE, 1);
            theCA.add(Calendar.MILLISECOND, -1);
            newDate = theCA.getTime();
        }
        return newDate;
    }

    /**
     * 解析日期.
     * @param dateStr
     *            日期字符串
     * @param format
     *            解析表达式
     * @return Date java.util
     */
    public static Date parse(final String dateStr, final String format) {
        Date date = null;
        // A null or empty string or format returns null without parsing; a non-empty string that
        // fails to parse throws IllegalArgumentException.
        if (!TextUtils.isEmpty(dateStr) && !TextUtils.isEmpty(format)) {
            DateFormat df = new SimpleDateFormat(format);
            try {
                date = df.parse(dateStr);
            } catch (ParseException e) {
                throw new IllegalArgumentException(" 解析日期出错,输入格式不正确:" + dateStr, e);
            }
        }
        return date;
    }

    /**
     * 格式化日期.
     * @param date Date
     * @param format String
     * @return String
     */
    public static String format(final Date date, final String format) {
        // Unlike the other helpers, a null date or format is not checked here and throws from the
        // JDK instead of returning null.
        DateFormat df = new SimpleDateFormat(format);
        return df.format(date);
    }

    /**
     * 把时间的分钟整合成时间的格式.
     * @param minute 分钟
     * @return 分钟看起来的样式
     */
    public static String toTimeFormat(final int minute) {
        // Splits into hours and remaining minutes, so 125 gives "02:05"; hours do not wrap, so
        // 1500 gives "25:00".
        return String.format("%02d", minute / 60) + ":" + String.format("%02d", minute % 60);
    }

    /**
     * 转换时间.
     * @param time Long
     * @return Date
     */
    public static Date timeToDate(final Long time) {
        Date date;
        if(time != null) {
            Calendar c = Calendar.getInstance();
            // time is epoch milliseconds; null gives null.
            c.setTimeInMillis(time);
            date = c.getTime();
        } else {
            date = null;
        }

        return date;
    }

    /**
     * 把00：00这类的字符串转为分钟数，格式不符时返回-1.
     * @param time String
     * @return int
     */
    public static int timeToInt(final String time) {
        int timeLong = -1;
        if (time != null) {
            // Needs exactly one colon, else the result is -1; a non-numeric part throws
            // NumberFormatException. "08:30" gives 510, the inverse of toTimeFormat.
            String[] times = time.split(":");
            if (times.length == 2) {
                int hour = Integer.valueOf(times[0]);
                int minute = Integer.valueOf(times[1]);
                timeLong = hour * 60 + minute;
            }
        }
        return timeLong;
    }

    /**
     * showjoy的日期时间转换  例如：08月01日20时08分00秒（此转换方法不会返回年）.
     * @param date Date
     * @return String
     */
    public static String dateToTorderoDate(final Date date) {
        return date == null ? null : TORDERO_DATE_FORMAT.format(date);
    }

    /**
     * 美丽宝的日期时间转换  例如：06月21日 00时05分（此转换方法不会返回年）.
     * @param date Date
     * @return String
     */
    public static String dateToMeiliBaoDate(final Date date) {
        return date == null ? null : MEILIBAO_DATE_FORMAT.format(date);
    }

    /**
     * 以MM-dd HH:mm:ss的格式来格式化时间.
     * @param date Date
     * @return String
     */
    public static String dateToSimpleDate(final Date date) {
        return date == null ? null : TIME_FORMAT_SIMPLE.format(date);
    }

}
