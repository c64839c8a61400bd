package com.cytenor.anterroom.common.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Follows which of the app's activities the user sees, from the activity life-cycle callbacks
 * that init registers on the application.
 */
public class Foreground implements Application.ActivityLifecycleCallbacks {

    private static Foreground instance;
    private String resumedActivityName;

    public static synchronized Foreground init(Application application) {
        if (instance == null) {
            instance = new Foreground();
            application.registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    /** The class name of the activity now in front, or null while the app is in the background. */
    public static String getResumedActivityName() {
        return instance == null ? null : instance.resumedActivityName;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumedActivityName = activity.getClass().getName();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (activity.getClass().getName().equals(resumedActivityName)) {
            resumedActivityName = null;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
