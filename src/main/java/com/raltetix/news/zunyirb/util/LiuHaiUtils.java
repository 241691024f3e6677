/*
 * Reads the framework's own config_showNavigationBar flag; getIdentifier returns 0 when a device
 * lacks that resource, and the answer is then false.
 */
package com.raltetix.news.zunyirb.util;

import android.content.Context;
import android.content.res.Resources;

/** Screen shape checks (notch, navigation bar). */
public class LiuHaiUtils {

    /** True when the device shows an on-screen navigation bar. */
    public static boolean checkDeviceHasNavigationBar(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && resources.getBoolean(id);
    }
}
