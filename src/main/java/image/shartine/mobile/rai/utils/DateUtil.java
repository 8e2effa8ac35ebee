/*
 * Converts dates and timestamps to seconds or yyyy-MM-dd text, compares times with now, draws a
 * random yes/no, and checks today's day of month against stored values. Every method reads the
 * clock, time zone or randomness at call time.
 */
package image.shartine.mobile.rai.utils;

import image.shartine.mobile.rai.app.MMKVCache;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {

    /**
     * 获取日期对应的秒数时间戳
     */
    public static int getSecondTimestamp(Date date) {
        if (null == date) {
            return 0;
        }
        // Cuts the last three digits off the millisecond text, which divides by 1000; 5123 becomes
        // 5, and 999 or less gives 0.
        String timestamp = String.valueOf(date.getTime());
        int length = timestamp.length();
        if (length > 3) {
            return Integer.valueOf(timestamp.substring(0, length - 3));
        } else {
            return 0;
        }
    }

    /**
     * 和当前时间比较大小
     *
     * @param timestamp 毫秒级
     * @return now 比 timestamp 早(小) 返回 true，now 比 timestamp 晚(大) 返回 false
     */

    public static boolean compareNowTime(Long timestamp) {
        Date data = new Date();
        Date timeStampData = new Date(timestamp);
        // True only when the timestamp is strictly in the future; an equal time gives false.
        boolean a = data.compareTo(timeStampData) < 0;
        return a;
    }

    public static boolean compareNowTime(String timestamp) {
        Date data = new Date();
        try {
            // The text is parsed as midnight of that day in the default zone, so any moment on
            // that day gives false, as does unparsable input.
            Date timeStampData = new SimpleDateFormat("yyyy-MM-dd").parse(timestamp);
            boolean a = data.compareTo(timeStampData) < 0;
            return a;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static String formatToStr(Long timestamp) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return simpleDateFormat.format(new Date(timestamp));
    }

    public static long toDate_yyyymmdd(long yyyymmdd) {
        long data = 0;
        try {
            // The number's decimal digits are read as yyyyMMdd; unparsable input returns 0.
            data = new SimpleDateFormat("yyyyMMdd").parse(yyyymmdd+"").getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return data;
    }


    public static boolean isPlayAds(){
        int min= 1 ;
        int max=13 ;

        // s is uniformly 1 to 13, so the result is false with probability 1/13.
        int s = (int) (Math.random() * max) + min;
        return !(s == 1);
    }

    public static int getNowDay(){
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.DATE);
    }

    public static boolean isNotInsertBaidu(){
        Calendar calendar = Calendar.getInstance();
        // Compares only the day of month, so the same day number in another month also matches.
        return calendar.get(Calendar.DATE) != MMKVCache.Companion.getGetInsertBaiduInter();
    }

    public static boolean isNotInsertDelete(){
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.DATE) != MMKVCache.Companion.getGetInsertDeleteButton();
    }

    public static boolean isNotInsertMain(){
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.DATE) != MMKVCache.Companion.getInsertMain();
    }

}
