package com.peldalio.fuelbookshared.controller;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.peldalio.fuelbookshared.model.FuelbookApplicationType;
import com.peldalio.fuelbookshared.model.TMAnnouncement;

import net.midario.khtoolbox.utility.KHImageCache;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Fetches the announcements for the banner, hands them out one per call in turn, and keeps their
 * images ready by URL. The last announcement received by the screen is held statically, so every
 * screen of the process shows the same one.
 */
public class AnnouncementController {

    private static volatile StoredAnnouncement lastAnnouncement;
    /**
     * Images of the announcements from the latest fetch, keyed by URL. Replaced as a whole on each
     * fetch, so images of announcements no longer served are dropped.
     */
    private static volatile Map<String, Drawable> images = new HashMap<>();

    private final FuelbookApplicationType type;
    private int nextIndex = 0;

    /**
     * The code and coordinates known at creation; each getAnnouncement call passes the current
     * ones, and the requests carry the code and the device position as every request does.
     */
    public AnnouncementController(double latitude, double longitude, FuelbookApplicationType type) {
        this(null, latitude, longitude, type);
    }

    public AnnouncementController(String code, double latitude, double longitude, FuelbookApplicationType type) {
        this.type = type;
    }

    /**
     * Blocking: asks the server for the current announcements and returns the next unexpired one,
     * taking them in turn on successive calls, with its images already downloaded. Null when
     * there is none; the stored announcement is then dropped too, so the banner stays hidden.
     */
    public TMAnnouncement getAnnouncement(Context context, String code, double latitude, double longitude) {
        ArrayList<TMAnnouncement> current = new ArrayList<>();
        for (TMAnnouncement announcement : TMWebService.getAnnouncements(context, null, latitude, longitude, type)) {
            if (announcement.getExpirationDate() == null || !announcement.isExpired()) {
                current.add(announcement);
            }
        }

        if (current.isEmpty()) {
            lastAnnouncement = null;
            images = new HashMap<>();
            return null;
        }

        TMAnnouncement announcement = current.get(nextIndex % current.size());
        nextIndex = (nextIndex + 1) % current.size();

        Map<String, Drawable> fetched = new HashMap<>();
        for (String url : new String[]{announcement.getUrlForImage(), announcement.getUrlForBanner(), announcement.getUrlForBannerLarge()}) {
            Drawable image = url == null || url.length() == 0 ? null : images.get(url);
            if (image == null) {
                image = KHImageCache.retrieveDrawableForUrl(url);
            }
            if (image != null) {
                fetched.put(url, image);
            }
        }
        images = fetched;

        return announcement;
    }

    public static StoredAnnouncement getLastAnnouncement() {
        return lastAnnouncement;
    }

    /**
     * The downloaded image for the URL, or null when it is not (yet) held.
     */
    public static Drawable getImageForUrl(String url) {
        return url == null ? null : images.get(url);
    }

    /**
     * Times are milliseconds since 1970; a negative time means the announcement carried none. The
     * type (the style) is not kept: the screens choose by the URLs present.
     */
    public static void setStoredAnnouncement(String name, String details, String imageUrl, String touchUrl, long timeChanged, long timeExpires,
                                             String type, String id, String smallBannerUrl, String largeBannerUrl, boolean opensToBrowser) {
        lastAnnouncement = new StoredAnnouncement(name, details, imageUrl, touchUrl, timeChanged, timeExpires, id,
                smallBannerUrl, largeBannerUrl, opensToBrowser);
    }

    /**
     * The announcement as the screen received it.
     */
    public static class StoredAnnouncement {
        private final String name;
        private final String details;
        private final String imageUrl;
        private final String touchUrl;
        private final long timeChanged;
        private final long timeExpires;
        private final String id;
        private final String bannerUrl;
        private final String bannerLargeUrl;
        private final boolean opensToBrowser;

        StoredAnnouncement(String name, String details, String imageUrl, String touchUrl, long timeChanged, long timeExpires,
                           String id, String bannerUrl, String bannerLargeUrl, boolean opensToBrowser) {
            this.name = name;
            this.details = details;
            this.imageUrl = imageUrl;
            this.touchUrl = touchUrl;
            this.timeChanged = timeChanged;
            this.timeExpires = timeExpires;
            this.id = id;
            this.bannerUrl = bannerUrl;
            this.bannerLargeUrl = bannerLargeUrl;
            this.opensToBrowser = opensToBrowser;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getDetails() {
            return details;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getTouchUrl() {
            return touchUrl;
        }

        public String getBannerUrl() {
            return bannerUrl;
        }

        public String getBannerLargeUrl() {
            return bannerLargeUrl;
        }

        public boolean opensToBrowser() {
            return opensToBrowser;
        }

        /**
         * True once the expiry time has passed; an announcement without one never expires.
         */
        public boolean isExpired() {
            return timeExpires >= 0 && timeExpires < System.currentTimeMillis();
        }

        /** "Expires Mar 4, 2025", or "" without an expiry time. */
        public String getDateString() {
            return timeExpires < 0 ? "" : "Expires " + formatDate(timeExpires);
        }

        /** "Posted Mar 1, 2025", or "" without a change time. */
        public String getPostedDateString() {
            return timeChanged < 0 ? "" : "Posted " + formatDate(timeChanged);
        }

        private static String formatDate(long time) {
            return new SimpleDateFormat("MMM d, yyyy", Locale.getDefault()).format(new Date(time));
        }
    }
}
