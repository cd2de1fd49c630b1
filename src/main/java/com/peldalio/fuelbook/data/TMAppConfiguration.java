package com.peldalio.fuelbook.data;

import com.peldalio.fuelbookshared.model.TMApp;

/**
 * The app configuration the server sends (GET TMApp show): support email, welcome image and the
 * quick-dial directory title. One instance per process; its values are null until the first
 * configuration has arrived.
 */
public class TMAppConfiguration {

    private static final TMAppConfiguration INSTANCE = new TMAppConfiguration();

    private volatile String supportEmailTo;
    private volatile String supportEmailSubject;
    private volatile String supportEmailMessage;
    private volatile String welcomeImageURL;
    private volatile String directoryTitle;

    private TMAppConfiguration() {
    }

    public static TMAppConfiguration getInstance() {
        return INSTANCE;
    }

    public static TMAppConfiguration instance() {
        return INSTANCE;
    }

    public void updateFromAppObject(TMApp app) {
        supportEmailTo = app.getSupportEmailTo();
        supportEmailSubject = app.getSupportEmailSubject();
        supportEmailMessage = app.getSupportEmailMessage();
        welcomeImageURL = app.getStringURLForWelcomeImage();
        directoryTitle = app.getDirectoryTitle();
    }

    public String welcomeImageURL() {
        return welcomeImageURL;
    }

    public String directoryTitle() {
        return directoryTitle;
    }

    public static String supportEmailTo() {
        return INSTANCE.supportEmailTo;
    }

    public static String supportEmailSubject() {
        return INSTANCE.supportEmailSubject;
    }

    public static String supportEmailMessage() {
        return INSTANCE.supportEmailMessage;
    }
}
