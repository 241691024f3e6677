/*
 * Global static slots with no defaults: the ints are 0 and the paths null until something assigns
 * them, so an earlier read sees those values.
 */
package com.raltetix.news.zunyirb.common;

/**
 * Screen size and the app's storage folders, filled by LoadingActivity.start().
 */
public class Settings {
    public static int DISPLAY_WIDTH;
    public static int DISPLAY_HEIGHT;
    public static int STATUS_BAR_HEIGHT;
    /** Temporary files (camera shots, cropped photos). */
    public static String TEMP_PATH;
    /** Image cache. */
    public static String CACHE_PATH;
    /** Photos kept for upload. */
    public static String RESERVE_PATH;
    /** Downloaded update packages. */
    public static String APK_SAVE;
    public static String DOWNLOAD_PATH;
}
