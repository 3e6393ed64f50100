/*
 * Holds the application and tracks the resumed activity through lifecycle callbacks that the
 * constructor registers. The init provider sets the static instance, and currentActivity reads
 * through it, giving null before it is set.
 */
package utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/** The application and the activity in front, tracked from the app's start. */
public class ApplicationManager implements Application.ActivityLifecycleCallbacks {
    private static ApplicationManager instance;
    private final Application application;
    /**
     * A weak reference, so tracking an activity does not keep it in memory after it is destroyed.
     */
    private WeakReference<Activity> resumed;

    public ApplicationManager(Application application) {
        this.application = application;
        application.registerActivityLifecycleCallbacks(this);
    }

    public static ApplicationManager getInstance() {
        return instance;
    }

    public static void setInstance(ApplicationManager manager) {
        instance = manager;
    }

    public static Activity currentActivity() {
        // Null when no manager is set, no activity is resumed, or the tracked activity has been
        // collected.
        return instance == null || instance.resumed == null ? null : instance.resumed.get();
    }

    public Application getApplication() {
        return application;
    }

    public Context getContext() {
        return application;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumed = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Cleared only when the paused activity is the tracked one, so a pause of an older
        // activity that arrives after a newer one resumed leaves the newer one tracked.
        if (resumed != null && resumed.get() == activity) {
            resumed = null;
        }
    }

    @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
    @Override public void onActivityStarted(Activity activity) {}
    @Override public void onActivityStopped(Activity activity) {}
    @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
    @Override public void onActivityDestroyed(Activity activity) {}
}
