/*
 * Read-only wrapper over an announcement JSON object. Each getter maps an enum key to its JSON
 * field name and reads it through the KHRootObject helpers. The style field classifies the
 * announcement as ad, alert or news by a trimmed exact match. Expiry is judged by parsing
 * timeExpires as a date and comparing it with the current time. The INTENT_ string constants are
 * not read anywhere inside this class.
 */
package com.peldalio.fuelbookshared.model;

import java.util.Date;

import net.midario.khtoolbox.data.KHRootObject;

import org.json.JSONObject;

public class TMAnnouncement extends KHRootObject {

    public static final String INTENT_NAME = "com.peldalio.fuelbook.model.TMAnnouncement.name";
    public static final String INTENT_IMAGE_URL = "com.peldalio.fuelbook.model.TMAnnouncement.imageurl";
    public static final String INTENT_BANNER_URL = "com.peldalio.fuelbook.model.TMAnnouncement.bannerurl";
    public static final String INTENT_BANNER_LARGE_URL = "com.peldalio.fuelbook.model.TMAnnouncement.bannerLargeUrl";
    public static final String INTENT_TOUCH_URL = "com.peldalio.fuelbook.model.TMAnnouncement.touchurl";
    public static final String INTENT_TIME_CHANGED = "com.peldalio.fuelbook.model.TMAnnouncement.timechanged";
    public static final String INTENT_EXPIRATION = "com.peldalio.fuelbook.model.TMAnnouncement.timeexpires";
    public static final String INTENT_DETAILS = "com.peldalio.fuelbook.model.TMAnnouncement.details";
    public static final String INTENT_TYPE = "com.peldalio.fuelbook.model.TMAnnouncement.type";
    public static final String INTENT_ID = "com.peldalio.fuelbook.model.TMAnnouncement.id";
    public static final String INTENT_OPENS_TO_BROWSER = "com.peldalio.fuelbook.model.TMAnnouncement.openstobrowser";

    /**
     * Maps each enum constant to its JSON field name. timeExpires is read both as a raw string and
     * as a Date.
     */
    private enum Key {
        Id("id"),
        Type("type"),
        Details("details"),
        Name("name"),
        Style("style"),
        TimeExpires("timeExpires"),
        TimeChanged("timeChanged"),
        UrlForImage("urlForImage"),
        UrlForBanner("urlForBanner"),
        UrlForBannerLarge("urlForBannerLarge"),
        UrlForTouch("urlForTouch"),
        OpensToBrowser("opensToBrowser");

        private String _value;
        Key(String value) {
            _value = value;
        }

        public String getKeyValue() {
            return _value;
        }
    }

    /**
     * Compared with the trimmed style and case-sensitively: " ad " matches AD_STYLE, but "Ad" does
     * not.
     */
    public static final String AD_STYLE     = "ad";
    public static final String ALERT_STYLE = "alert";
    public static final String NEWS_STYLE = "news";

    public TMAnnouncement(JSONObject json) {
        super(json);
    }

    @Override
    public String getModelName() {
        return TMAnnouncement.class.getSimpleName();
    }

    public long getId() {
        return longValueForKey(Key.Id.getKeyValue());
    }

    public String getType() {
        return stringValueForKey(Key.Type.getKeyValue());
    }

    public String getDetails() {
        return stringValueForKey(Key.Details.getKeyValue());
    }

    public String getName() {
        return stringValueForKey(Key.Name.getKeyValue());
    }

    public boolean isAd() {
        return getStyle().trim().equals(AD_STYLE);
    }

    public boolean isAlert() {
        return getStyle().trim().equals(ALERT_STYLE);
    }

    public boolean isNews() { return getStyle().trim().equals(NEWS_STYLE); }

    public String getStyle() {
        return stringValueForKey(Key.Style.getKeyValue());
    }

    /**
     * Raw string form; getExpirationDate parses the same field as a Date.
     */
    public String getTimeExpires() {
        return stringValueForKey(Key.TimeExpires.getKeyValue());
    }

    /**
     * Reads the timeChanged field through dateForKey.
     */
    public Date getDateChanged() { return dateForKey(Key.TimeChanged.getKeyValue()); }

    public Date getExpirationDate() {
        return dateForKey(Key.TimeExpires.getKeyValue());
    }

    public String getUrlForImage() {
        return stringValueForKey(Key.UrlForImage.getKeyValue());
    }

    public String getUrlForTouch() {
        return stringValueForKey(Key.UrlForTouch.getKeyValue());
    }

    public String getUrlForBanner() {
        return stringValueForKey(Key.UrlForBanner.getKeyValue());
    }

    public String getUrlForBannerLarge() {
        return stringValueForKey(Key.UrlForBannerLarge.getKeyValue());
    }

    public boolean isNotExpired() { return !isExpired(); }

    /**
     * Expired only when the expiry instant is strictly before now. For example, an expiry of 10:00
     * checked at 10:01 is expired, and one checked at 09:59 is not.
     */
    public boolean isExpired() {
        return getExpirationDate().before(new Date());
    }

    public boolean doesOpenInBrowser() {
        // False when the field is absent.
        return booleanValueForKey(Key.OpensToBrowser.getKeyValue(), false);
    }

    @Override
    public String toString() {
        // Mixes forms: the posted time comes from the parsed Date, but the expiry is shown as the
        // raw string.
        return getName() + " " + getDetails() + "; posted: " + getDateChanged() + "; expires: " + getTimeExpires();
    }
}
