/*
 * Applies a theme colour to the status bar through StatusBarConfig. The last configured instance
 * is kept in a static field so that destory can release it.
 */
package com.raltetix.news.zunyirb.util;

import android.app.Activity;

import com.statusbar.config.StatusBarConfig;
import com.raltetix.news.zunyirb.common.AppContents;

public class StatueColorUtils {
    /**
     * Both initialisers overwrite this field, so destory only reaches the most recent instance.
     */
    private static StatusBarConfig immersionBar;

    public static String initStatueBarColor(Activity context, int res) {
        // The colour comes from app-wide parameters and is returned so the caller can reuse it.
        String color = AppContents.getParameters().getThemeColor();
        immersionBar = StatusBarConfig.with(context);
        immersionBar.statusBarColor(color).titleBar(res).fitsSystemWindows(true).init();
        return color;
    }

    public static void initStatueBarColor(Activity context, int res, String themeColor) {
        immersionBar = StatusBarConfig.with(context);
        immersionBar.statusBarColor(themeColor).titleBar(res).fitsSystemWindows(true).init();
    }
    
    public static void destory(){
        if (immersionBar !=null){
            immersionBar.destroy();
        }
    }
}
