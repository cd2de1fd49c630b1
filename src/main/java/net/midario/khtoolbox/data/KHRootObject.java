package net.midario.khtoolbox.data;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * Base of the JSON-backed models: holds the JSON object a model was built from and reads its
 * fields lazily. A missing or null field gives the type's empty value ("" for text, 0 for
 * numbers, false or the given default for flags, null for dates and objects), so a model built
 * from null is an empty model rather than a crash.
 */
public abstract class KHRootObject {

    /**
     * Date fields are ISO 8601 text in UTC, e.g. "2024-05-04T12:30:00.000Z"; the forms without
     * milliseconds or with a numeric offset are read too.
     */
    private static final String[] DATE_FORMATS = {
            "yyyy-MM-dd'T'HH:mm:ss.SSSXXX",
            "yyyy-MM-dd'T'HH:mm:ssXXX",
            "yyyy-MM-dd'T'HH:mm:ss.SSS",
            "yyyy-MM-dd'T'HH:mm:ss",
            "yyyy-MM-dd"
    };

    private final JSONObject _data;

    public KHRootObject(JSONObject data) {
        _data = data != null ? data : new JSONObject();
    }

    public JSONObject getData() {
        return _data;
    }

    public abstract String getModelName();

    private boolean isAbsent(String key) {
        return !_data.has(key) || _data.isNull(key);
    }

    public String stringValueForKey(String key) {
        return isAbsent(key) ? "" : _data.optString(key, "");
    }

    public long longValueForKey(String key) {
        return isAbsent(key) ? 0L : _data.optLong(key, 0L);
    }

    public double doubleValueForKey(String key) {
        if (isAbsent(key)) {
            return 0.0;
        }
        double value = _data.optDouble(key, 0.0);
        return Double.isNaN(value) ? 0.0 : value;
    }

    public boolean booleanValueForKey(String key) {
        return booleanValueForKey(key, false);
    }

    public boolean booleanValueForKey(String key, boolean defaultValue) {
        return isAbsent(key) ? defaultValue : _data.optBoolean(key, defaultValue);
    }

    public JSONObject jsonObjectForKey(String key) {
        return isAbsent(key) ? null : _data.optJSONObject(key);
    }

    /**
     * Null when the field is missing or is not a date in one of DATE_FORMATS.
     */
    public Date dateForKey(String key) {
        return parseDate(stringValueForKey(key));
    }

    public Calendar calendarForKey(String key) {
        Date date = dateForKey(key);
        if (date == null) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    public static Date parseDate(String text) {
        if (text == null || text.length() == 0) {
            return null;
        }
        for (String format : DATE_FORMATS) {
            SimpleDateFormat parser = new SimpleDateFormat(format, Locale.US);
            parser.setTimeZone(TimeZone.getTimeZone("UTC"));
            parser.setLenient(false);
            try {
                return parser.parse(text);
            } catch (ParseException e) {
                // try the next form
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return getModelName() + _data.toString();
    }
}
