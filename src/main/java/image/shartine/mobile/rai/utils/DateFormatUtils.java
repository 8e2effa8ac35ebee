/*
 * Converts durations in milliseconds or seconds, and epoch times, to text, and parses date strings
 * back to epoch milliseconds. Most duration methods build zero-padded clock strings with
 * String.format under Locale.CHINA. They split values by integer division and remainder, so
 * fractions of a second are truncated. Each date method creates its own SimpleDateFormat, so no
 * formatter instance is shared between calls. Both parse methods return the current time when the
 * text cannot be parsed.
 */
package image.shartine.mobile.rai.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormatUtils {

     /**
      * Read by strToLong on every call; the field is package-visible and not final, so a change
      * made elsewhere in the package affects later parses.
      */
     static String TIME_FORMAT_DISPLAY = "yyyy-MM-dd HH:mm:ss";

    /**
     * 日期转long
     */
    public static long strToLong(String timeStr) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(TIME_FORMAT_DISPLAY);
        // Preset to now so that a ParseException yields the current time as the result rather than
        // a null Date.
        Date date = new Date();
        try {
            date = dateFormat.parse(timeStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date.getTime();
    }

    /**
     * 获取时分秒毫秒
     */
    public static int[] getDate(int ms) {
        // Holds hours, minutes, seconds and milliseconds in that order, with hours not wrapped at
        // 24; 3725500 ms gives seconds 3725 and so {1, 2, 5, 500}.
        int[] times = new int[4];
        int seconds = ms / 1000;
        times[0] = seconds / 3600;
        times[1] = (seconds % 3600) / 60;
        times[2] = (seconds % 3600) % 60;
        times[3] = ms % 1000;
        return times;
    }

    public static String formatMillisToMinSec(long millis){
        long seconds = millis / 1000;
        long m = seconds / 60;
        long s = seconds - m * 60;
        // Pads each part to two digits by hand, and minutes are not wrapped into hours: 3723000 ms
        // gives 62:03.
        return (m<10?"0"+m:""+m)+":"+(s<10?"0"+s:""+s);
    }

    public static String formatSecondsToMinSecLocale(int seconds){
        // The explicit locale keeps the output independent of the device's default locale; 125
        // gives 02:05.
        return String.format(Locale.CHINA,"%02d:%02d",seconds/60,seconds%60);
    }

    public static String formatSecondsToHms(int seconds){
        // Hours are not capped at 24, so 90061 seconds gives 25:01:01.
        return String.format(Locale.CHINA,"%02d:%02d:%02d",seconds/3600,seconds%3600/60,seconds%3600%60);
    }

    public static String formatMillisToHours(long millis){
        // Truncates to whole hours, so 5400000 ms (1.5 h) gives 1; zero stays 0 because the bump
        // below needs a positive input.
        long h = (millis / 1000) / 60 / 60;
        // 少于1小时,就显示一小时
        if (millis > 0 && h ==0){
            h++;
        }
        return h + "小时";
    }

    public static String formatMillisToDate(long millis){
        Date date = new Date(millis);
        //定义输出日期时间的模版。
        String dateTimePattern = "yyyy-MM-dd";//可以方便地修改日期格式
        // formatDate formats in the device's default time zone and locale.
        return formatDate(date, dateTimePattern);
    }

    public static String formatMillisWithPattern(long millis,String pattern){
        Date date = new Date(millis);
        //定义输出日期时间的模版。
        return formatDate(date, pattern);
    }

    public static String formatSecondsToMinSec(int seconds){
        int m = seconds / 60;
        // Same hand padding as formatMillisToMinSec, applied to whole seconds; 59 gives 00:59.
        int s = seconds - m * 60;
        return (m<10?"0"+m:""+m)+":"+(s<10?"0"+s:""+s);
    }
    /**
     * 使用用户格式格式化日期
     *
     * @param date 待格式化的日期
     * @param pattern 格式
     * @return 返回字符串格式的日期
     */
    public static String formatDate(Date date, String pattern) {
        // A new formatter on each call; an invalid pattern makes this constructor throw
        // IllegalArgumentException.
        SimpleDateFormat df = new SimpleDateFormat(pattern);
        return df.format(date);
    }

    public static long parseDateToMillis(String dateString,String pattern) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
        // Same fallback as strToLong: an unparsable string yields the current time.
        Date date = new Date();
        try {
            date = dateFormat.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }

    public static String formatSecondsToMinSecSpaced(int seconds) {
        return String.format(Locale.CHINA,"%02d : %02d",seconds/60,seconds%60);
    }

    public static String formatMillisToHms(int millis) {
        // Divides down to whole seconds first, dropping the millisecond remainder.
        return String.format(Locale.CHINA,"%02d:%02d:%02d",millis/1000/3600,(millis/1000)%3600/60,(millis/1000)%3600%60);
    }

    public static String formatMillisToHmsMillis(int millis) {
        String midResult = String.format(Locale.CHINA,"%02d:%02d:%02d",millis/1000/3600,(millis/1000)%3600/60,(millis/1000)%3600%60);
        // Left-pads the millisecond remainder to three digits, so 7 becomes .007; 3723045 gives
        // 01:02:03.045.
        int m = millis%1000;
        if (m < 10){
            midResult = midResult + ".00"+m;
        }else if (m < 100){
            midResult = midResult + ".0"+m;
        }else {
            midResult = midResult + "."+m;
        }
        return midResult;

    }

    public static String formatMillisAuto(int millis) {
        // Switches to three fields at one hour (3600000 ms); below that, 125000 gives 02:05.
        if (millis >= 3600000){
            return String.format(Locale.CHINA,"%02d:%02d:%02d",millis/1000/3600,(millis/1000)%3600/60,(millis/1000)%3600%60);
        }else {
            return String.format(Locale.CHINA,"%02d:%02d",(millis/1000)/60,(millis/1000)%60);
        }
    }

    public static String formatSecondsToHhMmSs(int seconds) {
        return String.format(Locale.CHINA,"%02d:%02d:%02d",seconds/3600,seconds%3600/60,seconds%3600%60);
    }

    public static String formatMillisToMinSecMillis(int millis) {
        // Minutes are not wrapped into hours here, unlike formatMillisToHmsMillis.
        String midResult = String.format(Locale.CHINA,"%02d:%02d",(millis/1000)/60,(millis/1000)%60);
        int m = millis%1000;
        if (m < 10){
            midResult = midResult + ".00"+m;
        }else if (m < 100){
            midResult = midResult + ".0"+m;
        }else {
            midResult = midResult + "."+m;
        }
        return midResult;
    }

    public static String formatSecondsToChineseDuration(int seconds){
        // -1 marks a unit to omit, so zero parts are dropped: 3605 gives 1小时5秒 with no minutes,
        // and 0 gives an empty string.
        int h = -1;
        int m = -1;
        int s = -1;
        if (seconds/3600 > 0){
            h = seconds/3600;
            seconds = seconds - (h * 3600);
        }
        if (seconds/60 > 0){
            m = seconds/60;
            seconds = seconds - (m * 60);
        }
        if (seconds > 0){
            s = seconds;
        }
        return String.format(Locale.CHINA,"%s%s%s",h==-1?"":h+"小时",m==-1?"":m+"分",s==-1?"":s+"秒");
    }

    public static String formatSecondsAuto(int seconds) {
        // Same one-hour switch as formatMillisAuto, on whole seconds.
        if (seconds >= 3600){
            return String.format(Locale.CHINA,"%02d:%02d:%02d",seconds/3600,seconds%3600/60,seconds%3600%60);
        }else {
            return String.format(Locale.CHINA,"%02d:%02d",seconds/60,seconds%60);
        }
    }

    public static String formatSecondsToMinutesChinese(int seconds){
        // Minutes are not split into hours: 3725 gives 62分5秒, and 60 gives 1分 with no seconds
        // part.
        int m = -1;
        int s = -1;
        if (seconds/60 > 0){
            m = seconds/60;
            seconds = seconds - (m * 60);
        }
        if (seconds > 0){
            s = seconds;
        }
        return String.format(Locale.CHINA,"%s%s",m==-1?"":m+"分",s==-1?"":s+"秒");
    }
}
