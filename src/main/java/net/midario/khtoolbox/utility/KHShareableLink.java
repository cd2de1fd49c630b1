package net.midario.khtoolbox.utility;

import java.util.HashMap;

import lombok.Builder;

/**
 * A class for managing shareable links with app store redirect.  The link carries the domain, the
 * app store IDs, the url scheme, an optional action and a desktop destination as query arguments.
 */
public class KHShareableLink {
    // The App Store ID for iOS apps.
    private String shareLinkAppStoreID;

    /**
     * The Base URL for the shareable link.
     */
    private String shareLinkBaseURL;

    /**
     * The shareable domain for this link.
     */
    private String shareLinkDomain;

    /**
     * The Play Store ID for Android apps.
     */
    private String shareLinkPlayStoreID;

    /**
     * the ios url scheme of my app
     */
    private String shareLinkUrlScheme;

    /**
     * the action name of an activity I want to start, if any.
     */
    private String actionName;

    /**
     * A slash separated desktop URL if the user clicks the link in a desktop browser
     */
    private String desktopDestination;

    /**
     * Extra query arguments appended after the fixed ones; null or empty adds nothing.
     */
    HashMap<String, String> optionalArguments;

    /**
     * Lombok generates a builder with one method per parameter. Anything left unset stays null,
     * and toString then leaves that argument out.
     */
    @Builder
    KHShareableLink(String shareLinkAppStoreID, String shareLinkBaseURL, String shareLinkDomain,
                    String shareLinkPlayStoreID, String shareLinkUrlScheme, String actionName,
                    String desktopDestination, HashMap<String, String> optionalArguments) {
        this.shareLinkAppStoreID = shareLinkAppStoreID;
        this.shareLinkBaseURL = shareLinkBaseURL;
        this.shareLinkDomain = shareLinkDomain;
        this.shareLinkPlayStoreID = shareLinkPlayStoreID;
        this.shareLinkUrlScheme = shareLinkUrlScheme;
        this.actionName = actionName;
        this.desktopDestination = desktopDestination;
        this.optionalArguments = optionalArguments;
    }

    public String getShareLinkAppStoreID() {
        return shareLinkAppStoreID;
    }

    public void setShareLinkAppStoreID(String shareLinkAppStoreID) {
        this.shareLinkAppStoreID = shareLinkAppStoreID;
    }

    public String getShareLinkBaseURL() {
        return shareLinkBaseURL;
    }

    public void setShareLinkBaseURL(String shareLinkBaseURL) {
        this.shareLinkBaseURL = shareLinkBaseURL;
    }

    public String getShareLinkDomain() {
        return shareLinkDomain;
    }

    public void setShareLinkDomain(String shareLinkDomain) {
        this.shareLinkDomain = shareLinkDomain;
    }

    public String getShareLinkPlayStoreID() {
        return shareLinkPlayStoreID;
    }

    public void setShareLinkPlayStoreID(String shareLinkPlayStoreID) {
        this.shareLinkPlayStoreID = shareLinkPlayStoreID;
    }

    public String getShareLinkUrlScheme() {
        return shareLinkUrlScheme;
    }

    public void setShareLinkUrlScheme(String shareLinkUrlScheme) {
        this.shareLinkUrlScheme = shareLinkUrlScheme;
    }

    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public String getDesktopDestination() {
        return desktopDestination;
    }

    public void setDesktopDestination(String desktopDestination) {
        this.desktopDestination = desktopDestination;
    }

    public HashMap<String, String> getOptionalArguments() {
        return optionalArguments;
    }

    public void setOptionalArguments(HashMap<String, String> optionalArguments) {
        this.optionalArguments = optionalArguments;
    }

    /**
     * The builder pattern can be used to create a shareable link.
     * @return the generated shareable link
     */
    @Override
    public String toString() {
        StringBuilder shareLink = new StringBuilder();
        // The base URL and "?domain=" are always written, so a null base URL or domain appears as
        // the text "null".
        shareLink.append(shareLinkBaseURL);
        shareLink.append("?domain=");
        shareLink.append(shareLinkDomain);
        // Every later argument starts with "&" because "?domain=" always opens the query. For
        // example, base "B", domain "d", action "a" and nothing else gives "B?domain=d&action=a".
        if (shareLinkUrlScheme != null) {
            shareLink.append("&urlScheme=");
            shareLink.append(shareLinkUrlScheme);
        }
        if (actionName != null) {
            shareLink.append("&action=");
            shareLink.append(actionName);
        }
        if (shareLinkPlayStoreID != null) {
            shareLink.append("&playStoreID=");
            shareLink.append(shareLinkPlayStoreID);
        }
        if (shareLinkAppStoreID != null) {
            shareLink.append("&appStoreID=");
            shareLink.append(shareLinkAppStoreID);
        }
        if (desktopDestination != null) {
            shareLink.append("&desktopDestination=");
            shareLink.append(desktopDestination);
        }

        // HashMap iteration order is unspecified, so the extra arguments may come out in any
        // order. Keys and values are written exactly as stored.
        if (optionalArguments != null) {
            for (String argKey : optionalArguments.keySet()) {
                shareLink.append(String.format("&%s=%s", argKey, optionalArguments.get(argKey)));
            }
        }

        return shareLink.toString();
    }
}
