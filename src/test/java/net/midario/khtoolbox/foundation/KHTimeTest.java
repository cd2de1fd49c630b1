/*
 * Checks KHTime's formatting and parsing of dates in given patterns and in the KH timestamp form,
 * which is written in UTC with a Z suffix. It also covers twelve-hour and minutes-seconds strings
 * and checks relative to the current time. The @Before and @After pair sets the JVM default zone
 * to America/Chicago and puts the saved zone back afterwards, so every conversion crosses a
 * non-zero offset and the changed zone does not reach other tests.
 */
package net.midario.khtoolbox.foundation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class KHTimeTest {
    /**
     * Holds the default zone found before each test, so restoreZone can put it back.
     */
    private TimeZone savedZone;

    @Before
    public void awayFromGmt() {
        savedZone = TimeZone.getDefault();
        // In May, Chicago is five hours behind UTC, so local 09:07:09 is 14:07:09Z; with a GMT
        // default, a missing zone conversion would pass unseen.
        TimeZone.setDefault(TimeZone.getTimeZone("America/Chicago"));
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(savedZone);
    }

    /** Job: a date as text in a given pattern (the KHLoud controllers' way) and the KH timestamps both ways. */
    @Test
    public void formatsAndParsesDates() {
        // GregorianCalendar months start at 0, so 4 is May.
        Date local = new GregorianCalendar(2012, 4, 3, 9, 7, 9).getTime(); // 2012-05-03 09:07:09 CDT
        // The pattern in dateFormatYearMonthDayHourSeconds stops at minutes, as the expected text
        // shows.
        assertEquals("2012-05-03 09:07", KHTime.formattedDateWithFormatter(local, KHTime.dateFormatYearMonthDayHourSeconds));
        assertEquals("05/03/2012", KHTime.formattedDateWithFormatter(local, KHTime.dateFormatMonthDayYear));
        assertEquals(local, KHTime.dateFromFormattedStringWithFormat("2012-05-03 09:07:09", "yyyy-MM-dd HH:mm:ss"));
        assertEquals("2012-05-03T14:07:09Z", KHTime.khFormattedDate(local));
        assertEquals(local, KHTime.getDateFromKHTimestamp("2012-05-03T14:07:09Z"));
        // The value is in milliseconds since the epoch, not seconds.
        assertEquals(1336054029000L, KHTime.getUnixTimeFromKHTimestamp("2012-05-03T14:07:09Z"));
        assertEquals(local, KHTime.getCalendarFromKHTimestamp("2012-05-03T14:07:09Z").getTime());
    }

    @Test
    public void missingOrBadDates() {
        // A null date becomes the text Invalid Date here, while khFormattedDate gives null for it.
        assertEquals("Invalid Date", KHTime.formattedDateWithFormatter(null, KHTime.dateFormatNoTime));
        assertNull(KHTime.khFormattedDate(null));
        assertNull(KHTime.dateFromFormattedStringWithFormat("May 3", KHTime.dateFormatNoTime));
        assertNull(KHTime.getDateFromKHTimestamp(""));
        // A date with no time part and no Z suffix does not parse as a KH timestamp, so the
        // calendar is null.
        assertNull(KHTime.getCalendarFromKHTimestamp("2012-05-03"));
        // A timestamp that cannot be read gives -1 rather than an exception.
        assertEquals(-1, KHTime.getUnixTimeFromKHTimestamp(null));
    }

    @Test
    public void twelveHourTimes() {
        // Hour 0 shows as 12 AM and hour 12 as 12 PM; hours carry no leading zero, while minutes
        // always have two digits.
        assertEquals("12:05 AM", KHTime.timeStringFromHoursMinutes(0, 5));
        assertEquals("9:45 AM", KHTime.timeStringFromHoursMinutes(9, 45));
        assertEquals("12:00 PM", KHTime.timeStringFromHoursMinutes(12, 0));
        assertEquals("1:30 PM", KHTime.timeStringFromHoursMinutes(13, 30));
    }

    /** A player's time in seconds as MM:SS, whole or fractional seconds alike. */
    @Test
    public void minutesAndSeconds() {
        assertEquals("00:45", KHTime.getMinuteAndSecondFormattedString(45));
        assertEquals("01:15", KHTime.getMinuteAndSecondFormattedString(75));
        // 70.05 seconds is 1 minute and 10.05 seconds, and the fraction is dropped.
        assertEquals("01:10", KHTime.getMinuteAndSecondFormattedString(70.05f));
        assertEquals("10:00", KHTime.getMinuteAndSecondFormattedString(600));
    }

    @Test
    public void daysRelativeToNow() {
        // day is one day in milliseconds, so now - day is the same clock time yesterday.
        long now = System.currentTimeMillis(), day = KHTime.getMillisecondsInDay();
        assertTrue(KHTime.isToday(now));
        assertFalse(KHTime.isToday(now - day));
        assertTrue(KHTime.isYesterday(now - day));
        assertFalse(KHTime.isYesterday(now));
        assertTrue(KHTime.isTomorrow(now + day));
        assertFalse(KHTime.isTomorrow(now + 2 * day));
        assertTrue(KHTime.isWithinLastHour(now - 59 * KHTime.getMillisecondsInMinute()));
        // A second in the future does not count as within the last hour.
        assertFalse(KHTime.isWithinLastHour(now + 1000));
        // Three days and five hours ago is reported in whole days, with the extra hours dropped.
        assertEquals("3 days ago", KHTime.getTimeAgoString(now - 3 * day - 5 * KHTime.getMillisecondsInHour()));
        // Time 0 yields Unknown rather than a count of days since the epoch.
        assertEquals("Unknown", KHTime.getTimeAgoString(0));
    }
}
