/*
 * Base activity for the app's screens: on creation it registers itself with the application object
 * and turns on an immersive status bar, and on destroy it releases that status bar setup. Each
 * resume and pause reports a pair of page names to two analytics libraries, so every start has a
 * matching end. Resources are always returned with a default configuration. Activity results are
 * handed down through every attached fragment and all of their nested children. A database helper
 * is opened lazily and cached for subclasses and fragments to reuse.
 */
package com.raltetix.news.zunyirb.yintan;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.statusbar.config.StatusBarConfig;
import com.raltetix.news.zunyirb.AheadNews2Application;
import com.raltetix.news.zunyirb.common.AppContents;
import com.raltetix.news.zunyirb.db.DatabaseHelper;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.lotuseed.android.Lotuseed;
import com.sina.weibo.sdk.utils.LogUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class BaseNewActivity extends FragmentActivity {
    protected AheadNews2Application mApplication;
    private  StatusBarConfig immersionBar;
    private volatile DatabaseHelper mHelper;
    /**
     * The first call obtains the helper from OpenHelperManager and keeps it in mHelper; later
     * calls return that same instance.
     */
    public DatabaseHelper getHelper() {
      if (mHelper == null) {
        mHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
      }
      return mHelper;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The cast needs the application class declared for the app to be AheadNews2Application,
        // or onCreate throws ClassCastException.
        mApplication = (AheadNews2Application) getApplication();
        mApplication.addActivity(this);
        // The status bar is set up before super.onCreate, so it is in place before any fragment
        // state is restored.
        StatusBarConfig.with(this).init();//沉侵式状态栏
        super.onCreate(savedInstanceState);
    }

    /**
     * Every call resets a fresh Configuration to defaults (for example font scale 1) and applies
     * it, so the user's system font size doesn't scale this app's text or layouts.
     */
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration,resources.getDisplayMetrics());
        return resources;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        StatusBarConfig.with(this).destroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every subclass reports the same two page names; onPause ends those same two names, so
        // starts and ends stay paired.
        MobclickAgent.onPageStart("MainScreen");
        MobclickAgent.onPageStart("SplashScreen");
        MobclickAgent.onResume(this);
        Lotuseed.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainScreen");
        MobclickAgent.onPageEnd("SplashScreen");
        MobclickAgent.onPause(this);
        Lotuseed.onPause(this);
    }


    /**
     * Handle activity result recursively for all child fragments.
     */
    @SuppressLint("RestrictedApi")
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // super runs first, then each top-level fragment and, through handleResult, its children
        // receive the result.
        super.onActivityResult(requestCode, resultCode, data);
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.getFragments() == null) return;
        for (int index = 0; index < fragmentManager.getFragments().size(); index++) {
            Fragment fragment = fragmentManager.getFragments().get(index);
            if (fragment == null) {
                // A null slot in the fragment list is only logged, with the request code in hex
                // (16 shows as 0x10), and the loop moves on.
                LogUtil.e("url","Activity result no fragment exists for index: 0x"+ Integer.toHexString(requestCode));
            } else {
                handleResult(fragment, requestCode, resultCode, data);
            }
        }
    }

    /**
     * Recursively call {@link Fragment#onActivityResult} for all children fragments.
     */
    private void handleResult(Fragment fragment, int requestCode, int resultCode,Intent data) {
        // Depth-first order: a fragment gets the result before its children, and a grandchild only
        // after its parent.
        fragment.onActivityResult(requestCode, resultCode, data);
        LogUtil.e("url","MyBaseFragmentActivity");
        List<Fragment> childFragments = fragment.getChildFragmentManager().getFragments();
        if (childFragments!=null){
            for (Fragment child : childFragments) {
                if (child != null) {
                    handleResult(child, requestCode, resultCode,data);
                }
            }
        }
        if (childFragments==null){
            LogUtil.e("url","MyBaseFragmentActivity1111");
        }

    }

    /**
     * Reads the theme color from AppContents, applies it to the status bar, registers the view
     * with this id as the title bar and fits system windows. The configured bar is kept in
     * immersionBar, and the color string is returned so the caller can tint other views to match.
     */
    public String initStatueBarColor(int id){
        String themeColor= AppContents.getParameters().getThemeColor();
        immersionBar = StatusBarConfig.with(this);
        immersionBar.statusBarColor(themeColor).titleBar(id)
                .fitsSystemWindows(true)
                .init();//沉侵式状态栏

        return themeColor;
    }
}
