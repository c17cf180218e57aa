/*
 * Parses and formats dates and gives the current date in the Hong Kong time zone. It also converts
 * between ROC calendar dates written with localized year, month and day labels and dd/MM/yyyy
 * text, where the ROC year is the Gregorian year minus 1911. Weekday names and the three labels
 * come from string resources, so those methods need a Context. Every method is static
 * synchronized, so the two cached SimpleDateFormat instances are only used under the class lock.
 */
package hk.braderix.m6.utils;

import android.content.Context;

import hk.braderix.twlottory.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.apache.commons.lang3.StringUtils;

public abstract class HkDateUtils {

    /**
     * Created lazily with the "Hongkong" time zone and then reused; only the synchronized
     * accessors below read them.
     */
    private static SimpleDateFormat dateTimeFormat;
    private static SimpleDateFormat dateFormat;

    public static String DATE_PATTERN = "dd/MM/yyyy";
    public static String TIME_PATTERN = "HH:mm:ss";

    /**
     * Creates a new format on each call, using the default time zone, and returns null after
     * logging when parsing fails.
     */
    public synchronized static Date parseDate(String dateText, String pattern){
        Date date = null;
        try{
            SimpleDateFormat format = new SimpleDateFormat(pattern);
            date = format.parse(dateText);
        }catch (Exception ex){
            AppLogger.logException("convert2date error", ex);
        }
        return date;
    }

    /**
     * Returns "" on any failure, such as a null date or an invalid pattern, and logs nothing.
     */
    public synchronized static String formatDate(Date date, String pattern){
        String dateText = "";
        try{
            SimpleDateFormat format = new SimpleDateFormat(pattern);
            dateText = format.format(date);
        }catch (Exception ex){
        }
        return dateText;
    }

    public synchronized static String getHongKongDate(){
        Date date = Calendar.getInstance().getTime();
        return hongKongDateFormat().format(date);
    }

    public synchronized static String getHongKongDateTime(){
        Date date = Calendar.getInstance().getTime();
        return hongKongDateTimeFormat().format(date);
    }

    private synchronized static SimpleDateFormat hongKongDateFormat(){
        if(dateFormat == null) {
            TimeZone tz = TimeZone.getTimeZone("Hongkong");
            dateFormat = new SimpleDateFormat(DATE_PATTERN);
            dateFormat.setTimeZone(tz);
        }
        return dateFormat;
    }

    private synchronized static SimpleDateFormat hongKongDateTimeFormat(){
        if(dateTimeFormat == null) {
            TimeZone tz = TimeZone.getTimeZone("Hongkong");
            dateTimeFormat = new SimpleDateFormat(DATE_PATTERN + " " + TIME_PATTERN);
            dateTimeFormat.setTimeZone(tz);
        }
        return dateTimeFormat;
    }

