/*
 * Wipes the whole Weibo sdk preferences file in one commit, so every value kept there is gone
 * together.
 */
package com.raltetix.news.zunyirb.common;

import android.content.Context;

/**
 * Keeps the Weibo sign-in token; clear() forgets it when the account is unbound or signs out.
 */
public class AccessTokenKeeper {
    private static final String PREFERENCES_NAME = "com_weibo_sdk_android";

    public static void clear(Context context) {
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit().clear().commit();
    }
}
