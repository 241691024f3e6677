/*
 * Reads and writes the signed-in user's fields in PrefsFile, with one commit per setter.
 * setLoginInfo stores the sign-in values together, and clearLoginInfo removes every key in
 * LOGIN_KEYS in one edit. Getters return "", 0 or null when nothing is stored, which is how a
 * signed-out state looks. The sex is stored as an int but handled as a nullable Boolean.
 */
package com.raltetix.news.zunyirb.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in user, kept in PrefsFile (the keys IsTemp, IsBindQQ, ... and PREF_KEY_USERNAME are
 * also read and written there by the screens). An empty session id means nobody is signed in.
 */
public class UserInfo {
    private static final String KEY_USERNAME = "PREF_KEY_USERNAME";
    private static final String KEY_PASSWORD = "PREF_KEY_PASSWORD";
    private static final String KEY_USER_ID = "PREF_KEY_USER_ID";
    private static final String KEY_SESSION_ID = "PREF_KEY_SESSION_ID";
    private static final String KEY_TEL = "PREF_KEY_TEL";
    private static final String KEY_REALNAME = "PREF_KEY_REALNAME";
    private static final String KEY_EMAIL = "PREF_KEY_EMAIL";
    /** 1 man, 0 woman, absent unknown. */
    private static final String KEY_SEX = "PREF_KEY_SEX";
    /**
     * These are exactly the keys clearLoginInfo removes; a new per-user key must be added here, or
     * it survives sign-out.
     */
    private static final String[] LOGIN_KEYS = {KEY_USERNAME, KEY_PASSWORD, KEY_USER_ID,
            KEY_SESSION_ID, KEY_TEL, KEY_REALNAME, KEY_EMAIL, KEY_SEX,
            "IsTemp", "IsBindQQ", "IsBindWeChat", "IsBindWeiBo"};

    private final SharedPreferences mPrefs;

    public UserInfo(Context context) {
        mPrefs = context.getSharedPreferences("PrefsFile", 0);
    }

    /**
     * All five values go through one editor and one commit, so they are stored together; the real
     * name, email, sex and binding flags are left as they were.
     */
    public void setLoginInfo(String userName, String password, long userId, String sessionId, String tel) {
        mPrefs.edit().putString(KEY_USERNAME, userName).putString(KEY_PASSWORD, password)
                .putLong(KEY_USER_ID, userId).putString(KEY_SESSION_ID, sessionId)
                .putString(KEY_TEL, tel).commit();
    }

    public void clearLoginInfo() {
        SharedPreferences.Editor editor = mPrefs.edit();
        // Removing only these keys, rather than calling editor.clear(), keeps the other entries of
        // the shared PrefsFile, such as the settings in Preferences.
        for (String key : LOGIN_KEYS) {
            editor.remove(key);
        }
        editor.commit();
    }

    public String getSessionId() {
        // An empty string here is the signed-out state.
        return mPrefs.getString(KEY_SESSION_ID, "");
    }

    public void setSessionId(String sessionId) {
        mPrefs.edit().putString(KEY_SESSION_ID, sessionId).commit();
    }

    public long getUserId() {
        // 0 while no user id is stored.
        return mPrefs.getLong(KEY_USER_ID, 0);
    }

    public String getUserName() {
        return mPrefs.getString(KEY_USERNAME, "");
    }

    public String getTel() {
        return mPrefs.getString(KEY_TEL, "");
    }

    public void setTel(String tel) {
        mPrefs.edit().putString(KEY_TEL, tel).commit();
    }

    public void setRealName(String realName) {
        mPrefs.edit().putString(KEY_REALNAME, realName).commit();
    }

    public void setEmail(String email) {
        mPrefs.edit().putString(KEY_EMAIL, email).commit();
    }

    /** Null while the sex is unknown. */
    public Boolean getSex() {
        // contains() tells "unknown" apart from a stored 0: an absent key gives null, a stored 1
        // gives TRUE, and 0 or any other int, for example 2, gives FALSE.
        return mPrefs.contains(KEY_SEX) ? mPrefs.getInt(KEY_SEX, 0) == 1 : null;
    }

    public void setSex(Boolean isMan) {
        // null removes the key so getSex returns null again, instead of storing any value.
        if (isMan == null) {
            mPrefs.edit().remove(KEY_SEX).commit();
        } else {
            mPrefs.edit().putInt(KEY_SEX, isMan ? 1 : 0).commit();
        }
    }

    /** 1 for a temporary third-party account that has no phone bound yet. */
    public int getIsTemp() {
        // Defaults to 0 while the key is absent, like the binding flags below.
        return mPrefs.getInt("IsTemp", 0);
    }

    public void setIsTemp(int isTemp) {
        mPrefs.edit().putInt("IsTemp", isTemp).commit();
    }

    public int getIsBindQQ() {
        return mPrefs.getInt("IsBindQQ", 0);
    }

    public void setIsBindQQ(int isBind) {
        mPrefs.edit().putInt("IsBindQQ", isBind).commit();
    }

    public int getIsBindWeChat() {
        return mPrefs.getInt("IsBindWeChat", 0);
    }

    public void setIsBindWeChat(int isBind) {
        mPrefs.edit().putInt("IsBindWeChat", isBind).commit();
    }

    public int getIsBindWeiBo() {
        return mPrefs.getInt("IsBindWeiBo", 0);
    }

    public void setIsBindWeiBo(int isBind) {
        mPrefs.edit().putInt("IsBindWeiBo", isBind).commit();
    }
}
