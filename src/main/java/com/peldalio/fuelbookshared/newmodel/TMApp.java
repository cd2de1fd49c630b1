/*
 * Holds the read-only settings of one app record: keys, naming, white-label and filter flags,
 * directory titles, support email fields and a welcome image URL. Fields have only getters, so
 * their values are never set in this class. Equality rests on the inherited id alone.
 */
package com.peldalio.fuelbookshared.newmodel;

import net.midario.thunderkhloud.lightning.model.KHLoudBaseObject;

public class TMApp extends KHLoudBaseObject {
    private String appIdentifier;
    private String apiKey;
    private String name;

    private String partnerWebPortalCode;
    private boolean isWhiteLabel;
    private boolean isFilterable;
    private String directoryTitle;
    private String directorySubtitle;
    private String supportEmailTo;
    private String supportEmailSubject;
    private String supportEmailMessage;
    private String stringURLForWelcomeImage;

    /**
     * Always returns null, so code showing a display name gets no text for an app.
     */
    @Override
    public String getDisplayName() {
        return null;
    }

    public String getAppIdentifier() {
        return appIdentifier;
    }

    public String getName() {
        return name;
    }

    public String getApiKey() {
        return apiKey;
    }

    public String getDirectorySubtitle() {
        return directorySubtitle;
    }

    public String getDirectoryTitle() {
        return directoryTitle;
    }

    public boolean isFilterable() {
        return isFilterable;
    }

    public boolean isWhiteLabel() {
        return isWhiteLabel;
    }

    public String getPartnerWebPortalCode() {
        return partnerWebPortalCode;
    }

    public String getSupportEmailTo() {
        return supportEmailTo;
    }

    public String getSupportEmailSubject() {
        return supportEmailSubject;
    }

    public String getSupportEmailMessage() {
        return supportEmailMessage;
    }

    public String getStringURLForWelcomeImage() {
        return stringURLForWelcomeImage;
    }

    /**
     * Two apps are equal when their getId values match under ==, whatever their other fields; null
     * or a non-TMApp gives false.
     */
    @Override
    public boolean equals(Object o) {
        if (o != null && o instanceof TMApp) {
            TMApp app = (TMApp) o;

            return (this.getId() == app.getId());
        }

        return false;
    }
}
