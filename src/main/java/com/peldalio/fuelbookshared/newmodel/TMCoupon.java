/*
 * Models a coupon: display text, button, price, expiry, linked apps, market categories, a location
 * and a video. Two comparators order coupons, either most recently changed first or nearest
 * location first. The expiry is offered both as formatted text and as a Calendar shifted by a
 * fixed number of hours.
 */
package com.peldalio.fuelbookshared.newmodel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

import net.midario.thunderkhloud.lightning.model.KHLoudBaseObject;

public class TMCoupon extends KHLoudBaseObject {

    /**
     * Hours added to the expiry in getTimeExpiresCalendar; being negative, it moves the time
     * earlier.
     */
    private static final int HOUR_PADDING = -6;
    /**
     * Negating compareTo gives descending order, so the coupon changed most recently comes first.
     */
    public static final Comparator<TMCoupon> UPDATED_DATE_SORT = new Comparator<TMCoupon>() {
        @Override
        public int compare(TMCoupon couponOne, TMCoupon couponTwo) {
            return -1 * couponOne.getTimeChanged().compareTo(couponTwo.getTimeChanged());
        }
    };
    /**
     * Orders by location distance ascending, so for 1.0 against 2.5 it returns -1 and puts 1.0
     * first. If either coupon has no location, the pair counts as equal.
     */
    public static final Comparator<TMCoupon> DISTANCE_SORT = new Comparator<TMCoupon>() {
        @Override
        public int compare(TMCoupon couponOne, TMCoupon couponTwo) {
            TMLocation one = couponOne.getLocation();
            TMLocation two = couponTwo.getLocation();

            if (one != null && two != null) {
                // Unknown distances sort after known ones
                if (Double.isNaN(one.distanceAsDouble())) {
                    return Double.isNaN(two.distanceAsDouble()) ? 0 : 1;
                } else if (Double.isNaN(two.distanceAsDouble())) {
                    return -1;
                } else if (one.distanceAsDouble() < two.distanceAsDouble()) {
                    return -1;
                } else if (one.distanceAsDouble() > two.distanceAsDouble()) {
                    return 1;
                }
            }

            return 0;
        }
    };

    private String name;
    private String title;

    private String type;
    private String badge;
    private String buttonTitle;
    private String buttonURL;
    private String details;
    private String terms;
    private String disclaimer;
    private String urlForImage;
    private Double itemPrice;

    /**
     * Transient, so Gson and Java serialization skip these; they are only set through the setters
     * and never read in this class.
     */
    private transient Double latitude;
    private transient Double longitude;

    private Date timeExpires;
    private TMApp[] apps;
    private TMMarketCategory[] marketCategories;
    private TMLocation location;
    private TMVideo video;

    @Override
    public String getDisplayName() {
        return name;
    }

    public String getBadge() {
        return badge;
    }

    public String getButtonTitle() {
        return buttonTitle;
    }

    public String getButtonURL() {
        return buttonURL;
    }

    public String getType() {
        return type;
    }

    public String getDetails() {
        return details;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getTerms() {
        return terms;
    }

    public String getUrlForImage() {
        return urlForImage;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public Double getItemPrice() {
        return itemPrice;
    }

    public String getDisclaimer() {
        return disclaimer;
    }

    public TMLocation getLocation() {
        return location;
    }

    public TMVideo getVideo() {
        return video;
    }

    /**
     * Formats the expiry as abbreviated month, day and year in the default locale, or returns an
     * empty string when there is no expiry.
     */
    public String getTimeExpires() {
        if (timeExpires != null) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM d, yyyy", Locale.getDefault());
            return simpleDateFormat.format(timeExpires);
        } else {
            return "";
        }
    }

    /**
     * Returns a new Calendar at the expiry moved six hours earlier, so 10:00 becomes 04:00;
     * returns null when no expiry is set.
     */
    public Calendar getTimeExpiresCalendar() {
        if (timeExpires != null) {
            Calendar expiresByDate = Calendar.getInstance();
            expiresByDate.setTime(timeExpires);
            expiresByDate.add(Calendar.HOUR, HOUR_PADDING);

            return expiresByDate;
        } else {
            return null;
        }
    }

    /**
     * Copies the array into a fresh list on each call, so adding or removing items leaves the
     * coupon's array unchanged; a null array makes Arrays.asList throw NullPointerException.
     */
    public ArrayList<TMApp> getApps() {
        return new ArrayList<>(Arrays.asList(apps));
    }

    public ArrayList<TMMarketCategory> getMarketCategories() {
        return new ArrayList<>(Arrays.asList(marketCategories));
    }

}
