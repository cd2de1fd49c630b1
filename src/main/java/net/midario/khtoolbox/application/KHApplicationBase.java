package net.midario.khtoolbox.application;

import android.app.Application;
import android.content.Context;

/**
 * Base for the app's Application object. It keeps the one running instance so that code without a
 * Context of its own (background tasks, helpers) can reach the application context.
 */
public class KHApplicationBase extends Application {

    private static KHApplicationBase sharedApplication;

    public KHApplicationBase() {
        sharedApplication = this;
    }

    /**
     * The running application, usable as a Context once the framework has created it.
     */
    public static Context getSharedApplication() {
        return sharedApplication;
    }
}
