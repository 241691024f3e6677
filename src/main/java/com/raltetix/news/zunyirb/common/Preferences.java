/*
 * Wraps the PrefsFile shared preferences with typed getters and setters. Every setter writes with
 * commit(), which blocks until the value is on disk, and every getter returns its default while
 * the key is absent.
 */
package com.raltetix.news.zunyirb.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's own settings (font size, photos on Wi-Fi only, push on/off, guides seen), kept in
 * PrefsFile like Parameters.
 */
public class Preferences {
    private final SharedPreferences mPrefs;

    public Preferences(Context context) {
        // Mode 0 is MODE_PRIVATE; since UserInfo opens the same file, keys from both classes share
        // one namespace.
        mPrefs = context.getSharedPreferences("PrefsFile", 0);
    }

    /** Web page font zoom: "0.8", "1", "1.2", "1.4" or "1.6". */
    public String getmFont() {
        // "1" is the default until setmFont stores another value.
        return mPrefs.getString("PREF_KEY_FONT", "1");
    }

    public void setmFont(String font) {
        mPrefs.edit().putString("PREF_KEY_FONT", font).commit();
    }

    /** The push client's id sent with device reports; empty until the push channel sets one. */
    public String getmBaiduUid() {
        // This class only reads this key and never writes it.
        return mPrefs.getString("PREF_KEY_PUSH_UID", "");
    }

    public boolean isLoadPhotoOnlyWifi() {
        // Defaults to false, so photos load on any network until the user turns this on.
        return mPrefs.getBoolean("PREF_KEY_PHOTO_ONLY_WIFI", false);
    }

    public void setLoadPhotoOnlyWifi(boolean onlyWifi) {
        mPrefs.edit().putBoolean("PREF_KEY_PHOTO_ONLY_WIFI", onlyWifi).commit();
    }

    /** Marks the cached top news / top photos as cleared, so they are fetched again. */
    public void setClearNewsTop(boolean clear) {
        // These flags are only written here; this class has no getter for them.
        mPrefs.edit().putBoolean("PREF_KEY_CLEAR_NEWS_TOP", clear).commit();
    }

    public void setClearPhotoTop(boolean clear) {
        mPrefs.edit().putBoolean("PREF_KEY_CLEAR_PHOTO_TOP", clear).commit();
    }

    public boolean isPullService() {
        // Push is on by default; this class has no setter for it.
        return mPrefs.getBoolean("PREF_KEY_IS_TURNON_PUSH", true);
    }

    /** True until the user has dismissed the interaction guide overlay. */
    public boolean ismGuideInteraAddFlg() {
        return mPrefs.getBoolean("PREF_KEY_GUIDE_INTERA_ADD", true);
    }

    public void setmGuideInteraAddFlg(boolean show) {
        mPrefs.edit().putBoolean("PREF_KEY_GUIDE_INTERA_ADD", show).commit();
    }

    /** The same guide as above: dismissing it clears both. */
    public boolean ismGuideHomeLeftFlg() {
        return mPrefs.getBoolean("PREF_KEY_GUIDE_INTERA_ADD", true);
    }
}
