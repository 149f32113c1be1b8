/*
 * Static helpers for the app: regex checks of mobile, landline and bill numbers, date strings for
 * today, date parsing and day counting, the next four-digit serial number, and hiding the soft
 * keyboard. The date-reading helpers share the DATE pattern, and the date-writing ones share the
 * private format method.
 */
package com.velmemex.kuaididaojia.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {

    /**
     * Year, month and day split by any single non-digit; because callers use find(), the date may
     * sit inside a longer string, for instance with a time after it.
     */
    private static final Pattern DATE = Pattern.compile("(\\d{4})\\D(\\d{1,2})\\D(\\d{1,2})");

    /**
     * 手机号码：1 开头的 11 位数字
     */
    public static boolean isMobileNO(String str) {
        return str.matches("1[3-9]\\d{9}");
    }

    /**
     * 固定电话：可带区号（0 开头 3~4 位，可加"-"），号码 7~8 位
     */
    public static boolean isPhoneNO(String str) {
        // For example "0571-88886666": area code 0571, the optional hyphen, then an eight-digit
        // number starting 1 to 9.
        return str.matches("(0\\d{2,3}-?)?[1-9]\\d{6,7}");
    }

    /**
     * 至少 7 位，只含数字和字母（快递单号）
     */
    public static boolean is7NumOrLetter(String str) {
        return str.matches("[0-9A-Za-z]{7,}");
    }

    /**
     * 当天日期 MMdd，如 0620
     */
    public static String getDate() {
        return format("MMdd", new Date());
    }

    /**
     * 下一个 4 位流水号：0001 -> 0002，9999 之后回到 0001；不是数字时原样返回
     */
    public static String getNewSerialNum(String serialNum) {
        try {
            // Example: 9999 % 9999 + 1 = 1, printed "0001"; "0001" gives 2, printed "0002". A null
            // argument also lands in the catch, since parseInt throws NumberFormatException for
            // it.
            return String.format(Locale.US, "%04d", Integer.parseInt(serialNum) % 9999 + 1);
        } catch (NumberFormatException e) {
            return serialNum;
        }
    }

    /**
     * 当前时间 yyyy-MM-dd HH:mm:ss
     */
    public static String systemTime2dateStr() {
        return format("yyyy-MM-dd HH:mm:ss", new Date());
    }

    /**
     * 当天日期 yyyy-MM-dd
     */
    public static String getDateStr() {
        return format("yyyy-MM-dd", new Date());
    }

    /**
     * 取时间串中的日期部分并统一为 yyyy-MM-dd，如 "2017/6/20 9:05:00" -> "2017-06-20"；认不出时原样返回
     */
    public static String formnatDatestr(String str) {
        Matcher m = DATE.matcher(str);
        if (!m.find()) {
            return str;
        }
        return String.format(Locale.US, "%s-%02d-%02d", m.group(1),
                Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)));
    }

    /**
     * 日期（yyyy-MM-dd）距今天的天数，昨天为 1；认不出时为 0
     */
    public static int calculateDateDiffer(String date) {
        Matcher m = DATE.matcher(date);
        if (!m.find()) {
            return 0;
        }
        Calendar day = Calendar.getInstance();
        day.clear();
        day.set(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)) - 1, Integer.parseInt(m.group(3)));
        Calendar now = Calendar.getInstance();
        Calendar today = Calendar.getInstance();
        today.clear();
        today.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        // Both calendars were cleared and so sit at midnight; rounding the millisecond gap to
        // whole days absorbs a 23- or 25-hour day at a daylight-saving change. A date after today
        // gives a negative count.
        return (int) Math.round((today.getTimeInMillis() - day.getTimeInMillis()) / 86400000.0);
    }

    /**
     * 隐藏软键盘
     */
    public static void HideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    private static String format(String pattern, Date date) {
        // A new SimpleDateFormat per call, because its instances are not thread-safe; the fixed
        // locale keeps the output the same on every device.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }
}
