/*
 * Singleton that attaches to the Application to track activities and forward network changes.
 * attach resolves the Application from any context, and only when it finds one does it register an
 * ActivityLifecycleTracker and a NetworkChangeForwarder, both given this wrapper. exitApp finishes
 * every non-null activity in the activities set and then publishes the exit event to web views.
 */
package net.galnovo.tifa.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import net.galnovo.tifa.network.NetworkMonitor;

public class TIFAApplicationWrapper {
    static final String TAG = TIFAApplicationWrapper.class.getSimpleName();

    private static volatile TIFAApplicationWrapper instance;
    private Application application;

    Set<Activity> activities = new HashSet<>();
    Set<String> startedActivities = new HashSet<>();


    public static TIFAApplicationWrapper getInstance() {
        if (instance == null) {
            synchronized (TIFAApplicationWrapper.class) {
                if (instance == null) {
                    instance = new TIFAApplicationWrapper();
                }
            }
        }
        return instance;
    }

    /**
     * There is no guard, so a second attach registers the lifecycle callbacks and the network
     * listener again.
     */
    void attach(Context context) {
        if (context instanceof Application) {
            this.application = (Application) context;
        } else {
            // Falls back to the application context; if neither context is an Application, nothing
            // is registered.
            Context ctx = context.getApplicationContext();
            if (ctx instanceof Application) {
                this.application = (Application) ctx;
            }
        }

        if (application != null) {
            registerLifecycleCallbacks();

            // 监听网络变化
            NetworkMonitor.getInstance().addListener(new NetworkChangeForwarder(this));
        }
    }

    private void registerLifecycleCallbacks() {
        ActivityLifecycleTracker tracker = new ActivityLifecycleTracker(this);
        application.registerActivityLifecycleCallbacks(tracker);
    }

    public void exitApp() {
        // Each activity gets a finish request; the set itself is not cleared here.
        for (Iterator<Activity> iterator = activities.iterator(); iterator.hasNext(); ) {
            Activity next = iterator.next();
            if (next != null) {
                next.finish();
            }
        }

        // The exit event is published after every finish call has been made.
        TIFAAppStatusMoniter.getInstance().onExit();
    }
}
