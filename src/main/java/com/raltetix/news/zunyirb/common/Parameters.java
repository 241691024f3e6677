/*
 * Caches app settings in memory and mirrors them to the private shared preferences file
 * "PrefsFile". The constructor loads every persisted value once, with defaults for keys never
 * written. Each setter updates its field and then commits the new value synchronously, so
 * instances constructed later see it. Two values differ: the weather city is never stored and is
 * reset to "遵义" on every construction, and the read-article list is read from the file on each
 * call and appended to rather than replaced. Because values are cached per instance, one
 * instance's setter does not change the fields of another instance already constructed.
 */
package com.raltetix.news.zunyirb.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 存储全局参数，由PrefsFile保存
 */

public class Parameters {
    private boolean isFristLogin = false;
    private String ytMyFollowZwhTopId = "";
    private String mLastUpdateTime;
    private String mWeatherCity;
    private long mNewsColumnId;
    private long mPictureColumnId;
    private Context mContext;
    private String themeColor;
    private String newsIsreadIds = "";//记录已阅文章id
    private String serviceTimeStamp;
    private String taochengTimeStamp;
    private boolean IsTurnOnPush=true;//  接收推送开关，默认接收--》true

    public Parameters(Context context) {
        mContext = context;
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences prefs = mContext.getSharedPreferences("PrefsFile", 0);
        mLastUpdateTime = prefs.getString("PREF_KEY_LAST_UPDATE_TIME", "");
        // Not read from the file, so any value set through setWeatherCity lasts only for this
        // instance.
        mWeatherCity = "遵义";
        // Column IDs default to -1 when the key has never been stored.
        mNewsColumnId = prefs.getLong("PREF_KEY_NEWS_COLUMN_ID", -1);
        mPictureColumnId = prefs.getLong("PREF_KEY_PICTURE_COLUMN_ID", -1);
        // With no stored flag, the app is treated as opened for the first time.
        isFristLogin = prefs.getBoolean("IS_FRIST_LOGIN", true);
        // The theme color defaults to the hex string "#e76414" when none was stored.
        themeColor = prefs.getString("PREF_KEY_THEME_COLOR", "#e76414");
        ytMyFollowZwhTopId = prefs.getString("PREF_KEY_YINGTAN_FOLOOW_TOPID", "");
        newsIsreadIds = prefs.getString("PREF_KEY_NEWS_ISREAD_IDS","");
        serviceTimeStamp = prefs.getString("PREF_KEY_SERVICE_TIMESTAMP","");
        taochengTimeStamp = prefs.getString("PREF_KEY_TAOCHENG_TIMESTAMP","");
        // Push is on by default when the key has never been written.
        IsTurnOnPush = prefs.getBoolean("PREF_KEY_IS_TURNON_PUSH",true);
    }

    public boolean isTurnOnPush() {
        return IsTurnOnPush;
    }

    public void setTurnOnPush(boolean turnOnPush) {
        IsTurnOnPush = turnOnPush;
        SharedPreferences prefs = mContext.getSharedPreferences("PrefsFile", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("PREF_KEY_IS_TURNON_PUSH", turnOnPush);
        // commit() writes synchronously on the calling thread, unlike apply(), so the value is on
        // disk when the setter returns.
        editor.commit();
    }

    public String getLastUpdateTime() {
        return mLastUpdateTime;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        mLastUpdateTime = lastUpdateTime;
        SharedPreferences prefs = mContext.getSharedPreferences("PrefsFile", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("PREF_KEY_LAST_UPDATE_TIME", lastUpdateTime);
        editor.commit();
    }

    public String getWeatherCity() {
        return mWeatherCity;
    }

    public void setWeatherCity(String city) {
        // Changes only the in-memory value; nothing is written to the file.
        mWeatherCity = city;
    }

    public long getNewsColumnId() {
        return mNewsColumnId;
    }

    public void setNewsColumnId(long newsColumnId) {
        mNewsColumnId = newsColumnId;
        SharedPreferences prefs = mContext.getSharedPreferences("PrefsFile", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("PREF_KEY_NEWS_COLUMN_ID", newsColumnId);
        editor.commit();
    }


    public long getPictureColumnId() {
        return mPictureColumnId;
    }

    public void setPictureColumnId(long pictureColumnId) {
        mPictureColumnId = pictureColumnId;
        SharedPreferences prefs = mContext.getSharedPreferences("PrefsFile", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("PREF_KEY_PICTURE_COLUMN_ID", pictureColumnId);
        editor.commit();
    }

    public boolean isFristLogin() {
        return isFristLogin;
    }

    public void setFristLogin(boolean isFristLogin) {
        this.isFristLogin = isFristLogin;
        SharedPreferences prefs = mContext.getSharedPreferences("PrefsFile", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("IS_FRIST_LOGIN", isFristLogin);
        editor.commit();
    }

    public String getThemeColor() {
        return themeColor;
    }

    public void setThemeColor(String themeColor) {
        this.themeColor = themeColor;
        SharedPreferences prefs = mContext.getSharedPreferences("PrefsFile", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("PREF_KEY_THEME_COLOR", themeColor);
        editor.commit();
    }

    public String getYtMyFollowZwhTopId() {
        return ytMyFollowZwhTopId;
    }

    public void setYtMyFollowZwhTopId(String ytMyFollowZwhTopId) {
        this.ytMyFollowZwhTopId = ytMyFollowZwhTopId;
        SharedPreferences prefs = mContext.getSharedPreferences("PrefsFile", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("PREF_KEY_YINGTAN_FOLOOW_TOPID", ytMyFollowZwhTopId);
        editor.commit();
    }

    /**
     * Reads the stored comma-separated list on each call, so it reflects appends made through any
     * instance.
     */
    public String getNewsIsreadIds() {
        SharedPreferences prefs = mContext.getSharedPreferences("PrefsFile", 0);
        return prefs.getString("PREF_KEY_NEWS_ISREAD_IDS","");
    }

    public void setNewsIsreadIds(String newsIsreadIds) {
        this.newsIsreadIds = newsIsreadIds;
        SharedPreferences prefs = mContext.getSharedPreferences("PrefsFile", 0);
        SharedPreferences.Editor editor = prefs.edit();
        // Appends the given value plus a trailing comma to what is stored. With "12," stored,
        // passing "34" stores "12,34,". A value already in the list is appended again.
        editor.putString("PREF_KEY_NEWS_ISREAD_IDS", prefs.getString("PREF_KEY_NEWS_ISREAD_IDS","") + newsIsreadIds + ",");
        editor.commit();
    }

    public String getServiceTimeStamp() {
        return serviceTimeStamp;
    }

    public void setServiceTimeStamp(String serviceTimeStamp) {
        this.serviceTimeStamp = serviceTimeStamp;
        SharedPreferences prefs = mContext.getSharedPreferences("PrefsFile", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("PREF_KEY_SERVICE_TIMESTAMP", serviceTimeStamp);
        editor.commit();
    }

    public String getTaochengTimeStamp() {
        return taochengTimeStamp;
    }

    public void setTaochengTimeStamp(String taochengTimeStamp) {
        this.taochengTimeStamp = taochengTimeStamp;
        SharedPreferences prefs = mContext.getSharedPreferences("PrefsFile", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("PREF_KEY_TAOCHENG_TIMESTAMP", taochengTimeStamp);
        editor.commit();
    }
}
