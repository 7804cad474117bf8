package com.evrovan.teaxianzi.utils;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {
    /**
     * 判断时间是否在当前时间之后
     * @param time
     * @return
     */
    @SuppressLint("SimpleDateFormat")
    public static boolean isAfterNow(String time){
        // The input must follow this pattern exactly, with 年, 月, 日, 时 and 分 after each field.
        // Parsing uses the device time zone, and the result is compared with the current device
        // clock.
        SimpleDateFormat df = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分");//设置日期格式
        //先相对当前时间来比较
        Date date1 = null;
        try {
            date1 = df.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // A time that does not fit the pattern is not after now.
        return date1 != null && date1.getTime()>System.currentTimeMillis();
    }


    /**
     * 在给定时间上加上一天
     */
    public static Date getDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // getDate through getDate7 differ only in this count. getDate adds 1 day, getDate3 adds 2,
        // and so on up to getDate7, which adds 6.
        int day = 1;
        // Calendar.DATE carries over into month and year. The time of day is kept in the default
        // time zone.
        calendar.add(Calendar.DATE, day);
        return new Date(calendar.getTimeInMillis());
    }
    /**
     * 在给定时间上加上两天
     */
    public static Date getDate3(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Two days for getDate3.
        int day = 2;
        calendar.add(Calendar.DATE, day);
        return new Date(calendar.getTimeInMillis());
    }

    /**
     * 在给定时间上加上三天
     */
    public static Date getDate4(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Three days for getDate4.
        int day = 3;
        calendar.add(Calendar.DATE, day);
        return new Date(calendar.getTimeInMillis());
    }

    /**
     * 在给定时间上加上四天
     */
    public static Date getDate5(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Four days for getDate5.
        int day = 4;
        calendar.add(Calendar.DATE, day);
        return new Date(calendar.getTimeInMillis());
    }

    /**
     * 在给定时间上加上五天
     */
    public static Date getDate6(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Five days for getDate6.
        int day = 5;
        calendar.add(Calendar.DATE, day);
        return new Date(calendar.getTimeInMillis());
    }
    /**
     * 在给定时间上加上六天
     */
    public static Date getDate7(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int day = 6;
        // Six days for getDate7.
        calendar.add(Calendar.DATE, day);
        return new Date(calendar.getTimeInMillis());
    }

    public static long getTime2(String user_time) {
        // There is no separator between the day and the hour: the date is followed directly by
        // HH:mm. The return value is epoch milliseconds in the device time zone, or 0 when the text
        // does not fit the pattern.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-ddHH:mm");
        Date d = null;
        try {
            d = sdf.parse(user_time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return d == null ? 0 : d.getTime();
    }
}
