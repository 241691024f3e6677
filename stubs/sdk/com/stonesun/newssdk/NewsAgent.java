// Stand-in for the Stonesun news SDK: recommends no articles; its recommendation fragments are empty.
package com.stonesun.newssdk;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.stonesun.newssdk.activity.ContentViewActivity;
import com.stonesun.newssdk.sharesdk.NewsSDKShare;

import java.util.HashMap;
import java.util.Map;

public class NewsAgent {
    private static final Map<String, Fragment> FRAGMENTS = new HashMap<>();

    public static void init(Context context) {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void setShowShare(NewsSDKShare share, String contentName) {
    }

    public static void createContentViewActivity(String contentName) {
    }

    public static void setContentViewActivity(ContentViewActivity activity, String contentName) {
    }

    public static void createDefaultRecomFragment(String name, String channel, String contentName) {
        FRAGMENTS.put(name, new Fragment());
    }

    public static Fragment getDefaultRecomFragment(String name) {
        return FRAGMENTS.get(name);
    }
}
