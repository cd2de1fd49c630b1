/*
 * Gson adapter pair for Date. serialize formats the date in UTC with millisecond precision.
 * deserialize delegates to KHRootObject.parseDate and turns its null result into a parse error.
 */
package net.midario.thunderkhloud.lightning.model;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import net.midario.khtoolbox.data.KHRootObject;

/**
 * Writes dates as ISO 8601 text in UTC ("2024-05-04T12:30:00.000Z") and reads the same forms the
 * JSON models read, so one server date format serves both model families.
 */
public class GsonUTCDateAdapter implements JsonSerializer<Date>, JsonDeserializer<Date> {

    @Override
    public JsonElement serialize(Date date, Type type, JsonSerializationContext context) {
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe;
        // Locale.US keeps the digits ASCII.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return new JsonPrimitive(format.format(date));
    }

    @Override
    public Date deserialize(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {
        Date date = KHRootObject.parseDate(json.getAsString());
        // Without this, a null from parseDate would leave the field null silently; throwing makes
        // Gson fail the whole read.
        if (date == null) {
            throw new JsonParseException("Unparseable date: " + json.getAsString());
        }
        return date;
    }
}
