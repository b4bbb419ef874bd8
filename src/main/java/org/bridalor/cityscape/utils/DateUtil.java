/*
 * Turns epoch-millisecond times and yyyyMMdd strings into display text, and converts between
 * strings, Dates and milliseconds. The relative formatters getDateString, getSendTime and
 * getMMDDEEE compare a time with the current calendar day, then with the day before, before
 * falling back to absolute dates. The parsing helpers str2Date and str2long swallow ParseException
 * and return null or 0. The yyyyMMdd day helpers build on str2long and getYMD. Each call creates
 * its own SimpleDateFormat, so no formatter is shared between threads.
 */
package org.bridalor.cityscape.utils;

import android.text.TextUtils;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class DateUtil {
    private DateUtil() {
    }

    /**
     * On the same calendar day as now, the result is relative: under 10 minutes "刚刚" (just now),
     * under 60 "N分钟前", otherwise whole hours "N小时前". E.g. 25 minutes ago gives "25分钟前" and 150
     * minutes ago gives "2小时前". A later time today gives a negative difference and so "刚刚".
     */
    public static String getDateString(long when) {
        String ret = "";
        Calendar now = Calendar.getInstance();
        Calendar old = Calendar.getInstance();
        old.setTime(new Date(when));
        if (old.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && old.get(Calendar.MONTH) == now.get(Calendar.MONTH)
                && old.get(Calendar.DATE) == now.get(Calendar.DATE)) {
            int diff = subTimeStamp2Minute(when, now.getTimeInMillis());
            if (diff < 10) {
                ret = "刚刚";
            } else if (diff < 60) {
                ret = diff + "分钟前";
            } else {
                ret = subTimeStamp2Hour(when, now.getTimeInMillis()) + "小时前";
            }
        } else {
            // Moving now back one day lets the same field comparison detect yesterday. Because now
            // has changed, the year check below reads a fresh Calendar instead.
            now.add(Calendar.DAY_OF_MONTH, -1);
            if (old.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                    && old.get(Calendar.MONTH) == now.get(Calendar.MONTH)
                    && old.get(Calendar.DATE) == now.get(Calendar.DATE)) {
                ret = "昨天";
            } else if (old.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)) {
                SimpleDateFormat ft = new SimpleDateFormat("M月d日", Locale.getDefault());
                ret = ft.format(old.getTime());
            } else {
                SimpleDateFormat ft = new SimpleDateFormat("yyyy年M月d日", Locale.getDefault());
                ret = ft.format(old.getTime());
            }
        }
        return ret;
    }

    public static int subTimeStamp2Hour(long one, long two) {
        // Built on whole minutes, so 150 minutes gives 2.
        return (subTimeStamp2Minute(one, two) / 60);
    }

    /**
     * Truncates toward zero to whole minutes: 150000 ms gives 2 and -90000 ms gives -1. The result
     * is positive when two is after one.
     */
    public static int subTimeStamp2Minute(long one, long two) {
        return (int) ((two - one) / 60000);
    }

    public static int subTimeStamp2Second(long one, long two) {
        // Resolution is whole minutes, so 150000 ms gives 120, not 150.
        return subTimeStamp2Minute(one, two) * 60;
    }

    /**
     * pubtime must be non-null. Every "Z" becomes a space before parsing, and a parse failure
     * leaves the result null. The date is then reformatted with the same pattern and passed to
     * Timestamp.valueOf, which accepts only yyyy-mm-dd hh:mm:ss[.f...] text. The format must
     * produce that shape, such as YYYY_MM_dd_HH_MM_SS; other shapes make valueOf throw
     * IllegalArgumentException.
     */
    public static Timestamp string2Timestamp(String pubtime, String format) {
        Timestamp timestamp = null;
        SimpleDateFormat simpl = new SimpleDateFormat(format, Locale.getDefault());
        Date date = null;
        try {
            date = simpl.parse(pubtime.replace("Z", " "));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (date != null) {
            SimpleDateFormat simpl2 = new SimpleDateFormat(format,
                    Locale.getDefault());
            timestamp = Timestamp.valueOf(simpl2.format(date));
        }

        return timestamp;
    }

    public static final String DEFAULT_FORMAT = "yyyy-MM-dd HH:mm:ss.SSS";

    /**
     * @return 时间差，以天为单
     */
    public static int getDiff(String date1, String date2) {
        // Empty, null or unparseable input gives 0. Days are whole 24-hour spans, truncated:
        // 20160101 to 20160103 gives 2, and the reverse gives -2.
        if (TextUtils.isEmpty(date1) || TextUtils.isEmpty(date2)) {
            return 0;
        }
        long dur;
        Date d1 = str2Date(date1, YYYYMMDD);
        Date d2 = str2Date(date2, YYYYMMDD);
        if (d1 == null || d2 == null) {
            return 0;
        }

        dur = d2.getTime() - d1.getTime();
        return (int) (dur / (1000 * 60 * 60 * 24));
    }

    /**
     * @param strDate    时间字符
     * @param dateFormat 时间格式
     * @return 将时间字符转为Date
     */
    public static Date str2Date(String strDate, String dateFormat) {
        // A null or empty strDate gives null. A null or empty dateFormat falls back to
        // DEFAULT_FORMAT. An unparseable string logs the error and gives null.
        if (!TextUtils.isEmpty(strDate)) {
            Date date = null;
            if (dateFormat == null || "".equals(dateFormat)) {
                dateFormat = DEFAULT_FORMAT;
            }
            SimpleDateFormat mSimpleDateFormat;
            mSimpleDateFormat = new SimpleDateFormat(dateFormat, Locale.getDefault());
            try {
                date = mSimpleDateFormat.parse(strDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return date;
        }
        return null;
    }

    /**
     * Indexed by Calendar.DAY_OF_WEEK - 1, because that field runs from SUNDAY = 1 to SATURDAY =
     * 7; index 0 is Sunday.
     */
    private static String[] weekNames = {"天", "一", "二", "三", "四", "五", "六"};
    public static final String MMDD = "MM月dd日";
    public static final String HH_MM = "HH:mm";
    public static final String HH_MM_SS = "HH:mm:ss";
    public static final String YYYY_MM_dd_HH_MM_SS = "yyyy-MM-dd HH:mm:ss";
    public static final String YYYY_MM_DD = "yyyy-MM-dd";
    public static final String YYYY_MM_DD_HH_MM = "yyyy-MM-dd HH:mm";
    public static final String YYYY_MM_DD_HH = "yyyy-MM-dd HH";
    public static final String YYYYmmDDhhMMss = "yyyy/MM/dd HH:mm:ss";
    public static final String YYYYMMDD = "yyyyMMdd";


    public static String getDateStringMMDD(long when) {
        SimpleDateFormat dft = new SimpleDateFormat(MMDD, Locale.getDefault());
        return dft.format(new Date(when));
    }

    /**
     * 获取某个时间的前一天
     */
    public static String getPreviousDay(String yymmdd) {
        // str2long parses the date at local midnight and returns 0 on failure, so bad input yields
        // the day before the epoch date. Calendar.add rolls months and years over, so 20160301
        // gives 20160229.
        Date date = new Date(str2long(yymmdd));
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.DATE, -1);
        return getYMD(cal.getTimeInMillis());
    }

    /**
     * 获取某个时间及其前N天的日期
     */
    public static String getPreviousDaysStr(String yymmdd, int day) {
        StringBuilder str = new StringBuilder();
        Date date = new Date(str2long(yymmdd));
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Walks back one day per entry, newest first, and stops early once a date falls before the
        // fixed yyyyMMdd cutoff. E.g. ("20160103", 3) gives "20160103,20160102,20160101". A day
        // count of 0 or less gives "".
        for (int i = 0; i < day; i++) {
            String s = getYMD(cal.getTimeInMillis());
            if (Integer.valueOf(s) < 20151027)
                break;
            str.append(s).append(",");
            cal.add(Calendar.DATE, -1);
        }
        // Drops the comma left after the last date.
        if (str.length() > 0) {
            str.deleteCharAt(str.length() - 1);
        }
        return str.toString();
    }

    public static String getSendTime(long when) {
        String ret = "";
        Calendar old = Calendar.getInstance();
        old.setTime(new Date(when));
        Calendar now = Calendar.getInstance();
        now.setTime(new Date());
        long duration = (new Date().getTime() - when);
        if (old.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && old.get(Calendar.MONTH) == now.get(Calendar.MONTH)
                && old.get(Calendar.DATE) == now.get(Calendar.DATE)) {
            // Times from today get a period word plus HH:mm: hours 0-5 "凌晨", 6-11 "早上", 12-17 "下午"
            // and 18-23 "晚上". E.g. 14:05 gives "下午14:05".
            int hour = old.get(Calendar.HOUR_OF_DAY);
            if (hour >= 0 && hour < 6) {
                ret = "凌晨" + new SimpleDateFormat(HH_MM, Locale.getDefault()).format(new Date(when));
            } else if (hour >= 6 && hour < 12) {
                ret = "早上" + new SimpleDateFormat(HH_MM, Locale.getDefault()).format(new Date(when));
            } else if (hour >= 12 && hour < 18) {
                ret = "下午" + new SimpleDateFormat(HH_MM, Locale.getDefault()).format(new Date(when));
            } else {
                ret = "晚上" + new SimpleDateFormat(HH_MM, Locale.getDefault()).format(new Date(when));
            }
        } else {
            now.add(Calendar.DAY_OF_MONTH, -1);
            if (old.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                    && old.get(Calendar.MONTH) == now.get(Calendar.MONTH)
                    && old.get(Calendar.DATE) == now.get(Calendar.DATE)) {
                ret = "昨天";
            } else {
                now.add(Calendar.DAY_OF_MONTH, 1);
                // now is back to today here. The same week of year, within the last seven days,
                // shows the weekday name; otherwise month and day without the year.
                if (duration < 7 * 24 * 60 * 60 * 1000L
                        && old.get(Calendar.WEEK_OF_YEAR) == now.get(Calendar.WEEK_OF_YEAR)) {
                    // E.g. a Wednesday (DAY_OF_WEEK 4) reads weekNames[3] and gives "周三".
                    ret = "周" + weekNames[old.get(Calendar.DAY_OF_WEEK) - 1];
                } else {
                    // Calendar.MONTH is zero-based, hence the + 1.
                    ret = (old.get(Calendar.MONTH) + 1) + "月" + old.get(Calendar.DATE) + "日";
                }
            }
        }
        return ret;
    }

    /**
     * Today gives "今天". Any other day, past or future, gives month, day and weekday in a form such
     * as "3月2日 星期三".
     */
    public static String getMMDDEEE(long when) {
        String ret = "";
        Calendar old = Calendar.getInstance();
        old.setTime(new Date(when));
        Calendar now = Calendar.getInstance();
        now.setTime(new Date());
        if (old.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && old.get(Calendar.MONTH) == now.get(Calendar.MONTH)
                && old.get(Calendar.DATE) == now.get(Calendar.DATE)) {
            ret = "今天";
        } else {
            ret = (old.get(Calendar.MONTH) + 1) + "月" + old.get(Calendar.DATE) + "日 " + "星期"
                    + weekNames[old.get(Calendar.DAY_OF_WEEK) - 1];
        }
        return ret;
    }

    /**
     * 传入 毫秒值 格式为, yyyyMMdd
     */
    public static String getYMD(long when) {
        SimpleDateFormat simpl = new SimpleDateFormat(YYYYMMDD, Locale.getDefault());
        return simpl.format(new Date(when));
    }

    public static String getY_M_D(long when) {
        SimpleDateFormat simpl = new SimpleDateFormat(YYYY_MM_DD, Locale.getDefault());
        return simpl.format(new Date(when));
    }

    /**
     * 字符串日期 yyyyMMdd 转化为 毫秒值
     */
    public static long str2long(String date) {
        // The date is parsed as local midnight. A parse failure logs the error and returns 0, the
        // epoch, which the day helpers above then format as an ordinary date.
        SimpleDateFormat sdf = new SimpleDateFormat(YYYYMMDD, Locale.getDefault());
        long result = 0;
        try {
            result = sdf.parse(date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 传入 毫秒值 格式为 , MMM
     */
    public static String getMMM(long when) {
        // The ENGLISH locale fixes the short month name, such as "Jan", whatever the device
        // language.
        SimpleDateFormat simpl = new SimpleDateFormat("MMM", Locale.ENGLISH);
        return simpl.format(new Date(when));
    }

    /**
     * 传入 yyyyMMdd 字符串 格式为 , MM
     */
    public static String getMM(String date) {
        // Gives the two-digit month of a yyyyMMdd string, e.g. "20160305" gives "03".
        SimpleDateFormat simpl = new SimpleDateFormat("MM", Locale.ENGLISH);
        return simpl.format(new Date(str2long(date)));
    }

    /**
     * 传入 毫秒值 提取出来yyyy格式
     */
    public static String date2yyyy(long when) {
        SimpleDateFormat simpl = new SimpleDateFormat("yyyy", Locale.getDefault());
        return simpl.format(new Date(when));
    }

    /**
     * 传入 毫秒值 提取出来MM格式
     */
    public static String date2MM(long when) {
        SimpleDateFormat simpl = new SimpleDateFormat("MM", Locale.getDefault());
        return simpl.format(new Date(when));
    }

    /**
     * 传入 毫秒值 提取出来dd格式
     */
    public static String date2dd(long when) {
        SimpleDateFormat simpl = new SimpleDateFormat("dd", Locale.getDefault());
        return simpl.format(new Date(when));
    }

}
