/*
 * Keeps one process-wide instance, reachable through getInstance once onCreate has run. It also
 * holds shared flags and the list of live screens, which BaseActivity adds to on create and
 * removes from on destroy.
 */
package com.raltetix.news.zunyirb;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: holds the values the loading screen reads from the group settings (version to
 * update to, sign-in first, main reached) and the open screens, so that exit can finish them all.
 */
public class AheadNews2Application extends Application {
    /**
     * Null until the system has called onCreate.
     */
    private static AheadNews2Application instance;

    /** Set once the loading screen has gone on towards the main screen. */
    public boolean stepMain;
    /** Newest version, its download address and notes, from the group settings (type 2). */
    public String appVersion;
    public String appUrl;
    public String appUpdateInfo;
    /** 1 when the group asks users to sign in first. */
    public int logcode;
    /** The main screen's selected tab. */
    public int tabHostId;
    /** Id of the article whose comments were opened last. */
    public int PinLunID;

    private final List<Activity> activityList = new ArrayList<Activity>();

    public static AheadNews2Application getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public void addActivity(Activity activity) {
        // Duplicates are skipped, so each screen is finished only once.
        if (!activityList.contains(activity)) {
            activityList.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        activityList.remove(activity);
    }

    /** Finishes every screen still open. */
    public void clearActivityList() {
        // Loops over a copy, so a screen that removes itself during the loop cannot disturb the
        // iteration.
        for (Activity activity : new ArrayList<Activity>(activityList)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Emptied here as well, even though finished screens also remove themselves when
        // destroyed.
        activityList.clear();
    }

    /** Hands the new package's address to the system, which downloads it and offers to install. */
    public void updateApk(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Needed because the start comes from the application context, not an activity, and
        // Android only allows that in a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    public NotificationManager getNotificationManager() {
        return (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