    /**
     * shortDate must be dd/MM/yyyy; a fixed midday time is appended so that it matches the
     * date-time pattern. Returns "" when parsing fails. The weekday is read in the default time
     * zone, the same one parseDate used.
     */
    public synchronized static String getWeekdayName(Context context, String shortDate){
        Date eventDate = null;
        try{
            eventDate = parseDate(shortDate + " 12:00:01", DATE_PATTERN + " " + TIME_PATTERN);
        }catch (Exception ex){
            AppLogger.logException("getShortWeekDate error", ex);
        }
        if(eventDate == null){
            return "";
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(eventDate);
        int weekday = cal.get(Calendar.DAY_OF_WEEK);
        AppLogger.printDebug("week", "week " + weekday);
        String word = "";
        switch (weekday) {
            case Calendar.SUNDAY:
                word = context.getResources().getString(R.string.weekday_sunday);
                break;
            case Calendar.MONDAY:
                word = context.getResources().getString(R.string.weekday_monday);
                break;
            case Calendar.TUESDAY:
                word = context.getResources().getString(R.string.weekday_tuesday);
                break;
            case Calendar.WEDNESDAY:
                word = context.getResources().getString(R.string.weekday_wednesday);
                break;
            case Calendar.THURSDAY:
                word = context.getResources().getString(R.string.weekday_thursday);
                break;
            case Calendar.FRIDAY:
                word = context.getResources().getString(R.string.weekday_friday);
                break;
            case Calendar.SATURDAY:
                word = context.getResources().getString(R.string.weekday_saturday);
                break;
        }
        return word;
    }

    // ROC date written with year, month and day labels => dd/MM/yyyy
    public synchronized static String convertRocDate(Context context, String rocDate){
        if(StringUtils.isBlank(rocDate)){
            return rocDate;
        }
        String dateText = rocDate;
        String yearLabel = context.getString(R.string.roc_year_suffix);
        String monthLabel = context.getString(R.string.roc_month_suffix);
        String dayLabel = context.getString(R.string.roc_day_suffix);
        List labelList = new ArrayList();
        labelList.add(yearLabel);
        labelList.add(monthLabel);
        labelList.add(dayLabel);
        // The split pattern is built from the three labels; when split does not give exactly three
        // pieces, the input comes back unchanged.
        String splitter = TextTemplate.replacePlaceholders("[#1#|#2#|#3#]", labelList);
        String [] dateArray = dateText.split(splitter);
        if(dateArray.length != 3){
            return dateText;
        }
        // Pieces "114", "3" and "5" give year 2025, and the zero-padded month and day then produce
        // "05/03/2025".
        int year = TextTemplate.parseIntegerOrNull(dateArray[0]);
        int month = TextTemplate.parseIntegerOrNull(dateArray[1]);
        int day = TextTemplate.parseIntegerOrNull(dateArray[2]);
        year = year + 1911;

        String monthText = "" + month;
        String dayText = "" + day;
        if(month < 10){
            monthText = "0" + month;
        }
        if(day < 10){
            dayText = "0" + day;
        }
        dateText = dayText + "/" + monthText + "/" + year;
        return dateText;
    }

    /**
     * Returns rocDate unchanged whenever convertRocDate leaves it as it was, the weekday is blank,
     * or any step throws.
     */
    public synchronized static String formatRocDateWithWeekday(Context context, String rocDate){
        try{
            String dateText = convertRocDate(context, rocDate);
            if(StringUtils.isBlank(dateText) || dateText.equals(rocDate)){
                return rocDate;
            }

            String weekday = getWeekdayName(context, dateText);
            if(StringUtils.isBlank(weekday)){
                return rocDate;
            }
            // Drops the first four characters of the input and appends the weekday in parentheses
            // plus a trailing space.
            return rocDate.substring(4) + " (" + weekday + ") ";
        }catch (Exception ex){
            return rocDate;
        }
    }

    // dd/MM/yyyy => ROC year, month and day with their labels
    public synchronized static String formatRocDateForDisplay(Context context, String rocDate){
        if(StringUtils.isBlank(rocDate)){
            return rocDate;
        }

        String splitter = "/";
        String [] dateArray = rocDate.split(splitter);
        if(dateArray.length != 3){
            return rocDate;
        }
        // "05/03/2025" gives year 114 followed by the labels. Month and day are written from their
        // parsed values with no padding, so the result is 114, year label, 3, month label, 5, day
        // label. Input that does not split into exactly three parts on '/' comes back unchanged.
        int day = TextTemplate.parseIntegerOrNull(dateArray[0]);
        int month = TextTemplate.parseIntegerOrNull(dateArray[1]);
        int year = TextTemplate.parseIntegerOrNull(dateArray[2]);
        year = year - 1911;

        String yearLabel = context.getString(R.string.roc_year_suffix);
        String monthLabel = context.getString(R.string.roc_month_suffix);
        String dayLabel = context.getString(R.string.roc_day_suffix);

        String dateText = year + yearLabel + month + monthLabel + day + dayLabel;

        return dateText;
    }

}
