/*
 * Formats a date as year-month-day, with the month and day padded to two digits. It uses a
 * GregorianCalendar in the default time zone and locale. The no-argument and long overloads build
 * a Date and delegate to the Date version.
 */
package obtetra.utils;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class CJSDateFormatter {

    public static String getDate() {
        return getDate(new Date());
    }

    public static String getDate(Date date) {
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTime(date);

        String year = new Integer(calendar.get(Calendar.YEAR)).toString();
        //Calendar.MONTH is zero-based
        String month = new Integer(calendar.get(Calendar.MONTH) + 1).toString();
        String day = new Integer(calendar.get(Calendar.DAY_OF_MONTH)).toString();
        
        //01 instead of 1
        if (!(month.length() == 2)) {
            // A zero-based month index of 2 becomes 3 and then "03".
            month = "0" + month;
        }
        //01 instead of 1
        if (!(day.length() == 2)) {
            day = "0" + day;
        }

        return year + "-" + month + "-" + day;
    }

    public static String getDate(long time) {
        return getDate(new Date(time));
    }
}
