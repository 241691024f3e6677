/*
 * Holds four static stores that are always built together from the application context. Every
 * getter first checks sUserInfo and builds all four when it is null, so any getter may be the
 * first call; calling init again replaces all four objects.
 */
package com.raltetix.news.zunyirb.common;

import android.content.Context;

import com.raltetix.news.zunyirb.AheadNews2Application;

/**
 * The app-wide state: signed-in user, device, group parameters and user preferences.
 * LoadingActivity calls init(); a screen reached before that initialises it from the application.
 */
public class AppContents {
    private static UserInfo sUserInfo;
    private static DeviceInfo sDeviceInfo;
    private static Parameters sParameters;
    private static Preferences sPreferences;

    public static synchronized void init(Context context) {
        // The application context outlives any screen, so the static stores never hold on to an
        // Activity.
        Context app = context.getApplicationContext();
        sUserInfo = new UserInfo(app);
        sParameters = new Parameters(app);
        sPreferences = new Preferences(app);
        sDeviceInfo = new DeviceInfo(app);
    }

    private static void ensureInit() {
        // sUserInfo stands for all four, since init sets them together.
        if (sUserInfo == null) {
            init(AheadNews2Application.getInstance());
        }
    }

    public static UserInfo getUserInfo() {
        ensureInit();
        return sUserInfo;
    }

    public static DeviceInfo getDeviceInfo() {
        ensureInit();
        return sDeviceInfo;
    }

    public static Parameters getParameters() {
        ensureInit();
        return sParameters;
    }

    public static Preferences getPreferences() {
        ensureInit();
        return sPreferences;
    }
}
