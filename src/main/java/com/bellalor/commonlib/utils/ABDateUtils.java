/*
 * Date helpers: getNowTime formats the current clock with a decoded pattern, getTimeDef parses two
 * date strings and returns the whole days between them, and getTimeMinDef tells whether two
 * millisecond timestamps are more than an hour apart.
 */
package com.bellalor.commonlib.utils;

import com.StringDecoder;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ABDateUtils {
    public static String getNowTime(){
        // A new formatter on each call means no SimpleDateFormat instance, which is not
        // thread-safe, is shared between threads.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(StringDecoder.decode(new byte[]{},"")); //转换时间格式
        java.util.Date now = new Date(System.currentTimeMillis());
        String time = simpleDateFormat.format(now);
        return time;
    }

    public static long getTimeDef(String nowdate,String olddate) {
        long between_days=0;
        try {
            SimpleDateFormat format = new SimpleDateFormat(StringDecoder.decode(new byte[]{},""));
            Date cal1  = format.parse(nowdate);
            Date cal2  =format.parse(olddate);
            long time1 = cal1.getTime();
            long time2 = cal2.getTime();
            long minute;
            long hour;
            long diff ;
            // The result is olddate minus nowdate, so it is positive only when olddate is later;
            // integer division truncates toward zero, so 36 hours gives 1 and minus 36 hours gives
            // -1, and a parse failure returns 0.
            diff= time2 - time1;
            between_days = diff / (1000 * 60 * 60 * 24);
            minute = diff % (1000 * 60 * 60 * 24);
            hour = minute / (1000 * 60 * 60);
            minute = minute % (1000 * 60 * 60);
            minute = minute / (1000 * 60);
        } catch (Exception e) {
            return between_days;
        }
        return between_days;
    }

    public static boolean getTimeMinDef(long nowdate,long olddate) {
        try {
            long time1 = nowdate;
            long time2 = olddate;
            long diff ;
            diff= time2 - time1;
            // The gap must be strictly greater than 3,600,000 ms: exactly one hour returns false,
            // and so does any case where olddate is earlier than nowdate.
            if(diff > 1000 * 60 * 60 * 1){
                return true;
            }else{
                return false;
            }

        } catch (Exception e) {
            return false;
        }
    }
}
