package com.raltetix.news.zunyirb.util;

import android.app.Activity;

import com.a.a.f;
import com.raltetix.news.zunyirb.common.AppContents;

public class StatueColorUtils {
    /**
     * Only the most recent activity's instance is kept, so destory releases just that one.
     */
    private static f immersionBar;

    public static String initStatueBarColor(Activity context, int res) {
        String color = AppContents.getParameters().getThemeColor();
        immersionBar = f.a(context);
        immersionBar.a(color).o(res).f(true).f();
        return color;
    }

    /**
     * Uses the given theme colour instead of the stored parameters and returns nothing.
     */
    public static void initStatueBarColor(Activity context, int res, String themeColor) {
        immersionBar = f.a(context);
        immersionBar.a(themeColor).o(res).f(true).f();
    }
    
    public static void destory(){
        if (immersionBar !=null){
            immersionBar.g();
        }
    }
}
