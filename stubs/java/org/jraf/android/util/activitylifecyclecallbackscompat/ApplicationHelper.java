/*
 * Stand-in for ApplicationHelper (org.jraf.android.util.activitylifecyclecallbackscompat), which
 * is not served for this build: hands the compat callbacks to Application's own
 * registerActivityLifecycleCallbacks.
 */
package org.jraf.android.util.activitylifecyclecallbackscompat;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public final class ApplicationHelper {
    private ApplicationHelper() {
    }

    public static void registerActivityLifecycleCallbacks(Application application,
            final ActivityLifecycleCallbacksCompat callbacks) {
        // Always the platform method: the library, below API level 14 where Application lacks it,
        // dispatches the callbacks through its own helper.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity a, Bundle state) { callbacks.onActivityCreated(a, state); }
            @Override public void onActivityStarted(Activity a) { callbacks.onActivityStarted(a); }
            @Override public void onActivityResumed(Activity a) { callbacks.onActivityResumed(a); }
            @Override public void onActivityPaused(Activity a) { callbacks.onActivityPaused(a); }
            @Override public void onActivityStopped(Activity a) { callbacks.onActivityStopped(a); }
            @Override public void onActivitySaveInstanceState(Activity a, Bundle state) { callbacks.onActivitySaveInstanceState(a, state); }
            @Override public void onActivityDestroyed(Activity a) { callbacks.onActivityDestroyed(a); }
        });
    }
}
