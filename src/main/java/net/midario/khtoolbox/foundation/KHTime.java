package net.midario.khtoolbox.foundation;

import android.util.Log;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class KHTime {
	private static final String TAG = "KHTime";

    /**
     * HH prints hours 00 to 23, so midnight shows as 00, and mm pads minutes to two digits.
     */
    public static final String dateFormat = "yyyy-MM-dd HH:mm:ss";
    public static final String dateFormatYearMonthDayHourSeconds = "yyyy-MM-dd HH:mm";
    public static final String dateFormatNoTime = "yyyy-MM-dd";
    public static final String dateFormatNormalWith12Hour = "MM/dd/yy hh:mm a";
    public static final String dateFormat12HoursMinutes = "hh:mm a";
    public static final String dateFormat24HoursMinutes = "HH:mm";
    public static final String dateFormatRow = "dd/MMM";
    public static final String dateFormatDetailChart = "MM/dd";
    public static final String dateFormatChartWeek = "dd MMMM";
    public static final String dateFormatChartMonth = "MMMM yy";
    public static final String dateFormatChartYear = "yyyy";    
    public static final String dateFormatDetail = "EEEE, MMMM dd";
    public static final String dateFormatMonthDayYear = "MM/dd/yyyy";

    /**
     * Four or more M letters give the full month name.
     */
    public static final String fullFieldsPattern = "EEEE, MMMMMM d, yyyy";
    public static final String fullMonthDayOfMonthFullYearPattern = "MMMMMM d, yyyy";
    public static final String fullMonthDayOfMonthPattern = "MMMMMM d";
    public static final String fullMonthAndYearPattern = "MMMMMM yyyy";

    /**
     * Month, day and zone names follow the default locale unless the formatter is given one.
     */
    public static final String RFC_WEB_MODIFIED_SINCE = "EEE, dd MMM yyyy HH:mm:ss zzz";

    // DatePrinter conditional strings of text
    private static final String TODAY = "Today";
    private static final String YESTERDAY = "Yesterday";
    private static final String UNKNOWN = "Unknown";
    private static final String MINUTE_AGO = "minute ago";
    private static final String MINUTES_AGO = "minutes ago";
    private static final String SECONDS_AGO = "seconds ago";
    private static final String DAY_AGO = "day ago";
    private static final String DAYS_AGO = "days ago";

    /**
     * The Z is a quoted literal, not a zone field, so every formatter using this pattern must set
     * the GMT zone itself.
     */
    private static final String    KHLOUD_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'";
    private static final String    DEFAULT_TIMEZONE = "GMT+0";

    /**
     * Static helpers only; no instances.
     */
    private KHTime() {
        super();
    }

    /**
     * Returns a string representation of a <code>java.util.Date</code> object
     * 
     * @param inDate
     * @param inDatePattern
     *            SimpleDateFormat pattern
     */
    public static String formattedDateWithFormatter(Date inDate, String inDatePattern) {
        // A null date yields the text "Invalid Date" rather than null. An invalid pattern throws
        // IllegalArgumentException.
        if(inDate != null) {            
            return new SimpleDateFormat(inDatePattern).format(inDate);
        }
        return "Invalid Date";
    }

    public static String khFormattedDate(Date inDate) {
        SimpleDateFormat formatter = new SimpleDateFormat(KHLOUD_DATE_FORMAT);
        // Without this the literal Z would follow local time. Epoch 0 formats as
        // "1970-01-01T00:00:00Z", and a null date returns null.
        formatter.setTimeZone(TimeZone.getTimeZone(DEFAULT_TIMEZONE));

        String formattedDate = null;
        if(inDate != null) {
            formattedDate = formatter.format(inDate);
        }

        return formattedDate;
    }

    public static Date dateFromFormattedStringWithFormat(String inFormattedDate, String inFormat) {
        Date newDate = null;
        // The formatter is built outside the try, so a null or invalid pattern throws. A failed
        // parse or null text returns null.
        SimpleDateFormat formatter = new SimpleDateFormat(inFormat);    
        try{
            newDate = formatter.parse(inFormattedDate);
        }
        catch(Exception e){
            e.printStackTrace();
        }   
        return newDate;
    }
    
    public static String timeStringFromHoursMinutes(int inHour, int inMinute) {
        String resultString = "";
        String appendHourString = "";
        // Converts a 0-23 hour to 12-hour form. 0 becomes 12 AM, 12 stays 12 PM and 13 becomes 1
        // PM. The hour is never padded.
        if(inHour > 12) {
            resultString += (inHour - 12) + ":";
            appendHourString = " PM";
        } else if (inHour == 12) {
            resultString += inHour + ":";
            appendHourString = " PM";
        } else if (inHour == 0) {
            resultString += "12:";
            appendHourString = " AM";
        } else {
            resultString += inHour + ":";
            appendHourString = " AM";
        }

        // Minutes are padded to two digits, so (0, 5) gives "12:05 AM" and (13, 30) gives "1:30
        // PM".
        if (inMinute < 10) {
            if (inMinute == 0) {
                resultString += "0" + "0";
            } else {
                resultString += "0" + inMinute;
            }
        } else {
            resultString += inMinute;
        }
        // formatAmPm rewrites this " AM"/" PM" suffix, leading space included.
        return resultString+=appendHourString;
    }

    /**
     * Formats a time in seconds as "MM:SS"
     */
    public static String getMinuteAndSecondFormattedString(float inPlayerTime) {
        String resultString = "";
        int wholeMinutes = 0;
        int leftOverSeconds = 0;
        // The input is in seconds. 75.0 leaves 1 minute and 15 whole seconds, shown as "01:15".
        while(inPlayerTime >= 60.0f) {
            inPlayerTime = inPlayerTime - 60.0f;
            wholeMinutes++;
        }
        leftOverSeconds = (int) inPlayerTime;
        if(wholeMinutes < 10) {
            resultString += "0"+wholeMinutes;
        }  else {
            resultString += ""+wholeMinutes;
        }

        resultString += ":";

        if(leftOverSeconds < 10.0f) {
            resultString += "0" + leftOverSeconds;
        } else {
            resultString += leftOverSeconds;
        }

        return resultString;
    }

    /**
     * Given a "time" in seconds, this method will return a formatted string with the
     * data converted into minutes and seconds.
     * <p> 
     * If the hours column will be populated, the string returned will be formatted
     * like "HH:MM:SS" else "MM:SS".
     * 
     * @param inPlayerTime in seconds we want to use for the conversion
     * 
     * @return formatted string of the input
     */
    public static String getSecondsMinutesHoursFormattedString(int inPlayerTime) {
        String resultString = "";
        int wholeHours = 0;
        int wholeMinutes = 0;
        int leftOverSeconds = inPlayerTime;

        // 3725 seconds gives 1 hour, 2 minutes and 5 seconds, or "01:02:05". 125 gives "02:05".
        while (leftOverSeconds >= 60*60) {
            leftOverSeconds = leftOverSeconds - 3600;
            wholeHours++;
        }

        while (leftOverSeconds >= 60) {
            leftOverSeconds = leftOverSeconds - 60;
            wholeMinutes++;
        }

        // The hours field appears only when at least one full hour is present.
        if(wholeHours > 0) {
            if(wholeHours < 10) {
                resultString += "0" + wholeHours + ":";
            }  else {
                resultString += wholeHours + ":";
            }
        }

        if(wholeMinutes < 10) {
            resultString += "0" + wholeMinutes + ":";
        }  else {
            resultString += wholeMinutes + ":";
        }

        if(leftOverSeconds < 10) {
            resultString += "0" + leftOverSeconds;
        } else {
            resultString += leftOverSeconds;
        }

        Log.d(TAG, "getSecondsMinutesHoursFormattedString, with seconds: " + inPlayerTime + ", formatted as: " + resultString);

        return resultString;

    }

    public static boolean isTomorrow(long inDate) {
        boolean result = false;

        Calendar cal = Calendar.getInstance();
        // Stepping forward 24 hours first reaches tomorrow's date, so the following sets give
        // tomorrow's last millisecond in local time.
        cal.add(Calendar.HOUR_OF_DAY, 24);//go forward 24 hours
        cal.set(Calendar.HOUR_OF_DAY, 23);//set to end of the day
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        cal.set(Calendar.MILLISECOND, 999);
        long endOfDayInMs = cal.getTimeInMillis();
        if(inDate <= endOfDayInMs) {
            //its not after tomorrow
            cal.set(Calendar.HOUR_OF_DAY, 0);//set to start of the day
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            // The same calendar is reused, so startOfDayInMs here holds the start of tomorrow. The
            // window is inclusive at both ends.
            long startOfDayInMs = cal.getTimeInMillis();
            if(inDate >= startOfDayInMs) {
                //its not before tomorrow
                result = true;
            }
        }

        return result;
    }


    /**
     * Given a time in milliseconds, return a description of the date
     * <br>format: "May 3, 2012"
     * 
     * @param inDate
     */
    public static String getDescriptiveDateString(long inDate) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(inDate);
        return getDescriptiveDateString(cal);
    }

    /**
     * Given a java calendar object, return a description of the date
     * <br>format: "May 3, 2012"
     * 
     * @param inDate
     */
    public static String getDescriptiveDateString(Calendar inDate) {
        String result = "";
        if(inDate != null) {
            // Short month names come from the default locale, and the fields use the calendar's
            // own zone.
            DateFormatSymbols dfs = new DateFormatSymbols();
            String months[] = dfs.getShortMonths();
            StringBuilder sb = new StringBuilder();
            try {
                sb.append(months[inDate.get(Calendar.MONTH)]);
            } catch (Exception e){
                // Falls back to the 1-based month number if the name lookup fails.
                sb.append(inDate.get(Calendar.MONTH) + 1);
            }
            sb.append(" ").append(inDate.get(Calendar.DAY_OF_MONTH));
            sb.append(", ").append(inDate.get(Calendar.YEAR));
            result = sb.toString();

        }
        return result;
    }

    /**
     * Given a time in milliseconds, return a string describing how long ago the date
     * was based on the current system time
     * <br>format: "13 minutes ago"
     * 
     * @param inDate
     */
    public static String getTimeAgoString(long inDate) {    	
    	// 0 is treated as no date and gives "Unknown".
    	if(inDate == 0) {
    		return getTimeAgoString((Calendar)null);
    	}
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(inDate);
        return getTimeAgoString(cal);
    }


    /**
     * Given a java calendar object, return a string describing how long ago the date
     * was based on the current system time
     * <br>format: "13 minutes ago"
     * 
     * @param inDate
     */
    public static String getTimeAgoString(Calendar inDate) {
        String result;
        if (inDate != null) {
            long inDateInMs = inDate.getTimeInMillis();
            // Checks run in order: today, then yesterday, then older. A time later today is not
            // within the last hour, so it falls through to the time plus "Today" branch.
            if (isToday(inDateInMs)) {
                // If the update was within the last hour then give 
                // the user a listing of how many minutes ago the update 
                // came. Otherwise indicate that the update was today
                if (isWithinLastHour(inDateInMs)) {

                    // If the update is in less than a minute, 
                    // indicate that it was posted seconds ago
                    long dateDelta = getMinuteDelta(inDateInMs, Calendar.getInstance().getTimeInMillis());

                    // getMinuteDelta truncates, so anything under 60 seconds reads "seconds ago"
                    // and 119 seconds reads "1 minute ago".
                    if (dateDelta == 0) {
                        result = SECONDS_AGO;
                    } else {
                        if (dateDelta == 1) {
                            result = dateDelta + " " + MINUTE_AGO;
                        } else {
                            result = dateDelta + " " + MINUTES_AGO;
                        }
                    }
                } else {

                    result = timeStringFromHoursMinutes(inDate.get(Calendar.HOUR_OF_DAY),inDate.get(Calendar.MINUTE));

                    // get rid of the spaces after the "AM" and "PM" in the time string
                    result = formatAmPm(result);

                    // Gives text like "3:05pm Today", since formatAmPm leaves a trailing space.
                    result += TODAY;
                }
            } else if (isYesterday(inDateInMs)) {
                String formattedTime = timeStringFromHoursMinutes(inDate.get(Calendar.HOUR_OF_DAY), inDate.get(Calendar.MINUTE));
                
                // get rid of the spaces after the "AM" and "PM" in the formatted string
                formattedTime = formatAmPm(formattedTime);

                result = formattedTime + YESTERDAY;
            } else {
                // Minutes times 60,000 divided by 86,400,000 is whole days, truncated, so 2 days 5
                // hours reads "2 days ago".
                long dateDelta = getMinuteDelta(inDateInMs, new Date().getTime()) * 1000 * 60 / 86400000;

                if (dateDelta == 1) {
                    result = dateDelta + " " + DAY_AGO;
                } else {
                    result = dateDelta + " " + DAYS_AGO;
                }

            }
        } else {
            result = UNKNOWN;
        }

        return result;
    }
    
    private static String formatAmPm(String inFormattedTime) {
    	String result = inFormattedTime;
    	// Turns "3:05 PM" into "3:05pm " so the label can follow directly.
    	result = result.replace(" AM", "am ");
    	result = result.replace(" PM", "pm ");
    	
    	return result;
    }

    /**
     * Returns true if this date is between 12:00am today and 12:00am tomorrow
     * on the user's local time
     * 
     * @param inDate
     * @return true if the parameter is today
     */
    public static boolean isToday(long inDate) {
        boolean result = false;

        Calendar cal = Calendar.getInstance();

        // The bounds run from 00:00:00.000 to 23:59:59.999 today in local time, both inclusive.
        cal.set(Calendar.HOUR_OF_DAY, 23);//set to end of the day
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        cal.set(Calendar.MILLISECOND, 999);
        long endOfDayInMs = cal.getTimeInMillis();
        if(inDate <= endOfDayInMs) {
            //its not after today
            cal.set(Calendar.HOUR_OF_DAY, 0);//set to start of the day
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            long startOfDayInMs = cal.getTimeInMillis();
            if(inDate >= startOfDayInMs) {
                //its not before today
                result = true;
            }
        }

        return result;
    }
    
    /**
     * Returns true is the date passed in was yesterday
     * 
     * @param inDate
     */
    public static boolean isYesterday(long inDate) {
    	boolean result = false;
        
    	Calendar cal = Calendar.getInstance();
        
        // Stepping back 24 hours first reaches yesterday's date. endOfDayInMs then holds its end
        // and startOfDayInMs its start, both inclusive.
        cal.add(Calendar.HOUR_OF_DAY, -24);//go back 24 hours
        cal.set(Calendar.HOUR_OF_DAY, 23);//set to end of the day
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        cal.set(Calendar.MILLISECOND, 999);
        long endOfDayInMs = cal.getTimeInMillis();
        if(inDate <= endOfDayInMs) {
            //its not after yesterday
            cal.set(Calendar.HOUR_OF_DAY, 0);//set to start of the day
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            long startOfDayInMs = cal.getTimeInMillis();
            if(inDate >= startOfDayInMs) {
                //its not before yesterday
                result = true;
            }
        }
    	
    	return result;
    }
    
    /**
     * Returns true if this date was logged AFTER [current time minus
     * the number of milliseconds in an hour] based on the system clock
     * 
     * @param inDate
     * @return true if the parameter happened after now - 1 hr
     */
    public static boolean isWithinLastHour(long inDate) {
        boolean result = false;

        // How many milliseconds big is the difference from now with this update
        long dateDelta = (Calendar.getInstance().getTimeInMillis()) - inDate;

        // Return false if we have a negative number.
        if (dateDelta < 0) return false;

        // A time exactly one hour ago still counts. Future times were already rejected above.
        if (getMillisecondsInHour() >= dateDelta) {
            result = true;
        }

        return result;
    }

    /**
     * Given two times in milliseconds, compute the difference between them in minutes
     * 
     * @param inDate1
     * @param inDate2
     * @return number of minutes between the two dates.
     */
    public static long getMinuteDelta(long inDate1, long inDate2) {
        long MILLI_TO_MIN = 1000 * 60;
        // Argument order does not matter and the result truncates, so 119,999 ms gives 1.
        return (Math.abs((inDate1) - (inDate2))) / MILLI_TO_MIN;
    }

    /**
     * Returns a date object that represents the passed in GMT date 
     * timestamp. If there is an issue parsing the data, null will be returned.
     * 
     * @param inKHDate in the KH timestamp date format
     * 
     * @return the parsed date from the GMT timestamp
     */
    public static Date getDateFromKHTimestamp(String inKHDate) {        
        Date newDate = null;
        // Null, empty or unparseable text returns null rather than throwing.
        if(inKHDate != null && !inKHDate.equals("")) {
            // Date format used when timestamping data from GMT +0
            SimpleDateFormat formatter = new SimpleDateFormat( KHLOUD_DATE_FORMAT);
            formatter.setTimeZone( TimeZone.getTimeZone(DEFAULT_TIMEZONE));
            try{
                // parse may stop before the end of the text, so trailing characters after a valid
                // timestamp are not rejected.
                newDate = formatter.parse( inKHDate );    
            }
            catch(ParseException e){
            }
        }        
        return newDate;
    }

    /** 
     * Returns the parameter string date as a Calendar object
     * 
     * @param inKHDateString
     */
    public static Calendar getCalendarFromKHTimestamp(String inKHDateString) {
        Calendar cal = null;

        // The calendar uses the default zone but holds the same instant as the parsed GMT time.
        Date khDate = getDateFromKHTimestamp(inKHDateString);
        if(khDate != null) {
            cal = Calendar.getInstance();
            cal.setTime(khDate);
        }

        return cal;
    }

    /** 
     * Returns the parameter string date in milliseconds, or -1 if it can't be parsed
     * 
     * @param inKHDateString
     */
    public static long getUnixTimeFromKHTimestamp(String inKHDateString) {
        // -1 cannot collide with a parsed value, because the pattern has whole seconds and every
        // result is a multiple of 1000.
        long unixTime = -1;

        Date khDate = getDateFromKHTimestamp(inKHDateString);
        if(khDate != null) {
            unixTime = khDate.getTime();
        }

        return unixTime;
    }


    public static String getPrintableDate(String inDate) {
        // Expects a "yyyy-MM-dd" date before the first 'T'. Text without a 'T', or with a month
        // outside 1-12, throws.
        String[] dateChunks = inDate.substring(0,inDate.indexOf("T")).split("-");
        String day, month, year, formattedDate;
        year = dateChunks[0];
        DateFormatSymbols dfs = new DateFormatSymbols();
        String months[] = dfs.getMonths();
        month = months[Integer.parseInt(dateChunks[1])-1];
        month = month.substring(0, 3);
        // The day is kept as written, so "03" stays "03". The month is the first three letters of
        // the default locale's full name.
        day = dateChunks[2];
        formattedDate = month + " " + day + ", " + year;
        return formattedDate;
    }



    /**
     * Returns the difference in milliseconds between GMT and the user's time zone
     * 
     * @return difference in milliseconds
     */
    public static long getUserTimeDifferenceFromGmtInMs() {
        long currentTimeInMilis = System.currentTimeMillis();
        int timeZoneOffsetFromGMT = TimeZone.getTimeZone(
                "GMT-0").getOffset(currentTimeInMilis);
        int defaultTimeZoneOffsetFromGmt = TimeZone.getDefault().getOffset(currentTimeInMilis);        

        // The GMT offset is always 0, so this is the negated local offset at the current instant,
        // daylight saving included. A zone at GMT-5 gives 18,000,000.
        return timeZoneOffsetFromGMT - defaultTimeZoneOffsetFromGmt;
    }

    /**
     * Returns the passed in GMT date with hours and minutes set to todays date, that is ignoring the day present in the parameter
     * 
     * @param inOldDate
     */
    public static Date todayAtGMTTime(Date inOldDate) {	        
        // Both formatters use the default zone, not GMT, and the "h:mm a" round trip drops seconds
        // and milliseconds.
        String timeString = new SimpleDateFormat("h:mm a").format(inOldDate);
        String todayString = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        SimpleDateFormat formatter = new SimpleDateFormat( "yyyy-MM-dd'T'h:mm a");
        String dateString = todayString + "T" +  timeString;
        Date newDate = null;
        try {
            newDate = formatter.parse(dateString);
        } catch (ParseException e) {

            e.printStackTrace();
        }
        return newDate;
    }

    /**
     * Returns the number of milliseconds that make up exactly one 24 hour period
     */
    public static long getMillisecondsInDay() {
        long millisecondsInDay = 24 /*hrs*/ *60 /*minutes*/ *60 /*seconds*/ *1000 /*milliseconds*/;
        return millisecondsInDay;
    }

    public String getRelativeTimeStamp(long time){
        return "";
    }

    public static long getMillisecondsInHour() {
        long millisecondsInHour = 60 /*minutes*/ *60 /*seconds*/ *1000 /*milliseconds*/;
        return millisecondsInHour;
    }

    public static long getMillisecondsInMinute() {
        long millisecondsInMinute = 60 /*seconds*/ *1000 /*milliseconds*/;
        return millisecondsInMinute;
    }

    public static long getMillisecondsInSecond() {
        long millisecondsInSecond = 1000 /*milliseconds*/;
        return millisecondsInSecond;
    }

}
